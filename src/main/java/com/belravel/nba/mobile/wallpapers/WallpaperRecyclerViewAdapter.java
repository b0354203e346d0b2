/*
 * Feeds the wallpaper list to a RecyclerView. Each row is a DownloadableViewHolder inflated from
 * wallpaper_item and given the current click listener. Binding hands it the item at that position,
 * and recycling calls cleanup to stop its image load. The list and listener are set from outside,
 * and setItems does not notify, so the caller must call a notify method afterwards.
 */
package com.belravel.nba.mobile.wallpapers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lagalaxy.R;
import com.belravel.common.android.ui.recycler.Bindable;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@code WallpaperRecyclerViewAdapter} class is the adapter for the RecyclerView
 * on the {@link WallpaperActivity}.
 */
class WallpaperRecyclerViewAdapter extends RecyclerView.Adapter<Bindable<Downloadable>> {

    public static final String TAG = "WallpaperRecyclerViewAdapter";

    private List<Downloadable> items = new ArrayList<>();

    /**
     * Typed as the activity, which implements View.OnClickListener, and passed to each new holder
     * as its click listener.
     */
    private WallpaperActivity mOnClickListener;

    @Override
    public Bindable<Downloadable> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallpaper_item, parent, false);
        return new DownloadableViewHolder(view, mOnClickListener);
    }

    @Override
    public void onBindViewHolder(Bindable<Downloadable> holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the item's id parsed as a long, e.g. "42" gives 42; a non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(items.get(position).id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Downloadable> wallpapers) {
        // Stores the caller's list itself, not a copy, so later changes to it appear after the
        // next notify.
        items = wallpapers;
    }

    @Override
    public void onViewRecycled(@NonNull Bindable<Downloadable> holder) {
        // Lets the holder stop its spinner and cancel its image load before the view is reused.
        holder.cleanup();
    }

    public void setOnClickListener(WallpaperActivity wallpaperActivity) {
        mOnClickListener = wallpaperActivity;

    }
}
