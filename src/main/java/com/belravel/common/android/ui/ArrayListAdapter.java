package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of rows. Subclasses build each row's view in
 * {@link #getView(View, Object, int)} and may give per-row view types and enabled states.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflate;
    protected final ViewFormatter format = new ViewFormatter();
    protected List<T> items;

    public ArrayListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public ArrayListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.items = items;
    }

    /** Replaces the rows and redraws the list. */
    public void setItems(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /** The row at the position, or null when there is none. */
    public T itemAtIndex(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Builds the row's view, reusing {@code convertView} when it is not null. */
    protected abstract View getView(View convertView, T item, int position);

    public int getItemViewType(T item) {
        return 0;
    }

    public boolean isEnabled(T item) {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return itemAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(items.get(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        T item = itemAtIndex(position);
        return item != null && isEnabled(item);
    }
}
