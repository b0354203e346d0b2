/*
 * Stand-in for the messaging and tracking SDK's full-screen viewer (the SDK can't be had here): a
 * video for a VIDEO view_type, any other url as a page.
 */
package com.melrarex.lavasdk.internal.notification

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity

internal class FullScreenActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url").orEmpty()
        // view_type comes as an AppArgType or as its name
        if (intent.extras?.get("view_type")?.toString() == AppArgType.VIDEO.name) {
            val video = VideoView(this)
            video.setVideoURI(Uri.parse(url))
            video.setOnPreparedListener { video.start() }
            setContentView(video)
        } else {
            setContentView(WebView(this).apply { loadUrl(url) })
        }
    }
}
