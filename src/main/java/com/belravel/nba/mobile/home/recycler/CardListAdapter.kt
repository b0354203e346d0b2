/*
 * Picks a view holder for each card by its type and fetches extra data for the cards that ask for
 * it. getItemViewType turns a card's type into its index in TYPES, and onCreateViewHolder turns
 * that index back into a holder and a layout. Holders that need more data get the adapter as their
 * loader and call loadDataFor from bind. loadDataFor fetches on a background thread, then on the
 * main thread stores the parsed node on the card and rebinds its row, while the requested set
 * limits each card to one fetch.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23BViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAppVersionG54ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo.MediaF50ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo.MediaF51ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo.MediaF52ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD24BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD24ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD25ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD30ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD3BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD3ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD4ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleH10ViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.CardScheduleD24SViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.CardScheduleD25SViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.CardScheduleD3SViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersF25ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE14ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG28ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF38ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF5BViewHolder
import com.lagalaxy.R

/**
 * The cards of a card list, each shown by the view holder of its type: a card of Type "D24" by
 * CardScheduleD24ViewHolder, and so on. It loads what a card's data names by Url (relative to
 * base_url), once per card, and binds the card again when it arrives.
 */
class CardListAdapter(context: Context, private val cards: List<ShadowCard>) :
    RecyclerView.Adapter<BaseViewHolder>(), RecyclerViewDataLoader, MiscDataProvider {

    /**
     * Read once when the adapter is made; a relative data path is joined to it by plain string
     * concatenation, with no slash added or removed.
     */
    private val baseUrl = context.getString(R.string.base_url)
    /**
     * Cards whose data has been asked for; entries are never removed, so a card whose load failed
     * is not fetched again when it is rebound.
     */
    private val requested = HashSet<ShadowCard>()
    /**
     * Posts fetch results to the main looper, so the card is changed and notifyItemChanged is
     * called on the UI thread.
     */
    private val main = Handler(Looper.getMainLooper())

    override fun getItemCount() = cards.size

    /**
     * cards() keeps only types in TYPES, so this index is never -1; for example, "D24" gives view
     * type 2.
     */
    override fun getItemViewType(position: Int) = TYPES.indexOf(cards[position].type)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        fun view(layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // Every entry of TYPES but "F52" is matched by name, so "F52" and any type added to TYPES
        // without its own branch fall to MediaF52ViewHolder.
        return when (TYPES[viewType]) {
            "E23" -> CardCountdownE23ViewHolder(view(R.layout.card_countdown))
            "E23B" -> CardCountdownE23BViewHolder(view(R.layout.card_countdown))
            "D24" -> CardScheduleD24ViewHolder(view(R.layout.card_schedule))
            "D24B" -> CardScheduleD24BViewHolder(view(R.layout.card_schedule), this)
            "D24S" -> CardScheduleD24SViewHolder(view(R.layout.card_schedule))
            "D25" -> CardScheduleD25ViewHolder(view(R.layout.card_schedule))
            "D25S" -> CardScheduleD25SViewHolder(view(R.layout.card_schedule))
            "D3" -> CardScheduleD3ViewHolder(view(R.layout.card_schedule_d3))
            "D3B" -> CardScheduleD3BViewHolder(view(R.layout.card_schedule_d3), this)
            "D3S" -> CardScheduleD3SViewHolder(view(R.layout.card_schedule_d3))
            "D30" -> CardScheduleD30ViewHolder(view(R.layout.card_schedule_d30), this)
            "D4" -> CardScheduleD4ViewHolder(view(R.layout.card_schedule_d4))
            "H10" -> ScheduleH10ViewHolder(view(R.layout.card_schedule_h10))
            "F25" -> CardLeadersF25ViewHolder(view(R.layout.card_leaders_f25), this)
            "E14" -> CardStatsE14ViewHolder(view(R.layout.card_stats_e14), this)
            "G28" -> CardStatsG28ViewHolder(view(R.layout.card_stats_g28), this)
            "F38" -> CardTeamStatsF38ViewHolder(view(R.layout.card_team_stats_f38), this)
            "F5B" -> CardTeamStatsF5BViewHolder(view(R.layout.card_team_stats_f5b), this)
            "G54" -> CardAppVersionG54ViewHolder(view(R.layout.card_app_version_g54))
            "F50" -> MediaF50ViewHolder(parent, this)
            "F51" -> MediaF51ViewHolder(parent, this)
            else -> MediaF52ViewHolder(parent, this)
        }
    }

    /**
     * Rows are also rebound here after their data arrives, through notifyItemChanged.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(cards[position])

    override fun loadDataFor(card: ShadowCard, position: Int) {
        val path = card.dataUrl
        // Cards with no data Url are skipped; add returns false for a card already asked for, so a
        // rebind during or after its load makes no second request.
        if (path.isNullOrEmpty() || !requested.add(card)) {
            return
        }
        // An http or https Url, matched case-insensitively, is used as it is; anything else is
        // treated as relative to base_url.
        val url = if (path.matches(Regex("(?i)https?://.*"))) path else baseUrl + path
        // The connection call blocks, so each card gets its own thread, which keeps a reference to
        // the adapter until it ends.
        Thread {
            val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true)
            // A failed response leaves node null, which is logged with the response code.
            val node = if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
            main.post {
                if (node == null) {
                    DLog.e("Could not load the data of card ${card.id} from $url: ${connection.code}")
                } else {
                    card.loadedData = node
                    // The row is found from the list when the data arrives, not from the position
                    // passed in.
                    notifyItemChanged(cards.indexOf(card))
                }
            }
        }.start()
    }

    /**
     * The order of TYPES fixes the view type numbers.
     */
    companion object {
        /** The card types, each named after the view holder that shows it. */
        @JvmField
        val TYPES = listOf("E23", "E23B", "D24", "D24B", "D24S", "D25", "D25S", "D3", "D3B", "D3S", "D30", "D4", "H10",
            "F25", "E14", "G28", "F38", "F5B", "G54", "F50", "F51", "F52")

        /** The Card elements of a card list feed that have a type this list shows, in order. */
        @JvmStatic
        fun cards(feed: Node): List<ShadowCard> =
            feed.getChildrenWithName("Card").map { ShadowCard(it) }.filter { it.type in TYPES }
    }
}
