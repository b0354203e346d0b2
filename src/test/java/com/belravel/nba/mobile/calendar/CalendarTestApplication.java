package com.belravel.nba.mobile.calendar;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.belravel.common.android.application.BaseApplication;

/**
 * The calendars ask the app's application (getAppCustomizations) whether to offer the schedule
 * download; the manifest names none yet, so their tests run under this one, which offers it as
 * the app does.
 */
public class CalendarTestApplication extends BaseApplication {
    @Override public void loadConfig() { }
    @Override public boolean includeScheduleDownloadOnCalendarActivity() { return true; }
    @Override public boolean includeScheduelDownloadOnScheduleActivity() { return true; }
    @Override public boolean noTabsOnPlayerStatsPage() { return false; }
    @Override public boolean useStandingsDivider() { return false; }
    @Override public Intent getOnboardingIntent(Context context) { return null; }
    @Override public boolean onboardingNeedsShown() { return false; }
    @Override public boolean hideTurnerVideos() { return false; }
    @Override public boolean makeHeadlineParentGoneWhenNeeded() { return false; }
    @Override public boolean hideHeadlineArea(int position) { return false; }
    @Override public String getSSOPasswordNextButtonText() { return null; }
    @Override public boolean showAllGamesInHomeFragment() { return false; }
    @Override public void overrideTextColor(TextView textView) { }
    @Override public void setLocation(Location location) { }
}
