package com.belravel.common.android.util.config;

import android.content.Context;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;

/**
 * The bundled XML configs in res/raw, by name (e.g. "team_config"), parsed once each.
 */
public class ConfigLoader {
    private static Context context;
    private static final HashMap<String, Node> configs = new HashMap<String, Node>();

    static void init(Context context) {
        ConfigLoader.context = context.getApplicationContext();
    }

    /** The parsed res/raw/&lt;name&gt;.xml; an empty node when there is no such config. */
    public static synchronized Node retrieveConfig(String name) {
        Node config = configs.get(name);
        if (config == null) {
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            config = id == 0 ? null : NodeFactory.nodeFromRawXmlResource(context, id);
            if (config == null) {
                config = new Node(name);
            }
            configs.put(name, config);
        }
        return config;
    }
}
