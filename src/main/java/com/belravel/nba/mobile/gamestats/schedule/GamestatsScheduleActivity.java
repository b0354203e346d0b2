/*
 * Lists a team's schedule as section header rows each followed by its game rows, scrolls once to
 * the default game, and opens a game's stats when a game row is tapped. loadWithNode parses the
 * loaded Node into ScheduleData, and populate flattens it into ScheduleRow items for the adapter;
 * team logos arrive later through onImageRetreived and are placed by finding the row view tagged
 * with the game id. The titlebar calendar button starts addToCalendar, which needs a sync account
 * plus read and write calendar permission. Each permission request comes back through
 * onRequestPermissionsResult, which re-runs addToCalendar, so the checks pass one at a time until
 * all are granted, then the user confirms and the calendar sync runs.
 */
package com.belravel.nba.mobile.gamestats.schedule;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lagalaxy.R;
import com.belravel.common.android.loading.ListLoadingActivity;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.sync.CalendarSyncListener;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncAdapter;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncReceiver;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.GameSection;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleData;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleListAdapter;
import com.belravel.nba.mobile.gamestats.schedule.list.ScheduleRow;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class GamestatsScheduleActivity extends ListLoadingActivity<ScheduleRow> implements ImageCache.ImageCacheListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Intent extra keys read in onCreate; the title sets the titlebar text and the team id is the
     * loading id.
     */
    public final static String EXTRA_TITLE = "gametracker title";
    public final static String EXTRA_TEAMID = "gametracker teamid";

    /**
     * Request codes for the three permission requests; onRequestPermissionsResult treats a grant
     * for any of them as a reason to retry addToCalendar.
     */
    private final static int REQUEST_GET_ACCOUNTS = 1;
    private final static int REQUEST_WRITE_CALENDAR = 2;
    private final static int REQUEST_READ_CALENDAR = 3;

    private ScheduleData data;
    private String title;
    private String teamId;
    /**
     * Created hidden in populateTitlebar; populate decides whether it becomes visible.
     */
    private View calDownloadButton;
    /**
     * Set after the first automatic scroll so later populate calls leave the user's scroll
     * position alone.
     */
    private boolean hasScrolledPreviously = false;


    @Override
    protected void onCreate(Bundle savedInstance)
    {
        // Extras are read before super.onCreate so title and teamId are already set if the
        // parent's setup calls populateTitlebar or getLoadingId.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        teamId = getIntent().getStringExtra(EXTRA_TEAMID);
        super.onCreate(savedInstance);

    }

    @Override
    protected String getLoadingId()
    {
        // The team id selects what to load; it is null when the intent has no EXTRA_TEAMID.
        return teamId;
    }

    @Override
    protected void loadWithNode(Node data)
    {
        this.data = new ScheduleData(data);
    }

    @Override
    protected void populate()
    {
        ArrayList<ScheduleRow> list = new ArrayList<ScheduleRow>();
        // count tracks the list position of the default game. Each section header row is
        // counted, and count stops advancing at a match. For a header at 0, game A at 1 and
        // default game B at 2, A raises count to 2 and B records 2.
        int count = 0;
        int countOfDefaultGame = -1;
        for (GameSection section: data)
        {
            list.add(new ScheduleRow(section));
            count++;
            for (ScheduleGame game: section)
            {
                // Games with a null id are never the default, and the id comparison ignores case.
                if (game.id!=null && data.defaultGameId.equalsIgnoreCase(game.id))
                {
                    // A matching game records count without advancing it; if several games
                    // matched, the last one wins.
                    countOfDefaultGame = count;
                }
                else
                    count++;

                // Every game gets a row whether or not it matched.
                list.add(new ScheduleRow(game, data.client));
            }
        }
        Log.d("defaultgameid", data.defaultGameId);
        listAdapter.setItems(list);
        // Redraws the visible rows so they show the new items.
        this.list.invalidateViews();

        // A value of -1 means no game matched the default id, so no scroll happens.
        if (countOfDefaultGame > -1) {
            if (!hasScrolledPreviously) {
                this.list.smoothScrollToPosition(countOfDefaultGame);
                hasScrolledPreviously = true;
            }
        }


        // The unavailable message is formatted only when it is not exactly the empty string.
        if (!"".equals(data.unavailableText))
            format.formatTextView((TextView) findViewById(R.id.list_view_unavailable_text), data.unavailableText, true);
        // The calendar button is shown only when the app customization asks for it and the app is
        // not NRL; in other cases it is hidden explicitly or keeps the hidden state set in
        // populateTitlebar.
        if (getAppCustomizations().includeScheduelDownloadOnScheduleActivity()) {
            if (!Config.isNRLApp()) {
                calDownloadButton.setVisibility(View.VISIBLE);
            } else {
                calDownloadButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected ArrayListAdapter<ScheduleRow> getAdapter()
    {
        // Starts with an empty list that populate replaces; the activity is passed again as the
        // last argument and implements ImageCache.ImageCacheListener.
        return new ScheduleListAdapter(this, new ArrayList<ScheduleRow>(), mainHandler, this);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // The activity is the listener, so presses reach onClick and from there addToCalendar.
        calDownloadButton = titlebar.setRightIconButton(R.drawable.icon_cal_subscribe, this, BaseConfig.RESOURCE_VERSION);
        calDownloadButton.setVisibility(View.GONE);
        calDownloadButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_subscribe));

        // AFL apps always use "DRAW"; other apps use the title extra, or "GAME TRACKER" when it is
        // null or empty.
        if (Config.isAFLApp())
            setTitle("DRAW");
        else
            setTitle(title != null && title.length() > 0 ? title : "GAME TRACKER");

    }

    protected Intent getIntentForWebActivity()
    {
        return new Intent(this, WebActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
    {
        ScheduleRow row = listAdapter.itemAtIndex(pos);
        // Only final and scheduled game rows open a screen; header rows and any other type fall to
        // default and do nothing.
        switch (row.type) {
            case GAME_FINAL:
            case GAME_SCHEDULED:
                Intent intent;

                if (Config.isNCAAApp()) {
                    // NCAA apps go to the box score under their own extra key; other apps open the
                    // stats tab screen with selected type 0.
                    intent = new Intent(this, NCAABoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", row.game.id);
                } else {
                    intent = new Intent(this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra game id", row.game.id);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                }
                super.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_gs_sched;
    }

    /**
     * Fixed extra key strings; a value is found only if the screen that receives the intent reads
     * the same key.
     */
    protected String getIntentExtraResourceMajorKeyForWebActivity()
    {
        return "Web activity extra analytics major res";
    }

    protected String getIntentExtraUrlKeyForWebActivity()
    {
        return "Web activity extra url";
    }

    protected String getIntentExtraResourceMinorKeyForWebActivity()
    {
        return "Web activity extra analytics minor res";
    }

    protected String getIntentExtraTitleKeyForWebActivity()
    {
        return "Web activity extra title";
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_GAME_LIST;
    }

    @Override
    public synchronized void onImageRetreived(String imageUrl, Bitmap image, Object tag)
    {
        // Only callbacks tagged with a ScheduleGame are handled; the row is found by the game id
        // used as its view tag, and rows not currently shown are not found and are skipped.
        if (tag instanceof ScheduleGame)
        {
            ScheduleGame game = (ScheduleGame)tag;
            View listItem = list.findViewWithTag(game.id);

            if (listItem != null && image != null && Config.isNCAAApp()) {
                // NCAA rows have a single logo slot.
                format.formatImageView(listItem, R.id.ncaa_schedule_item_logo, image);
                format.setViewVisibility(listItem, R.id.ncaa_schedule_item_logo, View.VISIBLE);
            }
            else if (listItem != null && image != null)
            {
                //Logo placement is based on home / away (which could be AWAY AT HOME) - so we have opponenentTricode to help know right from left
                int logoId = R.id.schedule_item_logo_right;
                // When imageUrl is the opponent's light logo it goes left for a home game, and any
                // other URL goes left for an away game; so in a home game the opponent's logo sits
                // left and the other logo right.
                boolean leftLogoComparison = (imageUrl.equals(LogoFactory.logoUrl(game.opponentTriCode, LogoFactory.BackgroundType.LIGHT)) ? game.home : !game.home);
                if (leftLogoComparison) {
                    logoId = R.id.schedule_item_logo_left;
                }

                format.formatImageView(listItem, logoId, image);
                format.setViewVisibility(listItem, logoId, View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The null check covers clicks before populateTitlebar has created the button; all other
        // views go to the parent.
        if (calDownloadButton != null && v.equals(calDownloadButton)) {
            addToCalendar();
        } else {
            super.onClick(v);
        }
    }

    private void addToCalendar () {

        try {
            // getSyncAccount may request GET_ACCOUNTS and return null, which leads to the error
            // popup below.
            Account account = getSyncAccount();

            if (account != null && data != null) {

                final String calName = data.client.fullName + " Schedule";

                // Obtains next date
                ScheduleGame game = data.gameForId(data.defaultGameId);
                // The calendar view opened after success starts at the default game's time, or at
                // the current time when there is no default game.
                Calendar nextDateCalendar = game != null ? game.timeStamp : Calendar.getInstance();
                final long nextEventTime = nextDateCalendar.getTimeInMillis();

                // Checks calendar permissions
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                {
                    // Returns without subscribing; a grant comes back through
                    // onRequestPermissionsResult, which calls this method again so it reaches the
                    // write check.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, REQUEST_READ_CALENDAR);
                    return;
                }

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_WRITE_CALENDAR);
                    return;
                }

                final Account syncAccount = account;

                Popup.actionPopup(this, "", "Subscribe to the calendar \"" + calName +"\"?",
                        new Runnable() {
                            @Override
                            public void run() {
                                postShowSpinner();

                                // Disable the subscribe button while the calendar sync is in progress
                                calDownloadButton.setEnabled(false);

                                // The button stays disabled until this listener reports
                                // completion.
                                CalendarUpdateSyncAdapter.updateCalendar(GamestatsScheduleActivity.this, syncAccount, new CalendarSyncListener() {
                                    @Override
                                    public void onCalendarSyncComplete(boolean success) {
                                        postHideSpinner();

                                        // The re-enable is posted with runOnUiThread so the view
                                        // is changed on the UI thread whichever thread delivers
                                        // the completion.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                calDownloadButton.setEnabled(true);
                                            }
                                        });

                                        if (success) {
                                            Popup.actionPopup(GamestatsScheduleActivity.this, "", "The calendar " + calName + " has been added",
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Appends "time" and the event's millisecond value
                                                            // to the calendar provider URI, so the calendar app
                                                            // opens at nextEventTime.
                                                            Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                                                            builder.appendPath("time");
                                                            ContentUris.appendId(builder, nextEventTime);

                                                            Intent intent = new Intent(Intent.ACTION_VIEW)
                                                                    .setData(builder.build());

                                                            startActivity(intent);
                                                        }
                                                    }, "View Events", new Runnable() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    }, "OK");

                                            // After a successful sync, enables the update
                                            // receiver, turns on automatic sync for the account on
                                            // the package name plus ".provider", and schedules
                                            // calendar updates.
                                            ComponentName receiver = new ComponentName(GamestatsScheduleActivity.this, CalendarUpdateSyncReceiver.class);
                                            PackageManager pm = getPackageManager();

                                            pm.setComponentEnabledSetting(receiver,
                                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                                    PackageManager.DONT_KILL_APP);

                                            ContentResolver.setSyncAutomatically(syncAccount, getPackageName() + ".provider", true);

                                            CalendarUpdateSyncReceiver.scheduleCalendarUpdates(GamestatsScheduleActivity.this);
                                        } else {
                                            Popup.popup(GamestatsScheduleActivity.this, "Error", "There was an error adding games to your calendar");
                                        }
                                    }
                                }, 0, true);
                            }
                        },
                        "Subscribe", new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, "Cancel");
            } else {
                // Reached when no account was obtained, including right after GET_ACCOUNTS was
                // requested, or when no schedule is loaded.
                DLog.v("ERROR ADDING GAMES TO CALENDAR.  ACCOUNT IS NULL? " + (account == null) + ", DATA IS NULL " + (data == null));
                Popup.popup(this, "Error", "There was an error adding games to your calendar");
            }
        } catch (Exception e) {
            // Any exception thrown while this method runs shows the same error popup as the other
            // failures.
            DLog.e("Error adding games to calendar",e);
            Popup.popup(this, "Error", "There was an error adding games to your calendar");
        }
    }

    /**
     * Get the current sync account.  Creates one if it doesn't already exist.
     */
    public Account getSyncAccount()
    {
        // The account name and type come from string resources, so every call builds the same
        // account.
        Account account = new Account(getString(R.string.CALENDAR_SYNC_ACCOUNT), getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
        AccountManager mgr = (AccountManager)getSystemService(ACCOUNT_SERVICE);

        // addAccountExplicitly returns true only when the account was newly added, and that
        // account is returned; otherwise an existing account of this type is looked up.
        if (!mgr.addAccountExplicitly(account, null, null))
        {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
            {
                // Without GET_ACCOUNTS, the permission is requested and null is returned; a grant
                // re-runs addToCalendar through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_GET_ACCOUNTS);
            }
            else
            {
                Account[] accounts = mgr.getAccountsByType(getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
                // The first account of the type is used; with none, null is returned.
                if (accounts.length>0)
                    return accounts[0];
            }
            return null;
        }

        return account;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only the first grant result is checked, and a denial leads to no further action.
        if ((requestCode == REQUEST_GET_ACCOUNTS || requestCode == REQUEST_WRITE_CALENDAR || requestCode == REQUEST_READ_CALENDAR) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            addToCalendar();
        }
    }

}
