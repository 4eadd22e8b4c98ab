/*
 * Base RecyclerView adapter that keeps its own copy of the data, inflates one layout for every row
 * and leaves binding to convert in subclasses. updateData replaces that copy and appendData
 * extends it, and each is followed by a full redraw. Item clicks go to one optional listener.
 */
package com.selretro.hongna.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class MJBaseAdapter<T>(
    private val context: Context,
    resources: List<T>,
    private val layoutId: Int
) : RecyclerView.Adapter<MJBaseViewHolder>() {

    /**
     * Copied from the constructor list, so later changes to the caller's list are not seen here.
     */
    val resource: MutableList<T> = ArrayList(resources)

    private var onItemClickListener: MJItemClickListener? = null

    fun setOnItemClickListener(listener: MJItemClickListener?) {
        onItemClickListener = listener
    }

    abstract fun convert(mContext: Context, holder: MJBaseViewHolder, t: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MJBaseViewHolder =
        MJBaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: MJBaseViewHolder, position: Int) {
        // The listener is looked up at click time, so setting it after binding still takes effect;
        // the click reports the position captured at bind time.
        holder.itemView.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
        convert(context, holder, resource[position], position)
    }

    override fun getItemCount(): Int = resource.size

    fun getItem(position: Int): T = resource[position]

    fun updateData(data: List<T>) {
        // The copy is taken before clearing, so passing resource itself refills it instead of
        // leaving it empty.
        val list = ArrayList(data)
        resource.clear()
        resource.addAll(list)
        notifyDataSetChanged()
    }

    fun appendData(data: List<T>) {
        resource.addAll(ArrayList(data))
        notifyDataSetChanged()
    }

    interface MJItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
