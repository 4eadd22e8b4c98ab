package com.selretro.hongna

import androidx.fragment.app.Fragment

/**
 * A screen that swaps fragments in the container getContentId() names.
 */
abstract class BaseAppChildActivity : BaseAppActivity() {

    abstract fun getContentId(): Int

    /**
     * Shows the fragment of that class, created on first use and kept; the others are hidden.
     */
    fun toggleFragment(clazz: Class<out Fragment>) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        var fragment = manager.findFragmentByTag(clazz.name)
        for (other in manager.fragments) {
            if (other !== fragment && other.id == getContentId()) transaction.hide(other)
        }
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(classLoader, clazz.name)
            transaction.add(getContentId(), fragment, clazz.name)
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
    }
}
