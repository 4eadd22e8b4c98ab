/*
 * Runs the asset screen: it shows the cached balance and bound bank card, sells recharge packages
 * through WeChat or Alipay, withdraws to the bound card and binds a new card. initData fills the
 * views from SharedPreferences and loads the recharge grid. A tap on the grid sets mRecharge, and
 * the recharge button turns that into a pay-type dialog, an order request and then a platform
 * payment. A successful payment or withdrawal ends in paid(), which posts the reload event and
 * closes the screen. Binding a card saves it to preferences and leaves the screen open.
 */
package com.selretro.hongna.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.RechargeAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.BankNamelistEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.RechargeEntity
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.dialog.BusinessPayTypeDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import kotlinx.android.synthetic.main.activity_my_assets.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的资产：余额，充值，提现，银行卡
 */
class MyAssetsActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()
    private lateinit var mRechargeAdapter: RechargeAdapter
    /**
     * Holds the package highlighted in the grid. It is null before the list arrives, and it stays
     * null when the first list comes back empty. The recharge button refuses to go on while it is
     * null.
     */
    private var mRecharge: RechargeEntity.DataBean? = null
    /**
     * Created on first use and reused afterwards, so repeated recharge taps show the same dialog
     * with new text and a new callback.
     */
    private var mBusinessPayTypeDialog: BusinessPayTypeDialog? = null
    /**
     * Both helpers are lazy, so each is built only when its payment path is first reached. The
     * WeChat one is also asked judgeCanGo before any WeChat order is placed.
     */
    private val mAliPayHelper by lazy { AliPayHelper() }
    private val mWxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }

    override fun initView(): Int {
        return R.layout.activity_my_assets
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy, for the WeChat result (event 33).
        EventBus.getDefault().register(this)
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        mRechargeAdapter = RechargeAdapter(mContext, ArrayList(), R.layout.adapter_recharge)
        // Shows three packages per row. The zero change duration keeps a row from animating when
        // the highlight moves to or from it.
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mRecyclerView.adapter = mRechargeAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.itemAnimator?.changeDuration = 0
        mRechargeAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // checkCategoryWithRefresh both moves the highlight and returns the chosen row, so
                // this field follows what is shown.
                mRecharge = mRechargeAdapter.checkCategoryWithRefresh(position)
            }
        })

        tvRecharge.setOnClickListener {
            // Copied to a local val so the null check smart-casts; the field is a var that
            // callbacks also assign.
            val recharge = mRecharge
            if (recharge == null) {
                EasyToast.DEFAULT.show("请选择充值金额")
                return@setOnClickListener
            }
            showPayDialog(recharge.id.toString(), "充值${recharge.pay_price}元")
        }

        tvWithdraw.setOnClickListener {
            val price = etPrice.text.toString()
            // Withdrawal uses the card saved in preferences, not the numbers typed in the bank
            // fields. Those typed numbers only count once addBank succeeds and stores them.
            val bankId = SharedPreferencesManager.loadString("bankId", "")
            // Checks run in order and only the first failure is shown. For example, an empty
            // amount with no bound card reports only the missing amount.
            when {
                TextUtils.isEmpty(price) -> EasyToast.DEFAULT.show("请输入提现金额")
                TextUtils.isEmpty(bankId) -> EasyToast.DEFAULT.show("请先绑定银行卡")
                else -> getUserWithdraw(price, bankId)
            }
        }

        tvBankName.setOnClickListener { getBank() }

        tvAddBank.setOnClickListener {
            val bankName = tvBankName.text.toString()
            val bank = etBank.text.toString()
            val bankId = etBankId.text.toString()
            val bankTel = etBankTel.text.toString()
            // The same first-failure order applies here: bank, branch, card number, then phone.
            when {
                TextUtils.isEmpty(bankName) -> EasyToast.DEFAULT.show("请选择银行")
                TextUtils.isEmpty(bank) -> EasyToast.DEFAULT.show("请输入开户行")
                TextUtils.isEmpty(bankId) -> EasyToast.DEFAULT.show("请输入银行卡号")
                TextUtils.isEmpty(bankTel) -> EasyToast.DEFAULT.show("请输入预留手机号")
                else -> addBank(bank, bankId, bankTel, bankName)
            }
        }
    }

    override fun initData() {
        // PersonalFragment keeps the balance and the bound card in these preferences.
        tvMoney.text = SharedPreferencesManager.loadString("money", "")
        tvBankName.text = SharedPreferencesManager.loadString("bankName", "")
        etBank.setText(SharedPreferencesManager.loadString("bank", ""))
        etBankId.setText(SharedPreferencesManager.loadString("bankId", ""))
        etBankTel.setText(SharedPreferencesManager.loadString("bankTel", ""))
        showBankCard()
        getRechargeList()
    }

    fun showBankCard() {
        val bankId = SharedPreferencesManager.loadString("bankId", "")
        // Shows only the last four characters of the card number. takeLast returns the whole
        // string when it is shorter, so "123" shows as 尾号123.
        tvBankCard.text = if (TextUtils.isEmpty(bankId)) {
            "未绑定银行卡"
        } else {
            "${SharedPreferencesManager.loadString("bankName", "")} 尾号${bankId.takeLast(4)}"
        }
    }

    /**
     * 充值列表
     */
    fun getRechargeList() {
        showLoadingProgress("正在加载")
        mPersonalModel.getRechargeList(object : BaseCallback<RechargeEntity> {
            override fun onSuccess(result: RechargeEntity) {
                cancelLoadingProgress()
                // A null list becomes empty. Nothing is then highlighted, and mRecharge keeps its
                // previous value, which is null on first load.
                mRechargeAdapter.updateData(result.data ?: ArrayList())
                // The adapter highlights the first row from the start.
                if (mRechargeAdapter.itemCount > 0) {
                    // Selecting row 0 here keeps mRecharge in step with the initial highlight, so
                    // recharge works without a tap.
                    mRecharge = mRechargeAdapter.checkCategoryWithRefresh(0)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * "1" pays through WeChat and "2" through Alipay.
     */
    fun showPayDialog(rechargeId: String, text: String) {
        if (mBusinessPayTypeDialog == null) {
            mBusinessPayTypeDialog = BusinessPayTypeDialog(mContext)
        }
        // The callback is replaced on each show, so it carries the rechargeId of the latest tap.
        mBusinessPayTypeDialog?.showView(text, object : BusinessPayTypeDialog.DialogEvent {
            override fun onPayType(type: String) {
                // Maps the dialog's type to the order's pay_type: "1" becomes "20" and "2" becomes
                // "10". Any other type does nothing.
                when (type) {
                    "1" -> if (mWxPayHelper.judgeCanGo()) getVoucherCenter(rechargeId, "20")
                    "2" -> getVoucherCenter(rechargeId, "10")
                }
            }
        })
    }

    /**
     * 充值下单：pay_type "10" Alipay, "20" WeChat, as for getIntegralPay, whose reply it shares.
     */
    fun getVoucherCenter(rechargeId: String, payType: String) {
        showLoadingProgress("正在支付")
        mPersonalModel.getVoucherCenter(rechargeId, payType, object : BaseCallback<RechargePayEntity> {
            override fun onSuccess(result: RechargePayEntity) {
                cancelLoadingProgress()
                val data = result.data
                // A reply without data is treated as a refusal: its msg is shown and no payment
                // starts.
                if (data == null) {
                    EasyToast.DEFAULT.show(result.msg)
                    return
                }
                // payType is the captured argument, so this branch matches the order just placed.
                // Alipay needs only the pay_str text, while WeChat takes the whole data object.
                when (payType) {
                    "10" -> AliPay(data.pay_str.toString())
                    "20" -> mWxPayHelper.wxPay(data)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 支付宝支付
     */
    fun AliPay(orderInfo: String) {
        // Only onSuccess leads to paid(). Cancel and error leave the screen open so the user can
        // choose again.
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onSuccess() {
                EasyToast.DEFAULT.show("支付成功")
                paid()
            }

            override fun onCancel() {
                EasyToast.DEFAULT.show("用户已取消支付")
            }

            override fun onError() {
                EasyToast.DEFAULT.show("支付失败")
            }
        })
    }

    /**
     * The balance has changed: PersonalFragment reloads it (event 90003) and this screen closes.
     */
    fun paid() {
        EventBus.getDefault().post(EventBean(90003, ""))
        ActivityStackManager.instances.finish(this)
    }

    /**
     * WeChat results arrive as event 33 ("0" paid, "-1" failed, "-2" cancelled). PersonalFragment,
     * under this screen, already shows them.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        // Both conditions must match. Other events on the bus are ignored here, including the
        // 90003 that this screen posts itself in paid().
        if (bean.eventType == 33 && bean.position == "0") {
            paid()
        }
    }

    /**
     * 提现到绑定的银行卡
     */
    fun getUserWithdraw(price: String, bankId: String) {
        showLoadingProgress("正在提交")
        // Branch, phone and bank name come from preferences rather than the form, so they belong
        // to the same stored card as bankId.
        mPersonalModel.getUserWithdraw(
            price,
            SharedPreferencesManager.loadString("bank", ""),
            bankId,
            SharedPreferencesManager.loadString("bankTel", ""),
            SharedPreferencesManager.loadString("bankName", ""),
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    // A successful withdrawal also goes through paid(), so the balance is reloaded
                    // and the screen closes.
                    paid()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    /**
     * 银行列表，选择开户银行
     */
    fun getBank() {
        showLoadingProgress("正在加载")
        mPersonalModel.getBank(object : BaseCallback<BankNamelistEntity> {
            override fun onSuccess(result: BankNamelistEntity) {
                cancelLoadingProgress()
                // A missing or empty list shows the server msg instead of opening an empty picker.
                val names = (result.data ?: ArrayList()).map { it.bank_name.toString() }
                if (names.isEmpty()) {
                    EasyToast.DEFAULT.show(result.msg)
                    return
                }
                // The picker is rebuilt on every tap. options1 indexes the names list captured
                // here, so the chosen label matches the list shown.
                val build = OptionsPickerBuilder(mContext, OnOptionsSelectListener { options1, _, _, _ ->
                    tvBankName.text = names[options1]
                }).build<String>()
                build.setPicker(names)
                build.show()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 绑定银行卡: bank is the opening branch, bank_id the card number, bank_name the bank picked
     * from getBank.
     */
    fun addBank(bank: String, bankId: String, bankTel: String, bankName: String) {
        showLoadingProgress("正在提交")
        mPersonalModel.addBank(bank, bankId, bankTel, bankName, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Preferences are written only after the server accepts the card, so the next
                // withdrawal uses it. The text fields keep their contents.
                SharedPreferencesManager.putString("bank", bank)
                SharedPreferencesManager.putString("bankId", bankId)
                SharedPreferencesManager.putString("bankTel", bankTel)
                SharedPreferencesManager.putString("bankName", bankName)
                showBankCard()
                // Posted so subscribers reload; unlike paid(), this leaves the screen open.
                EventBus.getDefault().post(EventBean(90003, ""))
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
