/*
 * Shows one story as a vertical run of pages. It reads the story id from the intent, downloads and
 * parses the story on a background coroutine, and posts it into the story LiveData. Observers of
 * story size the grid, pick a starting page and fill the toolbar. Observers of selectedPage put a
 * fragment for the chosen page in the container, or, once the index passes the last page, open the
 * next story id from the intent's list or close. Subclasses supply getIntent and may override the
 * three fragment factories.
 */
package verticalVideo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.verticalvideo.R
import com.squareup.picasso.Picasso
import com.belravel.common.android.BuildConfig
import com.belravel.common.android.analytics.AnalyticsAction
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.xml.NodeFactory

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray

import verticalVideo.pageTypes.ImagePageFragment
import verticalVideo.pageTypes.NewsPageFragment
import verticalVideo.pageTypes.SinglePageFragment
import verticalVideo.pageTypes.VideoPageFragment

/**
 * Subclasses must implement getIntent, which turns a URL into the Intent used both by openUrl and
 * when moving on to the next story.
 */
abstract class VerticalVideoActivity : AppCompatActivity(R.layout.vertical_video_fragment) {

    val toolbar by lazy {
        findViewById<Toolbar>(R.id.toolbar)
    }

    val toolbarTitle by lazy {
        findViewById<TextView>(R.id.toolbar_title)
    }

    val toolbarIcon by lazy {
        findViewById<ImageView>(R.id.toolbar_icon)
    }

    val toolbarIconContainer by lazy {
        findViewById<ViewGroup>(R.id.toolbar_icon_parent)
    }

    val pagesRecycler by lazy {
        findViewById<RecyclerView>(R.id.pages)
    }

    val story = MutableLiveData<Story>()

    /**
     * selectedPage starts at 0, and it is shared with the adapter and every page fragment. A value
     * equal to or above the page count means the viewer has run past the last page.
     */
    val pages = MutableLiveData<ArrayList<VerticalVideoPageModel>>(ArrayList())
    val selectedPage = MutableLiveData<Int?>(0)

