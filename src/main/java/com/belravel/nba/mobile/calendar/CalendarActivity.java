/*
 * Shows one team's game schedule as a month grid, with a detail panel for the selected day and an
 * action that subscribes the device calendar to the schedule. onCreate reads the team and colours
 * from the intent and sizes the day cells before calling the superclass. loadWithNode stores a
 * GameCalendarData, and populate then picks the month and day to show, so populate needs both the
 * data and the titlebar arrows to exist already. The CalendarView calls back into getDay for each
 * cell and into selectDay to fill the detail frame, and onClick routes every tap this instance
 * registers for. Subscribing runs through getSyncAccount, runtime permission requests and
 * onRequestPermissionsResult, which re-enters addToCalendar after each grant.
 */
package com.belravel.nba.mobile.calendar;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.calendar.data.CalendarData;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.calendar.data.GameCalendarData;
import com.belravel.nba.mobile.calendar.sync.CalendarSyncListener;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncAdapter;
import com.belravel.nba.mobile.calendar.sync.CalendarUpdateSyncReceiver;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.NCAABoxScoreActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * One instance serves as the calendar's cell adapter, its change and click listener, the click
 * listener of its own buttons, the image-cache listener and the permission-result callback, so
 * these callbacks share the fields below.
 */
public class CalendarActivity extends LoadingActivity implements View.OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener, ImageCache.ImageCacheListener, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Intent extra key for the serialized Team; when it is absent the team field stays null and
     * getLoadingId falls back to an empty id.
     */
    public static final String EXTRA_TEAM = "CalendarActivity team data";

    /**
     * Optional colour ints for home-game and away-game cells; when either extra is missing
     * onCreate uses the cal_primary or cal_secondary colour resource instead.
     */
    public static final String PRIMARY_OPTIONAL = "CalendarActivity optional primary color";
    public static final String SECONDARY_OPTIONAL = "CalendarActivity optional secondary color";

    /**
     * Permission request codes; onRequestPermissionsResult reacts only to these three and retries
     * addToCalendar when the first result is a grant.
     */
    private static final int REQUEST_GET_ACCOUNTS = 1;
    private static final int REQUEST_WRITE_CALENDAR = 2;
    private static final int REQUEST_READ_CALENDAR = 3;


    /**
     * Produces the titlebar text in onMonthChanged: the full month name and four-digit year in the
     * device's default locale.
     */
    protected SimpleDateFormat monthNameFormat;
    protected SimpleDateFormat detailDateFormat;

    /**
     * Bound in populateViews; this activity is its adapter and listener, so it asks getDay for
     * cells and calls selectDay when the user picks a day.
     */
    protected CalendarView calendar;
    protected View buttonDecrementMonth;
    protected View buttonIncrementMonth;
    protected View calDownloadButton;

    /**
     * Holds at most one detail view, because selectDay removes all children before adding the view
     * for the newly selected day.
     */
    protected FrameLayout detail_frame;
    /**
     * Assigned only in selectDay and only when Config.isNBADLeagueApp() is true; onClick reads the
     * ScheduleGame stored in its tag.
     */
    protected View watchButton;
    /**
     * Replaced on each selectDay with the button from the newly inflated detail view, so onClick
     * recognises only the button of the latest selection and reads the game from its tag.
     */
    protected FontButton button;

    /**
     * Null until loadWithNode runs, and getDay and selectDay return early while it is null.
     * Several methods cast it to GameCalendarData, so it has to hold that subtype.
     */
    protected CalendarData data;
    /**
     * Cell size in pixels, set in onCreate from the display size. On a phone with DISPLAY_WIDTH
     * 1080 the width is (int)(1080 / 7.0f) = 154, and phones use that width for both sides of the
     * cell.
     */
    protected int CAL_CELL_WIDTH = 0;
    protected int CAL_CELL_HEIGHT = 0;
    /**
     * Image form of the ticket action, shown instead of the text button when the game's itemButton
     * has type IMAGE.
     */
    protected ImageView imageButton;

    /**
     * Cleared once populate has selected a day, so later populate calls keep the user's selection;
     * it stays true when the data has neither a future nor a latest event.
     */
    protected boolean firstLoad = true; //on first load, select the next future game

    /**
     * Background colours for in-month cells that hold a home game (primary) or an away game
     * (secondary).
     */
    int primaryColor = 0;
    int secondaryColor = 0;

    /**
     * May be null when the intent has no team extra; selectDay declares a local team taken from
     * the loaded data that hides this field.
     */
    private Team team;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // getSerializableExtra returns null when the extra is missing, which getLoadingId and
        // getAnalyticsMinorString check for.
        team = (Team) getIntent().getSerializableExtra(EXTRA_TEAM);

        // hasExtra is tested first because every int, black included, is a valid colour, so a
        // value read back cannot show whether the caller supplied one.
        if(getIntent().hasExtra(PRIMARY_OPTIONAL))
        {
            primaryColor = getIntent().getIntExtra(PRIMARY_OPTIONAL, Color.BLACK);
        }
        else
        {
            primaryColor = ContextCompat.getColor(this, R.color.cal_primary);
        }
        if(getIntent().hasExtra(SECONDARY_OPTIONAL))
        {
            secondaryColor = getIntent().getIntExtra(SECONDARY_OPTIONAL, Color.WHITE);
        }
        else
        {
            secondaryColor = ContextCompat.getColor(this, R.color.cal_secondary);
        }

        // Both formats use the device's default locale, so month names appear in the user's
        // language.
        monthNameFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        detailDateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

        // In tablet landscape both sizes come from DISPLAY_HEIGHT: with a height of 1200 the cell
        // is (int)(1200 / 7.0f) = 171 wide and (int)(1200 / 8.0f) = 150 high. Otherwise width
        // comes from the display width and height from the display height divided by seven.
        if(Config.isTABLET && isLandscapeOrientation())
        {
            CAL_CELL_WIDTH = (int)(Config.DISPLAY_HEIGHT / 7.0f);
            CAL_CELL_HEIGHT = (int)(Config.DISPLAY_HEIGHT / 8.0f);
        }
        else
        {
            CAL_CELL_WIDTH = (int)(Config.DISPLAY_WIDTH / 7.0f);
            CAL_CELL_HEIGHT = (int)(Config.DISPLAY_HEIGHT / 7.0f);
        }

        // The colours, date formats and cell sizes above are assigned before super.onCreate runs,
        // so any overridden hook such as getDay finds them already set.
        super.onCreate(savedInstanceState);
        // The activity's creation is passed on to the application when the application implements
        // YinzLifecycleCallbacks; otherwise nothing more happens.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onCreate(this, savedInstanceState);
        }
    }

    @Override
    protected void populateViews() {
        // The calendar view is bound to this instance for change events, clicks and cell creation;
        // the null check skips that wiring when the layout has no calendar view.
        setContentView(R.layout.calendar_activity);

        this.calendar = (CalendarView) findViewById(R.id.calendar_calendar);
        if (this.calendar != null)
        {
            this.calendar.setOnCalendarChangeListener(this);
            this.calendar.setOnCalendarClickListener(this);
            this.calendar.setCalendarAdapter(this);
        }
        detail_frame = (FrameLayout) this.findViewById(R.id.calendar_detail_frame);
    }

    @Override
    protected void populateTitlebar()
    {
        // Both month arrows start disabled and the download button starts hidden; populate enables
        // the arrows, and shows the download button when the app customization asks for it, once
        // data has loaded.
        super.populateTitlebar();
        View titlebarView_RightSplitArrows = inflate.inflate(R.layout.titlebar_split_arrows, null);
        this.titlebar.setRightView(titlebarView_RightSplitArrows);
        buttonDecrementMonth = titlebarView_RightSplitArrows.findViewById(R.id.titlebar_arrows_left);
        buttonDecrementMonth.setOnClickListener(this);
        buttonDecrementMonth.setEnabled(false);
        buttonIncrementMonth = titlebarView_RightSplitArrows.findViewById(R.id.titlebar_arrows_right);
        buttonIncrementMonth.setOnClickListener(this);
        buttonIncrementMonth.setEnabled(false);
        // Hidden here and made visible only in populate, so the subscribe action cannot be tapped
        // before schedule data exists.
        calDownloadButton = titlebarView_RightSplitArrows.findViewById(R.id.titlebar_download_button);
        calDownloadButton.setOnClickListener(this);
        calDownloadButton.setVisibility(View.GONE);
    }

    // Loading
    @Override
    protected String getLoadingId() {
        // The team id identifies what is loaded; with no team extra the id is an empty string.
        return (team == null) ? "" : team.id;
    }

    @Override
    protected void loadWithNode(Node n) {
        // Each load replaces data with a new GameCalendarData parsed from the node, which getDay,
        // selectDay and onClick cast back to that type.
        this.data = new GameCalendarData(n);
    }

    @Override
    protected void populate()
    {
        // The month is moved first so that invalidateDays redraws a grid that shows a game where
        // possible; before data was set, getDay returned null for every day.
        this.selectNextMonthWithGame();
        this.calendar.invalidateDays();

        // The arrows are enabled only now that data exists, because onClick dereferences data when
        // an arrow is pressed.
        buttonIncrementMonth.setEnabled(true);
        buttonDecrementMonth.setEnabled(true);

        DLog.v("In populate of CalendarActivity");
        // On the first load the next future game's day is selected; if there is none, as after the
        // season has ended, the latest game's day is selected instead. If neither exists, nothing
        // is selected and firstLoad stays true.
        if(firstLoad && this.data.getNextFutureEvent() != null)
        {
            this.calendar.selectDay(this.data.getNextFutureEvent().date_cal);
            firstLoad = false;
        }
        else if(firstLoad && this.data.getLatestEvent() != null)
        {
            this.calendar.selectDay(this.data.getLatestEvent().date_cal);
            firstLoad = false;
        }

        // The download button is shown only when the app customization enables schedule download
        // on this screen.
        if(calDownloadButton != null && getAppCustomizations().includeScheduleDownloadOnCalendarActivity())
        {
            calDownloadButton.setVisibility(View.VISIBLE);
        }
    }

    // View behaviour
    @Override
    public View getDay(GregorianCalendar cal, boolean isInMonth, boolean isSelected, boolean isToday)
    {
        // Returns no cell until data has loaded. Each call inflates a new cell, fills date,
        // opponent and result text from the game on that date, and hides the views the case does
        // not use.
        if(this.data == null) return null;

        //custom cal cell

        View cell = this.inflate.inflate(R.layout.calendar_day, null);

        // Tablets use the separate cell height computed in onCreate, while phones use
        // CAL_CELL_WIDTH for both sides to make square cells.
        if(Config.isTABLET)
        {
            cell.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_HEIGHT));
        }
        else
        {
            cell.setLayoutParams(new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH));
        }

        // A day is matched to a game by an EventDate key built from cal; game is null whenever
        // hasGame is false, so code below reads game only on paths where hasGame is true.
        GameCalendarData gamedata = ((GameCalendarData)this.data);
        boolean hasGame = gamedata.containsKey(new Event.EventDate(cal));
        ScheduleGame game = ((GameCalendarData) this.data).get(new Event.EventDate(cal));

        //filter the date

        if (isInMonth)
        {
            // In-month days show their number in the date_in view and out-of-month days in
            // date_out; the game block further down can switch these again.
            cell.setBackgroundResource(R.drawable.cal_cell_in_mob);
            this.format.formatTextView(cell, R.id.calendar_day_date_in, cal.get(Calendar.DAY_OF_MONTH) + "");
            this.format.setViewVisibility(cell, R.id.calendar_day_date_in, View.VISIBLE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_out, View.GONE);

            this.format.setViewVisibility(cell, R.id.calendar_day_date_event, View.GONE);

            this.format.setViewVisibility(cell, R.id.calendar_day_date_home, View.GONE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_away, View.GONE);
        }
        else
        {
            cell.setBackgroundResource(R.drawable.cal_cell_out_mob);
            this.format.formatTextView(cell, R.id.calendar_day_date_out, cal.get(Calendar.DAY_OF_MONTH) + "");
            this.format.setViewVisibility(cell, R.id.calendar_day_date_in, View.GONE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_out, View.VISIBLE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_event, View.GONE);

            this.format.setViewVisibility(cell, R.id.calendar_day_date_home, View.GONE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_away, View.GONE);
        }

        // INVISIBLE rather than GONE keeps the selection and today markers' layout space, so the
        // cell contents do not shift when the markers appear.
        this.format.setViewVisibility(cell, R.id.calendar_day_selected, (isSelected ? View.VISIBLE : View.INVISIBLE));
        this.format.setViewVisibility(cell, R.id.calendar_day_today, (isToday ? View.VISIBLE : View.INVISIBLE));

        // All opponent and result slots start hidden; the hasGame block below reveals the set that
        // matches the day's case.
        this.format.setViewVisibility(cell, R.id.calendar_day_result_home, View.INVISIBLE);
        this.format.setViewVisibility(cell, R.id.calendar_day_opponent_home, View.INVISIBLE);

        this.format.setViewVisibility(cell, R.id.calendar_day_result_away, View.INVISIBLE);
        this.format.setViewVisibility(cell, R.id.calendar_day_opponent_away, View.INVISIBLE);

        this.format.setViewVisibility(cell, R.id.calendar_day_result_out, View.INVISIBLE);
        this.format.setViewVisibility(cell, R.id.calendar_day_opponent_out, View.INVISIBLE);

        this.format.setViewVisibility(cell, R.id.calendar_day_date_away, View.INVISIBLE);
        this.format.setViewVisibility(cell, R.id.calendar_day_date_home, View.INVISIBLE);

        // Out-of-month styling takes priority over game colours. For example, an away game on a
        // day in the shown month gets secondaryColor, while the same game on a trailing day from
        // the next month gets the out-of-month background.
        if(!isInMonth)
        {
            cell.setBackgroundResource(R.drawable.cal_cell_out_mob);
        }
        else if(!hasGame)
        {
            cell.setBackgroundResource(R.drawable.cal_cell_in_mob);
        }
        else if(game.home)
        {
            cell.setBackgroundColor(primaryColor);
        }
        else
        {
            cell.setBackgroundColor(secondaryColor);
        }





        if(hasGame)
        {
            // The cell's tag carries the ScheduleGame, while days without a game get the string
            // "BYE".
            cell.setTag(game);

            // Out-of-month days use the out slots whether the game is home or away; in-month away
            // games prefix the opponent code with "@".
            if(!isInMonth)
            {
                this.format.formatTextView(cell, R.id.calendar_day_opponent_out, game.opponentTriCode);
                this.format.formatTextView(cell, R.id.calendar_day_date_out, cal.get(Calendar.DAY_OF_MONTH) + "");
            }
            else if(game.home)
            {
                this.format.formatTextView(cell, R.id.calendar_day_opponent_home, game.opponentTriCode);
                this.format.formatTextView(cell, R.id.calendar_day_date_home, cal.get(Calendar.DAY_OF_MONTH) + "");
            }
            else
            {
                this.format.formatTextView(cell, R.id.calendar_day_opponent_away, "@" + game.opponentTriCode);
                this.format.formatTextView(cell, R.id.calendar_day_date_away, cal.get(Calendar.DAY_OF_MONTH) + "");
            }

            // Final games show their result text with a trailing "/OT" removed: "W 102-99/OT" has
            // length 11, and substring(0, 8) gives "W 102-99". Other games show their formatted
            // start time.
            if(game.type == ScheduleGame.Type.FINAL)
            {
                String result = game.result;

                if(game.result.endsWith("/OT"))
                {
                    result = game.result.substring(0, game.result.length() - 3);
                }

                if(!isInMonth)
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_out, result);
                }
                else if(game.home)
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_home, result);
                }
                else
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_away, result);
                }
            }
            else
            {
                String result = game.time_formatted;

                if(!isInMonth)
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_out, result);
                }
                else if(game.home)
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_home, result);
                }
                else
                {
                    this.format.formatTextView(cell, R.id.calendar_day_result_away, result);
                }
            }

            // Final visibility: for an in-month home game the home date, result and opponent views
            // show; for an away game the away views show; out-of-month days show only the out
            // views. date_in stays hidden whenever there is a game.
            this.format.setViewVisibility(cell, R.id.calendar_day_date_in, View.GONE);
            this.format.setViewVisibility(cell, R.id.calendar_day_date_out, (isInMonth ? View.GONE : View.VISIBLE));

            this.format.setViewVisibility(cell, R.id.calendar_day_date_home, (isInMonth && game.home ? View.VISIBLE : View.GONE));
            this.format.setViewVisibility(cell, R.id.calendar_day_date_away, (isInMonth && !game.home ? View.VISIBLE : View.GONE));
            this.format.setViewVisibility(cell, R.id.calendar_day_date_out, (isInMonth ? View.GONE : View.VISIBLE));

            this.format.setViewVisibility(cell, R.id.calendar_day_result_home, (isInMonth && game.home ? View.VISIBLE : View.INVISIBLE));
            this.format.setViewVisibility(cell, R.id.calendar_day_opponent_home, (isInMonth && game.home ? View.VISIBLE : View.INVISIBLE));

            this.format.setViewVisibility(cell, R.id.calendar_day_result_away, (isInMonth && !game.home ? View.VISIBLE : View.INVISIBLE));
            this.format.setViewVisibility(cell, R.id.calendar_day_opponent_away, (isInMonth && !game.home ? View.VISIBLE : View.INVISIBLE));

            this.format.setViewVisibility(cell, R.id.calendar_day_result_out, (isInMonth ? View.INVISIBLE : View.VISIBLE));
            this.format.setViewVisibility(cell, R.id.calendar_day_opponent_out, (isInMonth ? View.INVISIBLE : View.VISIBLE));
        }
        else
        {
            // Days without a game get the "BYE" string tag instead of a ScheduleGame.
            cell.setTag("BYE");
        }

        return cell;
    }

    /**
     * Rebuilds the detail panel for the chosen day. Final games get a score layout with a
     * box-score button that stays hidden; other games get a layout with records, broadcasts,
     * tickets and an optional watch button. Both set the row's tag to the game so that onClick can
     * open it.
     */
    @Override
    public void selectDay(GregorianCalendar cal)
    {
        // Does nothing before data has loaded.
        if(this.data == null) return;

        // The previous day's detail is removed first, so the frame never holds more than one
        // detail view.
        this.detail_frame.removeAllViews();

        GameCalendarData gamedata = ((GameCalendarData)this.data);
        boolean hasGame = gamedata.containsKey(new Event.EventDate(cal));
        ScheduleGame game = ((GameCalendarData) this.data).get(new Event.EventDate(cal));
        // The frame is hidden for a day without a game, and the rest of the method is skipped.
        if(!hasGame)
        {
            this.detail_frame.setVisibility(View.GONE);
        }
        else
        {
            View detail;
            View itemView;

            // This local team comes from the loaded data and hides the activity's team field, so
            // names, records and logos come from the data that was loaded.
            Team team = ((GameCalendarData) data).team;
            // Final games inflate the final-score layout; all other game types use the
            // upcoming-game layout.
            if(game.type == ScheduleGame.Type.FINAL)
            {
                detail = this.inflate.inflate(R.layout.calendar_detail_view_final, null);
                itemView = detail.findViewById(R.id.calendar_item_view);


                String leftLogoUrl = "";
                String rightLogoUrl = "";

                parseGameResults(game.result);


                String leftTeam = "";
                String rightTeam = "";


                // In the default branch the home side is on the right: for a home game the
                // opponent goes left and this team right. The NCAA branch takes this team's label
                // from the team_name string and its logos from URLs on the game.
                if(game.home)
                {
                    leftTeam = game.opponent.toUpperCase();

                    if (Config.isNCAAApp())
                    {
                        leftLogoUrl = game.opponentLogoUrl;

                        rightTeam = getResources().getString(R.string.team_name);
                        rightLogoUrl = game.homeLogoUrl;
                    }
                    else if (Config.isNBLApp())
                    {
                        //NBL presents the active team on the left
                        leftLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                        // Here, and in the NBL branch for away games below, the home side ends up
                        // on the left.
                        leftTeam = team.name.toUpperCase();
                        rightTeam = game.opponent.toUpperCase();
                        rightLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                    }
                    else
                    {
                        leftLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                        rightTeam = team.name.toUpperCase();
                        rightLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                    }
                }
                else
                {
                    // For away games the opponent starts on the right; the NCAA branch keeps that,
                    // while the NBL branch moves the opponent to the left.
                    rightTeam = game.opponent.toUpperCase();

                    if (Config.isNCAAApp())
                    {
                        leftTeam = getResources().getString(R.string.team_name);
                        leftLogoUrl = game.homeLogoUrl;
                        rightLogoUrl = game.opponentLogoUrl;
                    }
                    else if (Config.isNBLApp())
                    {
                        rightTeam = team.name.toUpperCase();
                        rightLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                        leftLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                        leftTeam = game.opponent.toUpperCase();
                    }
                    else
                    {
                        leftTeam = team.name.toUpperCase();
                        leftLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                        rightLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                    }
                }

                this.format.formatTextView(itemView, R.id.schedule_item_left_team, leftTeam);
                this.format.formatTextView(itemView, R.id.schedule_item_right_team, rightTeam);
                // Scores are placed by position: awayScore always goes in the left slot and
                // homeScore in the right slot.
                this.format.formatTextView(itemView, R.id.schedule_item_left_team_record, game.awayScore);
                this.format.formatTextView(itemView, R.id.schedule_item_right_team_record, game.homeScore);
                // The left time slot shows the game date and the right one shows the game-state
                // string.
                this.format.formatTextView(itemView, R.id.schedule_item_left_time, game.date_formatted);
                this.format.formatTextView(itemView, R.id.schedule_item_right_time, game.gameStateString);


                ImageView leftTeamLogo = (ImageView)detail.findViewById(R.id.schedule_item_logo_left);
                ImageView rightTeamLogo = (ImageView)detail.findViewById(R.id.schedule_item_logo_right);

                // noPlaceholder leaves the ImageView's current content in place until Picasso
                // finishes the load.
                Picasso.get().load(leftLogoUrl).noPlaceholder().into(leftTeamLogo);
                Picasso.get().load(rightLogoUrl).noPlaceholder().into(rightTeamLogo);

                // The final-score layout's button is labelled but hidden; tapping the row opens
                // the game through onClick's ScheduleGame branch.
                button = (FontButton)detail.findViewById(R.id.calendar_detail_button);
                button.setText("VIEW BOX SCORE");
                button.setVisibility(View.GONE);
            }
            else
            {
                detail = this.inflate.inflate(R.layout.calendar_detail_view, null);
                itemView = detail.findViewById(R.id.calendar_item_view);


                // For upcoming games the records follow the same sides as the names: for a home
                // game the opponent's record goes left and this team's record right.
                String leftRecord = "";
                String rightRecord = "";
                String leftLogoUrl = "";
                String rightLogoUrl = "";

                String leftTeam = "";
                String rightTeam = "";

                if(game.home)
                {
                    leftTeam = game.opponent.toUpperCase();

                    leftRecord = game.opponentRecord;
                    rightRecord = team.record;

                    if (Config.isNCAAApp()) {
                        leftLogoUrl = LogoFactory.logoUrl(game.team.logoId, LogoFactory.BackgroundType.LIGHT);
                        rightTeam = getResources().getString(R.string.team_name);
                        rightLogoUrl = game.homeLogoUrl;
                    }
                    else
                    {
                        rightTeam = team.name.toUpperCase();
                        leftLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                        rightLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                    }

                }
                else
                {
                    rightTeam = game.opponent.toUpperCase();

                    rightRecord = game.opponentRecord;
                    leftRecord = team.record;

                    if (Config.isNCAAApp()) {
                        rightLogoUrl = game.opponentLogoUrl;
                        leftTeam = getResources().getString(R.string.team_name);
                        leftLogoUrl = game.homeLogoUrl;
                    }
                    else
                    {
                        leftTeam = team.name.toUpperCase();
                        leftLogoUrl = LogoFactory.logoUrl(team.logoId, LogoFactory.BackgroundType.LIGHT);
                        rightLogoUrl = LogoFactory.logoUrl(game.opponentLogoId, LogoFactory.BackgroundType.LIGHT);
                    }
                }

                if(Config.isNBLApp())
                {
                    this.format.formatTextView(itemView, R.id.schedule_item_left_team_record, rightRecord);
                    this.format.formatTextView(itemView, R.id.schedule_item_right_team_record, leftRecord);
                }
                else
                {
                    this.format.formatTextView(itemView, R.id.schedule_item_right_team_record, rightRecord, true);
                    this.format.formatTextView(itemView, R.id.schedule_item_left_team_record, leftRecord, true);
                }

                this.format.formatTextView(itemView, R.id.schedule_item_left_team, leftTeam);
                this.format.formatTextView(itemView, R.id.schedule_item_left_team_record, leftRecord);
                this.format.formatTextView(itemView, R.id.schedule_item_left_time, game.date_formatted);
                this.format.formatTextView(itemView, R.id.schedule_item_left_tv, game.broadcasts, true);

                this.format.formatTextView(itemView, R.id.schedule_item_right_team, rightTeam);
                this.format.formatTextView(itemView, R.id.schedule_item_right_team_record, rightRecord);
                this.format.formatTextView(itemView, R.id.schedule_item_right_time, game.time_formatted);

                // These two app configurations put the text "v" in the divider between the two
                // logos.
                if (Config.isNRLApp() || Config.isNBLApp())
                {
                    this.format.formatTextView(itemView, R.id.schedule_item_logo_divider, "v");
                }

                ImageView leftTeamLogo = (ImageView)detail.findViewById(R.id.schedule_item_logo_left);
                ImageView rightTeamLogo = (ImageView)detail.findViewById(R.id.schedule_item_logo_right);

                Picasso.get().load(leftLogoUrl).noPlaceholder().into(leftTeamLogo);
                Picasso.get().load(rightLogoUrl).noPlaceholder().into(rightTeamLogo);




                // The detail layout offers a text button and an image button for the game's
                // action; only one of them is shown, depending on the case below.
                button = (FontButton)detail.findViewById(R.id.tickets_button);
                imageButton = (ImageView)detail.findViewById(R.id.tickets_img_button);

                // A game's itemButton, when present, replaces the default ticket button; without
                // one, the ticket button shows only when has_tickets_link is true.
                if (game.itemButton != null)
                {
                    switch (game.itemButton.type)
                    {
                        // The IMAGE type hides the text button, loads the image from ImageURL and,
                        // on tap, starts whatever the resolver returns for the item's ycUrl.
                        case IMAGE:
                            button.setVisibility(View.GONE);
                            imageButton.setVisibility(View.VISIBLE);
                            Picasso.get().load(game.itemButton.ImageURL).into(imageButton);
                            imageButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    CalendarActivity.this.startActivity
                                                          (
                                                            YCUrlResolver.get().resolveUrl
                                                            (
                                                              game.itemButton.ycUrl,
                                                              CalendarActivity.this,
                                                              URLResolver.LaunchType.DO_NOT_LAUNCH
                                                            )
                                                          );
                                }
                            });
                            break;
                        // Any other type shows the text button with the item's title. Its click
                        // reaches onClick's button branch, which opens a final game's box score
                        // or, for any other game, the tickets_url.
                        default:
                            if (imageButton != null)
                            {
                                imageButton.setVisibility(View.GONE);
                            }
                            button.setVisibility(View.VISIBLE);
                            button.setText(game.itemButton.title);
                            button.setTag(game);
                            button.setOnClickListener(CalendarActivity.this);
                            break;
                    }
                }
                else
                {
                    // The image variant may be missing from the layout, hence the null check
                    // before hiding it.
                    if (imageButton != null) {imageButton.setVisibility(View.GONE);}
                    button.setVisibility((game.has_tickets_link ? View.VISIBLE : View.GONE));
                    button.setText(game.tickets_label);
                    button.setTag(game);
                    button.setOnClickListener(CalendarActivity.this);
                }

                // The watch button is used only in this app configuration and only when the game
                // has media; its label is the first media item's title.
                if(Config.isNBADLeagueApp())
                {
                    watchButton = detail.findViewById(R.id.watch_button);
                    if(game.mediaList != null && !game.mediaList.isEmpty())
                    {
                        watchButton.setOnClickListener(this);
                        watchButton.setTag(game);
                        watchButton.setVisibility(View.VISIBLE);
                        MediaItem item = game.mediaList.get(0);

                        this.format.formatTextView(detail, R.id.watch_button_label, item.title);

                        // The drawable is looked up by name; a result of 0 or less is treated as
                        // not found, and the logo view is then hidden.
                        int youtubeIcon = ResourceCache.retrieveDrawableResourceId(this, "youtube");
                        ImageView youtubeView = (ImageView)detail.findViewById(R.id.watch_button_logo_right);
                        if(youtubeView != null)
                        {
                            if (youtubeIcon > 0)
                            {
                                youtubeView.setImageDrawable(getResources().getDrawable(youtubeIcon));
                                youtubeView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                youtubeView.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        watchButton.setVisibility(View.GONE);
                    }
                }
            }

            // Tag and listener are set again here for both layouts, so onClick's button branch
            // always reads the game selected last.
            button.setTag(game);
            button.setOnClickListener(this);

            // Tapping the row sends the click to onClick, where the ScheduleGame tag opens the
            // game's clickthrough URL or its box score.
            itemView.setTag(game);
            itemView.setOnClickListener(this);

            itemView.setVisibility(View.VISIBLE);
            // The frame is made visible here because the no-game case above hides it.
            this.detail_frame.addView(detail);
            this.detail_frame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the first word of a game result on "-" into two scores.
     * @param scoreString the game result, may be null
     * @return the two scores, both empty if the result does not split into exactly two parts
     */
    private String[] parseGameResults(String scoreString)
    {
        String [] gamescores = {"","",};

        if (scoreString != null)
        {
            // Only the text before the first space is split: "102-99 OT" gives "102" and "99",
            // while "W 102-99" yields just "W", which has one part, so both scores stay empty.
            String [] scoresToSplit = scoreString.split(" ")[0].split("-");

            if (scoresToSplit.length == 2)
            {
                gamescores[0] = scoresToSplit[0];
                gamescores[1] = scoresToSplit[1];
            }
        }

        return gamescores;
    }

    // Misc
    @Override
    public void onMonthChanged(CalendarView calendarView, GregorianCalendar cal)
    {
        // Every month change puts the new month's name and year in the titlebar.
        String month = monthNameFormat.format(cal.getTime());
        this.titlebar.setCenterTitle(month);
    }

    /**
     * A day tap needs no action here, because the calendar reports the selection through
     * selectDay.
     */
    @Override
    public void onCalendarClick(CalendarView calendarView, GregorianCalendar cal)
    {
    }

    @Override
    public void onClick(View v)
    {
        // Checks run in order and the first match wins. An arrow moves the month only when the
        // data has an event before or after the shown month, so browsing stops at the edges of the
        // schedule.
        if (v.equals(buttonDecrementMonth) && this.data.hasEventBeforeMonth(calendar.getCurrentMonth()))
        {
            this.calendar.decrementMonth();
        }
        else if (v.equals(buttonIncrementMonth) && this.data.hasEventAfterMonth(calendar.getCurrentMonth()))
        {
            this.calendar.incrementMonth();
        }
        else if(calDownloadButton != null && v.equals(calDownloadButton))
        {
            CalendarData data = this.data;
            if(data instanceof GameCalendarData)
            {
                GameCalendarData gameData = (GameCalendarData) data;
                if(!TextUtils.isEmpty(gameData.scheduleDownloadUrl))
                {
                    YCUrlResolver.get().resolveUrl(gameData.scheduleDownloadUrl, v.getContext());
                    return;
                }
            }

            this.addToCalendar();
        }
        else if(watchButton != null && v.equals(watchButton))
        {
            ScheduleGame game = (ScheduleGame) watchButton.getTag();
            if(game.mediaList != null && !game.mediaList.isEmpty())
            {
                MediaActivity.playMediaItem(this, game.mediaList.get(0), getResources().getString(R.string.analytics_res_major_video_vod));
            }
        }
        else if(button != null && v.equals(button))
        {
            ScheduleGame item = (ScheduleGame)button.getTag();
            if (item.type == ScheduleGame.Type.FINAL)
            {
                // The order of checks matters: NHL and AHL apps are tested first, and an NCAA game
                // with disable_boxscore set skips the NCAA box score and falls through to the
                // later checks, ending at BoxScoreActivity if none match.
                Intent intent = null;
                if (Config.isNHLApp() || Config.isAHLApp())
                {
                    intent = new Intent(CalendarActivity.this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                    intent.putExtra("Game stats tab activity extra game id", item.id);
                }
                else if (Config.isNCAAApp() && !item.disable_boxscore)
                {
                    intent = new Intent(CalendarActivity.this, NCAABoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", item.id);
                }
                else if (Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp() || Config.isNHLApp())
                {
                    intent = new Intent(CalendarActivity.this, GameStatsTabActivity.class);
                    intent.putExtra("Game stats tab activity extra selected type", 0);
                    intent.putExtra("Game stats tab activity extra game id", item.id);
                }
                else
                {
                    intent = new Intent(CalendarActivity.this, BoxScoreActivity.class);
                    intent.putExtra("Gametracker activity extra game id", item.id);
                }
                CalendarActivity.super.startActivity(intent);
            }
            else
            {
                // Links the resolver recognises are handled in-app; any other ticket URL opens in
                // WebActivity with title, URL and analytics extras.
                YCUrl ycUrl = new YCUrl(item.tickets_url);
                if(ycUrl.isYCLink())
                {
                    YCUrlResolver.get().resolveUrl(ycUrl, this);
                }
                else
                {
                    Intent i = new Intent(CalendarActivity.this, WebActivity.class);
                    i.putExtra("Web activity extra url", item.tickets_url);
                    // Locale.US keeps the upper-casing independent of the device locale, which
                    // matters for languages with special case rules such as Turkish dotted i.
                    i.putExtra("Web activity extra title", item.tickets_label.toUpperCase(Locale.US));
                    i.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_tickets));
                    i.putExtra("Web activity extra analytics minor res", item.id);

                    if (BelravelAccountManager.isUserAuthenticated())
                    {
                        BelravelAccountManager.getUserEmail();
                    }

                    CalendarActivity.super.startActivity(i);
                }
            }
        }
        else if (v.getTag() instanceof ScheduleGame)
        {
            // Unlike the button branch, the NCAA case here opens NCAABoxScoreActivity without
            // checking disable_boxscore.
            ScheduleGame game = (ScheduleGame)v.getTag();
            //a per-game clickthrough URL takes precedence over the box score
            if(!TextUtils.isEmpty(game.getCardData().getClickthroughURL()))
            {
                YCUrlResolver.get().resolveUrl(game.getCardData().getClickthroughURL(), this);
                return;
            }
            Intent intent = null;
            if (Config.isNHLApp() || Config.isAHLApp())
            {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                intent.putExtra("Game stats tab activity extra game id", game.id);
            }
            else if (Config.isNCAAApp())
            {
                intent = new Intent(this, NCAABoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
            }
            else if (Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp() || Config.isNHLApp())
            {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                intent.putExtra("Game stats tab activity extra game id", game.id);
            }
            else
            {
                intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
            }
            super.startActivity(intent);
        }
        else if (v.getTag() instanceof ScheduleGame)
        {
            ScheduleGame game = (ScheduleGame)v.getTag();
            Intent intent = null;
            if (Config.isNHLApp() || Config.isAHLApp())
            {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                intent.putExtra("Game stats tab activity extra game id", game.id);
            }
            else if (Config.isNCAAApp())
            {
                intent = new Intent(this, NCAABoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
            }
            else if (Config.isNBAFeature() || Config.isMLSApp() || Config.isWNBAApp() || Config.isNBLApp() || Config.isNHLApp())
            {
                intent = new Intent(this, GameStatsTabActivity.class);
                intent.putExtra("Game stats tab activity extra selected type", 0);
                intent.putExtra("Game stats tab activity extra game id", game.id);
            }
            else
            {
                intent = new Intent(this, BoxScoreActivity.class);
                intent.putExtra("Gametracker activity extra game id", game.id);
            }
            super.startActivity(intent);
        }

        // The base handler also runs for every click that reaches this line, including the ones
        // handled above; only the two resolver paths with early returns skip it.
        super.onClick(v);
    }

    /**
     * Subscription needs an account and two calendar permissions, requested one at a time. Each
     * request ends this pass, and a grant re-enters through onRequestPermissionsResult. With
     * nothing granted, the first pass asks for READ_CALENDAR and the second for WRITE_CALENDAR,
     * and only the third shows the confirmation popup.
     */
    private void addToCalendar()
    {
        try
        {
            // getSyncAccount may itself request GET_ACCOUNTS and return null, in which case this
            // pass only logs.
            Account account = getSyncAccount();
            if(account != null && data != null && data instanceof GameCalendarData)
            {
                final Account syncAccount = account;
                GameCalendarData gameCalendarData = (GameCalendarData) data;
                // The calendar name shown in the prompts is the team's full name followed by "
                // Schedule".
                final String calName = gameCalendarData.team.fullName + " Schedule";
                // The time of the tap, later used to open the device calendar at the present
                // moment once the sync succeeds.
                final long nextEventTime = System.currentTimeMillis();

                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CALENDAR},
                            REQUEST_READ_CALENDAR);
                }
                else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
                {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_CALENDAR},
                            REQUEST_WRITE_CALENDAR);
                }
                else
                {

                    // The sync starts only after the user confirms; the Cancel action is empty.
                    Popup.actionPopup(this, "", "Subscribe to the calendar \"" + calName + "\"?", new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The spinner is shown and the button disabled for the whole sync, so
                            // repeated taps cannot start a second sync.
                            CalendarActivity.this.postShowSpinner();
                            calDownloadButton.setEnabled(false);
                            CalendarUpdateSyncAdapter.updateCalendar(CalendarActivity.this, syncAccount, new CalendarSyncListener()
                            {
                                @Override
                                public void onCalendarSyncComplete(boolean success)
                                {
                                    // The button is re-enabled through runOnUiThread, so the view
                                    // is changed on the main thread whichever thread delivers the
                                    // callback.
                                    CalendarActivity.this.postHideSpinner();
                                    CalendarActivity.this.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            calDownloadButton.setEnabled(true);
                                        }
                                    });
                                    // A successful sync offers to open the device calendar app,
                                    // turns on automatic sync and schedules further updates; a
                                    // failed sync only shows an error popup.
                                    if (success)
                                    {
                                        Popup.actionPopup(CalendarActivity.this, "", "The calendar " + calName + " has been added", new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                Uri.Builder b = CalendarContract.CONTENT_URI.buildUpon();
                                                b.appendPath("time");
                                                ContentUris.appendId(b, nextEventTime);

                                                Intent intent = new Intent(Intent.ACTION_VIEW)
                                                        .setData(b.build());
                                                startActivity(intent);
                                            }
                                        }, "View Events", new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                    }
                                                }, "OK");
                                        //enable future calendar updates
                                        ComponentName receiver = new ComponentName(CalendarActivity.this, CalendarUpdateSyncReceiver.class);
                                        PackageManager pm = CalendarActivity.this.getPackageManager();
                                        // The update receiver is enabled at runtime; DONT_KILL_APP
                                        // keeps the app's process running while the component
                                        // state changes.
                                        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                                        // Automatic sync is turned on for the sync account under
                                        // the authority formed from the package name plus
                                        // ".provider".
                                        ContentResolver.setSyncAutomatically(syncAccount, CalendarActivity.this.getPackageName() + ".provider", true);
                                        CalendarUpdateSyncReceiver.scheduleCalendarUpdates(CalendarActivity.this);

                                    } else {
                                        Popup.popup(CalendarActivity.this, "Error", "There was an error adding games to your calendar");
                                    }
                                }
                            }, 0L, true);
                        }
                    }, "Subscribe", new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    }, "Cancel");

                }
            }
            else
            {
                // A missing account or missing data is only logged; the user sees no message in
                // this case.
                DLog.v("ERROR ADDING GAMES TO CALENDAR.  ACCOUNT IS NULL? " + (account == null) + ", DATA IS NULL " + (data == null));
            }
        }
        catch(Exception e)
        {
            // Any exception thrown in this method, such as from the account or permission calls,
            // is logged and reported to the user with a generic error popup.
            DLog.e("Error adding games to calendar", e);
            Popup.popup(this, "Error", "There was an error adding games to your calendar");
        }
    }

    /**
     * addAccountExplicitly returns true only when it creates the account, and then that account is
     * returned. Otherwise an existing account of the type must be looked up, which needs
     * GET_ACCOUNTS; without it the permission is requested and null is returned.
     */
    public Account getSyncAccount()
    {
        Account dummyAcct = new Account(getString(R.string.CALENDAR_SYNC_ACCOUNT), getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
        AccountManager mgr = (AccountManager)this.getSystemService(Context.ACCOUNT_SERVICE);
        if(mgr.addAccountExplicitly(dummyAcct, null, null))
        {
            //account created, return dummyAcct;
            return dummyAcct;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED)
        {
            // Permission to get phone accounts not granted yet
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    REQUEST_GET_ACCOUNTS);
        }
        else
        {
            //account already exists, get account from Account Manager
            Account[] accounts = mgr.getAccountsByType(getString(R.string.CALENDAR_SYNC_ACCOUNT_TYPE));
            // The first account of the sync type is used; with none, the method returns null and
            // addToCalendar stops.
            if(accounts.length > 0)
            {
                return accounts[0];
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Each request asks for a single permission, so only the first result is checked. A denial
        // ends the flow without any message.
        if((requestCode == REQUEST_GET_ACCOUNTS || requestCode == REQUEST_WRITE_CALENDAR || requestCode == REQUEST_READ_CALENDAR) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            this.addToCalendar();
        }
    }

    /**
     * Protected so that subclasses can supply a different web activity; the four key getters below
     * return the same extra keys that onClick uses.
     */
    protected Intent getIntentForWebActivity()
    {
        return new Intent(this, WebActivity.class);
    }

    /**
     * Moves the grid only when the shown month has no event and a future event exists, to that
     * event's month, and then returns true; otherwise the month stays and the result is false.
     */
    protected boolean selectNextMonthWithGame()
    {
        if(!this.data.hasEventInCurrentMonth())
        {
            if(this.data.getNextFutureEvent() != null)
            {
                this.calendar.setMonth(this.data.getNextFutureEvent().date_cal);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onImageRetreived(String url, Bitmap bitmap, Object tag)
    {
        // Places a logo bitmap on the side matching selectDay's default layout. The opponent's
        // logo goes left for a home game and right for an away game, and any other logo goes to
        // the other side.
        if(tag instanceof ScheduleGame)
        {
            ScheduleGame game = (ScheduleGame)tag;
            View container = this.findViewById(R.id.calendar_detail_frame);
            if(container != null)
            {
                View row = container.findViewById(R.id.calendar_item_view);
                if(row != null && bitmap != null)
                {
                    // A URL counts as the opponent's logo when it equals the tricode-based logo
                    // URL or the game's opponentLogoUrl.
                    boolean opponent = url.equals(LogoFactory.logoUrl(game.opponentTriCode,LogoFactory.BackgroundType.LIGHT))
                            || url.equals(game.opponentLogoUrl);
                    int imgView = R.id.schedule_item_logo_left;
                    // Truth table: opponent and home gives home, which is true, so the negation
                    // keeps the left view; opponent and away gives right; own logo and home gives
                    // right; own logo and away gives left.
                    if(!(opponent ? game.home : !game.home))
                    {
                        imgView = R.id.schedule_item_logo_right;
                    }
                    this.format.formatImageView(row, imgView, bitmap);
                    this.format.setViewVisibility(row, imgView, View.VISIBLE);
                }
                else
                {
                    DLog.v("row or image is null!");
                }
            }
            else
            {
                DLog.v("detailGroup is null!");
            }
        }
    }

    @Override
    public String getAnalyticsMinorString()
    {
        // This app configuration reports the team id as the analytics minor string when a team
        // with an id was passed in; all other cases use the base value.
        if(Config.isNBADLeagueApp() && team != null && team.id != null)
        {
            return this.team.id;
        }
        return super.getAnalyticsMinorString();
    }

    @Override
    protected int getLoadingPath()
    {
        // String resource that names the path used to load the calendar data.
        return R.string.LOADING_PATH_CALENDAR;
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_calendar;
    }
    protected String getIntentExtraResourceMajorKeyForWebActivity()
    {
        return "Web activity extra analytics major res";
    }
    protected String getIntentExtraResourceMinorKeyForWebActivity()
    {
        return "Web activity extra analytics minor res";
    }
    protected String getIntentExtraTitleKeyForWebActivity()
    {
        return "Web activity extra title";
    }
    protected String getIntentExtraUrlKeyForWebActivity()
    {
        return "Web activity extra url";
    }

    //Lifecycle events are forwarded to the application when it implements YinzLifecycleCallbacks

    @Override
    public void onBackPressed()
    {
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            // The application may take over the back press: when it returns true the default back
            // handling is skipped.
            boolean preserveBack = ((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this);
            if (!preserveBack) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The base handling runs first and the application is told afterwards, and
        // onActivityResult follows the same order.
        super.onConfigurationChanged(newConfig);
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
