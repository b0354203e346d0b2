package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lagalaxy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces by name: the name (as string resources give it) is the file fonts/&lt;name&gt;.otf in the
 * app's assets. Each is loaded once. A name with no such file gives the default typeface.
 */
public class FontService {

    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private static Context appContext;

    public static synchronized Typeface typeface(Context context, String name) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".otf");
            } catch (RuntimeException e) {
                DLog.e("No font named " + name, e);
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(name, typeface);
        }
        return typeface;
    }

    /** The app's regular typeface (the font_primary_regular string), once a view or the application has given a context. */
    public static Typeface primaryRegular() {
        return appContext == null ? Typeface.DEFAULT : typeface(appContext, appContext.getString(R.string.font_primary_regular));
    }

    /** Sets the named typeface with the style on a text view, or on every text view inside a group. */
    public static void applyTypeface(Context context, String name, View view, int style) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface(context, name), style);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(context, name, group.getChildAt(i), style);
            }
        }
    }
}
