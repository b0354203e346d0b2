/*
 * Decides whether a COVID agreement prompt is due for an order or a user, and shows it as a
 * non-cancelable dialog whose message holds three links. The public showAlert overloads vary only
 * by target (order or user), optional dialog style, and callback form (Kotlin lambdas or
 * Listener/SourceListener). Each overload binds the matching save use case into a (Long) -> Unit
 * closure and hands it to the private showAlert chain, where lambda callbacks are wrapped into
 * listeners so every path reaches one dialog builder. Pressing the button saves the agreement with
 * the current time and then calls onAgree. A link click resolves a URL and passes it, together
 * with the dialog, to onNavigateToWebPage.
 */
package com.belrelia.sdk.managers.covid

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.belrelia.sdk.core.utils.SpannableBuilder
import com.belrelia.sdk.managers.Listener
import com.belrelia.sdk.managers.R
import com.belrelia.sdk.managers.SourceListener
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSLegalData
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.usecases.base.UseCase
import com.belrelia.sdk.usecases.locales.GetSupportedLocales
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForOrder
import com.belrelia.sdk.usecases.user.covid.save.SaveCovidAgreementForUser
import com.belrelia.sdk.usecases.user.covid.shouldshow.ShouldShowCovidAgreementForOrder
import com.belrelia.sdk.usecases.user.covid.shouldshow.ShouldShowCovidAgreementForUser

/**
 * Keeps no mutable state between calls; each dialog's state lives in locals of the builder method,
 * so concurrent dialogs do not interfere.
 */
