/*
 * Checks the venue locator: a searchable list of amenities, a category tree that drills down to
 * one amenity's menu, a map page reached through a JavaScript bridge, a section picker, and the
 * keyword index behind search. Most tests start a new WebLocatorActivity on the default venue
 * unless the venue id extra names another. rows reads the list adapters directly so lists are
 * compared item by item in order, while Screens.texts reads what is on screen. Back presses unwind
 * the drill-down one step at a time.
 */
package com.belravel.nba.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.nba.mobile.gamestats.GameFeedTest;
import com.belravel.nba.mobile.locator.data.Amenity;
import com.belravel.nba.mobile.locator.data.Venue;
import com.belravel.nba.mobile.locator.map.MapWebView;
import com.lagalaxy.R;
import com.lagalaxy.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebLocatorActivityTest extends GameFeedTest {

    /**
     * Lists hold either Amenity objects, shown by their name, or plain strings such as category
     * names; any other item type would fail the cast.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof Amenity ? ((Amenity) item).name : (String) item);
        }
        return names;
    }

    /**
     * The view with the given id must be a TextView.
     */
    private static String text(WebLocatorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchNarrowsTheListAndTheMapTogglesOverIt() {
        WebLocatorActivity activity = Screens.start(WebLocatorActivity.class, new Intent());
        ListView search = activity.findViewById(R.id.locator_activity_list_search);
        // The default venue's five amenities, in adapter order.
        assertEquals(Arrays.asList("Galaxy Tacos", "Carson Dogs", "Stadium Brews", "Restrooms", "First Aid Station"), rows(search));
        assertTrue(Screens.texts(activity).contains("Carson Dogs"));

        ((EditText) activity.findViewById(R.id.locator_activity_input_search_query)).setText("FOOD");
        // "FOOD" appears in neither remaining name, so search matches more than names when it
        // narrows the five rows to two.
        assertEquals(Arrays.asList("Galaxy Tacos", "Carson Dogs"), rows(search));

        // The click handler sits on the icon's parent, so the parent is what gets clicked.
        View mapButton = activity.findViewById(R.id.view_button_titlebar_icon);
        ((View) mapButton.getParent()).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locator_activity_map).getVisibility());
        // The search view turns INVISIBLE, not GONE, so it keeps its place in the layout under the
        // map.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.locator_activity_view_search).getVisibility());
        ((View) mapButton.getParent()).performClick();
        // A second click on the same button toggles back to the search view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locator_activity_view_search).getVisibility());
    }

    @Test
    public void categoriesLeadToAnAmenitysDetail() {
        WebLocatorActivity activity = Screens.start(WebLocatorActivity.class, new Intent());
        // Switches the title bar's segment to the categories list.
        activity.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories).performClick();
        ListView categories = activity.findViewById(R.id.locator_activity_list_categories);
        // Shopping has no amenity at this venue
        assertEquals(Arrays.asList("Food & Drink", "Services"), rows(categories));
        // Each item click moves one level down within the same ListView: category, then
        // subcategory, then amenity.
        shadowOf(categories).performItemClick(0);
        assertEquals(Arrays.asList("Tacos", "Hot Dogs", "Beer"), rows(categories));
        shadowOf(categories).performItemClick(0);
        assertEquals(Arrays.asList("Galaxy Tacos"), rows(categories));

        // Clicking an amenity opens its menu fragment; settle lets the fragment show before the
        // checks.
        shadowOf(categories).performItemClick(0);
        Screens.settle();
        assertTrue(activity.findViewById(R.id.menu_fragment).isShown());
        assertEquals("Galaxy Tacos", text(activity, R.id.locator_menu_title));
        // An amenity in several sections lists them joined by ", ".
        assertEquals("104, 212", text(activity, R.id.locator_menu_location));
        // Each menu item is a name and a price separated by two spaces, one item per line.
        assertEquals("Carne asada tacos  $12\nChips and salsa  $6", text(activity, R.id.locator_menu_items));

        // The first back closes only the menu; the second goes up from the amenities to the
        // subcategories.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.menu_fragment).isShown());
        activity.onBackPressed();
        assertEquals(Arrays.asList("Tacos", "Hot Dogs", "Beer"), rows(categories));
    }

    @Test
    public void theMapOpensTheMenuOfFoodOnly() {
        WebLocatorActivity activity = Screens.start(WebLocatorActivity.class, new Intent());
        // The map page talks to the activity through the JavaScript interface registered as
        // "Locator", and the test calls it the way the page would.
        MapWebView.Bridge page = (MapWebView.Bridge) shadowOf((WebView) activity.findViewById(R.id.locator_activity_map)).getJavascriptInterface("Locator");
        // The state handed to the page is JSON that includes the Restrooms amenity.
        assertTrue(page.getState().contains("\"name\":\"Restrooms\""));

        // l5 opens no menu, and the fragment stays hidden.
        page.requestDetail("l5");
        Screens.settle();
        assertFalse(activity.findViewById(R.id.menu_fragment).isShown());

        // l2 opens the menu, with that amenity's title and its single section.
        page.requestDetail("l2");
        Screens.settle();
        assertTrue(activity.findViewById(R.id.menu_fragment).isShown());
        assertEquals("Galaxy Tacos Cantina", text(activity, R.id.locator_menu_title));
        assertEquals("212", text(activity, R.id.locator_menu_location));

        // The menu's map button brings the map back and the state now names l2 as its focus.
        activity.findViewById(R.id.locator_menu_map_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locator_activity_map).getVisibility());
        assertTrue(page.getState().contains("\"focus\":\"l2\""));
    }

    @Test
    public void aChosenSectionShowsTheNearestPlaces() {
        WebLocatorActivity activity = Screens.start(WebLocatorActivity.class, new Intent());
        activity.findViewById(R.id.locator_activity_button_section_search).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is the first child of the dialog's custom area, and its child 1 is the text
        // field for the section number.
        SectionPicker picker = (SectionPicker) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) picker.getChildAt(1)).setText("212");
        // Confirming applies the section to the search list; settle lets the list rebuild.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();

        assertEquals("Section 212", text(activity, R.id.locator_activity_input_search_section));
        List<String> texts = Screens.texts(activity.findViewById(R.id.locator_activity_list_search));
        // Each amenity's row is followed by its section, here 212 right after Galaxy Tacos.
        assertEquals("212", texts.get(texts.indexOf("Galaxy Tacos") + 1));
        // The categories' section label stays empty, so the chosen section applies to search only.
        assertEquals("", text(activity, R.id.locator_activity_input_categories_section));
    }

    @Test
    public void searchMatchesPartsOfNamesAndKeywordsOnce() throws Exception {
        // The venue is built straight from the venue/1 feed, without any screen.
        Venue venue = new Venue(Screens.feed("venue/1"));
        // "brew" matches part of "Stadium Brews" despite the capital letter, so matching ignores
        // case.
        assertEquals("Stadium Brews", venue.keywords.getList("brew").get(0).name);
        // the name and the keyword "First Aid" both match
        assertEquals(1, venue.keywords.getList("aid").size());
        // "medic" is in no amenity name, so it matches through a keyword alone.
        assertEquals(Arrays.asList("First Aid Station"), Arrays.asList(venue.keywords.getList("medic").get(0).name));
        // A word that matches nothing gives an empty list rather than null.
        assertTrue(venue.keywords.getList("pizza").isEmpty());
    }

    @Test
    public void aVenueWithoutAmenitiesShowsEmptyLists() {
        // The "empty" venue id selects a venue with no amenities; both lists still have adapters,
        // each with zero rows.
        WebLocatorActivity activity = Screens.start(WebLocatorActivity.class, new Intent().putExtra(WebLocatorActivity.EXTRA_VENUE_ID, "empty"));
        assertEquals(0, ((ListView) activity.findViewById(R.id.locator_activity_list_search)).getAdapter().getCount());
        activity.findViewById(R.id.fanzone_locator_activity_titlebar_segmented_categories).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.locator_activity_list_categories)).getAdapter().getCount());
    }
}
