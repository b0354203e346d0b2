/*
 * Lists downloadable audio items parsed from a loaded XML node, previews the selected one by
 * streaming it through a MediaPlayer, and saves it into the public Ringtones directory. Selecting
 * a row resets the controls and prepares the player asynchronously. onPrepared then enables play
 * and seeking, and while playing a background thread moves the scrubber every half second.
 * Scrubber positions run from 0 to 10000 and are mapped to milliseconds through the player's
 * duration. A download fetches the bytes on a worker thread, then writes them on the UI thread to
 * a file named from the item's download URL, and it is refused if that file already exists.
 */
package com.belravel.nba.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Formatter;

public class AudioDownloadActivity extends LoadingActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {

    public static final String EXTRA_ITEM = "Audio activity extra item";
    public static final String EXTRA_PATH = "Audio activity extra path";
    public static final String EXTRA_TITLE = "Audio actiivty exta title";
    public static final String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
    public static final String EXTRA_ANALYTICS_RES_MAJOR = "Audio Activity Resource Major";

    private TextView timeElapsed;
    private TextView timeRemaining;
    private SeekBar scrubber;
    private View buttonPlay;
    private View buttonDownload;
    private MediaPlayer player;
    private static MediaPlayer instance;

    /**
     * Scrubber resolution: progress 0..10000 maps linearly onto 0..duration milliseconds, so 5000
     * is the midpoint of the track.
     */
    private static final double PROGRESS_MAX = 10000;

    /**
     * True while the user's finger is on the scrubber, so the update thread does not move the
     * thumb under it.
     */
    private boolean userSeeking;
    /**
     * Last user-chosen scrubber position, applied as a seek only when tracking stops; it is
     * updated only while canSeek is true.
     */
    private int targetProgress;
    /**
     * Set by onPrepared and onSeekComplete; while false, user drags are snapped back to the real
     * playback position.
     */
    private boolean canSeek;
    private ProgressUpdateThread updateThread;
    private String title;
    private String path;
    /**
     * Creation time, used only to log how long preparation took.
     */
    private long start;
    public String analyticsMajor;
    private ListView list;
    private AudioDownloadAdapter listAdapter;
    private AudioDownloadData data;

    /**
     * Cleared on every row selection and set in onPrepared; play does nothing while it is false.
     */
    private boolean prepared;
    /**
     * Target file of the pending download, set in onClick before the download thread starts and
     * read later by saveFileSync.
     */
    private File file;

    private int selectedItemPosition = -1;

    // remote url is item.preview_url
    // download url is item.download_url
    private Downloadable selectedItem;

    /**
     * The path and title extras and the player are set before super.onCreate, so they already
     * exist if the base class calls getLoadingUrl or populate methods during it. The analytics
     * major falls back to the ringtones resource string when no extra is given.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        userSeeking = false;
        canSeek = false;
        prepared = false;

        Intent intent = this.getIntent();
        if (intent.hasExtra(AudioDownloadActivity.EXTRA_ANALYTICS_RES_MAJOR)) {
            this.analyticsMajor = intent.getStringExtra(AudioDownloadActivity.EXTRA_ANALYTICS_RES_MAJOR);
        } else {
            this.analyticsMajor = this.getResources().getString(R.string.analytics_res_major_ringtones);
        }
        if (intent.hasExtra(EXTRA_PATH)) {
            this.path = intent.getStringExtra(EXTRA_PATH);
        }

        if (intent.hasExtra(EXTRA_TITLE)) {
            this.title = intent.getStringExtra(EXTRA_TITLE);
        }

        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);

        start = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        DLog.v("Calling onDestroy() in AudioActivity");
        releaseMediaPlayer();
        super.onDestroy();
    }

    /**
     * Nulling the field after release is what stops ProgressUpdateThread, whose loop exits once it
     * sees player as null.
     */
    private void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Joins the configured base URL with the path extra. Returns null when no path extra was
     * supplied.
     */
    @Override
    protected String getLoadingUrl() {
        if (path != null)
            return BaseConfig.getBaseUrl(getOverrideLeagueString()) + path;

        return null;
    }

    /**
     * Keeps the parsed list for populate, which iterates it, so this must run before populate.
     */
    @Override
    protected void loadWithNode(Node node) {
        data = new AudioDownloadData(node);

    }

