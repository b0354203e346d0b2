package com.belravel.nba.mobile.widget;

/** What a slot of the home-screen widget shows; LOADING until the home feed says. */
public enum WidgetViewType { LOADING, MEDIA, SCHEDULE, SCOREBOARD, DRAFT }
