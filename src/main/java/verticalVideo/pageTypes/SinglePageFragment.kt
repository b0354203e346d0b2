package verticalVideo.pageTypes

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.belravel.nba.mobile.social.ShareLauncher
import com.example.verticalvideo.R
import com.squareup.picasso.Picasso
import verticalVideo.VerticalVideoPageModel

/**
 * A page of a story on screen: its still and title, and what its kind adds ([showPage]). It plays
 * for the page's duration, its progress kept in the page; then, or on a tap, the page counts as
 * read and the next page is selected. A long press shares the page.
 */
abstract class SinglePageFragment(
    val page: VerticalVideoPageModel,
    private val selectedPage: MutableLiveData<Int?>,
    protected val openCallback: (String) -> Unit
) : Fragment(R.layout.vertical_video_page) {

    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            val played = (page.progressMilis.value ?: 0) + TICK_MILLIS
            page.progressMilis.value = played
            if (played >= page.duration) next() else handler.postDelayed(this, TICK_MILLIS.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.page_title).text = page.title
        if (!page.thumbUrl.isNullOrEmpty()) {
            Picasso.get().load(page.thumbUrl).into(view.findViewById<ImageView>(R.id.page_image))
        }
        view.setOnClickListener { next() }
        view.setOnLongClickListener {
            onLongPress()
            true
        }
        showPage(view)
    }

    /** Shows what the page's kind adds to its still and title. */
    protected open fun showPage(view: View) {}

    override fun onResume() {
        super.onResume()
        handler.postDelayed(tick, TICK_MILLIS.toLong())
    }

    override fun onPause() {
        handler.removeCallbacks(tick)
        super.onPause()
    }

    private fun next() {
        handler.removeCallbacks(tick)
        VerticalVideoPageModel.setRead(requireContext(), page.isReadId)
        selectedPage.value = page.index + 1
    }

    /** Shares the page, when it can be shared. */
    fun onLongPress() {
        if (page.social?.isShareable == true) {
            ShareLauncher(requireActivity(), "STORIES", page.id).apply { setShareData(page) }.systemShare()
        }
    }

    private companion object {
        const val TICK_MILLIS = 100
    }
}
