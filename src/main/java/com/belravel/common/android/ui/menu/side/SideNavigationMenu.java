package com.belravel.common.android.ui.menu.side;

import com.belravel.common.android.ui.menu.NavigationMenuEntry;

/**
 * The navigation menu at the side of a screen, as rows built from its entries.
 */
public class SideNavigationMenu {

    /** One row of the menu: an entry shown as a link, a section heading or an image. */
    public static class MenuRow {
        public enum RowType { ITEM, HEADER, IMAGE }

        public final NavigationMenuEntry entry;
        public final RowType row_type;

        public MenuRow(NavigationMenuEntry entry, RowType rowType) {
            this.entry = entry;
            this.row_type = rowType;
        }
    }
}
