package verticalVideo.pageTypes

import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.example.verticalvideo.R
import verticalVideo.VerticalVideoPageModel

/** A news page: its still and headline, and a link that opens the article (Url). */
open class NewsPageFragment(page: VerticalVideoPageModel, selectedPage: MutableLiveData<Int?>, openCallback: (String) -> Unit) :
    SinglePageFragment(page, selectedPage, openCallback) {

    override fun showPage(view: View) {
        val link = view.findViewById<TextView>(R.id.page_link)
        link.visibility = View.VISIBLE
        link.setOnClickListener { openCallback(page.url) }
    }
}
