/*
 * Shows a team's lines in three tabs: forwards, defensemen and goalies. loadWithNode parses the
 * loaded node into LinesData, and populate regroups those position lists into one flat player list
 * per tab, stored in listMap. Choosing a tab records selectedList, updates the segmented buttons
 * and builds that tab's row views on a background thread. The finished views go to the UI thread,
 * which puts them into rosterFrame only if that tab is still selected. Each player cell is tagged
 * with its LinesPlayer so that onClick can open PlayerActivity for that player.
 */
package com.belravel.nba.mobile.lines;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.lines.data.LinesData;
import com.belravel.nba.mobile.lines.data.LinesPlayer;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.util.ImageCacheSetter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays the current lines for a team.
 */

public class LinesActivity extends LoadingActivity {
    public static final String SAVE_DATA_LINES = "lines save lines data";
    /**
     * Container that receives the selected tab's header and row views; populateList replaces all
     * of its children on each switch.
     */
    private LinearLayout rosterFrame;
    private LinesData dataLines;
    /**
     * Flat player list per tab, filled by populate and read by populateList; forwards come in
     * triples and defensemen in pairs, each in on-ice order.
     */
    private HashMap<SortSelection, ArrayList<LinesPlayer>> listMap;
    /**
     * Tab currently shown; it stays null until populate picks the first tab, and populateList's UI
     * step compares against it to drop stale results.
     */
    private SortSelection selectedList;

