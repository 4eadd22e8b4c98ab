/*
 * Holds one release's version details as sent by the server and turns its display message into
 * multi-line text. A force value of 1 marks the update as mandatory.
 */
package com.selretro.hx.version

import android.text.TextUtils

/**
 * 版本信息
 */
data class APkVersion(

    var displayMessage: String,

    var versionCode: Int,

    var schemaCode: String,

    /**
     * 版本名称
     */
    var versionName: String,

    /**
     * 文件名称
     */
    var fileName: String,

    /**
     * 文件路径
     */
    var filePath: String,

    var force: Int = 0
) {
    /**
     * Splits displayMessage on ';' into one line per item, with no trailing newline; for example,
     * "Fix crash;New UI" becomes "Fix crash\nNew UI".
     */
    val versionMessage: String
        get() {
            val builder: StringBuilder
            if (!TextUtils.isEmpty(displayMessage)) {
                builder = StringBuilder()
                val items = displayMessage.split(";")
                for (i in 0 until items.size) {
                    if (i == items.size - 1) {
                        builder.append(items[i])
                    } else {
                        builder.append(items[i])
                        builder.append("\n")
                    }
                }
            } else {
                // An empty message falls back to a fixed prompt text.
                builder = StringBuilder("检测到新版本，请立即更新")
            }
            return builder.toString()
        }

    /**
     * Only exactly 1 means forced; the default 0 and any other value do not.
     */
    fun isForce(): Boolean {
        return force == 1
    }
}
