package com.belravel.nba.mobile.ticketmaster;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.lagalaxy.R;

/**
 * Where the ticket holders' screens send a user who is not signed in to their ticket account. The
 * account's sign-in service is not in this build (see TicketmasterManager): the screen shows its
 * title only.
 */
public class TicketmasterLoginActivity extends YinzMenuActivity {

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.ticketmaster_login_title);
    }
}
