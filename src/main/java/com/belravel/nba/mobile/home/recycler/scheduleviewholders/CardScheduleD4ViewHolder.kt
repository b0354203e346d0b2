/*
 * Binds a schedule card's game to a row of views: team names, records, scores, date, venue, clock,
 * a competition icon, a bye-week panel and a row of link buttons. bind calls super.bind first,
 * resolves the schedule item, maps "team" and "opponent" onto home and away sides, fills text and
 * images, then calls showHideViewsForGameState to pick which views show for the game type, and
 * last rebuilds the buttons. The two color overrides split the text views into a primary group and
 * the venue alone as secondary.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.schedule.data.ScheduleGame
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.web.WebActivity
import com.belravel.nba.mobileapp.R

class CardScheduleD4ViewHolder(itemView: View) : BaseScheduleViewHolder(itemView) {
    private val buttonsContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_buttons_container)

    private val gameClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)
    private val gameInfo: TextView = itemView.findViewById(R.id.card_schedule_new_info)
    private val gameRound: TextView = itemView.findViewById(R.id.card_schedule_new_round_info)
    private val homeScore: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_score)
    private val awayScore: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_score)
    private val homeTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_name)
    private val awayTeamName: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_name)
    private val byeweekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_bye_week_container)
    private val nonByeWeekContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_non_bye_week_container)
    private val byeWeekLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_bye_week_logo)
    private val byeWeekText: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_text)
    private val homeTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_home_team_record)
    private val awayTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_away_team_record)
    private val finalStateIndicator: TextView = itemView.findViewById(R.id.card_schedule_new_final_indicator)

    private val gameDate: TextView = itemView.findViewById(R.id.card_schedule_new_date)
    private val gameTime: TextView = itemView.findViewById(R.id.card_schedule_new_pregame_time)
    private val gameVenue: TextView = itemView.findViewById(R.id.card_schedule_new_venue)
    private val byeWeekTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_new_bye_week_record)
    private val gameCompetition: ImageView = itemView.findViewById(R.id.card_schedule_new_competition_icon)

    /**
     * When card.data is null or no schedule item is resolved, nothing below runs, so the views
     * keep whatever they last showed.
     */
    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data != null) {
            val scheduleItem = Card.getScheduleItem(card)

            if (scheduleItem != null) {

                // The bye-week logo is keyed by the item's own team, never the opponent: logoId
                // when non-empty, otherwise tricode.
                var logoid = if (!TextUtils.isEmpty(scheduleItem.team.logoId)) {
                    scheduleItem.team.logoId
                }else {
                    scheduleItem.team.tricode
                }

                // The home flag says whether the item's team plays at home; with home = true the
                // team's record goes to the home side and the opponent's to the away side, and
                // with home = false they swap.
                val homeRecord: String = if (scheduleItem.home) scheduleItem.team.record else scheduleItem.opponent.record
                val awayRecord: String = if (scheduleItem.home) scheduleItem.opponent.record else scheduleItem.team.record

                // These locals share names with the fields, so the assignments below need the
                // "this." prefix to reach the TextViews.
                var homeTeamName: String = if (scheduleItem.home) scheduleItem.team.name else scheduleItem.opponent.name
                var awayTeamName: String = if (scheduleItem.home) scheduleItem.opponent.name else scheduleItem.team.name

                // Each field is cleared when the new value is empty, so a recycled holder shows no
                // text left from the previous row when a record or name is blank.
                if (!TextUtils.isEmpty(homeRecord))
                    this.homeTeamRecord.text = homeRecord
                else this.homeTeamRecord.text = ""

                if (!TextUtils.isEmpty(awayRecord))
                    this.awayTeamRecord.text = awayRecord
                else this.awayTeamRecord.text = ""

                if (!TextUtils.isEmpty(homeTeamName))
                    this.homeTeamName.text = homeTeamName
                else this.homeTeamName.text = ""

                if (!TextUtils.isEmpty(awayTeamName))
                    this.awayTeamName.text = awayTeamName
                else this.awayTeamName.text = ""

                // These values are set as given, with no empty check, and are shown or hidden
                // later by game type.
                this.gameDate.text = scheduleItem.date_formatted_no_year
                this.gameVenue.text = scheduleItem.venue
                this.gameClock.text = scheduleItem.clock

                this.homeScore.text = scheduleItem.home_score
                this.awayScore.text = scheduleItem.away_score
                this.gameTime.text = scheduleItem.time_formatted

                // The icon is shown only for a non-empty URL; noPlaceholder leaves the current
                // drawable in place until Picasso delivers the new image.
                if(!TextUtils.isEmpty(scheduleItem.competitionLogoUrl)){
                    show(gameCompetition)
                    Picasso.get()
                        .load(scheduleItem.competitionLogoUrl)
                        .noPlaceholder()
                        .into(gameCompetition)
                }else{
                    hide(gameCompetition)
                }

                // Only bye rows touch the logo and record here; for other types these views keep
                // old content, but their container is hidden by showHideViewsForGameState.
                if(scheduleItem.type == ScheduleGame.Type.BYE){

                    // The logo is loaded only for a non-blank URL; otherwise any pending load is
                    // cancelled and byeWeekLogo is cleared.
                    if(!LogoFactory.logoUrl(logoid, LogoFactory.BackgroundType.LIGHT).isNullOrBlank()){
                        Picasso.get()
                            .load(LogoFactory.logoUrl(logoid, LogoFactory.BackgroundType.LIGHT).trim())
                            .noPlaceholder()
                            .into(byeWeekLogo)
                    } else {
                        Picasso.get().cancelRequest(byeWeekLogo)
                        byeWeekLogo.setImageDrawable(null)
                    }

                    // The record view is shown when the record is non-empty and hidden otherwise.
                    if(scheduleItem.team.record.length > 0){
                        byeWeekTeamRecord.text = scheduleItem.team.record
                        show(byeWeekTeamRecord)
                    } else {
                        hide(byeWeekTeamRecord)
                    }
                }

                // Runs for every type, after all text is set; types outside the four handled cases
                // leave visibility as the previous bind left it, apart from gameInfo and
                // gameVenue.
                showHideViewsForGameState(scheduleItem.type)

                // The container is emptied and every button inflated anew on each bind, so
                // rebinding a recycled holder does not stack buttons; with a null or empty list
                // the container is only hidden.
                if (scheduleItem.buttons != null && scheduleItem.buttons.size > 0) {
                    buttonsContainer.removeAllViews()
                    show(buttonsContainer)
                    for (button in scheduleItem.buttons) {

                        val buttonLayout = LayoutInflater.from(context)
                            .inflate(
                                com.lagalaxy.R.layout.card_schedule_new_button,
                                buttonsContainer,
                                false
                            ) as LinearLayout

                        // Zero width with weight 1 gives each button an equal share of the row
                        // when the container lays its children out horizontally; for example, two
                        // buttons each get half the width, minus 12dp of margin on both sides.
                        val innerLayoutParams = LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1f
                        )

                        innerLayoutParams.setMargins(
                            UiUtils.dpToPixels(12),
                            0,
                            UiUtils.dpToPixels(12),
                            0
                        )

                        buttonLayout.layoutParams = innerLayoutParams

                        val buttonTitle =
                            buttonLayout.findViewById<TextView>(com.lagalaxy.R.id.card_schedule_new_button_title)
                        val buttonImage =
                            buttonLayout.findViewById<ImageView>(com.lagalaxy.R.id.card_schedule_new_button_image)
                        val buttonSeparator =
                            buttonLayout.findViewById<View>(com.lagalaxy.R.id.card_schedule_new_button_separator)
                        val buttonInnerLayout =
                            buttonLayout.findViewById<ViewGroup>(com.lagalaxy.R.id.card_schedule_new_button_holder)

                        // The separator is hidden for every button.
                        hide(buttonSeparator)

                        // Three cases: image URL only shows just the image; title only shows just
                        // white title text; anything else, including both present or both blank,
                        // shows both views, pads the title 5dp on the left and loads the image
                        // only when its URL is non-blank.
                        if (!button.imageUrl.isNullOrBlank() && button.Title.isNullOrBlank()){
                            show(buttonImage)
                            hide(buttonTitle)

                            Picasso.get()
                                .load(button.imageUrl.trim())
                                .into(buttonImage)

                        }else if (!button.Title.isNullOrBlank() && button.imageUrl.isNullOrBlank()){
                            hide(buttonImage)
                            show(buttonTitle)

                            buttonTitle.text = button.Title
                            buttonTitle.setTextColor(Color.WHITE)

                        }else{
                            show(buttonImage)
                            show(buttonTitle)

                            buttonTitle.text = button.Title
                            buttonTitle.setPadding(UiUtils.dpToPixels(5),0, 0, 0)
                            buttonTitle.setTextColor(Color.WHITE)

                            if (!button.imageUrl.isNullOrBlank()) {
                                Picasso.get()
                                    .load(button.imageUrl.trim())
                                    .into(buttonImage)
                            }
                        }

                        // A link that isYCLink accepts goes to the resolver with PUSH_TOP, and
                        // nothing happens if YCUrlResolver.get() returns null; any other link
                        // opens WebActivity with toStringUrl() under the "Web activity extra url"
                        // extra.
                        buttonLayout.setOnClickListener {
                            if (button.ycUrl.isYCLink()) {
                                (YCUrlResolver.get())?.resolveUrl(
                                    button.ycUrl,
                                    context,
                                    URLResolver.LaunchType.PUSH_TOP
                                )
                            } else {
                                val webIntent: Intent = Intent(
                                    context,
                                    WebActivity::class.java
                                )
                                webIntent.putExtra("Web activity extra url", button.ycUrl.toStringUrl())
                                context.startActivity(webIntent)
                            }
                        }

                        // The same style color from the card is passed for both color arguments,
                        // with thickness 1 and corner 5, so each button shares the card's button
                        // color.
                        buttonInnerLayout.background =
                            GradientDrawable().getStyledRectangleDrawable(
                                card.style.getCardButtonBGColor(
                                    context
                                ),
                                card.style.getCardButtonBGColor(
                                    context
                                ),
                                thickness = 1,
                                corner = 5
                            )
                        // Padding of 10dp on every side is applied after the background is set.
                        buttonInnerLayout.setPadding(UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10), UiUtils.dpToPixels(10))
                        buttonsContainer.addView(buttonLayout)
                    }
                } else hide(buttonsContainer)
            }
        }
    }

    /**
     * Toggle the views' visibility based on the game state.
     *
     * @param type The schedule game type.
     */
    fun showHideViewsForGameState(type: ScheduleGame.Type){
        // Both are shown first on every call because the BYE case hides gameInfo; without this a
        // recycled holder moving from a bye row to a game row would keep gameInfo hidden.
        show(gameInfo)
        show(gameVenue)

        // Each case touches only the views it lists. SCHEDULED and FINAL both show the date, while
        // CURRENT shows the clock and hides the date and time; only FINAL shows the final
        // indicator.
        when(type){
            /*
             * 1. scheduled
             * shows pregame:
             * team names and team records, time and date of the game
             * hides: live state clock, home and away scores, final indicator
             */
            ScheduleGame.Type.SCHEDULED -> {
                hide(awayScore)
                hide(homeScore)

                show(awayTeamRecord)
                show(homeTeamRecord)
                show(gameDate)

                hide(byeweekContainer)
                show(nonByeWeekContainer)

                hide(gameClock)
                hide(finalStateIndicator)
                show((gameTime))
                // gameInfo's label differs by case: preview here, recap for FINAL and match_center
                // for CURRENT; BYE sets no label and hides the view.
                gameInfo.text = context.getString(com.lagalaxy.R.string.preview)

            }

            /*
             * 2. post game:
             * shows: home and away teams final scores, final indicator and calendar date
             * hides: records, clock and game time
             */
            ScheduleGame.Type.FINAL -> {
                hide(awayTeamRecord)
                hide(homeTeamRecord)

                show(awayScore)
                show(homeScore)

                gameInfo.text = context.getString(com.lagalaxy.R.string.recap)

                show(finalStateIndicator)
                show(gameDate)

                hide(byeweekContainer)
                show(nonByeWeekContainer)

                hide(gameClock)
                hide(gameTime)
            }

            /*
             * 3. bye week:
             * shows: bye week layout
             * hides: schedule layout
             */
            ScheduleGame.Type.BYE -> {
                // Only the two containers and three standalone views change here, so records,
                // scores, the clock and the final indicator keep their last state while their
                // container stays hidden.
                show(byeweekContainer)
                hide(nonByeWeekContainer)
                hide(gameInfo)
                hide(gameDate)
                hide(gameTime)
            }

            /*
             * 4. current game
             * shows: clock, team scores
             * hides: records, final indicator, game time and calendar date
             */
            ScheduleGame.Type.CURRENT -> {
                hide(awayTeamRecord)
                hide(homeTeamRecord)
                show(awayScore)
                show(homeScore)

                gameInfo.text = context.getString(com.lagalaxy.R.string.match_center)
                hide(finalStateIndicator)
                show(gameClock)

                hide(byeweekContainer)
                show(nonByeWeekContainer)
                hide(gameTime)
                hide(gameDate)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The primary color goes to every text view the holder owns except gameVenue, including the
     * bye-week text and record.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        gameDate.setTextColor(color)
        gameTime.setTextColor(color)
        finalStateIndicator.setTextColor(color)
        awayScore.setTextColor(color)
        homeScore.setTextColor(color)
        gameClock.setTextColor(color)
        awayTeamRecord.setTextColor(color)
        homeTeamRecord.setTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        gameInfo.setTextColor(color)
        byeWeekTeamRecord.setTextColor(color)
        byeWeekText.setTextColor(color)
    }

    /**
     * gameVenue is the only view that takes the secondary color.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        gameVenue.setTextColor(color)
    }
}
