/*
 * Binds flash-sale time slots (LimitLabel) into a row of tabs and tracks which one is selected.
 * Each bind sizes the tab, shows either a start time or a countdown depending on enable(), and
 * marks the selected tab through lineView. select() moves the selection and rebinds every row.
 */
package com.selretro.hongna.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.selretro.hongna.R
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.base.MJBaseViewHolder
import com.selretro.hongna.bean.LimitLabel
import com.selretro.hongna.tools.Kits
import com.selretro.hongna.tools.UIUtil
import com.selretro.hongna.view.TimerTextView

/**
 * 秒杀时间
 */
class SpikeTimeAdapter(
    context: Context,
    resources: MutableList<LimitLabel>,
    layout: Int
) : MJBaseAdapter<LimitLabel>(context, resources, layout) {

    /**
     * Selected position; starts at 0, so the first slot is marked before select() is ever called.
     */
    private var index = 0

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: LimitLabel, position: Int) {
        val layoutView = holder.getView<RelativeLayout>(R.id.layoutView)
        val layoutParams = layoutView.layoutParams
        // Up to four slots split the width from UIUtil.getWidth equally, e.g. 1080 over 3 items
        // gives 360 each; five or more keep their own content width.
        if (itemCount > 4) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = UIUtil.getWidth(mContext) / itemCount
        }
        holder.setText(R.id.tvStatus, t.statusName())
            .setInvisible(R.id.lineView, position == index)
            .setText(R.id.tvStart, Kits.XDate.getStandardTime(t.star_time, "HH:mm:ss"))
            .setVisible(R.id.tvStart, !t.enable())
            .setVisible(R.id.tvTimer, t.enable())

        val tvTimer = holder.getView<TimerTextView>(R.id.tvTimer)
        //激活状态
        tvTimer.setTimes(t.end_time)
        if (t.enable()) {
            tvTimer.beginRun()
        } else {
            tvTimer.stopRun()
        }
    }

    /**
     * 选中指定位置并刷新列表，返回该位置的数据
     */
    fun select(index: Int): LimitLabel {
        this.index = index
        notifyDataSetChanged()
        return getItem(index)
    }
}
