package com.belravel.common.android.util;

import com.belravel.common.android.network.ConnectionFactory;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A link inside the app, of the form {@code yc://<type>/<name>/...?key=value&...}, for example
 * {@code yc://feature/DOC_VIEWER/?url=...}. Any other URL is kept too but is not a YC link.
 * The query parameters live in a mutable map: changes to it show in {@link #toStringUrl()}.
 */
public class YCUrl implements Serializable {
    public static final String SCHEME = "yc://";

    private final String url;
    private final String base;
    private final LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

    public YCUrl(String url) {
        this.url = url == null ? "" : url.trim();
        int question = this.url.indexOf('?');
        base = question < 0 ? this.url : this.url.substring(0, question);
        if (question >= 0) {
            for (String pair : this.url.substring(question + 1).split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                if (equals < 0) {
                    parameters.put(decode(pair), "");
                } else {
                    parameters.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
    }

    public boolean isYCLink() {
        return url.regionMatches(true, 0, SCHEME, 0, SCHEME.length());
    }

    /** The part after yc:// up to the first slash, e.g. "feature"; empty for other URLs. */
    public String getType() {
        List<String> parts = getPathSegments();
        return parts.isEmpty() ? "" : parts.get(0);
    }

    /** The segments after the type, e.g. ["DOC_VIEWER"] for yc://feature/DOC_VIEWER/. */
    public List<String> getPath() {
        List<String> parts = getPathSegments();
        return parts.isEmpty() ? parts : parts.subList(1, parts.size());
    }

    private List<String> getPathSegments() {
        List<String> parts = new ArrayList<String>();
        if (!isYCLink()) {
            return parts;
        }
        for (String part : base.substring(SCHEME.length()).split("/")) {
            if (!part.isEmpty()) {
                parts.add(decode(part));
            }
        }
        return parts;
    }

    public Map<String, String> getQueryParameterToValueMap() {
        return parameters;
    }

    public String getQueryParameter(String name) {
        return parameters.get(name);
    }

    public String getQueryParameterIgnoreCase(String name) {
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getKey().equalsIgnoreCase(name)) {
                return parameter.getValue();
            }
        }
        return null;
    }

    /** The URL with the current parameters. */
    public String toStringUrl() {
        return ConnectionFactory.addQueryParameters(base, parameters);
    }

    @Override
    public String toString() {
        return toStringUrl();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
