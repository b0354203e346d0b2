/*
 * Builds a team's detail page from data loaded for the team id in the launch intent. onCreate
 * reads that id and the team_config flags before the base LoadingActivity starts. The loading
 * cycle then calls loadWithNode to build teamData and populateViews to inflate and bind the
 * layout. populate then fills the page from teamData: header text and logo, a grid of navigation
 * buttons, stat rows, standings, recent games and a leaders grid. Until populate finishes, the
 * root view stays invisible. Most clicks open other activities, passing teamId or fields of
 * teamData as extras.
 */
package com.belravel.nba.mobile.statistics.team;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontButton;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.calendar.CalendarActivity;
import com.belravel.nba.mobile.depth.DepthChartActivity;
import com.belravel.nba.mobile.gamestats.schedule.GamestatsScheduleActivity;
import com.belravel.nba.mobile.gamestats.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.gamestats.scores.Team;
import com.belravel.nba.mobile.injury.InjuryActivity;
import com.belravel.nba.mobile.lines.LinesActivity;
import com.belravel.nba.mobile.roster.CoachRosterActivity;
import com.belravel.nba.mobile.roster.RedesignedSortRosterActivity;
import com.belravel.nba.mobile.scores.ScoresActivity;
import com.belravel.nba.mobile.standings.NrlStandingsActivity;
import com.belravel.nba.mobile.standings.StandingsTabActivity;
import com.belravel.nba.mobile.statistics.TeamStatisticsActivity;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.statistics.team.data.TeamLeaderData;
import com.belravel.nba.mobile.util.ImageCacheSetter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Displays team stats/ detailed team page
 */

public class TeamActivity extends LoadingActivity implements AdobeManager.LoadingAdobeTracker {


    /**
     * Intent extra key under which a caller passes the team id; when it is absent, teamId stays
     * null and the schedule button is left out.
     */
    public static String EXTRA_ID = "Team Id";

    /**
     * Kept so onClick(View) can recognise the stats and roster buttons by identity; each is
     * reassigned whenever the button grid is rebuilt.
     */
    View buttonStats;
    View buttonRoster;

    /**
     * Container for one inflated row per recent game, plus the game tracker button after them.
     */
    @BindView(R.id.team_stats_last_games_layout) LinearLayout lastGamesLayout;
    @BindView(R.id.team_logo) ImageView logoView;
    @BindView(R.id.team_activity_root) View rootView;

    /**
     * Holds a header and a stat row pair for each entry of teamData.stats, rebuilt on every
     * populate.
     */
    @BindView(R.id.team_stat_row_frame) LinearLayout statRowsFrame;
    @BindView(R.id.leaders_frame) GridLayout leadersFrame;

    /**
     * Container handed to StandingsStatsTable; it is hidden when the team has no division data.
     */
    @BindView(R.id.team_standings) ViewGroup teamStandings;

    /**
     * Parsed page data; it stays null until loadWithNode runs, and loadRequired and populate both
     * key off that null.
     */
    private com.belravel.nba.mobile.statistics.team.data.TeamData teamData;
    /**
     * Four sets of ids, one for each stat box in team_stat_row_view; index i holds the views for
     * the i-th stat of a row, so a row can show at most four stats.
     */
    private static StatsRowViewIds[] statsRowViewIds =
            new StatsRowViewIds[] {new StatsRowViewIds(R.id.stat_box_1,R.id.stat_1_name,R.id.stat_1_value,R.id.stat_1_detail),
                    new StatsRowViewIds(R.id.stat_box_2,R.id.stat_2_name,R.id.stat_2_value,R.id.stat_2_detail),
                    new StatsRowViewIds(R.id.stat_box_3,R.id.stat_3_name,R.id.stat_3_value,R.id.stat_3_detail),
                    new StatsRowViewIds(R.id.stat_box_4,R.id.stat_4_name, R.id.stat_4_value,R.id.stat_4_detail)};

    /**
     * Team id from the launch intent; it is also the loading id and is passed on to the stats,
     * roster, injuries and game tracker screens.
     */
    private String teamId;
    /**
     * Each include flag decides whether setupTeamPageButtons adds the matching fallback button.
     * Schedule depends on teamId; the rest start from these defaults and may be overridden by
     * team_config.
     */
    boolean includeSchedule = false;
    boolean includeRoster = true;
    boolean includeDepth = false;
    boolean includeCoaches = false;
    boolean includeFrontOffice = false;
    /**
     * Injuries default to on only for the NFL app, unless team_config sets IncludeInjuries.
     */
    boolean includeInjuries = Config.isNFLApp();
    boolean includeScores = false;

    /**
     * UNDEFINED specs let the GridLayout place each leader view in the next free cell, in the
     * order they are added.
     */
    private GridLayout.Spec teamColumnSpec = GridLayout.spec(GridLayout.UNDEFINED);
    private GridLayout.Spec teamRowSpec = GridLayout.spec(GridLayout.UNDEFINED);

