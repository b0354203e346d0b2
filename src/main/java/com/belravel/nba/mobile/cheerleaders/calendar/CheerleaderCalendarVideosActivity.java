/*
 * Shows a calendar's videos as a list of thumbnail rows and plays a chosen video, allowing only
 * the first three unless a subscription is authorized. The loading base class drives the flow:
 * loadWithNode parses the fetched node into videoData, and populate then splits the list into
 * pages of up to 50 rows, fills the rows frame and shows the paging bar only when there is more
 * than one page. Thumbnails come from ImageCache right away or through the onImageRetreived
 * callback, matched back to their view through videoToView. The segmented control swaps to the
 * calendar or gallery screen, passing on both calendar data sets, and SubscriptionManager
 * callbacks launch the billing page and report purchase results.
 */
package com.belravel.nba.mobile.cheerleaders.calendar;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lagalaxy.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.Titlebar;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.billing.Consts;
import com.belravel.nba.mobile.billing.SubscriptionManager;
import com.belravel.nba.mobile.cheerleaders.calendar.data.CheerleaderCalendarData;
import com.belravel.nba.mobile.cheerleaders.roster.CropData;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Displays all the Cheerleader Calendar Videos
 *
 */
public class CheerleaderCalendarVideosActivity extends LoadingActivity implements ImageCache.ImageCacheListener, SubscriptionManager.BillingUserInterface
{
    //launch arguments expected
    public static final String EXTRA_GALLERY_DATA = "Cheerleader calendar activity extra gallery data";
    public static final String EXTRA_CALENDAR_DATA = "Cheerleader calendar activity extra calendar data";


    /**
     * Built from the launch extras and passed on unchanged to the sibling screens when the user
     * switches segments; either stays null when its extra is absent.
     */
    protected CheerleaderCalendarData galleryData;
    protected CheerleaderCalendarData calendarData;
    private static final int PAGE_MAX_THUMB_COUNT = 50;


    //data
    protected ArrayList<MediaItem> videoData;
    /**
     * One list per page, each holding up to PAGE_MAX_THUMB_COUNT items; only built when the videos
     * need more than one page.
     */
    private ArrayList<ArrayList<MediaItem>> items_for_page;
    private ArrayList<MediaItem> showing_items;
    /**
     * Pages are counted from 1, so the list for the current page is
     * items_for_page.get(current_page - 1).
     */
    private int page_count = 1, current_page = 1, gallery_photo_count;

    /**
     * View related stuff
     */
    //segmented control views
    private View buttonLeft, buttonCenter, buttonRight;

    //bottom group bar widgets
    private Titlebar groupBar;
    private View pageLeft;
    private View pageRight;

    //bottom sub-bar bar widgets
    private View buyButton, infoButton;

    //main content views
    private ViewGroup rowsFrame;
    /**
     * Links each shown item to its thumbnail so an image that arrives later can be set on the
     * right view.
     */
    private Map<MediaItem, ImageView> videoToView;

    //image related
    private boolean resizeThumbs = false;
    private CropData thumbCrop;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both extras are read before super.onCreate, so the fields are set before any base class
        // code runs.
        Intent i = getIntent();

        if(i.hasExtra(EXTRA_GALLERY_DATA) && i.getSerializableExtra(EXTRA_GALLERY_DATA) != null)
            galleryData = new CheerleaderCalendarData((ArrayList) i.getSerializableExtra(EXTRA_GALLERY_DATA));
         
        if(i.hasExtra(EXTRA_CALENDAR_DATA) && i.getSerializableExtra(EXTRA_CALENDAR_DATA) != null)
            calendarData = new CheerleaderCalendarData((ArrayList) i.getSerializableExtra(EXTRA_CALENDAR_DATA));
        
        // Registers this activity for the billing callbacks startBuyPageActivity and
        // onPurchaseStateChanged.
        SubscriptionManager.setUserInterfaceListener(this);
        
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();

        //hide title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        //set segmented control
        View segmented = inflate.inflate(R.layout.cheerleader_calendar_activity_titlebar_segmented, null);
        // The three segments switch between sibling screens; this one is the right segment, so it
        // starts selected.
        titlebar.setCenterView(segmented);
        
