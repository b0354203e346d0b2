package com.belravel.common.android.ui.menu.side;

/**
 * The side navigation menu whose sections open and close.
 */
public class ExpandableNavigationMenu extends SideNavigationMenu {
    /** The app also shows its menu as a bar along the bottom of the screen. */
    public static boolean enableBottomNavBar = false;
}
