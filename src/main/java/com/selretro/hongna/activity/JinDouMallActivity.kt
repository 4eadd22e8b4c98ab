/*
 * Presents a two-level category browser for one shop type: a vertical list of category titles and
 * a three-column grid of the selected category's junior items. One request through HomeModel fills
 * both views. The request's success callback uses both adapters, so bindEvent must create them
 * before initData's request returns. sortList keeps the loaded categories in the same order as the
 * title rows, which lets a row position index it directly. Tapping a grid item opens
 * ThirdLvGoodsActivity with that item's title and id.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.CategoryProductAdapter
import com.selretro.hongna.adapter.TwoMenuAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.SortEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_jindou_mall.*

class JinDouMallActivity : BaseAppActivity() {
    val mHomeModel = HomeModel()
    private lateinit var mCategoryAdapter: CategoryProductAdapter
    private lateinit var mTwoMenuAdapter: TwoMenuAdapter
    // Holds the categories from the last successful load, in the same order as the rows of
    // mCategoryAdapter.
    var sortList = mutableListOf<SortEntity.DataBean>()

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }

        mCategoryAdapter = CategoryProductAdapter(
            mContext,
            mutableListOf(),
            R.layout.adapter_category_view
        )
        categoryView.layoutManager = LinearLayoutManager(mContext)
        categoryView.adapter = mCategoryAdapter
        mCategoryAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Marks the tapped row and refreshes the list so that row shows as selected.
                mCategoryAdapter.checkCategoryWithRefresh(position)
                // A category whose junior is null shows an empty second menu.
                mTwoMenuAdapter.updateData(sortList[position].junior ?: ArrayList())
            }
        })

        mTwoMenuAdapter = TwoMenuAdapter(
            mContext,
            mutableListOf(),
            R.layout.adapter_two_menu
        )
        mTwoMenuAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The id is sent as a String extra, so the receiving screen must read it as a
                // string.
                startActivity(
                    Intent(mContext, ThirdLvGoodsActivity::class.java)
                        .putExtra("name", mTwoMenuAdapter.getItem(position).title)
                        .putExtra("id", mTwoMenuAdapter.getItem(position).id.toString())
                )
                // Plays a slide transition in place of the default activity animation.
                mContext.overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
            }
        })
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 3)
        mRecyclerView.adapter = mTwoMenuAdapter
        // Nested scrolling is off, so the grid's scrolling goes through its parent layout.
        mRecyclerView.isNestedScrollingEnabled = false
        // A zero change duration stops changed items from cross-fading when updateData refreshes
        // the grid.
        mRecyclerView.itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        tvTitle.text = "金豆商城"

        getShopCate("1")
    }

    fun getShopCate(shopType: String) {
        showLoadingProgress("正在获取")
        mHomeModel.getShopCate(shopType, object : BaseCallback<SortEntity> {
            override fun onSuccess(result: SortEntity) {
                cancelLoadingProgress()
                // The titles are collected in sortList order. For example, categories A, B and C
                // become rows 0, 1 and 2, and tapping row 1 shows B's junior list.
                sortList = result.data as MutableList<SortEntity.DataBean>
                val array = mutableListOf<String>()
                for (item in sortList) {
                    array.add(item.title!!)
                }
                mCategoryAdapter.updateData(array)
                // When there are no categories, the grid is emptied rather than reading
                // sortList[0]. Otherwise the first category's junior items are shown by default.
                if (sortList.size>0){
                    mTwoMenuAdapter.updateData(sortList[0].junior ?: ArrayList())
                }else{
                    mTwoMenuAdapter.updateData(mutableListOf())
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    override fun initView(): Int = R.layout.activity_jindou_mall

}