        //get references to segmented controls
        buttonCenter = segmented.findViewById(R.id.button_segmented_center);
        buttonLeft = segmented.findViewById(R.id.button_segmented_left);
        buttonRight = segmented.findViewById(R.id.button_segmented_right);

        //set segmented button listeners
        buttonLeft.setOnClickListener(this);
        buttonCenter.setOnClickListener(this);
        buttonRight.setOnClickListener(this);

        //set right button selected
        buttonRight.setSelected(true);
    }

    @Override
    protected void populateViews()
    {
        setContentView(R.layout.cheerleader_calendar_videos_activity);

        //sub bar buttons
        View silverTitleBar = findViewById(R.id.calendar_sub_bar);

        buyButton = silverTitleBar.findViewById(R.id.calendar_sub_bar_buy);
        buyButton.setOnClickListener(this);
        infoButton = silverTitleBar.findViewById(R.id.calendar_sub_bar_info);
        infoButton.setOnClickListener(this);

        // bottom group bar
        groupBar = (Titlebar) findViewById(R.id.cheerleader_calendar_group_bar);
        View titlebar_root = inflate.inflate(R.layout.titlebar_split_arrows, null);
        groupBar.setLeftView(titlebar_root);

        //set themed background
        groupBar.setBackgroundResource(R.drawable.titlebar);

        // initialize the left and right arrow buttons
        pageLeft = titlebar_root.findViewById(R.id.titlebar_arrows_left);
        // Arrows stay hidden until populate finds more than one page.
        pageLeft.setVisibility(View.INVISIBLE);
        pageRight = titlebar_root.findViewById(R.id.titlebar_arrows_right);
        pageRight.setVisibility(View.INVISIBLE);

        rowsFrame = (ViewGroup) findViewById(R.id.calendar_video_thumbs_frame);
        videoToView = new HashMap<MediaItem, ImageView>();
    }

    @Override
    protected boolean loadRequired()
    {
        // videoData is null only before the first load; loadWithNode always leaves it non-null,
        // even when empty.
        return (videoData == null);
    }

    @Override
    protected void loadWithNode(Node node)
    {
        MediaData parser = new MediaData(node);
        // Only the first list from the parser is used; an empty result gives an empty list and a
        // count of zero.
        if(parser.size() > 0)
            videoData = (ArrayList<MediaItem>) parser.get(0);
        else
            videoData = new ArrayList<MediaItem>();
        gallery_photo_count = videoData.size();
        DLog.v("Calendar VIDEO count: " + gallery_photo_count);
    }

    @Override
    protected void populate()
    {
        // do we need to page the results?
        if(gallery_photo_count > PAGE_MAX_THUMB_COUNT)
        {
            //determine page count        
            int new_pages = gallery_photo_count / PAGE_MAX_THUMB_COUNT;
            // Ceiling division, so a partial last page counts: 120 videos give 120 / 50 = 2 with
            // remainder 20, so 3 pages, the last holding 20.
            if(gallery_photo_count % PAGE_MAX_THUMB_COUNT != 0)
                ++new_pages;
            page_count = new_pages;
            // Clamps the page if a reload leaves fewer pages than before, so the get below stays
            // in range.
            if(current_page > page_count)
                current_page = page_count;

            //build array of array of items per page        
            items_for_page = divvyUpPhotos(videoData, page_count, PAGE_MAX_THUMB_COUNT);
            showing_items = items_for_page.get(current_page - 1);
            setGroupTitle();
        }
        else
        {
            // 50 or fewer videos, including none, are shown on one page and items_for_page is not
            // rebuilt.
            showing_items = videoData;
            page_count = 1;
            current_page = 1;
        }

        // populate video rows
        populateRows(showing_items);

        // set up paging navigation
        if(page_count > 1)
        {
            groupBar.setVisibility(View.VISIBLE);
            pageLeft.setVisibility(View.VISIBLE);
            pageRight.setVisibility(View.VISIBLE);
            // Arrow listeners are only attached when paging is possible.
            pageLeft.setOnClickListener(this);
            pageRight.setOnClickListener(this);
        }
        else
        {
            groupBar.setVisibility(View.GONE);
        }

        //set group title
        setGroupTitle();
    }
    
    private void populateRows(ArrayList<MediaItem> data)
    {
        // Clears the previous page's rows before adding the new page, so switching pages replaces
        // rows rather than adding to them.
        rowsFrame.removeAllViews();
        for(int i = 0; i < data.size(); ++i)
        {            
            rowsFrame.addView(getThumbRow(data.get(i), videoToView));
        }
    }
    
    /**
     * Builds one thumbnail row for the item and records its image view in the given map
     */

    private View getThumbRow(MediaItem item, Map<MediaItem, ImageView> videoToView)
    {
        View view = inflate.inflate(R.layout.cheerleader_calendar_cover_row, null);
        
        // get image view
        final ImageView imageView = (ImageView) view.findViewById(R.id.calendar_cover_image);
        
        // A cached bitmap is applied at once; otherwise the item is sent as the tag and comes back
        // in onImageRetreived, which finds this view through the map.
        if(ImageCache.containsImageForUrl(item.featureImageUrl))
        {
            Bitmap image = ImageCache.cachedImageForUrl(item.featureImageUrl);
            format.formatImageView(imageView, image);
            LogoFactory.antiAliasLogo(imageView);
        }
        else
        {
            ImageCache.retreiveImage(mainHandler, item.featureImageUrl, this, item);
        }
        
        // put replaces any earlier view stored for an equal item, so a late image goes to the
        // newest row for that item.
        videoToView.put(item, imageView);
        
        // The tag lets onClick tell a thumbnail tap from the other buttons and find which item to
        // play.
        imageView.setTag(item);
        imageView.setOnClickListener(this);
        
        return view;
    }

    /**
     * completely ignorant about currently displayed photos in terms of state
     * synchronization should be handled elsewhere
     */

    private void setGroupTitle()
    {
        groupBar.setCenterTitle("Group " + current_page + " of " + page_count);
    }

    /**
     * Splits the items into consecutive buckets of at most the given size,
     * keeping every input item exactly once
     */

    private ArrayList<ArrayList<MediaItem>> divvyUpPhotos(ArrayList<MediaItem> items, int buckets, int elements)
    {
        // The items counter i is shared across buckets, and the break fires each time i reaches a
        // multiple of elements. With 120 items, 3 buckets and 50 elements, the buckets get 0 to
        // 49, 50 to 99 and 100 to 119. Any bucket left over after the items run out stays empty.
        ArrayList<ArrayList<MediaItem>> buckets_to_items = new ArrayList<ArrayList<MediaItem>>(buckets);

        //item counter
        int i = 0;
        //run through buckets
        for(int j = 0; j < buckets; j++)
        {
            ArrayList<MediaItem> item_list = new ArrayList<MediaItem>(elements);
            while(i < items.size())
            {
                item_list.add(items.get(i));
                ++i;
                if(i % elements == 0)
                    break;
            }
            buckets_to_items.add(item_list);
        }
        return buckets_to_items;
    }

    @Override
    public void onClick(View view)
    {
        //Launch the calendar
        if(view.equals(buttonLeft))
        {
            // Both data sets are forwarded so the other screen can switch back without a reload;
            // replaceTopActivity puts it in place of this screen.
            Intent intent = new Intent(this, CheerleaderCalendarActivity.class);
            if(galleryData != null)
                intent.putExtra(EXTRA_GALLERY_DATA, galleryData);
            if(calendarData != null)
                intent.putExtra(EXTRA_CALENDAR_DATA, calendarData);
            NavigationManager.replaceTopActivity(this, intent);
        }
        //Launch the gallery activity
        else if(view.equals(buttonCenter))
        {
            Intent intent = new Intent(this, CheerleaderCalendarGalleryActivity.class);
            if(galleryData != null)
                intent.putExtra(EXTRA_GALLERY_DATA, galleryData);
            if(calendarData != null)
                intent.putExtra(EXTRA_CALENDAR_DATA, calendarData);
            NavigationManager.replaceTopActivity(this, intent);
        }
        //This is already the active page
        else if(view.equals(buttonRight))
        {
        }
        //Page down a group of items
        else if(view.equals(pageLeft))
        {
            // The bounds checks keep current_page within 1 to page_count before the page lists are
            // indexed.
            if(current_page == 1)
                return;
            decrementPage();
        }
        //Page up a group of items
        else if(view.equals(pageRight))
        {
            if(current_page == page_count)
                return;
            incrementPage();
        }
        //Pressed buy cheerleader calendar
        else if(view.equals(buyButton))
        {
            CheerleaderCalendarActivity.onBuyButtonPressed(this);
        }
        //Pressed info button
        else if(view.equals(infoButton))
        {
            CheerleaderCalendarActivity.launchInfoPage(this);
        }
        //Play video (first 3 are free)
        else if(view.getTag() instanceof MediaItem)
        {
            MediaItem item = (MediaItem) view.getTag();
            if(item == null)
                return;

            // The index is looked up in the full videoData, not the current page, so only the
            // first three videos overall are free. For example, the first row of page 2 has index
            // 50 and needs a subscription.
            int index = videoData.indexOf(item);
            if(index == -1)
                return;

            // Free videos, and all videos once subscribed, play through MediaActivity with the
            // video analytics string; other taps only show a popup.
            if((index >= 3) && !SubscriptionManager.isSubscriptionAuthorized())
                Popup.popup(this, "Not Authorized", "To view this video you must purchase this calendar.");
            else
                MediaActivity.playMediaItem(this, item, getResources().getString(R.string.analytics_res_major_video_vod));
        }
        else
            super.onClick(view);
    }

    /**
     * Synchronized because image callbacks may arrive from several threads;
     * images for items without a mapped view are ignored
     */
    @Override
    public synchronized void onImageRetreived(String url, Bitmap image, Object tag)
    {
        // The tag is the MediaItem passed to ImageCache.retreiveImage in getThumbRow.
        MediaItem item = (MediaItem) tag;
        if(videoToView.containsKey(item))
            format.formatImageView(videoToView.get(item), image);
    }

    private void decrementPage()
    {
        // current_page and showing_items change at once, and the rows are rebuilt in a posted UI
        // runnable that reads showing_items when it runs.
        --current_page;
        showing_items = items_for_page.get(current_page - 1);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                populateRows(showing_items);
                setGroupTitle();
            }
        });
    }

    private void incrementPage()
    {
        // Mirrors decrementPage; onClick has already checked that current_page is below
        // page_count.
        ++current_page;
        showing_items = items_for_page.get(current_page - 1);
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                populateRows(showing_items);
                setGroupTitle();
            }
        });                
    }

    @Override
    public void startBuyPageActivity(PendingIntent pendingIntent, Intent intent)
    {
        try
        {
            // Starts the billing page from the pending intent's sender, with the given intent as
            // fill-in and no flag changes.
            startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
        }
        catch(IntentSender.SendIntentException e)
        {
            // A send failure shows a popup and prints the stack trace, and the activity keeps
            // running.
            Popup.popup(this, "Problem Launching Billing Page", "There was a problem launching the Google Play billing page for this subscription offering.  Please try again later.");
            e.printStackTrace();
        }
        
    }

    @Override
    public void onPurchaseStateChanged(Consts.PurchaseState state)
    {
        // Any other state shows no popup.
        switch(state)
        {
            case PURCHASED:
                Popup.popup(this, "Purchase Successful", "You have successfully purchased the calendar subscription.");
                break;
            case CANCELED:
                Popup.popup(this, "Purchase Cancelled", "You have canceled the calendar subscription purchase and will not be charged.");            	
                break;
            case REFUNDED:
                Popup.popup(this, "Purchase Refunded", "Your calendar subscription purchase was recently refunded.  You should still have access to the calendar content until the end of the billing cycle.");
                break;
            case EXPIRED:
                Popup.popup(this, "Purchase Expired", "Your calendar subscription has expired and you have opted out of renewal.  You can repurchase the subscription at any time.");
                break;
        }        
    }
    
    /**
     * Tracking Info
     */
    @Override
    protected int getAnalyticsMajorResource()
    {
        // Resource id of the analytics name for this screen.
        return R.string.analytics_res_major_cheerleader_media;
    }
    
    /**
     * Loading Info
     */
    @Override
    protected int getLoadingPath()
    {
        // String resource id of the loading path given to the loading base class.
        return R.string.LOADING_PATH_CHEERLEADER_MEDIA;
    }
    
    @Override
    protected boolean usesRefreshButton()
    {
        // Enables the base class's refresh button for this screen.
        return true;
    }
}
