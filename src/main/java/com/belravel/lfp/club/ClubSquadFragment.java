/*
 * Shows a club's squad as a sectioned list. The loading superclass is typed to Node and loads from
 * base_url plus the club page path. onDataAvailable wraps the node in SortRosterData and hands it
 * to a new ClubSquadListAdapter on a vertical RecyclerView. ButterKnife binds the list in
 * onCreateView and unbinds it in onDestroyView, so squadRecyclerView is only usable between those
 * two calls.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lagalaxy.R;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.roster.data.SortRosterData;

import java.util.concurrent.Callable;

import rx.Observable;

public class ClubSquadFragment extends RxLoadingFragment<Node> {

    ClubSquadListAdapter clubSquadListAdapter;
    SortRosterData squadData;

    /**
     * Saved in onAttach and used for the adapter and the layout manager.
     */
    Context mContext;

    @BindView(R.id.lfp_club_squad_list)
    RecyclerView squadRecyclerView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_club_squad, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @NonNull
    protected Class<Node> getClazz() {
        return Node.class;
    }

    public ClubSquadFragment() {
    }

    /**
     * The button data is ignored; both factories return a plain fragment with no arguments.
     */
    public static Fragment newInstance(LFPButtonData data) {
        return new ClubSquadFragment();
    }

    public static Fragment newInstance() {
        return new ClubSquadFragment();
    }

    /**
     * Each arrival of data builds a new adapter. Its constructor starts with no rows, so the
     * updateData call is what fills the list, and the notify call then redraws it.
     */
    @Override
    protected void onDataAvailable(Node n)
    {
        squadData = new SortRosterData(n);

        clubSquadListAdapter = new ClubSquadListAdapter(squadData, mContext);

        squadRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        squadRecyclerView.setAdapter(clubSquadListAdapter);

        clubSquadListAdapter.updateData(squadData);

        clubSquadListAdapter.notifyDataSetChanged();

    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_club_roster;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_squad;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list field. A second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    protected Observable<String> getLoadingUrlObservable()
    {
        // fromCallable defers the getString calls until subscription, so the URL is built only
        // then, when the fragment needs a context.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_CLUB_PAGE);
            }
        });
    }
}
