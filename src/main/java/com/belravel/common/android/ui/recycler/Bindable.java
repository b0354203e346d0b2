package com.belravel.common.android.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView holder that shows one item at a time. */
public abstract class Bindable<T> extends RecyclerView.ViewHolder {

    public Bindable(View itemView) {
        super(itemView);
    }

    /** Shows the item in the holder's views. */
    public abstract void bind(T item);

    /** Lets go of what the last item started (e.g. image loads) before the holder is reused. */
    public abstract void cleanup();
}
