/*
 * Stand-in for the messaging and tracking SDK's event sender (the SDK and its service can't be had
 * here): keeps the tracked events in memory.
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.Track

object TrackEventManager {
    private val tracked = mutableListOf<Track>()

    val events: List<Track>
        get() = synchronized(tracked) { tracked.toList() }

    fun track(track: Track) {
        synchronized(tracked) { tracked.add(track) }
    }
}
