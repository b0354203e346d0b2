/*
 * Shows a venue's amenities in three switchable modes: a category drill-down list, a free-text
 * search list and a web map. The venue comes from the launching intent or from saved state, or is
 * parsed from a loaded Node in loadWithNode, which also builds the category tree. populate then
 * wires the adapters, the keyword autocomplete and the map from that data. activityMode picks the
 * visible view, and searchMode remembers the last list mode so the map toggle and the back button
 * can return to it; setModeState applies both. Picking an amenity, or a map detail request for an
 * eating place, shows a MenuFragment pushed on the back stack.
 */
package com.belravel.nba.mobile.locator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Categories;
import com.belravel.nba.mobile.locator.data.Keywords;
import com.belravel.nba.mobile.locator.data.Location;
import com.belravel.nba.mobile.locator.data.SeatingLocation;
import com.belravel.nba.mobile.locator.data.Venue;
import com.belravel.nba.mobile.locator.list.CategoryListAdapter;
import com.belravel.nba.mobile.locator.list.SearchListAdapter;
import com.belravel.nba.mobile.locator.map.LocatorMapWebView;
import com.belravel.nba.mobile.locator.map.MapWebView;
import com.belravel.nba.mobile.locator.menu.MenuFragment;

import java.util.ArrayList;

/**
 * Handles item clicks from both the category list and the search list, plus detail requests coming
 * from the map web view.
 */
public class WebLocatorActivity extends LoadingActivity implements AdapterView.OnItemClickListener, MapWebView.AmenityDetailRequestListener
{
    /**
     * Key for the Serializable Venue, used both as an intent extra and as the saved-state bundle
     * key.
     */
    public static final String EXTRA_DATA_VENUE = "extra data venue";
    public static final String EXTRA_VENUE_ID = "extra venue id";
    /**
     * Static, so it applies to every instance; when true, populateViews starts in MAP mode while
     * searchMode still becomes SEARCH.
     */
    public static boolean DEFAULT_TO_MAP = false;
    /**
     * Static and rewritten by each onCreate, from the EXTRA_VENUE_ID extra or else the
     * R.string.venue_id resource.
     */
    private static String venueId;

    private Venue data;

    /**
     * activityMode is what setModeState shows; searchMode is the list mode (CATEGORIES or SEARCH)
     * to fall back to when leaving the map.
     */
    private ActivityMode activityMode;
    private ActivityMode searchMode;

    private InputMethodManager inputMethodManager;

    @BindView(R.id.locator_activity_view_map)
    View viewMap;
    @BindView(R.id.locator_activity_view_categories)
    View viewCategories;
    @BindView(R.id.locator_activity_view_search)
    View viewSearch;
    @BindView(R.id.locator_activity_button_section_search)
    View buttonCategories;
    @BindView(R.id.locator_activity_list_categories)
    ListView listCategories;
    @BindView(R.id.locator_activity_input_categories_section)
    EditText buttonCategorySection;
    @BindView(R.id.locator_activity_button_section_search)
    View sectionOverlaySearch;

    @BindView(R.id.locator_activity_input_search_section)
    EditText buttonSearchSection;
    @BindView(R.id.locator_activity_input_search_query)
    AutoCompleteTextView inputSearchQuery;

    private CategoryListAdapter adapterCategories;
    private View sectionOverlayCat;
    private ListView listSearch;
    private SearchListAdapter adapterSearch;
    @BindView(R.id.locator_activity_map)
    LocatorMapWebView map;

    private View buttonSearch;
    private View buttonMap;

    private Categories categories;

    /**
     * True only while the map was reached through viewMapFromMenu, so that back reopens the menu
     * instead of returning to the list.
     */
    private boolean viewingMapFromMenu;
    /**
     * Last amenity and location shown in the menu, reused when jumping to the map and when coming
     * back from it.
     */
    private Amenity menuAmenity;
    private Location menuLocation;
    MenuFragment menuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = super.getIntent();
        if (intent.hasExtra(EXTRA_DATA_VENUE))
        {
            data = (Venue)intent.getSerializableExtra(EXTRA_DATA_VENUE);
        }
        // Read after the intent extra, so a venue from saved state replaces one passed in the
        // intent.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_DATA_VENUE))
        {
            data = (Venue)savedInstanceState.getSerializable(EXTRA_DATA_VENUE);
        }

