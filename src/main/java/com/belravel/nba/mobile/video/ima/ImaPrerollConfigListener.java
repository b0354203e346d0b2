package com.belravel.nba.mobile.video.ima;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

/** Takes the video preroll settings for the IMA video player, which plays prerolls before videos. */
public class ImaPrerollConfigListener implements YinzMenuActivity.PrerollConfigListener {
}
