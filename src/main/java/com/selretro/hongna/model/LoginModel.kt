/*
 * Sends account-related requests to a remote API and reports each outcome to a callback supplied
 * by the caller. The requests cover registration, password login, SMS code, token check, password
 * reset, open-area lookup, image upload and the open application. Each method builds a
 * string-keyed parameter map and turns it into a request body with
 * Client.INSTANCE.responseBodyFnc. It then wraps the API call with the inherited observe and
 * subscribes an anonymous Observer. In every method, onNext sends a response flagged successful to
 * onSuccess and anything else to onError with the server's message. Stream failures also go to
 * onError, while onComplete and onSubscribe do nothing and the Disposable is not stored.
 */
package com.selretro.hongna.model

import android.util.ArrayMap

import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.LoginEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.client.Client
import com.selretro.hongna.client.ClientLoader
import com.selretro.hongna.imp.API
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.lljjcoder.citypickerview.model.JsonArea

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 用户登录模块
 */
class LoginModel() : ClientLoader() {

    /**
     * Built once per LoginModel from the base URL and the API interface; every request method in
     * this class goes through this single instance.
     */
    private val api: API = Client.INSTANCE.create("https://app.example", API::class.java)

    /**
     * 用户注册
     * @param code 验证码
     * @param tel 手机号
     * @param password 密码
     * @param rePassword 重复密码
     * @param pInviteCode 上一级邀请码
     */
    fun userRegister(code: String, tel: String, password: String, rePassword: String, pInviteCode: String, listener: BaseCallback<TokenEntity>) {
        // Keys are the field names the server reads. Password and re_password are sent as given,
        // and no comparison between them happens here.
        val map = ArrayMap<String, Any>()
        map.put("tel", tel)
        map.put("password", password)
        map.put("re_password", rePassword)
        map.put("p_invite_code", pInviteCode)
        map.put("code", code)
        observe(api.userRegister(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<TokenEntity> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: TokenEntity) {
                // The branch depends on isSuccess, so a response that arrives but is flagged
                // failed still ends in onError with t.msg, never onSuccess.
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // If the Throwable has no message, toString on the null String? yields the text
                // "null", which is what the listener then receives.
                listener.onError(e.message.toString())
            }

        })
    }

    /**
     * 账号密码登录
     * @param account 账号
     * @param password 密码
     */
    fun userLogin(account: String, password: String, listener: BaseCallback<LoginEntity>) {
        val map = ArrayMap<String, Any>()
        // The type field is always 2 for this account-and-password login; account and password are
        // passed through unchanged.
        map.put("type", 2)
        map.put("account", account)
        map.put("password", password)
        observe(api.userLogin(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<LoginEntity> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: LoginEntity) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }

        })
    }

    /**
     * 获取验证码
     * @param type 验证码类型
     * @param phone 手机号
     */
    fun getCodeByPhone(type: Int, phone: String, listener: BaseCallback<GetCodeEntity>) {
        val map = ArrayMap<String, Any>()
        map.put("phone", phone)
        // The code type is forwarded exactly as the caller gives it, with no range check here.
        map.put("type", type)
        observe(api.getCodeByPhone(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<GetCodeEntity> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: GetCodeEntity) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }

        })
    }

    /**
     * 验证用户令牌是否合法
     */
    fun checkUserToken(listener: BaseCallback<CommonEntity>) {
        val map = ArrayMap<String, Any>()
        // The token is read from shared preferences under the key "TOKEN". When nothing is stored,
        // the default empty string is sent, so the request still goes out.
        map.put("token", SharedPreferencesManager.loadString("TOKEN", ""))
        observe(api.checkUserToken(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<CommonEntity> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: CommonEntity) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                // Unlike the other methods, any stream failure reports the fixed text "登录超时"
                // instead of the exception message, so callers see a login-timeout message
                // whatever the cause.
                listener.onError("登录超时")
            }
        })
    }

    /**
     * 忘记密码重置密码
     *
     * @param phone 手机号
     * @param password 密码
     * @param rePassword 重复输入密码
     * @param code 验证码
     */
    fun forgetPassword(phone: String, password: String, rePassword: String, code: String, listener: BaseCallback<CommonEntity>) {
        val map = ArrayMap<String, Any>()
        map.put("password", password)
        map.put("re_password", rePassword)
        map.put("phone", phone)
        map.put("code", code)
        observe(api.forgetPassword(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<CommonEntity> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: CommonEntity) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }
        })
    }

    /**
     * 获取开通区域数据
     */
    fun getOpenAreaValue(listener: BaseCallback<JsonArea>) {
        // The map stays empty, so the request body carries no parameters.
        val map = ArrayMap<String, Any>()
        observe(api.getOpenAreaValue(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<JsonArea> {

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: JsonArea) {
                // Success here is decided by the code string equalling "1" rather than by
                // isSuccess. The error text comes from the message field, not msg: for example,
                // code "0" leads to onError(t.message).
                if (t.code == "1") {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.message)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }
        })
    }

    /**
     * 提交图片
     *
     * @param imgs 图片
     */
    fun getUploadImg(imgs: String, listener: BaseCallback<BaseResponse<String>>) {
        val map = ArrayMap<String, Any>()
        // All images travel as one string under the key "imgs". The listener gets the whole
        // BaseResponse, so the caller reads the returned String payload from it.
        map.put("imgs", imgs)
        observe(api.getUploadImg(Client.INSTANCE.responseBodyFnc(map))).subscribe(object : Observer<BaseResponse<String>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseResponse<String>) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }

        })
    }

    /**
     *  提交开通申请
     * @param params 需要提交的参数
     */
    fun getApplyOpen(params: ArrayMap<String, Any?>,listener: BaseCallback<CommonEntity>) {
        // The caller's map is sent as is, null values included. Since no keys are added here, the
        // caller must already use the server's field names.
        observe(api.getApplyOpen(Client.INSTANCE.responseBodyFnc(params))).subscribe(object : Observer<CommonEntity> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: CommonEntity) {
                if (t.isSuccess) {
                    listener.onSuccess(t)
                } else {
                    listener.onError(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                listener.onError(e.message.toString())
            }

        })
    }

}
