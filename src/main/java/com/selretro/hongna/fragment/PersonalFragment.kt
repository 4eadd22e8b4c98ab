/*
 * Builds the personal-center screen: it loads the user's profile through PersonalModel, fills the
 * header and balance views, caches bank and money fields in SharedPreferencesManager and shows
 * order counts as red badges. Most rows open another activity with the same slide animation. The
 * merchant-center and merchant-settle rows first query the server and branch on the reply. The
 * settle path can go on to a pay-type dialog and a WeChat or Alipay deposit payment. EventBus
 * events, registered in bindEvent and unregistered in onDestroy, close the loading progress after
 * a payment, update the gold text or reload the profile, and pull-to-refresh reloads the profile
 * silently.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.AfterServiceActivity
import com.selretro.hongna.activity.AgentApplyActivity
import com.selretro.hongna.activity.AssetBreakdownlActivity
import com.selretro.hongna.activity.CouponActivity
import com.selretro.hongna.activity.ExchangeCardActivity
import com.selretro.hongna.activity.FavoritesActivity
import com.selretro.hongna.activity.GoldCountActivity
import com.selretro.hongna.activity.GroupOrderActivity
import com.selretro.hongna.activity.IntegralMallActivity
import com.selretro.hongna.activity.InviteFriendsActivity
import com.selretro.hongna.activity.LeaveCommentsActivity
import com.selretro.hongna.activity.MerchantCenterActivity
import com.selretro.hongna.activity.MerchantsSettledActivity
import com.selretro.hongna.activity.MyAssetsActivity
import com.selretro.hongna.activity.MyDataActivity
import com.selretro.hongna.activity.MyFriendsActivity
import com.selretro.hongna.activity.MyOrderActivity
import com.selretro.hongna.activity.NewsActivity
import com.selretro.hongna.activity.PayQRcodeActivity
import com.selretro.hongna.activity.ReserveOrderActivity
import com.selretro.hongna.activity.SettingActivity
import com.selretro.hongna.activity.ShippingAddressActivity
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.MerchantCenterEntity
import com.selretro.hongna.bean.OrderNumEntity
import com.selretro.hongna.bean.PersonalEntity
import com.selretro.hongna.bean.WhetherApplyEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.BusinessPayTypeDialog
import com.selretro.hongna.dialog.PhoneDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.tools.refreshStyle
import com.selretro.hongna.utils.Utils
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import kotlinx.android.synthetic.main.fragment_personal.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import q.rorbin.badgeview.QBadgeView

/**
 * Fragment whose layout id comes from initView. bindEvent wires the clicks and badges, initData
 * sets up refreshing and the first profile load, and onResume refreshes the badge counts. Because
 * the EventBus registration made in bindEvent is only removed in onDestroy, events can reach this
 * fragment for as long as it exists, not just while it is visible.
 */
class PersonalFragment : BaseAppFragment() {

    /**
     * mPersonalModel serves the user info, merchant-center and order-count requests, while
     * mHomeModel below serves the apply check and the two deposit order requests; both callbacks
     * are plain BaseCallback objects.
     */
    val mPersonalModel: PersonalModel = PersonalModel()
    val mHomeModel: HomeModel = HomeModel()

    /**
     * The three dialogs are created on the first call that needs them and then reused, so a second
     * tap shows the same instance again with a new listener.
     */
    private var mPhoneDialog: PhoneDialog? = null
    private var mBtnDialog: BtnDialog? = null
    private var mBusinessPayTypeDialog: BusinessPayTypeDialog? = null
    /**
     * Each badge view is built lazily from mContext on first access, which happens in bindEvent
     * when it is bound to its order row; getOrderCount later only changes the number it shows.
     */
    private val mDaiFuKuanBadge: QBadgeView by lazy { QBadgeView(mContext) }
    private val mDaiFaHuoBadge: QBadgeView by lazy { QBadgeView(mContext) }
    private val mDaiShouHuoBadge: QBadgeView by lazy { QBadgeView(mContext) }
    private val mYiShouHuoBadge: QBadgeView by lazy { QBadgeView(mContext) }
    private val mAfterServiceBadge: QBadgeView by lazy { QBadgeView(mContext) }
    /**
     * Payment helpers are also lazy, so the WeChat helper is created with PayConfig.wxAppId only
     * when a deposit is first paid by WeChat.
     */
    private val mAliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    override fun initView(): Int = R.layout.fragment_personal

