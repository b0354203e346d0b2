package com.belravel.nba.mobile.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.VideoPlayerActivity;
import com.lagalaxy.R;

/**
 * Plays a media item: a video plays in a VideoView, other items (photos, articles) show their
 * page. Started with the "Media Activity extra path" extra instead, it shows the media page at
 * that path of the feed server.
 */
public class MediaActivity extends AppCompatActivity {
    public static final String EXTRA_MEDIA_ITEM = "Media Activity extra media item";
    public static final String EXTRA_PATH = "Media Activity extra path";
    public static final String EXTRA_ANALYTICS_MAJOR = "Media Activity extra analytics major res";

    /** Videos from live cameras play in the MediaPlayer-based test player. */
    public static boolean MP_VIDEO = false;

    /** Opens the item: a yc:// item through the app's link resolver, any other here. */
    public static void playMediaItem(Activity activity, MediaItem item, String analyticsMajor) {
        YCUrl link = new YCUrl(item.url);
        if (link.isYCLink()) {
            YCUrlResolver.get().resolveUrl(link, activity);
        } else {
            activity.startActivity(getIntentToPlayMediaItem(activity, item, analyticsMajor));
        }
    }

    public static Intent getIntentToPlayMediaItem(Context context, MediaItem item, String analyticsMajor) {
        return new Intent(context, MediaActivity.class)
                .putExtra(EXTRA_MEDIA_ITEM, item)
                .putExtra(EXTRA_ANALYTICS_MAJOR, analyticsMajor);
    }

    /** Why carrier-exclusive media does not play on this device's carrier. */
    public static String getCarrierMessage(Context context) {
        return context.getString(R.string.media_carrier_message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
        if (item != null && item.type == MediaItem.Type.VIDEO) {
            setTitle(item.title);
            VideoPlayerActivity.showVideo(this, item.url);
            return;
        }
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        if (item != null) {
            setTitle(item.title);
            page.loadUrl(item.url);
        } else if (getIntent().hasExtra(EXTRA_PATH)) {
            page.loadUrl(BaseConfig.urlWithPath(getIntent().getStringExtra(EXTRA_PATH)));
        }
    }
}
