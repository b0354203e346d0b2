/*
 * Vertical Video story holder that keeps all F50 behaviour and passes the same carousel item
 * layout as F50's default.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo

import android.view.ViewGroup

import com.lagalaxy.R
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

class MediaF52ViewHolder(parent: ViewGroup, provider: MiscDataProvider): MediaF50ViewHolder(parent, provider, R.layout.vertical_video_carousel_item_layout)
