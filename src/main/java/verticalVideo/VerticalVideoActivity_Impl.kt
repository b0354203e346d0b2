package verticalVideo

import android.content.Intent
import android.net.Uri
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

/** The app's vertical video screen: its links open as the app's link resolver opens them. */
open class VerticalVideoActivity_Impl : VerticalVideoActivity() {
    override fun getIntent(url: String): Intent =
        YCUrlResolver.get()?.resolveUrl(YCUrl(url), this, URLResolver.LaunchType.DO_NOT_LAUNCH)
            ?: Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
