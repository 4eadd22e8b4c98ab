/*
 * Mutable pair of an Int type and a String position; UserPayActivity receives it through EventBus.
 */
package com.selretro.hongna.bean

class EventBean(var eventType: Int, var position: String)
