package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One row of a leader category: the HomePlayer and AwayPlayer side by side; a side with no
 * player is null.
 */
public class LFPLeaderRow implements Serializable {
    public LFPPlayerData homePlayer;
    public LFPPlayerData awayPlayer;

    public LFPLeaderRow(Node node) {
        Node home = node.getChildWithName("HomePlayer");
        Node away = node.getChildWithName("AwayPlayer");
        homePlayer = home == null ? null : new LFPPlayerData(home);
        awayPlayer = away == null ? null : new LFPPlayerData(away);
    }
}
