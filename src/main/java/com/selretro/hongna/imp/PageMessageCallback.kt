/*
 * Sends a tagged payload to a page; the companion holds the tag strings.
 */
package com.selretro.hongna.imp

interface PageMessageCallback {
    fun sendMessage(tag: String, bean: Any)

    companion object {
        const val showClassify = "showClassify"
        const val showHome = "showHome"
        const val finishPage = "finishPage"
    }
}
