/*
 * Shows the app-settings screen: it reads stored preferences, builds one view per settings row
 * into a frame, and writes the user's changes back. populateViews loads values from a private
 * SharedPreferences file and sets the shared AutoupdateManager period, then inflates the layout
 * and the footer buttons. setupList chooses the rows, and populateList inflates a view for each
 * row, wiring its checkboxes and the text-size spinner to this activity. Clicks arrive in onClick,
 * which opens other screens or switches autorefresh or beacon opt-in. Each change is committed to
 * preferences, and the autorefresh and text-size changes are also pushed into static fields that
 * other classes read.
 */
package com.belravel.nba.mobile.settings.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lagalaxy.R;
import com.belravel.common.android.loading.autoupdate.AutoupdateManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.feedback.FeedbackActivity;
import com.belravel.nba.mobile.media.news.ArticleFragment;
import com.belravel.nba.mobile.media.news.RedesignNewsArticleFragment;
import com.belravel.nba.mobile.privacy.PrivacyPolicyActivity;
import com.belravel.nba.mobile.settings.notifications.NotificationSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Used as the click listener for every button and checkbox it wires, so all clicks are routed
 * through onClick below.
 */
public class LeagueApplicationSettingsActivity extends YinzMenuActivity {

	/**
	 * Name of the private preferences file that holds every key declared below.
	 */
	public static final String APP_SETTINGS_PREF_FILENAME = "Application Settings Preferences Filename";

	/**
	 * Boolean key; populateViews reads it with a default of true, and toggleAutorefresh writes it.
	 */
	public static final String PREFERENCE_AUTOREFRESH_ENABLED = "Application Settings Preference Auto Refresh Enabled";
	/**
	 * Long key written only by setAutorefreshPeriod; populateViews does not read it back.
	 */
	public static final String PREFERENCE_AUTOREFRESH_PERIOD = "Application Settings Preference Auto Refresh";
	/**
	 * Int key for the article font size; the read default is 16, which the spinner labels "Small".
	 */
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application Settings Preference Article Text Size";
	/**
	 * Boolean key for beacon opt-in; it reads as false until the user opts in.
	 */
	public static final String PREFERENCE_OPT_IN_BEACONS = "Application Settings Preference User Opten In to Beacons";

	public static final String EXTRA_TEST_TAG = "Notifications include test tag";
    public static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";

	/**
	 * Model for one settings row: header is the label text, and type selects which view
	 * populateList inflates; tag is set only by the NotificationTag constructor.
	 */
	public static class ApplicationSettingsRow {
		public String header;
		public String value;
		public Type type;
		public NotificationTag tag;

		public enum Type {
			HEADER,
			ARTICLE_TEXT_SIZE,
			AUTOREFRESH,
			HOME_PLAYS_LIST,
			ZOS_SERVICE,
			NOTIFICATION_ENABLE,
			NOTIFICATION_SETTING,
            BEACON_ENABLE
		}

		/**
		 * A row built from a label alone is a section header.
		 */
		public ApplicationSettingsRow(String header) {
			this.header = header;
			type = Type.HEADER;
		}

		public ApplicationSettingsRow(String header, Type type) {
			this.header = header;
			this.type = type;
		}

		/**
		 * Takes its label from the tag's description, so tag must not be null.
		 */
		public ApplicationSettingsRow(NotificationTag tag) {
			this.header = tag.description;
			this.tag = tag;
			this.type = Type.NOTIFICATION_SETTING;
		}

	}

	/**
	 * Rows in display order, replaced on each setupList call.
	 */
	private ArrayList<ApplicationSettingsRow> array;

	/**
	 * Local copy of the autorefresh period last pushed into AutoupdateManager.
	 */
	private long updatePeriod;

	private CheckBox refreshOn, refreshOff, enabled, disabled;
	private CheckBox[] box_old, box_new;
    private CheckBox beaconEnabled, beaconDisabled;
	private View buttonsView;
	private LinearLayout listFrame;
	private View buttonFeedback, buttonTerms, buttonNotifications, buttonStore, buttonFAQ, buttonSupport, buttonEnvironment, rootView;

