/*
 * Shows goods in two tabs, loaded from HomeModel by a type code, and lets the user change
 * quantities and add items to the cart, or start a preorder when stock runs out. bindEvent sets up
 * the search entry and creates the adapter with its click and quantity listeners. It then attaches
 * the adapter to the RecyclerView and builds the tabs last; selecting a tab calls getQuickOrder,
 * which refills the adapter. Quantity steps are written straight into the adapter's item objects,
 * so the add button sends whatever count the stepper last set.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.AdvanceOrderActivity
import com.selretro.hongna.activity.ProductDetailsActivity
import com.selretro.hongna.activity.SearchActivity
import com.selretro.hongna.adapter.ThreeGoodsAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import org.greenrobot.eventbus.EventBus

class QuickOrderFragment : BaseAppFragment() {

    /**
     * Shared by getQuickOrder and getAddMyChat; each request reports back through a BaseCallback.
     */
    val mHomeModel = HomeModel()
    /**
     * Assigned in bindEvent before the tabs are built, because the first tab load's callback
     * already calls updateData on it.
     */
    private lateinit var mThreeGoodsAdapter: ThreeGoodsAdapter

    /**
     * Created on the first out-of-stock add and reused for later prompts.
     */
    private var mBtnDialog: BtnDialog? = null

    override fun initView() = R.layout.fragment_quick_order

    override fun bindEvent() {
        requireView().findViewById<RelativeLayout>(R.id.rlSearch).setOnClickListener {
            startActivity(Intent(mContext, SearchActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        // Starts empty; rows arrive only through updateData in getQuickOrder.
        mThreeGoodsAdapter = ThreeGoodsAdapter(mContext, ArrayList(), R.layout.adapter_three_goods)
        mThreeGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Opens details for the tapped row with fixed extras limit 0 and type 1, passing
                // the id as a string.
                startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra(
                            "goodId",
                            mThreeGoodsAdapter.getItem(position)?.id.toString()
                        )
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })
        mThreeGoodsAdapter.setOnItemBtnClickListener(object : ThreeGoodsAdapter.BtnClickListener {
            override fun onItemClickAdd(
                view: View,
                position: Int,
                data: ThirdLvGoodsListEntity.DataBean.GoodsListBean
            ) {
                // Adding is allowed only when the stored IsOpen value is exactly "1"; any other
                // value, including the empty default when nothing is stored, shows the
                // under-review toast instead.
                if (SharedPreferencesManager.loadString("IsOpen", "") == "1") {
                    // With stock above zero the item goes to the cart with the row's current
                    // quantity; with zero or negative stock the user is offered a preorder.
                    if (data.spec_stock > 0) {
                        getAddMyChat(
                            data.id.toString(),
                            data.num.toString(),
                            data.spec.toString()
                        )
                    } else {
                        // Null text fields become empty strings so no extra is null, and the image
                        // path is appended to a fixed host prefix to form a full URL.
                        showTextDialog(
                            data.id ?: "",
                            data.title ?: "",
                            data.spec_value ?: "",
                            data.goods_factory ?: "",
                            data.num.toString(),
                            "http://app.shop.example${data.img}"
                        )
                    }
                } else {
                    EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                }
            }

            override fun onItemPushClick(view: View, position: Int, num: Int) {
                // Stores the stepped count in the item itself, e.g. a row showing 4 stores 5, then
                // redraws so the row shows it.
                mThreeGoodsAdapter.getItem(position)?.num = num + 1
                mThreeGoodsAdapter.notifyDataSetChanged()
            }

            override fun onItemLessClick(view: View, position: Int, num: Int) {
                val mNum = num - 1
                // The quantity never drops below 1: num 3 becomes 2, while num 1 or anything lower
                // is reset to 1 with a toast.
                if (num <= 1) {
                    mThreeGoodsAdapter.getItem(position)?.num = 1
                    mThreeGoodsAdapter.notifyDataSetChanged()
                    EasyToast.DEFAULT.show("不能再少了")
                } else {
                    mThreeGoodsAdapter.getItem(position)?.num = mNum
                    mThreeGoodsAdapter.notifyDataSetChanged()
                }
            }

        })
        requireView().findViewById<RecyclerView>(R.id.rvGoods).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mThreeGoodsAdapter
            isNestedScrollingEnabled = false
            itemAnimator?.changeDuration = 0
        }
        // Runs last so the adapter is attached before the first tab selection loads data.
        mTabLayouts()
    }
    fun showTextDialog(
        id: String,
        goodsName: String,
        guide: String,
        company: String,
        num: String,
        img: String
    ) {
        // Lazy creation keeps one dialog instance for the fragment's life.
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView("库存不足，确定预购吗？", object : BtnDialog.DialogEvent {
            override fun onStart() {
                // Confirming hands the item's details to the preorder screen as string extras;
                // cancelling triggers no action here.
                startActivity(
                    Intent(mContext, AdvanceOrderActivity::class.java)
                        .putExtra("id", id)
                        .putExtra("img", img)
                        .putExtra("goodsName", goodsName)
                        .putExtra("guide", guide)
                        .putExtra("company", company)
                        .putExtra("num", num)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }

            override fun onCancel() {

            }
        })

    }

    fun mTabLayouts() {
        val title: MutableList<String> = ArrayList()
        title.add("近期订购")
        title.add("未订购")
        // The listener is registered before any tab exists, so a selection made while tabs are
        // being added is also handled.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab 0 requests list type "1" and tab 1 type "2"; any other position or a
                    // null tab loads nothing.
                    when (tab?.position) {
                        0 -> getQuickOrder("1")
                        1 -> getQuickOrder("2")
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.customView = null
                }

                // Reselecting does not reload, so the explicit select of tab 0 below does not
                // repeat a load when that tab is already selected.
                override fun onTabReselected(tab: TabLayout.Tab?) {}

            })
        }
        for (element in title) {
            requireView().findViewById<TabLayout>(R.id.mTabLayout)
                .addTab(requireView().findViewById<TabLayout>(R.id.mTabLayout).newTab().setText(element))
        }
        // Makes sure the first tab is selected, which starts the initial load through the
        // listener.
        requireView().findViewById<TabLayout>(R.id.mTabLayout).getTabAt(0)?.select()
    }

    fun getQuickOrder(type: String) {
        // The progress indicator is cancelled on both success and error, so each call closes the
        // one it opened.
        showLoadingProgress("正在获取")
        mHomeModel.getQuickOrder(type, object :
            BaseCallback<ThirdLvGoodsListEntity> {
            override fun onSuccess(result: ThirdLvGoodsListEntity) {
                cancelLoadingProgress()
                // A missing data object or goods list empties the rows.
                mThreeGoodsAdapter.updateData(result.data?.goods_list ?: ArrayList())
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun initData() {
    }

    var img = ""//图片

    /**
     * 加入购物车
     *
     * @param num      数量
     * @param goodId   商品id
     * @param spec     规格id
     */
    fun getAddMyChat(goodId: String, num: String, spec: String) {
        // As in getQuickOrder, the progress indicator is closed on both outcomes.
        showLoadingProgress("正在加入")
        mHomeModel.getAddMyChat(goodId, num, spec, object :
            BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // After a successful add, posts an EventBean with code 90005 on the default
                // EventBus so subscribers can react; nothing is posted on error.
                EventBus.getDefault().post(EventBean(90005, ""))
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
