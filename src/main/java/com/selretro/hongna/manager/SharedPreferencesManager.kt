/*
 * Wraps SharedPreferencesUtils so every read and write goes to one preferences file, fileName,
 * using the application context from EasyCore. The string constants are the keys callers pass to
 * putString, loadString, putBoolean and loadBoolean. checkLogin derives the login state from a
 * stored key, and clear wipes the file.
 */
package com.selretro.hongna.manager

import android.text.TextUtils
import com.selretro.hongna.safe.EasyCore
import com.selretro.hongna.utils.SharedPreferencesUtils

/**
 * 偏好设置管理
 */
object SharedPreferencesManager {
    /**
     * 文件名
     */
    const val fileName = "SPSSetting"
    const val account = "account"
    const val password = "password"
    const val rememberPassword = "rememberPassword"
    const val token = "TOKEN"
    const val bank = "bank"
    const val phone = "phone"
    const val bankTel = "bankTel"
    const val lat = "lat"
    const val lng = "lng"
    const val IsOpen = "IsOpen"
    const val FIRSTStart = "FIRSTStart"
    const val orderSatisfyNum = "order_satisfy_num"
    const val orderPostage = "order_postage"

    const val money = "money"

    /**
     * 银行id
     */
    const val bankId = "bankId"
    /**
     * 银行名
     */
    const val bankName = "bankName"
    /**
     * 地址
     */
    const val address = "address"
    const val cashierIdKey = "cashierId"
    const val integral = "integral"
    const val staffId = ""

    /**
     * 存储字符串
     */
    fun putString(key: String, value: String): Boolean {
        return SharedPreferencesUtils.putCommit(EasyCore.applicationContext, key, value, fileName)
    }

    /**
     * 读取字符串
     */
    fun loadString(key: String, default: String): String {
        // If the util returns a non-String for this key, the as cast throws ClassCastException.
        return SharedPreferencesUtils.get(EasyCore.applicationContext, key, default, fileName) as String
    }

    /**
     * 存储布尔类型
     */
    fun putBoolean(key: String, value: Boolean): Boolean {
        return SharedPreferencesUtils.putCommit(EasyCore.applicationContext, key, value, fileName)
    }

    /**
     * 读取布尔类型
     */
    fun loadBoolean(key: String, defaultValue: Boolean): Boolean {
        // Same cast rule as loadString: a non-Boolean result throws ClassCastException.
        return SharedPreferencesUtils.get(EasyCore.applicationContext, key, defaultValue, fileName) as Boolean
    }


    /**
     * 判断是 否 登陆了
     *
     * @return true 登陆   false未登陆
     */
    fun checkLogin(): Boolean {
        // Logged in means a non-empty cashierId is stored; a missing key reads as the empty
        // default and counts as logged out.
        return !TextUtils.isEmpty(loadString(cashierIdKey, ""))
    }

    /*
          清除
          * */
    fun clear() {
        SharedPreferencesUtils.clear(EasyCore.applicationContext, fileName)
    }


}
