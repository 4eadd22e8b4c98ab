package com.selretro.hongna.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object Utils {

    /**
     * Opens the dialer with the number filled in.
     */
    fun callPhone(context: Context, phone: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Wraps an HTML fragment from the server in a page whose images fit the screen width.
     */
    fun getHtmlData(body: String): String {
        val head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">" +
                "<style>img{max-width:100%;height:auto;}*{margin:0;padding:0;}</style></head>"
        return "<html>$head<body>$body</body></html>"
    }
}
