package com.belravel.common.android.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource ids looked up by name, for resources that feeds name. Each name is looked up once.
 */
public class ResourceCache {

    private static final Map<String, Integer> ids = new HashMap<String, Integer>();

    /** The id of the drawable with this name, or 0 when the app has none. */
    public static int retrieveDrawableResourceId(Context context, String name) {
        return retrieve(context, name, "drawable");
    }

    /** The id of the layout with this name, or 0 when the app has none. */
    public static int retrieveLayoutResourceId(Context context, String name) {
        return retrieve(context, name, "layout");
    }

    private static synchronized int retrieve(Context context, String name, String type) {
        String key = type + "/" + name;
        Integer id = ids.get(key);
        if (id == null) {
            id = name == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
            ids.put(key, id);
        }
        return id;
    }
}
