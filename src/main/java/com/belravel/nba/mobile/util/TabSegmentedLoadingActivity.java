/*
 * Base for activities that show fragments as swipeable tabs, with a ViewPager tied to a TabLayout.
 * Subclasses supply the pager adapter and choose whether the tabs are built right away in
 * populateViews or only in populate, after the loaded data arrives. The selected page index is
 * kept across recreation. Each selection refreshes the ad, reports the Adobe extra variables and
 * sends a Lava "ViewScreen" event. The analytics strings are taken from the fragment of the
 * current page.
 */
package com.belravel.nba.mobile.util;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lagalaxy.R;
import com.melrarex.lavasdk.Lava;
import com.melrarex.lavasdk.Track;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.loading.LoadingActivity;

import java.util.HashMap;

public abstract class TabSegmentedLoadingActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker{
	private static final String BUNDLE_CURRENT_POSITION = "BUNDLE_CURRENT_POSITION";

	protected FragmentStatePagerAdapter adapter;

	protected ViewPager viewPager;
	protected TabLayout tabLayout;

	/**
	 * Index of the selected page. It is saved in onSaveInstanceState and read back in onCreate.
	 */
	protected int currentPosition = 0;
	
	/**
	 * -1 means no initial page is requested, and a value of 0 or more is applied when initTabs
	 * runs.
	 */
	protected int startingPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null){
			currentPosition = savedInstanceState.getInt(BUNDLE_CURRENT_POSITION, 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putInt(BUNDLE_CURRENT_POSITION, currentPosition);
	}

	protected int getLayoutId(){
		return R.layout.tab_segmented_activity;
	}

	@Override
	protected void populateViews() {
		super.populateViews();
		
		setContentView(getLayoutId());
		
		viewPager = (ViewPager)findViewById(R.id.tab_segmented_viewpager);
		// Returning false leaves every touch unconsumed, so paging by swipe still works.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateAd();
				loadedAdobeExtraVarsReady(true);
				
				// Both instanceof checks run on their own, so a fragment matching both types would
				// be tracked twice.
				Fragment frag = adapter.getItem(currentPosition);
				
				if(frag instanceof YinzSupportFragment) {
					Lava.instance.track(new Track("ViewScreen", ((YinzSupportFragment) frag).getAnalyticsMajorString(), null, null, null, "event", null));
				}
				if(frag instanceof YinzFragment) {
					Lava.instance.track(new Track("ViewScreen", ((YinzFragment) frag).getAnalyticsMajorString(), null, null, null, "event", null));
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) { }

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) { }
		});
		
		tabLayout = (TabLayout)findViewById(R.id.tab_segmented_tabs);
		
		// Subclasses that wait for a web call build their tabs in populate instead.
		if(!createsTabsFromWebCall())
			initTabs();
	}

	private void initTabs(){
		adapter = this.getFragmentPagerAdapter();

		try {
			// Keeps one page on each side of the current one alive.
			viewPager.setOffscreenPageLimit(1);
			
			viewPager.setAdapter(adapter);
			tabLayout.setupWithViewPager(viewPager);
			
            // setCurrentItem reports through onPageSelected only when the page changes. For
            // example, a starting position of 0 on a new pager is already the current item, so its
            // event is sent here.
            if(startingPosition > -1)
            {
                // A page change is already tracked by the page listener.
                boolean pageChanges = viewPager.getCurrentItem() != startingPosition;
                viewPager.setCurrentItem(startingPosition, true);
                Fragment frag = adapter.getItem(startingPosition);
                if(!pageChanges && frag instanceof YinzSupportFragment) {
                    Lava.instance.track(new Track("ViewScreen", ((YinzSupportFragment) frag).getAnalyticsMajorString(), null, null, null, "event", null));
                }
                if(!pageChanges && frag instanceof YinzFragment) {
                    Lava.instance.track(new Track("ViewScreen", ((YinzFragment) frag).getAnalyticsMajorString(), null, null, null, "event", null));
                }
            }
		} catch (IllegalStateException ise) {
			// If pager setup throws, the method returns early, skipping the ad refresh and the
			// Adobe report.
			return;
		}
		catch (NullPointerException npe) {
			return;
		}
		
		updateAd();
		loadedAdobeExtraVarsReady();
	}

	abstract protected FragmentStatePagerAdapter getFragmentPagerAdapter();
	abstract protected boolean createsTabsFromWebCall();

	@Override
	protected boolean usesRefreshButton() {
		return false;
	}
	
	@Override
    protected void populate() {
        super.populate();

		if(createsTabsFromWebCall())
			initTabs();
	}
    
	@Override
	public String getAnalyticsMajorString() {
		if(adapter != null){
			// instantiateItem returns the fragment for the current page. The cast requires every
			// page to be a YinzSupportFragment.
			YinzSupportFragment frag = (YinzSupportFragment)adapter.instantiateItem(viewPager, currentPosition);
			int majorId = frag.getAnalyticsMajorResource();
			// A resource id of 0 means the fragment names no major string, so the superclass value
			// is used.
			if(majorId != 0){
				return getResources().getString(majorId);
			}
		}
		return super.getAnalyticsMajorString();
	}
	
	@Override
	public String getAnalyticsMinorString() {
		if(adapter != null){
			YinzSupportFragment frag = (YinzSupportFragment)adapter.instantiateItem(viewPager, currentPosition);
			String minor = frag.getAnalyticsMinorString();
			return minor;
		}
		
		return super.getAnalyticsMinorString();
	}
	
	@Override
	public HashMap<String, String> getLoadedAdobeExtraVars() {
		// Adds no extra Adobe variables, and subclasses can override this to add them.
		return new HashMap<String, String>();
	}
}
