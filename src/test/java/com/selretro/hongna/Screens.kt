package com.selretro.hongna

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Runs the app as a person would under Robolectric: opens screens, follows the ones they start, reads them. */
object Screens {

    /** Runs the main looper, with its delayed posts, while background requests answer, until [done] or [millis]. */
    fun idle(millis: Long = 500, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T {
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** Opens the next screen the app starts, waiting up to [millis] for it; null when none comes. */
    fun next(millis: Long = 5000): Activity? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        // Only the app's own screens: a permission request starts the system's, which a person answers elsewhere.
        idle(millis) { generateSequence { app.nextStartedActivity }.firstOrNull { it.component != null }?.also { intent = it } != null }
        val started = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(started.component!!.className) as Class<Activity>, started)
    }

    /** Picks a small picture saved as [name] in the picture picker once the app has opened it. */
    fun pick(name: String) {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, name)
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        check(idle(5000) { generateSequence { app.nextStartedActivity }.any { it.component?.className?.startsWith("com.luck.picture") == true } }) { "no picker" }
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { androidQToPath = picture.path; path = picture.path }))
    }

    /** Answers the last permission request of [activity] as a person who grants it. */
    fun grantRequested(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        answerRequested(activity)
    }

    /** Answers the last permission request of [activity] with what is granted already, declining the rest. */
    fun answerRequested(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission!!
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            request.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray())
        idle()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts a person sees on [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Prints the screen's name and texts (and those of a dialog over it) and saves a picture under target/screens. */
    fun show(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val over = dialog()?.window?.decorView
        println("== $name: ${activity.javaClass.simpleName}")
        println("   " + texts(decor).joinToString(" | "))
        if (over != null) println("   dialog: " + texts(over).joinToString(" | "))
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        if (over != null) {
            canvas.drawColor(Color.argb(100, 0, 0, 0))
            canvas.translate((decor.width - over.width) / 2f, (decor.height - over.height) / 2f)
            over.draw(canvas)
        }
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
