/*
 * Renders a football match line-up screen from a loaded XML Node. onDataAvailable wraps the node
 * in LFPFormationData, copies its formations, substitute lists and teams into fields, and then
 * draws three things into views bound once in onCreateView: the two starting formations, the
 * substitute lists and the coach rows. Player and coach views get click handlers that either open
 * a popup card or start LFPPlayerActivity with the player id. The loading overrides take the
 * loading path from a string resource and the game id from the fragment arguments, and store that
 * id in gameLoadingId for analytics. mContext, set in onAttach, is used for all inflating, intents
 * and resource colours.
 */
package com.belravel.lfp.match_center.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.ImageTransforms;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.lfp.data.LFPFormationRow;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.data.LFPTeamFormation;
import com.belravel.lfp.data.LFPTeamSubstitutesList;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Loads a Node and turns it into line-up views; the generic parameter matches the Node.class
 * returned by getClazz and the Node passed to onDataAvailable.
 */
public class LFPLineUpFragment extends RxLoadingFragment<Node>{

    /**
     * Argument key for the game id; newInstance stores it and getLoadingIdObservable reads it
     * back.
     */
    private static final String ARG_ID = "ARG_GAME_ID";
    /**
     * Argument key for the BoxScoreData that onCreate reads back and onDataAvailable passes to the
     * host title bar.
     */
    private static final String BOX_SCORE_DATA = "BOX_SCORE_DATA";
    public final String LINEUP_TAG = "LFPLineUp";
    /**
     * Set in onAttach and used to get inflaters, build intents and resolve colours, so drawing and
     * click handlers depend on the fragment having been attached.
     */
    Context mContext;
    LinearLayout homeSubsContainer;
    LinearLayout awaySubsContainer;
    /**
     * The parsed line-up data; the popup click handler reads playerClickThru and playerStatsTitle
     * from this field when a player is tapped, not when the view is built.
     */
    LFPFormationData data;
    LinearLayout vertical_away_layout;
    LinearLayout vertical_home_layout;
    ImageView homeTeamIcon;
    ImageView awayTeamIcon;
    LinearLayout homeTeamCoachLayout;
    LinearLayout awayTeamCoachLayout;
    BoxScoreData boxScoreData;

    /**
     * Empty until the loading id observable runs; after that it holds the game id reported by
     * getAnalyticsMinorString and by the player card analytics call.
     */
    String gameLoadingId = "";
    /**
     * These six fields are copied from data in onDataAvailable before any drawing, because the
     * setUp methods read homeTeam and awayTeam from here to colour player popups.
     */
    LFPTeamFormation homeFormation;
    LFPTeamFormation awayFormation;
    LFPTeamSubstitutesList homeSubs;
    LFPTeamSubstitutesList awaySubs;
    LFPTeamData homeTeam;
    LFPTeamData awayTeam;
    LinearLayout coachesContainer;

    TextView subsHeaderText;
    TextView coachSectionHeader;

    LinearLayout homeBanner;
    LinearLayout awayBanner;


    TextView homeTeamFormationName;
    TextView awayTeamFormationName;

    TextView homeTeamName;
    TextView awayTeamName;

    TextView homeFormationBar;
    TextView awayFormationBar;

    /**
     * Shown with data.unavailable_text when the home formation is null or empty, and hidden
     * otherwise.
     */
    @SuppressWarnings("ConstantConditions")
    TextView homeLineupUnavailable;
    /**
     * Plays the same role for the away side that homeLineupUnavailable plays for the home side.
     */
    @SuppressWarnings("ConstantConditions")
    TextView awayLineupUnavailable;

