/*
 * Shows a menu screen built from a menu config document whose URL, along with the title and
 * analytics strings, arrives as Intent extras. onCreate reads the extras and then starts
 * loadConfig, which fetches and parses the document on a background thread. The parse turns Item
 * nodes, and one level of nested Items, into header, image or item rows, keeping only those meant
 * for this device kind and Android. It then hands control to the UI thread, where populate
 * inflates one view per row into the list frame that populateViews created. Tapping an item row
 * resolves the row entry's url through YCUrlResolver.
 */
package com.belravel.nba.mobile.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.menu.NavigationMenuEntry;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.SideNavigationMenu;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class SubMenuActivity extends YinzMenuActivity implements View.OnClickListener {

    /**
     * Keys under which the launching Intent supplies the title, the analytics strings and the
     * config URL.
     */
    public static final String EXTRA_TITLE = "submenu activity extra title";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "submenu activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "submenu activity extra analytics minor res";
    public static final String EXTRA_CONFIG = "submenu activity extra config file";
    
    /**
     * Filled from the extras in onCreate, so each is null when its extra is missing.
     */
    protected String page_title;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    protected String config_filename;

    private static final String NODE_SECTION = "Section";
    private static final String NODE_HEADING = "Heading";
    private static final String NODE_ITEM    = "Item";
    
    /**
     * Built on the loader thread and read afterwards by populate on the UI thread, which is
     * reached only through runOnUiThread once the list is complete.
     */
    protected ArrayList<SideNavigationMenu.MenuRow> rows;
    private LinearLayout listFrame;
    
    @Override
    protected void onCreate(Bundle icicle) {
        
        // The extras are read before super.onCreate, so page_title is already set if the
        // superclass calls populateTitlebar while it creates the activity.
        Intent i = getIntent();
        page_title = i.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = i.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = i.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        config_filename = i.getStringExtra(EXTRA_CONFIG);
        
        super.onCreate(icicle);
        
        setTitle(page_title);

        // Runs after super.onCreate, so the list frame set up in populateViews should exist by the
        // time populate adds rows to it.
        loadConfig(config_filename);
        
    }
    
    @Override
    protected void populateTitlebar() {
        
        super.populateTitlebar();
        
        setTitle(page_title);
        
    }

    @Override
    protected void populateViews() {
        
        setContentView(R.layout.table_list);
        
        listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
        // The frame stays hidden until populate has added at least one row view.
        listFrame.setVisibility(View.INVISIBLE);
        
    }
    
    private void loadConfig(final String uri){
        // With no config URL, no spinner is shown, nothing is fetched and the list stays hidden.
        if (uri == null || uri.length() == 0)
            return;
        super.showSpinner();
        // The blocking fetch runs off the main thread, and loadConfigSync hides the spinner when
        // it finishes.
        new Thread() {

            @Override
            public void run() {
                loadConfigSync(uri);

            }

        }.start();

    }

    /**
     * Fetches the config with a GET and parses the bytes into a Node tree. It converts the
     * filtered entries into rows in document order, placing each parent before its children.
     */
    private void loadConfigSync(String uri) {

        final Connection connection  = ConnectionFactory.getConnection(uri, ConnectionFactory.RequestMethod.GET, null, null, null, true);
        
        if (connection.successfulResponse()) {
            DLog.v("Data is valid");
            
            Node root = NodeFactory.nodeFromBytes(connection.data);

            // One counter numbers top-level and nested entries together. It advances for every
            // entry that passes the device filter, even one that ends up with no row. For example,
            // an item with two children takes ids 0, 1 and 2, and the next top-level item gets 3.
            int id=0;

            ArrayList<Node> nav_items;
            
            // Top level items
            if (root.hasChildWithName("Items")){
                Node items = root.getChildWithName("Items");
                nav_items = items.getChildrenWithName(NODE_ITEM);
            } else {
                nav_items = root.getChildrenWithName(NODE_ITEM);
            }
            
            // create a list to keep our preferred rows.
            rows = new ArrayList<SideNavigationMenu.MenuRow>(nav_items.size());

            for (Node i : nav_items) {

                NavigationMenuEntry entry = new NavigationMenuEntry(i, String.valueOf(id) );

                // Tablets need a tablet entry and other devices a mobile entry, and every entry
                // must also be marked for Android.
                if ((BaseConfig.isTABLET && !entry.isTabletEntry()) || 
                        ((!BaseConfig.isTABLET && !entry.isMobileEntry())) ||
                        (!entry.isAndroidEntry())){
                    continue;
                }

                // Pick the row type from the entry type
                if (entry.type == NavigationMenuEntry.EntryType.KEEPSAKE) {
                    if (BaseConfig.memoryRichDevice()){
                        rows.add(new SideNavigationMenu.MenuRow(entry, SideNavigationMenu.MenuRow.RowType.ITEM));
                    }
                } else if (entry.type == NavigationMenuEntry.EntryType.SECTION || 
                        entry.type == NavigationMenuEntry.EntryType.DIVIDER) {
                    // A section or divider with an empty title produces no header row.
                    if (!"".equals(entry.title)){
                        rows.add(new SideNavigationMenu.MenuRow(entry, SideNavigationMenu.MenuRow.RowType.HEADER));
                    }
                }
                else if (entry.type == NavigationMenuEntry.EntryType.BACKGROUNDIMAGE) {
                        rows.add(new SideNavigationMenu.MenuRow(entry, SideNavigationMenu.MenuRow.RowType.IMAGE));
                } else {
                    rows.add(new SideNavigationMenu.MenuRow(entry, SideNavigationMenu.MenuRow.RowType.ITEM));
                }

                id++;

                // populate sub items
                ArrayList<Node> sub_nav_items = new ArrayList<Node>();

                if (i.hasChildWithName("Items")){
                    Node items = i.getChildWithName("Items");
                    sub_nav_items = items.getChildrenWithName(NODE_ITEM);
                } else if (i.hasChildWithName("Item")){
                    sub_nav_items = i.getChildrenWithName(NODE_ITEM);
                }

                if (!sub_nav_items.isEmpty()){    
                    for (Node sub_i : sub_nav_items) {
                        NavigationMenuEntry sub_entry = new NavigationMenuEntry(sub_i, String.valueOf(id) );

                        if ((BaseConfig.isTABLET && !sub_entry.isTabletEntry()) || 
                                ((!BaseConfig.isTABLET && !sub_entry.isMobileEntry())) ||
                                (!sub_entry.isAndroidEntry())){
                            continue;
                        }

                        // Every nested entry becomes an item row whatever its type, so sections or
                        // background images inside an item are shown as plain items.
                        if (sub_entry.type == NavigationMenuEntry.EntryType.KEEPSAKE) {
                            if (BaseConfig.memoryRichDevice()){
                                rows.add(new SideNavigationMenu.MenuRow(sub_entry, SideNavigationMenu.MenuRow.RowType.ITEM));
                            }
                        } else {
                            rows.add(new SideNavigationMenu.MenuRow(sub_entry, SideNavigationMenu.MenuRow.RowType.ITEM));
                        }

                        id++;
                    }
                }
            }

            // Views may only be touched on the UI thread.
            runOnUiThread(new Runnable(){

                @Override
                public void run() {

                    populate();

                }

            });

        } else {
            // On a failed response rows stays unset and the list stays hidden.
            DLog.v("Data NOT valid: response code: " + connection.code);
            
        }
        // Runs on both the success and failure paths, so the spinner shown in loadConfig is always
        // dismissed after a response.
        super.postHideSpinner();
    }
    
    /**
     * Each row is given the layout for its type and appended in list order. The frame is made
     * visible only if at least one view was added.
     */
    private void populate(){

        for (SideNavigationMenu.MenuRow row : rows){

            // header sections
            if (row.row_type == SideNavigationMenu.MenuRow.RowType.HEADER){
                View row_view = inflate.inflate(R.layout.table_header_row, null);
                row_view = getHeaderView(row_view, row);
                listFrame.addView(row_view);
            } else if (row.row_type == SideNavigationMenu.MenuRow.RowType.IMAGE){
                View row_view = inflate.inflate(R.layout.submenu_image_item_view, null);
                row_view = getImageItemView(row_view, row);
                listFrame.addView(row_view);
            } else {
                View row_view = inflate.inflate(R.layout.table_item_row, null);
                row_view = getItemView(row_view, row);
                listFrame.addView(row_view);
            }

        }

        if (listFrame.getChildCount() > 0)
            listFrame.setVisibility(View.VISIBLE);

    }

    private View getItemView(View view, SideNavigationMenu.MenuRow row){

        // Set item title
        format.formatTextView(view, R.id.table_item_title,
                row.entry.title);

        // Set item description
        View description_text = format.formatTextView(view, R.id.table_item_description,
                row.entry.description);

        // An empty description removes its text view, so the title does not keep space for it.
        if (row.entry.description.length() == 0){
            description_text.setVisibility(View.GONE);
        }

        // Set item icon, from the cache when available
        final ImageView icon = view.findViewById(com.belrelia.app.R.id.table_item_icon);
        // A cached icon is set at once. Otherwise it is fetched asynchronously and set through an
        // ImageCacheSetter wrapping this ImageView. An empty URI hides the icon.
        if (row.entry.icon_uri.length() > 0) {
            if (ThumbnailCache.containsImageForUrl(row.entry.icon_uri)) {
                format.formatImageView(icon, ThumbnailCache.cachedImageForUrl(row.entry.icon_uri), true);
            } else {
                ThumbnailCache.retreiveImage(null, row.entry.icon_uri, new ImageCacheSetter(icon), row.entry);                
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // The tag is how onClick gets back to the row and its entry.
        view.setTag(row);
        view.setOnClickListener(this);

        return view;
    }
    
    private View getImageItemView(View view, SideNavigationMenu.MenuRow row){

        // Set item title
        format.formatTextView(view, R.id.submenu_item_title,
                row.entry.title);

        // Set item description
        format.formatTextView(view, R.id.submenu_item_description,
                row.entry.description, true);

        // Set background image
        final ImageView icon = (ImageView)view.findViewById(R.id.submenu_item_image);
        // Picasso loads the background asynchronously into the view, and with no URL the image
        // view is hidden.
        if (!TextUtils.isEmpty(row.entry.background_img_url)) {
            Picasso.get().load(row.entry.background_img_url).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        view.setTag(row);
        view.setOnClickListener(this);

        return view;
    }
    
    /**
     * Header rows get neither a tag nor a click listener, so they are not clickable.
     */
    private View getHeaderView(View view, SideNavigationMenu.MenuRow row){

        // Set item title
        format.formatTextView(view, R.id.table_header_row_text,
                row.entry.title);

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Views without a MenuRow tag get only the superclass's click handling.
        SideNavigationMenu.MenuRow cell = (SideNavigationMenu.MenuRow)v.getTag();
        if (cell == null)
            return;
        
        DLog.v("YCUrl", "On click");

        YCUrl yc_url = new YCUrl(cell.entry.url);
        // Here the returned Intent is used only for the log line below.
        Intent ret = YCUrlResolver.get().resolveUrl(yc_url, this, URLResolver.LaunchType.PUSH_TOP);

        DLog.v("YCUrl", "INtent is null: " + (ret == null));
        

    }
    
    @Override
    public String getAnalyticsMajorString() {
        // Falls back to "SUBMENU" when the extra was missing or empty.
        return TextUtils.isEmpty(analyticsMajorRes) ? "SUBMENU" : analyticsMajorRes;
    }
    
    @Override
    public String getAnalyticsMinorString() {
        // May be null when the launching Intent had no minor analytics extra.
        return analyticsMinorRes;
    }

}
