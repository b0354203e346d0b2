package com.belravel.nba.mobile.home.recycler.mediaviewholders.verticalVideo

import android.view.ViewGroup

import com.lagalaxy.R
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/**
 * Vertical Video story that can be played, using the F51 card layout
 */
class MediaF51ViewHolder(parent: ViewGroup, provider: MiscDataProvider): MediaF50ViewHolder(parent, provider, R.layout.vertical_video_f51_card)
