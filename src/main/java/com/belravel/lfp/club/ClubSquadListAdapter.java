/*
 * RecyclerView adapter that flattens a SortRosterData into one list of rows. Each section's
 * heading is added as its own StatisticsPlayer row, followed by that section's players.
 * getItemViewType chooses a heading layout or a player layout from each row's isHeader flag.
 * onBindViewHolder fills the text, loads the photo with Picasso and sets a tap that opens
 * LFPPlayerActivity with the player id. The constructor starts with an empty row list, so nothing
 * shows until updateData runs and a change is notified.
 */
package com.belravel.lfp.club;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.squareup.picasso.Picasso;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.ArrayList;

public class ClubSquadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private SortRosterData squadData;
    /**
     * Flattened rows; an index here is an adapter position.
     */
    private ArrayList<StatisticsPlayer> players;

    /**
     * View type codes. onCreateViewHolder treats any type other than the heading code as a player
     * row.
     */
    private final int SECTION_HEADING_TYPE = 1 ;

    private final int PLAYER_DETAILS = 2;

    public ClubSquadListAdapter(SortRosterData squadData, Context context) {
        this.squadData = squadData;
        this.context = context;

        players = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case SECTION_HEADING_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_section_title, parent, false);
                viewHolder = new SectionHeadingViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_teams_list_player_row, parent, false);
                viewHolder = new PlayerRowViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // When squadData is null nothing is bound. Rows only exist after updateData with non-null
        // data anyway.
        if(squadData != null) {
            final StatisticsPlayer player = players.get(position);
            switch (holder.getItemViewType()) {
                case SECTION_HEADING_TYPE:
                    if(holder instanceof ClubSquadListAdapter.SectionHeadingViewHolder) {
                        ClubSquadListAdapter.SectionHeadingViewHolder headerViewHolder = (ClubSquadListAdapter.SectionHeadingViewHolder) holder;

                        headerViewHolder.sectionTitle.setText(player.heading);
                    }
                    break;
                case PLAYER_DETAILS:
                    if(holder instanceof ClubSquadListAdapter.PlayerRowViewHolder) {
                        ClubSquadListAdapter.PlayerRowViewHolder  playerRowViewHolder = (ClubSquadListAdapter.PlayerRowViewHolder) holder;

                        playerRowViewHolder.playerNumber.setText(player.number);
                        playerRowViewHolder.playerName.setText(player.name);

                        // With no image URL, any pending Picasso load for this recycled ImageView
                        // is cancelled. Otherwise an earlier player's photo could arrive and
                        // replace the default image.
                        if (player.imageUrl.length() > 0) {
                            Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default).into(playerRowViewHolder.playerImage);
                        } else {
                            Picasso.get().cancelRequest(playerRowViewHolder.playerImage);
                            playerRowViewHolder.playerImage.setImageResource(R.drawable.playerphoto_default);
                        }

                        // The listener is cleared when there is no id, because a recycled row
                        // would otherwise keep the previous player's tap target.
                        if(player.id.length()>0) {
                            playerRowViewHolder.playerClickThru.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Uses the context given to the constructor and passes the id
                                    // under the "extra player id" key.
                                    Intent intent = new Intent(context, LFPPlayerActivity.class);
                                    intent.putExtra("extra player id", player.id);
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            playerRowViewHolder.playerClickThru.setOnClickListener(null);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return players != null ? players.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        StatisticsPlayer player = players.get(position);
        if(player.isHeader) {
            return SECTION_HEADING_TYPE;
        }
        else {
            return PLAYER_DETAILS;
        }
    }

    /**
     * Rebuilds the rows from scratch. For sections A with two players and B with one, the rows are
     * headingA, p1, p2, headingB, p3, five in all. The list is cleared first so repeated calls do
     * not append. It sends no change notification, so the caller must.
     */
    public void updateData(SortRosterData data) {
        squadData = data;
        players.clear();

        if (squadData != null) {
            for (StatisticsSection section : squadData.sections) {
                // The heading row is built from the section heading and 0. getItemViewType then
                // tells it apart from player rows by isHeader.
                players.add(new StatisticsPlayer(section.heading, 0));
                for (StatisticsPlayer player : section.players) {
                    players.add(player);
                }
            }
        }
    }

    /**
     * Each view is looked up once by id when the holder is created, and reused on every bind.
     */
    class PlayerRowViewHolder extends RecyclerView.ViewHolder {
        LinearLayout playerClickThru;
        ImageView playerImage;
        TextView playerNumber;
        TextView playerName;

        PlayerRowViewHolder(@NonNull View itemView) {
            super(itemView);
            playerClickThru = itemView.findViewById(R.id.lfp_teams_list_player_clickthrough);
            playerImage = itemView.findViewById(R.id.lfp_teams_list_player_icon);
            playerNumber = itemView.findViewById(R.id.lfp_teams_list_player_number);
            playerName = itemView.findViewById(R.id.lfp_teams_list_player_name);
        }
    }

    class SectionHeadingViewHolder extends RecyclerView.ViewHolder {
        TextView sectionTitle;

        SectionHeadingViewHolder(@NonNull View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.lfp_teams_list_section_title);
        }
    }

}
