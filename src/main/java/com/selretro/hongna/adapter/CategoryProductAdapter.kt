/*
 * Shows a list of category names and highlights the selected row with a white background and theme
 * text colour, leaving the others grey. The selection lives in selectedPosition.
 * checkCategoryWithRefresh, findHomeClassifyPosition and updateData each move it and return the
 * selected name, or null when a lookup finds no match.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder

class CategoryProductAdapter(
    context: Context,
    resources: List<String>,
    layout: Int
) : MJBaseAdapter<String>(context, resources, layout) {
    /**
     * Starts at 0, so the first row is highlighted until another selection is made.
     */
    private var selectedPosition = 0
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: String, position: Int) {
        holder.setText(R.id.categoryName, t)
            .setBackgroundColor(
                R.id.categoryName,
                ContextCompat.getColor(
                    mContext,
                    if (position == selectedPosition) R.color.white else R.color.white_f5
                )
            )
            .setTextColor(
                R.id.categoryName,
                ContextCompat.getColor(
                    mContext,
                    if (position == selectedPosition) R.color.colorThemeLight else R.color.white_7a
                )
            )


    }

    /**
     * 选中状态切换
     */
    fun checkCategoryWithRefresh(position: Int): String {
        selectedPosition = position
        // Every row is redrawn because both the old and the new selected rows must change colour.
        notifyDataSetChanged()
        return getItem(position)
    }

    /**
     * 查找当前分类的位置
     */
    fun findHomeClassifyPosition(id: String): String? {
        // The first name equal to id wins, and TextUtils.equals also treats two nulls as equal.
        // With no match, the selection and display stay as they were and null is returned.
        resource.forEachIndexed { index, it ->
            if (TextUtils.equals(it, id)) {
                selectedPosition = index
                notifyDataSetChanged()
                return it
            }
        }
        return null
    }

    fun updateData(data: MutableList<String>, position: Int): String {
        // The selection is stored before the base class swaps in the data, so rows drawn from the
        // new list already use it.
        selectedPosition = position
        super.updateData(data)
        return getItem(position)
    }
}
