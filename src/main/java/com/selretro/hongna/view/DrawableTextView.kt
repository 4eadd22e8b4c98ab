/*
 * An AppCompatTextView that can be built from code or from XML and adds no behavior of its own.
 */
package com.selretro.hongna.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)