    /**
     * Registers this fragment with EventBus so onEvent receives EventBean posts; the matching
     * unregister is in onDestroy, and registering twice without it would make EventBus throw.
     */
    override fun bindEvent() {

        EventBus.getDefault().register(this)

        // Every plain navigation click below follows one pattern: startActivity, then
        // overridePendingTransition on the host activity so the new screen slides in from the
        // right; the transition call must come right after startActivity to apply to it.
        ivNews.setOnClickListener {
            startActivity(Intent(mContext, NewsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        ivInviteFriends.setOnClickListener {
            startActivity(Intent(mContext, InviteFriendsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llInviteFriends.setOnClickListener {
            startActivity(Intent(mContext, InviteFriendsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llReserveOrder.setOnClickListener {
            startActivity(Intent(mContext, ReserveOrderActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llAgentApply.setOnClickListener {
            startActivity(Intent(mContext, AgentApplyActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        // The merchant center is not opened directly; getMerchanInfo fetches its data first and
        // starts the activity only on success.
        llMerchantCenter.setOnClickListener {
            getMerchanInfo()
        }

        llShippingAddress.setOnClickListener {
            // The address screen receives "type" as the String "0", whereas MyOrderActivity below
            // receives Int values, so each receiver must read the extra with the matching getter.
            startActivity(Intent(mContext, ShippingAddressActivity::class.java).putExtra("type", "0"))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llFavorites.setOnClickListener {
            startActivity(Intent(mContext, FavoritesActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        llGroupOrder.setOnClickListener {
            startActivity(Intent(mContext, GroupOrderActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        tvOrderAll.setOnClickListener {
            // The order rows pass an Int "type" of 0 for all orders and 1 to 4 for the four status
            // rows, matching the badges s1 to s4 set in getOrderCount.
            startActivity(Intent(mContext, MyOrderActivity::class.java).putExtra("type", 0))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llDaiFuKuan.setOnClickListener {
            startActivity(Intent(mContext, MyOrderActivity::class.java).putExtra("type", 1))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llDaiFaHuo.setOnClickListener {
            startActivity(Intent(mContext, MyOrderActivity::class.java).putExtra("type", 2))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llDaiShouHuo.setOnClickListener {
            startActivity(Intent(mContext, MyOrderActivity::class.java).putExtra("type", 3))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llYiShouHuo.setOnClickListener {
            startActivity(Intent(mContext, MyOrderActivity::class.java).putExtra("type", 4))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llMyAssets.setOnClickListener {
            startActivity(Intent(mContext, MyAssetsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llCoupon.setOnClickListener {
            startActivity(Intent(mContext, CouponActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llAfterService.setOnClickListener {
            startActivity(Intent(mContext, AfterServiceActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llMyFriends.setOnClickListener {
            startActivity(Intent(mContext, MyFriendsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llPhone.setOnClickListener { showPhoneDialog() }

        ivSetting.setOnClickListener {
            startActivity(Intent(mContext, SettingActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llExchangeCard.setOnClickListener {
            startActivity(Intent(mContext, ExchangeCardActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        llPayQRcode.setOnClickListener {
            startActivity(Intent(mContext, PayQRcodeActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        llAssetBreakdown.setOnClickListener {
            // The breakdown screen gets its title as an extra rather than choosing one itself.
            startActivity(Intent(mContext, AssetBreakdownlActivity::class.java).putExtra("title", "收入明细"))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        // Merchant settle goes through the server check in whetherApply, which decides between the
        // apply form, a message dialog, a deposit payment and a toast.
        llMerchantsSettled.setOnClickListener { whetherApply() }

        // Each badge gets the red background and is attached to its row; the same call shape is
        // repeated for the other four rows, including the after-service row.
        mDaiFuKuanBadge.setBadgeBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_red1
            )
        ).bindTarget(llDaiFuKuan)

        mDaiFaHuoBadge.setBadgeBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_red1
            )
        ).bindTarget(llDaiFaHuo)

        mDaiShouHuoBadge.setBadgeBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_red1
            )
        ).bindTarget(llDaiShouHuo)

        mYiShouHuoBadge.setBadgeBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_red1
            )
        ).bindTarget(llYiShouHuo)

        mAfterServiceBadge.setBadgeBackgroundColor(
            ContextCompat.getColor(
                mContext,
                R.color.color_red1
            )
        ).bindTarget(llAfterService)
    }

    /**
     * Sets up the pull-to-refresh view with refreshStyle and float refreshing, attaches
     * RefreshListener, then loads the profile once with a visible loading progress.
     */
    override fun initData() {
        refreshStyle(refreshView, true, false)
        refreshView.setFloatRefresh(true)
        refreshView.setOnRefreshListener(RefreshListener())

        getUserInfo(true)
    }


    /**
     * Handles every EventBean posted while registered; only the three event types below act, and
     * any other type is ignored.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            // For type 33 the position holds a status code: "0", "-1" and "-2" each close the
            // loading progress and toast success, failure or user cancel respectively, and any
            // other position does nothing.
            33 -> {
                when (bean.position) {
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                    }
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                    }
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                    }
                }
            }
            // Replaces the gold text with the "integral" value stored in preferences (empty if
            // unset); the next successful getUserInfo writes the gold field back over it.
            90010 -> {
                tvJinB.text = SharedPreferencesManager.loadString("integral", "")
            }
            // Reloads the profile without showing the loading progress.
            90003 -> {
                getUserInfo(false)
            }
            else -> {

            }
        }
    }

    /**
     * Unregistering here pairs with the register in bindEvent; without it EventBus would keep a
     * reference to this fragment and keep calling onEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //获取用户信息
    fun getUserInfo(showLoading: Boolean) {
        // Only the first load shows the progress; refreshes and event-driven reloads pass false so
        // no progress is shown or cancelled.
        if (showLoading) {
            showLoadingProgress("正在加载")
        }
        mPersonalModel.getUserInfo(object : BaseCallback<PersonalEntity> {
            override fun onSuccess(result: PersonalEntity) {
                if (showLoading) {
                    cancelLoadingProgress()
                }

                // Caches bank details and balance for other screens. A null field is stored as an
                // empty string, but money goes through toString, so a missing money value is
                // stored as the text "null".
                SharedPreferencesManager.putString("bank", result.data?.bank ?: "")
                SharedPreferencesManager.putString("bankId", result.data?.bank_id ?: "")
                SharedPreferencesManager.putString("bankTel", result.data?.bank_tel ?: "")
                SharedPreferencesManager.putString("bankName", result.data?.bank_name ?: "")
                SharedPreferencesManager.putString("money", result.data?.money.toString())
                // Sets the role label and which rows are visible. "0" hides My Friends and the
                // invite code, "2" to "5" show both; every listed case hides the invite-friends
                // row. Any other value, including null, leaves the views as they were.
                when (result.data?.user_type) {
                    "0" -> {
                        tvUserType.text = "普通用户"
                        llMyFriends.visibility = View.GONE

                        tvInviteCode.visibility = View.GONE
                        llInviteFriends.visibility = View.GONE
                    }
                    "2" -> {
                        tvUserType.text = "省级代理"
                        llMyFriends.visibility = View.VISIBLE

                        tvInviteCode.visibility = View.VISIBLE
                        llInviteFriends.visibility = View.GONE
                    }
                    "3" -> {
                        tvUserType.text = "市级代理"

                        llMyFriends.visibility = View.VISIBLE

                        tvInviteCode.visibility = View.VISIBLE
                        llInviteFriends.visibility = View.GONE
                    }
                    "4" -> {
                        tvUserType.text = "区级代理"
                        llMyFriends.visibility = View.VISIBLE

                        tvInviteCode.visibility = View.VISIBLE
                        llInviteFriends.visibility = View.GONE
                    }
                    "5" -> {
                        tvUserType.text = "推广员"
                        llMyFriends.visibility = View.VISIBLE

                        tvInviteCode.visibility = View.VISIBLE
                        llInviteFriends.visibility = View.GONE
                    }
                }
                // Loads the avatar as a circle, falling back to the default head image when the
                // URL is null or fails to load.
                Glide.with(mContext).load(result.data?.headimgurl)
                    .apply(RequestOptions().circleCrop().error(R.drawable.my_head_img).dontAnimate())
                    .into(ivAvatar)
                // Shows enter_name when present, otherwise tel, otherwise empty; for example, a
                // null enter_name with tel set to 13800000000 shows that number.
                tvPhone.text = result.data?.enter_name ?: (result.data?.tel ?: "")
                // String templates turn a null value into the text "null", and that applies to
                // this line and to every "${...}" view text and extra in this callback.
                tvInviteCode.text = "邀请码：${result.data?.invite_code}"

                tvJinB.text = "${result.data?.gold}"
                tvJInD.text = "${result.data?.money}"
                tvYinD.text = "${result.data?.coupon_count}"


                // These listeners are set again on each successful load, so they always capture
                // the latest result. Until the first success these rows have no click listener
                // from this class. The extras use "type" "0", "1" and "2" for gold, money and
                // coupons.
                llJinB.setOnClickListener {
                    startActivity(
                        Intent(mContext, GoldCountActivity::class.java).putExtra("type", "0")
                            .putExtra("money", "${result.data?.gold}")
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }
                llJinD.setOnClickListener {
                    startActivity(
                        Intent(mContext, GoldCountActivity::class.java).putExtra("type", "1")
                            .putExtra("money", "${result.data?.money}")
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }
                llYinD.setOnClickListener {
                    startActivity(
                        Intent(mContext, GoldCountActivity::class.java).putExtra("type", "2")
                            .putExtra("money", "${result.data?.coupon_count}")
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }

                // The integral mall receives nickname, phone and gold as strings taken from the
                // same result.
                llintegralMall.setOnClickListener {
                    startActivity(
                        Intent(mContext, IntegralMallActivity::class.java)
                            .putExtra("nickname", "${result.data?.nickname}")
                            .putExtra("phone", "${result.data?.tel}")
                            .putExtra("gold", "${result.data?.gold}")
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }

                ivAvatar.setOnClickListener {
                    startActivity(
                        Intent(mContext, MyDataActivity::class.java).putExtra(
                            "nickname",
                            "${result.data?.nickname}"
                        )
                            .putExtra("headimgurl", "${result.data?.headimgurl}")
                            .putExtra("birthday", "${result.data?.birthday}")
                            .putExtra("sex", "${result.data?.sex}")
                            .putExtra("true_name", "${result.data?.true_name}")
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }
            }

            // The progress is cancelled only if this call showed it, and the server message is
            // shown as a toast.
            override fun onError(message: String) {
                if (showLoading) {
                    cancelLoadingProgress()
                }
                EasyToast.DEFAULT.show(message)

            }

        })
    }

    //获取商家中心信息
    fun getMerchanInfo() {
        // Shows a progress and, on success, passes the merchant fields straight through as extras
        // to MerchantCenterActivity; on failure it only toasts, so no screen opens.
        showLoadingProgress("正在加载")
        mPersonalModel.getMerchanInfo(object : BaseCallback<MerchantCenterEntity> {
            override fun onSuccess(result: MerchantCenterEntity) {
                cancelLoadingProgress()
                startActivity(Intent(mContext, MerchantCenterActivity::class.java).putExtra("current_sales", result.data?.current_sales)
                    .putExtra("count_order", result.data?.count_order)
                    .putExtra("payment_num", result.data?.payment_num)
                    .putExtra("legal", result.data?.legal)
                    .putExtra("money", result.data?.money)
                    .putExtra("headimgurl", result.data?.headimgurl)
                    .putExtra("shop_title", result.data?.shop_title)
                    .putExtra("address", result.data?.address)
                    .putExtra("address_info", result.data?.address_info)
                    .putExtra("id_card", result.data?.id_card)
                    .putExtra("bank_id", result.data?.bank_id)
                    .putExtra("bank", result.data?.bank)
                    .putExtra("tel", result.data?.tel))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)

            }

            override fun onError(message: String) {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * Refreshes the badge counts each time the fragment resumes, so counts changed on an order
     * screen show up on return.
     */
    override fun onResume() {
        super.onResume()
        getOrderCount()
    }

    //获取订单数量
    fun getOrderCount() {
        mPersonalModel.getOrderCount(object : BaseCallback<OrderNumEntity> {
            override fun onSuccess(result: OrderNumEntity) {
                // Expects data and s1 to s5 to be non-null; the !! operator throws a
                // NullPointerException if any is missing. With QBadgeView, a number of 0 hides the
                // badge.
                mDaiFuKuanBadge.setBadgeNumber(result.data?.s1!!)
                mDaiFaHuoBadge.setBadgeNumber(result.data?.s2!!)
                mDaiShouHuoBadge.setBadgeNumber(result.data?.s3!!)
                mYiShouHuoBadge.setBadgeNumber(result.data?.s4!!)
                mAfterServiceBadge.setBadgeNumber(result.data?.s5!!)
            }

            // On error the badges keep their previous numbers and nothing is shown.
            override fun onError(message: String) {

            }

        })
    }

    //拨打电话弹窗
    fun showPhoneDialog() {
        // Reuses one PhoneDialog and gives it a fresh listener on each show.
        if (mPhoneDialog == null) {
            mPhoneDialog = PhoneDialog(mContext)
        }
        mPhoneDialog?.showView(object : PhoneDialog.DialogEvent {
            override fun onCall() {
                // The service number is read from preferences at tap time; if it is empty, a toast
                // reports that it is not set and no call is made.
                val phone = SharedPreferencesManager.loadString("phone", "")
                if (TextUtils.isEmpty(phone)) {
                    EasyToast.DEFAULT.show("客服电话未设置")
                } else {
                    Utils.callPhone(mContext, phone)
                }

            }

            override fun onLeaveComments() {
                startActivity(Intent(mContext, LeaveCommentsActivity::class.java))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

        })
    }

    //查询是否可以申请
    fun whetherApply() {
        // Asks the server whether the user may apply to become a merchant; the progress is closed
        // before branching on the reply.
        showLoadingProgress("正在查询")
        mHomeModel.whetherApply(object : BaseCallback<WhetherApplyEntity> {
            override fun onSuccess(result: WhetherApplyEntity) {
                cancelLoadingProgress()
                // apply "0" opens the settle form and passes the deposit amount as a string.
                if (result.data?.apply == "0") {
                    startActivity(
                        Intent(mContext, MerchantsSettledActivity::class.java).putExtra(
                            "cash_deposit",
                            "${result.data?.cash_deposit}"
                        )
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)

                } else {
                    // apply "1" with is_pay "1" only shows the server's message in a simple
                    // dialog.
                    if (result.data?.apply == "1" && result.data?.is_pay == "1") {

                        showPayDialog(result.msg)
                    } else if (result.data?.apply == "1" && result.data?.is_pay == "0") {

                        // apply "1" with is_pay "0" offers payment. For example, a cash_deposit of
                        // 500 gives the text 支付押金500元, and the record id must be non-null because
                        // of !!. Any other combination only toasts result.msg.
                        showPayDialog(result.data?.id!!, "支付押金${result.data?.cash_deposit}元")
                    } else {
                        EasyToast.DEFAULT.show(result.msg)
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)

            }

        })
    }

    //申请结果判断
    fun showPayDialog(text: String) {
        // Shows the server message in a reused BtnDialog; neither button triggers further work
        // here.
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }

        mBtnDialog?.showView(text, object : BtnDialog.DialogEvent {
            override fun onCancel() {

            }

            override fun onStart() {

            }

        })
    }

    //支付申请结果
    fun showPayDialog(id: String, text: String) {
        // Reuses one BusinessPayTypeDialog. The chosen type "1" pays the deposit order by WeChat
        // and "2" by Alipay; any other value is ignored.
        if (mBusinessPayTypeDialog == null) {
            mBusinessPayTypeDialog = BusinessPayTypeDialog(mContext)
        }
        mBusinessPayTypeDialog?.showView(text, object : BusinessPayTypeDialog.DialogEvent {
            override fun onPayType(type: String) {
                when (type) {
                    "1" -> {
                        getWXpledgeOrderPlace(id)
                    }
                    "2" -> {
                        getAliPledgeOrderPlace(id)
                    }
                }
            }

        })
    }

    //微信支付押金
    fun getWXpledgeOrderPlace(orderId: String) {
        // Requests a WeChat order for the deposit id, closes the progress, then passes the
        // response to WxPayHelper; the payment's outcome is not handled in this callback.
        showLoadingProgress("正在支付")
        mHomeModel.getWXpledgeOrderPlace(orderId, object : BaseCallback<WxPayEntity> {
            override fun onSuccess(result: WxPayEntity) {
                cancelLoadingProgress()
                WXPay(result)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show(message)
            }

        })
    }

    //微信支付
    fun WXPay(result: WxPayEntity) {
        mWxPayHelper.wxPay(result)
    }

    //获取支付宝押金订单
    fun getAliPledgeOrderPlace(orderId: String) {
        // Requests the Alipay order for the deposit id; on error it only toasts the message.
        showLoadingProgress("正在支付")
        mHomeModel.getAliPledgeOrderPlace(orderId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // The response's `data` is turned into text and handed to the Alipay SDK as the
                // order string.
                AliPay(result.data.toString())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show(message)
            }

        })
    }

    //支付宝
    fun AliPay(orderInfo: String) {
        // Starts the Alipay payment with the host activity as context; each of the three outcomes
        // closes any loading progress and toasts cancel, success or failure.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show("用户已取消支付")
            }

            override fun onSuccess() {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show("支付成功")
            }

            override fun onError() {
                cancelLoadingProgress()

                EasyToast.DEFAULT.show("支付失败")
            }

        })
    }


    /**
     * Pull-to-refresh handler for refreshView; load-more does no loading of its own.
     */
    inner class RefreshListener : RefreshListenerAdapter() {
        override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
            super.onRefresh(refreshLayout)
            getUserInfo(false)
            // The refresh indicator is closed right after the request is started, not when
            // getUserInfo's callback runs, so results arrive after the indicator is gone.
            refreshLayout?.finishRefreshing()
        }

        override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
            super.onLoadMore(refreshLayout)
            // Load-more is closed immediately, since this screen has nothing to page.
            refreshLayout?.finishLoadmore()
        }
    }


}