    /**
     * The game id and box score travel in the argument Bundle so they are restored with the
     * fragment; the id is read back later with getString.
     */
    public static Fragment newInstance(String gameId, BoxScoreData boxScoreData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ID, gameId);
        args.putSerializable(BOX_SCORE_DATA, boxScoreData);
        Fragment fragment = new LFPLineUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // boxScoreData may end up null here, and onDataAvailable checks for null before it
        // refreshes the title bar.
        boxScoreData = (BoxScoreData) getArguments().get(BOX_SCORE_DATA);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, as a Fragment view must be; every view field
        // below is bound here, and the draw methods called from onDataAvailable assume they are
        // already set.
        View v = inflater.inflate(R.layout.fragment_lfp_lineup, container, false);
        vertical_home_layout = v.findViewById(R.id.vertical_home_lineup);
        vertical_away_layout = v.findViewById(R.id.vertical_away_lineup);
        homeSubsContainer = v.findViewById(R.id.lfp_team_home_subs_container);
        awaySubsContainer = v.findViewById(R.id.lfp_team_away_subs_container);
        subsHeaderText = v.findViewById(R.id.lfp_subs_header);
        homeTeamIcon = v.findViewById(R.id.lfp_home_team_icon);
        awayTeamIcon = v.findViewById(R.id.lfp_away_team_icon);
        homeTeamCoachLayout = v.findViewById(R.id.lfp_team_coach_home);
        awayTeamCoachLayout = v.findViewById(R.id.lfp_team_coach_away);
        coachSectionHeader = v.findViewById(R.id.lfp_lineup_coach_section_header);
        coachesContainer = v.findViewById(R.id.lfp_team_coaches_container);
        homeBanner = v.findViewById(R.id.lfp_lineup_home_team_banner);
        awayBanner = v.findViewById(R.id.lfp_lineup_away_team_banner);
        homeTeamFormationName = v.findViewById(R.id.lfp_home_lineup_formation_name);
        awayTeamFormationName = v.findViewById(R.id.lfp_away_lineup_formation_name);
        homeTeamName = v.findViewById(R.id.lfp_home_team_name);
        awayTeamName = v.findViewById(R.id.lfp_away_team_name);
        homeFormationBar = v.findViewById(R.id.lfp_home_lineup_bar);
        awayFormationBar = v.findViewById(R.id.lfp_away_lineup_bar);
        homeLineupUnavailable = v.findViewById(R.id.home_lineup_unavailable);
        awayLineupUnavailable = v.findViewById(R.id.away_lineup_unavailable);
        return v;
    }

    @Override
    protected void onDataAvailable(@NonNull Node rootNode) {
        // The fields are filled before the draw calls because setUpHomeSubs, setUpAwaySubs and the
        // formation builders read homeTeam, awayTeam, homeSubs and the other fields directly
        // rather than through their parameter.
        this.data = new LFPFormationData(rootNode);
        homeFormation = data.homeFormation;
        awayFormation = data.awayFormation;
        awaySubs = data.awaySubstitutesList;
        homeSubs = data.homeSubstitutesList;
        homeTeam = data.homeTeam;
        awayTeam = data.awayTeam;
        drawVerticalFormation(data);
        drawSubstitutesList(data);
        addCoaches(data);
        // The title bar is refreshed only when the host activity is a GameStatsTabActivity and a
        // box score was passed in; in any other host the line-up is drawn without touching the
        // title.
        if (getLifecycleActivity() != null
                && (getLifecycleActivity() instanceof GameStatsTabActivity)
                && boxScoreData!= null) {
            ((GameStatsTabActivity) getLifecycleActivity()).refreshTitleBar(boxScoreData);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the drawing and click code, which inflates and starts activities through this
        // context rather than through getActivity().
        mContext = context;
    }



    /**
     * Puts the substitutes header text, the two team logos and both substitute lists on screen,
     * drawing each list only when it holds at least one player.
     */
    private void drawSubstitutesList(LFPFormationData data) {
        // An empty header string leaves whatever text the layout already shows.
        if (data.subs_header.length() > 0) {
            subsHeaderText.setText(data.subs_header);
        }
        // Each logo loads the LIGHT background variant for that team's logoId and shows the
        // default team logo until loading ends; a null team keeps the layout's image.
        if (data.awayTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT)).placeholder(R.drawable.icon_teamlogo_default).into(awayTeamIcon);
        }
        if (data.homeTeam != null) {
            Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT)).placeholder(R.drawable.icon_teamlogo_default).into(homeTeamIcon);
        }
        // The method reads the homeSubs and awaySubs fields instead of its parameter; they are the
        // same lists because onDataAvailable copied them from this data just before.
        if (homeSubs != null && homeSubs.size() > 0) {
            setUpHomeSubs(homeSubs);
        }

        if (awaySubs != null && awaySubs.size() > 0) {
            setUpAwaySubs(awaySubs);
        }
    }

    /**
     * Fills and shows each coach row whose coach has a non-empty name, and makes the row open the
     * coach's profile when the coach also has an id.
     */
    private void addCoaches(final LFPFormationData data) {

        // The section header appears only when the title is non-empty and at least one coach has a
        // name. For example, a title with only the away coach named shows the header and the away
        // row, and the home row keeps its layout visibility.
        if (data.coachTitle.length() > 0
                && ((data.homeCoach != null && !TextUtils.isEmpty(data.homeCoach.name))
                || (data.awayCoach != null && !TextUtils.isEmpty(data.awayCoach.name)))) {
           coachSectionHeader.setText(data.coachTitle);
           coachSectionHeader.setVisibility(View.VISIBLE);
        }
        if (data.homeCoach != null && !TextUtils.isEmpty(data.homeCoach.name)) {
            ImageView coachIcon = homeTeamCoachLayout.findViewById(R.id.lfp_coach_icon);
            TextView coachName = homeTeamCoachLayout.findViewById(R.id.lfp_coach_name);
            setUpNormalFonts(coachName);
            coachName.setText(data.homeCoach.name);
            // Coaches use the square headshot; the false flag skips the circle crop that formation
            // players get.
            setplayerHeadShot(data.homeCoach,coachIcon,false);
            // A coach with a name but an empty id still gets a visible row, but with no click
            // listener, so tapping it does nothing.
            if (data.homeCoach.id.length() > 0) {
                homeTeamCoachLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                        // LFPPlayerActivity receives the coach id under the same "extra player id"
                        // key used for players.
                        intent.putExtra("extra player id",data.homeCoach.id );
                        mContext.startActivity(intent);
                    }
                });
            }
            homeTeamCoachLayout.setVisibility(View.VISIBLE);
        }

        if (data.awayCoach != null && !TextUtils.isEmpty(data.awayCoach.name)) {
            ImageView coachIcon = awayTeamCoachLayout.findViewById(R.id.lfp_coach_icon);
            TextView coachName = awayTeamCoachLayout.findViewById(R.id.lfp_coach_name);
            setUpNormalFonts(coachName);
            coachName.setText(data.awayCoach.name);
            setplayerHeadShot(data.awayCoach, coachIcon, false);
            if (data.awayCoach.id.length() > 0) {
                awayTeamCoachLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                        intent.putExtra("extra player id",data.awayCoach.id );
                        mContext.startActivity(intent);
                    }
                });
            }
            awayTeamCoachLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets team names and banner colours, then draws each side's formation or its unavailable
     * message, and finally applies the team_primary and team_secondary colours when
     * Config.isWolvesApp() is true.
     */
    private void drawVerticalFormation(LFPFormationData data) {

        // Names and colours are read through this.data, which is the same object as the parameter
        // when called from onDataAvailable; homeTeam and awayTeam are assumed non-null here.
        homeTeamName.setText(this.data.homeTeam.fullName);
        awayTeamName.setText(this.data.awayTeam.fullName);
        // The banner colour comes from LogoFactory for the team id and can be replaced further
        // down.
        homeBanner.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(this.data.homeTeam.id));
        awayBanner.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(this.data.awayTeam.id));


        // A null or empty formation shows data.unavailable_text in place of the pitch; otherwise
        // the message is hidden and the rows are built.
        if (homeFormation != null && homeFormation.size() > 0) {
            homeLineupUnavailable.setVisibility(View.GONE);
            setUpVerticalHomeFormationView(homeFormation);
        } else {
            homeLineupUnavailable.setVisibility(View.VISIBLE);
            homeLineupUnavailable.setText(data.unavailable_text);
        }


        if (awayFormation != null && awayFormation.size() > 0) {
            awayLineupUnavailable.setVisibility(View.GONE);
            setUpVerticalAwayFormationView(awayFormation);
        } else {
            awayLineupUnavailable.setVisibility(View.VISIBLE);
            awayLineupUnavailable.setText(data.unavailable_text);
        }





    // Runs after the LogoFactory colours, so it replaces them. The side given by data.isClientHome
    // gets the team_secondary background with secondary_text, and the other side gets team_primary
    // with primary_text. For example, if isClientHome is false, the away banner uses
    // team_secondary.
    if (Config.isWolvesApp()) {
        if (data.isClientHome) {
            homeBanner.setBackgroundColor( ContextCompat.getColor(mContext, R.color.team_secondary));
            homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            homeTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            homeFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            awayBanner.setBackgroundColor( ContextCompat.getColor(mContext, R.color.team_primary));
            awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
            awayTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
            awayFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
        } else {
            awayBanner.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
            awayTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            awayTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            awayFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text));
            homeBanner.setBackgroundColor( ContextCompat.getColor(mContext, R.color.team_primary));
            homeTeamName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
            homeTeamFormationName.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
            homeFormationBar.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text));
        }
    }
}

    /**
     * Builds one row per away substitute and shows number, name, a photo, a subbed-on marker and
     * any goal, assist or card icons; tapping the row opens the player popup coloured for
     * awayTeam.
     */
    private void setUpAwaySubs(LFPTeamSubstitutesList awaySubs) {
        // The container is cleared first so a repeated data load replaces the rows instead of
        // adding duplicates.
        awaySubsContainer.removeAllViews();
        for (final LFPPlayerData data : awaySubs) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false so the row can be configured before addView puts it
            // into the container.
            LinearLayout player = (LinearLayout) inflater.inflate(R.layout.lfp_away_sub_player, awaySubsContainer, false);
            LinearLayout statImages = player.findViewById(R.id.lfp_away_sub_icons_container);
            ImageView playerImage = player.findViewById(R.id.lfp_away_sub_headshot);
            TextView playerNumber = player.findViewById(R.id.lfp_away_sub_number);
            TextView playerName = player.findViewById(R.id.lfp_away_sub_name);
            ImageView subonorOff = player.findViewById(R.id.lfp_away_sub_subbedin_icon);
            // Icons are added only when one of the four counts is positive; statImages comes from
            // a fresh inflation, so it never keeps icons from an earlier load.
            if (data.yellowCards > 0 || data.redCards > 0 || data.goals > 0 || data.assists > 0) {
                addStatDrawablestoSubstitute(data,statImages);
            }
            // Only subbedOn is handled; a player who did not come on keeps whatever image the row
            // layout defines.
            if (data.subbedOn) {
                subonorOff.setImageResource(R.drawable.icon_subbed_on);
            }
            // An empty imageUrl loads the bundled default photo; neither case uses the circle
            // crop.
            if (data.imageUrl.length() > 0) {
                Picasso.get().load(data.imageUrl).into(playerImage);
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp).into(playerImage);
            }
            playerNumber.setText(data.number);
            playerName.setText(data.name);
            setUpNormalFonts(playerName);
            setPopupScreenForPlayer(player, data, awayTeam);
            awaySubsContainer.addView(player);

        }

    }

    /**
     * Mirrors setUpAwaySubs with the home row layout and ids and homeTeam colours; here fonts are
     * applied after the click handler, and that order has no effect.
     */
    private void setUpHomeSubs (LFPTeamSubstitutesList homeSubs) {
        homeSubsContainer.removeAllViews();
        for (final LFPPlayerData data : homeSubs) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout player = (LinearLayout) inflater.inflate(R.layout.lfp_home_sub_player, homeSubsContainer, false);
            LinearLayout statImages = player.findViewById(R.id.lfp_home_sub_icons_container);
            ImageView playerImage = player.findViewById(R.id.lfp_home_sub_headshot);
            TextView playerNumber = player.findViewById(R.id.lfp_home_sub_number);
            TextView playerName = player.findViewById(R.id.lfp_home_sub_name);
            ImageView subonorOff = player.findViewById(R.id.lfp_home_sub_subbedin_icon);
            if (data.yellowCards > 0 || data.redCards > 0 || data.goals > 0 || data.assists > 0) {
                addStatDrawablestoSubstitute(data,statImages);
            }
            if (data.subbedOn) {
                subonorOff.setImageResource(R.drawable.icon_subbed_on);
            }
            if (data.imageUrl.length() > 0) {
                Picasso.get().load(data.imageUrl).into(playerImage);
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp).into(playerImage);
            }
            playerNumber.setText(data.number);
            playerName.setText(data.name);
            setPopupScreenForPlayer(player,data, homeTeam);
            setUpNormalFonts(playerName);
            homeSubsContainer.addView(player);
        }

    }

    /**
     * Looks up the regular match-center typeface by the font name stored in a string resource and
     * applies it to the view.
     */
    private void setUpNormalFonts(View view) {
        FontService.applyTypeface(getContext(), getString(R.string.match_center_font_regular), view, Typeface.NORMAL);
    }

    /**
     * Appends icons in a fixed order: goal, assist, yellow card, then either a second-yellow or a
     * red card. The container becomes visible only when an icon is actually added.
     */
    private void addStatDrawablestoSubstitute(LFPPlayerData data, LinearLayout playerDrawablesContainer) {
        // One goal icon is shown however many goals there are, so goals = 3 adds a single icon;
        // assists work the same way.
        if (data.goals > 0) {
            playerDrawablesContainer.setVisibility(View.VISIBLE);
            ImageView goalIconImageView = new ImageView(mContext);
            goalIconImageView.setImageResource(R.drawable.icon_goal);
            playerDrawablesContainer.addView(goalIconImageView);

        }
        if (data.assists > 0) {
            playerDrawablesContainer.setVisibility(View.VISIBLE);
            ImageView assistsIconImageView = new ImageView(mContext);
            assistsIconImageView.setImageResource(R.drawable.icon_assists);
            playerDrawablesContainer.addView(assistsIconImageView);
        }
        // Only exactly one yellow card adds the yellow icon; a count of 2 is drawn with the
        // second-yellow icon instead.
        if (data.yellowCards == 1) {
            playerDrawablesContainer.setVisibility(View.VISIBLE);
            ImageView yellowCardIconImageView = new ImageView(mContext);
            yellowCardIconImageView.setImageResource(R.drawable.icon_yellowcard);
            playerDrawablesContainer.addView(yellowCardIconImageView);
        }
        // Because of the else-if, two yellow cards show the second-yellow icon and no red icon
        // even when redCards > 0. With yellowCards = 1 and redCards = 1 both the yellow and the
        // red icon are shown, in that order.
        if (data.yellowCards == 2) {
            playerDrawablesContainer.setVisibility(View.VISIBLE);
            ImageView secondYellowCardIconImageView = new ImageView(mContext);
            secondYellowCardIconImageView.setImageResource(R.drawable.icon_secondyellow);
            playerDrawablesContainer.addView(secondYellowCardIconImageView);
        } else if (data.redCards > 0) {
            playerDrawablesContainer.setVisibility(View.VISIBLE);
            ImageView redCardIconImageView = new ImageView(mContext);
            redCardIconImageView.setImageResource(R.drawable.icon_redcard);
            playerDrawablesContainer.addView(redCardIconImageView);
        }
    }

    /**
     * Draws the home starters row by row in formation order, adding one row view per
     * LFPFormationRow and, inside it, one player view per player in list order.
     */
    private void setUpVerticalHomeFormationView(LFPTeamFormation formation) {
        homeTeamFormationName.setText(formation.formationName);
        // Cleared before rebuilding so a repeated load does not stack a second formation under the
        // first.
        vertical_home_layout.removeAllViews();
        for (LFPFormationRow row : formation ) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout vertical_row = (LinearLayout) inflater.inflate(R.layout.lfp_vertical_formation_row, vertical_home_layout, false);
            for (LFPPlayerData data : row) {
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout player_layout = (RelativeLayout) inflater.inflate(R.layout.lfp_vertical_player_in_formation, vertical_row, false);
                ImageView cardIndicators = player_layout.findViewById(R.id.lfp_player_card_indicator);
                ImageView subTagIndicator = player_layout.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalImage = player_layout.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistImage = player_layout.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout goalAssistContainer = player_layout.findViewById(R.id.lfp_vertical_player_bottom_container);
                FrameLayout clickableArea = player_layout.findViewById(R.id.lfp_player_thumb_container);
                TextView playerNumber = player_layout.findViewById(R.id.playerNumberLFP);
                playerNumber.setText(data.name);
                ImageView playerThumb = player_layout.findViewById(R.id.playerThumbLFP);
                // Goal and assist indicators are set only when one count is positive; with both at
                // zero they keep the visibility defined in the player layout.
                if (data.goals > 0 || data.assists > 0) {
                    addGoalAssistDrawables(data, goalAssistContainer, goalImage, assistImage);

                }

                // Card and substitution indicators are always set, so each one gets an explicit
                // VISIBLE or INVISIBLE state.
                addYellowRedCardDrawables(data, cardIndicators);
                addSubonOffDrawable(data, subTagIndicator);
                // Formation players get the circle-cropped headshot.
                setplayerHeadShot(data, playerThumb, true);
                // Only the thumbnail container is clickable, so taps elsewhere on the player view
                // do not open the popup.
                setPopupScreenForPlayer(clickableArea, data, homeTeam);

                vertical_row.addView(player_layout);
            }
            vertical_home_layout.addView(vertical_row);

        }

    }

    /**
     * Attaches a listener that builds a new player card dialog on every tap. The card shows the
     * headshot, name, number, profile and stats labels, and it is coloured from teamData's primary
     * colour, or from the team colours when Config.isWolvesApp() is true.
     */
    private void setPopupScreenForPlayer(View clickableArea, final LFPPlayerData data, final LFPTeamData teamData) {
        clickableArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                // The FrameLayout serves as the dialog's content view, and the popup layout is
                // inflated into it further down.
                FrameLayout.LayoutParams frameLayoutParam = new  FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                frameLayout.setLayoutParams(frameLayoutParam);

                AlertDialog.Builder dialog = new AlertDialog.Builder(frameLayout.getContext()).setView(frameLayout);
                final AlertDialog alertDialog = dialog.create();
                // Tapping outside the card dismisses it.
                alertDialog.setCanceledOnTouchOutside(true);
                // Because a root is given and attachToRoot defaults to true, inflate adds the
                // popup to frameLayout and returns frameLayout itself, so view1's click listener
                // covers the whole card.
                View view1 = alertDialog.getLayoutInflater().inflate(R.layout.lfp_match_center_player_pop_up, frameLayout);

                ImageView playerThumb = view1.findViewById(R.id.lfp_player_dialog_thumb);
                TextView playerName = view1.findViewById(R.id.lfp_player_dialog_name);
                TextView playerNumber = view1.findViewById(R.id.lfp_player_dialog_number);
                TextView profileText = view1.findViewById(R.id.lfp_player_dialog_profile_page_text);
                TextView statsText = view1.findViewById(R.id.lfp_player_dialog_stats_text);

                LinearLayout statsContainer = view1.findViewById(R.id.lfp_player_dialog_stat_container);
                LinearLayout profileContainer = view1.findViewById(R.id.lfp_player_dialog_bio_container);
                LinearLayout profileContainerClickArea = view1.findViewById(R.id.lfp_player_dialog_profile_clicklayout);
                // The popup headshot is circle-cropped only when Config.isWolvesApp() is true.
                setplayerHeadShot(data, playerThumb, Config.isWolvesApp());
                playerName.setText(data.name);
                playerNumber.setText(data.number);
                playerName.setTextColor(Color.WHITE);
                playerNumber.setTextColor(Color.WHITE);
                // The labels are read from the fragment's data field at click time, so a reload
                // between binding and tapping shows the newer text.
                profileText.setText(LFPLineUpFragment.this.data.playerClickThru);
                statsText.setText(LFPLineUpFragment.this.data.playerStatsTitle);
                // All three backgrounds get the team's primary colour first; the isWolvesApp block
                // below replaces them with white and team_secondary and recolours the name and
                // number.
                profileContainer.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(teamData.id));
                profileText.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(teamData.id));
                profileContainerClickArea.setBackgroundColor(LogoFactory.primaryColorIntForLogoId(teamData.id));
                if (com.belravel.nba.mobile.util.config.Config.isWolvesApp()) {
                    profileContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    profileText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    profileContainerClickArea.setBackgroundColor(ContextCompat.getColor(mContext, R.color.team_secondary));
                    playerName.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
                    playerNumber.setTextColor(ContextCompat.getColor(mContext, R.color.team_primary));
                }
                // The card opens the profile only when the player has a non-empty id; otherwise it
                // is display-only.
                if (data.id.length() > 0) {
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, LFPPlayerActivity.class);
                            intent.putExtra("extra player id", data.id);
                            mContext.startActivity(intent);
                        }
                    });
                }

                for (LFPStatData data : data) {
                    LinearLayout statLayout = (LinearLayout) inflate.inflate(R.layout.lfp_player_pop_up_stats_item, statsContainer, false);
                    TextView statNameTextView = statLayout.findViewById(R.id.lfp_player_dialog_stat_name);
                    TextView statValueTextView = statLayout.findViewById(R.id.lfp_player_dialog_stat_value);
                    statNameTextView.setText(data.statName);
                    statValueTextView.setText(data.statValue);
                    statsContainer.addView(statLayout);

                }
                // Logged each time a card is opened, with the game id from gameLoadingId and this
                // player's id.
                AnalyticsManager.registerPlayerCardView(
                        getString(R.string.analytics_res_major_stats),
                        gameLoadingId,data.id);

                // The dialog is shown only after all content, listeners and analytics are in
                // place.
                alertDialog.show();

            }
        });
    }

    /**
     * Starters who were subbed off show the subbed-off icon; all others use INVISIBLE, not GONE,
     * so the indicator keeps its space and every player view stays the same size.
     */
    private void addSubonOffDrawable(LFPPlayerData data, ImageView subTagIndicator) {
        if (data.subbedOff) {
            subTagIndicator.setVisibility(View.VISIBLE);
            subTagIndicator.setImageResource(R.drawable.icon_subbed_off);
        } else {subTagIndicator.setVisibility(View.INVISIBLE);}
    }

    /**
     * Shows each of the goal and assist indicators only when its count is positive, and uses
     * INVISIBLE so the bottom row keeps its layout.
     */
    private void addGoalAssistDrawables(LFPPlayerData data, LinearLayout container, ImageView goalImageView, ImageView assistImageView) {

        if (data.goals > 0 ) {
            goalImageView.setVisibility(View.VISIBLE);
        } else goalImageView.setVisibility(View.INVISIBLE);
        if (data.assists > 0) {
            assistImageView.setVisibility(View.VISIBLE);
        } else assistImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * One indicator shows at most one card, chosen in two passes: the yellow count picks yellow,
     * second-yellow or hidden, and then exactly one red card with fewer than two yellows overrides
     * it with the red icon.
     */
    private void addYellowRedCardDrawables(LFPPlayerData data, ImageView improvedVerticalPlayerCardIndicator) {
        switch (data.yellowCards) {
            case 1:
                improvedVerticalPlayerCardIndicator.setVisibility(View.VISIBLE);
                improvedVerticalPlayerCardIndicator.setImageResource(R.drawable.icon_yellowcard);
                break;
            case 2:
                improvedVerticalPlayerCardIndicator.setVisibility(View.VISIBLE);
                improvedVerticalPlayerCardIndicator.setImageResource(R.drawable.icon_secondyellow);
                break;
            default:
                improvedVerticalPlayerCardIndicator.setVisibility(View.INVISIBLE);
        }
        // Worked cases: yellow 1 and red 1 shows red; yellow 2 and red 1 keeps second-yellow;
        // yellow 0 and red 2 stays hidden because only redCards == 1 is matched.
        if (data.redCards == 1 && data.yellowCards < 2) {
            improvedVerticalPlayerCardIndicator.setVisibility(View.VISIBLE);
            improvedVerticalPlayerCardIndicator.setImageResource(R.drawable.icon_redcard);
        }
    }

    /**
     * Builds the away starters with the same per-player steps as the home builder, but both loops
     * run backwards by index.
     */
    private void setUpVerticalAwayFormationView(LFPTeamFormation formation) {
        awayTeamFormationName.setText(formation.formationName);
        vertical_away_layout.removeAllViews();
        // The away side is drawn mirrored: rows and players in reverse order
        for (int i = formation.size()-1; i >= 0; i-- ) {
            LFPFormationRow row = formation.get(i);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout vertical_row = (LinearLayout) inflater.inflate(R.layout.lfp_vertical_formation_row, vertical_away_layout, false);
            for (int j = row.size() -1; j >= 0; j--) {
                final LFPPlayerData data = row.get(j);
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout player_layout = (RelativeLayout) inflater.inflate(R.layout.lfp_vertical_player_in_formation, vertical_row, false);
                ImageView cardIndicators = player_layout.findViewById(R.id.lfp_player_card_indicator);
                ImageView subTagIndicator = player_layout.findViewById(R.id.lfp_player_sub_indicator);
                ImageView goalImage = player_layout.findViewById(R.id.lfp_player_goal_indicator);
                ImageView assistImage = player_layout.findViewById(R.id.lfp_player_assist_indicator);
                LinearLayout goalAssistContainer = player_layout.findViewById(R.id.lfp_vertical_player_bottom_container);
                FrameLayout clickableArea = player_layout.findViewById(R.id.lfp_player_thumb_container);
                TextView playerNumber = player_layout.findViewById(R.id.playerNumberLFP);
                playerNumber.setText(data.name);
                ImageView playerThumb = player_layout.findViewById(R.id.playerThumbLFP);
                if (data.goals > 0 || data.assists > 0) {
                    addGoalAssistDrawables(data, goalAssistContainer, goalImage, assistImage);
                }
                addYellowRedCardDrawables(data, cardIndicators);
                addSubonOffDrawable(data, subTagIndicator);
                setplayerHeadShot(data, playerThumb,true);
                // Away players' popups are coloured from awayTeam.
                setPopupScreenForPlayer(clickableArea, data, awayTeam);
                vertical_row.addView(player_layout);
            }
            vertical_away_layout.addView(vertical_row);
        }
    }

    /**
     * Loads a player's or coach's photo into the ImageView, using the default photo when imageUrl
     * is empty and as the placeholder while loading.
     */
    private void setplayerHeadShot(LFPPlayerData data, ImageView playerThumb, boolean shouldAddCircleTransform) {
        // When a circle crop is requested it is applied to the default photo too, so a player with
        // no image still gets a round thumbnail like the others.
        if (shouldAddCircleTransform) {
            if (data.imageUrl.length() > 0) {
                Picasso.get().load(data.imageUrl)
                        .transform(new ImageTransforms.CircleTransform())
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(playerThumb);
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp)
                        .transform(new ImageTransforms.CircleTransform())
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(playerThumb);
            }
        } else {
            if (data.imageUrl.length() > 0) {
                Picasso.get().load(data.imageUrl)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(playerThumb);
            } else {
                Picasso.get().load(R.drawable.playerphoto_default_lfp)
                        .placeholder(R.drawable.playerphoto_default_lfp)
                        .into(playerThumb);

            }
        }
    }

    /**
     * Node is the type of data this fragment asks to load, matching the Node that onDataAvailable
     * receives.
     */
    @Override
    protected Class getClazz() {
        return Node.class;
    }

    /**
     * fromCallable delays getString until subscription, so the resource is read only when loading
     * starts rather than when the observable is built.
     */
    @Override
    protected Observable<String> getLoadingPathObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_LALIGA_LINEUP_FORMATION);
            }
        });
    }

    /**
     * Reading the argument at subscription time also fills gameLoadingId as a side effect, and
     * both the analytics string and the popup analytics call depend on it.
     */
    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Bundle arguments = getArguments();

                gameLoadingId =  arguments.getString(ARG_ID);
                return gameLoadingId;
            }
        });
    }

    /**
     * Returns the empty string if called before the loading id observable has run.
     */
    @Override
    public String getAnalyticsMinorString() {
        return gameLoadingId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_lineup;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_lineup;
    }

    /**
     * Returns true; because the subs and formation builders clear their containers first, a later
     * data delivery redraws those lists instead of appending to them.
     */
    @Override
    public boolean shouldAutoUpdate() {
        return true;
    }
}
