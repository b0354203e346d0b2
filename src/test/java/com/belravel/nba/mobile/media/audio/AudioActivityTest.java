/*
 * Opens an episode in AudioActivity and checks its texts, time labels, play button and the
 * analytics actions it records. AnalyticsManager's action list grows as tests run, so each test
 * notes its size as a mark and actionsSince reads only entries added after that index. The quarter
 * test takes its mark after opening, so the impression recorded at launch stays out of its list.
 */
package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest extends GameFeedTest {

    private AudioActivity open() throws Exception {
        // The item built from the episode feed goes to the activity as a Serializable extra.
        Intent intent = new Intent().putExtra(AudioActivity.EXTRA_ITEM, new SerializableMediaItem(Screens.feed("Media/audio/episode12.xml")));
        return Screens.start(AudioActivity.class, intent);
    }

    /** The names, starting with the prefix, of the actions recorded since {@code from}. */
    private static List<String> actionsSince(int from, String prefix) {
        List<String> names = new ArrayList<String>();
        List<AnalyticsAction> actions = AnalyticsManager.getActions();
        // subList needs from to be no larger than the current size, which holds when from was read
        // earlier from the same list; actions without a name are skipped.
        for (AnalyticsAction action : actions.subList(from, actions.size())) {
            if (action.name != null && action.name.startsWith(prefix)) {
                names.add(action.name);
            }
        }
        return names;
    }

    @Test
    public void playsTheItemAndPausesOnTap() throws Exception {
        // Taken before opening, so the launch's single POD_IMP impression falls inside the range
        // counted.
        int from = AnalyticsManager.getActions().size();
        AudioActivity activity = open();
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.contains("MAR 5, 2026"));
        assertTrue(texts.contains("Galaxy Weekly: Episode 12"));
        assertTrue(texts.contains("MARCH 5, 2026 11:30"));
        assertTrue(texts.contains("The coaches look back on the home opener."));
        // Before any progress the remaining time is the whole length, three minutes, shown with a
        // leading minus.
        assertEquals("-03:00", ((TextView) activity.findViewById(R.id.audio_time_remaining)).getText().toString());
        assertEquals(1, actionsSince(from, "POD_IMP").size());

        // Each tap flips the button's content description: Play after this tap, Pause after the
        // next.
        activity.findViewById(R.id.audio_button_play).performClick();
        assertEquals("Play", activity.findViewById(R.id.audio_button_play).getContentDescription());
        activity.findViewById(R.id.audio_button_play).performClick();
        assertEquals("Pause", activity.findViewById(R.id.audio_button_play).getContentDescription());
    }

    @Test
    public void reportsEachQuarterWhenPassedGoingForward() throws Exception {
        AudioActivity activity = open();
        // Taken after opening so POD_IMP, which also starts with "POD_", stays out of the list.
        int from = AnalyticsManager.getActions().size();
        SeekBar scrubber = activity.findViewById(R.id.audio_scrubber);
        // The labels imply a progress range of 10000: 3000 is 30% of the 180-second episode, 54 s
        // elapsed and 126 s, 02:06, left.
        scrubber.setProgress(3000);
        assertEquals("00:54", ((TextView) activity.findViewById(R.id.audio_time_elapsed)).getText().toString());
        assertEquals("-02:06", ((TextView) activity.findViewById(R.id.audio_time_remaining)).getText().toString());
        // 3000 has already passed 25% and reported POD_25; 4000 passes nothing new, 6000 passes
        // 50% and 9000 passes 75%.
        scrubber.setProgress(4000);
        scrubber.setProgress(6000);
        scrubber.setProgress(9000);
        // back before a quarter and past it again reports it again; a jump over several reports the first
        scrubber.setProgress(1000);
        scrubber.setProgress(8000);
        // Reports come in the order the quarters were passed: 25, 50 and 75, then 25 again after
        // falling back to 1000.
        assertEquals(List.of("POD_25", "POD_50", "POD_75", "POD_25"), actionsSince(from, "POD_"));
    }
}
