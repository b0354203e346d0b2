/*
 * The file's address comes from the link's url parameter, and the saved file is named after that
 * address's last path segment. resolveUrl returns null on every path, since the download manager
 * does the work.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

/**
 * {@code yc://action/DOWNLOAD_FILE/?url=...}: downloads the file to the device's Downloads folder
 * through the system's download manager, which shows its progress; no screen opens.
 */
public class DownloadFileResolver extends URLResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"DOWNLOAD_FILE"};
    }

    @Override
    public Intent resolveUrl(YCUrl url, Context context, LaunchType launchType) {
        String file = url.getQueryParameter("url");
        // Nothing is queued when the url parameter is absent or when the launch type is
        // DO_NOT_LAUNCH.
        if (file != null && launchType != LaunchType.DO_NOT_LAUNCH) {
            Uri uri = Uri.parse(file);
            String name = uri.getLastPathSegment();
            // The last path segment is null when the address has no path. guessFileName then
            // derives a name from the whole address instead.
            if (name == null) {
                name = URLUtil.guessFileName(file, null, null);
            }
            // The notification stays visible after the download completes.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
        return null;
    }
}
