/*
 * Shows a product catalogue: top-level categories become tabs, each tab's junior sub-categories
 * fill the left list, and the goods of the chosen sub-category fill the goods list. initData calls
 * getShopCate, and its success callback builds the tabs, wires the sort buttons and the category
 * dialog, then calls getGoodsList. Every goods reload passes the shared sorType and sortId fields,
 * so changing the category keeps the current sort and changing the sort keeps the current
 * category. Adding to the cart goes through getAddMyChat, which then posts an EventBus event, and
 * an incoming event can switch the tab. The fragment registers with EventBus in bindEvent and
 * unregisters in onDestroy.
 */
package com.selretro.hongna.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.AdvanceOrderActivity
import com.selretro.hongna.activity.ProductDetailsActivity
import com.selretro.hongna.activity.SearchActivity
import com.selretro.hongna.adapter.CategoryTwoAdapter
import com.selretro.hongna.adapter.ThreeGoodsAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.SortEntity
import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.GoodsSortDialog
import com.selretro.hongna.dialog.ProductDetailsDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast

import kotlinx.android.synthetic.main.fragment_sort.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SortFragment : BaseAppFragment() {
    private lateinit var mCategoryTwoAdapter: CategoryTwoAdapter
    private lateinit var mThreeGoodsAdapter: ThreeGoodsAdapter
    private var mGoodsSortDialog: GoodsSortDialog? = null
    private var mProductDetailsDialog: ProductDetailsDialog? = null

    val mHomeModel = HomeModel()
    /**
     * Top-level categories from the latest getShopCate result. Tab, dialog and event positions all
     * index straight into this list, so they are only valid once it has loaded.
     */
    var sortList: MutableList<SortEntity.DataBean> = ArrayList()
    private var mBtnDialog: BtnDialog? = null

    override fun initView() = R.layout.fragment_sort


    var img: String = ""
    var sGoodId: String = ""
    /**
     * Sort code sent with every goods request: empty for the combined order, "2"/"22" for sales,
     * "1"/"11" for price and "3"/"33" for time. The single digit is set on the first tap and the
     * doubled one on a repeat tap.
     */
    var sorType: String = ""
    /**
     * Sub-category id sent as cateId. It stays empty until a category with at least one junior
     * entry has been shown.
     */
    var sortId: String = ""

    /**
     * Registers for EventBus first, so onEvent can receive posts. Both adapters start empty and
     * are filled later by the network callbacks.
     */
    override fun bindEvent() {
        EventBus.getDefault().register(this)
        rlSearch.setOnClickListener {
            startActivity(Intent(mContext, SearchActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }

        mCategoryTwoAdapter = CategoryTwoAdapter(mContext, mutableListOf(), R.layout.adapter_category_view)
        mCategoryTwoAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only the sub-category id changes here. The reload keeps whatever sort code is
                // currently selected.
                mCategoryTwoAdapter.checkCategoryWithRefresh(position)
                // 分类点击
                sortId = mCategoryTwoAdapter.getItem(position).id.toString()
                getGoodsList(sorType, sortId)
            }
        })

        categoryView.layoutManager = LinearLayoutManager(mContext)
        categoryView.adapter = mCategoryTwoAdapter


        mThreeGoodsAdapter = ThreeGoodsAdapter(mContext, mutableListOf(), R.layout.adapter_three_goods)
        mThreeGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Opens the detail screen with the row's id as goodId, plus fixed limit and type
                // extras.
                startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra("goodId", mThreeGoodsAdapter.getItem(position).id.toString())
                        .putExtra("limit", 0).putExtra("type", 1)
                )
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })

        mThreeGoodsAdapter.setOnItemBtnClickListener(object : ThreeGoodsAdapter.BtnClickListener {
            override fun onItemClickAdd(view: View, position: Int, data: ThirdLvGoodsListEntity.DataBean.GoodsListBean) {
                // Cart actions need the stored IsOpen value to equal "1". Any other value,
                // including the default returned when the key is missing, only shows the
                // under-review toast.
                if (SharedPreferencesManager.loadString("IsOpen", "") == "1") {
                    // If stock is positive, the row's current quantity and spec go to the cart
                    // request. If stock is zero or less, a dialog offers a pre-order instead, with
                    // null text fields replaced by empty strings.
                    if (data.spec_stock > 0) {
                        getAddMyChat(data.id.toString(), data.num.toString(), data.spec.toString())

                    } else {
                        // 库存不足时提示预购
                        showTextDialog(
                            data.id ?: "",
                            data.title ?: "",
                            data.spec_value ?: "",
                            data.goods_factory ?: "",
                            data.num.toString(),
                            "http://images.example" + data.img
                        )
                    }
                } else {
                    EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                }
            }

            // The new quantity is taken from the num the adapter passes, not from the model, so 3
            // becomes 4.
            override fun onItemPushClick(view: View, position: Int, num: Int) {
                mThreeGoodsAdapter.getItem(position).num = num + 1
                mThreeGoodsAdapter.notifyDataSetChanged()
            }

            override fun onItemLessClick(view: View, position: Int, num: Int) {
                // The quantity floors at 1. A num of 1 or less stays at 1 and shows a toast, while
                // a num of 5 becomes 4.
                if (num <= 1) {
                    mThreeGoodsAdapter.getItem(position).num = 1
                    mThreeGoodsAdapter.notifyDataSetChanged()
                    EasyToast.DEFAULT.show("不能再少了")
                } else {
                    mThreeGoodsAdapter.getItem(position).num = num - 1
                    mThreeGoodsAdapter.notifyDataSetChanged()
                }
            }
        })

        rvGoods.layoutManager = LinearLayoutManager(mContext)
        rvGoods.adapter = mThreeGoodsAdapter
        rvGoods.isNestedScrollingEnabled = false
        // A zero change duration removes the fade when a row's quantity is redrawn.
        rvGoods.itemAnimator?.apply {
            changeDuration = 0
        }
    }

    /**
     * Starts the loading chain. Categories are fetched first, and goods are fetched only once a
     * sub-category id is known.
     */
    override fun initData() {
        getShopCate("3")
    }

    /**
     * Fetches the category tree and rebuilds everything that depends on it. Error and success
     * paths both hide the progress shown at the start.
     */
    fun getShopCate(shopType: String) {
        showLoadingProgress("正在获取")
        mHomeModel.getShopCate(shopType, object : BaseCallback<SortEntity> {
            override fun onSuccess(result: SortEntity) {
                cancelLoadingProgress()
                // Every title must be non-null. The titles keep the order of sortList, so a tab
                // index or a dialog index is also a sortList index.
                sortList = result.data as MutableList<SortEntity.DataBean>
                val list = mutableListOf<String>()
                sortList.forEach {
                    list.add(it.title!!)
                }
                mTabLayouts(list)
                // This listener is attached only here, so the category dialog does nothing until
                // categories have loaded.
                ivSort.setOnClickListener {
                    showSortDialog(list)
                }

                // Shows the first category's sub-categories and loads goods for its first one.
                // With no categories at all, only the sub-category list is cleared.
                if (sortList.size > 0) {
                    mCategoryTwoAdapter.updateData(sortList[0].junior ?: ArrayList())
                    if (sortList[0].junior?.isNotEmpty() == true) {
                        // 0分类
                        sortId = sortList[0].junior?.get(0)?.id.toString()
                        getGoodsList(sorType, sortId)
                    }
                } else {
                    mCategoryTwoAdapter.updateData(mutableListOf())
                }

                // 综合销量价格时间
                var drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_jiage)
                // drawable is the neutral marker for idle sort buttons. drawableUp and
                // drawableDown mark the first-tap and repeat-tap order on the active button.
                var drawableUp = ContextCompat.getDrawable(mContext, R.drawable.icon_shang)
                var drawableDown = ContextCompat.getDrawable(mContext, R.drawable.icon_xia)

                // The combined order clears sorType, highlights its own label and resets all three
                // icons to neutral.
                tvZH.setOnClickListener {
                    sorType = ""
                    tvZH.setTextColor(ContextCompat.getColor(mContext, R.color.colorThemeLight))
                    tvXL.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvJG.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    getGoodsList(sorType, sortId)
                }

                tvXL.setOnClickListener {
                    tvZH.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
                    // Example: from "" or "1", tapping sales sets "2" with the up icon. A second
                    // tap sets "22" with the down icon, and a third tap sets "2" again, because
                    // "22" differs from "2".
                    if (sorType != "2") {
                        sorType = "2"
                        tvXL.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null)
                    } else {
                        sorType = "22"
                        tvXL.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null)
                    }
                    tvJG.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    getGoodsList(sorType, sortId)
                }

                // Price follows the same toggle: a first tap gives "1" and a repeat tap gives
                // "11". The sales and time icons go back to neutral.
                tvJG.setOnClickListener {
                    tvZH.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
                    tvXL.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    if (sorType != "1") {
                        sorType = "1"
                        tvJG.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null)
                    } else {
                        sorType = "11"
                        tvJG.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null)
                    }
                    tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    getGoodsList(sorType, sortId)
                }

                // Time follows the same toggle: a first tap gives "3" and a repeat tap gives "33".
                // The sales and price icons go back to neutral.
                tvTime.setOnClickListener {
                    tvZH.setTextColor(ContextCompat.getColor(mContext, R.color.color_3))
                    tvXL.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    tvJG.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    if (sorType != "3") {
                        sorType = "3"
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null)
                    } else {
                        sorType = "33"
                        tvTime.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null)
                    }
                    getGoodsList(sorType, sortId)
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Replaces the goods list with the returned goods_list, which must be non-null.
     */
    fun getGoodsList(sort: String, cateId: String) {
        showLoadingProgress("正在获取")
        mHomeModel.getGoodsList(sort, cateId, object : BaseCallback<ThirdLvGoodsListEntity> {
            override fun onSuccess(result: ThirdLvGoodsListEntity) {
                cancelLoadingProgress()
                mThreeGoodsAdapter.updateData((result.data)?.goods_list!!)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * On success it shows the server message and posts event 90005 with an empty position for
     * other subscribers. This fragment's onEvent handles only 90011, so it ignores the post.
     */
    fun getAddMyChat(goodId: String, num: String, spec: String) {
        showLoadingProgress("正在加入")
        mHomeModel.getAddMyChat(goodId, num, spec, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                EventBus.getDefault().post(EventBean(90005, ""))
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * The listener is attached before the tabs are added, so selections made while the tabs are
     * being built reach it. Choosing a category with no sub-categories empties the goods list on
     * this path, whereas the dialog and event paths keep the old goods.
     */
    fun mTabLayouts(tabList: List<String>) {
        mTabLayout.removeAllTabs()
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                mCategoryTwoAdapter.updateData(sortList[tab!!.position].junior ?: ArrayList())
                if (sortList[tab.position].junior?.isNotEmpty() == true) {
                    // 0分类
                    sortId = sortList[tab.position].junior?.get(0)?.id.toString()
                    getGoodsList(sorType, sortId)
                } else {
                    mThreeGoodsAdapter.updateData(ArrayList())
                }
            }
        })
        tabList.forEach {
            mTabLayout.addTab(mTabLayout.newTab().setText(it))
        }
        // Selects the first tab if one exists. When the tab list is empty, getTabAt returns null
        // and nothing happens.
        mTabLayout.getTabAt(0)?.select()
    }

    /**
     * 筛选dialog
     */
    fun showSortDialog(list: List<String>) {
        // The dialog is created on first use and reused for every later call.
        if (mGoodsSortDialog == null) {
            mGoodsSortDialog = GoodsSortDialog(mContext)
        }
        mGoodsSortDialog!!.showView(list, object : GoodsSortDialog.DialogEvent {
            // position indexes the same title list that built the tabs, so it selects the matching
            // tab and sortList entry, then loads that category's first sub-category.
            override fun onStart(position: Int) {
                mTabLayout.getTabAt(position)?.select()
                mCategoryTwoAdapter.updateData(sortList[position].junior ?: ArrayList())
                if (sortList[position].junior?.isNotEmpty() == true) {
                    // 0分类
                    sortId = sortList[position].junior?.get(0)?.id.toString()
                    getGoodsList(sorType, sortId)
                }
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Only event 90011 is handled. An empty position is ignored, and any other position must parse
     * as an int within sortList's range.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        when (bean.eventType) {
            90011 -> {
                if (!TextUtils.isEmpty(bean.position)) {
                    val position = bean.position.toInt()
                    mTabLayout.getTabAt(position)?.select()
                    mCategoryTwoAdapter.updateData(sortList[position].junior ?: ArrayList())
                    if (sortList[position].junior?.isNotEmpty() == true) {
                        // 0分类
                        sortId = sortList[position].junior?.get(0)?.id.toString()
                        getGoodsList(sorType, sortId)
                    }
                }
            }
        }
    }


    /**
     * The dialog is created once and reused. Confirming passes all six values to
     * AdvanceOrderActivity as string extras, and cancelling does nothing.
     */
    fun showTextDialog(id: String, goodsName: String, guide: String, company: String, num: String, img: String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView("库存不足，确定预购吗？", object : BtnDialog.DialogEvent {
            override fun onStart() {
                startActivity(
                    Intent(mContext, AdvanceOrderActivity::class.java).putExtra("id", id).putExtra("img", img).putExtra("goodsName", goodsName)
                        .putExtra("guide", guide).putExtra("company", company).putExtra("num", num)
                )
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * Unregistering here matches the registration in bindEvent, so onEvent no longer receives
     * posts after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
