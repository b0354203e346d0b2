package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.lagalaxy.R;

/**
 * A loading screen that shows its feed as a list: the ListView {@code R.id.list} of its layout
 * shows the adapter of {@link #getAdapter()}, and taps on rows go to {@link #onItemClick}.
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {

    protected ListView list;
    protected ArrayListAdapter<T> listAdapter;

    protected abstract ArrayListAdapter<T> getAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.list_loading_activity;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        list = (ListView) findViewById(R.id.list);
        listAdapter = getAdapter();
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
    }
}
