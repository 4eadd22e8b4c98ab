/*
 * Shows the user's shopping cart as a list where rows can be checked, quantities changed, and
 * checked rows deleted or sent to order confirmation. Server calls go through GoCarModel with
 * callbacks. After each successful load or quantity change, total() runs again: it stores the
 * checked rows in GoodsList and refreshes the price label and the select-all box. GoodsList is the
 * state the delete and settlement buttons read, so it holds the selection as of the last total()
 * call, not a live view of the adapter. A toggle switches the bottom bar between settlement and
 * delete, and a successful delete posts an EventBus event that this same fragment handles by
 * reloading the cart.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.ConfirmOrderActivity
import com.selretro.hongna.adapter.GoCarAdapter
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.dialog.GoodsNumDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.tools.Arith
import com.selretro.hongna.tools.EasyToast
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GoCarFragment : BaseAppFragment() {
    val mGoCarModel = GoCarModel()
    private  var mGoodsNumDialog: GoodsNumDialog?=null
    /**
     * Holds the checked rows from the last total() call. It is replaced, not mutated, and it is
     * what delete and settlement act on.
     */
    var GoodsList: MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean> = ArrayList()
    /**
     * Assigned in bindEvent, so any callback that reaches it before then throws an
     * uninitialized-property error.
     */
    private lateinit var mGoCarAdapter: GoCarAdapter
    override fun initView(): Int {
        return R.layout.fragment_go_car
    }

    override fun bindEvent() {
        // Paired with unregister in onDestroy. EventBus refuses a second register of the same
        // subscriber, so bindEvent must run once per instance.
        EventBus.getDefault().register(this)
        var btnOperation=requireView().findViewById<ToggleButton>(R.id.btnOperation)
        // Checked means settlement mode (total and settle button shown). Unchecked means delete
        // mode, where the delete button replaces the settle button.
        btnOperation.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked){
                    requireView().findViewById<TextView>(R.id.tvSettlement).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.btnDelete).visibility=View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tvSettlement).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.btnDelete).visibility=View.VISIBLE
                }
            }

        })
        requireView().findViewById<TextView>(R.id.btnDelete).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
              // Sends the ids of the checked rows as strings. For example, checked rows with ids 7
              // and 9 give ["7","9"].
              if (GoodsList.size>0){
                  var cartIdList= mutableListOf<String>()
                  GoodsList.forEach {
                      cartIdList.add(it.id.toString())
                  }
                  getDelMyCart(cartIdList)
              }else{
                  EasyToast.DEFAULT.show("请选择商品")
              }
            }

        })
        requireView().findViewById<TextView>(R.id.tvSettlement).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Settlement is only allowed when the stored "IsOpen" value is "1". A missing key
                // falls back to the default value and shows the review-pending toast.
                if (SharedPreferencesManager.loadString("IsOpen","") == "1"){
                    if (GoodsList.size>0){
                        startActivity(Intent(mContext,ConfirmOrderActivity::class.java)
                            .putExtra("typeS",1)
                            .putExtra("typeMall","3")
                            .putExtra("type",3)
                            .putExtra("list",GoodsList as Serializable))
                        mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                    }else{
                        EasyToast.DEFAULT.show("请选择商品")
                    }
                }else{
                    EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                }
            }

        })
        // The adapter starts empty and is filled by getMyCart's updateData.
        var data= mutableListOf<CarGoodsEntity.DataBean.ListBean.goodsBean>()
        mGoCarAdapter= GoCarAdapter(mContext, data, R.layout.adapter_gocar)
        //列表点击事件
        mGoCarAdapter.setOnItemBtnClickListener(object :GoCarAdapter.BtnClickListener{
            // The new quantity is computed from the count the row displays, so 3 becomes "4". The
            // row only changes after the server accepts it.
            override fun onItemPushClick(view: View, position: Int, num: Int) {
               editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(),(num+1).toString(),position)
            }
            override fun onItemLessClick(view: View, position: Int, num: Int) {
                editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(),(num-1).toString(),position)
            }

            // Opens the typed-quantity dialog, pre-filled with the current count.
            override fun onItemNumClick(view: View, position: Int, num: Int) {
                showGoodsNum(num.toString(),position)
            }

            // Recomputes the selection and total from the adapter's current checked flags.
            override fun onCheckChangeEvent() {
                total(mGoCarAdapter.resource.filter {
                    it.checked
                }.toMutableList()
                )
            }

        })
        //列表
        requireView().findViewById<RecyclerView>(R.id.rvHui).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvHui).adapter=mGoCarAdapter
        requireView().findViewById<RecyclerView>(R.id.rvHui).isNestedScrollingEnabled=false
        // A zero change duration stops rows from fading when a quantity edit rebinds them.
        requireView().findViewById<RecyclerView>(R.id.rvHui).itemAnimator?.changeDuration = 0L
        requireView().findViewById<CheckBox>(R.id.cbHui).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Applies the box's new state to every row through the adapter.
                if (requireView().findViewById<CheckBox>(R.id.cbHui).isChecked){
                    mGoCarAdapter.setCheckedBatch(true)
                }else{
                    mGoCarAdapter.setCheckedBatch(false)
                }
            }

        })
    }

    override fun initData() {
        // Setting the toggle only fires its listener if the state actually changes, so the two
        // visibility lines below force settlement mode either way.
        requireView().findViewById<ToggleButton>(R.id.btnOperation).isChecked=true
        requireView().findViewById<TextView>(R.id.tvSettlement).visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.btnDelete).visibility=View.GONE
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text="¥0.00"
        getMyCart()
    }

    fun initCk(isCheck: Boolean){
        requireView().findViewById<CheckBox>(R.id.cbHui).isChecked = isCheck
    }
    //统计总价
    fun total(list:MutableList<CarGoodsEntity.DataBean.ListBean.goodsBean>){
        GoodsList=list
        // Each row adds price times quantity using Arith. Two checked rows at 12.5×2 and 3×1 show
        // the Arith sum of 25 and 3. With no checked rows the label reads ¥0.0.
        var totalPrice = 0.0
        for(goods in  GoodsList){
            val price = goods.price?.toDouble()!!
            val num = goods.num?.toDouble()!!
            val money = Arith.mul(price, num)
            totalPrice = Arith.add(totalPrice,money)
        }
        // The select-all box is ticked only when every row is checked and the list is not empty.
        // Three of three gives true, and zero rows gives false.
        initCk(GoodsList.size== mGoCarAdapter.resource.size && mGoCarAdapter.resource.size>0)
        requireView().findViewById<TextView>(R.id.tvTotalPrice).text="¥$totalPrice"
    }
    //获取购物车
    fun getMyCart(){
        mGoCarModel.getMyCart(object :BaseCallback<CarGoodsEntity>{
            override fun onSuccess(result: CarGoodsEntity) {
                // If the response has no list, nothing is updated and the previous rows and total
                // stay on screen.
                if (result.data?.list?.three!= null){
                    requireView().findViewById<TextView>(R.id.tvNum).text="总共${result.data?.list?.three?.size}件宝贝"
                    mGoCarAdapter.updateData(result.data?.list?.three!!)
                    total(mGoCarAdapter.resource.filter { it.checked }.toMutableList())
                }
            }

            override fun onError(error: String) {
                EasyToast.DEFAULT.show(error)
            }
        })
    }
    //编辑购物车
    fun editCartGoodsNum(cartId:String,num:String,position:Int){
        mGoCarModel.editCartGoodsNum(cartId,num,object :BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                // The local count is written only after the server succeeds. The position is the
                // one captured when the row was clicked.
                mGoCarAdapter.getItem(position).num=num
                mGoCarAdapter.notifyDataSetChanged()
                total(mGoCarAdapter.resource.filter { it.checked }.toMutableList())
            }

            override fun onError(error: String) {
                EasyToast.DEFAULT.show(error)
            }
        })
    }
    //eventbus订阅刷新数据
    @Subscribe
    fun onEvent(bean: EventBean){
      // 90005 is the code getMyCart listens for. getDelMyCart posts it, so a delete here also
      // reloads this cart.
      when (bean.eventType) {
            90005 -> {
                getMyCart()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    //批量删除
    fun getDelMyCart(cartIdList:List<String>){
        showLoadingProgress("正在删除")
        mGoCarModel.getDelMyCart(cartIdList,object :BaseCallback<CommonEntity>{
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // Returns the bar to settlement mode. The toggle's listener swaps the buttons
                // back.
                requireView().findViewById<ToggleButton>(R.id.btnOperation).isChecked=true
                // This fragment receives its own event, and onEvent calls getMyCart to reload the
                // list.
                EventBus.getDefault().post(EventBean(90005,""))
            }

            override fun onError(error: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(error)
            }
        })
    }
    fun showGoodsNum(text:String,position: Int){
        // The dialog is created once and reused for later edits.
        if (mGoodsNumDialog == null) {
            mGoodsNumDialog = GoodsNumDialog(mContext)
        }
        mGoodsNumDialog?.showView(text,object :GoodsNumDialog.DialogEvent{
            override fun onStart(nums: String) {
                // Empty input is ignored, and zero or negative input is raised to 1. Typing 0
                // sends "1".
                if (!TextUtils.isEmpty(nums)){
                    var num = nums.toInt()
                    num = if (num <= 0) 1 else num
                    editCartGoodsNum(mGoCarAdapter.getItem(position).id.toString(),num.toString(),position)
                }
            }

            override fun onCancel() {

            }
        })
    }
}
