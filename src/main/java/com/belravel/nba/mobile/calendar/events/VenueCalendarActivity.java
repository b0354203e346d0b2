/*
 * Shows a month grid of a venue's games and events, with a detail area for one chosen day. Once
 * the loading base class supplies an XML node, loadWithNode wraps it in VenueCalendarData.
 * populate then rebuilds the grid, enables the month arrows and, on first load, selects the day of
 * the next future event. getDay builds each cell, selectDay fills the detail area and
 * onMonthChanged sets the title; all of them share the data field. The arrows move only within
 * months that hold events, and tapping a detail card opens an event page, a web page, a game stats
 * screen or a box score.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.calendar.CalendarAdapter;
import com.belravel.common.android.ui.calendar.CalendarView;
import com.belravel.common.android.ui.calendar.OnCalendarChangeListener;
import com.belravel.common.android.ui.calendar.OnCalendarClickListener;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.data.Event.EventDate;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.locator.map.PageControl;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VenueCalendarActivity extends LoadingActivity implements CalendarAdapter, OnCalendarChangeListener, OnCalendarClickListener
{
    /**
     * Parsed calendar, null until loadWithNode runs. getDay and selectDay return early while it is
     * null, but populate and the arrow handlers assume it is set.
     */
    private VenueCalendarData data;

    @BindView(R.id.calendar_calendar)
    CalendarView              calendar;

    @BindView(R.id.single_event_frame)
    ViewGroup                 singleEventFrame;

    @BindView(R.id.venue_calendar_detail_flinger)
    ViewPager                 detailPager;

    @BindView(R.id.event_detail_dots)
    PageControl               page_control;

    private SimpleDateFormat monthNameFormat;

    /**
     * Created with the activity, but its view fields stay null until populateTitlebar binds it.
     */
    private TitleBarButtons mTitleBarButtonsHolder = new TitleBarButtons();

    // Width and height of a calendar day cell: a seventh of the display width
    private int               CAL_CELL_WIDTH       = 0;

    /**
     * Cleared only after populate has selected a future event, so that jump happens at most once.
     * If no future event exists it stays true and a later populate tries again.
     */
    private boolean           firstLoad            = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        this.monthNameFormat = new SimpleDateFormat("MMMM yyyy");
        // The cast truncates: a 1080-pixel display gives 1080 / 7 = 154.28, so cells are 154
        // pixels. Both fields are set before super.onCreate so that any callback reached during it
        // already sees them.
        CAL_CELL_WIDTH = (int) (Config.DISPLAY_WIDTH / 7.0f);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews()
    {
        setContentView (R.layout.calendar_of_events_activity);
        // Binding must follow setContentView so the annotated views exist in the new layout; the
        // listener and adapter calls below rely on them.
        ButterKnife.bind(this);

        calendar.setOnCalendarChangeListener(this);
        calendar.setOnCalendarClickListener(this);
        calendar.setCalendarAdapter(this);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // Inflated against titlebar only for layout params and not attached; setRightView places
        // it, and the bind connects its arrows to the holder.
        View controlRightView = inflate.inflate(R.layout.titlebar_split_arrows, titlebar, false);
        titlebar.setRightView(controlRightView);
        ButterKnife.bind(mTitleBarButtonsHolder, controlRightView);
    }

    @Override
    protected void loadWithNode(Node node)
    {
        data = new VenueCalendarData(node);
    }

    @Override
    protected void populate()
    {
        // Rebuilds every cell through getDay now that data is set.
        calendar.invalidateDays();

        mTitleBarButtonsHolder.enableButtons();

        if (firstLoad && data.getNextFutureEvent() != null)
        {
            // The selected day is the calendar date of the next future event.
            calendar.selectDay(data.getNextFutureEvent().date_cal);
            firstLoad = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
    }

    @Override
    public void onCalendarClick(CalendarView calendarView, GregorianCalendar gregorianCalendar)
    {
        
    }

    /**
     * Holds the views of one event detail card; a new one is bound for each card in
     * createEventDetailView.
     */
    static class EventDetailHolder
    {
        @BindView(R.id.event_title)
        TextView mEventDescription;
        @BindView(R.id.date_widget)
        DateWidget mDateWidget;
        @BindView(R.id.event_date_time)
        TextView mEventDateTime;
        @Nullable
        @BindView(R.id.event_item_venue)
        TextView mEventVenue;
    }

    /**
     * Inner, not static, because its click handlers read data and calendar of the enclosing
     * activity.
     */
    class TitleBarButtons
    {
        @BindView(R.id.titlebar_arrows_right)
        View buttonIncrementMonth;
        @BindView(R.id.titlebar_arrows_left)
        View buttonDecrementMonth;

        @OnClick(R.id.titlebar_arrows_left)
        void onClickDecrementMonth()
        {
            // Steps back only when data holds an event before the shown month, so a tap is ignored
            // once no earlier month has one.
            if (data.hasEventBeforeMonth(calendar.getCurrentMonth()))
            {
                calendar.decrementMonth();
            }
        }

        @OnClick(R.id.titlebar_arrows_right)
        void onClickIncrementMonth()
        {
            // Steps forward only when a later month holds an event; otherwise the tap does
            // nothing.
            if(data.hasEventAfterMonth(calendar.getCurrentMonth()))
            {
                calendar.incrementMonth();
            }
        }

        /**
         * Called from populate after each load.
         */
        public void enableButtons()
        {
            buttonIncrementMonth.setEnabled(true);
            buttonDecrementMonth.setEnabled(true);
        }
    }

    @Override
    public View getDay(final GregorianCalendar day, boolean visibleInCurrentMonth, boolean fromLastUserSelection, boolean isToday)
    {
        // The calendar gets no cell view until data is loaded.
        if (this.data == null) return null;

        // Inflated with no parent, so the layout root's own size params are dropped; the square
        // params set below replace them.
        final View view = inflate.inflate(R.layout.calendar_venue_day, null);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CAL_CELL_WIDTH, CAL_CELL_WIDTH);
        view.setLayoutParams(params);

        // Wraps the day in the key type that data is indexed by; selectDay does the same lookup.
        EventDate date = new EventDate(day);
        final boolean hasEvents = data.containsKey(date);

        final ArrayList<VenueEvent> dEvents = data.get(date);

        // For every cell drawn, the day's events are passed to EventDataHelper on an IO thread.
        // Success or failure only goes to the log, and the cell is built without waiting for it.
        Observable<Boolean> eventDataObservable = EventDataHelper.getUpdateEventListObservable(this, dEvents);

        eventDataObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>()
                {
                    @Override
                    public void call(Boolean result)
                    {
                        DLog.v("EventData", "even data updated");
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        DLog.v("EventData", "event data update failed: " + throwable);
                    }
                });

        // In-month and out-of-month days use separate day-number views and backgrounds, and only
        // one of the two is left visible.
        if (visibleInCurrentMonth)
        {
            view.setBackgroundResource(R.drawable.cal_cell_in_mob);
            format.formatTextView(view, R.id.calendar_day_date_in, ""+day.get(GregorianCalendar.DAY_OF_MONTH));
            format.setViewVisibility(view, R.id.calendar_day_date_in, View.VISIBLE);
            format.setViewVisibility(view, R.id.calendar_day_date_out, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_away, View.GONE);
        }
        else
        {
            view.setBackgroundResource(R.drawable.cal_cell_out_mob);
            format.formatTextView(view, R.id.calendar_day_date_out, ""+day.get(GregorianCalendar.DAY_OF_MONTH));
            format.setViewVisibility(view, R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_out, View.VISIBLE);
            format.setViewVisibility(view, R.id.calendar_day_date_event, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_home, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_away, View.GONE);
        }

        // INVISIBLE rather than GONE keeps each marker's space in the cell layout.
        format.setViewVisibility(view, R.id.calendar_day_selected, fromLastUserSelection ? View.VISIBLE : View.INVISIBLE);
        format.setViewVisibility(view, R.id.calendar_day_today, isToday ? View.VISIBLE : View.INVISIBLE);

        //Hide all the game elements initially
        format.setViewVisibility(view, R.id.venue_calendar_day_event_icon, View.INVISIBLE);

        format.setViewVisibility(view, R.id.calendar_day_result_home, View.INVISIBLE);
        format.setViewVisibility(view, R.id.calendar_day_opponent_home, View.INVISIBLE);

        format.setViewVisibility(view, R.id.calendar_day_result_away, View.INVISIBLE);
        format.setViewVisibility(view, R.id.calendar_day_opponent_away, View.INVISIBLE);
        format.setViewVisibility(view, R.id.calendar_day_date_away, View.INVISIBLE);
        format.setViewVisibility(view, R.id.calendar_day_date_home, View.INVISIBLE);

        // Only days in the shown month get event decoration, and only the day's first event is
        // drawn. Thanks to short-circuiting, the size check runs only after containsKey is true.
        if (hasEvents && visibleInCurrentMonth && dEvents.size() > 0)
        {
            VenueEvent event = dEvents.get(0);

            // The plain day numbers are hidden because each event branch below writes the number
            // into its own view.
            format.setViewVisibility(view, R.id.calendar_day_date_in, View.GONE);
            format.setViewVisibility(view, R.id.calendar_day_date_out, View.GONE);

            switch (event.type)
            {
                case SCHEDULED_GAME:
                    // Home and away use mirrored view sets. An away opponent with tricode ABC
                    // reads "@ ABC", while a home one reads just "ABC".
                    view.setBackgroundResource(event.is_home ? R.drawable.cal_cell_home_mob : R.drawable.cal_cell_away_mob);
                    format.formatTextView(view, event.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+day.get(GregorianCalendar.DAY_OF_MONTH));
                    format.formatTextView(view, event.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (event.is_home ? "" : "@ ") + event.opponent.tricode);
                    format.setViewVisibility(view, R.id.calendar_day_date_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_date_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_opponent_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_opponent_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
                    break;
                // Same as a scheduled game, plus the short result in the home or away result view.
                case FINAL_GAME:
                    view.setBackgroundResource(event.is_home ? R.drawable.cal_cell_home_mob : R.drawable.cal_cell_away_mob);
                    format.formatTextView(view, event.is_home ? R.id.calendar_day_date_home : R.id.calendar_day_date_away, ""+day.get(GregorianCalendar.DAY_OF_MONTH));
                    format.formatTextView(view, event.is_home ? R.id.calendar_day_result_home : R.id.calendar_day_result_away, event.short_result);
                    format.formatTextView(view, event.is_home ? R.id.calendar_day_opponent_home : R.id.calendar_day_opponent_away, (event.is_home ? "" : "@ ") + event.opponent.tricode);
                    format.setViewVisibility(view, R.id.calendar_day_date_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_date_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_result_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_opponent_home, event.is_home ? View.VISIBLE : View.INVISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_result_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
                    format.setViewVisibility(view, R.id.calendar_day_opponent_away, event.is_home ? View.INVISIBLE : View.VISIBLE);
                    break;
                case EVENT:
                    // The background is looked up by name. A result of 0 means no such drawable,
                    // and then the background set earlier stays.
                    int cellBack = ResourceCache.retrieveDrawableResourceId(this, "cal_cell_home_mob");
                    if (cellBack != 0)
                        view.setBackgroundResource(cellBack);

                    ImageView eventIcon = (ImageView) view.findViewById(R.id.venue_calendar_day_event_icon);

                    // With an empty URL no image is loaded, though the icon view is still made
                    // visible below.
                    if (!TextUtils.isEmpty(event.icon_url))
                        Picasso.get().load(event.icon_url).into(eventIcon);

                    format.formatTextView(view, R.id.calendar_day_date_event, ""+day.get(GregorianCalendar.DAY_OF_MONTH));
                    format.setViewVisibility(view, R.id.calendar_day_date_event, View.VISIBLE);
                    format.setViewVisibility(view, R.id.venue_calendar_day_event_icon, View.VISIBLE);
                    break;
            }
        }

        return view;
    }

    @Override
    public void selectDay(GregorianCalendar day)
    {
        // Does nothing until data is loaded.
        if (this.data == null) return;

        DLog.v("In selectDay for "+day.toString());

        // Both containers are emptied first so that no views from the previously chosen day
        // remain.
        detailPager.removeAllViews();
        singleEventFrame.removeAllViews();

        EventDate date = new EventDate(day);

        final boolean hasEvents = data.containsKey(date);
        final ArrayList<VenueEvent> dEvents = data.get(date);

        // There are three outcomes. No events hides the whole detail area. One event, or an empty
        // list under the key, goes in the plain frame without dots. Two or more events go in the
        // pager with one dot each.
        if (!hasEvents)
        {
            DLog.v("Setting visibility of detail_frame to gone");
            detailPager.setVisibility(View.GONE);
            page_control.setVisibility(View.GONE);
            singleEventFrame.setVisibility(View.GONE);
        }
        else
        {
            ViewGroupWrapper viewGroupWrapper;
            ViewGroup detailParent;

            if (dEvents.size()<=1)
            {
                detailPager.setVisibility(View.GONE);
                page_control.setVisibility(View.GONE);
                singleEventFrame.setVisibility(View.VISIBLE);
                viewGroupWrapper = new ViewGroupWrapper(singleEventFrame);
                detailParent = singleEventFrame;
            }
            else
            {
                detailPager.setVisibility(View.VISIBLE);
                page_control.setVisibility(View.VISIBLE);
                page_control.setNumberOfDots(dEvents.size());
                singleEventFrame.setVisibility(View.GONE);

                // A fresh adapter is made for each selection, so pages from an earlier day are
                // never reused.
                SimpleViewPagerAdapter adapter = new SimpleViewPagerAdapter();
                viewGroupWrapper = new ViewGroupWrapper(adapter);
                detailPager.setAdapter(adapter);

                // Old listeners are cleared before adding one; otherwise every selection would
                // stack another listener on the pager.
                detailPager.clearOnPageChangeListeners();
                detailPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
                {
                    @Override
                    public void onPageSelected(int position)
                    {
                        page_control.setSelected(position);
                    }
                });
                // detailParent only supplies layout params for inflation; the wrapper is what adds
                // each view.
                detailParent = detailPager;
            }

            // Events keep their list order, which is also the page order in the pager.
            for (final VenueEvent event : dEvents)
            {
                switch (event.type)
                {
                    case SCHEDULED_GAME:
                        viewGroupWrapper.add(createScheduledGameDetailView(detailParent, event));
                        break;
                    case FINAL_GAME:
                        viewGroupWrapper.add(createFinalGameDetailView(detailParent, event));
                        break;
                    case EVENT:
                        viewGroupWrapper.add(createEventDetailView(detailParent, event));
                        break;
                }
            }

            // Resets the dots to the first page; this also runs when page_control is hidden.
            page_control.setSelected(0);
        }
    }

    /**
     * Lets selectDay add views the same way to either target. Exactly one of the two fields is
     * non-null, depending on which constructor was used.
     */
    private static final class ViewGroupWrapper
    {
        private final ViewGroup mViewGroup;
        private final SimpleViewPagerAdapter mSimpleViewPagerAdapter;

        public ViewGroupWrapper(ViewGroup viewGroup)
        {
            mViewGroup = viewGroup;
            mSimpleViewPagerAdapter = null;
        }

        public ViewGroupWrapper(SimpleViewPagerAdapter adapter)
        {
            mSimpleViewPagerAdapter = adapter;
            mViewGroup = null;
        }

        public void add(View view)
        {
            if (mViewGroup == null)
            {
                mSimpleViewPagerAdapter.addView(view);
                // The adapter is notified after each add so the pager's page count follows it.
                mSimpleViewPagerAdapter.notifyDataSetChanged();
            }
            else
            {
                mViewGroup.addView(view);
            }
        }
    }

    /**
     * Builds the card for a non-game event. The holder is bound to this card's views only and is
     * not kept afterwards.
     */
    public View createEventDetailView(ViewGroup frame, final VenueEvent event)
    {
        View view = inflate.inflate(R.layout.event_calendar_detail_view, frame, false);
        EventDetailHolder eventDetailHolder = new EventDetailHolder();
        ButterKnife.bind(eventDetailHolder, view);
        eventDetailHolder.mEventDescription.setText(event.title);
        eventDetailHolder.mEventDateTime.setText(event.time_formatted);
        eventDetailHolder.mDateWidget.setDate(event.date);
        // The venue view is optional in the binding, so it is null when the layout lacks it.
        if (eventDetailHolder.mEventVenue != null)
            eventDetailHolder.mEventVenue.setText(event.subVenue);

        ImageView detailImageView = (ImageView) view.findViewById(R.id.detail_image);

        if (!TextUtils.isEmpty(event.image_url))
            Picasso.get().load(event.image_url).into(detailImageView);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent detailIntent;
                // NATIVE events open the detail screen by event id; any other detail type opens
                // the event URL and title in a WebActivity.
                if (event.detail_type == VenueEvent.DetailType.NATIVE)
                {
                    detailIntent = EventDetailActivity.createIntent(VenueCalendarActivity.this, event.id);
                }
                else
                {
                    detailIntent = new Intent(VenueCalendarActivity.this, WebActivity.class);
                    detailIntent.putExtra("Web activity extra url", event.url);
                    detailIntent.putExtra("Web activity extra title", event.title);
                }

                startActivity(detailIntent);
            }
        });

        return view;
    }

    /**
     * Builds a scheduled game card with "vs." for home or "@" for away, the opponent name and the
     * start time; the result view is hidden.
     */
    public View createScheduledGameDetailView(ViewGroup frame, final VenueEvent event)
    {
        View view = inflate.inflate(R.layout.calendar_of_events_detail_view, frame, false);

        format.formatTextView(view, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
        format.formatTextView(view, R.id.calendar_detail_line1, event.opponent.name);
        format.formatTextView(view, R.id.calendar_detail_time, event.time_formatted);

        format.setViewVisibility(view, R.id.calendar_detail_vs, View.VISIBLE);
        format.setViewVisibility(view, R.id.calendar_detail_extra, View.VISIBLE);
        format.setViewVisibility(view, R.id.calendar_detail_result, View.GONE);
        format.setViewVisibility(view, R.id.calendar_detail_time, View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent gameTracker;
                // If any of the three Config checks holds, the game opens in the stats tab screen
                // on tab type 0; otherwise the box score opens for the same event id.
                if(Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp())
                {
                    gameTracker = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    gameTracker.putExtra("Game stats tab activity extra game id", event.id);
                    gameTracker.putExtra("Game stats tab activity extra selected type", 0);
                }
                else
                {
                    gameTracker = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    gameTracker.putExtra("Gametracker activity extra game id", event.id);
                }

                startActivity(gameTracker);
            }
        });
        return view;
    }

    /**
     * Uses the same layout as a scheduled game card, but shows the full result in place of the
     * time and extra line.
     */
    public View createFinalGameDetailView(ViewGroup frame, final VenueEvent event)
    {
        View view = inflate.inflate(R.layout.calendar_of_events_detail_view, frame, false);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent gameTracker;
                // Both of the first two branches open the stats tab screen on tab type 0 for the
                // event id; any other configuration opens the box score.
                if(Config.isNHLApp())
                {
                    gameTracker = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    gameTracker.putExtra("Game stats tab activity extra selected type", 0);
                    gameTracker.putExtra("Game stats tab activity extra game id", event.id);
                }
                else if(Config.isNBAFeature() || Config.isWNBAApp())
                {
                    gameTracker = new Intent(VenueCalendarActivity.this, GameStatsTabActivity.class);
                    gameTracker.putExtra("Game stats tab activity extra game id", event.id);
                    gameTracker.putExtra("Game stats tab activity extra selected type", 0);
                }
                else
                {
                    gameTracker = new Intent(VenueCalendarActivity.this, BoxScoreActivity.class);
                    gameTracker.putExtra("Gametracker activity extra game id", event.id);
                }
                startActivity(gameTracker);
            }
        });
        format.formatTextView(view, R.id.calendar_detail_vs, event.is_home ? "vs." : "@");
        format.formatTextView(view, R.id.calendar_detail_line1, event.opponent.name);
        format.formatTextView(view, R.id.calendar_detail_result, event.result);

        format.setViewVisibility(view, R.id.calendar_detail_vs, View.VISIBLE);
        format.setViewVisibility(view, R.id.calendar_detail_extra, View.GONE);
        format.setViewVisibility(view, R.id.calendar_detail_result, View.VISIBLE);
        format.setViewVisibility(view, R.id.calendar_detail_time, View.GONE);

        return view;
    }

    @Override
    public void onMonthChanged(CalendarView view, GregorianCalendar month)
    {
        // The title is the full month name followed by the four-digit year of the month now shown.
        String monthName = monthNameFormat.format(month.getTime());
        titlebar.setCenterTitle(monthName);
    }

    public void onChildCountChanged(int numChildren, int selectedChild)
    {
        // The dot count is set before the selection, so the selected index falls within the new
        // count.
        page_control.setNumberOfDots(numChildren);
        onSelectedChildChanged(selectedChild);
    }

    public void onSelectedChildChanged(int pos)
    {
        page_control.setSelected(pos);
    }

    /**
     * 
     * Moves the calendar to the month of the next future event when the
     * current month has no event.
     * 
     * @return true if the calendar month was changed
     */
    private boolean selectNextMonthWithGame()
    {
        // Returns false, leaving the month as it is, when the current month already has an event
        // or no future event exists.
        if (!this.data.hasEventInCurrentMonth() && this.data.getNextFutureEvent() != null)
        {
            this.calendar.setMonth(data.getNextFutureEvent().date_cal);
            return true;
        }
        return false;
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        // String resource id that names this screen for analytics.
        return R.string.analytics_res_major_event_calendar;
    }

    @Override
    protected int getLoadingPath()
    {
        // String resource id that the loading base class uses for this screen's data path.
        return R.string.LOADING_PATH_VENUE_CALENDAR;
    }
}
