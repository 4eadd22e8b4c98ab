/*
 * Base for the app's fragments. It inflates the layout id from initView and runs bindEvent then
 * initData once the view exists. It also owns one loading dialog, shown over the host activity.
 */
package com.selretro.hongna

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selretro.hongna.dialog.LoadingDialog

/**
 * The view comes from initView(); once it exists, bindEvent() then initData() run.
 */
abstract class BaseAppFragment : Fragment() {

    /**
     * Set in onAttach; if the host is not an Activity, the cast throws.
     */
    lateinit var mContext: Activity

    private var mLoadingDialog: LoadingDialog? = null

    abstract fun initView(): Int

    abstract fun bindEvent()

    abstract fun initData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as Activity
    }

    /**
     * attachToRoot is false because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(initView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEvent()
        initData()
    }

    override fun onDestroy() {
        mLoadingDialog?.dismiss()
        super.onDestroy()
    }

    fun showLoadingProgress(msg: String) {
        // Needs mContext, so it is only callable after onAttach.
        if (mContext.isFinishing) return
        if (mLoadingDialog == null) {
            // Created once and reused; later calls only retitle it.
            mLoadingDialog = LoadingDialog(mContext)
        }
        mLoadingDialog?.setTitle(msg)
        mLoadingDialog?.show()
    }

    fun cancelLoadingProgress() {
        mLoadingDialog?.dismiss()
    }
}
