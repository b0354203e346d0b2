/*
 * Shows team statistics. The loading superclass is typed to Node and loads from base_url plus the
 * team-stats path. onDataAvailable builds TeamData, shows the competition logo, and uses
 * LaLigaBoxScoreStats to fill a horizontal summary container and a sectioned stats container. An
 * optional argument sets the analytics major string, falling back to "STATISTICS", and the loaded
 * team id becomes the analytics minor string. Bound views are valid only between onCreateView and
 * onDestroyView.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.common.views.LaLigaBoxScoreStats;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import java.util.concurrent.Callable;

import rx.Observable;

public class ClubStatsFragment extends RxLoadingFragment<Node> {
    /**
     * Null until the first data arrives; getAnalyticsMinorString checks for that.
     */
    TeamData d;

    @BindView(R.id.lfp_club_team_stats_root_linearlayout)
    LinearLayout rootTeamStatsContainerLayout;

    @BindView(R.id.lfp_club_team_stats_container)
    LinearLayout rootTeamStatsHorizontalContainerLayout;

    @BindView(R.id.lfp_club_competition_logo)
    ImageView clubCompetitionLogo;

    /**
     * Defaults to false. When true, the competition logo is hidden instead of loaded.
     */
    public boolean calledFromFixtures;

    public static final String ARG_RES_MAJOR = "query res major key";
    /**
     * Stays empty unless the arguments carry ARG_RES_MAJOR.
     */
    private String mResMajor = "";

    private Unbinder unbinder;

    Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_club_stats, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Only a present key overwrites the empty default, though a present key with a null
            // value sets it to null.
            if(arguments.containsKey(ARG_RES_MAJOR)) {
                mResMajor = arguments.getString(ARG_RES_MAJOR);
            }
        }
    }

    @Override
    @NonNull
    protected Class<Node> getClazz() {
        return Node.class;
    }

    public ClubStatsFragment() {
    }

    /**
     * The button data is ignored. With no arguments, the analytics major falls back to
     * "STATISTICS".
     */
    public static Fragment newInstance(LFPButtonData data) {
        return new ClubStatsFragment();
    }

    /**
     * Stores the given major under ARG_RES_MAJOR, and onCreate reads it back into mResMajor.
     */
    public static Fragment newInstance(String resource_major) {
        final Bundle b = new Bundle();
        final ClubStatsFragment f = new ClubStatsFragment();

        b.putString(ARG_RES_MAJOR, resource_major);
        f.setArguments(b);

        return f;
    }

    public static Fragment newInstance()
    {
        return new ClubStatsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_club_stats;
    }

    @Override
    protected void onDataAvailable(Node n) {
        d = new TeamData(n);

        // Hiding takes priority over loading. An empty logo URL leaves the ImageView untouched.
        if (calledFromFixtures) {
            clubCompetitionLogo.setVisibility(View.GONE);
        }
        else if(d.competition.logoUrl.length() > 0) {
            Picasso.get().load(d.competition.logoUrl).into(clubCompetitionLogo);
        }

        // get(0) needs at least one stats list. An empty first list leaves whatever the container
        // already shows.
        if (d.stats.get(0).size() > 0)
        {
            // The container is cleared before adding, so a reload replaces the stats view instead
            // of stacking a second copy.
            rootTeamStatsHorizontalContainerLayout.removeAllViews();

            rootTeamStatsHorizontalContainerLayout.addView(
                    LaLigaBoxScoreStats.getHorizontalStatsFromData(mContext,
                                                                   d,
                                                                   rootTeamStatsHorizontalContainerLayout));
        }

        if (d.statsSections.size() > 0) {
            rootTeamStatsContainerLayout.removeAllViews();

            rootTeamStatsContainerLayout.addView(
                    LaLigaBoxScoreStats.getStatsFromData(mContext,
                                                         d,
                                                         rootTeamStatsContainerLayout));
        }
    }

    @Override
    public String getAnalyticsMajorString()
    {
        // A null or empty major falls back to "STATISTICS".
        if(mResMajor != null && mResMajor.length() > 0) {
            return mResMajor;
        }
        else {
            return "STATISTICS";
        }
    }

    @Override
    public String getAnalyticsMinorString() {
        // Before any data, or with an empty id, the minor string is empty.
        if(d != null && d.id.length() > 0) {
            return d.id;
        }
        else {
            return "";
        }
    }

    @Override
    protected Observable<String> getLoadingUrlObservable()
    {
        // fromCallable defers building the URL until subscription, when getString needs the
        // fragment attached.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_TEAM_STATS);
            }
        });
    }
}
