/*
 * Fulfils PictureSelector's ImageEngine by passing every request to Glide. One instance is created
 * lazily and shared through createGlideEngine. Preview loads decode to a Bitmap and use the
 * picture's shape to choose between the plain ImageView and the SubsamplingScaleImageView. Folder
 * and grid thumbnails use fixed square sizes.
 */
package com.selretro.hongna.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading, done by Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * by lazy builds the instance on first access, synchronized by default.
         */
        private val instance: GlideEngine by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView,
        callback: OnImageCompleteCallback
    ) {
        // The loading indicator goes on before the request and is hidden through done, on both the
        // ready path and the failed path.
        callback.onShowLoading()
        loadPreview(context, url, imageView, longImageView) { callback.onHideLoading() }
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView) {
        // Uses the same preview logic, with no loading indicator to hide.
        loadPreview(context, url, imageView, longImageView) {}
    }

    /**
     * A picture more than three times as high as wide goes to the long image view.
     */
    private fun loadPreview(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView,
        done: () -> Unit
    ) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                done()
                // Example: 300x1000 gives 1000 > 900, so it goes to the long view; 300x900 is not
                // more than 900, so it stays in the plain view.
                val long = resource.height > resource.width * 3
                // Both visibilities are set on every load, so a view hidden by an earlier load
                // comes back when the picture's shape changes.
                longImageView.visibility = if (long) View.VISIBLE else View.GONE
                imageView.visibility = if (long) View.GONE else View.VISIBLE
                if (long) {
                    longImageView.setImage(ImageSource.bitmap(resource))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                done()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers are decoded at 180x180 and center-cropped; grid cells below use 200x200.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }
}
