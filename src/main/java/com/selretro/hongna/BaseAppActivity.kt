/*
 * Shared base for the app's screens. It fixes the set-up order, keeps each activity registered
 * with ActivityStackManager, reuses one loading dialog, and offers a single-photo picker that
 * returns a decoded Bitmap. Subclasses supply the layout id and their hooks; everything else here
 * is called from those hooks or from network callbacks.
 */
package com.selretro.hongna

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.selretro.hongna.dialog.LoadingDialog
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.utils.GlideEngine
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Every screen: onCreate sets the content view from initView(), then runs initStatusBar(),
 * bindEvent() and initData() in that order. The activity is on ActivityStackManager's stack while
 * it lives.
 */
abstract class BaseAppActivity : AppCompatActivity() {

    /**
     * The activity itself, so listeners inside anonymous objects can reach it without a qualified
     * this.
     */
    val mContext: Activity = this

    /**
     * Posts work to the main thread, for example from callbacks that arrive off it.
     */
    val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first access, not during construction.
     */
    val rxPermissions: RxPermissions by lazy { RxPermissions(this) }

    /**
     * Created by the first showLoadingProgress call and reused for every later call.
     */
    private var mLoadingDialog: LoadingDialog? = null

    abstract fun initView(): Int

    abstract fun initStatusBar()

    abstract fun bindEvent(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any subclass hook runs; onDestroy removes it again.
        ActivityStackManager.instances.add(this)
        // The layout must be set before bindEvent, because subclasses reach their views through
        // synthetic accessors.
        setContentView(initView())
        initStatusBar()
        bindEvent(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        mLoadingDialog?.dismiss()
        ActivityStackManager.instances.remove(this)
        super.onDestroy()
    }

    /**
     * The status bar takes the theme colour.
     */
    fun statusBarColorForImageView() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorThemeLight)
    }

    fun showLoadingProgress(msg: String) {
        // Showing a dialog on a finishing activity can fail, so the call returns quietly.
        if (isFinishing) return
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this)
        }
        // Repeated calls only change the title of the same dialog.
        mLoadingDialog?.setTitle(msg)
        mLoadingDialog?.show()
    }

    fun cancelLoadingProgress() {
        mLoadingDialog?.dismiss()
    }

    /**
     * One photo from the gallery or the camera, decoded.
     */
    fun selectPhoto(onPicked: (Bitmap) -> Unit) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .isGif(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>?) {
                    // From Android Q on, the picker's androidQToPath is read; older releases use
                    // path.
                    val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) result?.get(0)?.androidQToPath else result?.get(0)?.path
                    // If decoding yields null, onPicked is not called.
                    onPicked(BitmapFactory.decodeFile(path) ?: return)
                }

                // Cancelling the picker never calls onPicked.
                override fun onCancel() {
                }
            })
    }

    /**
     * Whether the camera or storage permission, the ones photo uploads use, is missing.
     */
    fun photoPermissionsMissing(): Boolean =
        listOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
            .any { p -> ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED }
}
