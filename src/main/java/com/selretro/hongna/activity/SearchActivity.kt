/*
 * Implements a product search screen: a text box and two tag clouds (search history and a list
 * fetched by getFind) each trigger getSearchGoods, which fills a ThreeGoodsAdapter list of
 * results. All network work goes through a single HomeModel instance, and each request reports
 * back through a BaseCallback whose onSuccess or onError updates the views or shows a toast.
 * Result rows let the user change a per-item quantity kept in the item's num field, then either
 * add the item to the cart or, when stock is not positive, confirm a pre-order in a reused
 * BtnDialog. A successful cart add is broadcast on the default EventBus.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.TagSearhAdapter
import com.selretro.hongna.adapter.ThreeGoodsAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.view.FlowTagLayout
import com.selretro.hongna.view.OnTagClickListener

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.EventBus

class SearchActivity : BaseAppActivity() {

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        // The adapter starts empty; getSearchGoods later replaces its contents with updateData, so
        // the item listeners below always read from the current search results.
        mThreeGoodsAdapter = ThreeGoodsAdapter(mContext, mutableListOf<ThirdLvGoodsListEntity.DataBean.GoodsListBean>(), R.layout.adapter_three_goods)
        mThreeGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The goods id is sent as a string extra, together with fixed extras limit=0 and
                // type=1 for the detail screen.
                startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java).putExtra(
                        "goodId", "${mThreeGoodsAdapter.getItem(position).id}"
                    ).putExtra("limit", 0).putExtra("type", 1)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity, R.anim.move_left_out_activity
                )
            }
        })
        mThreeGoodsAdapter.setOnItemBtnClickListener(object : ThreeGoodsAdapter.BtnClickListener {
            override fun onItemClickAdd(
                view: View,
                position: Int,
                data: ThirdLvGoodsListEntity.DataBean.GoodsListBean
            ) {
                // Adding is allowed only when the stored "IsOpen" preference is exactly "1"; a
                // missing key yields the default empty string and so shows the toast instead.
                if (SharedPreferencesManager.loadString("IsOpen", "") == "1") {
                    // Positive spec_stock adds the chosen num straight to the cart; zero or
                    // negative stock opens the pre-order dialog, with any null fields passed on as
                    // empty strings.
                    if (data.spec_stock > 0) {
                        getAddMyChat("${data.id}", "${data.num}", "${data.spec}")
                    } else {
                        showTextDialog(
                            data.id ?: "",
                            data.title ?: "",
                            data.spec_value ?: "",
                            data.goods_factory ?: "",
                            "${data.num}",
                            "http://app.store.example${data.img}"
                        )
                    }
                } else {
                    EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                }
            }

            override fun onItemPushClick(view: View, position: Int, num: Int) {
                // The new quantity is written back into the row's item, so num on the bean holds
                // the count that a later cart add or pre-order uses.
                mThreeGoodsAdapter.getItem(position).num = num + 1
                mThreeGoodsAdapter.notifyDataSetChanged()
            }

            override fun onItemLessClick(view: View, position: Int, num: Int) {
                // The quantity never drops below 1: num 1 stays 1 and shows a toast, while num 3
                // becomes 2.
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
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mThreeGoodsAdapter
        mRecyclerView.setNestedScrollingEnabled(false);
        // Each quantity change refreshes the whole list, and a zero change duration makes the
        // changed rows redraw at once without a fade.
        mRecyclerView.itemAnimator?.changeDuration = 0

        // Blank input shows a toast and sends no request.
        tvSearch.setOnClickListener {
            val mSearch = etSearch.text.toString()
            when {
                TextUtils.isEmpty(mSearch) -> {
                    EasyToast.DEFAULT.show("请输入搜索内容")
                }
                else -> {
                    getSearchGoods(mSearch)
                }
            }
        }
    }

    override fun initData() {
        mTagHistoryAdapter = TagSearhAdapter(
            mContext, 0
        )
        // Both tag layouts are wired the same way: tapping a tag runs getSearchGoods with that
        // tag's text as the query.
        ftlHistory?.setTagCheckedMode(0)
        ftlHistory?.adapter = mTagHistoryAdapter
        ftlHistory?.setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                getSearchGoods(mTagHistoryAdapter.getItem(position))
            }
        })
        // getHistory and getFind are asynchronous; the tag layouts stay empty until their
        // callbacks append the returned strings.
        getHistory()

        mTabFoundAdapter = TagSearhAdapter(
            mContext, 0
        )
        ftlFound?.setTagCheckedMode(0)
        ftlFound?.adapter = mTabFoundAdapter
        ftlFound?.setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                getSearchGoods(mTabFoundAdapter.getItem(position))
            }
        })
        getFind()
    }

    /**
     * Created on first use in showTextDialog and reused for every later pre-order prompt.
     */
    private var mBtnDialog: BtnDialog? = null
    private lateinit var mThreeGoodsAdapter: ThreeGoodsAdapter
    private lateinit var mTabFoundAdapter: TagSearhAdapter<String>
    private lateinit var mTagHistoryAdapter: TagSearhAdapter<String>
    /**
     * Shared by every request on this screen.
     */
    val mHomeModel: HomeModel = HomeModel()


    /**
     * 获取商品信息
     */
    fun getSearchGoods(goodName: String) {
        // The progress indicator is shown before the request, and both onSuccess and onError
        // cancel it.
        showLoadingProgress("正在获取")
        mHomeModel.getSearchGoods(goodName, object : BaseCallback<ThirdLvGoodsListEntity> {
            override fun onSuccess(result: ThirdLvGoodsListEntity) {
                cancelLoadingProgress()
                // A non-empty list replaces the adapter's data and hides llLIst; an empty list
                // shows llLIst again and shows a toast.
                if (result.data?.goods_list?.isNotEmpty()!!) {
                    mThreeGoodsAdapter.updateData(result.data?.goods_list!!)
                    llLIst.visibility = View.GONE
                } else {
                    llLIst.visibility = View.VISIBLE
                    EasyToast.DEFAULT.show("未搜索到相关商品")
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * 获取历史搜索
     */
    fun getHistory() {
        mHomeModel.getHistory(object : BaseCallback<BaseResponse<MutableList<String>>> {
            override fun onSuccess(result: BaseResponse<MutableList<String>>) {
                when {
                    // The history layout is shown only when the response holds at least one entry,
                    // and the entries are appended with onlyAddAll.
                    result.data?.size!! > 0 -> ftlHistory.visibility = View.VISIBLE
                    else -> ftlHistory.visibility = View.GONE
                }
                mTagHistoryAdapter.onlyAddAll(result.data)
                // The delete button gets its listener only after history loads successfully, so
                // before that, or after a failed load, tapping it does nothing.
                ivDel.setOnClickListener {
                    getDelHistory()
                }
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 获取大家都在搜
     */
    fun getFind() {
        mHomeModel.getFind(object : BaseCallback<BaseResponse<MutableList<String>>> {
            override fun onSuccess(result: BaseResponse<MutableList<String>>) {
                when {
                    // Same rule as for history: the layout is visible only when the response list
                    // has entries.
                    result.data?.size!! > 0 -> ftlFound.visibility = View.VISIBLE
                    else -> ftlFound.visibility = View.GONE
                }
                mTabFoundAdapter.onlyAddAll(result.data)
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 删除历史搜索
     */
    fun getDelHistory() {
        mHomeModel.getDelHistory(object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                // Success only hides the history layout; mTagHistoryAdapter keeps its tags in
                // memory.
                ftlHistory.visibility = View.GONE
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 添加购物车
     */
    fun getAddMyChat(goodId: String, num: String, spec: String) {
        showLoadingProgress("正在加入")
        mHomeModel.getAddMyChat(goodId, num, spec, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // After a successful add, EventBean(90005, "") is posted on the default EventBus
                // for any registered subscriber.
                EventBus.getDefault().post(EventBean(90005, ""))
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 预购弹框
     */
    fun showTextDialog(
        id: String,
        goodsName: String,
        guide: String,
        company: String,
        num: String,
        img: String
    ) {
        // The dialog is built once with mContext and reused on later calls.
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView("库存不足，确定预购吗？", object : BtnDialog.DialogEvent {
            override fun onStart() {
                // Confirming opens AdvanceOrderActivity with the six values passed in as string
                // extras; cancelling does nothing here.
                startActivity(
                    Intent(
                        mContext, AdvanceOrderActivity::class.java
                    ).putExtra("id", id).putExtra("img", img).putExtra("goodsName", goodsName)
                        .putExtra("guide", guide).putExtra("company", company).putExtra("num", num)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity, R.anim.move_left_out_activity
                )
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * The base activity inflates this layout id.
     */
    override fun initView(): Int {
        return R.layout.activity_search
    }

}
