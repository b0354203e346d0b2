package com.belravel.nba.mobile.home.data;

/** How the home tab bar's buttons show: an icon above the title, or the title alone. */
public enum FilterBarTabType { ICON, TEXT }
