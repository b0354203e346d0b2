package com.belravel.nba.mobile.locator.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belravel.nba.mobile.locator.WebLocatorActivity;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.lagalaxy.R;

/**
 * An amenity's detail over the locator's lists: its name, where it is, its description and, for
 * food, its menu, with a button that shows it on the map.
 */
public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locator_menu_fragment, container, false);
        view.findViewById(R.id.locator_menu_map_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WebLocatorActivity) getActivity()).viewMapFromMenu();
            }
        });
        return view;
    }

    /**
     * @param locationText the sections where the amenity is
     * @param showFullName title it with its full name rather than its name
     */
    public void setData(Amenity amenity, String locationText, boolean showFullName) {
        View view = getView();
        ((TextView) view.findViewById(R.id.locator_menu_title)).setText(showFullName ? amenity.full_name : amenity.name);
        ((TextView) view.findViewById(R.id.locator_menu_location)).setText(locationText);
        ((TextView) view.findViewById(R.id.locator_menu_description)).setText(amenity.description);
        ((TextView) view.findViewById(R.id.locator_menu_items)).setText(TextUtils.join("\n", amenity.menu));
    }
}
