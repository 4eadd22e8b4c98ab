/*
 * Merchant centre screen. Its first data comes from the intent extras. setMerchant both fills the
 * views and stores bank, bankId, tel and legal, which withdrawals send. After a withdrawal,
 * getMerchanInfo refetches and passes the result through setMerchant again. The business overview
 * is queried for the date range in tvStarTime and tvEndTime. It starts with both set to today and
 * is re-queried after each pick. The collection code loads on demand, and DeliveryFragment sits in
 * flDelivery.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.bean.BusinessOverviewEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.MerchantCenterEntity
import com.selretro.hongna.fragment.DeliveryFragment
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.DonwloadSaveImg
import kotlinx.android.synthetic.main.activity_merchant_center.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 商家中心：概况、提现、收款码、配送订单
 */
class MerchantCenterActivity : BaseAppActivity() {

    val mPersonalModel = PersonalModel()

    /**
     * These four are set only by setMerchant and become "" when missing; getMerchantsWithdrawal
     * sends them as they are.
     */
    private var bank = ""
    private var bankId = ""
    private var tel = ""
    private var legal = ""

    override fun initView(): Int = R.layout.activity_merchant_center

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        // Each date field opens its own picker, and each pick re-queries the overview.
        tvStarTime.setOnClickListener { pickDate(tvStarTime) }
        tvEndTime.setOnClickListener { pickDate(tvEndTime) }
        tvWithdrawal.setOnClickListener {
            // Only an empty amount is rejected here; the text is sent unchanged.
            if (etPrice.text.toString().isEmpty()) {
                EasyToast.DEFAULT.show("请输入提现金额")
                return@setOnClickListener
            }
            getMerchantsWithdrawal(etPrice.text.toString())
        }
        tvGathering.setOnClickListener {
            getGathering()
        }
        tvScan.setOnClickListener {
            // Opens SecondActivity with type "collection".
            startActivity(Intent(mContext, SecondActivity::class.java).putExtra("type", "collection"))
        }
        // After a recreation the fragment manager restores DeliveryFragment itself, so the
        // transaction runs only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.flDelivery, DeliveryFragment()).commit()
        }
    }

    override fun initData() {
        setMerchant(
            intent.getStringExtra("headimgurl"), intent.getStringExtra("shop_title"),
            intent.getStringExtra("legal"), intent.getStringExtra("tel"),
            intent.getStringExtra("id_card"), intent.getStringExtra("address"),
            intent.getStringExtra("address_info"), intent.getStringExtra("bank"),
            intent.getStringExtra("bank_id"), intent.getStringExtra("money"),
            intent.getStringExtra("current_sales"), intent.getStringExtra("count_order"),
            intent.getStringExtra("payment_num")
        )
        // Both ends start on today's date in the "yyyy-MM-dd" form that getBusinessSituation
        // sends.
        val today = getTime(Date())
        tvStarTime.text = today
        tvEndTime.text = today
        getBusinessSituation()
    }

    fun setMerchant(
        headimgurl: String?, shopTitle: String?, legal: String?, tel: String?, idCard: String?,
        address: String?, addressInfo: String?, bank: String?, bankId: String?, money: String?,
        currentSales: String?, countOrder: String?, paymentNum: String?
    ) {
        this.bank = bank ?: ""
        this.bankId = bankId ?: ""
        this.tel = tel ?: ""
        this.legal = legal ?: ""
        // Glide crops the head image to a circle and shows my_head_img if loading fails.
        Glide.with(mContext).load(headimgurl)
            .apply(RequestOptions().error(R.drawable.my_head_img).circleCrop().dontAnimate()).into(ivHead)
        tvShopTitle.text = shopTitle ?: ""
        tvLegal.text = "法人：${legal ?: ""}"
        tvTel.text = "电话：${tel ?: ""}"
        tvIdCard.text = "身份证号：${idCard ?: ""}"
        tvAddress.text = "地址：${address ?: ""}${addressInfo ?: ""}"
        tvBank.text = "提现到：${bank ?: ""} ${bankId ?: ""}"
        // Missing numeric fields show "0" rather than empty text.
        tvMoney.text = money ?: "0"
        tvCurrentSales.text = currentSales ?: "0"
        tvCountOrder.text = countOrder ?: "0"
        tvPaymentNum.text = paymentNum ?: "0"
    }

    private fun pickDate(view: TextView) {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // Only the tapped field changes; the query then uses the text of both fields.
                view.text = getTime(date!!)
                getBusinessSituation()
            }
        }).build().show()
    }

    /**
     * A new formatter is made on every call, using the device's default locale and time zone.
     */
    fun getTime(date: Date): String = SimpleDateFormat("yyyy-MM-dd").format(date)

    //获取商家中心信息
    fun getMerchanInfo() {
        showLoadingProgress("正在加载")
        mPersonalModel.getMerchanInfo(object : BaseCallback<MerchantCenterEntity> {
            override fun onSuccess(result: MerchantCenterEntity) {
                cancelLoadingProgress()
                // With null data the screen keeps its earlier values.
                val d = result.data ?: return
                setMerchant(
                    d.headimgurl, d.shop_title, d.legal, d.tel, d.id_card, d.address, d.address_info,
                    d.bank, d.bank_id, d.money, d.current_sales, d.count_order, d.payment_num
                )
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    //经营概况
    fun getBusinessSituation() {
        // No loading dialog is shown; on error the figures keep their previous values.
        mPersonalModel.getBusinessSituation(tvStarTime.text.toString(), tvEndTime.text.toString(),
            object : BaseCallback<BusinessOverviewEntity> {
                override fun onSuccess(result: BusinessOverviewEntity) {
                    tvTurnover.text = result.data?.turnover ?: "0"
                    tvOrderCount.text = result.data?.order_count ?: "0"
                    tvCashAmount.text = result.data?.cash_amount ?: "0"
                    tvNumberOrders.text = result.data?.number_orders ?: "0"
                }

                override fun onError(message: String) {
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    //商家提现：到入驻时填写的银行卡，持卡人为法人
    fun getMerchantsWithdrawal(price: String) {
        showLoadingProgress("正在提交")
        // bank, bankId, tel and legal come from the last setMerchant call.
        mPersonalModel.getMerchantsWithdrawal(price, bank, bankId, tel, legal,
            object : BaseCallback<CommonEntity> {
                override fun onSuccess(result: CommonEntity) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(result.msg)
                    // Clears the amount, then refetches the merchant data so the shown figures
                    // come from the server again.
                    etPrice.setText("")
                    getMerchanInfo()
                }

                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    //收款码
    fun getGathering() {
        showLoadingProgress("正在加载")
        mPersonalModel.getGathering(object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                // With no data the server's message is shown and the code section stays hidden.
                if (result.data == null) {
                    EasyToast.DEFAULT.show(result.msg)
                    return
                }
                // The data field's text is used as the image address.
                val url = result.data.toString()
                llGathering.visibility = View.VISIBLE
                Glide.with(mContext).load(url)
                    .apply(RequestOptions().error(R.drawable.zhanwei3).dontAnimate()).into(ivGathering)
                // The listener is set again on each success, so saving uses the latest address.
                tvSave.setOnClickListener {
                    DonwloadSaveImg.donwloadImg(mContext, url, 0)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