class CovidUIManager(
    private val shouldShowCovidAgreementForOrder: ShouldShowCovidAgreementForOrder,
    private val shouldShowCovidAgreementForUser: ShouldShowCovidAgreementForUser,
    private val saveCovidAgreementForOrder: SaveCovidAgreementForOrder,
    private val saveCovidAgreementForUser: SaveCovidAgreementForUser,
    private val getSupportedLocales: GetSupportedLocales
) {

    fun shouldShowCovidAgreement(order: AXSOrder): Boolean {
        val rs = shouldShowCovidAgreementForOrder.invoke(
            ShouldShowCovidAgreementForOrder.Request(order)
        )

        // Reads the flag straight from the returned result, so this path expects the use case to
        // answer synchronously with data of its own Response type; the cast throws otherwise.
        return (rs.data as ShouldShowCovidAgreementForOrder.Response).shouldShowAgreement
    }

    fun shouldShowCovidAgreement(user: AXSFlashUser): Boolean {
        val rs = shouldShowCovidAgreementForUser.invoke(
            ShouldShowCovidAgreementForUser.Request(user)
        )

        return (rs.data as ShouldShowCovidAgreementForUser.Response).shouldShowAgreement
    }

    fun showAlert(
        context: Context,
        order: AXSOrder,
        onAgree: (() -> Unit)? = null,
        onNavigateToWebPage: (AlertDialog, String) -> Unit
    ) {
        // A null style makes the builder fall back to the context's default dialog theme.
        showAlert(context, order, null, onAgree, onNavigateToWebPage)
    }

    fun showAlert(
        context: Context,
        order: AXSOrder,
        @StyleRes dialogStyle: Int?,
        onAgree: (() -> Unit)? = null,
        onNavigateToWebPage: (AlertDialog, String) -> Unit
    ) {
        // The trailing lambda receives the millisecond timestamp taken when the button is pressed
        // and pairs it with the order in the save request.
        showAlert(
            context,
            dialogStyle,
            onAgree,
            onNavigateToWebPage
        ) { saveCovidAgreementForOrder.invoke(SaveCovidAgreementForOrder.Request(order, it)) }
    }

    fun showAlert(
        context: Context,
        order: AXSOrder,
        onAgree: Listener<Unit>? = null,
        onNavigateToWebPage: SourceListener<AlertDialog, String>
    ) {
        showAlert(context, order, null, onAgree, onNavigateToWebPage)
    }

    fun showAlert(
        context: Context,
        order: AXSOrder,
        @StyleRes dialogStyle: Int?,
        onAgree: Listener<Unit>? = null,
        onNavigateToWebPage: SourceListener<AlertDialog, String>
    ) {
        showAlert(
            context,
            dialogStyle,
            onAgree,
            onNavigateToWebPage
        ) { saveCovidAgreementForOrder.invoke(SaveCovidAgreementForOrder.Request(order, it)) }
    }

    fun showAlert(
        context: Context,
        user: AXSFlashUser,
        onAgree: (() -> Unit)? = null,
        onNavigateToWebPage: (AlertDialog, String) -> Unit
    ) {
        showAlert(context, user, null, onAgree, onNavigateToWebPage)
    }

    fun showAlert(
        context: Context,
        user: AXSFlashUser,
        @StyleRes dialogStyle: Int?,
        onAgree: (() -> Unit)? = null,
        onNavigateToWebPage: (AlertDialog, String) -> Unit
    ) {
        showAlert(
            context,
            dialogStyle,
            onAgree,
            onNavigateToWebPage
        ) { saveCovidAgreementForUser.invoke(SaveCovidAgreementForUser.Request(user, it)) }
    }

    fun showAlert(
        context: Context,
        user: AXSFlashUser,
        onAgree: Listener<Unit>? = null,
        onNavigateToWebPage: SourceListener<AlertDialog, String>
    ) {
        showAlert(context, user, null, onAgree, onNavigateToWebPage)
    }

    fun showAlert(
        context: Context,
        user: AXSFlashUser,
        @StyleRes dialogStyle: Int?,
        onAgree: Listener<Unit>? = null,
        onNavigateToWebPage: SourceListener<AlertDialog, String>
    ) {
        showAlert(
            context,
            dialogStyle,
            onAgree,
            onNavigateToWebPage
        ) { saveCovidAgreementForUser.invoke(SaveCovidAgreementForUser.Request(user, it)) }
    }

    private fun showAlert(
        context: Context,
        @StyleRes dialogStyle: Int?,
        onAgree: (() -> Unit)?,
        onNavigateToWebPage: (AlertDialog, String) -> Unit,
        saveCovidPrompt: (Long) -> Unit
    ) {
        // Adapts the lambda callbacks to the listener types so both callback forms share one
        // dialog-building path.
        val navListener = SourceListener<AlertDialog, String> { dialog, url -> onNavigateToWebPage(dialog, url) }
        // Always builds a non-null listener; when onAgree is null it does nothing on agreement.
        val agreeListener = Listener<Unit> { onAgree?.invoke() }
        showAlert(
            context,
            dialogStyle,
            agreeListener,
            navListener,
            saveCovidPrompt
        )
    }

    private fun showAlert(
        context: Context,
        @StyleRes dialogStyle: Int? = null,
        onAgree: Listener<Unit>?,
        onNavigateToWebPage: SourceListener<AlertDialog, String>,
        saveCovidPrompt: (Long) -> Unit
    ) {
        // These are just used to pass through the reference of the created AlertDialog to the link click handling.
        var alert: AlertDialog? = null

        // The link handler reads alert when a link is clicked, not when the message is built.
        // alert is assigned only after show() returns, so a click that resolves before then is
        // dropped by the null check rather than passed on without a dialog.
        val message = SpannableBuilder.newBuilder(
            context = context,
            linkColor = ContextCompat.getColor(context, R.color.axsAlertLinkColor),
            onLinkClicked = { url -> alert?.let { onNavigateToWebPage.onCall(it, url) } }
        )
            .text(textRes = R.string.axs_shared_covid_alert_message_start)
            .link(
                textRes = R.string.axs_shared_covid_alert_message_terms,
                action = ::loadTermsUrl
            )
            .text(textRes = R.string.axs_shared_covid_alert_message_separator_1)
            .link(
                textRes = R.string.axs_shared_covid_alert_message_purchase,
                action = ::loadPurchaseAgreementUrl
            )
            .text(textRes = R.string.axs_shared_covid_alert_message_separator_2)
            .link(
                textRes = R.string.axs_shared_covid_alert_message_liability,
                action = { onLoaded: (String) -> Unit ->
                    onLoaded(context.getString(R.string.axs_shared_covid_alert_liability_url))
                }
            )
            .text(textRes = R.string.axs_shared_covid_alert_message_end)
            .build()

        // Without a style the plain builder is used. Cancelable is false, so back presses and
        // outside taps do not dismiss the prompt.
        alert = (dialogStyle?.let {
            AlertDialog.Builder(context, it)
        } ?: AlertDialog.Builder(context))
            .setTitle(R.string.axs_shared_covid_alert_title)
            .setCancelable(false)
            .setMessage(message)
            .setNeutralButton(
                R.string.axs_shared_covid_alert_btn,
                DialogInterface.OnClickListener { _, _ ->
                    saveCovidPrompt(System.currentTimeMillis())
                    // The save is requested before onAgree runs, so the agreement request is
                    // issued before the caller is told.
                    onAgree?.onCall(Unit)
                }
            )
            .show()
            .enableHyperlinks()
    }

    private fun AlertDialog.enableHyperlinks(): AlertDialog {
        // Link spans only react to taps when the message TextView has LinkMovementMethod. The view
        // exists only after show(), which is why this runs after it. If no message view is found,
        // nothing is set and the links stay inert.
        findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    private fun loadTermsUrl(onLoaded: (String) -> Unit) {
        // Picks the terms URL from the legal data returned by the locales lookup.
        loadUrl(onLoaded) { termsUrl }
    }

    private fun loadPurchaseAgreementUrl(onLoaded: (String) -> Unit) {
        // Picks the purchase-agreement URL from the same legal data.
        loadUrl(onLoaded) { purchaseAgreementUrl }
    }

    private fun loadUrl(
        onLoaded: (String) -> Unit,
        urlSelector: AXSLegalData.() -> String
    ) {
        // Runs a fresh locales lookup on every link click, then applies urlSelector to the legal
        // data. If the result has no data or no legalData, onLoaded is never called and the click
        // has no visible effect.
        getSupportedLocales.invoke(
            GetSupportedLocales.Request(),
            UseCase.OnResult<GetSupportedLocales.Response> { result ->
                result.data?.legalData?.let { onLoaded(it.urlSelector()) }
            }
        )
    }
}
