/*
 * Plays one audio item streamed from the URL in the launching intent, with a play/pause button, a
 * seek bar, elapsed and remaining time labels, and share actions. onCreate builds a MediaPlayer,
 * registers this activity for its error, prepared, seek-complete, completion and info callbacks,
 * and starts asynchronous preparation. onPrepared then starts playback automatically and launches
 * a background thread that pushes the position onto the scrubber every 500 ms. The flags prepared,
 * canSeek and userSeeking are shared by the player callbacks, that thread and user input.
 * Releasing the player in onDestroy nulls the field, which ends the thread's loop.
 */
package com.belravel.nba.mobile.media.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.model.SocialShareData;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.nba.mobile.analytics.AdobeAnalyticsUtil;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.media.data.SerializableMediaItem;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class AudioActivity extends YinzMenuActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, Shareable, MediaPlayer.OnInfoListener {

    /**
     * EXTRA_ITEM must carry a SerializableMediaItem, because onCreate dereferences the item
     * without a null check. EXTRA_SOCIAL_DATA may be absent; the share branches in onClick are
     * skipped when it is null.
     */
    public final static String EXTRA_ITEM = "Audio activity extra item";
    public final static String EXTRA_SOCIAL_DATA = "Audio activity extra social share data";
    public final static String EXTRA_ANALYTICS_RES_MAJOR = "Audio Activity Resource Major";

    public static int RES_DRAWABLE_AUDIO_BACKGROUND;

    /**
     * The scrubber's scale: progress is the fraction of the duration times 10000, so 2500 means
     * 25% of the track. It is a double so that progress / PROGRESS_MAX divides in floating point.
     */
    private final static double PROGRESS_MAX = 10000;

    /**
     * onActivityResult compares against this to recognise a result coming back from the tweet
     * composer.
     */
    private static final int TWEET_COMPOSER_REQUEST_CODE = 100;

    private SerializableMediaItem item;

    /**
     * Background image URL from the "Background" child of the audio config. It is used only when
     * the item has no thumbnail.
     */
    public String configImageUrl;

    private TextView title;
    private TextView date;
    private Date dateObject;
    private TextView description;
    private ImageView backgroundView;

    private TextView timeElapsed;
    private TextView timeRemaining;

    private View shareButton;
    private View buttonFacebook;

    private SeekBar scrubber;
    private View buttonPlay;

    private ProgressUpdateThread updateThread;
    /**
     * Fraction of the track reported by the previous onProgressChanged call, kept to detect when
     * the 25/50/75% marks are crossed.
     */
    private double last_percent = 0;

    /**
     * Last progress value the user dragged to; it is applied by the seek in onStopTrackingTouch,
     * not during the drag.
     */
    private int targetProgress;

    /**
     * userSeeking stops the update thread from moving the scrubber under the user's finger.
     * canSeek decides whether drags are accepted. prepared decides whether the play button starts
     * playback or re-prepares the player.
     */
    private boolean userSeeking = false;
    private boolean canSeek = false;
    private boolean prepared = false;

    public String analyticsMajor;

    private SocialShareData social;

    private MediaPlayer player;

    /**
     * Creation time, used only to log how many milliseconds buffering and preparation took.
     */
    private long start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        item = (SerializableMediaItem) intent.getSerializableExtra(EXTRA_ITEM);
        social = (SocialShareData) intent.getSerializableExtra(EXTRA_SOCIAL_DATA);

        // If the timestamp fails to parse, dateObject stays null, and both the title-bar date and
        // the date label are skipped.
        if ((item.timestamp != null) && (!TextUtils.isEmpty(item.timestamp))) {
            try {
                dateObject = DateFormatter.parseIso8601(item.timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Falls back to the audio resource string when the extra is missing or empty.
        if (intent.hasExtra(EXTRA_ANALYTICS_RES_MAJOR) && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR))) {
            analyticsMajor = intent.getStringExtra(EXTRA_ANALYTICS_RES_MAJOR);
        } else {
            analyticsMajor = getResources().getString(R.string.analytics_res_major_audio);
        }

        DLog.v("Social Node: " + (social != null ? "FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text : "is null"));

        // onPrepared touches buttonPlay, so the views must be assigned before preparation
        // completes.
        player = new MediaPlayer();
        player.setOnErrorListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);

        start = System.currentTimeMillis();
        // This anonymous listener only logs the buffering percentage and the elapsed time; it does
        // not drive any UI.
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                DLog.v("OnBufferingUpdate(): " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + percent + " : " + Thread.currentThread());

            }

        });

        initPlayer();

        super.onCreate(savedInstanceState);

        showSpinner();

        config();

        // Credits a listen action, with the item's title and id, every time the activity is
        // created.
        LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LISTEN_POD, item.title, item.id));
    }

    private static final String AUDIO_CONFIG = "audio_config";

    /**
     * populateViews calls this before reading configImageUrl, so the URL is already loaded when
     * the background image fallback is chosen.
     */
    private void config() {
        configImageUrl = ConfigLoader.retrieveConfig(AUDIO_CONFIG).getTextForChild("Background");

        // Trampoline back onto the UI thread so that we can interact with views
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DLog.v("SETTING LOADDED DATA");
                populateTitlebar();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The heartbeat is unloaded before the player is released. Nulling the player also makes
        // ProgressUpdateThread stop at its next check.
        DLog.v("Calling onDestroy() in AudioActivity");
        // Be safe about this, just in case we're navigating away from this activity without pausing the
        // audio stream.
        AdobeManager.trackAudioHeartbeatUnload();

        releaseMediaPlayer();
        super.onDestroy();
    }

    private void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        // Restarts position updates only when the player is prepared and actually playing. onPause
        // stops only the thread, not the player, so audio keeps playing while the scrubber is
        // frozen.
        if (prepared) {
            if (player.isPlaying()) {
                startUpdateThread();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        stopUpdateThread();
        super.onPause();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();

        // Replaces the title with the item's date in upper case, only when a date was parsed.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        if (dateObject != null) {
            String dateString = formatter.format(dateObject);
            if (dateString != null && !dateString.isEmpty()) {
                setTitle(dateString.toUpperCase(Locale.getDefault()));
            }
        }

        // onClick matches this view to open the system share chooser.
        shareButton = titlebar.setRightIconButton(R.drawable.icon_share_android, this, BaseConfig.RESOURCE_VERSION);
        ((View) shareButton.findViewById(R.id.view_button_titlebar_icon)).setContentDescription(getString(R.string.acc_titlebar_button_share));
    }

    @Override
    protected void populateViews() {
        config();
        setContentView(R.layout.audio_activity);

        // Placeholders shown until the first progress change replaces them.
        this.timeElapsed = (TextView) this.format.formatTextView(this, R.id.audio_time_elapsed, "00:00");
        this.timeRemaining = (TextView) this.format.formatTextView(this, R.id.audio_time_remaining, "-00:00");

        this.scrubber = (SeekBar) this.findViewById(R.id.audio_scrubber);
        if (scrubber != null) {
            this.scrubber.setOnSeekBarChangeListener(this);
            this.scrubber.setMax((int) PROGRESS_MAX);
        }

        buttonPlay = (this.findViewById(R.id.audio_button_play));
        if (buttonPlay != null) {
            buttonPlay.setOnClickListener(this);
        }

        title = (TextView) this.findViewById(R.id.audio_title);
        if (title != null) {
            title.setText(item.title);
        }

        date = (TextView) this.findViewById(R.id.audio_date);
        if (date != null && dateObject != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy h:mm", Locale.getDefault());
            date.setText(formatter.format(dateObject).toUpperCase(Locale.getDefault()));
        }

        description = (TextView) this.findViewById(R.id.audio_description);
        if (description != null) {
            description.setText(item.description);
        }

        backgroundView = (ImageView) this.findViewById(R.id.audio_background);
        // Background priority: the item thumbnail first, then the configured image, then a generic
        // audio bitmap.
        if (!TextUtils.isEmpty(item.thumbUrl)) {
            Picasso.get().load(item.thumbUrl).into(backgroundView);
        } else if (!TextUtils.isEmpty(this.configImageUrl)) {
            Picasso.get().load(configImageUrl).into(backgroundView);
        } else {
            backgroundView.setImageBitmap(MediaIconFactory.getGenericBitmap(this, MediaItem.Type.AUDIO));
        }
    }

    private void initPlayer() {
        try {
            DLog.v("Trying url: " + item.url);
            // The reset lets the same player be reused after an error or a failed attempt. A
            // thrown exception is only logged, so prepared stays false and the next play tap
            // retries.
            player.reset();
            // In canned mode the URL is parsed into a Uri and resolved with this context;
            // otherwise the string is passed straight to the player.
            if (Config.CANNED) {
                // The canned path resolves the URL through a Uri with this
                // context.
                player.setDataSource(this, Uri.parse(item.url));
            } else {
                player.setDataSource(item.url);
            }
            player.prepareAsync();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            DLog.e("Error setting data source", e);
        }
    }

    public void onClick(View v) {
        // The play button has three cases: if playing, pause; if prepared, resume; otherwise
        // prepare again and show the spinner. The icon, the content description, the heartbeat and
        // the update thread are switched to match.
        if (v.equals(buttonPlay)) {
            if (player.isPlaying()) {
                buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
                buttonPlay.setContentDescription(getString(R.string.acc_audio_activity_play));
                player.pause();
                AdobeManager.trackAudioHeartbeatPause();
                stopUpdateThread();
            } else if (prepared) {
                buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
                buttonPlay.setContentDescription(getString(R.string.acc_audio_actiivty_pause));
                player.start();
                AdobeManager.trackAudioHeartbeatPlay();
                startUpdateThread();
            } else {
                initPlayer();
                postShowSpinner();
            }
        } else if (v.equals(shareButton) && social != null) {
            systemShare();
        } else if (v.equals(buttonFacebook) && social != null) {
            shareOnFacebook();
        }
        // super.onClick runs for every click, including clicks this method has already handled.
        super.onClick(v);
    }

    /**
     * The spinner is hidden first, so an error never leaves it spinning. Returning true for these
     * two code combinations marks them handled with no popup. For other errors the popup is shown
     * and false is returned; for MediaPlayer, false means onCompletion is called next.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        postHideSpinner();
        DLog.v("Error: what: " + what + " extra: " + extra);
        if (what == -38) {
            DLog.v("Found error -38.  Not showing popup.");
            return true;
        } else if (what == 1 && extra == -1010) {
            DLog.v("Found error 1, -1010.  Not showing popup.");
            return true;
        }
        Popup.popup(this, "Error Loading Audio", "There was a problem loading this audio file.  Please check your connection and try again.");
        return false;
    }

    /**
     * Marks the player ready, reports the load with the track duration, and starts playback and
     * position updates without waiting for a tap.
     */
    public void onPrepared(MediaPlayer mp) {

        DLog.v("Calling onPrepared():  : " + mp.hashCode() + " : " + (System.currentTimeMillis() - start) + " : " + Thread.currentThread());
        prepared = true;
        canSeek = true;

        AdobeManager.trackAudioHeartbeatLoad(getAnalyticsMajorString(), item.title, getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID), player.getDuration());

        postHideSpinner();
        buttonPlay.setBackgroundResource(R.drawable.audio_pause_state);
        player.start();
        startUpdateThread();
        AnalyticsManager.registerAction("POD_IMP", "", getAnalyticsMajorString(), getAnalyticsMinorString());

        AdobeManager.trackAudioHeartbeatPlay();
    }

    public void onSeekComplete(MediaPlayer mp) {
        // Seeking is allowed again once the player finishes the seek.
        canSeek = true;
    }

    public void onCompletion(MediaPlayer mp) {
        DLog.v("Calling onComplete()");
        buttonPlay.setBackgroundResource(R.drawable.audio_play_state);
        buttonPlay.setContentDescription(getString(R.string.acc_audio_activity_play));
        stopUpdateThread();
        AnalyticsManager.registerAction("POD_100", "", getAnalyticsMajorString(), getAnalyticsMinorString());
        AdobeManager.trackAudioHeartbeatComplete();
    }

    /**
     * Handles moves both from the user and from the update thread. If a drag arrives while seeking
     * is not allowed, the scrubber snaps back to the player position, and that snap calls this
     * method again with fromUser false.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (canSeek) {
                targetProgress = progress;

            } else {
                double newProgress = (double) player.getCurrentPosition() / (double) player.getDuration();
                scrubber.setProgress((int) (newProgress * PROGRESS_MAX));
            }
        }

        double percent = progress / PROGRESS_MAX;

        // Example: with a 200000 ms track and progress 2500, percent is 0.25, cur_seconds is 50
        // and remaining is 150000. The labels then read "00:50" and "-02:30".
        final int cur_seconds = (int) ((player.getDuration() * percent) / 1000);
        final int remaining = (player.getDuration() / 1000 - cur_seconds) * 1000;

        final int cs = cur_seconds * 1000;

        runOnUiThread(new Runnable() {

            public void run() {
                AudioActivity.this.timeElapsed.setText(timeText(cs));
                AudioActivity.this.timeRemaining.setText("-" + timeText(remaining));
            }

        });

        // This runs on every progress change, not only during playback. Because of the else-if
        // chain, a jump from 0.1 to 0.8 fires only POD_25. Since last_percent also follows
        // backward moves, a mark can fire again after the user scrubs back across it.
        if (percent >= 0.25 && last_percent < 0.25)
            AnalyticsManager.registerAction("POD_25", "", getAnalyticsMajorString(), getAnalyticsMinorString());
        else if (percent >= 0.50 && last_percent < 0.50)
            AnalyticsManager.registerAction("POD_50", "", getAnalyticsMajorString(), getAnalyticsMinorString());
        else if (percent >= 0.75 && last_percent < 0.75)
            AnalyticsManager.registerAction("POD_75", "", getAnalyticsMajorString(), getAnalyticsMinorString());
        last_percent = percent;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;

        AdobeManager.trackAudioHeartbeatSeekStart();

    }

    /**
     * Example: targetProgress 5000 on a 200000 ms track seeks to 100000 ms.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        double percent = targetProgress / PROGRESS_MAX;

        double seekMillis = player.getDuration() * percent;

        player.seekTo((int) seekMillis);

        AdobeManager.trackAudioHeartbeatSeekEnd();
    }

    /**
     * Formats milliseconds as minutes:seconds. For example, 150000 gives "02:30". Minutes are not
     * capped at 59, so 3900000 gives "65:00".
     */
    private static String timeText(int millis) {
        StringBuilder b = new StringBuilder();
        Formatter f = new Formatter(b);

        int minute = millis / (1000 * 60);
        int second = (millis - minute * 1000 * 60) / 1000;

        f.format("%02d:%02d", minute, second);
        return b.toString();
    }

    /**
     * Polls the player every 500 ms and posts the position to the scrubber on the UI thread. An
     * interrupt during the sleep ends the thread.
     */
    private class ProgressUpdateThread extends Thread {

        final static long updatePeriodMillis = 500;

        public void run() {
            while (player != null) {
                try {
                    sleep(updatePeriodMillis);
                } catch (InterruptedException e) {
                    return;
                }
                // The player may have been released while this thread slept, so it is checked
                // again before use.
                if (player == null) {
                    return;
                }
                final int progress = (int) (((double) player.getCurrentPosition() / (double) player.getDuration()) * PROGRESS_MAX);

                runOnUiThread(new Runnable() {

                    public void run() {
                        // Skipped while the user is dragging or a seek is pending, so the scrubber
                        // does not fight the user's input.
                        if (!userSeeking && canSeek) {
                            if (scrubber != null) {
                                scrubber.setProgress(progress);
                            }
                        }
                    }

                });

                // Update Adobe
                AdobeManager.updateAudioHeartbeatTime(player.getCurrentPosition());

            }
        }

    }

    /**
     * Stops any running thread first, so these two methods never leave two update threads running
     * at once.
     */
    private void startUpdateThread() {
        if (updateThread != null) {
            stopUpdateThread();
        }
        updateThread = new ProgressUpdateThread();
        updateThread.start();
    }

    private void stopUpdateThread() {
        if (updateThread != null) {
            // The interrupt wakes the thread from sleep, and its run method then returns.
            updateThread.interrupt();
            updateThread = null;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // Passes buffering start and end to the heartbeat tracker. Returning false leaves other
        // info events unhandled.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            AdobeManager.trackAudioHeartbeatBufferStart();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            AdobeManager.trackAudioHeartbeatBufferEnd();
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // Only a successful tweet is recorded, as one analytics event and two loyalty actions.
            if (resultCode == RESULT_OK) {
                AnalyticsManager.registerEvent(this.getAnalyticsMajorString(), this.getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit) );

                // Send this along to the loyalty manager
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
            }
        }
    }

    public void shareOnFacebook() {

        // In canned mode only a confirmation popup is shown, with no analytics and no dialog.
        if (Config.CANNED) {
            Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");
        } else {
            String eventActionString = getResources().getString(R.string.analytics_event_minor_facebook_submit);
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventActionString);

            String imUrl = getResources().getString(R.string.facebook_url_default_image);

            DLog.v("Social Node: FB: " + social.facebook + " T: " + social.twitter + " Text: " + social.text);
            // The Facebook dialog shares just social.url as link content, and only if the dialog
            // can show link content.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(social.url)).build();
                shareDialog.show(linkContent);
            }
        }
    }


    public void shareInEmail() {
        String eventActionString = getResources().getString(R.string.analytics_event_minor_email_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventActionString);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);


        emailIntent.setType("plain/text");

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.audio_email_share_subject));
        // The email body is the share text and URL joined by a space.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, social.text + " " + social.url);

        // And fire off the thing
        startActivity(Intent.createChooser(emailIntent, "Send email via"));
    }

    public void shareInTextMessage() {
        String eventActionString = getResources().getString(R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), eventActionString);
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("address", "");
        // Opens the messaging app with the share text and URL in the body and an empty recipient.
        smsIntent.putExtra("sms_body", social.text + " " + social.url);

        smsIntent.setType("vnd.android-dir/mms-sms");

        // And fire off the thing
        startActivity(smsIntent);
    }

    public void systemShare() {
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), "SYS_SHR");
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_SEND);
        // The generic chooser sends the text and URL joined by a newline. No chooser title is
        // given.
        myIntent.putExtra(Intent.EXTRA_TEXT, social.text + "\n" + social.url);
        myIntent.setType("text/plain");
        startActivity(Intent.createChooser(myIntent, null));
    }


    public String getAnalyticsMajorString() {
        return analyticsMajor;
    }

    public String getAnalyticsMinorString() {
        // The item id serves as the analytics minor string for every event this activity records.
        return item.id;
    }

    public Object getAnalyticsExtraDataObject() {
        return item;
    }


    @Override
    protected HashMap<String, String> getAdobeExtraVars() {
        // If the superclass returns null, a new map is created. The audio id from the intent and
        // the item title are then added.
        HashMap<String, String> extraVars = super.getAdobeExtraVars();

        if (extraVars == null) {
            extraVars = new HashMap<>();
        }

        extraVars.put("audio_id", getIntent().getStringExtra(AdobeAnalyticsUtil.EXTRA_ANALYTICS_ID));
        extraVars.put("audio_name", item.title);

        return extraVars;
    }
}
