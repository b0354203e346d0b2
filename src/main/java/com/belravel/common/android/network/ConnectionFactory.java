/*
 * Runs blocking HTTP requests on the shared OkHttp client and returns each outcome as a Connection
 * instead of throwing. getConnection merges default and caller query parameters and headers,
 * appends the query through addQueryParameters, and sends a body for every method but GET. Any
 * failure on the way, such as a malformed URL or an I/O error, becomes a Connection holding
 * NETWORK_UNAVAILABLE and the exception. The shorter overloads send the default headers and bypass
 * the cache.
 */
package com.belravel.common.android.network;

import com.belravel.common.android.util.DLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP requests on the shared {@link OkConnectionFactory} client. Call off the main thread.
 */
public class ConnectionFactory {

    public enum RequestMethod { GET, POST, PUT, DELETE }

    /** Headers sent with every request that asks for the defaults. */
    public static final Map<String, String> DEFAULT_HEADERS = new HashMap<String, String>();
    /** Query parameters added to every request that asks for the defaults. */
    public static final Map<String, String> DEFAULT_PARAMETERS = new HashMap<String, String>();

    public static Connection getConnectionNoParameters(String url) {
        // No caller parameters and no default parameters, but the default headers are still sent
        // and the cache is bypassed.
        return getConnection(url, RequestMethod.GET, null, null, null, false);
    }

    public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
                                           Map<String, String> parameters, boolean addDefaultParameters) {
        // Default headers are on and the cache is off.
        return getConnection(url, method, body, headers, parameters, addDefaultParameters, true, false);
    }

    /**
     * @param addDefaultParameters add {@link #DEFAULT_PARAMETERS} to the query
     * @param addDefaultHeaders send {@link #DEFAULT_HEADERS}
     * @param useCache let the client answer from its cache
     */
    public static Connection getConnection(String url, RequestMethod method, byte[] body, Map<String, String> headers,
                                           Map<String, String> parameters, boolean addDefaultParameters,
                                           boolean addDefaultHeaders, boolean useCache) {
        Map<String, String> query = new HashMap<String, String>();
        if (addDefaultParameters) {
            query.putAll(DEFAULT_PARAMETERS);
        }
        if (parameters != null) {
            // Caller parameters go in after the defaults, so a caller value replaces a default
            // with the same name: defaults {lang=en} plus {lang=fr} sends lang=fr.
            query.putAll(parameters);
        }
        Map<String, String> allHeaders = new HashMap<String, String>();
        if (addDefaultHeaders) {
            allHeaders.putAll(DEFAULT_HEADERS);
        }
        if (headers != null) {
            allHeaders.putAll(headers);
        }
        try {
            Request.Builder request = new Request.Builder()
                    .url(addQueryParameters(url, query))
                    .headers(Headers.of(allHeaders));
            if (!useCache) {
                // FORCE_NETWORK makes the call skip any cached answer.
                request.cacheControl(okhttp3.CacheControl.FORCE_NETWORK);
            }
            // OkHttp rejects a body on GET and requires one for POST and PUT, so a null body is
            // sent as an empty array.
            RequestBody requestBody = method == RequestMethod.GET ? null
                    : RequestBody.create(MediaType.parse("application/octet-stream"), body == null ? new byte[0] : body);
            request.method(method.name(), requestBody);
            // try-with-resources closes the response, so its body must be read into bytes inside
            // this block.
            try (Response response = OkConnectionFactory.getCachedClient().newCall(request.build()).execute()) {
                ResponseBody responseBody = response.body();
                return new Connection(response.code(), responseBody == null ? null : responseBody.bytes(), null);
            }
        } catch (Exception e) {
            DLog.e("Request failed: " + url, e);
            return new Connection(Connection.NETWORK_UNAVAILABLE, null, e);
        }
    }

    /** The url with each parameter appended to its query, URL-encoded. */
    public static String addQueryParameters(String url, Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return url;
        }
        StringBuilder result = new StringBuilder(url);
        // Keeps an existing query: "a?x=1" with {y=2} gives "a?x=1&y=2", and "a" gives "a?y=2".
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            result.append(separator).append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
            separator = '&';
        }
        return result.toString();
    }

    private static String encode(String s) {
        try {
            // A null key or value is sent empty, so k mapped to null gives "k=".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch cannot run.
            throw new AssertionError(e);
        }
    }
}
