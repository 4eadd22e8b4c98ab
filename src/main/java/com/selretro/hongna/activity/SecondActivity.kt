/*
 * Runs a QR code scanner and, depending on the "type" extra, turns the scanned text into a
 * merchant collection screen or a user payment screen. initCapture places a fresh CaptureFragment
 * from the zxing library into fl_my_container and wires it to analyzeCallback. On success the
 * callback checks the text for a key, parses it as JSON with Gson and starts the next activity
 * with the parsed fields. On a missing key or a parse error it shows a toast and calls initCapture
 * again to scan anew. A failed decode shows a toast and closes the screen.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import com.google.gson.Gson
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.MerchantScan
import com.selretro.hongna.bean.PosToken
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.tools.EasyToast
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class SecondActivity : BaseAppActivity() {
    /**
     * Replaced by a new fragment on every initCapture call; the replace transaction swaps out the
     * previous one.
     */
    private var captureFragment: CaptureFragment? = null
    override fun initView(): Int {
        return R.layout.activity_second
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initData() {
        initCapture()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
    }

    private fun initCapture() {
        captureFragment = CaptureFragment()
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        captureFragment?.setAnalyzeCallback(analyzeCallback)
        try {
            val transaction = supportFragmentManager.beginTransaction()
            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, at the cost of the change not being restored. Any other exception is only
            // logged.
            transaction.replace(R.id.fl_my_container, captureFragment!!).commitAllowingStateLoss()
        } catch (e: Exception) {
            Log.e("扫码错误", e.toString())
        }
    }


    /**
     * 二维码解析回调函数
     */
    private var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            // A type other than "collection" or "payment", or a missing extra, matches no branch.
            // In that case the result is dropped, no toast is shown and the scanner is not
            // restarted.
            when (intent.getStringExtra("type")) {
                "collection" -> {
                    // This is a plain substring test, not JSON validation. Text such as
                    // {"payer_token":"a","code":"b"} passes and parses. Plain text that merely
                    // contains payer_token also passes here, but it makes fromJson throw and so
                    // lands in the catch below.
                    if (result.contains("payer_token")) {
                        try {
                            val gson = Gson()
                            val merchantScan: MerchantScan = gson.fromJson(result, MerchantScan::class.java)
                            startActivity(
                                Intent(mContext, MerchantScanActivity::class.java).putExtra(
                                    "payer_token",
                                    merchantScan.payer_token
                                ).putExtra("code", merchantScan.code)
                            )
                            // The scanner screen is not finished here, so it stays under the
                            // started screen.
                            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                        } catch (e: Exception) {
                            EasyToast.DEFAULT.show("收款码不正确")
                            initCapture()
                        }
                    } else {
                        EasyToast.DEFAULT.show("付款码不正确")
                        initCapture()
                    }

                }
                "payment" -> {
                    if (result.contains("pos_token")) {
                        try {
                            val gson = Gson()
                            val posToken: PosToken = gson.fromJson(result, PosToken::class.java)
                            startActivity(
                                Intent(mContext, UserPayActivity::class.java).putExtra(
                                    "pos_id",
                                    posToken.pos_id
                                ).putExtra(
                                    "pos_token",
                                    posToken.pos_token
                                ).putExtra("shop_title", posToken.shop_title).putExtra(
                                    "shop_title_img",
                                    posToken.shop_title_img
                                )
                            )
                            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                        } catch (e: Exception) {
                            EasyToast.DEFAULT.show("收款码不正确")
                            initCapture()
                        }
                    } else {
                        EasyToast.DEFAULT.show("收款码不正确")
                        initCapture()
                    }
                }
            }
        }

        override fun onAnalyzeFailed() {
            EasyToast.DEFAULT.show("解析二维码失败")
            ActivityStackManager.instances.finish(this@SecondActivity)
        }
    }
}
