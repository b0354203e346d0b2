/*
 * Binds a card to a tile that counts down days, hours, minutes and seconds to a target time taken
 * from the card's additional data, with an optional sponsor logo or text label. bind first sets
 * the sponsor logo, the optional bold typeface and the unit labels. It then parses "CountdownTime"
 * and passes it to startCountdown, sets the sponsor label, and applies the card style.
 * startCountdown owns the one CountDownTimer kept in countdownTimer and replaces it on each call.
 * The color overrides send the primary text color to the sponsor label, the secondary text color
 * to the unit labels and the primary tint to the digits.
 */
package com.belravel.nba.mobile.home.recycler.countdownviewholders

import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextUtils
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
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobileapp.R
import java.util.Calendar
import java.util.Date

class CardCountdownE23ViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val cardCountdownContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_container)
    private val countdownDayLabel: TextView = itemView.findViewById(R.id.card_countdown_day_label)
    /**
     * The digit views are internal rather than private, so code elsewhere in the same module can
     * reach them; the labels and containers stay private.
     */
    internal val countdownDayValue: TextView = itemView.findViewById(R.id.card_countdown_day_value)
    private val countdownDayContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_day_container)
    private val countdownHourLabel: TextView = itemView.findViewById(R.id.card_countdown_hour_label)
    internal val countdownHourValue: TextView = itemView.findViewById(R.id.card_countdown_hour_value)
    private val countdownHourContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_hour_container)
    private val countdownMinuteLabel: TextView = itemView.findViewById(R.id.card_countdown_minute_label)
    internal val countdownMinuteValue: TextView = itemView.findViewById(R.id.card_countdown_minute_value)
    private val countdownMinuteContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_minute_container)
    private val countdownSecondLabel: TextView = itemView.findViewById(R.id.card_countdown_second_label)
    internal val countdownSecondValue: TextView = itemView.findViewById(R.id.card_countdown_second_value)
    private val countdownSecondContainer: ViewGroup = itemView.findViewById(R.id.card_countdown_second_container)
    private val sponsorImage: ImageView = itemView.findViewById(R.id.card_countdown_sponsor_image)
    private val sponsorLabel: TextView = itemView.findViewById(R.id.card_countdown_sponsor_label)
    /**
     * Holds the timer now redrawing the digits, or null when none runs.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * If CountdownTime is missing or fails to parse, startCountdown is not called, so the digit
     * views and any earlier timer are left as they were.
     */
    override fun bind(card: ShadowCard) {
        // A null or blank URL hides the logo; otherwise Picasso loads the trimmed URL
        // asynchronously and the image view is shown at once.
        card.style.sponsorLogoUrl?.apply {
            if (this.isNotBlank()) {
                Picasso.get()
                    .load(this.trim())
                    .into(sponsorImage)
                sponsorImage.show()
            } else {
                sponsorImage.hide()
            }
        } ?: sponsorImage.hide()

        // Comparing with true treats a null flag or a null style as false, so the default font is
        // kept.
        if (true == card.style?.useCustomFont) {
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownDayLabel, Typeface.BOLD)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownDayValue, Typeface.BOLD)

            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownHourLabel, Typeface.BOLD)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownHourValue, Typeface.BOLD)

            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownMinuteLabel, Typeface.BOLD)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownMinuteValue, Typeface.BOLD)

            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownSecondLabel, Typeface.BOLD)
            FontService.applyTypeface(context, context.getString(com.lagalaxy.R.string.cards_e23_custom_font), countdownSecondValue, Typeface.BOLD)
        }

        countdownDayLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_day_label)
        countdownHourLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_hour_label)
        countdownMinuteLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_minute_label)
        countdownSecondLabel.text = context.resources.getString(com.lagalaxy.R.string.e23_second_label)

        // The value is cast to String? and parsed as ISO 8601; any exception, a failed cast
        // included, is logged and no countdown starts.
        if (card.additionalCardData.containsKey("CountdownTime")) {
            try {
                val dateTime: Date = DateFormatter.parseIso8601(card.additionalCardData["CountdownTime"] as String?)
                startCountdown(dateTime, card)
            } catch (e: Exception) {
                DLog.e("Date parsing failed for CountDownClock card", e)
            }
        }

        // A non-empty Label takes the place of the logo: the text is shown and the image hidden,
        // even if a logo URL was loaded just above.
        if (card.additionalCardData.containsKey("Label") && !TextUtils.isEmpty((card.additionalCardData["Label"] as CharSequence?))) {
            sponsorLabel.text = (card.additionalCardData["Label"] as CharSequence?)
            sponsorLabel.show()
            sponsorImage.hide()
        } else {
            // Clears any text left by an earlier bind.
            sponsorLabel.text = null
            sponsorLabel.hide()
        }

        updateStyling(card.style)
    }

    /**
     * Shows the remaining time split into units and starts a one-second timer that redraws them; a
     * target at or before now shows zeros and starts no timer.
     */
    fun startCountdown(dateTime: Date, card: ShadowCard) {
        // Cancelling first keeps a rebound holder from having two timers write to the same views.
        countdownTimer?.cancel()
        countdownTimer = null

        // Remaining milliseconds, measured against the device clock.
        val timerTimeDiff = dateTime.time - Calendar.getInstance().timeInMillis

        if (timerTimeDiff > 0) {
            // Integer division drops partial units, and days are not wrapped; e.g. 90,061,000 ms
            // gives 1 day, 90061000/3600000 = 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 %
            // 60 = 1 second.
            var day: Long = timerTimeDiff / 86400000
            countdownDayValue.text = day.toString()
            var hour: Long = timerTimeDiff / 3600000 % 24
            countdownHourValue.text = hour.toString()
            var minute: Long = timerTimeDiff / 60000 % 60
            countdownMinuteValue.text = minute.toString()
            var second: Long = timerTimeDiff / 1000 % 60
            countdownSecondValue.text = second.toString()

            // Ticks once per second until the target time is reached
            val timer = object : CountDownTimer(timerTimeDiff, 1000) {
                // Repeats the same split on the shrinking millisUntilFinished, writing into the
                // outer variables.
                override fun onTick(millisUntilFinished: Long) {
                    day = millisUntilFinished / 86400000
                    countdownDayValue.text = day.toString()
                    hour = millisUntilFinished / 3600000 % 24
                    countdownHourValue.text = hour.toString()
                    minute = millisUntilFinished / 60000 % 60
                    countdownMinuteValue.text = minute.toString()
                    second = millisUntilFinished / 1000 % 60
                    countdownSecondValue.text = second.toString()
                }

                // Ends on all zeros, the same display as a target already past.
                override fun onFinish() {
                    countdownDayValue.text = "0"
                    countdownHourValue.text = "0"
                    countdownMinuteValue.text = "0"
                    countdownSecondValue.text = "0"
                }
            }
            timer.start()
            // Stored so the next call can cancel it.
            countdownTimer = timer
        } else {
            countdownDayValue.text = "0"
            countdownHourValue.text = "0"
            countdownMinuteValue.text = "0"
            countdownSecondValue.text = "0"
        }
    }

    override fun updateCardPrimaryTextColor(color: Int) {
        sponsorLabel.setTextColor(color)
    }

    /**
     * The unit labels follow the secondary text color; the digits take the primary tint below.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        countdownDayLabel.setTextColor(color)
        countdownHourLabel.setTextColor(color)
        countdownMinuteLabel.setTextColor(color)
        countdownSecondLabel.setTextColor(color)
    }

    override fun updateCardPrimaryTintColor(color: Int) {
        countdownDayValue.setTextColor(color)
        countdownHourValue.setTextColor(color)
        countdownMinuteValue.setTextColor(color)
        countdownSecondValue.setTextColor(color)
    }
}
