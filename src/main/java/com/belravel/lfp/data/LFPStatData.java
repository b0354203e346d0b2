package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One stat of a player or a team, as shown in a stat row: a Stat element's StatName and StatValue
 * (e.g. "Shots", "3").
 */
public class LFPStatData implements Serializable {
    public String statName;
    public String statValue;

    public LFPStatData(Node node) {
        statName = node.getAttributeWithName("StatName", "");
        statValue = node.getAttributeWithName("StatValue", "");
    }
}
