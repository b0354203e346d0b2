package verticalVideo

import android.content.Context
import android.content.Intent
import com.belravel.common.android.util.YCUrl
import com.belravel.common.integration.util.URLResolver
import com.example.verticalvideo.R
import org.json.JSONArray

/**
 * Opens stories, yc://feature/STORIES/?uuid=<story>[&pageUuid=<page>][&allStoryIds=<JSON array>],
 * in the app's vertical video screen, with the link's parameters as its extras.
 */
class VerticalVideoResolver(private val activityClass: Class<out VerticalVideoActivity>) : URLResolver() {

    override fun getFeatures() = arrayOf(FEATURE)

    override fun resolveUrl(url: YCUrl, context: Context, launchType: LaunchType): Intent? {
        val intent = Intent(context, activityClass)
        url.queryParameterToValueMap.forEach { (key, value) -> intent.putExtra(key, value) }
        return launch(intent, context, launchType)
    }

    companion object {
        const val FEATURE = "STORIES"
        const val QUERYPARAM_uuid = "uuid"
        const val QUERYPARAM_PAGE_UUID = "pageUuid"
        const val QUERYPARAM_AllSTORY_IDS = "allStoryIds"

        /** Where stories are loaded from: a story is at this address, a slash, and its id. */
        @JvmStatic
        fun getBaseUrl(context: Context): String = context.getString(R.string.vertical_video_url)

        /** The link of a story, with the ids of the stories that follow it in order. */
        @JvmStatic
        fun makeYcUrl(storyId: String, allStoryIds: List<String>): YCUrl {
            val url = YCUrl("yc://feature/$FEATURE/")
            url.queryParameterToValueMap[QUERYPARAM_uuid] = storyId
            url.queryParameterToValueMap[QUERYPARAM_AllSTORY_IDS] = JSONArray(allStoryIds).toString()
            return url
        }
    }
}
