/*
 * Sets the VR player's title, colors and disclaimer from app resources. It then adds the resolver
 * that the VR Config builds for the given config name to the shared YCUrlResolver.
 */
package com.belravel.nba.mobile.application;

import com.lagalaxy.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.vrplayer.config.Config;

public class YinzVRInitializer {

    public static void initialize(String activityTitle, String config){
        Config.setActivityTitle(activityTitle);
        Config.setPrimaryColor(R.color.primary_text);
        Config.setSecondaryColor(R.color.secondary_text);
        Config.setDisclaimerString(R.string.cardboard_disclaimer);

        YCUrlResolver.get().addFeatureResolver(Config.getURLResolver(config));
    }

}
