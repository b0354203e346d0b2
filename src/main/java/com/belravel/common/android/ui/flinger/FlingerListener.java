package com.belravel.common.android.ui.flinger;

/** Told what a {@link HorizontalFlingerLayout} shows and when it is tapped. */
public interface FlingerListener {
    /** The page now showing. */
    void onSelectedChildChanged(int selectedChild);

    /** Pages were added or removed; the selected page is given again. */
    void onChildCountChanged(int childCount, int selectedChild);

    void onFlingerClicked();
}