        if (intent.hasExtra(EXTRA_VENUE_ID))
        {
            venueId = intent.getStringExtra(EXTRA_VENUE_ID);
        }
        else
        {
            // Without an explicit extra the venue id falls back to the app's configured
            // R.string.venue_id.
            venueId = getString(R.string.venue_id);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a loaded venue is saved; before loading there is nothing to restore.
        if (data != null)
        {
            outState.putSerializable(EXTRA_DATA_VENUE, data);
        }
    }

    @Override
    protected String getLoadingUrl()
    {
        Resources r = getResources();
        // The URL is base + venue path + id; for example base "B", path "P/" and id "7" give
        // "BP/7".
        if (venueId == null)
        {
            return r.getString(R.string.venue_base_url) + r.getString(R.string.LOADING_PATH_VENUE) + r.getString(R.string.venue_id);
        }
        else
        {
            return r.getString(R.string.venue_base_url) + r.getString(R.string.LOADING_PATH_VENUE) + venueId;
        }
    }

    @Override
    public void loadWithNode(Node node)
    {
        // Replaces any venue restored in onCreate and builds the category tree from the
        // "categories" config, combined with the venue's keywords.
        data = new Venue(node);
        categories = new Categories(ConfigLoader.retrieveConfig("categories"), data.keywords);
        DLog.v("Parsing tiling data");
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        // The segmented categories/search control takes the titlebar's center, so the action bar's
        // own title is switched off.
        View titlebarCenterView = inflate.inflate(R.layout.fanzone_locator_activity_titlebar_segmented, titlebar,false);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        titlebar.setCenterView(titlebarCenterView);

        buttonCategories = titlebarCenterView.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories);
        buttonSearch = titlebarCenterView.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_search);
        buttonMap = titlebar.setRightIconButton(R.drawable.icon_map, this, BaseConfig.RESOURCE_VERSION);
        buttonMap.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_show_map));
        // Stays disabled until populate has attached its click listener and re-enables it at the
        // end.
        buttonMap.setEnabled(false);
    }

    @Override
    protected void populateViews() {
        viewingMapFromMenu = false;
        setContentView(R.layout.fanzone_locator_web_activity);
        // The menu fragment is looked up and hidden right away, so it stays out of sight until an
        // amenity is picked.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_fragment);
        ButterKnife.bind(this);
        hideMenuFragment();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // In map mode searchMode still ends as SEARCH, so toggling the map or pressing back lands
        // on the search list.
        if (DEFAULT_TO_MAP)
        {
            activityMode = searchMode = ActivityMode.MAP;
            searchMode = ActivityMode.SEARCH;
        }
        else
        {
            activityMode = searchMode = ActivityMode.SEARCH;
        }

        super.populateViews();
    }

    private void hideMenuFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(menuFragment);
        // Committed without a back stack entry, so back never re-shows the menu from this initial
        // hide.
        transaction.commit();
    }

    private void showMenuFragment()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(menuFragment);
        // The back stack entry lets popBackStackImmediate in onBackButtonPressed and
        // viewMapFromMenu undo the show and hide the menu again.
        transaction.addToBackStack("Menu");
        transaction.commit();
    }

    @Override
    protected void populate()
    {
        // The map container starts hidden; setModeState at the end of populate decides the real
        // visibility.
        viewMap.setVisibility(View.GONE);

        // CATEGORIES TAB ===========
        // Prune categories not used by any amenities
        setUtilizedCategories(categories, data.keywords);

        adapterCategories = new CategoryListAdapter(this, categories, data.amenities.getAllAmenities());
        listCategories.setAdapter(adapterCategories);
        listCategories.setOnItemClickListener(this);

        sectionOverlayCat = findViewById(R.id.locator_activity_button_section_categories);
        sectionOverlayCat.setOnClickListener(this);

        // SEARCH TAB ===========
        listSearch = (ListView) findViewById(R.id.locator_activity_list_search);
        adapterSearch = new SearchListAdapter(this, data.amenities.getAllAmenities());
        // The full amenity list is the starting result set, the same set updateSearchQuery uses
        // for an empty query.
        adapterSearch.setAmenities(data.amenities.getAllAmenities());
        listSearch.setAdapter(adapterSearch);
        listSearch.setOnItemClickListener(this);
        listSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
                {
                    // Touching the result list dismisses the keyboard; returning false lets the
                    // list still scroll and deliver item clicks.
                    inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
                }
                return false;
            }
        });

        inputSearchQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the query reruns the search, so the list and map follow every
                // keystroke.
                updateSearchQuery();
            }
        });

        // Autocomplete suggestions are all the venue's keywords, which are the same keys
        // updateSearchQuery looks up.
        ArrayAdapter<String> keywordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, data.keywords.getAllKeywords());
        keywordAdapter.setNotifyOnChange(true);
        inputSearchQuery.setAdapter(keywordAdapter);

        sectionOverlaySearch.setOnClickListener(this);

        map.setAmenities(data.amenities.getAllAmenities());
        DLog.v("venueId = " + venueId);
        // Falls back to the resource venue id if venueId is null.
        map.initMap(venueId == null ? getResources().getString(R.string.venue_id) : venueId);
        map.setParentActivity(this);
        map.setLevelData(data.levels);
        // Applies the initial mode chosen in populateViews now that the adapters exist, since
        // setModeState reads them.
        setModeState();

        buttonCategories.setOnClickListener(this);
        buttonSearch.setOnClickListener(this);
        buttonMap.setOnClickListener(this);

        // Matches the disable in populateTitlebar; the map button works only after the listeners
        // above are attached.
        buttonMap.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
        {
            // The keyboard is dismissed before any item is handled.
            inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
        }

        if(parent.equals(listCategories))
        {
            // Each click goes one level deeper: CATEGORY to SUBCATEGORY to AMENITIES;
            // onBackButtonPressed steps back up.
            switch (adapterCategories.getMode())
            {
                case CATEGORY:
                    adapterCategories.setSubcategoryMode((String)adapterCategories.getItem(position));
                    listCategories.invalidateViews();
                    break;
                case SUBCATEGORY:
                    // Lowercased to match the keyword index, which updateSearchQuery also queries
                    // in lower case.
                    String keyword = ((String)adapterCategories.getItem(position)).toLowerCase();
                    ArrayList<Amenity> amenities = new ArrayList<Amenity>(data.keywords.getList(keyword));
                    adapterCategories.setAmenitiesMode(amenities);
                    // The map then shows only the amenities of the chosen subcategory.
                    map.setAmenities(adapterCategories.visibleAmenities());
                    listCategories.invalidateViews();
                    break;
                case AMENITIES:
                    menuAmenity = (Amenity)adapterCategories.getItem(position);
                    // The menu shows the amenity's first location.
                    menuLocation = menuAmenity.get(0);
                    // All sections are listed only when the user location's int_name is 0;
                    // otherwise just this location's section is shown.
                    showMenu(menuAmenity, menuLocation, false, !(adapterCategories.getUserLocation().int_name != 0));
                    break;
            }
        }
        else if(parent.equals(listSearch))
        {
            menuAmenity = (Amenity)adapterSearch.getItem(position);
            menuLocation = menuAmenity.get(0);
            showMenu(menuAmenity, menuLocation, false, !(adapterSearch.getUserLocation().int_name != 0));
        }
    }

    @Override
    public void onClick(View v)
    {
        if (inputSearchQuery != null && inputSearchQuery.getWindowToken() != null)
        {
            inputMethodManager.hideSoftInputFromWindow(inputSearchQuery.getWindowToken(), 0);
        }

        // Buttons are matched in order, and anything unmatched goes to the superclass handler.
        if(v.equals(buttonCategories))
        {
            // Picking a list tab updates both modes, so the map toggle later returns to this tab.
            searchMode = activityMode = ActivityMode.CATEGORIES;
            setModeState();
        }
        else if(v.equals(buttonSearch))
        {
            searchMode = activityMode = ActivityMode.SEARCH;
            setModeState();
        }
        else if(v.equals(buttonMap))
        {
            // The map button toggles: from the map it returns to the last list mode, otherwise it
            // opens the map.
            if (activityMode== ActivityMode.MAP)
            {
                activityMode = searchMode;
            }
            else
            {
                activityMode = ActivityMode.MAP;
            }
            setModeState();
        }
        else if(v.equals(sectionOverlaySearch))
        {
            // true sends the picked section to the search tab, false to the categories tab.
            selectSection(true);
        }
        else if(v.equals(sectionOverlayCat))
        {
            selectSection(false);
        }
        else
        {
            super.onClick(v);
        }
    }

    /**
     * MAP leaves the list buttons' selected state and the map's amenity set untouched, so the map
     * keeps showing whatever the last list filtered.
     */
    public void setModeState()
    {
        switch(activityMode)
        {
            case CATEGORIES:
                viewCategories.setVisibility(View.VISIBLE);
                viewMap.setVisibility(View.GONE);
                // The map view is GONE while a list is shown.
                map.setVisibility(View.GONE);
                viewSearch.setVisibility(View.INVISIBLE);
                buttonCategories.setSelected(true);
                buttonSearch.setSelected(false);
                buttonMap.setSelected(false);
                map.setAmenities(adapterCategories.visibleAmenities());
                break;
            case MAP:
                viewCategories.setVisibility(View.INVISIBLE);
                viewMap.setVisibility(View.VISIBLE);
                map.setVisibility(View.VISIBLE);
                viewSearch.setVisibility(View.INVISIBLE);
                buttonMap.setSelected(true);
                break;
            case SEARCH:
                viewCategories.setVisibility(View.INVISIBLE);
                viewMap.setVisibility(View.GONE);
                map.setVisibility(View.GONE);
                viewSearch.setVisibility(View.VISIBLE);
                buttonCategories.setSelected(false);
                buttonSearch.setSelected(true);
                buttonMap.setSelected(false);
                map.setAmenities(adapterSearch.visibleAmenities());
                break;
        }
    }

    /**
     * The OK handler turns the picker's choice into a SeatingLocation and passes it to the search
     * or category tab; Cancel only closes the dialog.
     */
    private void selectSection(boolean search)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        SectionPicker picker = new SectionPicker(this);
        builder.setView(picker);
        if(search)
        {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // A picker type of exactly "Section" searches the sections map; any other type
                    // searches the suites map.
                    SeatingLocation location = seatingLocationFromSection("Section".equals(picker.getType()), picker.getSection());
                    updateSearchSectionOrSuite(location);
                }
            });
        }
        else
        {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    SeatingLocation location = seatingLocationFromSection("Section".equals(picker.getType()), picker.getSection());
                    updateCategorySectionOrSuite(location);
                }
            });
        }
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private SeatingLocation seatingLocationFromSection(boolean isSection, String section)
    {
        // An unknown name yields a new blank SeatingLocation rather than null, so callers never
        // check for null.
        SeatingLocation location = isSection ? data.seating.sections_map.get(section) : data.seating.suites_map.get(section);
        if(location == null)
        {
            location = new SeatingLocation();
        }

        DLog.v("Found location: " + location.name + " is suite: " + location.is_suite);
        return location;
    }

    private void updateSearchSectionOrSuite(SeatingLocation location)
    {
        if(location.is_suite)
        {
            // The field shows the name through either the suite or the section format string.
            buttonSearchSection.setText(getString(R.string.map_suite, location.name));
        }
        else
        {
            buttonSearchSection.setText(getString(R.string.map_section, location.name));
        }
        // The adapter's user location is also what onItemClick checks to choose between one
        // section and all sections.
        adapterSearch.setUserLocation(location);
        listSearch.invalidateViews();
        setSection(location);
    }

    private void updateCategorySectionOrSuite(SeatingLocation location)
    {
        if(location.is_suite)
        {
            buttonCategorySection.setText(getString(R.string.map_suite, location.name));
        }
        else
        {
            buttonCategorySection.setText(getString(R.string.map_section, location.name));
        }
        adapterCategories.setUserLocation(location);
        listCategories.invalidateViews();
        setSection(location);
    }

    /**
     * The map's seating location changes only when the name is found in the matching map, so an
     * unknown name leaves it unchanged.
     */
    private void setSection(SeatingLocation location)
    {
        String section = location.name;
        if(location.is_suite)
        {
            if(data.seating.suites_map.containsKey(section))
            {
                map.setSeatingLocation(data.seating.suites_map.get(section));
            }
        }
        else
        {
            if(data.seating.sections_map.containsKey(section))
            {
                map.setSeatingLocation(data.seating.sections_map.get(section));
            }
        }
    }

    private void updateSearchQuery()
    {
        // The whole lowercased query is one lookup key; it is not split into words.
        String query = inputSearchQuery.getText().toString().toLowerCase();
        ArrayList<Amenity> amenities = new ArrayList<Amenity>();
        // An empty query shows every amenity instead of an empty keyword lookup.
        if(query.length() == 0)
        {
            amenities.addAll(data.amenities.getAllAmenities());
        }
        else
        {
            amenities.addAll(data.keywords.getList(query));
        }
        adapterSearch.setAmenities(amenities);
        // The map follows the search results.
        map.setAmenities(adapterSearch.visibleAmenities());
        listSearch.invalidateViews();
    }

    private void setUtilizedCategories(Categories categories, Keywords keywords)
    {
        // Removes each category whose entry is empty, changing the Categories object passed in.
        for(String category : categories.getCategories())
        {
            if(categories.get(category).isEmpty())
            {
                categories.removeCategory(category);
            }
        }
    }

    public void viewMapFromMenu()
    {
        FragmentManager manager = getSupportFragmentManager();
        // The menu is popped off the back stack before switching, so it does not cover the map.
        manager.popBackStackImmediate();
        // Set so that back from the map reopens the same menu.
        viewingMapFromMenu = true;
        map.snapTo(menuAmenity, menuLocation);
        activityMode = ActivityMode.MAP;
        setModeState();
    }

    public void setListMode()
    {
        // Returns to whichever list tab was last chosen.
        activityMode = searchMode;
        setModeState();
    }

    private void showMenu(final Amenity amenity, final Location loc, final boolean showFullName, final boolean showAllLocations)
    {
        menuAmenity = amenity;
        menuLocation = loc;
        // Switches to list mode first, so the menu appears over the list and not over the map.
        setListMode();
        titlebar.setCenterTitle(amenity.name);
        // Either all of the amenity's sections or just this location's section.
        String locationText = showAllLocations ? amenity.getAllSections() : String.valueOf(loc.section);
        menuFragment.setData(amenity, locationText, showFullName);
        showMenuFragment();
    }

    @Override
    public void onBackPressed()
    {
        // The default back behaviour runs only when nothing here handled the press.
        if(!onBackButtonPressed())
        {
            super.onBackPressed();
        }
    }

    /**
     * Order: pop the menu first; then, once data is loaded, step back through the category depth
     * or leave the map.
     */
    public boolean onBackButtonPressed()
    {
        FragmentManager manager = getSupportFragmentManager();
        if(manager.popBackStackImmediate())
        {
            return true;
        }

        // Before loading, there is nothing to unwind.
        if(data == null)
        {
            return false;
        }

        switch (activityMode)
        {
            case CATEGORIES:
                // At the top CATEGORY level this returns false, so the default back behaviour
                // runs.
                switch (adapterCategories.getMode())
                {
                    case SUBCATEGORY:
                        adapterCategories.setCategoryMode();
                        listCategories.invalidateViews();
                        return true;
                    case AMENITIES:
                        adapterCategories.setSubcategoryMode();
                        // The map goes back to showing the subcategory's amenities.
                        map.setAmenities(adapterCategories.visibleAmenities());
                        listCategories.invalidateViews();
                        return true;
                    default:
                        return false;
                }
            case MAP:
                if(viewingMapFromMenu)
                {
                    viewingMapFromMenu = false;
                    // Reopens the menu with every section listed.
                    showMenu(menuAmenity, menuLocation, false, true);
                }
                else
                {
                    activityMode = searchMode;
                    setModeState();
                }
                return true;
        }

        // SEARCH mode has no inner level, so back goes to the default behaviour.
        return false;
    }

    @Override
    public void onAmenityDetailRequested(final Location loc)
    {
        DLog.v("Amenity listener informed for location id: " + loc.id + " name: " + loc.name);
        if (data == null)
        {
            return;
        }

        // The location id is the key into the amenity table.
        final Amenity amenity = data.amenities.get(loc.id);
        if (amenity != null && amenity.type == Amenity.Type.EAT)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showMenu(amenity, loc, true, false);
                }
            });
        }
        else
        {
            DLog.v("Could not find amenity for location");
        }
    }

    private enum ActivityMode
    {
        MAP, CATEGORIES, SEARCH
    }

    public interface MapWebViewLoadedListener
    {
        public void onMapWebViewLoaded();
    }

    @Override
    protected int getAnalyticsMajorResource()
    {
        return R.string.analytics_res_major_locator;
    }

    @Override
    protected int getCannedLoadingId()
    {
        return R.raw.amenity_index;
    }

    @Override
    protected boolean shouldRefreshOnResume()
    {
        return false;
    }

    @Override
    protected int getLoadingPath()
    {
        return R.string.LOADING_PATH_VENUE;
    }
}
