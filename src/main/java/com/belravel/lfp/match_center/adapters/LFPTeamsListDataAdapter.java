package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.lfp.data.LFPTeamData;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.lagalaxy.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One team's list of a match: each section's title row followed by its player rows. A tap on a
 * player with an id opens the player's page. The list is empty until it has a team.
 */
public class LFPTeamsListDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TITLE = 1;
    private static final int PLAYER = 2;

    private final Context context;
    /** A section's title (String) or a player (LFPPlayerData), in list order. */
    private final ArrayList<Object> rows = new ArrayList<Object>();

    /**
     * @param boxScoreData the names of the match (teams, competition, round)
     * @param isAway whether this is the away team's list
     */
    public LFPTeamsListDataAdapter(LFPTeamData team, Context context, HashMap<String, String> boxScoreData, boolean isAway) {
        this.context = context;
        updateData(team);
    }

    /** Takes the team's rows; the caller then notifies the list. */
    public void updateData(LFPTeamData team) {
        rows.clear();
        if (team != null) {
            for (LFPTeamData.Section section : team.sections) {
                rows.add(section.title);
                rows.addAll(section);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TITLE : PLAYER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TITLE ? R.layout.lfp_teams_list_section_title : R.layout.lfp_teams_list_player_row;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (getItemViewType(position) == TITLE) {
            ((TextView) view.findViewById(R.id.lfp_teams_list_section_title)).setText((String) rows.get(position));
            return;
        }
        final LFPPlayerData player = (LFPPlayerData) rows.get(position);
        ((TextView) view.findViewById(R.id.lfp_teams_list_player_number)).setText(player.number);
        ((TextView) view.findViewById(R.id.lfp_teams_list_player_name)).setText(player.name);
        ImageView image = view.findViewById(R.id.lfp_teams_list_player_icon);
        if (player.imageUrl.length() > 0) {
            Picasso.get().load(player.imageUrl).placeholder(R.drawable.playerphoto_default).into(image);
        } else {
            image.setImageResource(R.drawable.playerphoto_default);
        }
        View clickThrough = view.findViewById(R.id.lfp_teams_list_player_clickthrough);
        clickThrough.setOnClickListener(player.id.length() == 0 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LFPPlayerActivity.class);
                intent.putExtra(LFPPlayerActivity.EXTRA_PLAYER_ID, player.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
