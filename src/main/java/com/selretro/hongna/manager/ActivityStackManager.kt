/*
 * Keeps one app-wide stack of open activities, reached through the singleton instances, which is
 * created lazily under a lock. Activities are pushed with add and taken out with remove or by the
 * finish methods, which end an activity and drop it from the stack together. finishAll and appExit
 * empty the stack completely.
 */
package com.selretro.hongna.manager

import android.app.Activity
import java.util.Stack

/**
 * 用栈来管理Activity
 */
class ActivityStackManager private constructor() {
    private var activityStack: Stack<Activity> = Stack<Activity>()

    companion
    object {
        val instances: ActivityStackManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityStackManager()
        }
    }

    /**
     * 将activity添加到栈中
     */
    fun add(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * 将activity从该栈中移走
     */
    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Returns the newest activity and throws NoSuchElementException when the stack is empty.
     */
    fun top(): Activity {
        return activityStack.lastElement()
    }

    /**
     * 关闭栈中顶部Activity
     */
    fun finish() {
        finish(activityStack.lastElement())
    }

    /**
     * 关闭该activity
     */
    fun finish(activity: Activity?) {
        // An activity that is already finishing is left alone and stays in the stack until remove
        // is called for it.
        if (activity != null && !activity.isFinishing) {
            activityStack.remove(activity)
            activity.finish()
        }
    }

    /**
     * 关闭所有Activity, 除了不关闭参数Activity
     */
    fun finishOther(cls: Class<*>) {
        // 遍历副本, finish() 会从栈中移除元素
        for (activity in activityStack.toList()) {
            if (activity.javaClass != cls) {
                finish(activity)
            }
        }
    }

    /**
     * 关闭参数activity
     */
    fun finish(cls: Class<*>) {
        // The loop stops at the first match, so removing an entry inside it never reaches the
        // iterator again.
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                finish(activity)
                break
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    fun finishAll() {
        for (i in 0 until activityStack.size) {
            val activity = activityStack.get(i)
            if (activity == null) {
                continue
            }
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        // Entries are not removed one by one while finishing, so the stack is cleared once
        // afterwards.
        activityStack.clear()
    }

    /**
     * 退出APP
     */
    fun appExit() {
        try {
            finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /*
    * 根据Activity类型返回相应实例对象
    * */
    fun getActivity(cls: Class<*>): Activity? {
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }
}
