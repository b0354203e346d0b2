/*
 * Loads a match's team data as an XML Node and shows the home and away team lists behind a two-tab
 * switcher. newInstance stores the game id and a box-score map in the arguments, onCreate reads
 * the map back, and onCreateView finds the views and builds one list adapter per team. The loading
 * id comes from those arguments, and onDataAvailable receives the loaded Node. It builds
 * LFPTeamData from the Node's HomeTeam and AwayTeam children, fills in the names and logos, and
 * pushes the data into both adapters. populateViews wires the tabs so that each tap shows one
 * team's card and reports "TEAM-1" or "TEAM-2" to the hosting activity.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.match_center.adapters.LFPTeamsListDataAdapter;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.HashMap;
import java.util.concurrent.Callable;

import rx.Observable;

public class LFPTeamsListFragment extends RxLoadingFragment<Node> {

    /**
     * Argument key under which newInstance stores the box-score map and onCreate reads it back.
     */
    private static final String BOX_SCORE_REQUIRED_DATA = "BOX_SCORE_DATA";

    /**
     * Found in onCreateView, so these are null before the view exists.
     */
    RecyclerView homeTeamRecyclerView;
    RecyclerView awayTeamRecyclerView;
    CardView homeTeamListCard;
    CardView awayTeamListCard;
    LinearLayout homeTeamTab;
    LinearLayout awayTeamTab;
    TextView homeTeamName;
    TextView awayTeamName;
    ImageView homeTeamIcon;
    ImageView awayTeamIcon;

    private static final String ARG_GAME_ID = "ARG_GAME_ID";
    private static final String HOME_TEAM_TRI_CODE = "HOME_TEAM_TRI_CODE";
    private static final String AWAY_TEAM_TRI_CODE = "AWAY_TEAM_TRI_CODE";
    private static final String HOME_TEAM_NAME = "HOME_TEAM_NAME";
    private static final String AWAY_TEAM_NAME = "AWAY_TEAM_NAME";
    private static final String COMPETITION_NAME = "COMPETITION_NAME";
    private static final String ROUND_NAME = "ROUND_NAME";

    /**
     * Filled in by the loading-id observable and read back for analytics.
     */
    String gameLoadingId = "";

    /**
     * Set in onAttach, which runs before onCreateView builds the adapters with it.
     */
    Context mContext;

    RecyclerView.LayoutManager mLayoutManager;

    /**
     * Read from the arguments in onCreate and handed unchanged to both adapters.
     */
    HashMap<String, String> boxScoreRequiredData;

    LFPTeamsListDataAdapter lfpHomeTeamListDataAdapter;
    LFPTeamsListDataAdapter lfpAwayTeamListDataAdapter;

    /**
     * Null until onDataAvailable runs; the adapters are built with whatever these hold at view
     * creation time.
     */
    LFPTeamData homeTeamData;
    LFPTeamData awayTeamData;


    public LFPTeamsListFragment() {
        // Required empty public constructor
    }

    /**
     * Both values go in as Serializable, because String and HashMap implement it;
     * getLoadingIdObservable reads the game id back with getString.
     */
    public static Fragment newInstance(String gameId, HashMap<String, String> boxScoreData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_ID, gameId);
        args.putSerializable(BOX_SCORE_REQUIRED_DATA, boxScoreData);
        Fragment fragment = new LFPTeamsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_lfp_teams_list, container, false);

        homeTeamRecyclerView = rootView.findViewById(R.id.lfp_teams_list_home_team_list);
        awayTeamRecyclerView = rootView.findViewById(R.id.lfp_teams_list_away_team_list);

        homeTeamListCard = rootView.findViewById(R.id.lfp_teams_list_home_team_list_card);
        awayTeamListCard = rootView.findViewById(R.id.lfp_teams_list_away_team_list_card);

        homeTeamTab = rootView.findViewById(R.id.lfp_teams_list_home_team);
        awayTeamTab = rootView.findViewById(R.id.lfp_teams_list_away_team);

        homeTeamName = rootView.findViewById(R.id.lfp_teams_list_home_team_title);
        awayTeamName = rootView.findViewById(R.id.lfp_teams_list_away_team_title);

        homeTeamIcon = rootView.findViewById(R.id.lfp_teams_list_home_team_icon);
        awayTeamIcon = rootView.findViewById(R.id.lfp_teams_list_away_team_icon);


        // The adapters are created before any data arrives, so on first creation they get null
        // team data; onDataAvailable later replaces it through updateData.
        lfpHomeTeamListDataAdapter = new LFPTeamsListDataAdapter(homeTeamData, mContext, boxScoreRequiredData, false);
        lfpAwayTeamListDataAdapter = new LFPTeamsListDataAdapter(awayTeamData, mContext, boxScoreRequiredData, true);

        mLayoutManager = new LinearLayoutManager(mContext);

        // Each RecyclerView needs its own layout manager, because one manager cannot be attached
        // to two RecyclerViews.
        homeTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        awayTeamRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        homeTeamRecyclerView.setAdapter(lfpHomeTeamListDataAdapter);
        awayTeamRecyclerView.setAdapter(lfpAwayTeamListDataAdapter);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This unchecked cast requires the fragment to have been built by newInstance; with no
        // arguments bundle, getArguments returns null and this line throws.
        boxScoreRequiredData = (HashMap<String, String>) getArguments().get(BOX_SCORE_REQUIRED_DATA);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDataAvailable(Node data) {
        // The loaded Node is expected to hold children named "HomeTeam" and "AwayTeam", one per
        // side.
        homeTeamData = new LFPTeamData(data.getChildWithName("HomeTeam"));
        awayTeamData = new LFPTeamData(data.getChildWithName("AwayTeam"));

        homeTeamName.setText(homeTeamData.name);
        awayTeamName.setText(awayTeamData.name);

        // Both logos use the light-background variant of the URL built from each team's logoId;
        // Picasso loads them asynchronously into the icons.
        Picasso.get().load(LogoFactory.logoUrl(homeTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(homeTeamIcon);
        Picasso.get().load(LogoFactory.logoUrl(awayTeamData.logoId, LogoFactory.BackgroundType.LIGHT)).into(awayTeamIcon);

        lfpHomeTeamListDataAdapter.updateData(homeTeamData);
        lfpAwayTeamListDataAdapter.updateData(awayTeamData);

        // Calling notifyDataSetChanged after updateData makes both lists redraw with the new rows.
        lfpHomeTeamListDataAdapter.notifyDataSetChanged();
        lfpAwayTeamListDataAdapter.notifyDataSetChanged();

        // The activity is null while the fragment is detached; otherwise the host is cast to
        // YinzActivity and told the home tab is active, which matches the initial tab state.
        if(getLifecycleActivity()!=null){
            ((YinzActivity) getLifecycleActivity()).registerTabChange("TEAM-1");
        }
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        // At start the away tab is greyed as unselected, so the home side appears chosen, matching
        // the "TEAM-1" registered on data load.
        awayTeamTab.setBackgroundColor(getResources().getColor(R.color.light_gray_commentary));

        // Selecting home bolds its name, switches both tab backgrounds, hides the away card and
        // shows the home card, then reports "TEAM-1"; the away listener below mirrors this with
        // "TEAM-2".
        homeTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBoldFonts(homeTeamName);
                setUpNormalFonts(awayTeamName);
                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));

                awayTeamListCard.setVisibility(View.GONE);
                homeTeamListCard.setVisibility(View.VISIBLE);

                if(getLifecycleActivity()!=null){
                    ((YinzActivity) getLifecycleActivity()).registerTabChange("TEAM-1");
                }
            }
        });
        awayTeamTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpBoldFonts(awayTeamName);
                setUpNormalFonts(homeTeamName);
                awayTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_selected));
                homeTeamTab.setBackground(getResources().getDrawable(R.drawable.lfp_rounded_switcher_tab_unselected));

                homeTeamListCard.setVisibility(View.GONE);
                awayTeamListCard.setVisibility(View.VISIBLE);

                if(getLifecycleActivity()!=null){
                    ((YinzActivity) getLifecycleActivity()).registerTabChange("TEAM-2");
                }
            }
        });
    }

    /**
     * Both font helpers use the same regular font resource and differ only in the Typeface style
     * passed, NORMAL here and BOLD below.
     */
    private void setUpNormalFonts(View view) {
        FontService.applyTypeface(mContext, getString(R.string.match_center_font_regular), view, Typeface.NORMAL);
    }

    private void setUpBoldFonts(View view) {
        FontService.applyTypeface(mContext, getString(R.string.match_center_font_regular), view, Typeface.BOLD);
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable defers the getString call until subscription, so the resource is read only
        // when the loading actually starts.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_TEAMS_LIST);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // If the arguments lack ARG_GAME_ID, getString returns null and gameLoadingId
                // becomes null.
                Bundle args = getArguments();
                gameLoadingId = args.getString(ARG_GAME_ID);
                return gameLoadingId;
            }
        });
    }

    /**
     * Returns the id stored by the loading-id observable, or its initial empty value if that
     * observable has not run yet.
     */
    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_game;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_teams_list;
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }
}
