/*
 * Shows a map of ride pickup and drop-off points near a venue, loaded from an XML config named in
 * the launching intent. The config downloads on a background thread while the map loads
 * asynchronously. configFileLoaded and mapLoaded, both set on the UI thread, let whichever
 * finishes second call populate, which shows the info overlay, frames the camera and adds one
 * marker per location. A location client connected in onStart supplies the user's last known
 * position. Tapping a marker's info window compares that position with the departing region and
 * opens the detail screen for that location.
 */
package com.belravel.nba.mobile.uber;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class UberMapActivity extends YinzMenuActivity implements
		OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ActivityCompat.OnRequestPermissionsResultCallback{
	
	protected String config_filename, page_title;
	public static final String EXTRA_CONFIG = "submenu activity extra config file";
	public static final String EXTRA_TITLE = "submenu activity extra title";
	public static final String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res";
	public static final String EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";
	protected String analyticsMajorRes, analyticsMinorRes;
	
	String infoText;
	ArrayList<Location> locations;
	LatLngBounds mapBounds;
	SupportMapFragment mapFragment;
	
	GoogleMap map;
	GoogleApiClient mGoogleApiClient;
	
	boolean configFileLoaded = false, mapLoaded = false;
	
	/**
	 * userLat and userLon stay 0.0 until a last known location is read. radius and the departing
	 * center come from the config's DepartingRegion.
	 */
	double userLat, userLon, radius, departingLat, departingLon;

    private static final int REQUEST_FINE_LOCATION = 1;
    private static final int REQUEST_COARSE_LOCATION = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uber_map_activity);
		
		Intent intent = getIntent();
		page_title = intent.getStringExtra(EXTRA_TITLE);
		setTitle(page_title);
		analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
		analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
		config_filename = intent.getStringExtra(EXTRA_CONFIG);
		
		// The map fragment is declared in the layout. getMapAsync calls onMapReady on the main
		// thread once the map is usable.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);
		
		loadConfig(config_filename);
		
		// The client is built once per instance. onStart and onStop connect and disconnect it, and
		// onConnected triggers the location lookup.
		if (mGoogleApiClient == null) {
	        mGoogleApiClient = new GoogleApiClient.Builder(this)
	                .addConnectionCallbacks(this)
	                .addOnConnectionFailedListener(this)
	                .addApi(LocationServices.API)
	                .build();
	    }
	}
	
	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
		setTitle(page_title);
		// The info button toggles the same overlay that populate shows on first load.
		titlebar.setAdditionalRightIconButton(this, R.drawable.icon_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(overlayView.getVisibility() == View.VISIBLE){
					overlayView.setVisibility(View.GONE);
				}
				else{
					overlayView.setVisibility(View.VISIBLE);
				}
			}
		},1);
	}
	
	@Override
	protected void onStart() {
	  mGoogleApiClient.connect();
	  super.onStart();
	}

	@Override
	protected void onStop() {
	  mGoogleApiClient.disconnect();
	  super.onStop();
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// If the config is already parsed, this is the second of the two steps and populate runs
		// now. Otherwise the UI callback in loadConfigSync runs it.
		if(configFileLoaded){
			populate();
		}
		mapLoaded = true;
		
	}
	
	private void loadConfig(final String uri){
		// With no file name nothing is downloaded, so configFileLoaded stays false and populate
		// never runs.
		if(uri == null || uri.length() == 0){
			//No file to download
		}
		else{
			super.showSpinner();
			// The network fetch and parse run on a plain thread so the UI thread is not blocked.
			// Results come back through runOnUiThread.
			new Thread(){
				public void run(){
					loadConfigSync(uri);
				}
			}.start();
		}
	}
	
	private void loadConfigSync(String filepath) {
		Connection con = ConnectionFactory.getConnection(filepath, ConnectionFactory.RequestMethod.GET, null, null, null, true);
		if(con.successfulResponse()){
			DLog.v("Data is valid");
			Node data = NodeFactory.nodeFromBytes(con.data);
			
			if(data.hasChildWithName("InitialLocation")){
				Node initialMap = data.getChildWithName("InitialLocation");
				
				Node northeast = initialMap.getChildWithName("Northeast");
				Node southwest = initialMap.getChildWithName("Southwest");
				
				// LatLngBounds takes the southwest corner first, then the northeast.
				mapBounds = new LatLngBounds(new LatLng(southwest.getFloatAttributeWithName("Latitude"),southwest.getFloatAttributeWithName("Longitude")), new LatLng(northeast.getFloatAttributeWithName("Latitude"),northeast.getFloatAttributeWithName("Longitude")));
			}
			
			Node departingRegion = data.getChildWithName("DepartingRegion");
			Node departingLocation = departingRegion.getChildWithName("Center");
			departingLat = departingLocation.getFloatAttributeWithName("Latitude");
			departingLon = departingLocation.getFloatAttributeWithName("Longitude");
			// Radius falls back to 500 when the element is absent. It is compared with the output
			// of Location.distanceBetween, which is in meters.
			radius = departingRegion.getFloatChildWithName("Radius",500.0f);
			
			infoText = data.getTextForChild("Info");
			
			String venueName = data.getTextForChild("VenueName");
			
			if(data.hasChildWithName("Locations")){
				Node locationData = data.getChildWithName("Locations");
				locations = new ArrayList<Location>(locationData.countChildrenWithName("Location"));
				for(Node c : locationData.getChildrenWithName("Location")){
					Location l = new Location(c);
					// Every location gets the config's single VenueName, which the detail screen
					// uses in its arriving/departing label.
					l.venueName = venueName;
					locations.add(l);
				}
			}
			
			// Posting to the UI thread puts the flag updates on the same thread as onMapReady, so
			// the two checks cannot interleave and populate runs once.
			runOnUiThread(new Runnable(){
				public void run(){
					if(mapLoaded){
						populate();
					}
					configFileLoaded = true;
				}
			});
			
		}
		else{
			DLog.v("Data NOT valid: response code: "+con.code);
		}
		// The spinner is hidden on both success and failure.
		super.postHideSpinner();
	}
	
	private void populate(){
		// show info overlay
		overlayView.setVisibility(View.VISIBLE);
		overlayLabel.setText(infoText);
		overlayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				overlayView.setVisibility(View.GONE);
			}
		});
		
		if(mapBounds != null){
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 0));
		}
		
		if(locations != null){
			for(Location l : locations){
				// Each location gets its own task because its icon download blocks. Markers appear
				// in whatever order the downloads finish.
				new AddMarker(UberMapActivity.this).execute(l);
			}
		}
		
		map.setOnInfoWindowClickListener(this);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		DLog.v("In onInfoWindowClick");
		String title = marker.getTitle();
		// Locations are matched by title, so every location sharing the tapped marker's title
		// opens a detail screen.
		for(Location l : locations){
			if(title.equals(l.title)){
				Intent intent = new Intent(this,UberLocationDetailActivity.class);
				float distance[] = new float[2];
				DLog.v("Location lat = "+departingLat);
				DLog.v("Location lon = "+departingLon);
				// distance[0] receives the distance in meters from the user's last known position
				// to the departing center. Example: with radius 500, a distance of 320 counts as
				// inside, so the detail screen treats the trip as departing; 800 counts as
				// outside, so it treats the trip as arriving.
				android.location.Location.distanceBetween(userLat, userLon, departingLat,
						departingLon, distance);
				if (distance[0] > radius) {
					DLog.v("Outside the radius, distance = " + distance[0]);
					intent.putExtra(UberLocationDetailActivity.EXTRA_INSIDE_RADIUS, false);
				} else {
					DLog.v("Inside the radius, distance = " + distance[0]);
					intent.putExtra(UberLocationDetailActivity.EXTRA_INSIDE_RADIUS, true);
				}
				// The detail screen reads this static field in its onCreate, so it must be set
				// before startActivity.
				UberLocationDetailActivity.location = l;
				startActivity(intent);
			}
		}
	}

	class AddMarker extends AsyncTask<Location, Integer, MarkerOptions>{
		
		private Context context;
		private Location location;
		
		public AddMarker(Context context){
			this.context = context;
		}
		
		@Override
		protected MarkerOptions doInBackground(Location... params) {
			this.location = params[0];
			MarkerOptions opt = null;
			try {
				// Picasso's get() downloads synchronously, which is why it runs here on the task's
				// background thread. Icons are scaled to 100×100 pixels.
				Bitmap i = Picasso.get().load(location.iconUrl).resize(100, 100).get();
				BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(i);
				opt = new MarkerOptions()
					 .position(new LatLng(location.latitude,location.longitude))
					 .title(location.title)
					 .snippet(location.locationDescription)
					 .icon(descriptor);
			} catch (IOException e) {
				// On failure opt stays null and onPostExecute adds no marker.
				e.printStackTrace();
			}
			return opt;
		}
		
		@Override
		protected void onPostExecute(MarkerOptions opt){
			// no marker when the icon could not be loaded
			if(opt != null){
				map.addMarker(opt);
			}
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		getLocation();
	}
	
	private void getLocation(){
		// Fine location is requested first. Once it is granted, the result callback re-enters here
		// and coarse location is checked next. The last location is read only when both are
		// granted.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
		} else if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
		} else {
			// getLastLocation may return null when no fix is known. The user coordinates then keep
			// their earlier values.
			android.location.Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mLastLocation != null) {
				userLat = mLastLocation.getLatitude();
				userLon = mLastLocation.getLongitude();
	        }
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
	
	public static class Location implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		int ID;
		String title;
		String description;
		String locationDescription;
		String iconUrl;
		String imageUrl;
		float latitude, longitude;
		ArrayList<Service> services;
		String venueName;
		public boolean dropOffOnly;
		public boolean pickUpOnly;
		
		public Location(Node n){
			this.ID = n.getIntAttributeWithName("ID", 0);
			this.title = n.getTextForChild("Title");
			this.description = n.getTextForChild("Description");
			this.locationDescription = n.getTextForChild("LocationDescription");
			this.iconUrl = n.getTextForChild("IconURL");
			this.imageUrl = n.getTextForChild("ImageURL");
			Node c = n.getChildWithName("Coordinate");
			this.latitude = c.getFloatAttributeWithName("Latitude");
			this.longitude = c.getFloatAttributeWithName("Longitude");
			
			// Type "a" marks a drop-off-only location and "d" a pickup-only one. Any other value,
			// or empty text, leaves both flags false.
			String type = n.getChildWithName("Type").text;
			if (!TextUtils.isEmpty(type)){
				if ("a".equals(type)){
					dropOffOnly = true;	
				}
				else if ("d".equals(type)){
					pickUpOnly = true;
				}
			}
			
			// Without a Services element, services stays null.
			if(n.hasChildWithName("Services")){
				Node s = n.getChildWithName("Services");
				services = new ArrayList<Service>(s.countChildrenWithName("Service"));
				for(Node sn : s.getChildrenWithName("Service")){
					services.add(new Service(sn));
				}
			}
		}
		
		class Service implements Serializable{
			
			private static final long serialVersionUID = 1L;
			
			String type;
			String logoURL;
			String majorResource;
			String title;
			String buttonText;
			String clientID;
			
			public Service(Node n){
				this.type = n.getAttributeWithName("Type");
				this.logoURL = n.getTextForChild("LogoURL");
				this.majorResource = n.getTextForChild("MajorResource");
				this.title = n.getTextForChild("Title");
				this.buttonText = n.getTextForChild("ButtonText");
				this.clientID = n.getTextForChild("ClientID");
			}
			
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int reqCode, String permissions[], int[] grantResults) {
		switch (reqCode) {
			case REQUEST_FINE_LOCATION:
				// A denial leaves the user location unset, and this method does not request the
				// permission again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getLocation();
				}
				break;
			case REQUEST_COARSE_LOCATION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					getLocation();
				}
				break;
		}
	}

	@Override
	public String getAnalyticsMajorString(){
		return analyticsMajorRes;
	}
	
	@Override
	public String getAnalyticsMinorString(){
		return analyticsMinorRes;
	}
	
}
