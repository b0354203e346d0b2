package com.belravel.nba.mobile.util;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;

/**
 * Team logos and colours. A team is known by a key, its tricode or the logo id that the feeds
 * give; its logo is served from the feed server at logos/&lt;key&gt;_&lt;light|dark&gt;.png and its
 * primary colour comes from the bundled team_colors config.
 */
public class LogoFactory {

    /** The background the logo is shown on: light backgrounds take the light version. */
    public enum BackgroundType { LIGHT, DARK }

    public static String logoUrl(String key, BackgroundType backgroundType) {
        return BaseConfig.urlWithPath("logos/" + key + (backgroundType == BackgroundType.DARK ? "_dark.png" : "_light.png"));
    }

    /** Fetches the team's logo through the image cache; the listener gets it with the tag. */
    public static void logoForTriCode(String triCode, BackgroundType backgroundType, Handler handler,
                                      ImageCache.ImageCacheListener listener, Object tag) {
        ImageCache.retreiveImage(handler, logoUrl(triCode, backgroundType), listener, tag);
    }

    public static int primaryColorIntForTriCode(String triCode) {
        return primaryColorIntForKey(triCode);
    }

    public static int primaryColorIntForLogoId(String logoId) {
        return primaryColorIntForKey(logoId);
    }

    /** The team's PrimaryColor in team_colors, else the config's Default. */
    private static int primaryColorIntForKey(String key) {
        Node config = ConfigLoader.retrieveConfig("team_colors");
        for (Node team : config.getChildrenWithName("Team")) {
            if (team.getAttributeWithName("Key").equalsIgnoreCase(key)) {
                return Color.parseColor(team.getAttributeWithName("PrimaryColor"));
            }
        }
        return Color.parseColor(config.getAttributeWithName("Default"));
    }

    /** Smooths the edges of a logo bitmap that is scaled into the view. */
    public static void antiAliasLogo(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setAntiAlias(true);
            ((BitmapDrawable) drawable).setFilterBitmap(true);
        }
    }
}
