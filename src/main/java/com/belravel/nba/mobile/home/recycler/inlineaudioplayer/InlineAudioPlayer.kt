package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.media.MediaPlayer

/** The one player of the audio that cards play in place. */
object InlineAudioPlayer : BackgroundAudioStateHandler {
    private var player: MediaPlayer? = null

    /** Ends what plays and frees the player. */
    override fun stopAudioPlayBack() {
        player?.release()
        player = null
    }
}