    /**
     * Created in populateViews and filled in populate, so populate must run after populateViews.
     */
    private StandingsStatsTable mStandingsStatsTable;

    /**
     * Sets teamId and the include flags before super.onCreate, so getLoadingId and the button
     * flags already hold their values if the base class uses them while it is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null result, when the extra is missing, leaves includeSchedule false.
        teamId = this.getIntent().getStringExtra(EXTRA_ID);

        if(teamId != null) {
            includeSchedule = true;
        }
        // Config overrides are applied after the schedule flag is set, and team_config has no key
        // for schedule.
        loadTeamConfig();

        // After base creation, the application object gets the same onCreate callback when it
        // implements YinzLifecycleCallbacks.
        super.onCreate(savedInstanceState);
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onCreate(this, savedInstanceState);
        }
    }

    /**
     * The base loader uses the team id to key the data it fetches.
     */
    @Override
    protected String getLoadingId() {
        return teamId;
    }

    /**
     * Replaces any earlier teamData with one parsed from the freshly loaded node.
     */
    @Override
    protected void loadWithNode(Node node) {
        DLog.v("Calling loadwithnode in RosterActivity");
        teamData = new com.belravel.nba.mobile.statistics.team.data.TeamData(node);
    }

    /**
     * True only until a node has been parsed; after that the existing teamData is reused.
     */
    @Override
    protected boolean loadRequired() {
        return teamData == null;
    }