    /**
     * Parses the intent extra as a JSON array of story ids, with JSON nulls kept as empty strings,
     * so ["a",null] gives ["a",""]. It is null when the extra is missing or empty.
     */
    private val allStoryIds by lazy {
        val stringArray = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_AllSTORY_IDS)
        if (stringArray.isNullOrEmpty()) {
            null
        } else {
            val array = JSONArray(stringArray)
            return@lazy (0 until array.length()).map {
                if (!array.isNull(it)) array.getString(it) else ""
            }
        }
    }

    private val storyId by lazy { getStoryUUID(this) }

    /**
     * Runs on the IO dispatcher. A missing id or a response with no data closes the activity, and
     * debug builds throw instead. The result reaches the main thread only through postValue.
     */
    private fun fetchPages()  = GlobalScope.launch(Dispatchers.IO) {
         if (storyId == null) {
             if (BuildConfig.DEBUG) {
                 throw Exception("oh my")
             }

             finish()
             return@launch
         }

        val resp = ConnectionFactory.getConnection(
            "${VerticalVideoResolver.getBaseUrl(this@VerticalVideoActivity)}/$storyId",
            ConnectionFactory.RequestMethod.GET, byteArrayOf(), HashMap(), HashMap(), true, true, true
        )

        if (resp.data == null) {
            if (BuildConfig.DEBUG) {
                throw IOException("bad url failed to fetch: ${VerticalVideoResolver.getBaseUrl(this@VerticalVideoActivity)}/$storyId")
            }

            finish()
            return@launch
        }

        val stories = NodeFactory.nodeFromBytes(resp.data)!!
        // DefaultDuration comes from the MetaData node. If it is missing or empty the story uses
        // 5000, and a value of "3000" gives 3000.
        val frameDuration = stories.getChildWithName("MetaData")?.getTextForChild("DefaultDuration")

        val story = Story(stories, if(TextUtils.isEmpty(frameDuration)) 5000 else frameDuration!!.toInt())
        story.pages.forEach { it.prefetchVideos() }
        this@VerticalVideoActivity.story.postValue(story)
    }

    override fun onResume() {
        super.onResume()

        // A PAGE_VIEW action for this story id is sent on every resume, not only the first.
        AnalyticsManager.registerAction(
            AnalyticsAction(
                AnalyticsAction.ActionType.PAGE_VIEW,
                -1,
                "STORIES",
                storyId,
                "",
                ""
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A story with exactly one page is marked read on destroy. Longer stories are marked read
        // only when the viewer runs past the end, in the selectedPage observer.
        val pageSize = story.value?.pages?.size ?: 0

        if (pageSize == 1) {
            storyId?.let { VerticalVideoPageModel.setRead(this, it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar.menu.findItem(R.id.menu_share_dialog).icon.setTint(Color.WHITE)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_share_dialog) {
                // The share item does not share anything itself; it hands the press to the current
                // page fragment's onLongPress.
                currentFragment?.onLongPress()

                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }
        toolbar.setNavigationOnClickListener { finish() }

        if (intent.hasExtra(VerticalVideoResolver.QUERYPARAM_PAGE_UUID)) {
            val selectedPageId = intent.getStringExtra(VerticalVideoResolver.QUERYPARAM_PAGE_UUID)!!

            // Uses a one-shot observer. On the first non-null story it selects the page whose
            // isReadId matches the requested UUID and then removes itself. If no page matches, the
            // selection stays at 0.
            story.observeForever(object : Observer<Story?> {
                override fun onChanged(t: Story?) {
                    t ?: return
                    val foundIndex = t.pages.firstOrNull { it.isReadId == selectedPageId }

                    if (foundIndex != null) {
                        selectedPage.value = t.pages.indexOf(foundIndex)
                    }
                    story.removeObserver(this)
                }
            })
        }

        fetchPages()

        // The adapter gets the same LiveData objects, so it follows both story and page changes.
        pagesRecycler.adapter = VerticalVideoPagesAdapter(story, selectedPage)

        val manager = GridLayoutManager(this, 1, RecyclerView.VERTICAL, false)
        pagesRecycler.layoutManager = manager

        story.observe(this) { story ->
            selectedPage.value = selectedPage.value
            // The span count equals the number of pages, with 1 as the floor for an empty story.
            manager.spanCount = if (story.pages.isNotEmpty()) {
                story.pages.size
            } else {
                1
            }

            if (!intent.hasExtra(VerticalVideoResolver.QUERYPARAM_PAGE_UUID)) {
                if (story.pages.isNotEmpty()) {
                    GlobalScope.launch(Dispatchers.IO) {

                        // Jumps to the first unread page's index. If every page is read (newIndex
                        // equals size) or the first unread page is index 0, the selection is left
                        // alone. With pages 0 and 1 read and page 2 unread, it selects 2.
                        val newIndex = story.pages.firstOrNull { !it.getItemIsRead(this@VerticalVideoActivity) }?.index
                            ?: story.pages.size

                        if (newIndex == story.pages.size || newIndex == 0) {
                            return@launch
                        }

                        selectedPage.postValue(newIndex)
                    }
                }
            }

            story.title?.let { toolbarTitle.text = it }

            val thumbnailUrl = story.thumbnailUrl
            // An empty thumbnail URL is treated like null, and the icon container is hidden.
            val urlFound = if (thumbnailUrl != null && thumbnailUrl.isNotEmpty()) thumbnailUrl else null
            if (urlFound == null) {
                toolbarIconContainer.visibility = View.GONE
            } else {
                Picasso.get().load(urlFound).into(toolbarIcon)
            }
        }
        selectedPage.observe(this) { _ ->
            val pages = story.value?.pages
            if (pages != null && pages.isNotEmpty()) {
                // The size check separates showing a page from running past the end. The page is
                // then found by its index field, not by its position in the list.
                if (pages.size > selectedPage.value!!) {
                    val page = pages.firstOrNull { it.index == selectedPage.value }!!
                    // Progress is reset to 0 on every selection, including a re-selection of the
                    // same page.
                    page.progressMilis.value = 0
                    toolbar.menu.findItem(R.id.menu_share_dialog).icon.setTint(Color.WHITE)
                    toolbar.menu.findItem(R.id.menu_share_dialog)?.isVisible = page.social.isShareable

                    // Each known media type gets its own factory. Any other type throws in debug
                    // builds and falls back to an image fragment in release builds.
                    currentFragment = when (page.type) {
                        MediaItem.Type.VIDEO -> createNewVideoPageFragment(page, selectedPage, this@VerticalVideoActivity::openUrl)
                        MediaItem.Type.PHOTOS -> createNewImagePageFragment(page, selectedPage, this@VerticalVideoActivity::openUrl)
                        MediaItem.Type.NEWS -> createNewNewsPageFragment(page, selectedPage, this@VerticalVideoActivity::openUrl)
                        else -> {
                            if (BuildConfig.DEBUG) {
                                throw Exception("malformed page type:${page.type}")
                            }
                            createNewImagePageFragment(page, selectedPage, this@VerticalVideoActivity::openUrl)
                        }
                    }

                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragment_page_container,
                        currentFragment!!
                    ).commit()
                } else {
                    // Moves on to the next story in the id list. With ids [a,b,c] and storyId b,
                    // the index is 1 and the size is 3, so c opens. With storyId c, the index 2
                    // equals size-1, so the activity just finishes.
                    val index = allStoryIds?.indexOf(storyId) ?: -1

                    if (index != -1 && index != (allStoryIds?.size ?: 1) - 1) {
                        val url =
                            VerticalVideoResolver.makeYcUrl(allStoryIds!![index + 1], allStoryIds!!).toStringUrl()
                        startActivity(getIntent(url))
                        finish()
                    } else {
                        finish()
                    }

                    // Marks the story read after leaving it, whether or not a next story was
                    // started.
                    storyId?.let { VerticalVideoPageModel.setRead(this, it) }
                }
            }
        }
    }

    /**
     * Passed to every page fragment as its open callback. It starts the subclass's intent and
     * replaces the default transition with the vertical video animations.
     */
    fun openUrl(url: String) {
        startActivity(
            getIntent(url)
        )
        // add page transition
        overridePendingTransition(
            R.anim.vertical_video_enter_anim, R.anim.vertical_video_exit_anim
        )
    }

    abstract fun getIntent(url: String): Intent

    /**
     * Set by the selectedPage observer each time a page fragment is created. The share menu reads
     * it.
     */
    var currentFragment: SinglePageFragment? = null

    open fun createNewVideoPageFragment(page : VerticalVideoPageModel, selectedPageData : MutableLiveData<Int?>, openCallback : (String)->Unit): VideoPageFragment{
        return VideoPageFragment(page,selectedPageData,openCallback)
    }

    open fun createNewImagePageFragment(page : VerticalVideoPageModel, selectedPageData : MutableLiveData<Int?>, openCallback : (String)->Unit): ImagePageFragment {
        return ImagePageFragment(page,selectedPageData,openCallback)
    }
    open fun createNewNewsPageFragment(page : VerticalVideoPageModel, selectedPageData : MutableLiveData<Int?>, openCallback : (String)->Unit): NewsPageFragment {
        return NewsPageFragment(page,selectedPageData,openCallback)
    }

    companion object {
        /**
         * Returns null when the intent or its extras are missing, and fetchPages then finishes the
         * activity.
         */
        fun getStoryUUID(act: Activity): String? {
            return act.intent?.extras?.getString(VerticalVideoResolver.QUERYPARAM_uuid)
        }
    }
}
