package verticalVideo

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.xml.Node
import com.squareup.picasso.Picasso

/**
 * A page of a story: a Page element read as a media item (its Type VIDEO, PHOTOS or NEWS, Id,
 * Title, Url, ThumbUrl, Social...) with its Duration in milliseconds, its index in the story and
 * how long it has played. Pages and stories count as read once shown to their end; that is kept
 * on the device and announced by a broadcast.
 */
class VerticalVideoPageModel(node: Node, val index: Int, defaultDuration: Int) : MediaItem(node) {
    val duration = node.getIntAttributeWithName("Duration", defaultDuration)
    val isReadId: String = id ?: index.toString()
    val progressMilis = MutableLiveData(0)

    fun getItemIsRead(context: Context) = isRead(context, isReadId)

    /** Warms the image cache with the still that a video page shows while its video starts. */
    fun prefetchVideos() {
        if (type == Type.VIDEO && !thumbUrl.isNullOrEmpty()) {
            Picasso.get().load(thumbUrl).fetch()
        }
    }

    companion object {
        private const val PREFERENCES = "vertical video read"

        @JvmStatic
        fun isReadBroadcastAction() = "verticalVideo.ITEM_READ"

        @JvmStatic
        fun isRead(context: Context, id: String) =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(id, false)

        @JvmStatic
        fun setRead(context: Context, id: String) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(id, true).apply()
            context.sendBroadcast(Intent(isReadBroadcastAction()).setPackage(context.packageName))
        }
    }
}
