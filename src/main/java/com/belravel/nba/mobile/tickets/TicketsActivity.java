/*
 * Shows a screen of buttons built from a remote XML config whose URL, title and analytics labels
 * come from the launching intent. populateViews sets the layout, shows a spinner and starts a
 * worker thread that fetches the config and parses it into the buttons list. It then posts UI work
 * that loads an optional background image, inflates one view per button and records it in
 * buttonsMap, and hides the spinner. onClick finds the tapped view in buttonsMap and routes it to
 * the dialer, an app launch, the link resolver or the in-app web screen, in that order of
 * precedence.
 */
package com.belravel.nba.mobile.tickets;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** TicketsActivity displays buttons that link out to web pages, phone calls, apps or app links */
public class TicketsActivity extends YinzMenuActivity implements View.OnClickListener
{
	/** Used to pass in the URL of the tickets config */
	public static final String EXTRA_CONFIG_URL = "Extra tickets config url";
	
	/**
	 * Optional analytics labels; getAnalyticsMajorString falls back to "TICKETS" when the major
	 * one is empty or absent, while the minor one is returned exactly as received, null included.
	 */
	public static final String EXTRA_RES_MAJOR = "Extra res major";
	public static final String EXTRA_RES_MINOR = "Extra res minor";
	/**
	 * The "" defaults are overwritten in onCreate, where getStringExtra yields null for a missing
	 * extra.
	 */
	private String analyticsResMajor = "";
	private String analyticsResMinor = "";
	
	public static final String EXTRA_ACTIVITY_TITLE = "activity title";
	private String title;
	
	private String config_url;
	
	private ImageView background;
	
	private LinearLayout button_frame;
	
	/**
	 * buttons is filled on the worker thread before the UI Runnable is posted, and buttonsMap maps
	 * each inflated view back to its button so onClick can recognise its own views.
	 */
	private ArrayList<TicketButton> buttons = new ArrayList<TicketButton>();
	private HashMap<View,TicketButton> buttonsMap = new HashMap<View,TicketButton>();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Extras are read before super.onCreate, so every field is set before any superclass setup
		// that follows.
		Intent i = getIntent();
		config_url = i.getStringExtra(EXTRA_CONFIG_URL);
		analyticsResMajor = i.getStringExtra(EXTRA_RES_MAJOR);
		analyticsResMinor = i.getStringExtra(EXTRA_RES_MINOR);

		title = i.getStringExtra(EXTRA_ACTIVITY_TITLE);
		// A missing or empty title extra falls back to the tickets string resource.
		if (TextUtils.isEmpty(title)) {
		    title = getString(R.string.tickets);
        }
		setTitle(title);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void populateTitlebar()
	{
		super.populateTitlebar();
		setTitle(title.length() > 0 ? title : "");
	}

	public void populateViews ()
	{
		setContentView(R.layout.tickets_activity);
		background = (ImageView)childView.findViewById(R.id.tickets_activity_image);
		button_frame = (LinearLayout)findViewById(R.id.tickets_activity_button_frame);
		
		showLoadingSpinner();
		
		// The network fetch and XML parse run off the UI thread; only view changes are posted back
		// with runOnUiThread.
		Thread t = new Thread()
		{
			public void run() 
			{
				loadConfigSync(config_url);					
			}
		};
		t.start();
	}
	
