/*
 * Shows an ice rink with shot and goal markers for one game and lets the user filter them by team
 * side and period. The loaded IcetrackerData is fetched with the game id from the arguments and
 * the icetracker loading path. onDataAvailable then labels the team buttons, sizes the rink
 * overlay, syncs button states and places one icon per event. Each toggle click rebuilds the team
 * and period sets from button selection and reruns restrictIcons, which hides non-matching icons
 * and rewrites the shot count and average distance line.
 */
package com.belravel.nba.mobile.gamestats.icetracker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lagalaxy.R;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.AbsoluteIconView;
import com.belravel.nba.mobile.gamestats.icetracker.data.IceTrackerEvent;
import com.belravel.nba.mobile.gamestats.icetracker.data.IcetrackerData;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;

public class IceTrackerFragment extends RxLoadingFragment<IcetrackerData> implements View.OnClickListener
{
    /**
     * Filled from the GAME_ID argument when the loading id is requested, or by
     * getAnalyticsMinorString if analytics asks first.
     */
    private String gameId;

    /**
     * Filter state read by restrictIcons; updateSelections replaces these sets wholesale from
     * button selection instead of editing them.
     */
    private Set<IceTrackerEvent.Team> selectedTeams;
    private Set<IceTrackerEvent.Period> selectedPeriods;
    private IceTrackerEvent.Type selectedType;

    /**
     * Side choice that populateState copies onto the two team buttons; toggleButtonClicked updates
     * it together with their selection.
     */
    private boolean homeSelected = true;

    private TextView buttonAwayText;
    private TextView buttonHomeText;
    private TextView buttonFirstText;
    private TextView buttonSecondText;
    private TextView buttonThirdText;
    private TextView buttonOTText;

    private TextView buttonShotsText;
    private TextView buttonPenaltiesText;
    private TextView buttonHitsText;

    private View buttonAway;
    private View buttonHome;
    private View buttonFirst;
    private View buttonSecond;
    private View buttonThird;
    private View buttonOT;

    private View buttonShots;
    private View buttonPenalties;
    private View buttonHits;

    private View rootView;
    private AbsoluteIconView rink;

    /**
     * Maps each event to its rink icon so restrictIcons can switch visibility without rebuilding
     * icons; null until the first populateIcons.
     */
    private Map<IceTrackerEvent, AbsoluteIconView.Icon> icons;

    protected IcetrackerData dataIcetracker;

