package verticalVideo

import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

/**
 * The story's progress, one bar per page: full for the pages before the selected one, empty for
 * those after it, filling as the selected page plays.
 */
class VerticalVideoPagesAdapter(private val story: MutableLiveData<Story>, private val selectedPage: MutableLiveData<Int?>) :
    RecyclerView.Adapter<VerticalVideoPagesAdapter.Holder>() {

    class Holder(val bar: ProgressBar) : RecyclerView.ViewHolder(bar)

    init {
        story.observeForever { loaded ->
            // a payload rebinds the bar in place, without a change animation
            loaded.pages.forEach { page -> page.progressMilis.observeForever { notifyItemChanged(page.index, page) } }
            notifyDataSetChanged()
        }
        selectedPage.observeForever { notifyDataSetChanged() }
    }

    override fun getItemCount() = story.value?.pages?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val bar = ProgressBar(parent.context, null, android.R.attr.progressBarStyleHorizontal)
        bar.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        bar.max = FULL
        return Holder(bar)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val page = story.value!!.pages[position]
        val selected = selectedPage.value ?: 0
        holder.bar.progress = when {
            position < selected -> FULL
            position > selected -> 0
            else -> (FULL.toLong() * (page.progressMilis.value ?: 0) / page.duration.coerceAtLeast(1)).toInt()
        }
    }

    private companion object {
        const val FULL = 1000
    }
}
