/*
 * Lists the cheerleaders by name in a plain list view. Roster and gallery photos handed on in the
 * intent are kept in fields; only the roster decides whether the roster feed must be fetched, and
 * when it is, the parsed feed fills the null roster. populate then turns the roster, in order,
 * into one text row per cheerleader.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.cheerleaders.PhotoThumbsView;
import com.belravel.nba.mobile.cheerleaders.media.CheerleaderMediaActivity;
import com.lagalaxy.R;

import java.util.ArrayList;

/**
 * The cheerleaders' roster: their names. It keeps the roster and gallery that the other
 * cheerleader screens hand on (CheerleaderMediaActivity's EXTRA_ROSTER_DATA and
 * EXTRA_GALLERY_DATA) and loads the roster when it was handed none.
 */
public class CheerleaderRosterActivity extends LoadingActivity {

    protected CheerleaderRosterData galleryData;
    protected CheerleaderRosterData rosterData;
    /** The thumbnails of the screens that show photos. */
    protected PhotoThumbsView thumbsView;

    private ListView list;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Both extras are read before super.onCreate so the fields are set whatever the base class
        // does there; each is cast to a list of roster photos and copied into a new roster data
        // list.
        if (intent.getSerializableExtra(CheerleaderMediaActivity.EXTRA_GALLERY_DATA) != null) {
            galleryData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(CheerleaderMediaActivity.EXTRA_GALLERY_DATA));
        }
        if (intent.getSerializableExtra(CheerleaderMediaActivity.EXTRA_ROSTER_DATA) != null) {
            rosterData = new CheerleaderRosterData((ArrayList<CheerleaderRosterPhoto>) intent.getSerializableExtra(CheerleaderMediaActivity.EXTRA_ROSTER_DATA));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.list_loading_activity);
        list = (ListView) findViewById(R.id.list);
    }

    @Override
    protected boolean loadRequired() {
        // A handed-on gallery alone does not spare the load; only a missing roster causes it.
        return rosterData == null;
    }

    @Override
    protected void loadWithNode(Node node) {
        rosterData = new CheerleaderRosterData(node);
    }

    @Override
    protected void populate() {
        ArrayList<String> names = new ArrayList<String>();
        for (CheerleaderRosterPhoto cheerleader : rosterData) {
            names.add(cheerleader.name);
        }
        // A fresh adapter each time replaces any earlier rows with the current roster.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHEERLEADER_ROSTER;
    }
}
