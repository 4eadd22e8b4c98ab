/*
 * List adapter that shows each item's toString() in an adapter_tag_searh row and keeps its own
 * list of the items added to it.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.selretro.hongna.R

class TagSearhAdapter<T>(private val mContext: Context, type: Int) : BaseAdapter() {
    private val mDataList = ArrayList<T>()

    override fun getCount(): Int = mDataList.size

    override fun getItem(position: Int): T = mDataList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled convertView is reused as it is, and only its tvTag text is reset for the new
        // position.
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.adapter_tag_searh, parent, false)
        view.findViewById<TextView>(R.id.tvTag).text = mDataList[position].toString()
        return view
    }

    /**
     * Appends and never replaces, so two calls show both lists one after the other;
     * notifyDataSetChanged makes the list view redraw.
     */
    fun onlyAddAll(datas: List<T>) {
        mDataList.addAll(datas)
        notifyDataSetChanged()
    }
}
