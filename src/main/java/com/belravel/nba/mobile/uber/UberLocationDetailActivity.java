/*
 * Shows one pickup or drop-off location and, when the trip is allowed, a button that opens the
 * ride app at it. The location comes from the static field that the map screen sets just before
 * launching this activity. The inside-radius extra, false when absent, decides whether the rider
 * is departing from or arriving at the venue.
 */
package com.belravel.nba.mobile.uber;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;

public class UberLocationDetailActivity extends YinzMenuActivity {
	
	private boolean insideRadius;
	public static final String EXTRA_INSIDE_RADIUS = "Uber Location Detail Activity Extra Inside Radius";
	/**
	 * UberMapActivity sets this before it starts this activity. When it is null, the screen keeps
	 * its bare layout with no text, images or button action.
	 */
	public static UberMapActivity.Location location;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setTitle("Detail");
		
		Intent intent = getIntent();
		insideRadius = intent.getBooleanExtra(EXTRA_INSIDE_RADIUS,false);
				
		setContentView(R.layout.uber_location_detail_activity);
		
		if(location != null){
			// populate text
			format.formatTextView((TextView)this.findViewById(R.id.location_detail_name), location.title);
			format.formatTextView((TextView)this.findViewById(R.id.location_detail_location), location.locationDescription);
			format.formatTextView((TextView)this.findViewById(R.id.location_detail_arriving_departing), (insideRadius ? "Departing from " : "Arriving at ") + location.venueName);
			
			// load images
			Picasso.get().load(location.imageUrl).into((ImageView)this.findViewById(R.id.location_detail_image));
			// The first service entry supplies the logo here and the client id in the click
			// handler.
			Picasso.get().load(location.services.get(0).logoURL).into((ImageView)this.findViewById(R.id.uber_image));
			
			// A drop-off-only spot can't be a pickup for someone already inside the radius, and a
			// pickup-only spot can't be a destination for someone arriving. In those two cases the
			// button is hidden and the label is replaced.
			if(location.dropOffOnly && insideRadius){
				// dropoff only
				this.findViewById(R.id.ride_there_button).setVisibility(View.GONE);
				format.formatTextView((TextView)this.findViewById(R.id.location_detail_arriving_departing), "Drop-off only");
			}
			else if (location.pickUpOnly && !insideRadius){
				// pickup only
				this.findViewById(R.id.ride_there_button).setVisibility(View.GONE);
				format.formatTextView((TextView)this.findViewById(R.id.location_detail_arriving_departing), "Pick-up only");
			}
			else{
				// set button action
				this.findViewById(R.id.ride_there_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String urlString;
						// Inside the radius, the location is the pickup point. Outside it, the
						// pickup is the user's current position and the location is the drop-off.
						// The title is URI-encoded so spaces and symbols don't break the query.
						if(insideRadius){
							// departing
							urlString = "uber://?action=setPickup&pickup[latitude]="+location.latitude+"&pickup[longitude]="+location.longitude+"&pickup[nickname]="+Uri.encode(location.title)+"&client_id="+location.services.get(0).clientID;
						}
						else{
							// arriving
							urlString = "uber://?action=setPickup&pickup=my_location&dropoff[latitude]="+location.latitude+"&dropoff[longitude]="+location.longitude+"&dropoff[nickname]="+Uri.encode(location.title)+"&client_id="+location.services.get(0).clientID;
						}
	                    // If the Uber app is not installed, open the sign-up page on the web instead
	                    Intent intent = null;
						try{
							PackageManager pm = getPackageManager();
							// getPackageInfo throws NameNotFoundException when the app isn't
							// installed, which sends control to the web sign-up fallback below.
							pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
							intent = new Intent(Intent.ACTION_VIEW);
		                    intent.setData(Uri.parse(urlString));
						}catch (PackageManager.NameNotFoundException e) {
		                    String url = "https://m.uber.com/sign-up?client_id="+location.services.get(0).clientID;
		                    intent = new Intent(Intent.ACTION_VIEW);
		                    intent.setData(Uri.parse(url));
		                }
						startActivity(intent);
					}
				});
			}			
		}		
	}
}