	private void loadConfigSync (String url)
	{
		Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
		
		// On success the node is parsed and the buttons are built on this worker thread before
		// anything touches the views.
		if (conn.successfulResponse())
		{
			DLog.v("Data is valid");
			final Node node = NodeFactory.nodeFromBytes(conn.data);
			
			loadButtonDataFromNode(node, buttons);
				           	            
            runOnUiThread(new Runnable() 
            {
            	public void run()
            	{
            	    String backgroundUrl = null;
            		// "BackgroundUrliPhone" wins over "Background"; if neither child exists,
            		// backgroundUrl stays null and no image is requested.
            		if (node.hasChildWithName("BackgroundUrliPhone"))
            		{
            			backgroundUrl = node.getTextForChild("BackgroundUrliPhone");
            		}
            		else if (node.hasChildWithName("Background"))
            		{
            			backgroundUrl = node.getTextForChild("Background");
            		}
            		
            		// The background image is loaded only when the config names one. Refreshing the
            		// title bar, inflating the buttons and hiding the spinner always happen.
            		if (backgroundUrl != null)
            		{
            		    Picasso.get()
                                .load(backgroundUrl)
                                .into(background);
            		}
            		populateTitlebar();
            		inflateButtons(buttons, buttonsMap, button_frame);
            		hideSpinner();
            	}
            });           	
           
		}
		else
		{
			// On a failed response only the spinner is hidden, so the screen stays with no
			// buttons.
			DLog.v("Data NOT valid: response code: " + conn.code);
			
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					hideSpinner();
				}
			});
		}
	}
	
	/**
	 * "Item" children take precedence, and "Button" children are read only when the list is still
	 * empty afterwards; a config with 2 Item and 3 Button children yields 2 buttons.
	 */
	private void loadButtonDataFromNode(Node node, ArrayList<TicketButton> buttonList)
	{
		ArrayList<Node> buttonNodes = node.getChildrenWithName("Item");
		for (Node buttonNode : buttonNodes)
		{
			buttonList.add(new TicketButton(buttonNode));
		}
		
		if (buttonList.size() == 0)
		{
			//No items with name "Item", try getting buttons with name "Button"
			buttonNodes = node.getChildrenWithName("Button");
			for (Node buttonNode : buttonNodes)
			{
				buttonList.add(new TicketButton(buttonNode));
			}
		}
	}
	
	private void inflateButtons(ArrayList<TicketButton> buttons,
								HashMap<View, TicketButton> map,
								LinearLayout buttonFrame)
	{
		for (TicketButton button : buttons)
		{
			// Each button gets its own view with this activity as click listener, and the
			// view-to-button pair is stored so onClick can find the button again.
			TextView buttonView = (TextView)inflate.inflate(R.layout.button_page_full, buttonFrame,false);
			buttonView.setText(button.label);
			buttonView.setOnClickListener(this);
			map.put(buttonView,button);
			buttonFrame.addView(buttonView);
		}
	}
	
	public void onClick(View v)
	{		
		// Views not created by inflateButtons, such as title bar controls, are passed to the
		// superclass handler.
		if (buttonsMap.containsKey(v))
		{
			TicketButton button = buttonsMap.get(v);
			
			// The YCUrl is only consulted for the isYCLink check, after the call and app-launch
			// cases have been ruled out.
			YCUrl yurl = new YCUrl(button.url);
			
			if (button.is_call_button)
			{				
				try
				{
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL opens the dialer with the number filled in; the unformatted
					// number goes into the tel: URI, while the formatted one is only shown in the
					// error popup.
					intent.setData(Uri.parse("tel:" + button.unformatted_phone));
					startActivity(intent);
					
				}
				catch (ActivityNotFoundException aex)
				{
					DLog.v("Caught error invoking the phone app");
					Popup.popup(this, "Error Invoking Phone", "There was a problem initiating this phone call. Please call " + button.formatted_phone + " to purchase tickets now.");
				}
				
			}  else if (button.isAppLaunch()) {
                // An app launch is wrapped in a navigation menu entry so it goes through the same
                // navigationItemClicked path as menu items.
                NavigationMenuEntry entry = new NavigationMenuEntry(NavigationMenuEntry.EntryType.APP_DL_LAUNCH, "");
                entry.app_launch_app_name = button.appLaunchName;
                entry.app_launch_package_name = button.appLaunchPackageName;
                navigationItemClicked(entry);
			} else if (yurl.isYCLink()) {
				// With DO_NOT_LAUNCH the resolver returns an intent for this activity to start; a
				// null result does nothing, and a missing target activity is only logged.
				Intent appLauncher = YCUrlResolver.get().resolveUrl(yurl, this, URLResolver.LaunchType.DO_NOT_LAUNCH);
				if (appLauncher != null) {
					try {
						startActivity(appLauncher);
					} catch (ActivityNotFoundException aex) {
						DLog.e("Could not start activity", aex);
					}
				}
			}	
			else
			{							
				// Any other button opens the web screen; its extra keys are literal strings, so
				// they must stay identical to the keys that screen reads.
				Intent i = new Intent(this, WebActivity.class);
				i.putExtra("Web activity extra title", button.alt_name);
				i.putExtra("Web activity extra url", button.url);
				i.putExtra("Web Activity extra wide viewport", button.wide_viewport);
				i.putExtra("Web Activity extra overview mode", button.overview_mode);
				i.putExtra("Web activity extra analytics major res", button.analyticsMajor);
				i.putExtra("Web activity extra analytics minor res", button.analyticsMinor);
				startActivity(i);
			}
			
		}
		else
		{
			super.onClick(v);	
		}
	}

	@Override
	public String getAnalyticsMajorString()
	{
		if (TextUtils.isEmpty(analyticsResMajor)) {
			return "TICKETS";	
		}
		return analyticsResMajor;
	}

	@Override
	public String getAnalyticsMinorString()
	{
		return analyticsResMinor;
	}
}
