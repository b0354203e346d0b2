/*
 * A configurable message banner: callers chain the builder-style setters to store a message, its
 * type, an optional icon or text button and an auto-hide delay. Nothing reaches the views until
 * show() applies that stored state. The type picks one of four background colors read from styled
 * attributes at construction. Both buttons share one click handler that runs the stored action and
 * then, if requested, hides the banner. reset() clears the content so the same instance can be
 * reused.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisible
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.databinding.AxsWidgetBannerBinding

class AXSBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_AUTO_HIDE_DURATION = 3000L
    }

    private val binding = AxsWidgetBannerBinding.inflate(LayoutInflater.from(context), this, true)

    private var message: String = ""

    // An alternative to message; when set, it is shown as is instead of message.
    private var spannedMessage: Spannable? = null
    private var type = Type.Info
    private var action: ((banner: AXSBanner) -> Unit)? = null

    private var buttonText: String? = null
    private var buttonIcon: Int? = null
    /**
     * Only affects the two buttons; icon() leaves it at whatever the last button() call set.
     */
    private var isHideOnClick = true

    /**
     * Auto-hide delay in milliseconds; zero or less, the initial value, means show() schedules no
     * hide.
     */
    private var duration: Long = 0
    private var onHideListener: (() -> Unit)? = null

    private var infoBackgroundColor: Int

    private var warningBackgroundColor: Int

    private var successBackgroundColor: Int

    private var errorBackgroundColor: Int

    init {
        // Each color falls back to 0, fully transparent, when neither the XML attributes nor the
        // Axs_Style_AxsBanner default style supply it; the TypedArray is recycled once read.
        context.obtainStyledAttributes(attrs, R.styleable.AXSBanner, defStyleAttr, R.style.Axs_Style_AxsBanner).apply {
            infoBackgroundColor = getColor(R.styleable.AXSBanner_axsUIInfoBackgroundColor, 0)
            warningBackgroundColor = getColor(R.styleable.AXSBanner_axsUIWarningBackgroundColor, 0)
            successBackgroundColor = getColor(R.styleable.AXSBanner_axsUISuccessBackgroundColor, 0)
            errorBackgroundColor = getColor(R.styleable.AXSBanner_axsUIErrorBackgroundColor, 0)
            recycle()
        }

        // Reads action and isHideOnClick at click time, so later builder calls change the behavior
        // without rebinding; the action runs before the banner hides.
        val listener = OnClickListener {
            action?.invoke(this)
            if (isHideOnClick) {
                hide()
            }
        }
        binding.axsBannerImageBtn.setOnClickListener(listener)
        binding.axsBannerTextBtn.setOnClickListener(listener)

        // LinkMovementMethod lets clickable spans in the message receive taps, and a highlight
        // color of 0 stops a tapped link from being highlighted.
        binding.axsBannerMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.axsBannerMessage.highlightColor = 0
    }


    fun autoHide(duration: Long = DEFAULT_AUTO_HIDE_DURATION, onHideListener: (() -> Unit)? = null): AXSBanner {
        this.duration = duration
        this.onHideListener = onHideListener
        return this
    }

    /**
     * Listens on the whole banner, apart from the button action; a null listener still installs a
     * click listener that does nothing.
     */
    fun onClick(listener: ((banner: AXSBanner) -> Unit)?): AXSBanner {
        setOnClickListener {
            listener?.invoke(this)
        }
        return this
    }

    /**
     * Clearing buttonText means show() displays only the image button; icon() and button() replace
     * each other, so the later call wins.
     */
    fun icon(icon: Int, action: ((banner: AXSBanner) -> Unit)? = null): AXSBanner {
        buttonText = null
        buttonIcon = icon
        this.action = action
        return this
    }

    fun button(text: Int, hideOnClick: Boolean = true, function: ((banner: AXSBanner) -> Unit)? = null): AXSBanner {
        val buttonText = context.getString(text)
        return button(buttonText, hideOnClick, function)
    }

    fun button(text: String, hideOnClick: Boolean = true, action: ((banner: AXSBanner) -> Unit)? = null): AXSBanner {
        buttonText = text
        buttonIcon = null
        this.action = action
        isHideOnClick = hideOnClick
        return this
    }

    fun message(type: Type, message: Int): AXSBanner {
        message(type, context.getString(message))
        return this
    }

    /**
     * Does not clear spannedMessage, so once a Spannable message is set, show() ignores this text
     * until reset().
     */
    fun message(type: Type, message: String): AXSBanner {
        this.type = type
        this.message = message
        return this
    }

    // Sets a prebuilt Spannable message, e.g. one with clickable spans.
    fun message(type: Type, message: Spannable): AXSBanner {
        this.type = type
        this.spannedMessage = message
        return this
    }

    // Applies the configured message, colors and button to the views, then shows the banner.
    fun show() {
        if (spannedMessage != null) {
            binding.axsBannerMessage.text = spannedMessage
        } else {
            binding.axsBannerMessage.setHtmlText(message)
        }
        val backgroundColor = when (type) {
            Type.Info -> infoBackgroundColor
            Type.Warning -> warningBackgroundColor
            Type.Success -> successBackgroundColor
            Type.Error -> errorBackgroundColor
        }
        setBackgroundColor(backgroundColor)
        buttonIcon?.let {
            binding.axsBannerImageBtn.setImageResource(it)
        }
        buttonText?.let {
            binding.axsBannerTextBtn.text = it
        }
        // With neither an icon nor text configured, both buttons are gone, as after reset().
        binding.axsBannerImageBtn.makeVisibleOrGone(buttonIcon != null)
        binding.axsBannerTextBtn.makeVisibleOrGone(buttonText != null)

        this.makeVisible()
        // Each show() with a positive duration posts its own delayed hide. For example, autoHide()
        // with its default waits 3000 ms, hides the banner, then calls the listener.
        if (duration > 0) {
            postDelayed({
                hide()
                onHideListener?.invoke()
            }, duration)
        }
    }

    fun hide(): AXSBanner {
        return this.makeGone()
    }

    /**
     * Leaves type, duration and isHideOnClick unchanged, so a reused banner keeps its auto-hide
     * delay unless autoHide() is called again.
     */
    fun reset(): AXSBanner {
        buttonIcon = null
        buttonText = null
        action = null
        onHideListener = null

        message = ""
        spannedMessage = null
        // type is kept
        return this
    }

    enum class Type {
        Info,
        Warning,
        Success,
        Error
    }
}
