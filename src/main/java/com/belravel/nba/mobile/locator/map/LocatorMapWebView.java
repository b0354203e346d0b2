/*
 * Keeps the map's view state: the amenities, levels, seat and focused location id. Each change to
 * that state calls refresh. getState turns the state into a JSON object holding the levels and
 * amenities arrays, the focus id and, when a seat is set, the seat. findLocation looks up a
 * location id among the amenities held. snapTo adds its amenity if it is missing before setting
 * the focus, so that amenity is among those sent.
 */
package com.belravel.nba.mobile.locator.map;

import android.content.Context;
import android.util.AttributeSet;

import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.lagalaxy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The venue locator's map: the venue's map page, showing the levels, the amenities that the list
 * shows, the user's seat and the location last snapped to.
 */
public class LocatorMapWebView extends MapWebView {
    private List<Amenity> amenities = new ArrayList<Amenity>();
    private Map<String, String> levels = new LinkedHashMap<String, String>();
    private SeatingLocation seat;
    private String focusId;

    public LocatorMapWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the map page of the venue. */
    public void initMap(String venueId) {
        loadUrl(getContext().getString(R.string.venue_base_url) + getContext().getString(R.string.LOADING_PATH_VENUE_MAP) + venueId);
    }

    public void setParentActivity(AmenityDetailRequestListener parent) {
        listener = parent;
    }

    public void setAmenities(List<Amenity> amenities) {
        // Copied so that snapTo adding an amenity does not change the caller's list, such as an
        // adapter's items.
        this.amenities = new ArrayList<Amenity>(amenities);
        refresh();
    }

    public void setLevelData(Map<String, String> levels) {
        // Kept by reference, unlike the amenities.
        this.levels = levels;
        refresh();
    }

    public void setSeatingLocation(SeatingLocation seat) {
        this.seat = seat;
        refresh();
    }

    /** Marks the amenity's location and brings it into view. */
    public void snapTo(Amenity amenity, Location location) {
        // Amenity does not override equals, so this compares instances.
        if (!amenities.contains(amenity)) {
            amenities.add(amenity);
        }
        focusId = location.id;
        refresh();
    }

    @Override
    protected JSONObject getState() throws JSONException {
        JSONArray levelArray = new JSONArray();
        for (Map.Entry<String, String> level : levels.entrySet()) {
            levelArray.put(new JSONObject().put("id", level.getKey()).put("name", level.getValue()));
        }
        JSONArray amenityArray = new JSONArray();
        for (Amenity amenity : amenities) {
            JSONArray locations = new JSONArray();
            for (Location location : amenity.locations) {
                // One object per location, e.g.
                // {"id":"L7","name":"Main","section":104,"level":"1"}.
                locations.put(new JSONObject().put("id", location.id).put("name", location.name)
                        .put("section", location.section).put("level", location.level));
            }
            // type is the enum constant's name, such as EAT.
            amenityArray.put(new JSONObject().put("name", amenity.name).put("type", amenity.type.name())
                    .put("locations", locations));
        }
        // With no snap yet, focusId is null, and org.json's put with a null value leaves the focus
        // key out.
        JSONObject state = new JSONObject().put("levels", levelArray).put("amenities", amenityArray).put("focus", focusId);
        // Without a seat the key is omitted; the empty no-seat SeatingLocation still produces one,
        // with an empty name.
        if (seat != null) {
            state.put("seat", new JSONObject().put("name", seat.name).put("suite", seat.is_suite).put("level", seat.level));
        }
        return state;
    }

    @Override
    protected Location findLocation(String id) {
        // The first match in amenity order, then location order, wins; the result is null when
        // none of the held amenities has the id.
        for (Amenity amenity : amenities) {
            for (Location location : amenity.locations) {
                if (location.id.equals(id)) {
                    return location;
                }
            }
        }
        return null;
    }
}
