/*
 * Lets callers loop over a parsed ringtones feed's Downloadable entries with a for-each; the list
 * is filled once in the constructor.
 */
package com.belravel.nba.mobile.media.audio;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.util.ArrayList;
import java.util.Iterator;

/** The ringtones feed: the Downloadable elements of its root, in feed order. */
public class AudioDownloadData implements Iterable<Downloadable> {
    private final ArrayList<Downloadable> items = new ArrayList<Downloadable>();

    public AudioDownloadData(Node node) {
        // Each matching child becomes one Downloadable, kept in the order the feed lists them.
        for (Node child : node.getChildrenWithName("Downloadable")) {
            items.add(new Downloadable(child));
        }
    }

    @Override
    public Iterator<Downloadable> iterator() {
        return items.iterator();
    }
}
