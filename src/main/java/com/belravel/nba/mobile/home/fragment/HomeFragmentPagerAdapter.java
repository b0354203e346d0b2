package com.belravel.nba.mobile.home.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.home.data.FilterBarTab;
import com.belravel.nba.mobile.home.data.WaistbandData;

/**
 * One page per tab of the waistband, titled as the tab: the card list at the path parameter of
 * the tab's link, with the link's majorResource and minorResource as its analytics names; for a
 * {@code yc://feature/LIVE_CAMERAS/} link, the live cameras at that path.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private final WaistbandData data;

    public HomeFragmentPagerAdapter(FragmentManager manager, WaistbandData data) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        YCUrl action = tab(position).getAction();
        if (action == null) {
            action = new YCUrl("");
        }
        if (!action.getPath().isEmpty() && "LIVE_CAMERAS".equalsIgnoreCase(action.getPath().get(0))) {
            return LiveCamerasFragment.newInstance(action.getQueryParameterIgnoreCase("path"));
        }
        return CardListFragment.newInstance(action.getQueryParameterIgnoreCase("path"), action,
                action.getQueryParameter("majorResource"), action.getQueryParameter("minorResource"));
    }

    @Override
    public int getCount() {
        return data.cardTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tab(position).title;
    }

    private FilterBarTab tab(int position) {
        return data.cardTabs.get(position);
    }
}
