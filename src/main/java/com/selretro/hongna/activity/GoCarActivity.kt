/*
 * Shows the user's shopping cart, lets them change item quantities, and lets them either settle or
 * delete the checked items. Cart rows come from GoCarModel.getMyCart into GoCarAdapter. Every
 * check or quantity change recomputes the total through total(), which also stores the checked
 * rows in GoodsList. The delete and settlement buttons read only GoodsList. A successful delete
 * posts event 90005 on EventBus, which this activity receives in onEvent and answers by reloading
 * the cart.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.GoCarAdapter
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.dialog.GoodsNumDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.tools.Arith
import com.selretro.hongna.tools.EasyToast
import java.io.Serializable
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_gocar.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GoCarActivity : BaseAppActivity() {

    val mGoCarModel = GoCarModel()
    private lateinit var mGoCarAdapter: GoCarAdapter
    /**
     * Holds the rows that were checked at the last total() call. It starts empty, so delete and
     * settlement show a toast until the cart loads or a box is toggled.
     */
    var GoodsList: List<CarGoodsEntity.DataBean.ListBean.goodsBean> = ArrayList()
    private var mGoodsNumDialog: GoodsNumDialog? = null

    override fun initView(): Int {
        return R.layout.activity_gocar
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        //返回
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this@GoCarActivity)

        }
        // Registration is paired with the unregister in onDestroy. Without that pair, the bus
        // would keep posting to a destroyed activity.
        EventBus.getDefault().register(this)

        // Checked means settlement mode, with the settle button shown. Unchecked means delete
        // mode. initData and a successful delete both set it back to checked.
        btnOperation.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tvSettlement.visibility = View.VISIBLE
                btnDelete.visibility = View.GONE
            } else {
                tvSettlement.visibility = View.GONE
                btnDelete.visibility = View.VISIBLE
            }
        }

        btnDelete.setOnClickListener {
            if (GoodsList.size > 0) {
                var list = mutableListOf<String>()
                for (item in GoodsList) {
                    list.add(item.id.toString())
                }
                getDelMyCart(list)
            } else {
                EasyToast.DEFAULT.show("请选择商品")
            }
        }

        tvSettlement.setOnClickListener {
            // Settlement needs the stored flag "IsOpen" to be "1" and at least one checked row.
            // Otherwise it only shows a toast.
            if (SharedPreferencesManager.loadString("IsOpen", "") == "1") {
                //跳转确认订单
                if (GoodsList.size > 0) {
                    // The checked rows are passed to ConfirmOrderActivity as a Serializable extra,
                    // together with the type markers that screen reads.
                    startActivity(Intent(mContext, ConfirmOrderActivity::class.java).putExtra("typeS",1).putExtra("typeMall", "3").putExtra("type", 3).putExtra("list", GoodsList as Serializable))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                } else {
                    EasyToast.DEFAULT.show("请选择商品")
                }
            } else {
                EasyToast.DEFAULT.show("请选择商品")

            }
        }

        mGoCarAdapter = GoCarAdapter(mContext, mutableListOf(), R.layout.adapter_gocar)
        mGoCarAdapter.setOnItemBtnClickListener(object : GoCarAdapter.BtnClickListener {
            override fun onItemPushClick(view: View, position: Int, num: Int) {
                // Sends the current count plus one to the server. For example, 3 becomes "4". The
                // row changes only after the call succeeds.
                editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(), (num + 1).toString(), position)
            }

            override fun onItemLessClick(view: View, position: Int, num: Int) {
                // Unlike the dialog path, this sends num minus one with no floor, so a count of 1
                // is sent as "0".
                editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(), (num - 1).toString(), position)
            }

            override fun onItemNumClick(view: View, position: Int, num: Int) {
                showGoodsNum(num.toString(), position)
            }

            override fun onCheckChangeEvent() {
                val list = mGoCarAdapter.resource.filter { it.checked }.toMutableList()
                // Keeps the select-all box in step with the rows. With 5 rows and 5 checked it
                // becomes checked. With an empty cart, 0 equals 0, so it is checked too.
                initCk(list.size == mGoCarAdapter.resource.size)
                total(list)
            }


        })
        /**
         * HuiView
         */
        rvHui.layoutManager = LinearLayoutManager(mContext)
        rvHui.adapter = mGoCarAdapter
        rvHui.isNestedScrollingEnabled = false
        // Setting the change animation duration to zero stops rows from cross-fading when they are
        // rebound in place.
        rvHui.itemAnimator?.changeDuration = 0
        // The select-all box pushes its own state to every row through setCheckedBatch.
        cbHui.setOnClickListener {
            if (cbHui.isChecked) {
                mGoCarAdapter.setCheckedBatch(true)
            } else {
                mGoCarAdapter.setCheckedBatch(false)
            }
        }

    }

    override fun initData() {
        btnOperation.isChecked = true
        tvSettlement.visibility = View.VISIBLE
        btnDelete.visibility = View.GONE
        tvTotalPrice.text = "¥0.00"
        getMyCart()
    }

    fun initCk(isCheck: Boolean) {
        cbHui.isChecked = isCheck
    }

    fun total(list: MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean>) {

        // Replaces the selection shared with the delete and settlement handlers before summing.
        GoodsList = list
        //遍历商品列表
        var cartMoney = 0.00

        for (item in GoodsList) {
            // Price and num are nullable strings parsed with !!, so a row missing either value
            // throws here.
            var price = item.price!!.toDouble()
            var num = item.num!!.toDouble()

            cartMoney = Arith.add(cartMoney, Arith.mul(price, num))
        }

        // Shows the Double's own string form, so it is not padded to two decimals like the initial
        // "¥0.00".
        tvTotalPrice.text = "¥$cartMoney"


    }


    fun getMyCart() {
        mGoCarModel.getMyCart(object : BaseCallback<CarGoodsEntity> {
            override fun onSuccess(result: CarGoodsEntity) {
                // Nothing is updated unless the response holds data.list.three. A null list leaves
                // the previous rows and total on screen.
                result.data?.list?.three?.let {
                    tvNum.text = "总共" + (result.data?.list?.three?.size) + "件宝贝"
                    mGoCarAdapter.updateData(result.data?.list?.three!!)
                    // Recomputes the total from the checked flags that the new rows carry.
                    total(mGoCarAdapter.resource.filter { it.checked }.toMutableList())
                }

            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 修改购物车数量
     */
    fun editCartGoodsNum(cartId: String, num: String, position: Int) {

        mGoCarModel.editCartGoodsNum(cartId, num, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                // Writes the new count into the row at the position captured when the button was
                // tapped. It then redraws and recomputes the total, so the price follows the
                // server-confirmed quantity.
                mGoCarAdapter.getItem(position).num = num
                mGoCarAdapter.notifyDataSetChanged()
                total(mGoCarAdapter.resource.filter { it.checked }.toMutableList())
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            90005 -> {
                 // A successful getDelMyCart posts this event, so a delete leads to a full reload
                 // here.
                 getMyCart()
            }
            90006 -> {
                ActivityStackManager.instances.finish(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun getDelMyCart(cartIdList: List<String>) {
        showLoadingProgress("正在删除")
        // The ids sent are those of the rows in GoodsList. The screen does not remove them
        // locally; it waits for the reload triggered by the event posted below.
        mGoCarModel.getDelMyCart(cartIdList, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                btnOperation.isChecked = true
                EventBus.getDefault().post(EventBean(90005, ""))
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    fun showGoodsNum(text: String, position: Int) {
        // The dialog is created once and reused. Each call supplies a new callback bound to the
        // tapped position.
        if (mGoodsNumDialog == null) {
            mGoodsNumDialog = GoodsNumDialog(mContext)
        }

        mGoodsNumDialog?.showView(text, object : GoodsNumDialog.DialogEvent {
            override fun onCancel() {

            }

            override fun onStart(nums: String) {
                if (!TextUtils.isEmpty(nums)) {
                    // Entered values at or below zero are clamped to 1. For example, "0" or "-2"
                    // is sent as "1", while "5" is sent unchanged. Empty input sends nothing.
                    var num = nums.toInt()
                    if (num <= 0) {
                        num = 1
                    }
                    editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(), num.toString(), position)
                }
            }

        })

    }


}
