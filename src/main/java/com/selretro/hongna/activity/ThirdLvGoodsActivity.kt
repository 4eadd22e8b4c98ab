/*
 * Shows the goods of one category in a RecyclerView that can switch between a two-column grid and
 * a single-column list. The category's title and id come from the launching intent's "name" and
 * "id" extras. initData builds the grid through changeLayout, and every changeLayout call makes a
 * fresh empty adapter and then asks getGoodsList for the default order. Taps on the sales and
 * price headers each alternate between two sort codes, and the flags and arrow icons change only
 * after a successful response, so a failed request leaves the next tap asking for the same order.
 * Tapping an item opens the product details screen.
 */
package com.selretro.hongna.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.ThirdLvGoodsAdapter
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import kotlinx.android.synthetic.main.activity_third_lv_goods.*
import java.util.ArrayList

class ThirdLvGoodsActivity: BaseAppActivity() {
    /**
     * Replaced on every layout switch; getGoodsList and the item click listeners use whichever
     * instance is current, so changeLayout must run before any fetch.
     */
    private lateinit var mThirdLvGoodsAdapter: ThirdLvGoodsAdapter
    val mHomeModel: HomeModel = HomeModel()
    /**
     * True means the next sales tap sends code "1". It is flipped in the success branch, not on
     * tap.
     */
    var saleB = true
    /**
     * Same alternation as saleB, for price codes "3" and "4".
     */
    var priceB = true
    /**
     * True while the two-column grid is shown.
     */
    var bLayout = true
    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun initView(): Int {
        return R.layout.activity_third_lv_goods
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        ivReturn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                ActivityStackManager.instances.finish(this@ThirdLvGoodsActivity)
            }
        })
        // Sorting by sales leaves priceB as it is, so the price header continues its own
        // alternation afterwards.
        tvSales.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if (saleB) {
                    getGoodsList("1")
                } else {
                    getGoodsList("2")
                }
            }
        })
        tvPrice.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if(priceB){
                    getGoodsList("3")
                }else{
                    getGoodsList("4")
                }
            }
        })
        ivQH.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // Because changeLayout refetches with an empty sort, switching layouts also
                // returns both headers to the default order.
                if(bLayout){
                    ivQH.setBackgroundResource(R.drawable.list_article)
                    bLayout = false
                    changeLayout(bLayout)
                }else{
                    ivQH.setBackgroundResource(R.drawable.list_card)
                    bLayout = true
                    changeLayout(bLayout)
                }
            }
        })
    }

    override fun initData() {
        tvTitle.text =intent.getStringExtra("name")
        changeLayout(true)
    }

    // sort: "1"/"2" order by sales, "3"/"4" order by price, anything else is the default order
    fun getGoodsList(sort:String){
        showLoadingProgress("正在获取")
        mHomeModel.getGoodsList(sort,intent.getStringExtra("id"),object : BaseCallback<ThirdLvGoodsListEntity> {
            override fun onSuccess(result: ThirdLvGoodsListEntity) {
                cancelLoadingProgress()
                mThirdLvGoodsAdapter.updateData(result.data?.goods_list!!)
                // Example: at start saleB is true, so a sales tap sends "1". On success saleB
                // becomes false and the sales arrow gets the top icon, so the next tap sends "2"
                // and sets saleB back to true.
                when(sort){
                    "1"->{
                        saleB = false
                        ivSales.setBackgroundResource(R.drawable.details_sort_top)
                        ivPrice.setBackgroundResource(R.drawable.details_sort)
                    }
                    "2"->{
                        saleB = true
                        ivSales.setBackgroundResource(R.drawable.details_sort_bottom)
                        ivPrice.setBackgroundResource(R.drawable.details_sort)
                    }
                    "3"->{
                        priceB = false
                        ivSales.setBackgroundResource(R.drawable.details_sort)
                        ivPrice.setBackgroundResource(R.drawable.details_sort_top)
                    }
                    "4"->{
                        priceB = true
                        ivSales.setBackgroundResource(R.drawable.details_sort)
                        ivPrice.setBackgroundResource(R.drawable.details_sort_bottom)
                    }
                    else->{
                        priceB = true
                        saleB = true
                        ivSales.setBackgroundResource(R.drawable.details_sort)
                        ivPrice.setBackgroundResource(R.drawable.details_sort)
                    }

                }
            }

            // Flags and icons stay unchanged, so tapping the same header again repeats the same
            // request.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    fun changeLayout( isGrid :Boolean){
        if (isGrid){
            // The two branches differ only in item layout and layout manager; both start from an
            // empty list until the fetch returns.
            mThirdLvGoodsAdapter = ThirdLvGoodsAdapter(mContext, ArrayList(), R.layout.adapter_thirdlv_goods)
            mThirdLvGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The item is looked up by position in the current adapter at click time, and
                    // its id is passed as a string under "goodId".
                    startActivity(Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra("goodId", mThirdLvGoodsAdapter.getItem(position).id.toString())
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }

            })
            mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
            mRecyclerView.adapter = mThirdLvGoodsAdapter
            mRecyclerView.isNestedScrollingEnabled = false
            // With a zero change duration, item updates apply without a change animation.
            mRecyclerView.itemAnimator?.changeDuration = 0
            getGoodsList("")
        }else{
            // Single-column list using the adapter_thirdlv_goods1 item layout.
            mThirdLvGoodsAdapter = ThirdLvGoodsAdapter(mContext, ArrayList(), R.layout.adapter_thirdlv_goods1)
            mThirdLvGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    startActivity(Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra("goodId", mThirdLvGoodsAdapter.getItem(position).id.toString())
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                    )
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }

            })
            mRecyclerView.layoutManager = LinearLayoutManager(mContext)
            mRecyclerView.adapter = mThirdLvGoodsAdapter
            mRecyclerView.isNestedScrollingEnabled = false
            mRecyclerView.itemAnimator?.changeDuration = 0
            getGoodsList("")
        }
    }

}
