/*
 * Runs integration setup for an activity. It configures the VR player through YinzVRInitializer
 * and turns on the bottom navigation bar flag. It then registers download, FlashSeats and Lava
 * resolvers on the shared YCUrlResolver instance.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;

import com.lagalaxy.R;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.integrations.flashseats.FlashSeatsUrlResolver;
import com.belravel.lava.LavaResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DownloadFileResolver;

public class IntegrationInitializer {

    public void init(Activity appActivity) {
        // Besides setting VR player options, this also adds a feature resolver to YCUrlResolver,
        // built for the "YINZ_VR" config.
        YinzVRInitializer.initialize(appActivity.getApplication().getResources().getString(R.string.cardboard_activity_title), "YINZ_VR");
        ExpandableNavigationMenu.enableBottomNavBar = true;

        //register all the Custom actions resolvers
        YCUrlResolver.get().addActionResolver(new DownloadFileResolver());
        YCUrlResolver.get().addIntegrationResolver(new FlashSeatsUrlResolver());
        YCUrlResolver.get().addIntegrationResolver(new FlashSeatsUrlResolver());

        YCUrlResolver.get().addActionResolver(new LavaResolver());
    }

}
