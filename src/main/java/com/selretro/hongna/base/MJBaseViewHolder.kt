/*
 * Row holder whose setters look up a child view by id on every call and return the holder, so
 * calls chain as in holder.setText(a, x).setText(b, y).
 */
package com.selretro.hongna.base

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MJBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * findViewById runs on every call with no cache, and the view type V is taken from the caller.
     */
    fun <V : View> getView(id: Int): V = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence): MJBaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setTextColor(id: Int, color: Int): MJBaseViewHolder {
        getView<TextView>(id).setTextColor(color)
        return this
    }

    fun setVisible(id: Int, visible: Boolean): MJBaseViewHolder {
        // false gives GONE, so the view also stops taking layout space.
        getView<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setInvisible(id: Int, invisible: Boolean): MJBaseViewHolder {
        // Works like setVisible but with INVISIBLE, so a hidden view keeps its space.
        getView<View>(id).visibility = if (invisible) View.INVISIBLE else View.VISIBLE
        return this
    }

    fun setBackgroundColor(id: Int, color: Int): MJBaseViewHolder {
        getView<View>(id).setBackgroundColor(color)
        return this
    }

    fun setBackgroundResource(id: Int, resId: Int): MJBaseViewHolder {
        getView<View>(id).setBackgroundResource(resId)
        return this
    }

    fun setCenterLine(id: Int): MJBaseViewHolder {
        val textView = getView<TextView>(id)
        // Adds the strike-through flag to the existing paint flags with or, so any other flags
        // already set stay set.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        return this
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener): MJBaseViewHolder {
        getView<View>(id).setOnClickListener(listener)
        return this
    }
}