    /**
     * The base title bar is filled first, then the title is replaced with the fixed team string.
     */
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        setTitle(getString(R.string.team));
    }


    /**
     * Each flag changes only when team_config has a child with that exact name; otherwise it keeps
     * its field default.
     */
    private void loadTeamConfig(){
        Node teamConfigNode = ConfigLoader.retrieveConfig("team_config");
        if (teamConfigNode.hasChildWithName("IncludeRoster")){
            this.includeRoster = teamConfigNode.getBooleanChildWithName("IncludeRoster");
        }
        // IncludeLines and IncludeDepthChart both drive includeDepth. When both keys exist,
        // IncludeDepthChart wins because it is read second.
        if (teamConfigNode.hasChildWithName("IncludeLines")){
            this.includeDepth = teamConfigNode.getBooleanChildWithName("IncludeLines");
        }
        if (teamConfigNode.hasChildWithName("IncludeDepthChart")){
            this.includeDepth = teamConfigNode.getBooleanChildWithName("IncludeDepthChart");
        }
        // An explicit IncludeInjuries value replaces the NFL-based default.
        if (teamConfigNode.hasChildWithName("IncludeInjuries")){
            this.includeInjuries = teamConfigNode.getBooleanChildWithName("IncludeInjuries");
        }
        if (teamConfigNode.hasChildWithName("IncludeCoaches")){
            this.includeCoaches = teamConfigNode.getBooleanChildWithName("IncludeCoaches");
        }
        if (teamConfigNode.hasChildWithName("IncludeFrontOffice")){
            this.includeFrontOffice = teamConfigNode.getBooleanChildWithName("IncludeFrontOffice");
        }
        if (teamConfigNode.hasChildWithName("IncludeScores")){
            this.includeScores = teamConfigNode.getBooleanChildWithName("IncludeScores");
        }
    }


    /**
     * Inflates and binds the layout only; the data is filled in later by populate.
     */
    @Override
    protected void populateViews() {

        setContentView(R.layout.team_activity);
        ButterKnife.bind(this);

        // The page stays hidden until populate has filled every section, so no half-filled content
        // is shown.
        rootView.setVisibility(View.INVISIBLE);

        // Needs teamStandings to be bound, so it must come after ButterKnife.bind.
        mStandingsStatsTable = new StandingsStatsTable(this, teamStandings);

    }

    /**
     * Fills the whole page from teamData. Every section is cleared before it is rebuilt, so
     * calling this again after a refresh does not add duplicate views.
     */
    @Override
    protected void populate() {
        // Nothing is drawn before data exists; rootView stays invisible until then.
        if (teamData == null) return;
        populateTitlebar();
        setupTeamPageButtons();
        format.formatTextView(rootView, R.id.team_stats_team_name, teamData.name);

        // The standings table uses the division's first entry together with its full team list.
        // When there is no division or it is empty, the whole standings block is removed.
        if (teamData.division != null && !teamData.division.isEmpty()){
            mStandingsStatsTable.populateData(teamData.division.get(0), teamData.division.teams);
        } else {
            setViewVisibility(teamStandings, View.GONE);
        }
        // The second header line depends on the league. D-League and NBL use the team description
        // in upper case, NRL hides the line, and every other league shows the division heading
        // plus " DIVISION", so a heading of "east" gives "EAST DIVISION".
        if(Config.isNBADLeagueApp() || Config.isNBLApp()) {
            format.formatTextView(rootView, R.id.team_stats_team_division, teamData.description.toUpperCase());
        } else if(Config.isNRLApp()){
            ((TextView)findViewById(R.id.team_stats_team_division)).setVisibility(View.GONE);
        } else {
            format.formatTextView(rootView, R.id.team_stats_team_division, teamData.division.heading.toUpperCase() + " DIVISION");
        }
        // The logo is looked up by tricode in its light-background variant and set on logoView
        // through ImageCacheSetter, using mainHandler.
        LogoFactory.logoForTriCode(teamData.tricode, LogoFactory.BackgroundType.LIGHT, mainHandler, new ImageCacheSetter(logoView), null);

        View lastGamesHeader = rootView.findViewById(R.id.team_stats_last_games_header);
        // The header for recent games appears only when there are games. Its right and left texts
        // come from the heading and detail fields of teamData.
        if (!teamData.lastGames.isEmpty()){
            lastGamesHeader.setVisibility(View.VISIBLE);
            TextView rightText = (TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_right);
            rightText.setText(teamData.lastGamesHeading);
            TextView leftText = (TextView) lastGamesHeader.findViewById(R.id.header_in_page_text_left);
            leftText.setText(teamData.lastGamesDetail);

        } else {
            lastGamesHeader.setVisibility(View.GONE);
        }
        // Stats, standings and recent games are each rebuilt from scratch by their own methods.
        populateStatRows(statRowsFrame, teamData.stats);
        populateStandings();
        populateLastResults();



        // These leagues show TeamLeaderData rows in the NHL layout; every other league shows
        // LeaderGraphStatValue leaders instead.
        if (Config.isNHLApp() || Config.isNBAApp() || Config.isWNBAApp() || Config.isAHLApp() || Config.isAFLApp() || Config.isNBLApp()) {
            // Leaders show only when there are at least two and the first one's name is not the
            // "--" placeholder; otherwise the grid is hidden.
            if (teamData.teamLeaders.size() >= 2 && (teamData.teamLeaders.isEmpty() || !"--".equals(teamData.teamLeaders.get(0).name))) {
                rootView.findViewById(R.id.leaders_header).setVisibility(View.VISIBLE);
                populateNHLLeaders(leadersFrame, teamData.teamLeaders);
            } else {
                leadersFrame.setVisibility(View.GONE);
            }
        } else {
            View leadersHeader = rootView.findViewById(R.id.leaders_header);
            // Same rule for the other leagues, using the home leader's name of the first entry,
            // and the header is hidden along with the grid.
            if (teamData.leaders.size() >= 2 && (teamData.leaders.isEmpty() || !"--".equals(teamData.leaders.get(0).homeLeader.name))) {
                leadersFrame.setVisibility(View.VISIBLE);
                leadersHeader.setVisibility(View.VISIBLE);
                populateLeaders(leadersFrame, teamData.leaders);
            } else {
                leadersFrame.setVisibility(View.GONE);
                leadersHeader.setVisibility(View.GONE);
            }
        }
        // Reveals the page hidden in populateViews, once every section is filled.
        rootView.setVisibility(View.VISIBLE);
        // Adobe is told its extra variables are ready only after the page is visible and filled,
        // so getAdobePageDetail can read teamData.name.
        if (AdobeManager.ADOBE_ENABLED){
            super.loadedAdobeExtraVarsReady();
        }
    }


    /**
     * Builds the navigation buttons and lays them out two per horizontal row. Buttons sent from
     * the server take precedence over the built-in set chosen by the include flags.
     */
    private void setupTeamPageButtons() {
        LinearLayout linearLayout = null;
        LinearLayout.LayoutParams linearParams = null;
        ViewGroup buttonLayout = (ViewGroup) findViewById(R.id.team_activity_button_layout);
        // Clearing first keeps a repeated populate from stacking a second set of rows.
        buttonLayout.removeAllViews();
        ArrayList<View> children = new ArrayList<View>();
        LayoutInflater inflater = inflate;

        // Each server button gets its label and an icon loaded with Picasso from its URL. On
        // click, its ycUrl goes through YCUrlResolver with PUSH_TOP.
        if (teamData != null && teamData.teamButtons != null && !teamData.teamButtons.isEmpty()) {
            for (com.belravel.nba.mobile.statistics.team.data.TeamData.TeamButton button : teamData.teamButtons) {
                View view = inflater.inflate(R.layout.button_item_box,null);
                // Zero width with weight 1 makes the buttons in a row share its width equally; the
                // height is 45dp converted to pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, UiUtils.pixelsFromDips(45, this));
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
                FontButton textButton = view.findViewById(R.id.button_item_box_text);
                textButton.setText(button.label);
                ImageView imageView = view.findViewById(R.id.button_item_box_icon);
                Picasso.get().load(button.iconUrl).into(imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YCUrlResolver.get().resolveUrl(button.ycUrl,
                                TeamActivity.this,
                                URLResolver.LaunchType.PUSH_TOP);
                    }
                });
                children.add(view);
            }
        } else {
            // The fallback set always starts with the stats button; the others follow in a fixed
            // order, each only when its flag is on.
            children.add(getStatsButton());
            if (includeRoster) {
                children.add(getRosterButton());
            }
            if (includeSchedule) {
                children.add(getScheduleButton());
            }
            if (includeDepth) {
                children.add(getDepthButton());
            }
            if (includeCoaches) {
                children.add(getCoachesButton());
            }
            if (includeFrontOffice) {
                children.add(getFrontOfficeButton());
            }
            if (includeInjuries) {
                children.add(getInjuriesButton());
            }
            if (includeScores) {
                DLog.v("scoresButton", "includeScores");
                children.add(getScoresButton());
            }
        }

        // An even index starts a new row and an odd index closes it. With five buttons, for
        // example, this gives rows [0,1], [2,3] and [4], and the lone last button fills its row
        // because of its weight.
        for (int i = 0; i < children.size(); i++) {
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(this);
                linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.setMargins(0,0,0, UiUtils.pixelsFromDips(1, this));
                linearLayout.setLayoutParams(linearParams);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.addView(children.get(i));
                // A row holding one button is attached here only when that button is the last one;
                // otherwise the next odd index attaches it.
                if (i + 1 == children.size() && buttonLayout != null) {
                    buttonLayout.addView(linearLayout);
                }
            } else {
                // The odd-index button joins the row opened on the previous pass, and the pair is
                // then attached.
                if (linearLayout != null) {
                    linearLayout.addView(children.get(i));
                }
                if (buttonLayout != null) {
                    buttonLayout.addView(linearLayout);
                }
            }
        }
        // The button area shows when at least one button was built and is removed otherwise.
        if (buttonLayout != null) {
            buttonLayout.setVisibility(children.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates the statistics button, keeps it in buttonStats, and opens TeamStatisticsActivity
     * with teamId under that screen's extra key.
     */
    private View getStatsButton() {
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;
        buttonStats = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        buttonStats.setLayoutParams(layoutParams);
        FontButton statistics = buttonStats.findViewById(R.id.button_item_box_text);
        statistics.setText(R.string.statistics);
        ImageView statisticsIcon = buttonStats.findViewById(R.id.button_item_box_icon);
        statisticsIcon.setImageResource(R.drawable.icon_statistics);
        buttonStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(TeamActivity.this, TeamStatisticsActivity.class);
                intent.putExtra("team stats activity extra team id", teamId);
                TeamActivity.this.startActivity(intent);
            }
        });
        return buttonStats;
    }

    /**
     * Inflates the roster button, keeps it in buttonRoster, and opens RedesignedSortRosterActivity
     * with teamId under its EXTRA_TEAM_ID key.
     */
    private View getRosterButton() {
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        buttonRoster = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        buttonRoster.setLayoutParams(layoutParams);
        FontButton statistics = buttonRoster.findViewById(R.id.button_item_box_text);
        statistics.setText(R.string.roster);
        ImageView statisticsIcon = buttonRoster.findViewById(R.id.button_item_box_icon);
        statisticsIcon.setImageResource(R.drawable.icon_players);
        buttonRoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeamActivity.this, RedesignedSortRosterActivity.class);
                intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, teamId);
                TeamActivity.this.startActivity(intent);
            }
        });

        return buttonRoster;
    }

    /**
     * The schedule button opens CalendarActivity.
     */
    private View getScheduleButton(){
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        FontButton statistics = button.findViewById(R.id.button_item_box_text);
        statistics.setText(R.string.schedule);
        ImageView statisticsIcon = button.findViewById(R.id.button_item_box_icon);
        statisticsIcon.setImageResource(R.drawable.icon_cal);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeamActivity.this, CalendarActivity.class);
                // The calendar gets a Team built from an empty Node, with only name and id copied
                // from teamData.
                Team team = new Team(new Node());
                team.name = teamData.name;
                team.id = teamData.id;
                intent.putExtra("CalendarActivity team data", team);
                TeamActivity.this.startActivity(intent);
            }
        });
        return button;
    }

    /**
     * The coaches button starts CoachRosterActivity with no extras.
     */
    private View getCoachesButton(){
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        FontButton statistics = button.findViewById(R.id.button_item_box_text);
        statistics.setText("COACHES");
        ImageView review = button.findViewById(R.id.button_item_box_icon);
        review.setImageResource(R.drawable.icon_coaching);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamActivity.this.startActivity(new Intent(TeamActivity.this, CoachRosterActivity.class));
            }
        });
        return button;
    }

    /**
     * The front office button opens the same CoachRosterActivity with no extras, so the only
     * difference from the coaches button is its label and icon.
     */
    private View getFrontOfficeButton(){
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        FontButton statistics = button.findViewById(R.id.button_item_box_text);
        statistics.setText("FRONT OFFICE");
        ImageView review = button.findViewById(R.id.button_item_box_icon);
        review.setImageResource(R.drawable.icon_corporate);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeamActivity.this.startActivity(new Intent(TeamActivity.this, CoachRosterActivity.class));
            }
        });
        return button;
    }

    /**
     * The injuries button opens InjuryActivity for this team.
     */
    private View getInjuriesButton(){
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        FontButton statistics = button.findViewById(R.id.button_item_box_text);
        statistics.setText("INJURIES");
        ImageView review = button.findViewById(R.id.button_item_box_icon);
        review.setImageResource(R.drawable.icon_injury);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent injuryIntent = new Intent(TeamActivity.this, InjuryActivity.class);
                // teamId is passed under InjuryActivity's extra key.
                injuryIntent.putExtra("Injury Activity extra id", teamId);
                TeamActivity.this.startActivity(injuryIntent);

            }
        });
        return button;
    }


    /**
     * The scores button opens ScoresActivity, passing the label of the scores link as an extra.
     */
    private View getScoresButton(){
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        FontButton statistics = button.findViewById(R.id.button_item_box_text);
        statistics.setText("SCORES");
        ImageView review = button.findViewById(R.id.button_item_box_icon);
        review.setImageResource(R.drawable.icon_scores);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent scoresIntent = new Intent(TeamActivity.this, ScoresActivity.class);
                scoresIntent.putExtra("Extra default button link label", TeamActivity.this.getApplicationContext().getString(R.string.scores_link_label));
                TeamActivity.this.startActivity(scoresIntent);
            }
        });
        return button;
    }

    /**
     * The NFL app labels this button "DEPTH CHART" and every other league uses the lines string.
     * The click target differs in the same way.
     */
    private View getDepthButton() {
        int height = UiUtils.pixelsFromDips(45, this);
        LayoutInflater inflater = inflate;

        View button = inflater.inflate(R.layout.button_item_box, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1;
        button.setLayoutParams(layoutParams);
        if (Config.isNFLApp()) {
            FontButton statistics = button.findViewById(R.id.button_item_box_text);
            statistics.setText("DEPTH CHART");
        } else {
            FontButton statistics = button.findViewById(R.id.button_item_box_text);
            statistics.setText(R.string.lines);
        }
        ImageView rosterIcon = button.findViewById(R.id.button_item_box_icon);
        rosterIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_draft));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // if it's an NFL App, check to see whether we have an external url in strings.xml
                if (Config.isNFLApp()) {
                    // "DEFAULT" marks that no depth_chart_url resource exists; the catch below
                    // leaves it in place when the lookup fails.
                    String depthChartURL = "DEFAULT";
                    try {
                        depthChartURL = getResources().getString(R.string.depth_chart_url);
                    } catch (Resources.NotFoundException e) {
                        // depth_chart_url isn't set in strings.xml
                    }
                    // if we have a depth chart url, then open it in the web activity
                    if (!(depthChartURL.equals(null)) && !(depthChartURL.equals("DEFAULT"))) {
                        // A configured URL opens in WebActivity with the title "DEPTH CHART".
                        // Without one, the click falls back to DepthChartActivity.
                        DLog.v("DepthChart", "Found external depth chart url in strings:" + depthChartURL);
                        Intent intentForWebActivity = new Intent(getApplicationContext(), WebActivity.class);
                        intentForWebActivity.putExtra("Web activity extra title", "DEPTH CHART");
                        intentForWebActivity.putExtra("Web activity extra url", depthChartURL);
                        TeamActivity.this.startActivity(intentForWebActivity);
                    } else {
                        // otherwise, use our normal depth chart activity
                        TeamActivity.this.startActivity(new Intent(TeamActivity.this, DepthChartActivity.class));
                        DLog.v("DepthChart", "No external depth chart url available in strings");
                    }
                } else {
                    // Leagues other than the NFL always go to LinesActivity.
                    TeamActivity.this.startActivity(new Intent(TeamActivity.this, LinesActivity.class));
                }
            }
        });
        return button;
    }

    /**
     * Lists the recent games one row each, then adds a game tracker button below them when there
     * is at least one game.
     */
    private void populateLastResults()
    {
        // Cleared first so a refresh replaces the old rows instead of adding to them.
        lastGamesLayout.removeAllViews();
        for (ScheduleGame game : teamData.lastGames) {
            // Inflated against lastGamesLayout without attaching, so the row keeps its layout
            // params until the explicit addView. A home game shows "vs." and an away game shows
            // "@".
            View lastGameRow = inflate.inflate(R.layout.team_last_games_row, lastGamesLayout, false);

            ((FontTextView) lastGameRow.findViewById(R.id.team_last_game_at)).setText(game.home ? "vs." : "@");
            ((FontTextView) lastGameRow.findViewById(R.id.team_last_game_opponent)).setText(game.opponentTriCode);
            ((FontTextView) lastGameRow.findViewById(R.id.team_last_game_date)).setText(game.date_formatted);
            ((FontTextView) lastGameRow.findViewById(R.id.team_last_game_result)).setText(game.result);

            lastGamesLayout.addView(lastGameRow);
        }


        // The tracker button follows the game rows and is left out when there are no games.
        if (!teamData.lastGames.isEmpty()) {
            View tracker = inflate.inflate(R.layout.team_button_item_box_r, lastGamesLayout, false);
            ((FontButton)tracker.findViewById(R.id.button_item_box_text)).setText(R.string.game_tracker);
            tracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only NBL and D-League pass teamId to the schedule screen; other leagues open
                    // it without a team.
                    Intent trackerIntent = new Intent(TeamActivity.this, GamestatsScheduleActivity.class);
                    // pass the team id along for these leagues
                    if (Config.isNBLApp() || Config.isNBADLeagueApp()) {
                        trackerIntent.putExtra("gametracker teamid", teamId);
                    }
                    TeamActivity.this.startActivity(trackerIntent);
                }
            });
            lastGamesLayout.addView(tracker);
        }
    }


    /**
     * Sets up the standings button inside the layout; it returns early when no division data
     * exists, which matches populate hiding the standings block.
     */
    private void populateStandings() {
        // Populate the text for the standings button
        if (teamData.division == null || teamData.division.isEmpty()) {
            DLog.v("No standings info for team to display");
            return;
        }

        // The button is part of the bound layout, not inflated here, so only its label and click
        // target change.
        View standingsButton = rootView.findViewById(R.id.standings_button_item);
        // NBL and NRL label it with the ladder string and other leagues with the standings string.
        if( Config.isNBLApp() || Config.isNRLApp()){
            ((TextView)standingsButton.findViewById(R.id.button_item_box_text)).setText(R.string.ladder);
        } else {
            ((TextView)standingsButton.findViewById(R.id.button_item_box_text)).setText(R.string.standings);
        }

        standingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NRL opens its own standings screen; every other league opens the tabbed one.
                if (!Config.isNRLApp()) {
                    TeamActivity.this.startActivity(new Intent(TeamActivity.this, StandingsTabActivity.class));
                } else {
                    TeamActivity.this.startActivity(new Intent(TeamActivity.this, NrlStandingsActivity.class));
                }
            }
        });
    }

    /**
     * For each stat row, adds a header, hidden when the row's header is null or empty, followed by
     * a row of up to four stat boxes.
     */
    private void populateStatRows(LinearLayout containingFrame, ArrayList<com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray> statRows) {
        // Cleared so repeated population does not duplicate rows.
        containingFrame.removeAllViews();

        for (com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray row : statRows) {
            View statRowFrame = inflate.inflate(R.layout.team_stat_row_view, containingFrame, false);
            View statHeaderFrame = inflate.inflate(R.layout.header_in_page, containingFrame, false);
            TextView statHeaderTextView = (TextView)statHeaderFrame.findViewById(R.id.header_in_page_text);
            if((row.header != null) && (row.header.length() != 0)) {
                statHeaderTextView.setText(row.header);
            } else {
                statHeaderTextView.setVisibility(View.GONE);
            }
            // Stat i fills box i through statsRowViewIds[i], so a row must hold no more than the
            // four box id sets.
            for (int i = 0; i < row.size(); ++i) {
                StatsRowViewIds ids = statsRowViewIds[i];
                TextView name = (TextView)statRowFrame.findViewById(ids.name);
                name.setText(getStatsName(row, i));
                setStatsContentDescription(name, row, i);
                ((TextView)statRowFrame.findViewById(ids.value)).setText(row.get(i).value);
                setStatDetail(((TextView)statRowFrame.findViewById(ids.detail)), getDetail(row, i));
            }
            // Boxes past the row's size are hidden; a row of two stats, for example, hides boxes
            // three and four.
            for (int i = row.size(); i < statsRowViewIds.length; ++i) {
                // Hide any extra visible 'stat view boxes' that have none to display
                statRowFrame.findViewById(statsRowViewIds[i].box).setVisibility(View.GONE);
            }
            // The header is added before its row so each heading sits above its own stats.
            containingFrame.addView(statHeaderFrame);
            containingFrame.addView(statRowFrame);
        }
    }

    /**
     * Tablets use the full detail text and phones the short name, although setStatDetail hides the
     * detail view on phones anyway.
     */
    private String getDetail(NamedValueStat namedValueStat){
        return (Config.isTABLET ? namedValueStat.detail : namedValueStat.shortName);
    }

    /**
     * Convenience overload that picks stat i of the row.
     */
    private String getDetail(com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray row, int i){
        return getDetail(row.get(i));
    }

    /**
     * Detail text shows only on tablets; on phones the view is removed whatever text it would
     * hold.
     */
    private void setStatDetail(TextView view, String detail){
        if(Config.isTABLET) {
            view.setText(detail);
            view.setVisibility(View.VISIBLE);
        } else view.setVisibility(View.GONE);
    }


    /**
     * Tablets show the full stat name and phones the short name.
     */
    private String getStatsName(NamedValueStat namedValueStat){
        return (Config.isTABLET ? namedValueStat.name : namedValueStat.shortName);
    }

    /**
     * Convenience overload that picks stat i of the row.
     */
    private String getStatsName(com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray row, int i){
        return getStatsName(row.get(i));
    }

    /**
     * Sets the spoken description to the singular or plural stat name, falling back to the plain
     * name when the chosen form is empty.
     */
    private void setStatsContentDescription(final TextView textView, final NamedValueStat namedValueStat) {

        if(textView == null) return;
        // -1 stays in place when the value does not parse, so text such as "--" takes the plural
        // branch.
        float value = -1;
        try {
            value = Float.parseFloat(namedValueStat.value);
        }catch (NumberFormatException nfe){}

        // Only a value that parses to exactly 1, such as "1" or "1.0", uses the singular form;
        // "12" and "0" use the plural.
        if (value == 1){
            textView.setContentDescription(TextUtils.isEmpty(namedValueStat.nameSingular)? namedValueStat.name : namedValueStat.nameSingular);
        } else {
            textView.setContentDescription(TextUtils.isEmpty(namedValueStat.namePlural)? namedValueStat.name : namedValueStat.namePlural);
        }
    }

    /**
     * Convenience overload that picks stat i of the row.
     */
    private void setStatsContentDescription(final TextView textView, final com.belravel.nba.mobile.statistics.team.data.TeamData.NamedValueStatArray row, final int i) {

        setStatsContentDescription(textView, row.get(i));
    }


    /**
     * Fills the grid with one roster-style row per TeamLeaderData: heading, number and position,
     * name, two stats and a photo. A click opens the player.
     */
    private void populateNHLLeaders(GridLayout frame, ArrayList<TeamLeaderData> leaders) {

        frame.removeAllViews();
        // With no leaders the grid is left empty, and its visibility is not changed here.
        if (leaders.isEmpty()) {
            return;
        }
        for (final TeamLeaderData leader : leaders) {
            View view = inflate.inflate(R.layout.roster_player_nhl, frame, false);

            TextView statType = (TextView) view.findViewById(R.id.roster_player_leader_text);
            statType.setText(leader.heading);
            statType.setVisibility(View.VISIBLE);

            TextView number = view.findViewById(R.id.roster_player_number);

            // Number and position are joined by two spaces, so number "9" and position "C" give "9
            // C".
            number.setText(String.format("%s  %s", leader.number, leader.position));

            TextView name = ((TextView) view.findViewById(R.id.roster_player_name));
            name.setText(leader.name);

            // Height and weight are blanked because the leader rows do not fill them.
            format.formatTextView(view, R.id.roster_player_height, "", true);
            format.formatTextView(view, R.id.roster_player_weight, "", true);
            format.formatTextView(view, R.id.roster_player_stat1, leader.stat0, true);
            format.formatTextView(view, R.id.roster_player_stat2, leader.stat1, true);

            final ImageView head = view.findViewById(R.id.roster_player_thumb);

            // No image request is made for an empty URL; otherwise the missing-player drawable
            // shows while loading and on error.
            if (!TextUtils.isEmpty(leader.imageUrl)) {
                Picasso.get().load(leader.imageUrl).error(R.drawable.player_missing).placeholder(R.drawable.player_missing).into(head);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The photo view is the shared element named "playerImage" for the transition,
                    // and the URL is passed on so the player screen can show the same image.
                    Intent intent = PlayerActivity.getIntent(TeamActivity.this, leader.id);
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation(TeamActivity.this, head, "playerImage");

                    intent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);
                    startActivity(intent, options.toBundle());

                }
            });

            // New params for every view, since GridLayout.LayoutParams cannot be shared between
            // children.
            GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams(teamRowSpec,teamColumnSpec);
            frame.addView(view, gridLayoutParams);
        }
        // Shown after filling, in case an earlier populate had hidden the grid.
        frame.setVisibility(View.VISIBLE);
    }

    // Adds a view for each leader, showing the away leader of each category.
    private void populateLeaders(GridLayout frame, ArrayList<LeaderGraphStatValue> leaders) {
        // Cleared so a refresh does not add leaders twice.
        frame.removeAllViews();
        for (final LeaderGraphStatValue lgsv : leaders) {
            // Inflated with no parent, so frame.addView gives it the grid's default layout params.
            View view = inflate.inflate(R.layout.leader_view, null);
            populateLeaderView(view, lgsv.awayLeader, lgsv.title);

            frame.addView(view);
        }
        frame.setVisibility(View.VISIBLE);
    }

    /**
     * Fills a leader view with name, category, both stat texts and a thumbnail. The leader object
     * is stored as the view's tag so onClick(View) can find the player.
     */
    private void populateLeaderView(View view, LeaderGraphStatValue.Leader leader, String category) {
        ((TextView)view.findViewById(R.id.leader_view_player_name)).setText(leader.name);
        ((TextView)view.findViewById(R.id.leader_view_category)).setText(category);
        ((TextView)view.findViewById(R.id.leader_view_stat_primary)).setText(leader.stat0Text);
        ((TextView)view.findViewById(R.id.leader_view_stat_secondary)).setText(leader.stat1Text);
        final ImageView thumb = (ImageView) view.findViewById(R.id.leader_view_thumb);

        // Load the player image, from the cache when available
        if (ImageCache.containsImageForUrl(leader.imageUrl)) {
            // A cached bitmap is set right away, with no network request.
            Bitmap image = ImageCache.cachedImageForUrl(leader.imageUrl);
            thumb.setImageBitmap(image);
        } else {
            // The thumb travels as the callback's data object, and the bitmap is set on the UI
            // thread through runOnUiThread.
            ImageCache.retreiveImage(mainHandler, leader.imageUrl, new ImageCache.ImageCacheListener() {
                @Override
                public void onImageRetreived(String url, final Bitmap image, Object data) {
                    final ImageView iv = (ImageView) data;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv.setImageBitmap(image);
                        }
                    });
                }
            }, thumb);
        }
        // The activity itself is the listener; the tag is what lets onClick tell a leader view
        // from other views.
        view.setTag(leader);
        view.setOnClickListener(this);
    }

    /**
     * Handles clicks sent to the activity: the stats and roster buttons by identity, and leader
     * views by a LeaderGraphStatValue.Leader tag.
     */
    @Override
    public void onClick(View view) {

        // The stats and roster buttons are compared by identity with the views stored when they
        // were last built.
        if (view.equals(buttonStats)) {

            Intent i = new Intent(TeamActivity.this, TeamStatisticsActivity.class);
            i.putExtra ("team stats activity extra team id", teamId);
            startActivity(i);


        } else if (view.equals(buttonRoster)) {

            Intent intent = new Intent(this, RedesignedSortRosterActivity.class);
            intent.putExtra(RedesignedSortRosterActivity.EXTRA_TEAM_ID, teamId);
            startActivity(intent);

        } else if ((view.getTag()!=null) && view.getTag() instanceof LeaderGraphStatValue.Leader) {

            // Opens the player with a shared-element transition on the leader's thumbnail, named
            // "playerImage", and passes the image URL along.
            LeaderGraphStatValue.Leader leader = (LeaderGraphStatValue.Leader) view.getTag();
            Intent intent = PlayerActivity.getIntent(this, leader.id);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, view.findViewById(R.id.leader_view_thumb), "playerImage");

            intent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);
            startActivity(intent, options.toBundle());
        }

        // super.onClick runs for every click, including those handled above.
        super.onClick(view);
    }

    /**
     * Reads teamData.name, so it must only be called after data has loaded.
     */
    @Override
    protected String getAdobePageDetail() {
        return teamData.name;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_team;
    }

    /**
     * No extra Adobe variables are sent; the map is always empty.
     */
    @Override
    public HashMap<String,String> getLoadedAdobeExtraVars(){
        HashMap<String, String >map = new HashMap<>();
        return map;
    }

    /**
     * Raw resource the loader can use as bundled team stats data.
     */
    @Override
    protected int getCannedLoadingId() {
        return R.raw.team_stats;
    }

    /**
     * String resource that names the loading path for team stats.
     */
    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_TEAM_STATS;
    }

    /**
     * Makes the base activity offer a refresh button for this page.
     */
    @Override
    protected boolean usesRefreshButton() {
        return true;
    }

    /**
     * The application object gets first say when it implements YinzLifecycleCallbacks. The default
     * back behaviour runs only when that callback returns false or the application does not
     * implement the interface.
     */
    @Override
    public void onBackPressed() {
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
                // A true result means the application took care of the back press, so the activity
                // is not finished here.
                if (!((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this)) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * After the base class handles the change, it is forwarded to the application callbacks when
     * the application implements them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onConfigurationChanged(newConfig);
        }
    }

    /**
     * After the base class handles the result, it is forwarded to the application callbacks with
     * this activity when the application implements them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
            ((YinzLifecycleCallbacks) getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Holds the four view ids for one stat box: its container, name, value and detail views. The
     * container id is what gets hidden when the row has no stat for that box.
     */
    private static class StatsRowViewIds {
        private final int box;
        private final int name;
        private final int value;
        private final int detail;
        public StatsRowViewIds(int box, int name, int value, int detail) {
            this.box = box;
            this.name = name;
            this.value = value;
            this.detail = detail;
        }
    }
}
