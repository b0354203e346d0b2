package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/** What plays audio that must stop when its screen leaves the foreground. */
interface BackgroundAudioStateHandler {
    fun stopAudioPlayBack()
}
