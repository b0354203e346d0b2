/*
 * Drives the ringtone download screen under Robolectric against feeds served from a test resource
 * directory. The open helper marks external storage as mounted, serves the given feed directory
 * and starts the activity. Tests then click the list and buttons and read the results from three
 * places: the latest alert dialog, the row backgrounds and the file written to the public
 * ringtones directory. The first test walks the whole flow in order: a download with nothing
 * selected, selection, preview, a confirmed save and a repeat download.
 */
package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadActivityTest extends GameFeedTest {
    /**
     * Opaque ARGB colours that the tests expect as the background of an unselected row and of the
     * selected row.
     */
    private static final int ROW = 0xFFFFFFFF;
    private static final int SELECTED_ROW = 0xFFBBD2F0;

    /**
     * Storage is marked mounted before the activity starts, so the activity sees external storage
     * as mounted from its first moment.
     */
    private AudioDownloadActivity open(String feeds) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        serve(feeds);
        return Screens.start(AudioDownloadActivity.class, new Intent());
    }

    /**
     * Many steps check their outcome only through this, so each assertion sees whichever alert
     * dialog was shown last.
     */
    private static String lastMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Row backgrounds are expected to be ColorDrawables; any other drawable makes the cast fail.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void previewsTheSelectedRingtoneAndSavesItToRingtones() throws Exception {
        AudioDownloadActivity activity = open("src/test/resources/feeds");
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(Screens.texts(activity).contains("Kickoff Whistle"));

        // With no row picked, a download only shows a prompt.
        activity.findViewById(R.id.audio_button_download).performClick();
        assertEquals("Please select an item above to be downloaded.", lastMessage());

        // The second row is the one the later file check expects to be saved as kickoff.mp3.
        shadowOf(list).performItemClick(1);
        Screens.settle();
        activity.findViewById(R.id.audio_button_play).performClick();
        // While the preview plays, the play button's description switches to the pause label.
        assertEquals("Pause preview", activity.findViewById(R.id.audio_button_play).getContentDescription());

        activity.findViewById(R.id.audio_button_download).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog starts the save, and the file is read only after settle.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "kickoff.mp3");
        // The saved file must hold exactly the bytes served by the feed.
        assertArrayEquals("ID3 kickoff whistle".getBytes(StandardCharsets.US_ASCII), Files.readAllBytes(saved.toPath()));
        assertTrue(lastMessage().startsWith("The audio file has been successfully saved"));

        // A second download of the same ringtone is refused with a message and does not save
        // again.
        activity.findViewById(R.id.audio_button_download).performClick();
        assertTrue(lastMessage().startsWith("You have already downloaded and saved this ringtone"));
    }

    @Test
    public void highlightsOnlyTheSelectedRow() throws Exception {
        AudioDownloadActivity activity = open("src/test/resources/feeds");
        ListView list = activity.findViewById(R.id.list);
        // Row 2 is picked before row 0 so the test also checks that the earlier highlight is
        // cleared, not just that the new one is set.
        shadowOf(list).performItemClick(2);
        shadowOf(list).performItemClick(0);
        assertEquals(SELECTED_ROW, background(list.getChildAt(0)));
        assertEquals(ROW, background(list.getChildAt(1)));
        assertEquals(ROW, background(list.getChildAt(2)));
        // rows drawn again keep the selection
        assertEquals(SELECTED_ROW, background(list.getAdapter().getView(0, null, list)));
        // Row 0's view is reused for position 2, and it must come back unhighlighted, so a
        // recycled view carries no stale colour.
        assertEquals(ROW, background(list.getAdapter().getView(2, list.getChildAt(0), list)));
    }

    @Test
    public void emptyFeedShowsNoRows() throws Exception {
        AudioDownloadActivity activity = open("src/test/resources/feeds-empty");
        // An empty feed directory gives an adapter with zero items rather than an error.
        assertEquals(0, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
    }
}
