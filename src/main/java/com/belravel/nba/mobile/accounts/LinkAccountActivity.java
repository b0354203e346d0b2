/*
 * Lists the accounts of an SSO config taken from the intent, one per line, in a plain TextView.
 */
package com.belravel.nba.mobile.accounts;

import android.text.TextUtils;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.lagalaxy.R;

/** Where the settings send a signed-in user to link accounts: the config's accounts, one a line. */
public class LinkAccountActivity extends YinzMenuActivity {

    @Override
    protected void populateViews() {
        SSOConfigData config = (SSOConfigData) getIntent().getSerializableExtra("LinkAccountActivity accounts config");
        TextView accounts = new TextView(this);
        // Without the extra the view stays empty instead of failing.
        if (config != null) {
            accounts.setText(TextUtils.join("\n", config.accounts));
        }
        setContentView(accounts);
    }

    @Override
    protected void populateTitlebar() {
        // The title is set after super so that it replaces any title the base class sets.
        super.populateTitlebar();
        setTitle(R.string.settings_linked_accounts_text);
    }
}
