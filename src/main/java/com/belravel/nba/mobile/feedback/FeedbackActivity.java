package com.belravel.nba.mobile.feedback;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.lagalaxy.R;

/** Where the settings send the user to give feedback on the app: its title only. */
public class FeedbackActivity extends YinzMenuActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.app_feedback);
    }
}