    /**
     * The game id travels in the arguments under "GAME_ID", the same key the loading id and
     * analytics lookups read.
     */
    public static Fragment newInstance(String gameId)
    {
        Bundle b = new Bundle();
        b.putSerializable("GAME_ID", gameId);
        Fragment rv = new IceTrackerFragment();
        rv.setArguments(b);
        return rv;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Defaults are the team of the selected side, all four periods and shots. updateSelections later
        // replaces these sets with ones rebuilt from button state.
        selectedType = IceTrackerEvent.Type.SHOT;
        selectedTeams = new HashSet<>();
        selectedTeams.add(homeSelected ? IceTrackerEvent.Team.CLIENT : IceTrackerEvent.Team.OTHER);
        selectedPeriods = new HashSet<>();
        selectedPeriods.add(IceTrackerEvent.Period.ONE);
        selectedPeriods.add(IceTrackerEvent.Period.TWO);
        selectedPeriods.add(IceTrackerEvent.Period.THREE);
        selectedPeriods.add(IceTrackerEvent.Period.OT);

        rootView = inflater.inflate(R.layout.icetracker_activity, container, false);
        // Kept hidden until onDataAvailable has labelled the buttons and placed icons; a null data
        // result leaves it hidden.
        rootView.setVisibility(View.INVISIBLE);

        buttonAway = rootView.findViewById(R.id.icetracker_button_home);
        buttonAwayText = (TextView) buttonAway.findViewById(R.id.button_page_seg2_r_text);
        buttonAway.setOnClickListener(this);

        buttonHome = rootView.findViewById(R.id.icetracker_button_away);
        buttonHomeText = (TextView) buttonHome.findViewById(R.id.button_page_seg2_l_text);
        buttonHome.setOnClickListener(this);

        // Each period button gets a fixed label here; its selected state is first set by
        // populateState once data arrives.
        buttonFirst = rootView.findViewById(R.id.icetracker_button_first);
        buttonFirstText = (TextView) buttonFirst.findViewById(R.id.button_page_seg4_l_text);
        buttonFirstText.setText("1");
        buttonFirst.setOnClickListener(this);

        buttonSecond = rootView.findViewById(R.id.icetracker_button_second);
        buttonSecondText = (TextView) buttonSecond.findViewById(R.id.button_page_seg4_c_text);
        buttonSecondText.setText("2");
        buttonSecond.setOnClickListener(this);

        buttonThird = rootView.findViewById(R.id.icetracker_button_third);
        buttonThirdText = (TextView) buttonThird.findViewById(R.id.button_page_seg4_c_text);
        buttonThirdText.setText("3");
        buttonThird.setOnClickListener(this);

        buttonOT = rootView.findViewById(R.id.icetracker_button_ot);
        buttonOTText = (TextView) buttonOT.findViewById(R.id.button_page_seg4_r_text);
        buttonOTText.setText("OT");
        buttonOT.setOnClickListener(this);

        rink = ((AbsoluteIconView) rootView.findViewById(R.id.icetracker_rink));

        return rootView;
    }

    @Override
    protected void onDataAvailable(IcetrackerData dataIcetracker)
    {
        this.dataIcetracker = dataIcetracker;
        // The field is assigned before the null check, so a null result replaces the stored data
        // and returns before any view is touched.
        if (dataIcetracker == null) { return; }

        // Team labels prefer the upper-cased mascot and fall back to the plain team name when the
        // mascot is null.
        if (this.dataIcetracker.otherTeam.mascot != null)
        {
            buttonAwayText.setText(this.dataIcetracker.otherTeam.mascot.toUpperCase());
        }
        else
        {
            buttonAwayText.setText(this.dataIcetracker.otherTeam.name);
        }

        if (this.dataIcetracker.clientTeam.mascot != null)
        {
            buttonHomeText.setText(this.dataIcetracker.clientTeam.mascot.toUpperCase());
        }
        else
        {
            buttonHomeText.setText(this.dataIcetracker.clientTeam.name);
        }

        // Posted so it runs after layout, when the court image has measured dimensions; the rink
        // overlay then takes exactly the image's size so both cover the same area.
        rink.post(new Runnable() {
            @Override
            public void run()
            {
                ImageView iv = ((ImageView) rootView.findViewById(R.id.st_shot_court_image));
                int iw = iv.getMeasuredWidth();
                int ih = iv.getMeasuredHeight();
                rink.setLayoutParams(new RelativeLayout.LayoutParams(iw,ih));
            }
        });

        // populateState must come before populateIcons, because restrictIcons, called at the end
        // of populateIcons, reads buttonHome's selected state to choose which side's totals to
        // sum.
        populateState();

        populateIcons();

        rootView.setVisibility(View.VISIBLE);
    }