    /**
     * Resumes scrubber updates only when a prepared track is still playing. onPause always stops
     * them, so no thread outlives the visible activity.
     */
    @Override
    protected void onResume() {
        if (prepared && player.isPlaying()) {
            startUpdateThread();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopUpdateThread();
        super.onPause();
    }

    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getIntent().hasExtra(EXTRA_TITLE) ? getIntent().getStringExtra(EXTRA_TITLE) : "Ringtones");
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.audio_download_activity);

        listAdapter = new AudioDownloadAdapter(this);
        list = (ListView) findViewById(R.id.list);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);

        timeElapsed = format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
        timeRemaining = format.formatTextView(this, R.id.audio_time_remaining, "-00:00");
        scrubber = (SeekBar) findViewById(R.id.audio_scrubber);

        DLog.v("Setting seek bar listener and seek bar max");
        scrubber.setOnSeekBarChangeListener(this);
        scrubber.setMax((int) PROGRESS_MAX);
        buttonPlay = findViewById(R.id.audio_button_play);
        buttonPlay.setOnClickListener(this);

        buttonDownload = findViewById(R.id.audio_button_download);
        buttonDownload.setOnClickListener(this);
    }

    /**
     * Wraps each Downloadable in a row and hands the list to the adapter. invalidateViews forces
     * visible rows to rebind.
     */
    @Override
    protected void populate() {
        ArrayList<AudioRow> rows = new ArrayList<>();
        for (Downloadable d : data) {
            rows.add(new AudioRow(d));
        }
        listAdapter.setItems(rows);
        list.invalidateViews();
    }

    /**
     * CANNED mode parses the preview URL as a Uri and passes it with the context, otherwise the
     * raw string is given to the player. Both paths reset first, because setDataSource is only
     * accepted in the idle state. On success the spinner stays up until onPrepared or onError
     * hides it.
     */
    private void initPlayer() {
        try {
            DLog.v("Trying url: " + selectedItem.preview_url);

            if (Config.CANNED) {
                player.reset();
                Uri uri = Uri.parse(selectedItem.preview_url);
                player.setDataSource(this, uri);
            } else {
                player.reset();
                player.setDataSource(selectedItem.preview_url);
            }

            player.prepareAsync(); // prepare async to not block main thread
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // A failure here is logged and the spinner hidden. prepared stays false, so play
            // remains inert for this item.
            DLog.e("Error setting data source", e);
            postHideSpinner();
        }

    }

    /**
     * Play toggles between pause and start. Start is ignored until onPrepared has run for the
     * current item. Download works out the target file first and stops if it exists. The analytics
     * event is registered before the confirmation popup, so it counts a cancelled download too. On
     * OK the network fetch runs on a new thread.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(buttonPlay)) {
            if (this.selectedItem == null) {
                Popup.popup(this, "Select an Item", "Please select an item above to be previewed.");
                return;
            }

            if (player.isPlaying()) {
                DLog.v("Pausing player");
                buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
                buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));
                player.pause();
                stopUpdateThread();
            } else {
                if (prepared) {
                    DLog.v("Starting player");
                    buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
                    buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_pause));
                    player.start();
                    startUpdateThread();
                }
            }
        } else {
            if (v.equals(buttonDownload)) {
                final Downloadable d = this.selectedItem;
                if (d == null) {
                    Popup.popup(this, "Select an Item", "Please select an item above to be downloaded.");
                    return;
                }

                this.file = fileForAlarmPublicStorage(d);

                DLog.v("Created file for audio download: " + this.file.getAbsolutePath());
                DLog.v("File exists: " + this.file.exists());
                // If file exists, can't download it again
                if (this.file.exists()) {
                    Popup.popup(this, "Ringtone Already Exists", "You have already downloaded and saved this ringtone to your device.  Please try another ringtone.");
                    return;
                }

                // analytics download event
                AnalyticsManager.registerEvent("RINGTONE_DOWNLOAD", d.id, "RINGTONE_DOWNLOAD");
                DLog.v("Downloading item so just called registerEvent");

                if (d != null) {
                    Popup.actionPopup(this, "Download Ringtone", "Would you like to download this audio file to your device?", new Runnable() {
                        public void run() {
                            postShowSpinner();
                            new Thread() {
                                public void run() {
                                    downloadFileSync(d);
                                }
                            }.start();
                        }
                    }, "OK", new Runnable() {
                        public void run() {
                        }
                    }, "Cancel");
                }
            }
        }

        // Reached after handling either button, but not after the early returns for no selection
        // or an existing file.
        super.onClick(v);
    }

    /**
     * Selecting a row marks it in the visible views and in the adapter, so rows rebound later keep
     * the highlight. It then clears prepared and resets the controls before the async prepare, so
     * play stays inert until the new item is ready.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DLog.v("Claling on item clicked");
        AudioRow row = listAdapter.itemAtIndex(position);
        selectedItem = row.item;
        selectedItemPosition = position;
        setSelectedListItemState(row.item.id);

        listAdapter.setSelectedId(selectedItem.id);

        prepared = false;
        resetPlayerControls();
        postShowSpinner();
        initPlayer();
    }

    /**
     * Walks only the currently attached child views and compares each view's tag with the item id.
     * The tag is the id string written by the adapter's getView.
     */
    private void setSelectedListItemState(String rowString) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            String tag = (String) v.getTag();
            if (tag.equals(rowString)) {
                v.setBackgroundResource(R.drawable.table_item_tap);
            } else {
                v.setBackgroundResource(R.drawable.table_item);
            }
        }

    }

    /**
     * Shows the player panel and returns the scrubber, labels and play button to their idle state
     * for a newly selected item.
     */
    private void resetPlayerControls() {
        findViewById(R.id.audio_player_background).setVisibility(View.VISIBLE);
        scrubber.setProgress(0);

        timeElapsed.setText("00:00");
        timeRemaining.setText("-00:00");

        buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
        buttonPlay.setContentDescription(getString(R.string.acc_audio_download_activity_play));
    }

    /**
     * Every error hides the spinner. Code -38 is swallowed with no popup and reported as handled.
     * Any other code shows a popup and returns false, which makes MediaPlayer go on to call
     * onCompletion.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.postHideSpinner();
        if (what == -38) {
            DLog.v("FOund error -38.  Not showing popup.");
            return true;
        }

        Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");

        return false;
    }

    /**
     * Runs once the async prepare finishes. It enables play and seeking and shows the full
     * duration as the remaining time, e.g. 125000 ms gives "-02:05".
     */
    public void onPrepared(final MediaPlayer mp) {

        DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread());
        prepared = true;
        canSeek = true;

        DLog.v("file is prepared: checking player duration: " + player.getDuration());
        this.postHideSpinner();
        timeRemaining.setText("-" + timeText(player.getDuration()));
    }

    public void onSeekComplete(MediaPlayer mp) {
        canSeek = true;
    }

    /**
     * Restores only the play icon. The update thread keeps running until pause, onPause or the
     * next start replaces it.
     */
    public void onCompletion(MediaPlayer mp) {
        DLog.v("Setting button back to play icon");
        buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
    }

    /**
     * Called both for user drags and for the update thread's setProgress calls, so the time labels
     * refresh on every tick. Example: progress 5000 with a 125000 ms track gives proportion 0.5
     * and seconds 62 (62500 / 1000 after the int cast). Remaining is (125 - 62) * 1000 = 63000, so
     * the labels read "01:02" and "-01:03". Values are rounded to whole seconds before being
     * posted to the UI thread.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DLog.v("Calling on progress changed:");
        if (fromUser) {
            if (canSeek) {
                targetProgress = progress;
            } else {
                double position = player.getCurrentPosition();
                double duration = player.getDuration();
                int currentProgress = (int) ((position / duration) * PROGRESS_MAX);
                scrubber.setProgress(currentProgress);
            }
        }

        double proportion = progress / PROGRESS_MAX;
        int seconds = (int) (proportion * player.getDuration()) / 1000;
        int remaining = ((player.getDuration() / 1000) - seconds) * 1000;
        seconds *= 1000;
        final int elapsedCoarse = seconds;
        final int remainingCoarse = remaining;
        runOnUiThread(new Runnable() {
            public void run() {
                timeElapsed.setText(timeText(elapsedCoarse));
                if (prepared)
                    timeRemaining.setText("-" + timeText(remainingCoarse));
            }
        });
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    /**
     * Converts the stored target progress to milliseconds and seeks there. For example, 2500 on a
     * 200000 ms track seeks to 50000 ms.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        double proportion = targetProgress / PROGRESS_MAX;
        double durationDouble = player.getDuration();
        double secondsDouble = durationDouble * proportion;
        player.seekTo((int) secondsDouble);
    }

    /**
     * The argument is in milliseconds despite its name. For example, 125000 gives 2 minutes and
     * then 5000 / 1000 = 5 seconds, so the result is "02:05".
     */
    private static String timeText(int seconds) {
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder);
        int minutes = seconds / 60000;
        seconds -= minutes * 60000;
        seconds /= 1000;
        formatter.format("%02d:%02d", minutes, seconds);
        return builder.toString();
    }

    /**
     * Stops any existing thread first, so at most one updater runs at a time.
     */
    private void startUpdateThread() {
        if (updateThread != null)
            stopUpdateThread();
        updateThread = new ProgressUpdateThread();
        updateThread.start();
    }

    private void stopUpdateThread() {
        if (updateThread != null) {
            updateThread.interrupt();
            updateThread = null;
        }
    }

    /**
     * Runs on the worker thread started from onClick and blocks on the GET request. Only an HTTP
     * 200 response passes its bytes to saveFileSync, on the UI thread. The spinner is hidden on
     * either outcome.
     */
    private void downloadFileSync(final Downloadable audioInfo) {

        final Connection connection = ConnectionFactory.getConnection(audioInfo.download_url, ConnectionFactory.RequestMethod.GET,
                null, null, null, false, true, false);

        if (connection.code == HttpURLConnection.HTTP_OK) {
            runOnUiThread(new Runnable() {
                public void run() {
                    saveFileSync(connection.data);
                }
            });
        } else {
            Popup.popup(this, "Problem Downloading Ringtone", "There was a problem downloading the file.  Please try again.");
        }
        postHideSpinner();
    }

    /**
     * Saving needs storage that is both mounted and writable. A read-only mount fails the same
     * check as an absent card. The bytes are written in one call and the stream is closed in
     * finally. The file is then handed to the media scanner so it is indexed on the device. On an
     * IOException the partial file is deleted so a retry is not blocked by the exists check in
     * onClick.
     */
    private void saveFileSync(byte[] data) {
        if (data == null) {
            Popup.popup(this, "Unable to Save Ringtone", "There was a problem saving the ringtone.  Please try again.");
            return;
        }

        String state = Environment.getExternalStorageState();
        DLog.v("...External Storage state: " + state);
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        switch (state) {
            case Environment.MEDIA_MOUNTED:
                // We can read and write the media
                mExternalStorageAvailable = mExternalStorageWriteable = true;
                break;
            case Environment.MEDIA_MOUNTED_READ_ONLY:
                // We can only read the media
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
                break;
            default:
                // Something else is wrong. It may be one of many other states, but all we need
                // to know is we can neither read nor write
                mExternalStorageAvailable = mExternalStorageWriteable = false;
                break;
        }
        if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
            DLog.v("Device storage media unavailable: state:" + state);
            Popup.popup(this, "Unable to Save File",
                    "Device storage media is currently unavailable.  Please check your removable media card and try again.");
        } else {
            try {
                if (this.file == null) {
                    Popup.popup(this, "Problem Saving File",
                            "Device storage media may be unavailable.  Please check your removable media card and try again.");
                    return;
                }

                DLog.v("...Attempting to save file to : " + this.file.getAbsolutePath());

                OutputStream out = new FileOutputStream(this.file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }

                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                Popup.popup(this, "Ringtone Saved", "The audio file has been successfully saved to your Ringtones directory and should now be available for use.");
            } catch (IOException e) {
                // A write failure is logged, the partial file removed and a popup shown.
                DLog.v("ExternalStorage Error writing " + file + ": " + e.getMessage());
                file.delete();
                Popup.popup(this, "Unable to Save Ringtone", "There was a problem saving the ringtone.  Please try again.");
            }
        }

        super.postHideSpinner();
    }

    /**
     * Uses the shared Ringtones directory, creating it if missing, so the result of
     * getExternalStoragePublicDirectory can be reused for the exists check and for writing.
     */
    private File fileForAlarmPublicStorage(Downloadable d) {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        path.mkdirs();
        String filename = getDownloadFilename(d);
        return new File(path, filename);
    }

    /**
     * Takes the text after the last slash, so a download URL ending "a/b/ring.mp3" yields
     * "ring.mp3". A URL with no slash gets a timestamped "alarm_" name instead.
     */
    private String getDownloadFilename(Downloadable d) {
        int index = d.download_url.lastIndexOf("/");
        String filename;
        if (index != -1) {
            filename = d.download_url.substring(index + 1);
        } else {
            filename = "alarm_" + System.currentTimeMillis() + ".mp3";
        }

        DLog.v("Retriveing file name info: index: " + index + " filename: " + filename);
        return filename;
    }

    /**
     * Polls the player every 500 ms and posts the position as scrubber progress, e.g. 30000 of
     * 120000 ms gives 2500. The player is copied into a local so a concurrent release cannot null
     * it between the check and the reads. The loop ends on interrupt, a null player, or an
     * IllegalStateException from a released player.
     */
    private class ProgressUpdateThread
            extends Thread {

        static final long updatePeriodMillis = 500L;

        public void run() {
            while (player != null) {
                try {
                    sleep(updatePeriodMillis);
                } catch (InterruptedException e) {
                    break;
                }
                MediaPlayer current = player;
                if (current == null)
                    break;
                double position;
                double duration;
                try {
                    position = current.getCurrentPosition();
                    duration = current.getDuration();
                } catch (IllegalStateException e) {
                    break;
                }
                final int progress = (int) ((position / duration) * PROGRESS_MAX);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!userSeeking && canSeek && scrubber != null)
                            scrubber.setProgress(progress);
                    }
                });
            }

        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return this.analyticsMajor;
    }

    @Override
    public String getAnalyticsMinorString() {
        return "";
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_AUDIO_DOWNLOAD;
    }

}
