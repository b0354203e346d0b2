/*
 * Shows a swipeable pager of per-user mobile ID barcodes taken from a view model, with a coroutine
 * timer that ticks every second and rebinds the data every minute. One of the init overloads must
 * run before show or any setter that touches model, because model is lateinit. show attaches the
 * adapter, routes page changes to the COVID alert check, and watches the model's update status: it
 * hides the pager and pauses the timer while loading, then rebinds and restarts the timer. Each
 * tick sends a payload to the current item so that only its countdown text changes, and listeners
 * report refreshes, reload results and seconds left.
 */
package com.belrelia.sdk.ui.template.mobileid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.CoroutineTimer
import com.belrelia.sdk.ui.base.utils.UI
import com.belrelia.sdk.ui.base.utils.observeLater
import com.belrelia.sdk.ui.base.utils.adapters.SimpleRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrInvisible
import com.belrelia.sdk.ui.databinding.AxsTicketsHelperMobileIdBarcodeListItemBinding
import com.belrelia.sdk.ui.databinding.AxsTicketsHelperMobileIdUserInfoFragmentBinding
import com.belrelia.sdk.ui.template.AXSBaseComponentView

import org.koin.androidx.viewmodel.ext.android.getViewModel

class AXSMobileIdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AXSBaseComponentView(context, attrs, defStyleAttr) {

    companion object {
        private const val TIMER_REFRESH_PERIOD = 1000L * 60L // 1 minute
        private const val TIMER_TICK_PERIOD = 1000L // 1 second
    }

    /**
     * Starts empty and is filled only by refresh, which copies model.barcodesData into it.
     */
    private val adapter =
        SimpleRecyclerViewAdapter<AXSFlashUser>(data = listOf(), createHolder = { parent ->
            BarcodeHolder(parent)
        })

    /**
     * Set by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var model: MobileIdWidgetViewModel

    /**
     * Identity token: the holder compares the first payload against this exact instance, so only
     * payloads sent by refreshProgress take the countdown-only path.
     */
    private val payloadRefreshTimer = Object()

    /**
     * Each tick calls refreshProgress, and each full period calls refresh. The timer is not
     * started here; onResume and the update status observer restart it.
     */
    private var timer: CoroutineTimer = CoroutineTimer(
        TIMER_TICK_PERIOD, TIMER_REFRESH_PERIOD
    ).onPeriod {
        refresh()
    }
        .onTick {
            refreshProgress()
        }

    private var manualRefreshEnabled = true
    private var dialogStyle: Int? = null

    private var onCovidAlertShownListener: ((Boolean) -> Unit)? = null
    private var onCovidAlertDismissedListener: (() -> Unit)? = null
    private var onNavigateToWebPage: ((String) -> Unit)? = null

    // region Listeners

    private var onRefreshListener: ((view: AXSMobileIdView) -> Unit)? = null
    private var onReloadListener: ((success: Boolean) -> Unit)? = null
    private var onTimerTickListener: ((time: Int) -> Unit)? = null

    // endregion

    private val binding: AxsTicketsHelperMobileIdUserInfoFragmentBinding = AxsTicketsHelperMobileIdUserInfoFragmentBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Restarting the timer resets the countdown to a full minute before the data and countdown are
     * redrawn.
     */
    override fun onResume() {
        super.onResume()
        timer.restart(scope, UI)
        refresh()
        refreshProgress()
    }

    fun init(fragment: Fragment): AXSMobileIdView {
        model = fragment.getViewModel()
        initFragment(fragment)
        return this
    }

    fun init(activity: AppCompatActivity): AXSMobileIdView {
        model = activity.getViewModel()

        initActivity(activity)
        return this
    }

