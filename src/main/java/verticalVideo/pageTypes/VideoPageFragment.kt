/*
 * Adds a playing video to the base page. The still and title are bound first, then showPage
 * reveals the VideoView and starts the page's Url.
 */
package verticalVideo.pageTypes

import android.net.Uri
import android.view.View
import android.widget.VideoView
import androidx.lifecycle.MutableLiveData
import com.example.verticalvideo.R
import verticalVideo.VerticalVideoPageModel

/** A video page: its video (Url) plays over its still. */
open class VideoPageFragment(page: VerticalVideoPageModel, selectedPage: MutableLiveData<Int?>, openCallback: (String) -> Unit) :
    SinglePageFragment(page, selectedPage, openCallback) {

    /**
     * Playback starts as the view is created. When the page ends is still decided by the base
     * fragment's timer, whatever the video's length.
     */
    override fun showPage(view: View) {
        val video = view.findViewById<VideoView>(R.id.page_video)
        video.visibility = View.VISIBLE
        video.setVideoURI(Uri.parse(page.url))
        video.start()
    }
}
