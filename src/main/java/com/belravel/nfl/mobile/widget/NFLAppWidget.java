package com.belravel.nfl.mobile.widget;

import com.belravel.nba.mobile.widget.AppWidgetV2;

/** The home-screen widget's component in the NFL apps ({@link AppWidgetV2#getWidgetClass()}). */
public class NFLAppWidget extends AppWidgetV2 {
}
