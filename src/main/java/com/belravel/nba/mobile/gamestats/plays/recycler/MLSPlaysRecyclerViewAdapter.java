/*
 * Feeds a RecyclerView with soccer plays from a SoccerPlaysData list, using one row layout for
 * time entries (type T) and another for every other play type. getItemViewType returns the play's
 * PlayType ordinal, onCreateViewHolder inflates the layout for that ordinal, and the holder looks
 * up only the views that layout contains. onBindViewHolder then fills either the time row or one
 * side (home or away) of a play row and hides the other side. The list is swapped through setData,
 * which only stores the reference, so the caller has to refresh the adapter afterwards.
 */
package com.belravel.nba.mobile.gamestats.plays.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlay;
import com.belravel.nba.mobile.gamestats.plays.data.SoccerPlaysData;

public class MLSPlaysRecyclerViewAdapter extends RecyclerView.Adapter<MLSPlaysRecyclerViewAdapter.PlaysRecyclerViewHolder> {
    /**
     * Plays to display; null until setData is called, and every callback treats null as an empty
     * list.
     */
    SoccerPlaysData data;

    @NonNull
    @Override
    public PlaysRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // viewType is the PlayType ordinal from getItemViewType, so only T rows get the time
        // layout; a goal (G), for example, gets soccer_play.
        if (viewType == SoccerPlay.PlayType.T.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.soccer_play_time, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.soccer_play, parent, false);
        }

        // The view type is passed on so the holder looks up only ids that exist in the layout just
        // inflated.
        PlaysRecyclerViewHolder viewHolder = new PlaysRecyclerViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaysRecyclerViewHolder holder, int position) {
        if (data != null) {
            SoccerPlay play = data.get(position);

            // The play type matches the view type the holder was built for, so a T play always
            // lands in a holder whose time and verticalLine are set.
            if (play.type == SoccerPlay.PlayType.T) {
                holder.time.setText(play.title);

                // The last row hides its vertical line so the timeline ends there; with 5 plays,
                // position 4 hides it. The explicit VISIBLE branch matters because a recycled
                // holder that was once last may be reused for a middle row.
                if (position == data.size() - 1) {holder.verticalLine.setVisibility(View.GONE);}
                else {holder.verticalLine.setVisibility(View.VISIBLE);}
            } else
                {
                // Play rows show the clock in the shared time view, while the title and subtitle
                // go to the home or away column chosen by isHome.
                holder.time.setText(play.time);

                if (play.isHome) {
                    holder.homeTitle.setText(play.title);
                    // Only an exactly empty subtitle collapses with GONE; any other value is set
                    // as text and shown.
                    if (!"".equals(play.subTitle)) {
                        holder.homeSubTitle.setText(play.subTitle);
                        holder.homeSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.homeSubTitle.setVisibility(View.GONE);
                    }

                    // Picks the side's icon background from the play type.
                    switch (play.type) {
                        case T:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_gamestatus);
                            break;
                        case G:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_goal);
                            break;
                        case S:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_switch);
                            break;
                        case D:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_doubleyellow);
                            break;
                        case R:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_redcard);
                            break;
                        case Y:
                            holder.homeIcon.setBackgroundResource(R.drawable.play_by_play_icon_yellowcard);
                            break;
                    }

                    // The opposite side is made INVISIBLE rather than GONE so it keeps its space
                    // and the home and away columns stay aligned.
                    holder.awayIcon.setVisibility(View.INVISIBLE);
                    holder.awayTitle.setVisibility(View.INVISIBLE);
                    holder.awaySubTitle.setVisibility(View.INVISIBLE);

                    // Re-showing these is needed because a recycled holder may have hidden them
                    // while bound to an away play.
                    holder.homeIcon.setVisibility(View.VISIBLE);
                    holder.homeTitle.setVisibility(View.VISIBLE);

                } else {
                    holder.awayTitle.setText(play.title);
                    if (!"".equals(play.subTitle)) {
                        holder.awaySubTitle.setText(play.subTitle);
                        holder.awaySubTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.awaySubTitle.setVisibility(View.GONE);
                    }

                    switch (play.type) {
                        case T:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_gamestatus);
                            break;
                        case G:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_goal);
                            break;
                        case S:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_switch);
                            break;
                        case D:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_doubleyellow);
                            break;
                        case R:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_redcard);
                            break;
                        case Y:
                            holder.awayIcon.setBackgroundResource(R.drawable.play_by_play_icon_yellowcard);
                            break;
                    }

                    // Mirrors the home branch: hide home views and re-show away views, since
                    // holders are reused across both sides.
                    holder.homeIcon.setVisibility(View.INVISIBLE);
                    holder.homeTitle.setVisibility(View.INVISIBLE);
                    holder.homeSubTitle.setVisibility(View.INVISIBLE);

                    holder.awayIcon.setVisibility(View.VISIBLE);
                    holder.awayTitle.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only replaces the reference; existing rows are not redrawn by this call.
     */
    public void setData(SoccerPlaysData data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so no bind or view-type lookup happens before data
        // arrives.
        if (data != null) {
            return data.size();
        } else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            // The ordinal links this method to the layout choice in onCreateViewHolder and the id
            // lookups in the holder constructor.
            return data.get(position).type.ordinal();
        } else
            return -1;
    }

    /**
     * View holder for a single play row or a time row
     */
    public class PlaysRecyclerViewHolder extends RecyclerView.ViewHolder {
        View playView;
        ImageView timeIcon;
        TextView time;
        View verticalLine;
        ImageView homeIcon;
        TextView homeTitle;
        TextView homeSubTitle;
        ImageView awayIcon;
        TextView awayTitle;
        TextView awaySubTitle;

        /**
         * Fields belonging to the other layout stay null, so binding may touch only the fields for
         * this holder's view type.
         */
        public PlaysRecyclerViewHolder(View v, int viewType) {
            super(v);
            playView = v;

            if (viewType == SoccerPlay.PlayType.T.ordinal()) {
                time = v.findViewById(R.id.soccer_play_time_text);
                timeIcon = v.findViewById(R.id.soccer_play_time_icon);
                verticalLine = v.findViewById(R.id.soccer_play_vertical_line);
            } else {
                awayIcon = v.findViewById(R.id.soccer_play_away_icon);
                awayTitle = v.findViewById(R.id.soccer_play_away_title);
                awaySubTitle = v.findViewById(R.id.soccer_play_away_subtitle);

                homeTitle = v.findViewById(R.id.soccer_play_home_title);
                homeSubTitle = v.findViewById(R.id.soccer_play_home_subtitle);
                homeIcon = v.findViewById(R.id.soccer_play_home_icon);

                // Both layouts feed the same time field (soccer_play_time_text in the time layout,
                // soccer_play_time here), letting the bind code set the text the same way for
                // either row.
                time = v.findViewById(R.id.soccer_play_time);
            }
        }
    }
}
