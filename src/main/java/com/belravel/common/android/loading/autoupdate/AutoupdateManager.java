package com.belravel.common.android.loading.autoupdate;

/** How often the screens that update themselves reload: the user's choice in the settings. */
public class AutoupdateManager {
    /** Thirty seconds, until the user chooses. */
    public static final long DEFAULT_PERIOD = 30000L;

    /** The period in milliseconds; 0: off. */
    public static long AUTOUPDATE_PERIOD = DEFAULT_PERIOD;
}
