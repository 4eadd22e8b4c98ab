/*
 * Holds a Context for the whole process, which must be assigned before anything reads it.
 */
package com.selretro.hongna.safe

import android.content.Context

object EasyCore {
    lateinit var applicationContext: Context
}
