/*
 * Loads one player's feed by path and id, turns the returned Node into player data, and fills the
 * header texts, headshot and stats table. newInstance stores the id in the arguments, the loading
 * id observable reads it back, and onDataAvailable draws the result into views that are bound in
 * onCreateView and released in onDestroyView.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPStatData;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;

import java.util.concurrent.Callable;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Observable;

/**
 * A player's bio: loads the player feed for the player id and shows the player's number, names
 * and headshot, and a table of the player's stats.
 */
public class LFPPlayerBioFragment extends RxLoadingFragment<Node> {

    private static final String ARG_PLAYER_ID = "ARG_PLAYER_ID";

    CardView rootCard;
    TextView separator;
    TextView number;
    TextView shortName;
    TextView fullName;
    LinearLayout otherInfoContainer;
    ImageView headShot;
    TextView mediaListHeaderText;
    RecyclerView mediaRecyclerView;
    LinearLayout socialIconsContainer;
    TextView playerLabelName;
    TextView playerLabelNumber;
    TextView playerLabelTableName;
    LinearLayout playerLabelContainer;
    ViewGroup playerStatsTableViewGroup;
    TextView viewMoreButton;

    private Unbinder unbinder;

    /**
     * Stores the id under ARG_PLAYER_ID; a fragment made with the bare constructor has no
     * arguments, so getLoadingIdObservable would fail on getArguments().
     */
    public static Fragment newInstance(String playerId) {
        Bundle args = new Bundle();
        args.putString(ARG_PLAYER_ID, playerId);
        Fragment fragment = new LFPPlayerBioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfp_player_bio, container, false);
        // The unbinder is kept so that onDestroyView can release the view references when the view
        // goes away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<String> getLoadingPathObservable() {
        // fromCallable delays the getString lookup until the observable is subscribed, not when
        // this method is called.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return getString(R.string.LOADING_PATH_LFP_PLAYER_BIO);
            }
        });
    }

    @Override
    protected Observable<String> getLoadingIdObservable() {
        return Observable.just(getArguments().getString(ARG_PLAYER_ID));
    }

    @Override
    protected void onDataAvailable(Node data) {
        // LFPPlayerData treats a null node as empty, so a missing player gives blank texts and no
        // stat rows.
        LFPPlayerData player = new LFPPlayerData(data);
        number.setText(player.number);
        shortName.setText(player.name);
        fullName.setText(player.fullName);
        playerLabelName.setText(player.name);
        playerLabelNumber.setText(player.number);
        // An empty url leaves the headshot as the layout set it; otherwise the placeholder shows
        // while Picasso loads the image.
        if (player.imageUrl.length() > 0) {
            Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default_lfp).into(headShot);
        }
        // Clearing first stops a repeated delivery from adding a second copy of the stat rows.
        playerStatsTableViewGroup.removeAllViews();
        for (LFPStatData stat : player) {
            View row = inflate.inflate(R.layout.lfp_player_pop_up_stats_item, playerStatsTableViewGroup, false);
            ((TextView) row.findViewById(R.id.lfp_player_dialog_stat_name)).setText(stat.statName);
            ((TextView) row.findViewById(R.id.lfp_player_dialog_stat_value)).setText(stat.statValue);
            playerStatsTableViewGroup.addView(row);
        }
    }
}
