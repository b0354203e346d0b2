/*
 * Binds one game entry of a schedule card in a list. bind reads the game item from the ShadowCard,
 * fills team codes, scores, date, venue, clock and header text, then sets view visibility by game
 * state and picks background colours by whether the game is live. It installs a card-wide click
 * action and inflates one view per item button, each with its own click handler and colours. The
 * update*Color overrides take colours passed in by the base holder and apply them to this layout's
 * own text views, live dot and separator.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.scores.data.Game.GameState
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

class CardScheduleD3SViewHolder(itemView: View) : BaseScoresViewHolder(itemView) {
    /**
     * Cleared and refilled on every bind that has buttons, and hidden when there are none.
     */
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)

    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val divider: TextView = itemView.findViewById(R.id.card_schedule_score_separator)
    /**
     * Shown and hidden together with buttonsContainer, and coloured with the card border colour.
     */
    private val dataButtonSeparator: View = itemView.findViewById(R.id.card_schedule_button_divider)
    private val homeTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_tricode)
    private val awayTeamTricode: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_tricode)
    private val competitionText: TextView = itemView.findViewById(R.id.card_schedule_competition_name)

    private val nonByeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    /**
     * Hidden in each of the three game states that showHideViewsForGameState handles; here it and
     * its texts only receive text colours.
     */
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val scoreContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_score_container)
    private val competitionContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_competition_container)

    private val byeweekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeweekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val finalState: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)
    private val date: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val pretime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val location: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeweekRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)

    private val liveContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_live_container)
    /**
     * Tinted with the card's primary tint colour through a colour filter.
     */
    private val liveIndicator: ImageView = itemView.findViewById(R.id.card_schedule_live_indicator_dot)
    override fun  bind(card: ShadowCard,) {
        super.bind(card)
        // With no card data the binding stops here, after the base bind, and the views keep their
        // current contents.
        card.data ?: return
        // Nothing below runs when Card.getGameScoresItem returns null for this card.
        Card.getGameScoresItem(card)?.let { item ->
            this.homeTeamTricode.text = item.home_team.triCode
            this.awayTeamTricode.text = item.away_team.triCode
            // A TBA game shows the literal "TBD" in place of its formatted date.
            if(item.isTBA){
                this.date.text = "TBD"
            }else{
                this.date.text = item.date_formatted_no_year
            }
            this.location.text = item.venue

            // The clock value is placed into the resource string through String.format.
            this.gameClock.text =  context.getString(com.lagalaxy.R.string.card_schedule_live_game_clock).format(item.clock)
            this.homeScore.text = item.home_team.score
            this.awayScore.text = item.away_team.score
            this.pretime.text = item.time_formatted
            this.finalState.text = item.gameState
            this.competitionText.text = item.scheduleHeader
            // The divider takes the primary text colour directly from the style, because
            // updateCardPrimaryTextColor does not cover it.
            this.divider.setTextColor(card.style.getCardPrimaryTextColor(context))

            val gameState = item.state
            // Visibility is switched before the state-dependent backgrounds below are applied.
            showHideViewsForGameState(gameState)

            // A live game's header uses the tertiary tint as its fill, and every other state uses
            // the primary tint.
            if (item.state == GameState.CURRENT) {
                competitionContainer.background = getStyledRectangleDrawable(
                    bg = GradientDrawable(),
                    bg_color = card.style.getCardTertiaryTintColor(context),
                    border_color= card.style.getCardTertiaryTintColor(context),
                    border_size = 0,
                    radius = 0
                )
            } else {
                competitionContainer.background = getStyledRectangleDrawable(
                    bg = GradientDrawable(),
                    bg_color = card.style.getCardPrimaryTintColor(context),
                    border_color= card.style.getCardTertiaryTintColor(context),
                    border_size = 0,
                    radius = 0
                )
            }

            // A non-empty clickthroughURL goes to the URL resolver, and nothing happens if
            // YCUrlResolver.get() returns null. Otherwise the game stats screen opens with this
            // game's id and a selected type of 3.
            setCardOnClickAction {
                if (!TextUtils.isEmpty(item.getCardData().clickthroughURL)) {
                    val ycUrlResolver = YCUrlResolver.get()
                    ycUrlResolver?.resolveUrl(item.getCardData().clickthroughURL, context)
                } else {
                    val intent = Intent(context, GameStatsTabActivity::class.java)
                    intent.putExtra("Game stats tab activity extra game id", item.game_id)
                    intent.putExtra("Game stats tab activity extra selected type", 3)
                    context.startActivity(intent)
                }
            }

            // A null or empty button list hides both the container and its separator.
            if (item.buttons != null && item.buttons.size > 0) {
                // The holder is reused for other cards, so without this the buttons from earlier
                // binds would pile up.
                buttonsContainer.removeAllViews()
                show(buttonsContainer)
                show(dataButtonSeparator)

                // Counts the buttons handled so far so that the last one can be recognised.
                var i = 0
                for (btn in item.buttons) {
                    // Inflated without attaching to the container, so it is added only once, by
                    // the addView call at the end of the loop.
                    val buttonLayout = LayoutInflater.from(context).inflate(com.lagalaxy.R.layout.card_schedule_new_button, buttonsContainer, false) as LinearLayout
                    // Zero width with weight 1 splits the container evenly between the buttons.
                    // For example, three buttons each get one third of the width.
                    buttonLayout.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

                    val buttonTitle = buttonLayout.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                    val buttonImage = buttonLayout.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                    val buttonSeperator = buttonLayout.findViewById<View>(com.lagalaxy.R.id.card_schedule_new_button_separator)
                    val dataButtImgTitleOpaqueRound = buttonLayout.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                    hide(buttonSeperator)

                    // Icon only, title only, or both icon and title
                    if (!btn.ImageURL.isNullOrBlank() && btn.title.isNullOrBlank()) {
                        show(buttonImage);
                        hide(buttonTitle)
                        // The !! cannot throw here because the branch condition already rules out
                        // a null ImageURL. The URL is trimmed before Picasso loads it.
                        Picasso.get().load(btn.ImageURL!!.trim()).into(buttonImage)
                    }else if (!btn.title.isNullOrBlank() && btn.ImageURL.isNullOrBlank()) {
                        hide(buttonImage)
                        show(buttonTitle)
                        buttonTitle.text = btn.title
                    }else if (!btn.ImageURL.isNullOrBlank()) {
                        show(buttonImage)
                        show(buttonTitle)
                        buttonTitle.text = btn.title
                        // Adds 5 dp of left padding to keep the title clear of the icon.
                        buttonTitle.setPadding(UiUtils.dpToPixels(5), 0, 0, 0)
                        Picasso.get().load(btn.ImageURL!!.trim()).into(buttonImage)
                    }

                    buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))

                    // Each button captures its own btn, so every listener opens that button's
                    // link: app links go through the resolver with PUSH_TOP, and other links open
                    // in WebActivity as a string URL.
                    buttonLayout.setOnClickListener {
                        if (btn.ycUrl.isYCLink()) {
                            val ycUrlResolver = YCUrlResolver.get()
                            ycUrlResolver?.resolveUrl(btn.ycUrl, context, URLResolver.LaunchType.PUSH_TOP)
                        } else {
                            val intent = Intent(context, WebActivity::class.java)
                            intent.putExtra("Web activity extra url", btn.ycUrl.toStringUrl())
                            context.startActivity(intent)
                        }
                    }

                    // On a live game the button uses secondary text over the tertiary tint.
                    // Otherwise it uses primary text over the card background. Both cases use a
                    // 1-pixel-size border in the border colour.
                    if (item.state == GameState.CURRENT) {
                        buttonTitle.setTextColor(card.style.getCardSecondaryTextColor(context))
                        dataButtImgTitleOpaqueRound.background = getStyledRectangleDrawable(
                            bg = GradientDrawable(),
                            bg_color = card.style.getCardTertiaryTintColor(context),
                            border_color= card.style.getCardBorderColor(context),
                            border_size = 1,
                            radius = 0
                        )
                    } else {
                        buttonTitle.setTextColor(card.style.getCardPrimaryTextColor(context))
                        dataButtImgTitleOpaqueRound.background = getStyledRectangleDrawable(
                            bg = GradientDrawable(),
                            bg_color = card.style.getCardBGColor(context),
                            border_color= card.style.getCardBorderColor(context),
                            border_size = 1,
                            radius = 0
                        )
                    }
                    buttonSeperator.setBackgroundColor(card.style.getCardBorderColor(context))
                    i+=1
                    // i equals the list size only on the last pass. For example, with two buttons
                    // the second pass sets i to 2.
                    if(i == item.buttons.size){
                        hide(buttonSeperator)
                    }

                    // Buttons are appended in list order, so the first one ends up leftmost in the
                    // container.
                    buttonsContainer.addView(buttonLayout)
                }
            } else {
                hide(buttonsContainer)
                hide(dataButtonSeparator)
            }
        }
    }

    /**
     * Called from bind with the item's state. The venue is always shown. FINAL shows the scores,
     * the final marker and the date; CURRENT shows the scores and the live block but hides the
     * date; PREVIEW hides the score block and shows the date and the pregame time. Any other state
     * changes only the venue and leaves all other views as they were.
     */
    fun showHideViewsForGameState(type: GameState) {
        show(location)
        when (type) {
            GameState.FINAL -> {
                show(awayScore)
                show(homeScore)
                show(finalState)
                show(scoreContainer)
                show(date)
                hide(byeweekContainer)
                show(nonByeweekContainer)
                hide(liveContainer)
                hide(pretime)
            }
            GameState.CURRENT -> {
                show(awayScore)
                show(homeScore)
                hide(finalState)
                show(liveContainer)
                hide(byeweekContainer)
                show(nonByeweekContainer)
                show(scoreContainer)
                hide(pretime)
                hide(date)
            }
            GameState.PREVIEW -> {
                hide(awayScore)
                hide(homeScore)
                show(date)
                hide(byeweekContainer)
                hide(finalState)
                show(nonByeweekContainer)
                hide(scoreContainer)
                hide(liveContainer)
                show(pretime)
            }
            else -> {

            }
        }
    }

    /**
     * Colours every plain text view except the divider, which bind colours, and the competition
     * name, which takes the tint text colour.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        date.setTextColor(color)
        pretime.setTextColor(color)
        finalState.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        homeTeamTricode.setTextColor(color)
        awayTeamTricode.setTextColor(color)
        byeweekRecord.setTextColor(color)
        byeweekText.setTextColor(color)
        location.setTextColor(color)
    }

    /**
     * The base holder applies the colour first, and the live dot image is then tinted to match.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        liveIndicator.setColorFilter(color)
    }

    /**
     * The competition name sits on a tinted header, so it takes the tint text colour rather than
     * the primary text colour.
     */
    override fun updateCardPrimaryTintTextColor(color: Int) {
        super.updateCardPrimaryTintTextColor(color)
        competitionText.setTextColor(color)
    }

    /**
     * After the base holder sets the card background and border, the button-row separator is given
     * the same border colour.
     */
    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int){
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
        dataButtonSeparator.setBackgroundColor(cardBorderColor)
    }
}