	private Spinner textSizeSpinner;

	private ArrayList<KeyValuePair<Long>> refreshRates;

	private ArrayList<KeyValuePair<Integer>> textSizes;

	@SuppressWarnings("unused")
    private boolean disabling, pending, pushEnableddFromPopup = false;
	private boolean refreshEnabled, zosServiceEnabled;

    private boolean testing = false;

	private int articleTextSize;

	private static final int REQUEST_AUTOREFRESH = 0;
	private static final int REQUEST_ARTICLE_TEXT_SIZE = 1;
	private static final int REQUEST_ZOS_SERVICE = 2;
	private static final int REQUEST_HOME_LIST = 3;
    private boolean beaconsOptedIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }


	@Override
	protected void populateViews() {
		SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		// The assignment inside the condition both stores the flag and picks the period:
		// DEFAULT_PERIOD when enabled, 0 when disabled. The global period is reset from
		// preferences every time this screen populates.
		if(refreshEnabled = prefs.getBoolean(PREFERENCE_AUTOREFRESH_ENABLED, true)){
			AutoupdateManager.AUTOUPDATE_PERIOD = AutoupdateManager.DEFAULT_PERIOD;
		}
		else{
			AutoupdateManager.AUTOUPDATE_PERIOD = 0;
		}
		updatePeriod = AutoupdateManager.AUTOUPDATE_PERIOD;
		// Kept as the raw size; the spinner later maps it to a position.
		articleTextSize =  prefs.getInt(PREFERENCE_ARTICLE_TEXT_SIZE, 16); 
		beaconsOptedIn = prefs.getBoolean(PREFERENCE_OPT_IN_BEACONS, false);
		disableBoxes = new ArrayList<>();
		enableBoxes = new ArrayList<>();
		setContentView(R.layout.league_settings_activity);

		rootView = findViewById(R.id.root);
		
		// Footer with the feedback, privacy and notification buttons, inflated without a parent
		// because populateList appends it after the rows.
		buttonsView = inflate.inflate(R.layout.settings_buttons, null);
		buttonFeedback = buttonsView.findViewById(R.id.feedback_button);
		buttonFeedback.setOnClickListener(this);

		buttonTerms = buttonsView.findViewById(R.id.privacy_button);
		buttonTerms.setOnClickListener(this);

		buttonNotifications = buttonsView.findViewById(R.id.notifications_button);
		buttonNotifications.setOnClickListener(this);

		try {
			// The label reads "Version " plus the package's versionName, with " (Tablet)" appended
			// when the tablet configuration is active.
			String version = "Version " + getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName;
			if (Config.isTabletApp) {
                version += " (Tablet)";
            }
			TextView versionLabel = (TextView) buttonsView.findViewById(R.id.app_version);
			versionLabel.setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			DLog.e("Error getting package version", e);
		}

		listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
		// setupList must run before populateList, which iterates the array it builds and needs
		// listFrame and buttonsView already set.
		setupList();
		populateList();

		super.setTitle("APPLICATION SETTINGS");
	}
	private ArrayList<CheckBox> disableBoxes, enableBoxes;

	private void setupList(){
		// Only two rows are created, autorefresh then text size, so the other row types handled in
		// populateList produce nothing here.
		array = new ArrayList<>(
				Arrays.asList(
							  new ApplicationSettingsRow("Auto-Refresh", ApplicationSettingsRow.Type.AUTOREFRESH),
							  new ApplicationSettingsRow("Article Text Size", ApplicationSettingsRow.Type.ARTICLE_TEXT_SIZE)));

	}

	private void populateList(){
		// Clearing first lets this be called again without duplicating rows.
		listFrame.removeAllViews();
		for (ApplicationSettingsRow row: array){
			View item = null;
			// Each row type picks its layout; item stays null for NOTIFICATION_ENABLE and unknown
			// types, so those rows add no view.
			switch(row.type){


			// The on and off checkboxes act as a radio pair whose initial state mirrors
			// refreshEnabled; onClick keeps them mutually exclusive.
			case AUTOREFRESH:
				item = getEnableSettingRow(row);
				refreshOn = (CheckBox) item.findViewById(R.id.setting_enabled_checkbox);
				refreshOn.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				refreshOff = (CheckBox) item.findViewById(R.id.setting_disabled_checkbox);
				refreshOff.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
				TextView refreshLabel = (TextView) item.findViewById(R.id.setting_label);
				refreshLabel.setText(row.header);
				refreshOn.setOnClickListener(this);
				refreshOn.setChecked(refreshEnabled);
				refreshOff.setChecked(!refreshEnabled);
				refreshOff.setOnClickListener(this);
				break;
				
			case HOME_PLAYS_LIST:
				item = getChoiceSettingRow(row);
				break;
				
				
			case ARTICLE_TEXT_SIZE:
				item = getChoiceSettingRow(row);
				textSizeSpinner = (Spinner) item.findViewById(R.id.setting_spinner);
				// The listener reads the spinner's current item rather than the position argument
				// and stores the size it carries.
				OnItemSelectedListener onItem = new OnItemSelectedListener(){
					public void onItemSelected(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
						KeyValuePair<Integer> selected = (KeyValuePair<Integer>)textSizeSpinner.getSelectedItem();
						DLog.v("Called TEXT SIZE  onItemSelected: seelcted item: pair key: " + selected.getKey() + " value: " + selected.getValue());
						setArticleTextSize(selected.getValue());
					}
					public void onNothingSelected(AdapterView<?> arg0) {	
					}};
				// Order matters: getTextSizeArray fills textSizes, which positionOfTextSizeValue
				// searches, and the listener is attached only after the stored selection is set.
				// For a stored size of 18 the selection is index 2, "Medium".
				setAdapterArray(getTextSizeArray(),textSizeSpinner);
				textSizeSpinner.setSelection(positionOfTextSizeValue(articleTextSize));
				textSizeSpinner.setOnItemSelectedListener(onItem);
				break;
				
			case NOTIFICATION_ENABLE:

				
				break;
				
				
				
			case ZOS_SERVICE:
				item = getEnableSettingRow(row);
				
			    break;	


			case HEADER:
				item = getHeaderRow(row);
				break;

            case BEACON_ENABLE:

                item = getEnableSettingRow(row);
                // The shared "BEACON" tag is how onClick recognises either beacon checkbox and
                // hands it to onBeaconSettingClick.
                item.setTag("BEACON");
                beaconEnabled = (CheckBox) item.findViewById(R.id.setting_enabled_checkbox);
                beaconEnabled.setTag("BEACON");
                beaconEnabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                if (beaconsOptedIn) {
                    beaconEnabled.setChecked(true);
                }
                beaconDisabled = (CheckBox) item.findViewById(R.id.setting_disabled_checkbox);
                beaconDisabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                beaconDisabled.setTag("BEACON");
                if (!beaconsOptedIn) {
                    beaconDisabled.setChecked(true);
                }
                beaconEnabled.setOnClickListener(this);
                beaconDisabled.setOnClickListener(this);
                break;

            default:
				//ignore
			}
			if (item != null) {
                listFrame.addView(item);
            }
		}
		// The footer buttons always follow the last row.
		listFrame.addView(buttonsView);
	}


    /**
     * Choice rows carry a spinner; the caller looks it up and fills it.
     */
    private View getChoiceSettingRow(ApplicationSettingsRow row) {
		View item = inflate.inflate(R.layout.settings_item_choice, null);
		format.formatTextView(item, R.id.setting_label, row.header);
		return item;
	}

	/**
	 * ArrayAdapter renders each item with its toString, using one layout for the closed spinner
	 * and another for the dropdown.
	 */
	private <T> void setAdapterArray(ArrayList<T> list, Spinner view){
		ArrayAdapter<T> adapter = new ArrayAdapter<>(this, R.layout.settings_spinner, list);
		adapter.setDropDownViewResource(R.layout.settings_spinner_item);
		view.setAdapter(adapter);
	}
	/**
	 * Rebuilds the five sizes 12, 16, 18, 20 and 24 and stores the list in textSizes as a side
	 * effect.
	 */
	private ArrayList<KeyValuePair<Integer>> getTextSizeArray(){
		textSizes = new ArrayList<>();
		textSizes.add(new KeyValuePair<>(getArticleTextSizeString(12), 12));
		textSizes.add(new KeyValuePair<>(getArticleTextSizeString(16), 16));
		textSizes.add(new KeyValuePair<>(getArticleTextSizeString(18), 18));
		textSizes.add(new KeyValuePair<>(getArticleTextSizeString(20), 20));
		textSizes.add(new KeyValuePair<>(getArticleTextSizeString(24), 24));
		return textSizes;
	}
	/**
	 * Linear search that unboxes each Integer to compare by value; a size not in the list, such as
	 * 14, falls back to position 0 ("Extra Small"). textSizes must already be filled.
	 */
	private int positionOfTextSizeValue(int value){
		for (int i = 0; i<textSizes.size(); i++){
			KeyValuePair<Integer> pair = textSizes.get(i);
			if (pair.getValue()==value){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Four periods in milliseconds, labelled by getTimeString as "Off", "15 sec", "30 sec" and "1
	 * min"; the list is also kept in refreshRates.
	 */
	private ArrayList<KeyValuePair<Long>> getRefreshArray(){
		refreshRates = new ArrayList<>();
		refreshRates.add(new KeyValuePair<>(getTimeString(0), 0l));
		refreshRates.add(new KeyValuePair<>(getTimeString(15000), 15000l));
		refreshRates.add(new KeyValuePair<>(getTimeString(30000), 30000l));
		refreshRates.add(new KeyValuePair<>(getTimeString(60000), 60000l));
		return refreshRates;
	}
	/**
	 * Same search over refreshRates; an unknown period maps to position 0, the "Off" entry.
	 */
	private int positionOfRefreshValue(long value){
		for (int i = 0; i<refreshRates.size(); i++){
			KeyValuePair<Long> pair = refreshRates.get(i);
			if (pair.getValue()==value){
				return i;
			}
		}
		return 0;
	}



	/**
	 * Enable rows hold the paired enabled and disabled checkboxes that callers look up by id.
	 */
	private View getEnableSettingRow(ApplicationSettingsRow row) {
		View item = inflate.inflate(R.layout.settings_item_enable, null);
		format.formatTextView(item, R.id.setting_label, row.header);
		

		return item;
	}
	



	private View getHeaderRow(ApplicationSettingsRow row) {
		View view = inflate.inflate(R.layout.table_header_row, null);
		format.formatTextView(view, R.id.table_header_row_text, row.header);
		return view;
	}



	/**
	 * Updates the local copy and the global period, then persists the period; commit writes
	 * synchronously before returning.
	 */
	private void setAutorefreshPeriod(long period){
		updatePeriod = period;
		AutoupdateManager.AUTOUPDATE_PERIOD = period;
		SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(PREFERENCE_AUTOREFRESH_PERIOD, updatePeriod);
		editor.commit();
	}
	/**
	 * Switches between DEFAULT_PERIOD and 0 and persists only the enabled flag, not the period.
	 */
	private void toggleAutorefresh(boolean enabled){
		refreshEnabled = enabled;
		if(enabled){
			AutoupdateManager.AUTOUPDATE_PERIOD=AutoupdateManager.DEFAULT_PERIOD;
		}
		else{
			AutoupdateManager.AUTOUPDATE_PERIOD = 0;
		}
		DLog.v("Setting autorefresh period to :" + AutoupdateManager.AUTOUPDATE_PERIOD);
		SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREFERENCE_AUTOREFRESH_ENABLED, refreshEnabled);
		editor.commit();
	}
	/**
	 * Writing both fragments' static sizes means articles opened later use the new size; the value
	 * is also persisted so the next launch restores it.
	 */
	private void setArticleTextSize(int size){
		articleTextSize = size;
		ArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
		RedesignNewsArticleFragment.ARTICLE_TEXT_SIZE = articleTextSize;
		SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREFERENCE_ARTICLE_TEXT_SIZE, articleTextSize);
		editor.commit();
	}
	
	
	/**
	 * Integer division truncates at each unit: 90000 ms gives 90 sec, then 1 min, so "1 min";
	 * 7200000 ms gives 120 min, then "2 hours"; anything under 1000 ms is "Off".
	 */
	private static String getTimeString(long millis){
		long seconds = millis / 1000;
		if (seconds==0)
			return "Off";
		if (seconds==1)
			return "1 sec";
		if (seconds < 60)
			return seconds + " sec";
        else {
            long mins = seconds / 60;
            if (mins == 1)
                return "1 min";
            if (mins < 60)
                return mins + " min";
            else {
                long hour = mins / 60;
                if (hour == 1)
                    return "1 hour";
                else
                    return hour + " hours";
            }
        }
	}

    /**
     * Compares by view identity: the enabled box opts in, and any other view passed here is
     * treated as opting out. Each branch sets both boxes, updates the field and commits the
     * preference.
     */
    public void onBeaconSettingClick(View view) {
        if (view.equals(beaconEnabled)) {
            beaconDisabled.setChecked(false);
            beaconEnabled.setChecked(true);
            beaconsOptedIn = true;
            SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, true);
            editor.commit();
        } else {
            beaconDisabled.setChecked(true);
            beaconEnabled.setChecked(false);
            beaconsOptedIn = false;
            SharedPreferences prefs = this.getSharedPreferences(APP_SETTINGS_PREF_FILENAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(PREFERENCE_OPT_IN_BEACONS, false);
            editor.commit();
        }

    }

    /**
     * Identity checks come first and the "BEACON" tag check last; null tags are skipped before
     * comparing.
     */
    @Override
	public void onClick(View sender){
		if (sender.equals(buttonFeedback)) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (sender.equals(buttonTerms)) {
            // A configured privacy URL opens in the web screen with title, viewport and analytics
            // extras; when it is null the built-in privacy screen opens instead.
            if (ApplicationSettingsActivity.PRIVACY_URL != null) {
                Intent privacyIntent = new Intent(this, WebActivity.class);
                privacyIntent.putExtra("Web activity extra title", "PRIVACY POLICY");
                privacyIntent.putExtra("Web activity extra url", ApplicationSettingsActivity.PRIVACY_URL);
                privacyIntent.putExtra("Web Activity extra overview mode", true);
                privacyIntent.putExtra("Web Activity extra wide viewport", true);
                privacyIntent.putExtra("Web activity extra analytics major res", this.getResources().getString(R.string.analytics_res_major_privacy));
                privacyIntent.putExtra("Web activity extra analytics minor res", "");
                startActivity(privacyIntent);
            } else {
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
            }
        } else if (sender.equals(buttonNotifications)) {
            startActivity(new Intent(this, NotificationSettingsActivity.class));
        } else if (sender.equals(refreshOn)) {
            // Preferences change only when the state actually flips, so clicking the option
            // already in effect writes nothing.
            if (!refreshEnabled) {
                refreshOn.setChecked(true);
                refreshOff.setChecked(false);
                toggleAutorefresh(true);
            }
        } else if (sender.equals(refreshOff)) {
            if (refreshEnabled) {
                refreshOn.setChecked(false);
                refreshOff.setChecked(true);
                toggleAutorefresh(false);
            }
        } else if (sender.getTag() != null && "BEACON".equals(sender.getTag())) {
            onBeaconSettingClick(sender);
        }
	}



	/**
	 * Only the five sizes offered in getTextSizeArray have labels; any other size gives an empty
	 * string.
	 */
	private static String getArticleTextSizeString(int size){
		
		switch(size){
		case 12:
			return "Extra Small";
		case 16:
			return "Small";
		case 18:
			return "Medium";
		case 20:
			return "Large";
		case 24:
			return "Extra Large";
		default:
			return "";
		}
		
	}
	/**
	 * Reports this screen under the settings analytics resource.
	 */
	@Override
    public int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_settings_app;
	}
	
	
	
}
