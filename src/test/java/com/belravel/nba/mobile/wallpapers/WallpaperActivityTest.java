/*
 * Tests the wallpaper gallery served from a local feed folder. A full feed shows three wallpapers,
 * and a confirmed click on one writes its image into a folder under the shared Pictures directory.
 * An empty feed shows the no-wallpapers text instead. The open helper grants the storage
 * permission and serves the given folder, so both are in place when the activity starts.
 */
package com.belravel.nba.mobile.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest extends GameFeedTest {

    private WallpaperActivity open(String feeds) throws Exception {
        // The write permission is granted up front so that saving does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The feed folder is served before the start, so the activity's first load sees it.
        serve(feeds);
        return Screens.start(WallpaperActivity.class, new Intent());
    }

    @Test
    public void showsTheWallpapersAndSavesOneToPictures() throws Exception {
        // Storage is marked as mounted so the public Pictures directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WallpaperActivity activity = open("src/test/resources/feeds");
        RecyclerView grid = activity.findViewById(R.id.wallpaper_recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_wallpapers).getVisibility());

        // Position 1 is the second wallpaper; its saved bytes must match gold.png, so the feed
        // must list that image second.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to save this wallpaper to your pictures?", shadowOf(confirm).getMessage().toString());
        // The positive button starts the save; settle lets queued work finish before the folder is
        // read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        // listFiles returns null when the folder does not exist, so a save that never happened
        // fails on the length check.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LA Galaxy");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved file must match the served image byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/feeds/wallpapers/gold.png").toPath()), Files.readAllBytes(saved[0].toPath()));
        // The success dialog is now the latest one, having replaced the confirmation.
        assertEquals("The wallpaper has been saved to your pictures.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyFeedShowsTheNoWallpapersText() throws Exception {
        WallpaperActivity activity = open("src/test/resources/feeds-empty");
        // An empty feed gives the adapter zero items and shows the no-wallpapers text.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.wallpaper_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_wallpapers).getVisibility());
    }
}
