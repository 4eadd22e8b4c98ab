/*
 * Checks the server for a newer APK and, when there is one, shows an update dialog whose confirm
 * button starts a download. check passes the result of checkApkVersion to showVersionDialog. The
 * server's version code is compared with the installed one, and only a strictly newer build
 * reaches the dialog. Every other outcome becomes an error message, which is toasted only when
 * showResult is true.
 */
package com.selretro.hongna.version

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.safe.EasyCore
import com.selretro.hongna.tools.EasyToast
import com.selretro.hx.version.APkVersion

class ApkVersionManager {

    /**
     * apk更新信息弹窗
     */
    private var mApkVersionDialog: ApkVersionDialog? = null

    val mHomeModel = HomeModel()

    /**
     * 检查APK版本更新
     * @param listener 如果有新版本，回调返回新版本信息
     */
    fun checkApkVersion(listener: ICallback<APkVersion>) {
        mHomeModel.checkApkVersion(object : BaseCallback<BaseResponse<APkVersion>> {
            override fun onSuccess(data: BaseResponse<APkVersion>) {
                // A failed response and a missing payload are both reported as already up to date,
                // not as a server error.
                if (data.isSuccess && null != data.data) {
                    // The running build's own version code, from its manifest. Only a server code
                    // strictly greater is an update.
                    val thisVersionCode = EasyCore.applicationContext.packageManager
                        .getPackageInfo(EasyCore.applicationContext.packageName, 0).versionCode
                    val thatVersionCode = data.data?.versionCode!!
                    // Example: installed code 12 and server code 13 reaches onSuccess, while a
                    // server code of 12 or lower gives the up-to-date message.
                    if (thatVersionCode > thisVersionCode) {
                        listener.onSuccess(data.data!!)
                    } else {
                        listener.onError("已是最新版本")
                    }
                } else {
                    listener.onError("已是最新版本")
                }
            }

            override fun onError(message: String) {
                // Network and model errors pass through unchanged, so check can toast them as
                // well.
                listener.onError(message)
            }
        })
    }

    /**
     * 显示版本弹窗，确认后开始下载
     * @param version     版本信息
     * @param activity Activity对象
     */
    fun showVersionDialog(version: APkVersion, activity: BaseAppActivity) {
        // The dialog is created on the first call and then reused, so it stays bound to the
        // activity from that first call.
        if (mApkVersionDialog == null) {
            mApkVersionDialog = ApkVersionDialog(activity)
        }
        mApkVersionDialog?.showView(version, object : ApkVersionDialog.DialogEvent {
            override fun onStartDownload(version: APkVersion) {
                // A finishing activity gets no download dialog, so confirming on a closing screen
                // does nothing.
                if (!activity.isFinishing) ApkDownloadDialog(activity).start(version)
            }

            override fun onCancel() {

            }
        })

    }

    /**
     * 检查APK版本并显示对话框
     * @param showResult 是否提示检测结果
     * @param mainActivity 上下文
     */
    fun check(showResult: Boolean, mainActivity: BaseAppActivity) {
        checkApkVersion(object : ICallback<APkVersion> {
            override fun onSuccess(icData: APkVersion) {
                showVersionDialog(icData, mainActivity)
            }

            override fun onError(msg: String) {
                // When showResult is false, both the up-to-date message and any failure message
                // stay silent.
                if (showResult) EasyToast.DEFAULT.show(msg)
            }
        })
    }
}
