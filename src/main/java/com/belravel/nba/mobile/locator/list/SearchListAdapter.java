package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.ui.ViewFormatter;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.lagalaxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The locator's search results: one row per amenity, with its sections, or once the user has
 * chosen a seat, the section nearest to it.
 */
public class SearchListAdapter extends ArrayListAdapter<Amenity> {
    private SeatingLocation userLocation = new SeatingLocation();

    public SearchListAdapter(Context context, List<Amenity> amenities) {
        super(context, new ArrayList<Amenity>(amenities));
    }

    public void setAmenities(List<Amenity> amenities) {
        setItems(new ArrayList<Amenity>(amenities));
    }

    /** The amenities the list shows, for the map to show too. */
    public List<Amenity> visibleAmenities() {
        return items;
    }

    public SeatingLocation getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(SeatingLocation location) {
        userLocation = location;
        notifyDataSetChanged();
    }

    /** The amenity, its location nearest this list's seat first (the other list shares it). */
    @Override
    public Amenity getItem(int position) {
        Amenity amenity = super.getItem(position);
        if (amenity != null) {
            amenity.sortByDistanceTo(userLocation);
        }
        return amenity;
    }

    @Override
    protected View getView(View convertView, Amenity item, int position) {
        return amenityRow(format, inflate, convertView, item, userLocation);
    }

    /** An amenity's row: its name and its sections, or the section nearest the user's seat. */
    static View amenityRow(ViewFormatter format, LayoutInflater inflate, View convertView, Amenity amenity, SeatingLocation userLocation) {
        View row = convertView != null ? convertView : inflate.inflate(R.layout.locator_list_row, null);
        amenity.sortByDistanceTo(userLocation);
        format.formatTextView(row, R.id.locator_list_row_title, amenity.name);
        String sections = userLocation.int_name == 0 || amenity.locations.isEmpty() ? amenity.getAllSections()
                : String.valueOf(amenity.get(0).section);
        format.formatTextView(row, R.id.locator_list_row_detail, sections);
        return row;
    }
}
