/*
 * Shows a league calendar screen: a month grid where each day with games shows its game count, and
 * a horizontally flung row of game cards for the selected day, with page dots under it.
 * getLoadingPath picks the data resource, loadWithNode stores the parsed data in the inherited
 * data field, and populateViews connects the calendar view to this activity as its adapter and
 * listener. getDay and selectDay both read that data field and do nothing useful until it is set.
 * Tapping a game card opens a stats or box-score screen, depending on the app configuration. The
 * flinger callbacks keep the page dots in step with the card being shown.
 */
package com.belravel.nba.mobile.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.ui.flinger.FlingerListener;
import com.belravel.common.android.ui.flinger.HorizontalFlingerLayout;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event;
import com.belravel.nba.mobile.calendar.data.LeagueCalendarData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.scores.ScoresGame;
import com.belravel.nba.mobile.locator.map.PageControl;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class LeagueCalendarActivity extends CalendarActivity implements View.OnClickListener, CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener, FlingerListener {
    /**
     * Display width in pixels. selectDay uses it as the minimum width of each detail card, so one
     * card fills one page of the flinger.
     */
    private int screenWidth;
    private PageControl page_control;
    private HorizontalFlingerLayout detail_frame;

    /**
     * The width is read before super.onCreate, so it is already set for anything the superclass
     * start-up reaches. If it were still 0 when cards are built, they would get no minimum width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // this needs to go before the super.onCreate() call
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        super.onCreate(savedInstanceState);
    }


    /**
     * The D-League and NBL configurations use the league calendar path resource. Every other
     * configuration gets the default calendar path.
     */
    @Override
    protected int getLoadingPath() {
        if(Config.isNBADLeagueApp() || Config.isNBLApp()){
            return com.lagalaxy.R.string.LOADING_PATH_LEAGUE_CALENDAR;
        }else {
            DLog.v("Returning /Game/Calendar");
            return com.lagalaxy.R.string.LOADING_PATH_CALENDAR;
        }

    }

    @Override
    protected void loadWithNode(Node node) {
        DLog.v("Received data");
        // getDay and selectDay cast this inherited field back to LeagueCalendarData, so whatever
        // is stored here must be that type.
        data = new LeagueCalendarData(node);
    }


    @Override
    protected void populateViews() {
        // The layout must be set before the findViewById calls below, or they return null and the
        // listener registration fails.
        setContentView(com.lagalaxy.R.layout.event_calendar_activity);

        calendar = (CalendarView) findViewById(com.lagalaxy.R.id.calendar_calendar);
        calendar.setOnCalendarChangeListener(this);
        calendar.setOnCalendarClickListener(this);
        // Registering this activity as the adapter makes the calendar ask getDay for every cell
        // view.
        calendar.setCalendarAdapter(this);

        page_control = (PageControl) findViewById(com.lagalaxy.R.id.detail_dots);
        detail_frame = (HorizontalFlingerLayout) findViewById(com.lagalaxy.R.id.detail_flinger);
        // The flinger reports child-count and selection changes back through onChildCountChanged
        // and onSelectedChildChanged.
        detail_frame.setFlingerListener(this);
    }

    @Override
    public View getDay(GregorianCalendar slot, boolean inMonth, boolean selected, boolean isAccessible) {
        // Returns null while data is still unloaded, so cells are only built from loaded calendar
        // data.
        if(data == null) {
            return null;
        }

        View slot_view = inflate.inflate(com.lagalaxy.R.layout.calendar_day, null);
        // Cells are square, CAL_CELL_WIDTH by CAL_CELL_WIDTH pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH);
        slot_view.setLayoutParams(params);

        LeagueCalendarData calendarData = (LeagueCalendarData) data;
        // The date key built from the slot is used for both containsKey and get, so a day's games
        // are found only if the key matches the stored keys.
        Event.EventDate eventDate = new Event.EventDate(slot);

        boolean dateHasEvent = calendarData.containsKey(eventDate);
        // This is null when the day has no entry. It is only dereferenced inside the dateHasEvent
        // branch.
        List<ScoresGame> calendarEvents = (List<ScoresGame>) calendarData.get(eventDate);

        // First pass: pick the in-month or out-of-month background and date label, and hide the
        // event, home and away date labels. The branch below re-shows them for days with games.
        if (inMonth) {
            slot_view.setBackgroundResource(com.lagalaxy.R.drawable.cal_cell_in_mob);
            format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_date_in, slot.get(GregorianCalendar.DAY_OF_MONTH) + "");
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_in, View.VISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_out, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_away, View.GONE);
        }
        else {
            slot_view.setBackgroundResource(com.lagalaxy.R.drawable.cal_cell_out_mob);
            format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_date_out, slot.get(GregorianCalendar.DAY_OF_MONTH) + "");
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_out, View.VISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_away, View.GONE);
        }
        // The selection marker follows selected, and the today marker follows the isAccessible
        // flag.
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_selected, selected ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_today, isAccessible ? View.VISIBLE : View.INVISIBLE);

        // Every result and opponent label starts hidden. Only the event branch below turns an
        // opponent label back on.
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_home, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_home, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_away, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_away, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_out, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_out, View.INVISIBLE);

        // These change the home and away date labels from GONE to INVISIBLE, so they take up
        // layout space but are not drawn.
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_away, View.INVISIBLE);
        format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_home, View.INVISIBLE);

        // The background is chosen again. Out-of-month cells always use the out cell. An in-month
        // day with games uses cal_cell_event_mob only when that resource lookup returns a positive
        // id, and otherwise keeps the in-month background set above.
        if (!inMonth){
            slot_view.setBackgroundResource(com.lagalaxy.R.drawable.cal_cell_out_mob);
        }
        else{
            if(!dateHasEvent) {
                slot_view.setBackgroundResource(com.lagalaxy.R.drawable.cal_cell_in_mob);
            }else if(ResourceCache.retrieveDrawableResourceId(this, "cal_cell_event_mob") > 0) {
                slot_view.setBackgroundResource(ResourceCache.retrieveDrawableResourceId(this, "cal_cell_event_mob"));
            }
        }
        if (dateHasEvent) {
            // The cell is tagged with the day's first game only. With three games, the cell shows
            // "3 GMS": in opponent_home for an in-month day, or opponent_out for a day outside the
            // month.
            slot_view.setTag(calendarEvents.get(0));

            if (!inMonth) {
                format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_opponent_out, calendarEvents.size() + " GMS");
                format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_date_out, slot.get(GregorianCalendar.DAY_OF_MONTH) + "");
            } else {
                format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_opponent_home, calendarEvents.size() + " GMS");
                format.formatTextView(slot_view, com.lagalaxy.R.id.calendar_day_date_home, slot.get(GregorianCalendar.DAY_OF_MONTH) + "");
            }
            // Result for an in-month day: date_home and opponent_home are visible, and date_in,
            // date_out and date_away are gone. Outside the month: date_out, date_away and
            // opponent_out are visible, and date_home is gone.
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_out, inMonth ? View.GONE : View.VISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_home, inMonth ? View.VISIBLE : View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_away, inMonth ? View.GONE : View.VISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_date_out, !inMonth ? View.VISIBLE : View.GONE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_home, View.INVISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_home, inMonth ? View.VISIBLE : View.INVISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_away, View.INVISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_away, View.INVISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_result_out, View.INVISIBLE);
            format.setViewVisibility(slot_view, com.lagalaxy.R.id.calendar_day_opponent_out, inMonth ? View.INVISIBLE : View.VISIBLE);
        }
        else {
            // Days without games are tagged with the string "BYE" instead of a game.
            slot_view.setTag("BYE");
        }
        return slot_view;
    }

    @Override
    public void selectDay(GregorianCalendar slot) {
        // With no data loaded, the detail area is left as it is.
        if(data == null) {
            return;
        }

        // Old cards are cleared first, so switching days never keeps the previous day's games.
        detail_frame.removeAllViews();

        LeagueCalendarData calendarData = (LeagueCalendarData) data;
        Event.EventDate eventDate = new Event.EventDate(slot);
        // A day with no entry hides both the card flinger and the page dots, then returns without
        // building anything.
        if(!calendarData.containsKey(eventDate)) {
            detail_frame.setVisibility(View.GONE);
            page_control.setVisibility(View.GONE);
            return;
        }
        else {
            detail_frame.setVisibility(View.VISIBLE);
            page_control.setVisibility(View.VISIBLE);
        }

        detail_frame.removeAllViews();

        List<ScoresGame> calendarEvents = (List<ScoresGame>) calendarData.get(eventDate);
        // Each game on the day inflates one card, added in list order as one flinger page.
        for (ScoresGame e : calendarEvents) {
            DLog.v("Calendar","display game "+e.home_team.fullName+" vs "+e.away_team.fullName);

            View view = inflate.inflate(com.lagalaxy.R.layout.calendar_detail_view, null);
            View final_view = view.findViewById(com.lagalaxy.R.id.calendar_item_view_final);
            View item_view = view.findViewById(com.lagalaxy.R.id.calendar_item_view);
            // Finished games use the final layout. Any other state uses the regular item layout,
            // with its TV label hidden.
            if (e.state == ScoresGame.GameState.FINAL) {
                final_view.setVisibility(View.VISIBLE);
                item_view.setVisibility(View.GONE);

                format.setViewVisibility(view, com.lagalaxy.R.id.schedule_item_left_team_score, View.VISIBLE);
                format.setViewVisibility(view, com.lagalaxy.R.id.schedule_item_right_team_score, View.VISIBLE);
                format.setViewVisibility(view, com.lagalaxy.R.id.schedule_item_left_team_record, View.GONE);
                format.setViewVisibility(view, com.lagalaxy.R.id.schedule_item_right_team_record, View.GONE);
            } else {
                final_view.setVisibility(View.GONE);
                item_view.setVisibility(View.VISIBLE);
                item_view.findViewById(com.lagalaxy.R.id.schedule_item_left_team_score).setVisibility(View.VISIBLE);
                item_view.findViewById(com.lagalaxy.R.id.schedule_item_right_team_score).setVisibility(View.VISIBLE);
                item_view.findViewById(com.lagalaxy.R.id.schedule_item_left_team_record).setVisibility(View.GONE);
                item_view.findViewById(com.lagalaxy.R.id.schedule_item_right_team_record).setVisibility(View.GONE);
                item_view.findViewById(com.lagalaxy.R.id.schedule_item_left_tv).setVisibility(View.GONE);
                // final_view is pointed at item_view, so all the formatting below targets
                // whichever layout is visible.
                final_view = item_view;
            }

            // The away team is shown on the left and the home team on the right, in upper case.
            format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_left_team, e.away_team.name.toUpperCase());
            format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_right_team, e.home_team.name.toUpperCase());

            format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_left_time, e.date_formatted);
            // NRL and NBL apps put a "v" between the logos.
            if(Config.isNRLApp() || Config.isNBLApp()){
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_logo_divider, "v");
            }
            // Preview games show team records and the start time, and hide scores. Every other
            // state shows scores and the state string, and hides records.
            if (e.state == ScoresGame.GameState.PREVIEW) {
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_right_team_record, e.home_team.record, true);
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_left_team_record, e.away_team.record, true);
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_right_time, e.time_formatted);
                final_view.findViewById(com.lagalaxy.R.id.schedule_item_left_team_score).setVisibility(View.GONE);
                final_view.findViewById(com.lagalaxy.R.id.schedule_item_right_team_score).setVisibility(View.GONE);
            } else {
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_left_team_score, e.away_team.score, true);
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_right_team_score, e.home_team.score, true);
                format.formatTextView(final_view, com.lagalaxy.R.id.schedule_item_right_time, e.state_string);
                final_view.findViewById(com.lagalaxy.R.id.schedule_item_left_team_record).setVisibility(View.GONE);
                final_view.findViewById(com.lagalaxy.R.id.schedule_item_right_team_record).setVisibility(View.GONE);
            }

            // A logo loads only when LogoFactory returns a non-empty URL. Otherwise the ImageView
            // keeps its inflated content.
            String awayLogoUrl = LogoFactory.logoUrl(e.away_team.triCode, LogoFactory.BackgroundType.LIGHT);
            String homeLogoUrl = LogoFactory.logoUrl(e.home_team.triCode, LogoFactory.BackgroundType.LIGHT);
            if (!TextUtils.isEmpty(awayLogoUrl)){
                Picasso.get().load(awayLogoUrl)
                        .into((ImageView) final_view.findViewById(com.lagalaxy.R.id.schedule_item_logo_left));
            }
            if (!TextUtils.isEmpty(homeLogoUrl)){
                Picasso.get().load(homeLogoUrl)
                        .into((ImageView) final_view.findViewById(com.lagalaxy.R.id.schedule_item_logo_right));
            }

            // The ScoresGame tag is what onClick checks to tell a card tap from other clicks.
            final_view.setTag(e);
            final_view.setOnClickListener(this);

            LinearLayout button_frame = (LinearLayout) view.findViewById(com.lagalaxy.R.id.game_buttons_frame);
            // Each headline button is inflated with attachToRoot false and then added by hand. Its
            // icon is hidden when it has no image URL. Tapping it passes the button's ycUrl to
            // YCUrlResolver with this activity.
            if(e.buttons.size() > 0) {
                for(final BoxScoreData.HeadlineButton button : e.buttons) {
                    View button_view = LayoutInflater.from(this).inflate(com.lagalaxy.R.layout.game_button, button_frame, false);
                    if(!TextUtils.isEmpty(button.ImageURL)) {
                        Picasso.get().load(button.ImageURL)
                                .into((ImageView) button_view.findViewById(com.lagalaxy.R.id.game_button_icon));
                    }
                    else {
                        View v = button_view.findViewById(com.lagalaxy.R.id.game_button_icon);
                        v.setVisibility(View.GONE);
                    }
                    TextView title_view = (TextView) button_view.findViewById(com.lagalaxy.R.id.game_button_text);
                    title_view.setText(button.title);
                    button_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YCUrlResolver.get().resolveUrl(button.ycUrl, LeagueCalendarActivity.this);
                        }
                    });
                    button_frame.addView(button_view);
                }
            }

            // A screen-wide minimum width makes each card fill one flinger page.
            view.setMinimumWidth(screenWidth);
            detail_frame.addView(view);
        }
        // The flinger is shown again here because the no-games path above may have hidden it.
        detail_frame.setVisibility(View.VISIBLE);
        // The dots are reset to the first card for the new day.
        page_control.setSelected(0);
    }

    /**
     * Opens WebActivity on the game's tickets URL. The title is the tickets label in upper case
     * under the US locale, and the analytics extras are the tickets string resource and the game
     * id.
     */
    private void onClickTicket(ScoresGame e) {
        Intent show_intent = new Intent(this, WebActivity.class);
        show_intent.putExtra("Web activity extra url", e.getTicketsUrl());
        show_intent.putExtra("Web activity extra title", e.getTicketsLabel().toUpperCase(Locale.US));
        String major_analytic_res = getResources().getString(com.lagalaxy.R.string.analytics_res_major_tickets);
        show_intent.putExtra("Web activity extra analytics major res", major_analytic_res);
        show_intent.putExtra("Web activity extra analytics minor res", e.getId());
        startActivity(show_intent);
    }

    /**
     * Views tagged with a ScoresGame, such as the detail cards, open that game. NBA-feature, WNBA
     * and NBL configurations open GameStatsTabActivity on tab 0. All other configurations open
     * BoxScoreActivity. Any other view goes to the superclass handler.
     */
    @Override
    public void onClick(View v) {
        if(v.getTag() instanceof ScoresGame) {
            Intent show_intent;
            ScoresGame e = (ScoresGame) v.getTag();

            if(Config.isNBAFeature() || Config.isWNBAApp() || Config.isNBLApp()) {
                show_intent = new Intent(this, GameStatsTabActivity.class);
                show_intent.putExtra("Game stats tab activity extra selected type", 0);
                show_intent.putExtra("Game stats tab activity extra game id", e.game_id);
            }
            else {
                show_intent = new Intent(this, BoxScoreActivity.class);
                show_intent.putExtra("Gametracker activity extra game id", e.game_id);
            }
            super.startActivity(show_intent);
        }
        else {
            super.onClick(v);
        }
    }

    /**
     * The dot count is updated before the selection is synced, so the selected index refers to a
     * dot that already exists.
     */
    @Override
    public void onChildCountChanged(int num_children, int selected_child) {
        page_control.setNumberOfDots(num_children);
        onSelectedChildChanged(selected_child);
    }

    @Override
    public void onSelectedChildChanged(int selected_child) {
        // Keeps the highlighted dot on the card the flinger is showing.
        page_control.setSelected(selected_child);
    }

    /**
     * A flinger click has no action on this screen.
     */
    @Override
    public void onFlingerClicked() {
    }
}
