/*
 * Loads a soccer game's plays by the game id given to newInstance and lists one period's plays at
 * a time through the recycler adapter. onCreateView hides the period and media buttons;
 * onDataAvailable keeps the plays, shows the buttons that apply and calls show, which every click
 * handler also calls with the new choice. The fields scoresOnly and period hold the current choice
 * between calls, so a choice made before the plays arrive, or kept through a reload, is applied
 * once they do.
 */
package com.belravel.nba.mobile.gamestats.plays;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlay;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlaysData;
import com.belravel.nba.mobile.gamestats.plays.recycler.MLSPlaysRecyclerViewAdapter;
import com.belravel.nba.mobile.media.MediaActivity;
import com.lagalaxy.R;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;

/**
 * A soccer game's plays, one period at a time ("1", "2", then "3", "4" and the extra time
 * periods "OT" and "OT2" where the game has them), all of them or the goals only. The period
 * buttons show for the periods that have plays (the first always); the game's related media
 * button shows when the feed names an item. A period without plays shows the empty note.
 */
public class PlayByPlayFragment extends RxLoadingFragment<SoccerPlaysData> {

    /**
     * In the same order as periodButtons: the button at index i selects PERIODS[i], so both lists
     * must change together.
     */
    private static final String[] PERIODS = {"1", "2", "3", "4", "OT", "OT2"};

    FontButton mAllButton;
    FontButton mButtonScores;
    FontButton mButton1st;
    FontButton mButton2nd;
    FontButton mButton3rd;
    FontButton mButton4th;
    FontButton mButtonOT;
    FontButton mButtonOT2;
    RecyclerView mPlayByPlayRecylerView;
    View relatedMediaButton;

    private Unbinder unbinder;
    private View emptyView;
    private final MLSPlaysRecyclerViewAdapter adapter = new MLSPlaysRecyclerViewAdapter();
    private SoccerPlaysData data;
    private boolean scoresOnly;
    private String period;

    public static Fragment newInstance(String gameId) {
        Bundle b = new Bundle();
        // getLoadingIdObservable and getAnalyticsMinorString read the game id back under this key.
        b.putString("GAME_ID", gameId);
        Fragment fragment = new PlayByPlayFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_by_play_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        emptyView = view.findViewById(R.id.play_by_play_empty);
        mPlayByPlayRecylerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mPlayByPlayRecylerView.setAdapter(adapter);
        // Hidden until onDataAvailable knows which periods the game has.
        for (View button : periodButtons()) {
            button.setVisibility(View.GONE);
        }
        relatedMediaButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private List<FontButton> periodButtons() {
        return Arrays.asList(mButton1st, mButton2nd, mButton3rd, mButton4th, mButtonOT, mButtonOT2);
    }

    @Override
    protected Class<SoccerPlaysData> getClazz() {
        return SoccerPlaysData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.just(getString(R.string.LOADING_PATH_GAMESTATS_PLAYS));
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.just(getArguments().getString("GAME_ID"));
    }

    @Override
    protected void onDataAvailable(SoccerPlaysData data) {
        this.data = data;
        List<FontButton> buttons = periodButtons();
        for (int i = 0; i < PERIODS.length; i++) {
            // The first button always shows; each other shows only when some play has its period,
            // e.g. "OT" only for a game with plays in extra time.
            buttons.get(i).setVisibility(i == 0 || hasPeriod(PERIODS[i]) ? View.VISIBLE : View.GONE);
        }
        relatedMediaButton.setVisibility(data.relatedMedia != null ? View.VISIBLE : View.GONE);
        // A period already chosen wins over the feed's default tab, so a reload leaves the user on
        // the period they picked.
        show(scoresOnly, period != null ? period : data.defaultTab);
    }

    /**
     * Scans every play, so a period counts as present when any one play carries it.
     */
    private boolean hasPeriod(String period) {
        for (SoccerPlay play : data) {
            if (period.equals(play.period)) {
                return true;
            }
        }
        return false;
    }

    /** Lists the period's plays, or its goals; does nothing before the plays have loaded. */
    private void show(boolean scoresOnly, String period) {
        // The choice is stored before the null check, so a click made before the plays load is
        // applied by onDataAvailable.
        this.scoresOnly = scoresOnly;
        this.period = period;
        if (data == null) {
            return;
        }
        mAllButton.setSelected(!scoresOnly);
        mButtonScores.setSelected(scoresOnly);
        List<FontButton> buttons = periodButtons();
        for (int i = 0; i < PERIODS.length; i++) {
            buttons.get(i).setSelected(PERIODS[i].equals(period));
        }
        // A fresh list each time, filtered from all the plays: e.g. period "2" with scoresOnly
        // true keeps only the second period's plays of type G, the goals.
        SoccerPlaysData shown = new SoccerPlaysData();
        for (SoccerPlay play : data) {
            if (period.equals(play.period) && (!scoresOnly || play.type == SoccerPlay.PlayType.G)) {
                shown.add(play);
            }
        }
        adapter.setData(shown);
        adapter.notifyDataSetChanged();
        // Shows the empty note when nothing matched, e.g. the goals of a period without any.
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The All and Scores handlers keep the period and change only the filter; the period handlers
     * below keep the filter and change only the period.
     */
    void onClickAll() {
        show(false, period);
    }

    void onClickScores() {
        show(true, period);
    }

    void onClickQ1() {
        show(scoresOnly, "1");
    }

    void onClickQ2() {
        show(scoresOnly, "2");
    }

    void onClickQ3() {
        show(scoresOnly, "3");
    }

    void onClickQ4() {
        show(scoresOnly, "4");
    }

    void onClickOt() {
        show(scoresOnly, "OT");
    }

    void onClickOt2() {
        show(scoresOnly, "OT2");
    }

    void onClickRelatedMediaButton() {
        // Checks again for the item, since data is null until the plays have loaded.
        if (data != null && data.relatedMedia != null) {
            MediaActivity.playMediaItem(getActivity(), data.relatedMedia, getString(R.string.analytics_res_major_game_highlights));
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        return getArguments() == null ? null : getArguments().getString("GAME_ID");
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_pbp;
    }
}
