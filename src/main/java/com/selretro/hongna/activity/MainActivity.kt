/*
 * Runs the app's main screen, a ViewPager of five fragments driven by a bottom tab bar, with a
 * count badge on the cart tab. bindEvent registers for EventBus, wires the pager and tabs, opens
 * the first page and fetches the cart count. initData loads system parameters into shared
 * preferences and registers for push, saving the device token through mHomeModel. EventBean
 * notifications refresh the badge, switch pages or open the payment-success screen, and the back
 * key closes every activity only when mDoubleExitUtil approves.
 */
package com.selretro.hongna.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.MainPagerAdapter
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.SystemEntity
import com.selretro.hongna.bean.TabEntity
import com.selretro.hongna.bean.VoiceEntity
import com.selretro.hongna.fragment.GoCarFragment
import com.selretro.hongna.fragment.HomeFragment
import com.selretro.hongna.fragment.PersonalFragment
import com.selretro.hongna.fragment.QuickOrderFragment
import com.selretro.hongna.fragment.SortFragment
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.utils.DoubleExitUtil
import com.selretro.hongna.version.ApkVersionManager
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseAppActivity() {

    /**
     * mGoCarModel serves only the cart badge count, and mHomeModel the system parameters and the
     * push token upload.
     */
    val mGoCarModel = GoCarModel()
    val mHomeModel = HomeModel()
    private val mApkVersionManager: ApkVersionManager by lazy { ApkVersionManager() }
    /**
     * Lazy, so the helper is built on the first back-key press rather than at creation.
     */
    private val mDoubleExitUtil: DoubleExitUtil by lazy { DoubleExitUtil(this) }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        ActivityStackManager.instances.finish(LoginActivity::class.java)
        //初始化Fragment的集合
        val mFragments = mutableListOf<Fragment>(HomeFragment(), SortFragment(), QuickOrderFragment(), GoCarFragment(), PersonalFragment())
        //底部TabLayout选中显示的集合
        val mTabEntities = arrayListOf<CustomTabEntity>(
            TabEntity(
                "首页",
                R.drawable.home2, R.drawable.home1
            ),
            TabEntity(
                "分类",
                R.drawable.sort2, R.drawable.sort1
            ),
            TabEntity(
                "快订货",
                R.drawable.ding2, R.drawable.ding1
            ),
            TabEntity(
                "购物车",
                R.drawable.gocar2, R.drawable.gocar1
            ),
            TabEntity(
                "我的",
                R.drawable.my2, R.drawable.my1
            )
        )
        // Fragment order must match mTabEntities order, since tab index i selects page i and
        // showMessage(3, …) puts the badge on the fourth entry, the cart tab; an offscreen limit
        // of 4 keeps all five pages alive from any position.
        val adapter = MainPagerAdapter(supportFragmentManager, mFragments)
        //将适配器设置给ViewPager
        viewPagerMain.adapter = adapter
        //设置预加载的界面数量
        viewPagerMain.offscreenPageLimit = 4
        mainBottom.setTabData(mTabEntities)
        mainBottom.iconMargin = 1f
        mainBottom.setUnderlineColor(Color.parseColor("#f4f4f4"))
        mainBottom.setUnderlineHeight(0.5f)
        mainBottom.setUnderlineGravity(Gravity.TOP)
        //底部切换监听-
        mainBottom.setOnTabSelectListener(object : OnTabSelectListener {
            // A tab index maps straight to the pager index because both lists share one order.
            override fun onTabSelect(position: Int) {
                //跳转到对应位置
                viewPagerMain.currentItem = position
            }

            // Tapping the already selected tab does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
        // Moving both the pager and the tab bar keeps them on the same index at start.
        setCurrentPage(0)
        getCartCount()
    }

    //动态申请存储权限，通过后检查版本更新
    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        // Because this runs in onStart, the request and the update check repeat each time the
        // activity becomes visible; the boolean is true only when both storage permissions are
        // granted.
        rxPermissions.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it){
                    mApkVersionManager.check(false, this)
                }
            }
    }

    override fun initData() {
        // System parameters are requested before push registration; both of its callbacks dismiss
        // the loading progress.
        getSystem()
        //打开debug开关
        XGPushConfig.enableDebug(this, true)
        //注册信鸽推送
        XGPushManager.registerPush(applicationContext, object : XGIOperateCallback {
            override fun onSuccess(data: Any, flag: Int) {
                // The token arrives as an untyped object, so its string form is what gets saved; a
                // failed registration is ignored.
                mHomeModel.saveDeviceToken(data.toString())
            }

            override fun onFail(data: Any, errCode: Int, msg: String) {

            }
        })
        XGPushConfig.getToken(this)
    }

    /**
     * Description:设置当前界面的切换
     */
    private fun setCurrentPage(position: Int) {
        // The pager scrolls smoothly, and the tab bar is then set to the same index so the two
        // agree.
        viewPagerMain.setCurrentItem(position, true)
        mainBottom.currentTab = position
    }

    /**
     * Description:设置是否显示消息未读
     */
    private fun showMessage(position: Int, num: Int) {
        // Posting to the UI thread lets callers invoke this from any thread. A count of 0 or less
        // hides the badge; a count of 2 shows "2" with 3 px side padding and margins of -15 and 5.
        runOnUiThread {
            if (num <= 0) {
                mainBottom.hideMsg(position)
            } else {
                mainBottom.showMsg(position, num)
                //显示数据
                mainBottom.getMsgView(position).setPadding(3, 0, 3, 0)
                mainBottom.setMsgMargin(position, -15f, 5f)
            }
        }
    }

    /**
     * Description:双击退出程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first down event of a back press is handled, and it is always consumed;
        // held-key repeats and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (mDoubleExitUtil.onKeyDown(keyCode)) {
                ActivityStackManager.instances.finishAll()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Description:获取购物车里面的数量
     */
    fun getCartCount() {
        // On error the badge keeps its previous value; on success result.data becomes the count on
        // tab 3.
        mGoCarModel.getCartCount(object : BaseCallback<CarNumEntity> {
            override fun onError(message: String) {}
            override fun onSuccess(result: CarNumEntity) {
                showMessage(3, result.data)
            }
        })
    }

    /**
     * Description:接受eventbus发送的event通知
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        // Event types other than these three are ignored.
        when (bean.eventType) {
            90005 -> {
                //购物车数量的刷新
                getCartCount()
            }
            90007 -> {
                setCurrentPage(1)
            }
            90009 -> {
                //支付成功界面的跳转(解析接受到的字段)
                try {
                    // bean.position carries JSON text; its title, content and shop_title_img
                    // become the name, price and image url extras. Any parse or launch exception
                    // is swallowed, so a bad payload opens nothing.
                    var voiceEntity = Gson().fromJson(bean.position, VoiceEntity::class.java)
                    startActivity(
                        Intent(
                            mContext, PaySuccessActivity::class.java
                        ).putExtra("name", voiceEntity.title)
                            .putExtra("price", voiceEntity.content)
                            .putExtra("url", "http://app.shop.example" + voiceEntity.shop_title_img)
                    )
                    // This has to follow startActivity so the slide animation applies to that
                    // transition.
                    overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                } catch (e: Exception) {
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in bindEvent, so events stop reaching the activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Description:获取系统参数
     */
    fun getSystem() {
        // On success three values are stored as strings under "order_satisfy_num", "order_postage"
        // and "phone"; on error nothing is written, so earlier values remain.
        mHomeModel.getSystem(object : BaseCallback<SystemEntity> {
            override fun onError(message: String) {
                cancelLoadingProgress()
            }

            override fun onSuccess(result: SystemEntity) {
                cancelLoadingProgress()
                //订单免单的基础金额
                SharedPreferencesManager.putString(
                    "order_satisfy_num",
                    result.data?.order_satisfy_num!!.toString()
                )
                //运费
                SharedPreferencesManager.putString(
                    "order_postage",
                    result.data?.order_postage!!.toString()
                )
                //联系方式
                SharedPreferencesManager.putString(
                    "phone",
                    result.data?.service_tel!!.toString()
                )
            }
        })
    }

    /**
     * viewPagerMain and mainBottom come from this layout through the synthetic import.
     */
    override fun initView(): Int {
        return R.layout.activity_main
    }

}
