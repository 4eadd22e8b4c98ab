/*
 * Lets the banner library load each picture with Glide, passing path on unchanged so that Glide
 * decides how to read it.
 */
package com.selretro.hongna.base

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Loads the banner's pictures with Glide.
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
