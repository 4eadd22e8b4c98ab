package com.selretro.hongna

import android.view.View
import com.selretro.hongna.activity.LogoActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start run (README): the stand-in server, then LogoActivity as on a first start. A person agrees to the
 * agreement and grants the permissions; every screen the start reaches is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun start() {
        println("stand-in server: ${TestServer.server.start()}")
        val logo = Screens.open(LogoActivity::class.java)
        Screens.show(logo, "1-start")
        Screens.dialog()!!.findViewById<View>(R.id.tvOK).performClick()
        Screens.grantRequested(logo)
        var step = 2
        while (true) {
            val screen = Screens.next() ?: break
            Screens.show(screen, "${step++}-${screen.javaClass.simpleName}")
        }
    }
}
