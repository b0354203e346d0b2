/*
 * Stand-in for the ticketing SDK's UI plug-in (the SDK can't be had here): adds the UI parts to the
 * SDK's Koin set when the host plugs it in.
 */
package com.belrelia.sdk.ui

import com.belrelia.sdk.ui.base.data.DataLoader
import com.belrelia.sdk.ui.base.data.SDKDataLoader
import com.belrelia.sdk.ui.template.mobileid.MobileIdWidgetViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object AXSUI {
    internal val module = module {
        viewModel { MobileIdWidgetViewModel(get(), get()) }
        single<DataLoader> { SDKDataLoader(get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
