/*
 * Checks the video filter preset adapter inside a RecyclerView that is measured and laid out by
 * hand. Each preset pairs a name with a map from a filter key to its values. The adapter shows one
 * text row per preset and reports a tap to its listener as the preset's filters, an apply flag and
 * its name. It also passes remove calls to the listener by position.
 */
package com.belravel.nba.mobile.media.video.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.mobile.media.video.data.VideoKeyValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresetAdapterTest {

    /**
     * Builds a preset with a single filter key; the LinkedList keeps the values in the given
     * order, which the expected string relies on.
     */
    private static VideoKeyValuePair<HashMap<String, LinkedList<String>>> preset(String name, String filter, String... values) {
        HashMap<String, LinkedList<String>> filters = new HashMap<String, LinkedList<String>>();
        filters.put(filter, new LinkedList<String>(List.of(values)));
        return new VideoKeyValuePair<HashMap<String, LinkedList<String>>>(name, filters);
    }

    @Test
    public void showsPresetsByNameAndHandsTapsAndRemovalsToTheListener() {
        ArrayList<VideoKeyValuePair<HashMap<String, LinkedList<String>>>> presets = new ArrayList<>();
        presets.add(preset("Goals only", "type", "GOAL"));
        presets.add(preset("Home team", "team", "LA", "LAG"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PresetAdapter adapter = new PresetAdapter(activity, presets);
        // Listener calls are recorded as strings so that both kinds of call and their order can be
        // checked with one list comparison.
        final List<String> calls = new ArrayList<String>();
        adapter.setOnPresetSelectedListener(new PresetAdapter.OnPresetSelected() {
            @Override
            public void selected(HashMap<String, LinkedList<String>> filters, boolean shouldApply, String name) {
                calls.add(name + " " + filters + " " + shouldApply);
            }

            @Override
            public void remove(int position) {
                calls.add("remove " + position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The RecyclerView is not attached to the activity's window, so it is measured and laid
        // out at 480 by 800 pixels directly; without a layout pass it would have no child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Each row view is itself a TextView, hence the cast.
        assertEquals(2, list.getChildCount());
        assertEquals("Goals only", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // remove is called on the adapter, not through a view, and the test expects it to reach
        // the listener with the same position.
        adapter.remove(0);
        // With only one key, HashMap.toString gives {team=[LA, LAG]}, so the expected string does
        // not depend on map ordering.
        assertEquals(List.of("Home team {team=[LA, LAG]} true", "remove 0"), calls);
    }
}
