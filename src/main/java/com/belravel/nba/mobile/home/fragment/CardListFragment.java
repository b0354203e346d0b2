package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.recycler.CardListAdapter;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * A list of cards: loads the card feed at a path under base_url, with the query parameters of the
 * link that opened it and those that its host injects, and shows its Card elements, each as its
 * type draws it (see CardListAdapter). It reports the analytics names it is given.
 */
public class CardListFragment extends RxLoadingFragment<Node> {

    /** A host that adds query parameters to the card feeds of its lists. */
    public interface InjectedParametersProvider {
        Map<String, String> getInjectedParameters();

        /** Values for the placeholders (the keys) of the lists' ad targeting; null for none. */
        Map<String, String> getDFPOverrideParameters();
    }

    private static final String ARG_PATH = "card list path";
    private static final String ARG_MAJOR = "card list major resource";
    private static final String ARG_MINOR = "card list minor resource";
    private static final String ARG_SOURCE = "card list source url";

    private RecyclerView list;

    public static CardListFragment newInstance(String path, YCUrl sourceUrl, String majorResource) {
        return newInstance(path, sourceUrl, majorResource, null);
    }

    /** @param sourceUrl the link that opened the list, if any */
    public static CardListFragment newInstance(String path, YCUrl sourceUrl, String majorResource, String minorResource) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_MAJOR, majorResource);
        args.putString(ARG_MINOR, minorResource);
        args.putSerializable(ARG_SOURCE, sourceUrl);
        CardListFragment fragment = new CardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return list;
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just(getArguments().getString(ARG_PATH));
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        Map<String, String> parameters = new HashMap<String, String>();
        if (getLifecycleActivity() instanceof InjectedParametersProvider) {
            Map<String, String> injected = ((InjectedParametersProvider) getLifecycleActivity()).getInjectedParameters();
            if (injected != null) {
                parameters.putAll(injected);
            }
        }
        // the tab's own keys win over the injected ones, as the host's injection keeps them
        YCUrl source = (YCUrl) getArguments().getSerializable(ARG_SOURCE);
        if (source != null) {
            parameters.putAll(source.getQueryParameterToValueMap());
        }
        return Observable.just(parameters);
    }

    @Override
    protected void onDataAvailable(Node data) {
        list.setAdapter(new CardListAdapter(list.getContext(), CardListAdapter.cards(data)));
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getArguments() == null ? null : getArguments().getString(ARG_MAJOR);
        return major == null ? "" : major;
    }

    @Override
    public String getAnalyticsMinorString() {
        return getArguments() == null ? null : getArguments().getString(ARG_MINOR);
    }
}
