/*
 * Builds the settings screen and handles its clicks. It reads saved preferences and config, builds
 * an ordered list of ApplicationSettingsRow objects and turns each one into a view. Every click
 * goes through one onClick dispatcher. Auto-refresh period, article text size and beacon opt-in
 * are saved to a private SharedPreferences file and copied into static fields used elsewhere. Push
 * notification changes are sent through BetterC2DMManager, with this activity as the
 * RegistrationListener; its success and error callbacks hide the spinner, clear the pending flag
 * and restore the checkboxes when a request fails. Account rows start login or logout, and the
 * list is rebuilt when a user-profile event arrives.
 */
package com.belravel.nba.mobile.settings.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lagalaxy.R;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageCache.ImageCacheListener;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.IntegrationEventManager;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.LinkAccountActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.SSOGateConfigData;
import com.belravel.nba.mobile.accounts.events.UserProfileLoadedEvent;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager.C2DMCode;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager.RegistrationListener;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.media.blogs.BlogActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow.Type;
import com.belravel.nba.mobile.settings.application.CustomSettingsManager.CustomSetting;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ApplicationSettingsActivity extends YinzMenuActivity implements RegistrationListener
{
	/**
	 * File name and boolean key of a separate preference file. When that boolean is true, a single
	 * tap on the version label opens HiddenSettingsActivity instead of needing ten taps.
	 */
	public static final String PREFERENCE_PREVIEW_REDUCE_CLICK = "Application preview Preferences Filename";
	public static final String PREVIEW_MODE_REDUCE_CLICK_STATUS = "Application preview mode workflow status";
	
	private static final int REQUEST_AUTOREFRESH = 0;
	private static final int REQUEST_ZOS_SERVICE = 2;
	private static final int REQUEST_HOME_LIST = 3;
	private static final int REQUEST_ARTICLE_TEXT_SIZE = 1;
	
	/**
	 * Private preference file shared by the auto-refresh, text size and beacon settings. Each
	 * value is read once in populateViews and written with commit() whenever the user changes it.
	 */
	public static final String APP_SETTINGS_PREF_FILENAME = "Application Settings Preferences Filename";
	public static final String PREFERENCE_AUTOREFRESH_PERIOD = "Application Settings Preference Auto Refresh";
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application Settings Preference Article Text Size";
	public static final String PREFERENCE_OPT_IN_BEACONS  = "Application Settings Preference User Opten In to Beacons";
	
	/**
	 * Master notification on/off pair, kept mutually exclusive by onNotificationSettingClick and
	 * onRegistrationError.
	 */
	private CheckBox enabled;
	private CheckBox disabled;
	/**
	 * Per-tag checkbox lists filled in step: each NOTIFICATION_SETTING row adds one box to each
	 * list. Both boxes carry the same NotificationTag, so checkBoxForId can find a tag's partner
	 * box. Both lists are cleared and refilled on every populateList.
	 */
	private ArrayList<CheckBox> enableBoxes;
	private ArrayList<CheckBox> disableBoxes;
	
	private CheckBox beaconEnabled;
	private CheckBox beaconDisabled;
	
	/**
	 * Boxes touched by the last single-tag request: box_new holds the boxes just checked, box_old
	 * the ones just unchecked. onSettingsUpdateError flips them back if the request fails.
	 */
	private CheckBox[] box_new;
	private CheckBox[] box_old;
	
	/**
	 * True during a full opt-out, so the settings-update callbacks know that unregistration (or
	 * its error) comes next.
	 */
	private boolean disabling = false;
	private boolean testing = false;
	
	private long updatePeriod;
	private int articleTextSize;
	private NotificationTags tag_data;
	private ArrayList<KeyValuePair<Long>> refreshRates;
	private ArrayList<KeyValuePair<Integer>> textSizes;
	
	/**
	 * Counts taps on the version label in a row; a click on any other view resets it to zero.
	 */
	private int secretClickCount = 0;
	
	/**
	 * True from enableNotifications or disableNotifications until a registration or settings
	 * callback arrives. onNotificationSettingClick ignores every click while it is set.
	 */
	private boolean pending;
	private boolean zosServiceEnabled;
	
	private Spinner refreshSpinner;
	private LinearLayout listFrame;
	private View rootView; 
	private View buttonLeft;
	private View buttonRight;
	private LinearLayout customButtonsGroup;
	private ImageView trusteSeal;
	
	/**
	 * Set when login starts from this screen, so the next onResume rebuilds the list with the new
	 * account state.
	 */
	private boolean loggingIn;
	private TextView accountLabel;
	private View logoutButton;

	private View linkAccountsView;

	private boolean beaconsOptedIn;

	/**
	 * Ordered row model built by setupList. populateList renders it and can run again without
	 * rebuilding it.
	 */
	private ArrayList<ApplicationSettingsRow> array;


	private TextView appVersion;

	private Toast hiddenSettingsToast;
	private Spinner textSizeSpinner;
	private Subscription mRxBusSubscription;

    public static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";
    public static final String EXTRA_TEST_TAG = "Notifications include test tag";
	public static final String EXTRA_PRIVACY_URL = "Privacy policy url";

	/**
	 * Static, so values loaded from config by one instance stay visible to later instances and to
	 * onClick. Null means the entry was absent from config.
	 */
	public static String PRIVACY_URL = null;
	public static String TRUSTE_IMAGE_URL = null;
	public static String TRUSTE_LINK = null;


	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Launching with EXTRA_FROM_POPUP set turns notifications on at once, as if the enable box
		// had been tapped.
		Intent intent = getIntent(); 
		boolean fromPopup = intent.getBooleanExtra(EXTRA_FROM_POPUP, false);
		
		super.onCreate(savedInstanceState);
		
		// enabled and disabled are null when no NOTIFICATION_ENABLE row was built. Only the
		// NOTIFICATION_ENABLE row in populateList assigns them.
		if(fromPopup)
		{
			enableNotifications();
			if(enabled != null)
			{
				enabled.setChecked(true);
				disabled.setChecked(false);
			}
		}
	}
	
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Login came back from another screen, so the account rows are redrawn to show the new
		// user and button label.
		if(loggingIn)
		{
			loggingIn = false;
			populateList();
		}

		// Registered on every resume and paired with the unsubscribe in onPause, so profile events
		// only rebuild a visible screen. The rebuild is posted with runOnUiThread because it
		// replaces views.
		mRxBusSubscription = RxBus.getInstance().register(UserProfileLoadedEvent.class,new Action1<UserProfileLoadedEvent>() {
			@Override
			public void call(UserProfileLoadedEvent event) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						populateList();
					}
				});

				RxBus.getInstance().removeLastStickyEvent();
			}
		});
	}

	@Override
	protected void onPause(){
		super.onPause();

		// Without this, each resume would add another subscription and a single event would
		// rebuild the list several times.
		if(mRxBusSubscription != null && !mRxBusSubscription.isUnsubscribed()){
			mRxBusSubscription.unsubscribe();
		}
	}


	
	/**
	 * Steps must run in this order. Preferences, tag data and the two box lists must exist before
	 * setupList and populateList, which read tag_data and clear the lists. loadConfig must run
	 * before populateTrustE, which reads the static fields loadConfig sets.
	 */
	protected void populateViews()
	{
		SharedPreferences sp = super.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE);

		// Defaults when nothing is saved yet: AutoupdateManager.DEFAULT_PERIOD, text size 16 (the
		// second entry of the size list), beacons off.
		updatePeriod = sp.getLong(PREFERENCE_AUTOREFRESH_PERIOD, AutoupdateManager.DEFAULT_PERIOD);
		DLog.v("Update period from prefs: "+updatePeriod);
		
		articleTextSize = sp.getInt(PREFERENCE_ARTICLE_TEXT_SIZE, 16);
		
		beaconsOptedIn = sp.getBoolean(PREFERENCE_OPT_IN_BEACONS, false);  
		
		disableBoxes = new ArrayList<CheckBox>();
		enableBoxes = new ArrayList<CheckBox>();
		
		// With no tag data, an empty NotificationTags built from an empty Node stands in, so
		// size() and iteration still work. Outside Config.isNBADLeagueApp(), that means no
		// notification rows are added.
		tag_data = BetterC2DMManager.getTagData();
		if(tag_data == null)
			tag_data = new NotificationTags(new Node()); 
		
		setContentView(R.layout.settings_activity);
		rootView = findViewById(R.id.root);
		
		buttonLeft = findViewById(R.id.settings_button_left);
        ((TextView) buttonLeft.findViewById(R.id.button_item_box_text)).setText(R.string.app_feedback);
        // The feedback and privacy buttons are hidden when Config.isLFPApp() is true.
        buttonLeft.setVisibility(Config.isLFPApp()?View.GONE:View.VISIBLE);
        buttonLeft.setOnClickListener(this);
        
        buttonRight = findViewById(R.id.settings_button_right);
        buttonRight.setVisibility(Config.isLFPApp()?View.GONE:View.VISIBLE);
        ((TextView) buttonRight.findViewById(R.id.button_item_box_text)).setText(R.string.settings_privacy_policy);
        buttonRight.setOnClickListener(this);
        
        customButtonsGroup = (LinearLayout) findViewById(R.id.custom_button_group);
        customButtonsGroup.setVisibility(View.GONE);
        
        trusteSeal = (ImageView) findViewById(R.id.truste_seal);
        
        appVersion = (TextView) findViewById(R.id.app_version);
        appVersion.setOnClickListener(this);
        // If the package lookup fails, the label keeps its inflated text but still counts taps.
        try 
        {
        	PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        	String version = pInfo.versionName;
        	appVersion.setText("Version "+version);
        } 
        catch (NameNotFoundException e) 
        {
        	DLog.e("Error getting package version", e);
        }
        
		listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
		
		setupList();
        populateList();

        loadConfig();
        populateTrustE();
	}

	private void loadConfig()
	{
		// Each Button child becomes a 45dp-high button with layout weight 1, so all custom buttons
		// share the row width equally. Its Url is stored as a YCUrl view tag, which onClick
		// resolves. The group stays hidden when no Button child exists.
		Node config = ConfigLoader.retrieveConfig("app_settings_config");
		
		for(Node n : config.getChildrenWithName("Button"))
		{
			String label = n.getTextForChild("Label");
			String url = n.getTextForChild("Url");
			View container = inflate.inflate(R.layout.button_item_box_no_icon, customButtonsGroup, false);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UiUtils.pixelsFromDips(45, this), 1f);
			container.setLayoutParams(params);
	        ((TextView) container.findViewById(R.id.button_item_box_text)).setText(label);
	        container.setTag(new YCUrl(url));
	        container.setOnClickListener(this);
	        
	        customButtonsGroup.addView(container);
	        customButtonsGroup.setVisibility(View.VISIBLE);
		}

		// Whether PRIVACY_URL is set decides whether the privacy button opens a web page or
		// PrivacyPolicyActivity.
		if (config.hasChildWithName("PrivacyUrl"))
		{
			PRIVACY_URL = config.getTextForChild("PrivacyUrl");
		}

		if(config.hasChildWithName("TrustE"))
		{
			Node echo = config.getChildWithName("TrustE");
    		TRUSTE_IMAGE_URL = echo.getAttributeWithName("ImageUrl");
    		TRUSTE_LINK = echo.getAttributeWithName("Link");
			// Overwrites the global compliance flag that populateTrustE reads next. When this
			// config node is absent, the flag keeps whatever value it already had.
			Config.TRUSTE_COMPLIANT = echo.getBooleanAttributeWithName("Compliant");
		}
	}
	
	private void populateTrustE()
	{
		// The seal is shown only when the app is compliant and an image URL exists. A cached
		// bitmap is applied at once; otherwise the image is fetched and shown only when the bitmap
		// is non-null, so a failed fetch leaves the view as inflated.
		if(Config.TRUSTE_COMPLIANT)
		{
			if(TRUSTE_IMAGE_URL != null)
			{
				if(ThumbnailCache.containsImageForUrl(TRUSTE_IMAGE_URL))
				{
					format.formatImageView(trusteSeal, ThumbnailCache.cachedImageForUrl(TRUSTE_IMAGE_URL));
				}
				else
				{
					ThumbnailCache.retreiveImage(mainHandler, TRUSTE_IMAGE_URL, new ImageCacheListener()
					{
						@Override
						public void onImageRetreived(String imageUrl, Bitmap bmp, Object token)
						{
							if(bmp != null)
							{
								trusteSeal.setImageBitmap(bmp);
								trusteSeal.setVisibility(View.VISIBLE);
							}
						}
					}, null);
				}
			}
			else
				trusteSeal.setVisibility(View.GONE);
		}
		else
			trusteSeal.setVisibility(View.GONE);
		
		// The seal opens its link in WebActivity only when a link was configured, whether or not
		// the image is visible.
		if(TRUSTE_LINK != null)
		{
			trusteSeal.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(ApplicationSettingsActivity.this, WebActivity.class);
					intent.putExtra("Web activity extra title", "TRUSTe");
					intent.putExtra("Web activity extra url", TRUSTE_LINK);
					intent.putExtra("Web activity extra analytics major res", "TRUSTE");
					intent.putExtra("Web activity extra analytics minor res", "");
					intent.putExtra("Web Activity extra overview mode", true);
					intent.putExtra("Web Activity extra wide viewport", true);
					
					startActivity(intent);
				}
			});
		}
	}

    @Override
    protected void populateTitlebar()
    {
        // Set before calling the base implementation, so the title bar is built without the avatar
        // icon.
        showAvatarIconInTitleBar = false;
        super.populateTitlebar();
        setTitle(getString(R.string.settings_activity_title));
    }

	
    /*
     * List view functions
     */
    
    private void setupList()
    {
    	// Section order depends on the app. When Config.isAFLApp() is true the order is account,
    	// notifications, refresh/text size, custom. Otherwise it is refresh/text size, account,
    	// custom, notifications. Rows are only assembled here.
    	array = new ArrayList<ApplicationSettingsRow>();

        if(Config.isAFLApp()){
            addAccountRows();
            addTagRows();
            addRefreshAndTextSizeRows();
            addCustomSettings();
        }else{
            addRefreshAndTextSizeRows();
            addAccountRows();
            addCustomSettings();
            addTagRows();
        }
    }

    private void addRefreshAndTextSizeRows(){
        array.add(new ApplicationSettingsRow(getString(R.string.settings_application_label)));
        array.add(new ApplicationSettingsRow(getString(R.string.settings_auto_refresh_text), Type.AUTOREFRESH));
        array.add(new ApplicationSettingsRow(getString(R.string.settings_article_text_size), Type.ARTICLE_TEXT_SIZE));
    }

    private void addAccountRows(){
        SSOGateConfigData ssoGateConfigData = BelravelAccountManager.getSsoGateConfigData();
        // The account section shows in three cases. First, when accounts are enabled, not
        // suppressed for settings, and the SETTINGS feature lists at least one optional or
        // required account. Second, when the SSO gate is in DYNAMIC settings mode. Third, whenever
        // a user is already signed in, so that user can log out.
        boolean showAccountSection = (BelravelAccountManager.YC_ACCOUNT_ENABLED && !BelravelAccountManager.DONT_SHOW_LOGIN_IN_SETTINGS &&
                (BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS).optionalAccounts.size() > 0 ||
                BelravelAccountManager.getFeatureConfig(SSOConfigData.SSOFeatureType.SETTINGS).requiredAccounts.size() > 0)) 
                || (ssoGateConfigData != null && ssoGateConfigData.getSettingsMode() == SSOGateConfigData.SettingsMode.DYNAMIC)
                || BelravelAccountManager.isUserAuthenticated();

        if (showAccountSection)
        {
            String accountTxt = getString(R.string.settings_account_text);
            array.add(new ApplicationSettingsRow(accountTxt));
            // This label is not displayed: populateList sets accountLabel to the user's name or
            // the not-logged-in text.
            array.add(new ApplicationSettingsRow(getString(R.string.settings_not_logged_in_text), Type.ACCOUNT_LOGIN));
            // Linked accounts need more than one account and more than one workflow with linking
            // enabled; with exactly one of either, the row is left out.
            if(BelravelAccountManager.getSSOConfig().accounts.size() > 1 && BelravelAccountManager.getSSOConfig().getNumberOfWorflowsWithLinkAccountsEnabled() > 1)
                array.add(new ApplicationSettingsRow(getString(R.string.settings_linked_accounts_text), Type.LINKED_ACCOUNTS));
        }
    }

    private void addCustomSettings(){
        // Custom rows are CustomSetting objects that build their own views in populateList.
        if(CustomSettingsManager.hasCustomSettings())
            array.addAll(CustomSettingsManager.getCustomSettings());
    }

    private void addTagRows(){
        if(tag_data != null)
        {
            // When Config.isNBADLeagueApp() is true, the screen shows the header, the master
            // switch and a link to NotificationSettingsActivity instead of per-tag rows, even when
            // there are no tags.
            if(Config.isNBADLeagueApp()){
                array.add(new ApplicationSettingsRow(getString(R.string.settings_notifications_text)));
                array.add(new ApplicationSettingsRow(getString(R.string.settings_enable_notifications_text), Type.NOTIFICATION_ENABLE));
                array.add(new ApplicationSettingsRow(getString(R.string.settings_notification_settings_text), Type.NOTIFICATION_LINK));
            }else{
                // Otherwise the master switch appears only when at least one tag exists, and the
                // tags are listed inline below it.
                if(tag_data.size() > 0)
                {
                    array.add(new ApplicationSettingsRow(getString(R.string.settings_notifications_text)));
                    array.add(new ApplicationSettingsRow(getString(R.string.settings_enable_notifications_text), Type.NOTIFICATION_ENABLE));
                }

                for(NotificationTag tag : tag_data)
                {
                    // Hidden and test tags never get a row. STH is shown only when its
                    // authorization check passes, PENS_POINTS and SSO_EXCLUSIVES only for a
                    // signed-in user, and ALL never. Skipped tags stay in tag_data, so
                    // disableNotifications and setDefaultTags still send values for them.
                    if(!tag.hidden && !tag.isTest)
                    {
                        if(tag.tag_id.equalsIgnoreCase("STH") && !TicketmasterManager.isAuthorized())
                        {
                            DLog.v("IGNORING STH TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("PENS_POINTS") && !BelravelAccountManager.isUserAuthenticated()){
                            DLog.v("IGNORING PENS_POINTS TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("SSO_EXCLUSIVES") && !BelravelAccountManager.isUserAuthenticated()){
                            DLog.v("IGNORING SSO_EXCLUSIVES TAG");
                            continue;
                        }

                        if (tag.tag_id.equals("ALL")){
                            DLog.v("IGNORING ALL TAG");
                            continue;
                        }

                        // Header tags become section headers showing their description; all others
                        // become NOTIFICATION_SETTING rows.
                        if(tag.isHeader)
                        {
                            array.add(new ApplicationSettingsRow(tag.description));
                        }
                        else
                        {
                            array.add(new ApplicationSettingsRow(tag));
                        }
                    }
                }
            }
        }
    }
    
    
    private void populateList()
    {
    	// Clearing the views and both box lists first lets this run again after login or a profile
    	// event without duplicate rows or stale boxes.
    	listFrame.removeAllViews();
    	enableBoxes.clear();
    	disableBoxes.clear();
    	View v;

		// Every rendering, rebuilds included, is tracked as a "settings" event when the
		// application supports third-party analytics.
		if(getApplicationContext() instanceof ThirdPartyAnalyticsInterface){
			((ThirdPartyAnalyticsInterface)getApplicationContext()).trackEvent("settings");
		}

    	for(ApplicationSettingsRow row : array)
    	{
    		switch(row.type)
			{
			case HEADER:
    			v = getHeaderRow(row);
    			break;
			case AUTOREFRESH:
				v = getChoiceSettingRow(row);
				refreshSpinner = (Spinner) v.findViewById(R.id.setting_spinner);
				OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					  // Reads the spinner's selected item, not the callback position. The item's
					  // value is the period in milliseconds, e.g. the 30-second entry carries
					  // 30000.
					  KeyValuePair<Long> selectedItem =  (KeyValuePair<Long>)refreshSpinner.getSelectedItem();
					  DLog.v("Called AUTOREFRESH onItemSelected: seelcted item: pair key: " + selectedItem.getKey()+" value: "+selectedItem.getValue());
					  setAutorefreshPeriod(selectedItem.getValue());
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				};

				// getRefreshArray rebuilds refreshRates while the adapter is set, and that must
				// happen before positionOfRefreshValue searches it. A stored period not in the
				// list selects position 0, the Off entry. The selection is restored before the
				// listener is attached.
				setAdapterArray(getRefreshArray(), refreshSpinner);
				refreshSpinner.setSelection(positionOfRefreshValue(updatePeriod));
				refreshSpinner.setOnItemSelectedListener(onItemSelectedListener);
				break;

			case ARTICLE_TEXT_SIZE:
				v = getChoiceSettingRow(row);
				textSizeSpinner = (Spinner) v.findViewById(R.id.setting_spinner);
				OnItemSelectedListener onTextSizeSelectedListener = new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						KeyValuePair<Integer> selectedItem =  (KeyValuePair<Integer>)textSizeSpinner.getSelectedItem();
						DLog.v("Called TEXT SIZE  onItemSelected: seelcted item: pair key: " + selectedItem.getKey()+" value: "+selectedItem.getValue());
						setArticleTextSize(selectedItem.getValue());
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				};

				setAdapterArray(getTextSizeArray(), textSizeSpinner);
				// Same pattern as the refresh spinner: a stored size of 18 selects position 2, and
				// an unlisted size selects position 0, the size-12 entry.
				textSizeSpinner.setSelection(positionOfTextSizeValue(articleTextSize));
				textSizeSpinner.setOnItemSelectedListener(onTextSizeSelectedListener);
				break;
				
			// HOME_PLAYS_LIST and ZOS_SERVICE rows get only their view and label; no value or
			// handler is attached.
			case HOME_PLAYS_LIST:
				v = getChoiceSettingRow(row);
				break;

			case NOTIFICATION_SETTING:
				v = getEnableSettingRow(row);
				
				// Each box carries its NotificationTag as the view tag. onClick sends these boxes
				// to onNotificationSettingClick, which uses the tag to find the partner box.
				NotificationTag tag = row.tag;
				CheckBox enabledBox = (CheckBox) v.findViewById(R.id.setting_enabled_checkbox);
				enabledBox.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				CheckBox disabledBox = (CheckBox) v.findViewById(R.id.setting_disabled_checkbox);
				disabledBox.setTypeface(FontService.primaryRegular(), Typeface.NORMAL); 
				((TextView) v.findViewById(R.id.setting_label)).setText(tag.description);
				
				enabledBox.setOnClickListener(this);
				enabledBox.setChecked(tag.enabled);
				enabledBox.setTag(tag);
				
				disabledBox.setChecked(!tag.enabled);
				disabledBox.setOnClickListener(this);
				disabledBox.setTag(tag);

				enableBoxes.add(enabledBox);
				disableBoxes.add(disabledBox);
				
				break;
				
			case ZOS_SERVICE:
				v = getEnableSettingRow(row);
				break;
				
			case NOTIFICATION_ENABLE:
				v = getEnableSettingRow(row);
				
				enabled = (CheckBox) v.findViewById(R.id.setting_enabled_checkbox);
				enabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				disabled = (CheckBox) v.findViewById(R.id.setting_disabled_checkbox);
				disabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				
				enabled.setOnClickListener(this);
				disabled.setOnClickListener(this);
				
				// The master pair reflects BetterC2DMManager.HAS_OPTED_IN each time the list is
				// drawn.
				enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
				disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);
				
				break;
				

			case BEACON_ENABLE:
				v = getEnableSettingRow(row);
				// The "BEACON" tag sends clicks on either box to onBeaconSettingClick.
				v.setTag("BEACON");
				
				beaconEnabled = (CheckBox) v.findViewById(R.id.setting_enabled_checkbox);
				beaconEnabled.setTag("BEACON");
				beaconEnabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				// Only the box matching the saved opt-in is checked here; the other keeps its
				// inflated state.
				if(beaconsOptedIn)
					beaconEnabled.setChecked(true);
				beaconDisabled = (CheckBox) v.findViewById(R.id.setting_disabled_checkbox);
				beaconDisabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				beaconDisabled.setTag("BEACON");
				if(!beaconsOptedIn)
					beaconDisabled.setChecked(true);
				
				beaconEnabled.setOnClickListener(this);
				beaconDisabled.setOnClickListener(this);
				
				break;
				
			case NOTIFICATION_LINK:
				v = getNotificationLinkRow(row);

				// The whole row is clickable. getNotificationLinkRow tagged it with its Type,
				// which onClick matches to open NotificationSettingsActivity.
				v.setOnClickListener(this);
				break;

			case ACCOUNT_LOGIN:
				v = getButtonSettingRow(row);
                // Top and bottom padding are set to 20 pixels; the layout's left and right padding
                // are kept.
                v.setPadding(v.getPaddingLeft(), 20 , v.getPaddingRight(),20);

				// One button serves as both log in and log out. Its "ACCOUNT" tag sends clicks to
				// onAccountButtonClick.
				logoutButton = v.findViewById(com.belrelia.app.R.id.button);
				logoutButton.setTag("ACCOUNT");
				logoutButton.setOnClickListener(this);
				
				accountLabel = (TextView)v.findViewById(R.id.setting_label);
				if(BelravelAccountManager.isUserAuthenticated())
				{
					DLog.v("SSO","FOund user autheniticated when populating settings");
					((TextView)logoutButton).setText(R.string.log_out);

					accountLabel.setText(getUserAccountLabel());
					logoutButton.setVisibility(View.VISIBLE);
				}
				else
				{
					DLog.v("SSO","FOund user NOT autheniticated when populating settings");
					accountLabel.setText(getString(R.string.settings_not_logged_in_text));
					((TextView)logoutButton).setText(R.string.log_in);

					// When signed out, the log-in button is visible only with SSO v2 workflows
					// enabled; otherwise it is INVISIBLE and keeps its space.
					logoutButton.setVisibility(BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);
				}
				break;

			case LINKED_ACCOUNTS:
				v = getButtonFullSettingRow(row);
				((TextView)v.findViewById(R.id.setting_label)).setText(getString(R.string.settings_linked_accounts_text));
				v.setOnClickListener(this);
				v.setTag("LINKED_ACCOUNTS");
				// Stored in linkAccountsView so logout can hide it without rebuilding the list. It
				// is shown only to a signed-in user with SSO v2 workflows enabled.
				v.setVisibility((BelravelAccountManager.isUserAuthenticated() && BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED) ? View.VISIBLE : View.GONE);
                linkAccountsView = v;
				break;

			case CUSTOM:
				// Rows of this type are cast to CustomSetting, which builds its own view with the
				// shared inflater and formatter.
				CustomSetting setting = (CustomSetting) row;
				v = setting.getSettingsRow(inflate, format);
				break;
				
			// Types with no case here, such as MANAGE_PROFILE, add no view to the frame.
			default:
				continue;
			}

    		listFrame.addView(v);
    	}
    }

    /**
     * Picks the full name first, then the email, then a fixed fallback. E.g. an empty full name
     * with an email set shows the email; both empty shows the AFL-specific text or "Logged In".
     */
    private String getUserAccountLabel() {
		String label;

		DLog.v("SSO","User name: "+BelravelAccountManager.getUserName());
		DLog.v("SSO","User full name: "+BelravelAccountManager.getUserFullName());
		DLog.v("SSO","User email: "+BelravelAccountManager.getUserEmail());

		String fullName = BelravelAccountManager.getUserFullName();
		String email = BelravelAccountManager.getUserEmail();

		// Fallback label when neither full name nor email is available
		String defaultLabel = Config.isAFLApp() ? "Telstra Customer" : "Logged In";

		if(fullName.length() > 0)
			label = fullName;
		else if(email.length() > 0)
			label = email;
		else
			label = defaultLabel;
		
		return label;
    }

    /**
     * Uses settings_spinner for the closed spinner and settings_spinner_item for the drop-down
     * entries.
     */
    private <T> void setAdapterArray(ArrayList<T> array, Spinner spinner)
    {
        ArrayAdapter<T> adapter = new ArrayAdapter<T>(this, R.layout.settings_spinner, array);
        adapter.setDropDownViewResource(R.layout.settings_spinner_item);
        spinner.setAdapter(adapter);      
    }

	/**
	 * Rebuilds textSizes on every call and returns that field, so positionOfTextSizeValue searches
	 * the same list the spinner shows. The sizes are 12, 16, 18, 20 and 24, each labelled by
	 * getArticleTextSizeString.
	 */
	private ArrayList<KeyValuePair<Integer>> getTextSizeArray()
	{
		textSizes = new ArrayList<KeyValuePair<Integer>>();
		textSizes.add(0, new KeyValuePair<Integer>(getArticleTextSizeString(this, 12), 12));
		textSizes.add(1, new KeyValuePair<Integer>(getArticleTextSizeString(this, 16), 16));
		textSizes.add(2, new KeyValuePair<Integer>(getArticleTextSizeString(this, 18), 18));
		textSizes.add(3, new KeyValuePair<Integer>(getArticleTextSizeString(this, 20), 20));
		textSizes.add(4, new KeyValuePair<Integer>(getArticleTextSizeString(this, 24), 24));

		return this.textSizes;
	}
    
    /**
     * Linear search by value that returns the first matching index, or 0 when nothing matches.
     * getTextSizeArray must have run first.
     */
    private int positionOfTextSizeValue(int textSize)
    {
    	for(int i=0; i<this.textSizes.size(); i++)
    	{
    		if(textSizes.get(i).getValue() == textSize)
    			return i;
    	}
    	return 0;
    }
	   
    /**
     * Periods in milliseconds: 0, 10000, 15000, 30000 and 60000, labelled by getTimeString. For
     * example, 0 shows "Off" and 60000 shows "1" plus the minutes string.
     */
    private ArrayList<KeyValuePair<Long>> getRefreshArray()
    {
    	refreshRates = new ArrayList<KeyValuePair<Long>>();
    	refreshRates.add(0, new KeyValuePair<Long>(getTimeString(this, 0), 0l));
    	refreshRates.add(1, new KeyValuePair<Long>(getTimeString(this, 10000), 10000l));
    	refreshRates.add(2, new KeyValuePair<Long>(getTimeString(this, 15000), 15000l));
    	refreshRates.add(3, new KeyValuePair<Long>(getTimeString(this, 30000), 30000l));
    	refreshRates.add(4, new KeyValuePair<Long>(getTimeString(this, 60000), 60000l));
        return this.refreshRates;
    }
    
    /**
     * Each stored Long is unboxed for the comparison. Returns 0, the Off entry, when the saved
     * period is none of the five choices.
     */
    private int positionOfRefreshValue(long milis)
    {
    	for(int i=0; i<this.refreshRates.size(); i++)
    	{
    		if(this.refreshRates.get(i).getValue() == milis)
    			return i;
    	}
    	return 0;
    }
    
    private View getButtonSettingRow(ApplicationSettingsRow row)
    {
    	View v = inflate.inflate(R.layout.settings_item_button, null);
    	
    	return v;
    }

	private View getButtonFullSettingRow(ApplicationSettingsRow row)
	{
		return inflate.inflate(R.layout.settings_item_button_full, null);
	}

    private View getChoiceSettingRow(ApplicationSettingsRow row)
    {
    	View v = inflate.inflate(R.layout.settings_item_choice, null);
    	format.formatTextView(v, R.id.setting_label, row.header);
		return v;
	}
    
    private View getNotificationLinkRow(ApplicationSettingsRow row)
    {
    	View v = inflate.inflate(R.layout.settings_item_link, null);
    	// The row's Type as view tag is what lets onClick recognise the link row.
    	v.setTag(row.type);
    	format.formatTextView(v, R.id.settings_link_text, row.header);
    	
    	return v;
    }
    
    private View getEnableSettingRow(ApplicationSettingsRow row)
    {
    	View v = inflate.inflate(R.layout.settings_item_enable, null);
    	format.formatTextView(v, R.id.setting_label, row.header);
		return v;
	}

    private View getHeaderRow(ApplicationSettingsRow row)
    {
    	View v = inflate.inflate(R.layout.table_header_row, null);
    	format.formatTextView(v, R.id.table_header_row_text, row.header);
    	
    	return v;
    }
    
    
	/*
	 * UI Functions
	 */
    
	private void setAutorefreshPeriod(long milis)
	{
		// Updates the live AutoupdateManager period at once, then saves it with commit(), which
		// writes synchronously.
		updatePeriod = milis;
		AutoupdateManager.AUTOUPDATE_PERIOD = updatePeriod;

		SharedPreferences.Editor editor = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE).edit();
		editor.putLong(PREFERENCE_AUTOREFRESH_PERIOD, updatePeriod);
		editor.commit();
	}
	
	private void setArticleTextSize(int textSize)
	{
		// Copies the size into three static ARTICLE_TEXT_SIZE fields, so the article and blog
		// screens use it without reading preferences, then saves it.
		articleTextSize = textSize;
		ArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
		RedesignNewsArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
		BlogActivity.ARTICLE_TEXT_SIZE = articleTextSize;
		
		SharedPreferences.Editor editor = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE).edit();
		editor.putInt(PREFERENCE_ARTICLE_TEXT_SIZE, articleTextSize);
		editor.commit();
	}
	
	/**
	 * Only the five offered sizes have labels; any other value gives an empty string.
	 */
	private static String getArticleTextSizeString(Context c, int milis)
	{
		switch(milis)
		{
		case 12: return c.getString(R.string.settings_extra_small);
		case 16: return c.getString(R.string.settings_small);
		case 18: return c.getString(R.string.settings_medium);
		case 20: return c.getString(R.string.settings_large);
		case 24: return c.getString(R.string.settings_extra_large);
		}
		return "";
	}
	
	private static String getTimeString(Context c, long _rate)
	{
		// Converts to the largest unit that fits, with truncating division. 15000 gives 15
		// seconds. 60000 gives 60 seconds, then 1 minute. 90000 also gives 1 minute, because 90/60
		// truncates to 1. Anything under 1000 gives "Off", and 60 minutes or more is shown in
		// whole hours.
		long rate = _rate/1000;
		if(rate == 0)
			return "Off";
		else if(rate == 1)
		{
			return "1 "+c.getString(R.string.settings_seconds);
		}
		else if(rate < 60)
		{
			return rate+" "+c.getString(R.string.settings_seconds);
		}
		
		rate = rate/60;
		if(rate == 1)
		{
			return "1 "+c.getString(R.string.settings_minutes);
		}
		else if(rate < 60)
		{
			return rate+" "+c.getString(R.string.settings_minutes);
		}

		rate = rate/60;
		if(rate == 1)
		{
			return "1 "+c.getString(R.string.settings_hours);
		}
		
		return rate+" "+c.getString(R.string.settings_hours);
	}
	
	@Override
	public void onClick(View v)
	{
		// The base handler runs first for every click; then the view is matched by identity or by
		// its view tag.
		super.onClick(v);
		// Tapping the version label ten times opens the hidden settings
		if(v.equals(appVersion))
        {
			// With the preview flag stored as true, one tap opens hidden settings and the counter
			// does not change.
			if(getSharedPreferences(PREFERENCE_PREVIEW_REDUCE_CLICK, Context.MODE_PRIVATE).getBoolean(PREVIEW_MODE_REDUCE_CLICK_STATUS, false))
    		{
	        	Intent i = new Intent(this, HiddenSettingsActivity.class);
				startActivity(i);
	        	return;
    		}

        	// From the sixth tap a countdown toast appears: tap 6 shows 4 taps away, tap 9 shows
        	// 1, and tap 10 shows 0, resets the count and opens HiddenSettingsActivity. One toast
        	// object is reused, so each tap replaces its text instead of stacking toasts.
        	if(++secretClickCount > 5)
        	{
        		if(hiddenSettingsToast ==null)
        		{
        			hiddenSettingsToast  = Toast.makeText(this, "You are "+(10-secretClickCount)+" taps away from accessing hidden settings", Toast.LENGTH_SHORT);
        		}
        		else
        		{
        			hiddenSettingsToast.setText("You are "+(10-secretClickCount)+" taps away from accessing hidden settings");
        		}
    			
        		hiddenSettingsToast.show();
        	}
        	
        	if(secretClickCount == 10)
        	{
        		secretClickCount = 0;
        		Intent i = new Intent(this, HiddenSettingsActivity.class);
    			startActivity(i);
        	}
        }
        else
        {
        	// Any other click breaks the tap sequence.
        	secretClickCount = 0;
        	
        	if(v.equals(buttonLeft))
        	{
        		Intent i = new Intent(this, FeedbackActivity.class);
        		startActivity(i);
        	}
        	else if(v.equals(buttonRight))
        	{
				if (PRIVACY_URL != null) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("Web activity extra title", getString(R.string.settings_privacy_policy));
					intent.putExtra("Web activity extra url", PRIVACY_URL);
					intent.putExtra("Web Activity extra overview mode", true);
					intent.putExtra("Web Activity extra wide viewport", true);
					intent.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_privacy));
					intent.putExtra("Web activity extra analytics minor res", "");
					startActivity(intent);
				} else {
					Intent i = new Intent(this, PrivacyPolicyActivity.class);
					startActivity(i);
				}
        	}
        	else if(v.getTag() != null && v.getTag() instanceof YCUrl)
        	{
        		// Custom config buttons carry a YCUrl, which the URL resolver opens with PUSH_TOP.
        		YCUrl ycUrl = (YCUrl) v.getTag();
        		YCUrlResolver.get().resolveUrl(ycUrl, this, URLResolver.LaunchType.PUSH_TOP);
        	}
			else if(v.getTag()!=null && "BEACON".equals(v.getTag()))
			{
				onBeaconSettingClick(v);
			}
        	else if(v.getTag() != null && v.getTag() instanceof Type)
        	{
        		if(v.getTag().equals(Type.NOTIFICATION_LINK))
        		{
        			Intent i = new Intent(this, NotificationSettingsActivity.class);
        			startActivity(i);
        		}
        	}
        	else if(v.getTag()!=null && "ACCOUNT".equals(v.getTag()))
        	{
        		onAccountButtonClick(v);
        	}
			else if (v.getTag() != null && "LINKED_ACCOUNTS".equals(v.getTag()))
			{
				SSOGateConfigData ssoGateConfigData = BelravelAccountManager.getSsoGateConfigData();
				// With no gate config or STATIC mode, LinkAccountActivity opens with the SSO
				// config. In DYNAMIC mode the configured link URL is resolved, and an empty URL
				// does nothing.
				if (ssoGateConfigData == null || ssoGateConfigData.getSettingsMode() == SSOGateConfigData.SettingsMode.STATIC) {
					Intent linkAccountIntent = new Intent(this, LinkAccountActivity.class);
					linkAccountIntent.putExtra("LinkAccountActivity accounts config",
							BelravelAccountManager.getSSOConfig());
					startActivity(linkAccountIntent);
				} else if (!TextUtils.isEmpty(ssoGateConfigData.getSettingsLinkUrl())) {
					YCUrlResolver.get().resolveUrl(ssoGateConfigData.getSettingsLinkUrl(), this);
				}
			}
        	else
        	{
				// Reached by the master and per-tag checkboxes, whose tags are null or a
				// NotificationTag, and by any other view whose tag matches none of the checks
				// above.
				onNotificationSettingClick(v);
        	}
        }
	}

	/**
	 * When signed in, it asks for confirmation; only OK logs out synchronously and resets the
	 * account label, button and linked-accounts row in place. When signed out, it sets loggingIn
	 * so onResume redraws the list after login returns.
	 */
	public void onAccountButtonClick(View v){
		if(BelravelAccountManager.isUserAuthenticated())
		{
			Popup.actionPopup(this,
				getString(R.string.settings_log_out_text),
				getString(R.string.settings_log_out_confirmation),
				new Runnable()
				{
					@Override
					public void run()
					{
						BelravelAccountManager.logoutSync(ApplicationSettingsActivity.this);
						accountLabel.setText("No Account Linked");
						IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
						((TextView)logoutButton).setText(R.string.log_in);
						logoutButton.setVisibility(BelravelAccountManager.SSO_V2_WORKFLOWS_ENABLED ? View.VISIBLE : View.INVISIBLE);
                        if (linkAccountsView != null)
                        {
                            linkAccountsView.setVisibility(View.GONE);
                        }
					}
				},
				getString(com.belrelia.app.R.string.ok),
				new Runnable()
				{
					@Override
					public void run()
					{

					}
				},
				getString(R.string.cancel));
			
		} else {
			loggingIn = true;
			
			startBelravelLogin();
		}
	}

    private void startBelravelLogin(){
		SSOGateConfigData ssoGateConfigData = BelravelAccountManager.getSsoGateConfigData();
		// Same choice as the linked-accounts click: the landing page for the SETTINGS feature when
		// there is no gate config or STATIC mode, the configured login URL in DYNAMIC mode, and
		// nothing when that URL is empty.
		if (ssoGateConfigData == null || ssoGateConfigData.getSettingsMode() == SSOGateConfigData.SettingsMode.STATIC) {
			BelravelAccountManager.getLandingPromoConfig(SSOConfigData.SSOFeatureType.SETTINGS);
			BelravelAccountManager.initLandingPage(this, SSOConfigData.SSOFeatureType.SETTINGS, null, true);
		} else if (!TextUtils.isEmpty(ssoGateConfigData.getSettingsLoginUrl())) {
			YCUrlResolver.get().resolveUrl(ssoGateConfigData.getSettingsLoginUrl(), this);
		}
    }
	
	/**
	 * Any BEACON-tagged view other than beaconEnabled counts as opting out. Both boxes are set
	 * explicitly because the tapped box has already toggled itself.
	 */
	public void onBeaconSettingClick(View v)
	{
		if(v.equals(beaconEnabled))
		{
			beaconDisabled.setChecked(false);
			beaconEnabled.setChecked(true);

			beaconsOptedIn = true;
			
			SharedPreferences.Editor editor = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE).edit();
			editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, true);
			editor.commit();
		}
		else
		{
			beaconDisabled.setChecked(true);
			beaconEnabled.setChecked(false);
			
			beaconsOptedIn = false;
			
			SharedPreferences.Editor editor = getSharedPreferences(APP_SETTINGS_PREF_FILENAME, Context.MODE_PRIVATE).edit();
			editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, false);
			editor.commit();
		}
	}
    
  

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		DLog.v("SSO","onActivityResult rquest code: "+requestCode);
		// Handles request code 12. RESULT_OK shows the signed-in user; any other result logs out
		// synchronously and resets the label and button text.
		if(requestCode == 12){
			if(resultCode == Activity.RESULT_OK)
			{
				accountLabel.setText(getUserAccountLabel());
				((TextView)logoutButton).setText("Log Out");
				logoutButton.setVisibility(View.VISIBLE);
			}
			else
			{
				BelravelAccountManager.logoutSync(ApplicationSettingsActivity.this);
				accountLabel.setText("No Account Linked");
				((TextView)logoutButton).setText("Log In");
			}
		}
	}
	
	
	/*
	 * Notification settings workflow
	 */
	
	public void onNotificationSettingClick(View v)
	{
		// Clicks are ignored while a master enable or disable is in flight. A CheckBox toggles
		// itself before its click listener runs, so isChecked() gives the new state: enabled being
		// checked now means it was off before and should be turned on.
		if(pending)
			return;
		
		if(v.equals(enabled))
		{
			disabled.setChecked(false);
			if(enabled.isChecked())
			{
				DLog.v("enabling");
				enabled.setChecked(true);
				enableNotifications();
			}
			else
			{
				// The box was already on and the tap unchecked it, so it is re-checked and nothing
				// is sent.
				enabled.setChecked(true);
				DLog.v("enabled was already checked do nothing");
				return;
			}
		}
		else if(v.equals(disabled))
		{
			enabled.setChecked(false);
			if(disabled.isChecked())
			{
				DLog.v("disabling");
				disabled.setChecked(true);
				disableNotifications();
			}
			else
			{
				disabled.setChecked(true);
				DLog.v("disabled is already checked do nothing");
				return;
			}
		}
		else if(enableBoxes.contains(v))
		{
			CheckBox box = (CheckBox) v;
			NotificationTag tag = (NotificationTag) v.getTag();
			
			// The partner box is cleared first. If no partner is found, a detached CheckBox comes
			// back and the change shows nowhere.
			CheckBox disableBox = checkBoxForId(disableBoxes, tag.tag_id);
			disableBox.setChecked(false);
			// Unchecked after the tap means this tag was already on.
			if(!box.isChecked())
			{
				DLog.v(tag.description+" already on, do nothing");
				box.setChecked(true);
				return;
			}
			else if(disabled.isChecked())
			{
				// Tags cannot be turned on while the master switch is off, so the tap is undone
				// and a not-yet-registered popup is shown.
				Popup.popup(this, getString(R.string.settings_not_yet_registered), getString(R.string.settings_not_yet_registered_body));
				
				box.setChecked(false);
				disableBox.setChecked(true);
				return;
			}
			else
			{
				
				box.setChecked(true);
				
				// Saved so onSettingsUpdateError can undo the change: boxes in box_new get
				// unchecked and boxes in box_old get re-checked.
				box_new = new CheckBox[] {box};
				box_old = new CheckBox[] {disableBox};
				
				// A tag with an exclusive_id cannot be on at the same time as that tag. Turning on
				// A while its exclusive B is on sends A=true and B=false in one update, with
				// box_new = {A on, B off} and box_old = {A off, B on}, so a failure restores both
				// pairs.
				if(tag.exclusive_id.length() > 0)
				{
					CheckBox exclusiveEnableBox = checkBoxForId(enableBoxes, tag.exclusive_id);
					NotificationTag exclusiveEnableTag = (NotificationTag) exclusiveEnableBox.getTag();
					
					CheckBox exclusiveDisableBox = checkBoxForId(disableBoxes, tag.exclusive_id);
					NotificationTag exclusiveDisableTag = (NotificationTag) exclusiveDisableBox.getTag();
					
					if(exclusiveEnableBox.isChecked())
					{
						exclusiveDisableBox.setChecked(true);
						exclusiveEnableBox.setChecked(false);
						
						box_new = new CheckBox[] {box, exclusiveDisableBox};
						box_old = new CheckBox[] {disableBox, exclusiveEnableBox};
						
						changeSettingStatus(new String[] { tag.tag_id, tag.exclusive_id }, new boolean[] { true, false });
						
						DLog.v("turning off exclusive for: "+tag.exclusive_id);
						return;
					}
					else
					{
						// The exclusive partner is already off, so only its boxes are set and the
						// single-tag update below is sent.
						DLog.v(tag.exclusive_id+" already off, do nothing");
						exclusiveDisableBox.setChecked(true);
						exclusiveEnableBox.setChecked(false);						
					}
				}
				changeSettingStatus(tag.tag_id, true);
						
			}
		}
		else if(disableBoxes.contains(v))
		{
			CheckBox box = (CheckBox) v;
			NotificationTag tag = (NotificationTag) v.getTag();
			
			CheckBox enableBox = checkBoxForId(enableBoxes, tag.tag_id);
			enableBox.setChecked(false);
			
			// Checked after the tap means the tag was on and is now being turned off.
			if(box.isChecked())
			{
				// Same master-switch guard as when turning a tag on.
				if(disabled.isChecked())
				{
					Popup.popup(this, getString(R.string.settings_not_yet_registered), getString(R.string.settings_not_yet_registered_body));
					
					box.setChecked(false);
					enableBox.setChecked(true);
					return;
				}
				
				box.setChecked(true);
				
				box_new = new CheckBox[] {box};
				box_old = new CheckBox[] {enableBox};
						
				changeSettingStatus(tag.tag_id, false);
				
				DLog.v("turning off: "+tag.description);
			}
			else
			{
				// The tag was already off; re-checking keeps the pair consistent.
				DLog.v(tag.description+" already off, do nothing");
				box.setChecked(true);
			}
		}
	}
	
	/**
	 * Returns the box whose NotificationTag has the given id. When none matches, it returns a new
	 * CheckBox that is not in any layout, so callers always get a box and changes to it show
	 * nowhere.
	 */
	private CheckBox checkBoxForId(ArrayList<CheckBox> boxes, String id)
	{
		for(CheckBox box : boxes)
		{
			NotificationTag tag = (NotificationTag) box.getTag();
			if(tag.tag_id.equals(id))
				return box;
		}
		
		return new CheckBox(this);
	}


	private void enableNotifications()
	{
		// Sets pending, shows the spinner and asks BetterC2DMManager to register. The outcome
		// arrives in onRegistrationSuccess or onRegistrationError.
		pending = true;
		changeNotificationStatus(true);
	}
	
	/**
	 * Opt-out takes two steps. First every tag in tag_data, shown or not, is sent as false. When
	 * that update succeeds, onSettingsUpdateSuccess sees disabling and unregisters the device; if
	 * it fails, the unregistration error path runs instead.
	 */
	private void disableNotifications()
	{
		pending = true;
		disabling = true;
		
		String[] tagIds = new String[tag_data.size()];
		boolean[] optInValues = new boolean[tag_data.size()];
		for(int i=0; i<tag_data.size(); i++)
		{
			tagIds[i] = tag_data.get(i).tag_id;
			optInValues[i] = false;
		}
		changeSettingStatus(tagIds, optInValues, true);
	}
	
	private void changeNotificationStatus(boolean optIn, boolean showSpinner)
	{
		if(showSpinner)
			postShowSpinner();
		BetterC2DMManager.optIn(optIn, this);
	}
	
	private void changeNotificationStatus(boolean optIn)
	{
		changeNotificationStatus(optIn, true);
	}

	private void changeSettingStatus(String tagId, boolean optIn, boolean showSpinner)
	{
		if(showSpinner)
			postShowSpinner();
		BetterC2DMManager.updateSetting(tagId, optIn, this);
		GeofenceManager.init(getApplication(), false);
	}
	
	private void changeSettingStatus(String tagId, boolean optIn)
	{
		changeSettingStatus(tagId, optIn, true);
	}
	
	private void changeSettingStatus(String[] tagIds, boolean[] optInValues, boolean showSpinner)
	{
		if(showSpinner)
			postShowSpinner();
		BetterC2DMManager.updateSetting(tagIds, optInValues, this);
		GeofenceManager.init(getApplication(), false);
	}
	
	private void changeSettingStatus(String[] tagIds, boolean[] optInValues)
	{
		changeSettingStatus(tagIds, optInValues, true);
	}

	@Override
	public void onRegistrationSuccess(C2DMCode code)
	{
		// Clearing pending lets clicks through again.
		postHideSpinner();
		
		pending = false;
		switch (code)
		{
		case REGISTRATION_SUCCESS:
			Popup.popup(this, getString(R.string.settings_registration_success_title), getString(R.string.settings_registration_success_body));

			// After registration, every tag is reset to its default without a spinner, and
			// integration events report the tag data.
			runOnUiThread(new Runnable(){

				@Override
				public void run() {
					setDefaultTags();
					IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData());
					IntegrationEventManager.performActionEvent("sso login event action type", "linked-veritix");
				}
				
			});
			break;
		case UNREGISTRATION_SUCCESS:
			Popup.popup(this, getString(R.string.settings_unregistered_device_title), getString(R.string.settings_unregistered_device_body));
			IntegrationEventManager.performActionEvent("gcm tag unregister action type", BetterC2DMManager.getTagData());
			break;
		default:
			break;
		}
	}

	private void setDefaultTags()
	{
		// The arrays run in step with tag_data: tagIds[i] and optInValues[i] describe tag i. STH,
		// PENS_POINTS and SSO_EXCLUSIVES are sent as on only when they are on by default and their
		// authorization check passes. The checkboxes are set from enabled_by_default alone.
		String[] tagIds = new String[tag_data.size()];
		boolean[] optInValues = new boolean[tag_data.size()];
		
		for(int i=0; i<tag_data.size(); i++)
		{
			NotificationTag tag = tag_data.get(i);
			tagIds[i] = tag.tag_id;
			
			if(tag.tag_id.equalsIgnoreCase("STH"))
			{
				optInValues[i] = tag.enabled_by_default && TicketmasterManager.isAuthorized();
			} else if (tag.tag_id.equals("PENS_POINTS")) {
				optInValues[i] = tag.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
			} else if (tag.tag_id.equals("SSO_EXCLUSIVES")) {
				optInValues[i] = tag.enabled_by_default && BelravelAccountManager.isUserAuthenticated();
			} else {
				optInValues[i] = tag.enabled_by_default;
			}
			
			// Tags without a row get detached boxes from checkBoxForId, so setting those boxes has
			// no visible effect.
			CheckBox enableBox = checkBoxForId(enableBoxes, tag.tag_id);
			CheckBox disableBox = checkBoxForId(disableBoxes, tag.tag_id);
			
			disableBox.setChecked(!tag.enabled_by_default);
			enableBox.setChecked(tag.enabled_by_default);
		}
		changeSettingStatus(tagIds, optInValues, false);
	}
	
	

    @Override
	protected void onStop() {
		super.onStop();
		
 		BetterC2DMManager.clearState();
	}

	@Override
	public void onRegistrationError(C2DMCode code)
	{
		postHideSpinner();
		
		pending = false;
		switch (code)
		{
		case REGISTRATION_ERROR_GENERAL:
			Popup.popup(this, getString(R.string.settings_registration_error_title), getString(R.string.settings_registration_error_body));
			break;
		case UNREGISTRATION_ERROR_GENERAL:
			Popup.popup(this, getString(R.string.settings_unregistration_error_title), getString(R.string.settings_unregistration_error_body));
			break;
		case REGISTRATION_ERROR_DEVICE_ID:
			Popup.popup(this, getString(R.string.settings_registration_device_error_title), getString(R.string.settings_registration_device_error_body));
			break;
		default:
			break;
		}
		
		// Resets the master pair to the manager's current opt-in state, which undoes the user's
		// tap.
		runOnUiThread(new Runnable(){

			@Override
			public void run() 
			{
				enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
				disabled.setChecked(!BetterC2DMManager.HAS_OPTED_IN);
			}
			
		});
	}


    @Override
    public void onSettingsUpdateSuccess(){
        postHideSpinner();

        pending = false;

        IntegrationEventManager.performActionEvent("gcm tag register action type", BetterC2DMManager.getTagData());

        // Second step of disableNotifications: with every tag switched off, the device is now
        // unregistered, and the result returns through the registration callbacks.
        if(disabling)
        {
            disabling = false;
            changeNotificationStatus(false);
        }
    }

	@Override
	public void onSettingsUpdateError()
	{
		postHideSpinner();
		pending = false;
		
		// A failed opt-out is reported as an unregistration error, which also resets the master
		// pair.
		if(disabling)
		{
			disabling = false;
			onRegistrationError(C2DMCode.UNREGISTRATION_ERROR_GENERAL);
			return;
		}
		
		Popup.popup(this, getResources().getString(R.string.push_error_title), getResources().getString(R.string.push_error_message));

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Undoes the last single-tag change saved in box_old and box_new.
				if(box_old != null && box_old.length > 0)
					for(int i=0; i<box_old.length; i++)
						box_old[i].setChecked(true);
				if(box_new != null && box_new.length > 0)
					for(int i=0; i<box_new.length; i++)
						box_new[i].setChecked(false);
			}
		});
	}

	
	/*
	 * Custom settings objects
	 */
	
	public static class ApplicationSettingsRow
	{
		/**
		 * A row is defined by its type. header is the label text, and tag is set only by the
		 * NotificationTag constructor.
		 */
		public String header;
		public String value;
		public NotificationTag tag;
        public Type type;
        
        /**
         * BEACON_ENABLE has a case in populateList, while MANAGE_PROFILE has none and is skipped
         * there.
         */
        public enum Type{HEADER, ARTICLE_TEXT_SIZE, AUTOREFRESH, HOME_PLAYS_LIST, ZOS_SERVICE, NOTIFICATION_ENABLE, NOTIFICATION_SETTING, NOTIFICATION_LINK, BEACON_ENABLE, ACCOUNT_LOGIN, LINKED_ACCOUNTS, MANAGE_PROFILE, CUSTOM};
        
        /**
         * The one-argument String form always makes a HEADER row.
         */
        public ApplicationSettingsRow(String header)
        {
        	this.header = header;
        	this.type = Type.HEADER;
        }
        
        public ApplicationSettingsRow(String header, Type type)
        {
        	this.header = header;
        	this.type = type;
        }
        
        /**
         * Per-tag row, labelled with the tag's description.
         */
        public ApplicationSettingsRow(NotificationTag tag)
        {
        	this.header = tag.description;
        	this.tag = tag;
        	this.type = Type.NOTIFICATION_SETTING;
        }
	}

    @Override
    protected int getAnalyticsMajorResource(){
        return R.string.analytics_res_major_settings_app;
    }
}
