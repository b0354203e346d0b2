/*
 * Stand-in for the ticketing SDK's list adapter (the SDK can't be had here): one holder kind over a
 * list of items.
 */
package com.belrelia.sdk.ui.base.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SimpleRecyclerViewAdapter<T>(
    private var data: List<T>,
    private val createHolder: (parent: ViewGroup) -> SimpleViewHolder<T>
) : RecyclerView.Adapter<SimpleViewHolder<T>>() {

    /** The caller notifies the change. */
    fun setData(data: List<T>) {
        this.data = data
    }

    fun getItemAt(position: Int) = data[position]

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent)

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, position: Int) = holder.bind(data[position])

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) holder.bind(data[position]) else holder.bind(data[position], payloads)
    }
}