    private View rootView;
    private View buttonForwards;
    private View buttonDefensemen;
    private View buttonGoalies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent();

        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the base title bar setup and then replaces the title with a fixed label.
     */
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle("LINES");
    }

    /**
     * Inflates the layout and wires the three segmented buttons to this activity's onClick; it
     * also creates listMap, so it must run before populate stores lists into it.
     */
    @Override
    protected void populateViews() {
        setContentView(com.lagalaxy.R.layout.lines_activity);

        rootView = (findViewById(com.lagalaxy.R.id.root));
        // Stays hidden until populate has built the tab lists, so a half-filled screen is not
        // shown.
        rootView.setVisibility(View.INVISIBLE);

        rosterFrame = (LinearLayout)findViewById(com.lagalaxy.R.id.lines_frame);

        // All three tab buttons are looked up inside the segmented control, so the shared left,
        // center and right ids resolve within it.
        View segControl = findViewById(com.lagalaxy.R.id.lines_seg_buttons);
        buttonForwards = segControl.findViewById(com.lagalaxy.R.id.button_segmented_left);
        buttonForwards.setOnClickListener(this);
        buttonDefensemen = segControl.findViewById(com.lagalaxy.R.id.button_segmented_center);
        buttonDefensemen.setOnClickListener(this);
        buttonGoalies = segControl.findViewById(com.lagalaxy.R.id.button_segmented_right);
        buttonGoalies.setOnClickListener(this);

        listMap = new HashMap<SortSelection, ArrayList<LinesPlayer>>();
    }

    @Override
    protected void loadWithNode(Node loadNode) {
        // Keeps the parsed data for populate; populate dereferences dataLines, so this must have
        // run first.
        dataLines = new LinesData(loadNode);
    }

    /**
     * Turns the per-position lists into per-tab lists and shows the first tab on the first call.
     */
    @Override
    protected void populate() {
        ArrayList<LinesPlayer> forwardsList = new ArrayList<LinesPlayer>();
        ArrayList<LinesPlayer> defensemenList = new ArrayList<LinesPlayer>();

        // Takes as many forward lines as the shortest of the LW, C and RW lists allows, capped at
        // four. For example, with 5 C, 3 RW and 4 LW this gives min(4, min(5, min(3, 4))) = 3
        // lines, so surplus players at the longer positions are dropped.
        int fLength = Math.min(4, Math.min(dataLines.C.size(), Math.min(dataLines.RW.size(), dataLines.LW.size())));
        for (int i = 0; i < fLength; i++) {
            // Adds each line as LW, C, RW in that order; populateList relies on this order to
            // place players into the left, center and right cells.
            forwardsList.add(dataLines.LW.get(i));
            forwardsList.add(dataLines.C.get(i));
            forwardsList.add(dataLines.RW.get(i));
        }

        // Same rule for pairs: with 2 LD and 3 RD, min(4, min(2, 3)) = 2 pairs, giving four
        // players as LD, RD, LD, RD.
        int dLength = Math.min(4, Math.min(dataLines.LD.size(), dataLines.RD.size()));
        for (int i = 0; i < dLength; i++) {
            defensemenList.add(dataLines.LD.get(i));
            defensemenList.add(dataLines.RD.get(i));
        }

        listMap.put(SortSelection.FORWARDS, forwardsList);
        listMap.put(SortSelection.DEFENSEMEN, defensemenList);
        // Goalies are stored as the parsed list itself, without trimming; populateList reads only
        // its first two entries.
        listMap.put(SortSelection.GOALIES, dataLines.G);

        // Only the first populate call picks a tab; later calls keep the user's current choice,
        // and its rows are not rebuilt here.
        if (selectedList == null) {
            selectList(SortSelection.FORWARDS);
        }

        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Records the tab and updates the buttons on the calling thread, then builds the views off
     * that thread.
     */
    private void selectList(SortSelection list)
    {
        selectedList = list;
        setButtons(selectedList);

        // The thread reads the selectedList field when it runs, not the argument, so a newer
        // selection made in the meantime is the one that gets built.
        new Thread()
        {
            public void run()
            {
                populateList(selectedList);
            }
        }.start();
    }


    /**
     * Exactly one button is marked selected, so the segmented control always shows the given tab.
     */
    private void setButtons(SortSelection list)
    {
        buttonForwards.setSelected(list == SortSelection.FORWARDS);
        buttonDefensemen.setSelected(list == SortSelection.DEFENSEMEN);
        buttonGoalies.setSelected(list == SortSelection.GOALIES);
    }

    public enum SortSelection {
        FORWARDS,
        DEFENSEMEN,
        GOALIES
    }

    /**
     * Builds the header and row views for one tab off the UI thread, then posts them to the UI
     * thread for display.
     */
    private void populateList(final SortSelection list) {
        // Returns without building anything if populateViews has not yet created the map.
        if (listMap == null) return;

        // Views are collected here first and attached to the screen in one UI-thread step further
        // down.
        final ArrayList<View> views = new ArrayList<View>();

        final ArrayList<LinesPlayer> myList = listMap.get(list);

        // Forward rows use a three-column header and one row layout per line of three players.
        if (list == SortSelection.FORWARDS) {
            View header = inflate.inflate(com.lagalaxy.R.layout.header_in_page_lcr, null);
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_left, "LW");
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_center, "C");
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_right, "RW");
            views.add(header);

            int idx = 0;
            View lineLayout = null;
            for (LinesPlayer player : myList) {
                // A new row is inflated at the start of each group of three; idx 0, 1 and 2 map to
                // the left, center and right cells. A trailing group of fewer than three would not
                // be added, but populate only builds whole triples.
                if (idx == 0) lineLayout = inflate.inflate(com.lagalaxy.R.layout.lines_row_lcr, null);
                populateForwardsView(lineLayout, player, idx);
                if (++idx >= 3) {
                    views.add(lineLayout);
                    idx = 0;
                }
            }
        } else if (list == SortSelection.DEFENSEMEN) {
            View header = inflate.inflate(com.lagalaxy.R.layout.header_in_page_lr_centered, null);
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_left, "LD");
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_right, "RD");
            views.add(header);

            int idx = 0;
            View lineLayout = null;
            for (LinesPlayer player : myList) {
                // Defense rows work the same way in pairs: idx 0 fills the left cell, idx 1 the
                // right, and the row is added after the second player.
                if (idx == 0) lineLayout = inflate.inflate(com.lagalaxy.R.layout.lines_row_lr, null);
                populateDefensemanView(lineLayout, player, idx);
                if (++idx >= 2) {
                    views.add(lineLayout);
                    idx = 0;
                }
            }
        } else {
            // Goalies get a heading per role instead of columns: the first list entry is shown as
            // starter and the second as backup.
            View header = inflate.inflate(com.lagalaxy.R.layout.header_in_page_lr, null);
            format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_left, "STARTER");
            views.add(header);

            // With no goalies only the STARTER heading is shown; with one goalie the BACKUP
            // heading is omitted as well.
            if (!myList.isEmpty()) {
                LinesPlayer starter = myList.get(0);
                View lineLayout = inflate.inflate(com.lagalaxy.R.layout.lines_row_list, null);
                populateGoalieView(lineLayout, starter);
                // Goalie rows carry the tag on the whole row, unlike forward and defense cells, so
                // tapping anywhere on the row opens that player.
                lineLayout.setTag(starter);
                lineLayout.setOnClickListener(this);
                views.add(lineLayout);

                if (myList.size() > 1) {
                    LinesPlayer backup = myList.get(1);
                    header = inflate.inflate(com.lagalaxy.R.layout.header_in_page_lr, null);
                    format.formatTextView(header, com.lagalaxy.R.id.header_in_page_text_left, "BACKUP");
                    views.add(header);

                    lineLayout = inflate.inflate(com.lagalaxy.R.layout.lines_row_list, null);
                    populateGoalieView(lineLayout, backup);
                    lineLayout.setTag(backup);
                    lineLayout.setOnClickListener(this);
                    views.add(lineLayout);
                }
            }
        }

        // Views are attached on the UI thread because rosterFrame can only be changed there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the user switched tabs while this build ran, these views are dropped so an
                // older build cannot overwrite the newer tab.
                if (list != selectedList) return;
                // Clears the previous tab's rows before adding the new ones, so tabs never stack.
                rosterFrame.removeAllViews();
                for (View view : views) {
                    rosterFrame.addView(view);
                }
            }
        });
    }

    /**
     * Sets a player's name and loads the image through ImageCache: a cached bitmap is set at once,
     * otherwise a retrieval is started with an ImageCacheSetter for the view.
     */
    private void populatePlayerView(View playerView, LinesPlayer player)
    {
        TextView playerName = (TextView) playerView.findViewById(com.lagalaxy.R.id.roster_player_name);
        playerName.setText(player.name);

        ImageView playerThumb = (ImageView) playerView.findViewById(com.lagalaxy.R.id.roster_player_thumb);
        if (ImageCache.containsImageForUrl(player.imageUrl)) {
            playerThumb.setImageBitmap(ImageCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ImageCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(playerThumb), playerThumb);
        }
    }

    /**
     * Fills one cell of a three-column forward row; idx 0 picks the left cell, 1 the center and
     * any other value the right.
     */
    private void populateForwardsView(View forwardsView, LinesPlayer player, int idx)
    {
        View playerLayout;
        ImageView playerThumb;
        TextView playerName;
        TextView playerStat1;
        TextView playerStat2;

        if (idx == 0)
        {
            playerLayout = forwardsView.findViewById(com.lagalaxy.R.id.lines_player_left);
            playerThumb = (ImageView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_thumb_left);
            playerName = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_name_left);
            playerStat1 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat1_left);
            playerStat2 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat2_left);
        }
        else if (idx == 1)
        {
            playerLayout = forwardsView.findViewById(com.lagalaxy.R.id.lines_player_center);
            playerThumb = (ImageView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_thumb_center);
            playerName = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_name_center);
            playerStat1 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat1_center);
            playerStat2 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat2_center);
        }
        else
        {
            playerLayout = forwardsView.findViewById(com.lagalaxy.R.id.lines_player_right);
            playerThumb = (ImageView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_thumb_right);
            playerName = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_name_right);
            playerStat1 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat1_right);
            playerStat2 = (TextView) forwardsView.findViewById(com.lagalaxy.R.id.lines_player_stat2_right);
        }

        // A cached thumbnail is shown immediately; otherwise ThumbnailCache is asked to fetch it
        // and hand it to the ImageCacheSetter.
        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            playerThumb.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(playerThumb), playerThumb);
        }

        format.formatTextView(playerName, player.name);
        format.formatTextView(playerStat1, player.statLine1);
        format.formatTextView(playerStat2, player.statLine2);

        // Tagging the cell with the player lets onClick tell player taps from button taps and find
        // the player id.
        playerLayout.setTag(player);
        playerLayout.setOnClickListener(this);
    }

    /**
     * Same as populateForwardsView for the two-column defense row; idx 0 is the left cell and any
     * other value the right.
     */
    private void populateDefensemanView(View defensemenView, LinesPlayer player, int idx)
    {
        View playerLayout;
        ImageView playerThumb;
        TextView playerName;
        TextView playerStat1;
        TextView playerStat2;

        if (idx == 0)
        {
            playerLayout = defensemenView.findViewById(com.lagalaxy.R.id.lines_player_left);
            playerThumb = (ImageView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_thumb_left);
            playerName = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_name_left);
            playerStat1 = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_stat1_left);
            playerStat2 = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_stat2_left);
        }
        else
        {
            playerLayout = defensemenView.findViewById(com.lagalaxy.R.id.lines_player_right);
            playerThumb = (ImageView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_thumb_right);
            playerName = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_name_right);
            playerStat1 = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_stat1_right);
            playerStat2 = (TextView) defensemenView.findViewById(com.lagalaxy.R.id.lines_player_stat2_right);
        }

        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            playerThumb.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(playerThumb), playerThumb);
        }

        format.formatTextView(playerName, player.name);
        format.formatTextView(playerStat1, player.statLine1);
        format.formatTextView(playerStat2, player.statLine2);

        playerLayout.setTag(player);
        playerLayout.setOnClickListener(this);
    }

    /**
     * Fills a single goalie row by id; the caller tags the row and sets its click listener.
     */
    private void populateGoalieView(View goalieView, LinesPlayer player)
    {
        ImageView playerThumb = (ImageView) goalieView.findViewById(com.lagalaxy.R.id.lines_player_thumb);
        if (ThumbnailCache.containsImageForUrl(player.imageUrl)) {
            playerThumb.setImageBitmap(ThumbnailCache.cachedImageForUrl(player.imageUrl));
        }
        else {
            ThumbnailCache.retreiveImage(mainHandler, player.imageUrl, new ImageCacheSetter(playerThumb), playerThumb);
        }

        format.formatTextView(goalieView, com.lagalaxy.R.id.lines_player_name, player.name);
        format.formatTextView(goalieView, com.lagalaxy.R.id.lines_player_stat1, player.statLine1);
        format.formatTextView(goalieView, com.lagalaxy.R.id.lines_player_stat2, player.statLine2);
    }


    /**
     * Tab buttons switch tabs only when a different tab is chosen; tagged player views open
     * PlayerActivity for that player's id.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(buttonForwards)) {
            // Skipping a re-selection avoids rebuilding the same tab's views on a repeated tap.
            if (selectedList != SortSelection.FORWARDS) {
                setButtons(SortSelection.FORWARDS);
                selectList(SortSelection.FORWARDS);
            }
        }
        else if (view.equals(buttonDefensemen)) {
            if (selectedList != SortSelection.DEFENSEMEN) {
                setButtons(SortSelection.DEFENSEMEN);
                selectList(SortSelection.DEFENSEMEN);
            }
        }
        else if (view.equals(buttonGoalies)) {
            if (selectedList != SortSelection.GOALIES) {
                setButtons(SortSelection.GOALIES);
                selectList(SortSelection.GOALIES);
            }
        }

        else if (view.getTag() != null && view.getTag() instanceof LinesPlayer) {
            LinesPlayer player = (LinesPlayer)view.getTag();
            Intent intent = PlayerActivity.getIntent(this, player.id);
            startActivity(intent);
        }

		// Every click, whether handled above or not, is passed on to the base class as well.
		super.onClick(view);
	}

    /**
     * Resource id of the analytics label for this screen.
     */
    @Override
    protected int getAnalyticsMajorResource() {
        return com.lagalaxy.R.string.analytics_res_major_lines;
    }

    /**
     * Resource id of the path the loading base class uses to fetch this screen's data.
     */
    @Override
    protected int getLoadingPath() {
        return com.lagalaxy.R.string.LOADING_PATH_LINES;
    }

    /**
     * Returning true marks loading as required for this screen.
     */
    @Override
    protected boolean loadRequired() {
        return true;
    }

    /**
     * Returning false reports that this screen does not use a refresh button.
     */
    @Override
    protected boolean usesRefreshButton() {
        return false;
    }

}
