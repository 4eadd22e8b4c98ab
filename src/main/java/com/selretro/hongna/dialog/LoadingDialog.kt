/*
 * A wait dialog that inflates its own layout during construction and ignores touches outside it.
 * Both setTitle overloads write to the layout's title TextView.
 */
package com.selretro.hongna.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.selretro.hongna.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Widget_APP_WaitDialog) {

    init {
        initDialog()
    }

    private fun initDialog() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_wait_dialog, null))
        setCanceledOnTouchOutside(false)
    }

    override fun setTitle(title: CharSequence?) {
        // An empty or null title hides the view instead of leaving a blank line.
        findViewById<TextView>(R.id.title).visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.title).text = title
    }

    /**
     * A string resource id always makes the title visible, with no emptiness check.
     */
    override fun setTitle(@StringRes titleId: Int) {
        findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title).setText(titleId)
    }
}
