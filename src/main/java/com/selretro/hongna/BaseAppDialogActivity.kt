package com.selretro.hongna

/**
 * A screen shown with a dialog theme (set in the manifest); the life cycle is BaseAppActivity's.
 */
abstract class BaseAppDialogActivity : BaseAppActivity()
