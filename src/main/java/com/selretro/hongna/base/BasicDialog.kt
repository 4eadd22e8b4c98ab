package com.selretro.hongna.base

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.selretro.hongna.R

/**
 * Inflates getView() as the content view, then hands it to reader() for wiring.
 */
abstract class BasicDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    constructor(context: Context) : this(context, R.style.BasicDialogStyle)

    init {
        val view = LayoutInflater.from(context).inflate(getView(), null)
        setContentView(view)
        reader(context, view)
    }

    abstract fun getView(): Int

    abstract fun reader(context: Context?, view: View?)
}