    override fun show() {
        super.show()

        binding.axsUserMobileIdBarcodePager.adapter = adapter

        binding.axsUserMobileIdBarcodePager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The callback can fire for a position the adapter does not yet hold, so such
                // positions are skipped.
                if (adapter.itemCount > position) {
                    onUserChanged(adapter.getItemAt(position))
                }
            }
        })

        // While loading, the timer stops and the countdown is redrawn. When loading ends, the data
        // is rebound, the timer restarts and the reload listener learns whether data arrived.
        model.updateStatus.observeLater(this) { resource ->
            binding.axsUserMobileIdBarcodePager.makeVisibleOrInvisible(!resource.isLoading)
            binding.axsUserMobileIdBarcodeReloadingProgress.makeVisibleOrInvisible(resource.isLoading)
            if (resource.isLoading) {
                timer.stop(true)
                refreshProgress()
            } else {
                refresh()
                timer.restart(scope, UI)
                // Reports true only when the finished resource carries non-null data.
                onReloadListener?.invoke(resource.data != null)
            }
        }
    }

    fun setManualRefreshEnabled(enabled: Boolean): AXSMobileIdView {
        manualRefreshEnabled = enabled
        return this
    }

    fun setCovidNoticeEnabled(enabled: Boolean, dialogStyle: Int? = null): AXSMobileIdView {
        model.setCovidNoticeEnabled(enabled)
        this.dialogStyle = dialogStyle
        return this
    }

    fun showOnly(memberId: Long, mobileId: Long, regionId: String): AXSMobileIdView {
        // The model narrows the barcode data first, so the refresh that follows rebinds the pager
        // with the filtered list.
        model.showOnly(memberId, mobileId, regionId)
        refresh()
        return this
    }

    val users: List<AXSFlashUser> get() = model.barcodesData

    val barcodesViewPager: ViewPager2 get() = binding.axsUserMobileIdBarcodePager

    val itemsCount get() = adapter.itemCount

    // region Listeners

    fun setOnRefreshListener(listener: (view: AXSMobileIdView) -> Unit): AXSMobileIdView {
        // Calls refresh at once so the new listener sees the current state without waiting for the
        // next period.
        onRefreshListener = listener
        refresh()
        return this
    }

    fun setOnReloadListener(listener: (success: Boolean) -> Unit): AXSMobileIdView {
        onReloadListener = listener
        return this
    }

    fun setOnTimerTickListener(listener: (time: Int) -> Unit): AXSMobileIdView {
        onTimerTickListener = listener
        return this
    }

     fun onNavigateToWebPage(listener: (String) -> Unit): AXSMobileIdView {
        onNavigateToWebPage = listener
        return this
    }

    fun setCovidAlertShownListener(listener: (Boolean) -> Unit): AXSMobileIdView {
        onCovidAlertShownListener = listener
        return this
    }

    fun setCovidAlertDismissedListener(listener: () -> Unit): AXSMobileIdView {
        onCovidAlertDismissedListener = listener
        return this
    }

    private fun refresh() {
        // Rebinds every item, not only the current one, and then notifies the refresh listener.
        adapter.setData(model.barcodesData)
        adapter.notifyDataSetChanged()
        onRefreshListener?.invoke(this)
    }

    private fun refreshProgress() {
        // Only the visible page gets the timer payload, so its barcode image is not rebound.
        adapter.notifyItemChanged(binding.axsUserMobileIdBarcodePager.currentItem, payloadRefreshTimer)
        // Converts elapsed milliseconds to whole seconds left, using integer division. For
        // example, a time of 15500 gives (60000 - 15500) / 1000 = 44.
        onTimerTickListener?.invoke(((TIMER_REFRESH_PERIOD - timer.time) / TIMER_TICK_PERIOD).toInt())
    }

    // endregion

    fun setFakeBarcodeEnabled(isFakeBarcodeEnabled: Boolean): AXSMobileIdView {
        model.setFakeBarcodeEnabled(isFakeBarcodeEnabled)
        // Goes through the pager's adapter with a null check, so nothing is notified when show has
        // not attached the adapter yet.
        binding.axsUserMobileIdBarcodePager.adapter?.notifyDataSetChanged()
        return this
    }

    private fun updateBarcodes() {
        binding.axsUserMobileIdBarcodePager.adapter?.notifyDataSetChanged()
    }

    private fun onUserChanged(user: AXSFlashUser) {
        // The alert opens only when the model reports an unread agreement for this user. The shown
        // listener is still called on every page change, with the flag.
        val hasUnreadCovidAlert = model.shouldShowCovidAgreement(user)
        if (hasUnreadCovidAlert) {
            // Barcodes are rebound before the dialog opens and again after the user agrees.
            updateBarcodes()

            // Uses parentContext when it is set, otherwise the view's own context. Without a style
            // from setCovidNoticeEnabled, the light alert dialog theme is used.
            model.covidManager.showAlert(
                context = parentContext ?: context,
                user = user,
                dialogStyle = dialogStyle ?: R.style.Axs_Theme_Light_AlertDialog,
                onAgree = {
                    updateBarcodes()
                    onCovidAlertDismissedListener?.invoke()
                },
                onNavigateToWebPage = { dialog, url ->
                    dialog.dismiss()
                    onNavigateToWebPage?.invoke(url)
                }
            )
        }
        onCovidAlertShownListener?.invoke(hasUnreadCovidAlert)
    }

    inner class BarcodeHolder(parent: ViewGroup) :
        SimpleViewHolder<AXSFlashUser>(R.layout.axs_tickets_helper_mobile_id_barcode_list_item, parent) {
        private val binding = AxsTicketsHelperMobileIdBarcodeListItemBinding.bind(itemView)

        init {
            // Manual barcode refresh
            binding.axsListItemUserMobileIdContentBarcodeRefreshBtn.setOnClickListener {
                // The reload result comes back through the updateStatus observer registered in
                // show, not through this click.
                model.reloadBarcodes()
            }
        }

        override fun bind(item: AXSFlashUser) {
            super.bind(item)
            // The manual refresh button shows only when fake barcodes are off and manual refresh
            // is enabled.
            binding.axsListItemUserMobileIdContentBarcodeRefreshBtn.makeVisibleOrInvisible(
                !model.isFakeBarcodeEnabled && manualRefreshEnabled
            )
            // In fake mode a fixed invalid barcode drawable replaces the generated bitmap.
            if (model.isFakeBarcodeEnabled) {
                binding.axsListItemUserMobileIdContentBarcode.setImageResource(R.drawable.axs_invalid_barcode)
            } else {
                binding.axsListItemUserMobileIdContentBarcode.setImageBitmap(model.getBarcode(item))
            }
            refreshTimer()
        }

        override fun bind(item: AXSFlashUser, payload: List<Any>) {
            // Only the first payload is checked. Any other payload, or an empty list, goes to the
            // base class's bind.
            if (payload.firstOrNull() == payloadRefreshTimer) {
                refreshTimer()
            } else {
                super.bind(item, payload)
            }
        }

        private fun refreshTimer() {
            // Uses float division truncated by toInt, which gives the same whole seconds as the
            // value sent to the tick listener.
            val timeRemaining = (TIMER_REFRESH_PERIOD.toFloat() - timer.time) / TIMER_TICK_PERIOD
            binding.axsListItemUserMobileIdContentBarcodeRefreshTimer.text = timeRemaining.toInt().toString()
        }
    }

}
