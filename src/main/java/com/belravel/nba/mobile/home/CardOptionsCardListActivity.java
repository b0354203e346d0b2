/*
 * A card list screen with a one-time instruction overlay and a menu button that leads to the card
 * options chooser. onCreate reads the config location and page title from intent extras, then
 * calls the parent's onCreate. If the saved preference flag is still false, it lays an overlay
 * over the content view, and a tap on the overlay removes it and sets the flag. Choosing the edit
 * item passes the saved extras on to the chooser and finishes this screen.
 */
package com.belravel.nba.mobile.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lagalaxy.R;
import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;

public class CardOptionsCardListActivity extends CardListActivity {
    public static final String CONFIG_FILE_LOCATION = "card options config file location";
    public static final String CONFIG_PAGE_TITLE = "card options config page title";
    private static final String CARD_OPTIONS_LIST_INSTRUCTIONS_SHOW = "card options list activity instruction shown";
    public static final String SHOW_OPTIONS = "cards show options";

    private String configUrl;
    private String configPageTitle;

    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle bundle) {

        // The extras are read first, so configUrl and configPageTitle are already set when the
        // parent's onCreate runs.
        if(getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if(extras.containsKey(CONFIG_FILE_LOCATION)) {
                configUrl = extras.getString(CONFIG_FILE_LOCATION);
            }
            if(extras.containsKey(CONFIG_PAGE_TITLE)) {
                configPageTitle = extras.getString(CONFIG_PAGE_TITLE);
            }
        }
        super.onCreate(bundle);

        // Check to see if we've shown the card options instructions, and show them as necessary
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Despite the variable name, true means the overlay was already dismissed; false, the
        // default when the key was never written, means it must still be shown.
        boolean showInstructions = sharedPref.getBoolean(CARD_OPTIONS_LIST_INSTRUCTIONS_SHOW, false);

        if(!showInstructions) {
            // Add instructional overlay view
            final ViewGroup rootView = (ViewGroup) superFindViewById(android.R.id.content);
            final View overlay = LayoutInflater.from(this).inflate(R.layout.instruction_overlay, rootView, false);
            ((ImageView)overlay.findViewById(R.id.instruction_overlay_image_view)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.card_options_page_overlay));
            rootView.addView(overlay);

            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rootView.removeView(overlay);
                    // Setting the flag on dismissal, not on display, keeps the overlay coming back
                    // on each launch until the user taps it once.
                    sharedPref.edit().putBoolean(CARD_OPTIONS_LIST_INSTRUCTIONS_SHOW, true).apply();
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.card_options_menu, menu);
        menuItem = menu.findItem(R.id.edit_cards_button);
        tintMenuIcon(this, menuItem);
        return  true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // menuItem is assigned only in onCreateOptionsMenu, so this comparison depends on the menu
        // having been built first.
        if(item.getItemId() == menuItem.getItemId()) {
            // Redirect to cards experience chooser page
            Intent intent = new Intent(this, CardOptionsChooserActivity.class);
            if (!TextUtils.isEmpty(configUrl)) {
                intent.putExtra("gameday experience chooser activity config url", configUrl);
            }
            if(!TextUtils.isEmpty(configPageTitle)) {
                intent.putExtra(ACTIVITY_TITLE, configPageTitle);
            }
            startActivity(intent);
            // Finishing here means this list is not kept beneath the chooser.
            finish();
        }
        // The parent handler still runs for every item, including the edit button after the
        // chooser has been started.
        return super.onOptionsItemSelected(item);
    }
}
