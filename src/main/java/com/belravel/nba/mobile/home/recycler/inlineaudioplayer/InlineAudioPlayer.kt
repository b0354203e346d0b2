package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/** The one player of the audio that cards play in place; no card plays audio in place here, so there is nothing to stop. */
object InlineAudioPlayer : BackgroundAudioStateHandler {
    override fun stopAudioPlayBack() {
    }
}
