/*
 * Shows second-level categories with one row highlighted as selected. convert compares each
 * position with selectedPosition to pick the background and text color. checkWithRefresh moves the
 * selection and redraws the rows, and updateListData swaps in a new list with the selection reset
 * to the first row.
 */
package com.selretro.hongna.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.SortEntity

class SortTwoAdapter constructor(context: Context, resources: MutableList<SortEntity.DataBean.JuniorBean>, layout: Int) :
    MJBaseAdapter<SortEntity.DataBean.JuniorBean>(context, resources, layout) {

    /**
     * Holds the index of the highlighted row. It starts at 0, so the first item looks selected
     * before any tap.
     */
    private var selectedPosition = 0

    override fun convert(
        mContext: Context,
        holder: MJBaseViewHolder,
        t: SortEntity.DataBean.JuniorBean,
        position: Int
    ) {
        // Gives the selected row shape_red with color_yellow text and every other row shape_eee2
        // with color_3.
        holder.setText(R.id.tvTitle, t.title.toString() + "")
            .setBackgroundResource(
                R.id.tvTitle,
                if (position == selectedPosition) R.drawable.shape_red else R.drawable.shape_eee2
            )
            .setTextColor(
                R.id.tvTitle, if (position == selectedPosition)
                    ContextCompat.getColor(mContext, R.color.color_yellow)
                else ContextCompat.getColor(mContext, R.color.color_3)
            )
    }

    /**
     * Stores the selection and calls notifyDataSetChanged so every row rebinds and the old
     * highlight clears. It then returns the item at that position, which must lie within the
     * current list.
     */
    fun checkWithRefresh(position: Int): SortEntity.DataBean.JuniorBean {
        selectedPosition = position
        this@SortTwoAdapter.notifyDataSetChanged()
        return getItem(position)
    }

    /**
     * 切换二级分类-刷新
     */
    fun updateListData(list: MutableList<SortEntity.DataBean.JuniorBean>) {
        // Resets the selection before updateData, so any rebinding that call triggers already sees
        // index 0 instead of an index from the old list.
        selectedPosition = 0
        updateData(list)
    }

}
