package com.belravel.common.android.ui.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.lagalaxy.R;

/**
 * A screen with the titlebar as its action bar above its content, an overlay for messages over
 * the content, and a loading spinner. Creating it builds the content ({@link #populateViews()})
 * and then the titlebar ({@link #populateTitlebar()}).
 */
public class YinzMenuActivity extends YinzActivity implements View.OnClickListener {

    /** How long a check of the store for a newer app version is trusted. */
    public static final long MARKET_CACHE_EXPIRATION_MILLIS = 24L * 60 * 60 * 1000;
    /** The id of the navigation entry whose screen is showing ("0" is home). */
    public static String currentId;
    /** The radio stream has a place in the titlebar or in the menu. */
    public static boolean has_titlebar_radio = false;
    public static boolean has_menu_radio = false;

    /** Takes the video preroll settings for the screens that play video. */
    public interface PrerollConfigListener {
    }

    protected PrerollConfigListener prerollConfigListener;

    /** When not 0, the content's own bar with this id is the titlebar, in place of the screen's. */
    protected int ALTERNATE_TOOLBAR_ID = 0;
    /** Whether the titlebar may show the signed-in user's avatar; screens such as settings turn it off. */
    protected boolean showAvatarIconInTitleBar = true;

    protected YinzToolbar titlebar;
    /** The content view that setContentView put under the titlebar. */
    protected View childView;
    protected View overlayView;
    protected TextView overlayLabel;
    /** The sponsor's banner under the content, on screens that show one; null on the others. */
    protected ImageView sponsorImage;
    /** The streams that the titlebar or menu radio plays. */
    protected RadioData radioStreams;

    private ViewGroup contentFrame;
    private View spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The titlebar is the action bar, so the window must not add its own.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // the titlebar exists before the content, which may already fill it
        ensureFrame();
        populateViews();
        populateTitlebar();
    }

    /** Builds the content, usually by calling setContentView. */
    protected void populateViews() {
    }

    /** Fills the titlebar; the title is the screen's. */
    protected void populateTitlebar() {
    }

    /** Sets up what the screen shows once its content is in place; a screen that has it calls it. */
    protected void init() {
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureFrame();
        setContentView(inflate.inflate(layoutResID, contentFrame, false));
    }

    @Override
    public void setContentView(View view) {
        ensureFrame();
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        childView = view;
        if (ALTERNATE_TOOLBAR_ID != 0) {
            View own = view.findViewById(ALTERNATE_TOOLBAR_ID);
            if (own instanceof YinzToolbar) {
                superFindViewById(R.id.yinz_menu_activity_titlebar).setVisibility(View.GONE);
                titlebar = (YinzToolbar) own;
                setUpTitlebar();
            }
        }
    }

    private void ensureFrame() {
        if (contentFrame == null) {
            super.setContentView(R.layout.yinz_menu_activity);
            contentFrame = (ViewGroup) superFindViewById(R.id.yinz_menu_activity_content);
            overlayView = superFindViewById(R.id.yinz_menu_activity_overlay);
            overlayLabel = (TextView) superFindViewById(R.id.yinz_menu_activity_overlay_label);
            spinner = superFindViewById(R.id.yinz_menu_activity_spinner);
            titlebar = (YinzToolbar) superFindViewById(R.id.yinz_menu_activity_titlebar);
            setUpTitlebar();
        }
    }

    /** Makes {@link #titlebar} the action bar. */
    protected void setUpTitlebar() {
        setSupportActionBar(titlebar);
    }

    public View superFindViewById(int id) {
        return super.findViewById(id);
    }

    public void showTitlebar() {
        titlebar.setVisibility(View.VISIBLE);
    }

    public void hideTitlebar() {
        titlebar.setVisibility(View.GONE);
    }

    /** Colours the titlebar; a non-empty title replaces the screen's. */
    protected void applyTitlebarStyling(int backgroundColor, int textColor, String title) {
        titlebar.setBackgroundColor(backgroundColor);
        titlebar.setTitleTextColor(textColor);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public void showSpinner() {
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    public void hideSpinner() {
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
    }

    public void showLoadingSpinner() {
        showSpinner();
    }

    /** Shows the spinner from any thread. */
    public void postShowSpinner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });
    }

    /** Hides the spinner from any thread. */
    public void postHideSpinner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /** Gives the titlebar or menu radio the streams it plays. */
    protected void setRadioStream(RadioData streams) {
        radioStreams = streams;
    }

    /** Asks for a new banner ad for what the screen shows. No ads are served in this build. */
    protected void updateAd() {
    }

    /**
     * Opens a navigation entry: an app launch entry starts the app, or its store page when it is
     * not installed; others open their link, in-app links through the application's resolver.
     */
    protected void navigationItemClicked(NavigationMenuEntry entry) {
        try {
            if (entry.type == NavigationMenuEntry.EntryType.APP_DL_LAUNCH) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(entry.app_launch_package_name);
                if (launch == null) {
                    launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + entry.app_launch_package_name));
                }
                startActivity(launch);
            } else if (!TextUtils.isEmpty(entry.url)) {
                YCUrl url = new YCUrl(entry.url);
                if (!url.isYCLink()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url)));
                } else if (BaseApplication.urlResolver != null) {
                    BaseApplication.urlResolver.resolveUrl(url, this, URLResolver.LaunchType.PUSH_TOP);
                }
            }
            currentId = entry.id;
        } catch (ActivityNotFoundException e) {
            DLog.e("Nothing opens " + entry.title, e);
        }
    }

    /**
     * Asks the store whether a newer version of the app is out. No store can be asked in this
     * build, so no newer version is ever found.
     */
    protected static void initiateMarketCheck(Activity activity, boolean force, long cacheExpirationMillis) {
    }

    /** Tints a menu item's icon white, the colour of the titlebar's text. */
    public static void tintMenuIcon(Activity activity, MenuItem item) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTint(icon, Color.WHITE);
            item.setIcon(icon);
        }
    }
}
