/*
 * Shows the cheerleader calendar as a scrolling column of page thumbnails. Photos handed on in the
 * intent are used as they are; only when none came is the loading path's feed fetched and parsed
 * into calendarData. populate builds one image view per photo, tagged with its index, and a tap on
 * one sends the whole photo list and that index to the slideshow. The two static helpers serve
 * other calendar screens and touch no instance state.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarPhoto;
import com.belravel.nba.mobile.web.WebActivity;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The cheerleader calendar: the thumbnails of its pages, handed on by the gallery and videos
 * screens (their EXTRA_CALENDAR_DATA) or else loaded; a tap opens the calendar slideshow at that
 * page. For those screens it also starts buying the calendar subscription and opens the
 * calendar's info page.
 */
public class CheerleaderCalendarActivity extends LoadingActivity {

    /**
     * Null until it is handed on in the intent or parsed from the feed; populate and onClick read
     * it, so it must be set before they run.
     */
    protected CheerleaderCalendarData calendarData;
    private LinearLayout pages;

    /** Opens the store's buy page for the calendar subscription. */
    public static void onBuyButtonPressed(Activity activity) {
        SubscriptionManager.purchaseSubscription(activity);
    }

    /** Opens the page that tells of the calendar and its subscription. */
    public static void launchInfoPage(Activity activity) {
        // The URL comes from BaseConfig.urlWithPath and the info path resource; the web screen is
        // titled with the calendar title.
        String url = BaseConfig.urlWithPath(activity.getString(R.string.LOADING_PATH_CHEERLEADER_CALENDAR_INFO));
        activity.startActivity(WebActivity.createIntent(activity, url, activity.getString(R.string.cheerleader_calendar_title)));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so calendarData is already set whatever the base class does
        // in its onCreate; the cast assumes the sender put an ArrayList of calendar photos.
        Object handedOn = getIntent().getSerializableExtra(CheerleaderCalendarGalleryActivity.EXTRA_CALENDAR_DATA);
        if (handedOn != null) {
            calendarData = new CheerleaderCalendarData((ArrayList<CheerleaderCalendarPhoto>) handedOn);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        ScrollView scroll = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        setContentView(scroll);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.cheerleader_calendar_title);
    }

    @Override
    protected boolean loadRequired() {
        // The feed is fetched only when nothing was handed on, so handed-on photos show without a
        // network load.
        return calendarData == null;
    }

    @Override
    protected void loadWithNode(Node node) {
        calendarData = new CheerleaderCalendarData(node);
    }

    @Override
    protected void populate() {
        // Cleared first so that populating again replaces the thumbnails rather than adding a
        // second set.
        pages.removeAllViews();
        for (int i = 0; i < calendarData.size(); i++) {
            ImageView thumb = new ImageView(this);
            thumb.setAdjustViewBounds(true);
            // onClick uses this tag both to tell a thumbnail from other views and to pick the
            // slideshow's start page; the third thumbnail, for example, has tag 2.
            thumb.setTag(i);
            thumb.setOnClickListener(this);
            pages.addView(thumb);
            Picasso.get().load(calendarData.get(i).thumbUrl).into(thumb);
        }
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag fall through to the base class's handling.
        if (v.getTag() instanceof Integer) {
            Intent intent = new Intent(this, CheerleaderCalendarSlideshowActivity.class);
            intent.putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_PHOTOS, calendarData);
            intent.putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_TITLE, "Cheerleaders");
            intent.putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_START_INDEX, (Integer) v.getTag());
            intent.putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_DATE, "");
            intent.putExtra(CheerleaderCalendarSlideshowActivity.EXTRA_SLIDESHOW_TYPE, CheerleaderCalendarSlideshowActivity.CalendarSlideshowType.CALENDAR.name());
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHEERLEADER_CALENDAR;
    }
}
