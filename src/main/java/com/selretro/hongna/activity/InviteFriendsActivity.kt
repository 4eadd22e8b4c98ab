/*
 * Shows the user's invite code and app QR image, fetched once through PersonalModel when the
 * screen's data is set up, and lets the user share a link to WeChat or WeChat Moments. initData
 * starts the request. Only its success callback fills the views and attaches the share click
 * handler, so tapping share before a successful load does nothing. On API 23 and above the handler
 * shares only when four runtime permissions are already held, and otherwise asks for them with
 * request code 1. Below API 23 it shares directly.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.ShareEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_invite_friends.*

class InviteFriendsActivity : BaseAppActivity() {
    val mPersonalModel = PersonalModel()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    override fun initData() {
        getAppQrcode()
    }

    // Shows a loading dialog, then requests the share data. Both the success and error paths close
    // the dialog, so it does not stay open after either outcome.
    fun getAppQrcode() {
        showLoadingProgress("正在加载")
        mPersonalModel.getAppQrcode(object : BaseCallback<ShareEntity> {
            override fun onSuccess(result: ShareEntity) {
                cancelLoadingProgress()
                // Because of the nullable chain followed by toString, a null data or invite_code
                // puts the literal text "null" in the view.
                tvCode.text = result.data?.invite_code.toString()
                val options = RequestOptions().error(R.drawable.zhanwei3).dontAnimate()
                // Glide ties this request to the activity's lifecycle. If loading the QR image
                // fails, zhanwei3 is shown instead.
                Glide.with(mContext).load(result.data?.qrcode).apply(options).into(ivDownload)
                // The listener captures this response's result, so each tap shares the values from
                // the latest successful load.
                tvShare.setOnClickListener {
                    // On API 23+ sharing only starts once all listed permissions are granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ActivityCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.READ_PHONE_STATE
                            ) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            // role_code becomes the shared link's URL. If it is null, the URL
                            // passed is the string "null".
                            fenxiang(result.data?.role_code.toString(), result.data?.qrcode.toString())
                        } else {
                            // Asks for all four permissions at once with request code 1. Nothing
                            // is shared on this tap.
                            ActivityCompat.requestPermissions(
                                mContext,
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                ),
                                1
                            )
                        }
                    } else {
                        fenxiang(result.data?.role_code.toString(), result.data?.qrcode.toString())
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    // Builds a web card from url with a fixed title, a fixed description and a thumbnail from the
    // slt drawable. It then opens the share panel, which lists only WeChat and WeChat Moments.
    fun fenxiang(url: String, img: String) {
        val image = UMImage(this@InviteFriendsActivity, R.drawable.slt)
        val web = UMWeb(url)
        web.title = "有福利想到你"
        web.setThumb(image)
        web.description = "点击下载示例应用APP  每日领红包"
        ShareAction(this).withMedia(web).setDisplayList(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE
        ).setCallback(object : UMShareListener {
            // Share outcomes are ignored, so starting, finishing, failing or cancelling a share
            // changes nothing on this screen.
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onResult(share_media: SHARE_MEDIA?) {}
            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {}
            override fun onCancel(share_media: SHARE_MEDIA?) {}
        }).open()
    }

    override fun initView(): Int = R.layout.activity_invite_friends

}
