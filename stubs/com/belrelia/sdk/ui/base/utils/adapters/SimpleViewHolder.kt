/*
 * Stand-in for the ticketing SDK's view holder base (the SDK can't be had here): inflates its layout
 * into the parent list.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class SimpleViewHolder<T>(@LayoutRes layout: Int, parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {

    open fun bind(item: T) {}

    /** A partial rebind; by default a full one. */
    open fun bind(item: T, payload: List<Any>) = bind(item)
}
