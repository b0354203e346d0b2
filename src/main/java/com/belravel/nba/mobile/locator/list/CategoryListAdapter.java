package com.belravel.nba.mobile.locator.list;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Categories;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.lagalaxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The locator's category list, drilled down from the categories (names) to a category's
 * subcategories (names) to the amenities of one subcategory.
 */
public class CategoryListAdapter extends ArrayListAdapter<Object> {

    public enum Mode { CATEGORY, SUBCATEGORY, AMENITIES }

    private final Categories categories;
    private final List<Amenity> allAmenities;
    private Mode mode;
    private String category;
    private SeatingLocation userLocation = new SeatingLocation();

    public CategoryListAdapter(Context context, Categories categories, List<Amenity> allAmenities) {
        super(context);
        this.categories = categories;
        this.allAmenities = allAmenities;
        setCategoryMode();
    }

    public Mode getMode() {
        return mode;
    }

    public void setCategoryMode() {
        mode = Mode.CATEGORY;
        setItems(new ArrayList<Object>(categories.getCategories()));
    }

    public void setSubcategoryMode(String category) {
        this.category = category;
        setSubcategoryMode();
    }

    /** Back to the subcategories of the category last opened. */
    public void setSubcategoryMode() {
        mode = Mode.SUBCATEGORY;
        setItems(new ArrayList<Object>(categories.get(category)));
    }

    public void setAmenitiesMode(List<Amenity> amenities) {
        mode = Mode.AMENITIES;
        setItems(new ArrayList<Object>(amenities));
    }

    /** The amenities listed, or every amenity while categories are listed. */
    @SuppressWarnings("unchecked")
    public List<Amenity> visibleAmenities() {
        return mode == Mode.AMENITIES ? (List<Amenity>) (List<?>) items : allAmenities;
    }

    public SeatingLocation getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(SeatingLocation location) {
        userLocation = location;
        notifyDataSetChanged();
    }

    /** The row's item; an amenity with its location nearest this list's seat first (the other list shares it). */
    @Override
    public Object getItem(int position) {
        Object item = super.getItem(position);
        if (item instanceof Amenity) {
            ((Amenity) item).sortByDistanceTo(userLocation);
        }
        return item;
    }

    @Override
    protected View getView(View convertView, Object item, int position) {
        if (item instanceof Amenity) {
            return SearchListAdapter.amenityRow(format, inflate, convertView, (Amenity) item, userLocation);
        }
        View row = convertView != null ? convertView : inflate.inflate(R.layout.locator_list_row, null);
        format.formatTextView(row, R.id.locator_list_row_title, (String) item);
        format.formatTextView(row, R.id.locator_list_row_detail, "");
        return row;
    }
}
