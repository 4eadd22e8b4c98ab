/*
 * A shared click listener whose every click calls ActivityStackManager's no-argument finish.
 */
package com.selretro.hongna.activity

import android.view.View
import com.selretro.hongna.manager.ActivityStackManager

internal object ServiceAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActivityStackManager.instances.finish()
    }

}