    private void populateState()
    {
        buttonAway.setSelected(!homeSelected);
        buttonHome.setSelected(homeSelected);

        buttonFirst.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.ONE));
        buttonSecond.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.TWO));
        buttonThird.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.THREE));

        // Without overtime the OT button is disabled and deselected, so the next updateSelections
        // leaves OT out of the period set; until a click, the initial set still holds OT.
        if (dataIcetracker.hasOT)
        {
            buttonOT.setEnabled(true);
            buttonOTText.setEnabled(true);
            buttonOT.setSelected(selectedPeriods.contains(IceTrackerEvent.Period.OT));
        }
        else
        {
            buttonOT.setEnabled(false);
            buttonOTText.setEnabled(false);
            buttonOT.setSelected(false);
        }
    }

    private void populateIcons()
    {
        // Old icons are cleared and the map rebuilt, so reloaded data does not leave stale
        // markers.
        rink.clearIcons();
        icons = new HashMap<IceTrackerEvent, AbsoluteIconView.Icon>();
        for (IceTrackerEvent e : dataIcetracker.events)
        {
            boolean isGoal = e.type == IceTrackerEvent.Type.GOAL;
            boolean teamHome = e.team == IceTrackerEvent.Team.CLIENT;

            // Goals get their own drawable; every other event type uses the shot marker.
            int resId = R.drawable.tracker_shot_mob;
            if (isGoal)
            {
                resId = R.drawable.tracker_goal_mob;
            }

            // The event's y is passed first and its x is doubled; the returned icon is kept for
            // later visibility changes.
            AbsoluteIconView.Icon icon = rink.addIcon(resId, e.y, e.x * 2.0f);
            icons.put(e,icon);
        }

        restrictIcons();
    }

    private void restrictIcons()
    {
        if (icons == null) { return; }
        int shotCount = 0;
        float shotDistance = 0;
        for (Map.Entry<IceTrackerEvent, AbsoluteIconView.Icon> ei: icons.entrySet())
        {
            AbsoluteIconView.Icon i = ei.getValue();
            // An icon shows only when its team and period are both selected and its type matches;
            // selecting SHOT also admits GOAL events, so goals appear among the shots.
            i.visible = (selectedTeams.contains(ei.getKey().team)) && (selectedPeriods.contains(ei.getKey().period))
                    && (selectedType == ei.getKey().type || (selectedType == IceTrackerEvent.Type.SHOT && ei.getKey().type == IceTrackerEvent.Type.GOAL));
        }

        // Totals come from the per-period fields of the side whose button is selected: the fields
        // ending in H for home, otherwise those ending in A. With home and periods one and two
        // selected, shotCount is shots1H + shots2H and shotDistance is shotDist1H + shotDist2H.
        if (buttonHome.isSelected())
        {

            if (selectedPeriods.contains(IceTrackerEvent.Period.ONE))
            {
                shotCount += dataIcetracker.shots1H;
                shotDistance += dataIcetracker.shotDist1H;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.TWO))
            {
                shotCount += dataIcetracker.shots2H;
                shotDistance += dataIcetracker.shotDist2H;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.THREE))
            {
                shotCount += dataIcetracker.shots3H;
                shotDistance += dataIcetracker.shotDist3H;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.OT))
            {
                shotCount += dataIcetracker.shotsOH;
                shotDistance += dataIcetracker.shotDistOH;
            }

        }
        else
        {
            if (selectedPeriods.contains(IceTrackerEvent.Period.ONE))
            {
                shotCount += dataIcetracker.shots1A;
                shotDistance += dataIcetracker.shotDist1A;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.TWO))
            {
                shotCount += dataIcetracker.shots2A;
                shotDistance += dataIcetracker.shotDist2A;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.THREE))
            {
                shotCount += dataIcetracker.shots3A;
                shotDistance += dataIcetracker.shotDist3A;
            }
            if (selectedPeriods.contains(IceTrackerEvent.Period.OT))
            {
                shotCount += dataIcetracker.shotsOA;
                shotDistance += dataIcetracker.shotDistOA;
            }
        }



        //Change Ice tracker text
        TextView distTV = ((TextView) rootView.findViewById(R.id.icetracker_shot_stats));
        String statsText = "";

        // With no shots the text stays empty, which also keeps the average from dividing by zero.
        if (shotCount > 0)
        {
            statsText = shotCount + " SHOTS";
            // Average distance is total distance over shot count: 350 over 10 shots gives 35.0 ft,
            // and with USE_METRIC 35 × 0.3048 = 10.668, shown as 10.7 meters.
            float avgDist = shotDistance /shotCount;
            if(Config.USE_METRIC) avgDist = avgDist * 0.3048f;//FEET TO METERS

            // A zero average leaves only the shot count in the text.
            if (avgDist > 0)
            {
                statsText += " - AVG DISTANCE " +  String.format("%.01f",avgDist);
                if(Config.USE_METRIC){
                    statsText += " meters";
                } else{
                    statsText += " ft";
                }
            }
        }
        distTV.setText(statsText);

        // Redraws the rink so the changed icon visibility appears.
        rink.postInvalidate();
    }

    @Override
    public void onClick(View v)
    {
        // Only the team and period toggles are handled; any other click is ignored.
        if (isRestrictButton(v))
        {
            toggleButtonClicked(v);
        }
    }

    private boolean isRestrictButton(View v)
    {
        return (v.equals(buttonAway) || v.equals(buttonHome) || v.equals(buttonFirst) || v.equals(buttonSecond) || v.equals(buttonThird) || v.equals(buttonOT));
    }

    private void toggleButtonClicked(View v)
    {
        // Clicking the already selected home button changes nothing, while the away branch runs on
        // every away click; either way exactly one team button ends up selected.
        if (v.equals(buttonHome) && !buttonHome.isSelected())
        {
            homeSelected = true;
            buttonHome.setSelected(true);
            buttonAway.setSelected(false);
        }
        else if (v.equals(buttonAway))
        {
            homeSelected = false;
            buttonHome.setSelected(false);
            buttonAway.setSelected(true);
        }
        else if (v.equals(buttonFirst) || v.equals(buttonSecond) || v.equals(buttonThird) || v.equals(buttonOT))
        {
            // Period buttons toggle independently, so any subset can be chosen; with none selected
            // no icon is visible and the stats text is empty.
            v.setSelected(!v.isSelected());
        }

        updateSelections();
    }

    private void updateSelections()
    {
        // Both sets are rebuilt from button state, so after a click they match what the buttons
        // show.
        selectedTeams = new HashSet<>();
        if (buttonAway.isSelected())
        {
            selectedTeams.add(IceTrackerEvent.Team.OTHER);
        }
        if (buttonHome.isSelected())
        {
            selectedTeams.add(IceTrackerEvent.Team.CLIENT);
        }

        selectedPeriods = new HashSet<>();
        if (buttonFirst.isSelected())
        {
            selectedPeriods.add(IceTrackerEvent.Period.ONE);
        }
        if (buttonSecond.isSelected())
        {
            selectedPeriods.add(IceTrackerEvent.Period.TWO);
        }
        if (buttonThird.isSelected())
        {
            selectedPeriods.add(IceTrackerEvent.Period.THREE);
        }
        if (buttonOT.isSelected())
        {
            selectedPeriods.add(IceTrackerEvent.Period.OT);
        }

        restrictIcons();
    }

    @Override
    protected Class<IcetrackerData> getClazz() {
        return IcetrackerData.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // The path string is resolved only when the observable is subscribed.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.LOADING_PATH_GAMETRACKER_ICETRACKER);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Reading the id here also caches it in gameId for the analytics lookup.
                Bundle extras = IceTrackerFragment.this.getArguments();
                IceTrackerFragment.this.gameId = extras.getString("GAME_ID");
                return IceTrackerFragment.this.gameId;
            }
        });
    }

    @Override
    public String getAnalyticsMinorString() {
        // Analytics may ask before loading has set the id, so it falls back to the arguments;
        // without arguments it returns null.
        if (TextUtils.isEmpty(gameId)) {
            Bundle extras = getArguments();
            if (extras != null) {
                gameId = extras.getString("GAME_ID");
            }
        }
        return gameId;
    }

    @Override
    public int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_gt_ice;
    }
}
