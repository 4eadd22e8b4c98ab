/*
 * Shows a non-cancelable dialog that lists strings as tags in a flow layout and reports the tapped
 * tag's position to a DialogEvent. reader finds the tag layout and wires two close controls, each
 * calling onCancel and then dismissing. showView fills a fresh adapter with the list and sets the
 * tag click handler before calling show(). The close handlers read the listener field, so they
 * notify only whatever listener the latest showView stored.
 */
package com.selretro.hongna.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.selretro.hongna.R
import com.selretro.hongna.adapter.TagSearhAdapter
import com.selretro.hongna.base.BasicDialog
import com.selretro.hongna.view.FlowTagLayout
import com.selretro.hongna.view.OnTagClickListener

class GoodsSortDialog(context: Context) : BasicDialog(context, R.style.BaseDialogStyle1) {
    private var listener: DialogEvent? = null
    private lateinit var mTagAdapter: TagSearhAdapter<String>
    private var ftlSort: FlowTagLayout? = null

    override fun getView(): Int {
        return R.layout.dialog_goods_sort
    }

    override fun reader(context: Context?, view: View?) {
        setCancelable(false)
        ftlSort = view?.findViewById(R.id.ftlSort)
        view?.findViewById<ImageView>(R.id.imgClose)?.setOnClickListener {
            listener?.onCancel()
            this@GoodsSortDialog.dismiss()
        }
        view?.findViewById<LinearLayout>(R.id.llClose)?.setOnClickListener {
            listener?.onCancel()
            this@GoodsSortDialog.dismiss()
        }
    }

    /**
     * Calls made while the dialog is visible are ignored, so the first call's list and listener
     * stay in place.
     */
    fun showView(list: List<String>, listener: DialogEvent?) {
        if (!isShowing) {
            this.listener = listener
            mTagAdapter = TagSearhAdapter(context, 0)
            ftlSort?.setTagCheckedMode(0)
            ftlSort?.adapter = mTagAdapter
            mTagAdapter.onlyAddAll(list)
            ftlSort?.setOnTagClickListener(object : OnTagClickListener {
                override fun onItemClick(parent: FlowTagLayout?, view: View?, position: Int) {
                    // The position indexes into the list given to this call; for example, tapping
                    // the third tag sends 2, and the dialog then closes.
                    listener?.onStart(position)
                    dismiss()
                }
            })
            show()
        }
    }

    interface DialogEvent {
        fun onCancel()
        fun onStart(position: Int)
    }
}
