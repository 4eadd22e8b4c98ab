/*
 * Reads and writes String and Boolean values in a named private preferences file, and writes
 * synchronously with commit.
 */
package com.selretro.hongna.utils

import android.content.Context

object SharedPreferencesUtils {

    fun putCommit(context: Context, key: String, value: Any, fileName: String): Boolean {
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        // A value of any other type writes nothing, but commit still runs and its result is
        // returned.
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
        return editor.commit()
    }

    /**
     * The type of defaultValue decides how the value is read.
     */
    fun get(context: Context, key: String, defaultValue: Any, fileName: String): Any? {
        val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // A default of any other type returns null without reading the file.
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            else -> null
        }
    }

    fun clear(context: Context, fileName: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
    }
}
