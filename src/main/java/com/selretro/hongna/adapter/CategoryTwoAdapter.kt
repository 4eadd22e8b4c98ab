/*
 * Shows second-level category entries by title and highlights the selected one with a white
 * background and theme text colour, giving the rest a grey background and dark text.
 * selectedPosition holds the selection. checkCategoryWithRefresh, findHomeClassifyPosition and
 * updateData move it and return the selected entry itself, or null when a title lookup finds no
 * match.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.SortEntity

class CategoryTwoAdapter(
    context: Context,
    resources: List<SortEntity.DataBean.JuniorBean>,
    layout: Int
) : MJBaseAdapter<SortEntity.DataBean.JuniorBean>(context, resources, layout) {
    private var selectedPosition = 0
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SortEntity.DataBean.JuniorBean, position: Int) {
        // A null title is shown as an empty string.
        holder.setText(R.id.categoryName, t.title?:"")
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
                    if (position == selectedPosition) R.color.colorThemeLight else R.color.color_3
                )
            )


    }

    /**
     * 选中状态切换
     */
    fun checkCategoryWithRefresh(position: Int):SortEntity.DataBean.JuniorBean{
        selectedPosition = position
        notifyDataSetChanged()
        return getItem(position)
    }

    /**
     * 查找当前分类的位置
     */
    fun findHomeClassifyPosition(id:String):SortEntity.DataBean.JuniorBean?{
        // Matching is by title only, so when two entries share a title the earlier one is
        // selected. No match leaves the selection as it was and returns null.
        resource.forEachIndexed { index, it ->
            if (TextUtils.equals(it.title,id)){
                selectedPosition = index
                notifyDataSetChanged()
                return it
            }
        }
        return null
    }

    fun updateData(data: MutableList<SortEntity.DataBean.JuniorBean>, position: Int): SortEntity.DataBean.JuniorBean {
        // The selection is stored before the base update so that rows bound from the new data use
        // it. position is expected to index into the new list, since getItem reads from it.
        selectedPosition = position
        super.updateData(data)
        return getItem(position)
    }
}
