/*
 * Binds a home card that counts down to a game's timestamp, showing days, hours, minutes and
 * seconds in separate boxes, with an optional sponsor logo. bind sets the logo, fonts and
 * captions, then cancels any timer left from an earlier bind. It then parses the card's game stats
 * timestamp and passes the date to startCountdown. That method writes the starting values and runs
 * a one-second CountDownTimer that steps them down. The running timer is the only state kept
 * between binds, so it must be cancelled before a new one is stored.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.common.android.util.FontService
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R
import java.util.Calendar
import java.util.Date

class CardCountdownE23BViewHolder(itemView: View) : BaseViewHolder(itemView) {

    /** Container */
    private val cardCountdownContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_container)
    /** Day label */
    private val countdownDayLabel: TextView = itemView.findViewById(R.id.card_countdown_day_label)
    /** Day value text */
    internal val countdownDayValue: TextView = itemView.findViewById(R.id.card_countdown_day_value)
    /** Day box container */
    private val countdownDayContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_day_container)
    /** Hour label */
    private val countdownHourLabel: TextView = itemView.findViewById(R.id.card_countdown_hour_label)
    /** Hour value text */
    internal val countdownHourValue: TextView = itemView.findViewById(R.id.card_countdown_hour_value)
    /** Hour box container */
    private val countdownHourContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_hour_container)
    /** Min label */
    private val countdownMinuteLabel: TextView = itemView.findViewById(R.id.card_countdown_minute_label)
    /** Min value text */
    internal val countdownMinuteValue: TextView = itemView.findViewById(R.id.card_countdown_minute_value)
    /** Min box container */
    private val countdownMinuteContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_minute_container)
    /** Second label */
    private val countdownSecondLabel: TextView = itemView.findViewById(R.id.card_countdown_second_label)
    /** Second value text */
    internal val countdownSecondValue: TextView = itemView.findViewById(R.id.card_countdown_second_value)
    /** Second box container */
    private val countdownSecondContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_second_container)
    /** Sponsor image */
    private val sponsorImage: ImageView = itemView.findViewById(R.id.card_countdown_sponsor_image)
    /** Sponsor label */
    private val sponsorLabel: TextView = itemView.findViewById(R.id.card_countdown_sponsor_label)
    /** Running countdown timer, if any */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Order matters here: the logo, fonts and captions come first, then the countdown values, and
     * styling last, so styling runs on both the success and the error path.
     */
    override fun bind(card: ShadowCard) {
        // Sponsor image
        card.style.sponsorLogoUrl?.takeIf { it.isNotBlank() }?.let {
            // A null or blank URL skips this branch and hides the image. The URL is trimmed before
            // Picasso loads it, so surrounding whitespace does not reach the request.
            Picasso.get().load(it.trim()).into(sponsorImage)
            sponsorImage.show()
        } ?: run {
            sponsorImage.hide()
        }

        // The custom font is applied only when the style asks for it; otherwise the views'
        // typefaces are not touched here.
        if (card.style.useCustomFont) {
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownDayLabel, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownDayValue, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownHourLabel, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownHourValue, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownMinuteLabel, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownMinuteValue, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownSecondLabel, 1)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownSecondValue, 1)
        }

        // Day/hour/minute/second labels for the countdown
        countdownDayLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_day_label)
        countdownHourLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_hour_label)
        countdownMinuteLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_minute_label)
        countdownSecondLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_second_label)

        val gameStatsItem = Card.getGameStatsItem(card)
        // Only parsing and starting the countdown are guarded. If they fail, the error is logged
        // and the value views show zeros.
        countdownTimer?.cancel()
        // The old timer is cancelled and cleared first, because a recycled holder's previous timer
        // would otherwise keep writing into these same value views alongside the new one.
        countdownTimer = null
        try {
            // Any exception from parsing or from startCountdown lands in the catch below, which
            // shows all four values as zero.
            val date = DateFormatter.parseIso8601(gameStatsItem.timestamp)
            startCountdown(date, card)
        } catch (e: Exception) {
            DLog.e("Date parsing failed for CountDownClock card", e)
            countdownDayValue.text = "0"
            countdownHourValue.text = "0"
            countdownMinuteValue.text = "0"
            countdownSecondValue.text = "0"
        }

        updateStyling(card.style)
    }

    /**
     * Splits the time left until date into day, hour, minute and second parts by integer division,
     * writes them at once, then lets the timer count them down. Only a future date starts a timer.
     */
    fun startCountdown(date: Date, card: ShadowCard) {
        val timeDiff = date.time - Calendar.getInstance().timeInMillis
        if (timeDiff > 0) {
            // 86400000 is the number of milliseconds in a day. For timeDiff = 90061000, this gives
            // days 1, hours 25 % 24 = 1, minutes 1501 % 60 = 1 and seconds 90061 % 60 = 1.
            var days = timeDiff / 86400000
            countdownDayValue.text = days.toString()

            var hours = timeDiff / (60 * 60 * 1000) % 24
            countdownHourValue.text = hours.toString()

            var minutes = timeDiff / (60 * 1000) % 60
            countdownMinuteValue.text = minutes.toString()

            var seconds = timeDiff / 1000 % 60
            countdownSecondValue.text = seconds.toString()

            // The timer's total length is the full time left, ticking every second. The four vars
            // captured above are decremented on each tick rather than recomputed from
            // millisUntilFinished.
            val timer = object : CountDownTimer(timeDiff, 1000) {
                private var firstTick = true

                override fun onTick(millisUntilFinished: Long) {
                    // The first tick is skipped because the starting values were already written
                    // before start, so counting down begins from the second tick.
                    if (firstTick) {
                        firstTick = false
                        return
                    }
                    // Seconds borrow from minutes, minutes from hours, and hours from days. For
                    // example, 2d 0h 0m 0s becomes 1d 23h 59m 59s on the next tick.
                    seconds -= 1
                    if (seconds < 0) {
                        seconds = 59
                        minutes -= 1
                        if (minutes< 0) {
                            minutes = 59
                            hours -= 1
                            if (hours < 0) {
                                hours = 23
                                days -= 1
                            }
                        }
                    }
                    countdownDayValue.text = days.toString()
                    countdownHourValue.text = hours.toString()
                    countdownMinuteValue.text = minutes.toString()
                    countdownSecondValue.text = seconds.toString()
                }

                // Nothing is reset when the timer ends, so the digits keep whatever the last tick
                // wrote.
                override fun onFinish() {
                }
            }
            countdownTimer = timer
            timer.start()

        } else {
            // A timestamp that is now or already past shows zeros and starts no timer.
            countdownDayValue.text = "0"
            countdownHourValue.text = "0"
            countdownMinuteValue.text = "0"
            countdownSecondValue.text = "0"
        }
    }

    /**
     * The primary text color goes to the sponsor label and the four captions, but not to the
     * digits.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        sponsorLabel.setTextColor(color)
        countdownDayLabel.setTextColor(color)
        countdownHourLabel.setTextColor(color)
        countdownMinuteLabel.setTextColor(color)
        countdownSecondLabel.setTextColor(color)
    }

    /**
     * The tint color goes only to the four digit views, so the numbers can be colored apart from
     * their captions.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        countdownDayValue.setTextColor(color)
        countdownHourValue.setTextColor(color)
        countdownMinuteValue.setTextColor(color)
        countdownSecondValue.setTextColor(color)
    }
}
