package com.selretro.hongna.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.CommentAdapter
import com.selretro.hongna.adapter.GroupInprogressAdapter
import com.selretro.hongna.base.GlideImageLoader
import com.selretro.hongna.bean.CommentListEntity
import com.selretro.hongna.bean.MakeDetailsEntity
import com.selretro.hongna.bean.MakeInmakeEntity
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.Utils
import com.selretro.hongna.view.TimerTextView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

/**
 * 拼团专区商品详情
 *
 */
class GroupZoneDetailsActivity : BaseAppActivity() {
    val mHomeModel = HomeModel()
    //数据集合和适配器
    private lateinit var mGroupInprogressAdapter: GroupInprogressAdapter
    private lateinit var mCommentAdapter: CommentAdapter

    override fun initView(): Int {
        return R.layout.activity_group_zone_details
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    /**
     * Wires every click handler and both RecyclerViews; the adapters created here must exist
     * before any request callback calls updateData or setOnItemBtnClickListener on them, otherwise
     * the lateinit access throws.
     */
    override fun bindEvent(savedInstanceState: Bundle?) {
        //返回键
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish(this@GroupZoneDetailsActivity)
        }
        //拼团中recyclerView
        mGroupInprogressAdapter =
                GroupInprogressAdapter(mContext, ArrayList(), R.layout.adapter_group_in_progress)
        val grouprecyclerView = findViewById<RecyclerView>(R.id.rvGroupInProgress)
        // Both lists start empty and are filled later through updateData when their requests
        // return.
        grouprecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        grouprecyclerView.setAdapter(mGroupInprogressAdapter)
        // Nested scrolling is turned off so the list scrolls with the surrounding page instead of
        // on its own.
        grouprecyclerView.setNestedScrollingEnabled(false)
        val animator = grouprecyclerView.getItemAnimator()
        // A zero change duration stops the item animator from cross-fading rows when their
        // contents change.
        if (animator != null) animator.changeDuration = 0
        //评论recyclerView
        mCommentAdapter = CommentAdapter(mContext, ArrayList(), R.layout.adapter_comment)
        val commentrecyclerView = findViewById<RecyclerView>(R.id.rvComment)
        commentrecyclerView.setLayoutManager(LinearLayoutManager(mContext))
        commentrecyclerView.setAdapter(mCommentAdapter)
        commentrecyclerView.setNestedScrollingEnabled(false)
        val commentanimation = commentrecyclerView.getItemAnimator()
        if (commentanimation != null) commentanimation.changeDuration = 0
        //返回事件
        findViewById<RelativeLayout>(R.id.rlMain).setOnClickListener {
            ActivityStackManager.instances.finish(this)
        }
        //跳转到购物车
        findViewById<RelativeLayout>(R.id.rlGoCar).setOnClickListener {
            startActivity(Intent(mContext, GoCarActivity::class.java)) // 要跳转的页面
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //拨打电话
        findViewById<RelativeLayout>(R.id.rlPhone).setOnClickListener {
            // The service number comes from the "phone" preference; when it is missing or empty, a
            // toast is shown instead of placing a call.
            val phone = SharedPreferencesManager.loadString("phone", "")
            if (TextUtils.isEmpty(phone)) EasyToast.DEFAULT.show("客服电话未设置") else Utils.callPhone(mContext, phone)
        }
    }

    override fun initData() {
        // Missing extras fall back to 0 for both the group id and the goods id.
        getMakeDetails(intent.getIntExtra("Id", 0), intent.getIntExtra("goodsId", 0))
        findViewById<TextView>(R.id.tvOldPrice).getPaint().flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /***
     * 获取商品详情
     */
    fun getMakeDetails(id: Int, goodsId: Int) {
        // The progress indicator is cancelled in both onSuccess and onError, so every outcome of
        // this request clears it.
        showLoadingProgress("")
        mHomeModel.getMakeDetails(id, goodsId, object : BaseCallback<MakeDetailsEntity> {
            override fun onSuccess(result: MakeDetailsEntity) {
                cancelLoadingProgress()
                val bannerList: MutableList<String> = ArrayList()
                // A null data or banner list leaves the banner empty; the fields, lists and buy
                // buttons below are filled in all the same.
                result.data?.banner?.let {
                    it.forEach {
                        bannerList.add("http://app.example$it")
                    }
                } // banner图
                // The banner is configured and started even when bannerList is empty.
                banner(bannerList)
                findViewById<TextView>(R.id.tvPrice).setText(result.data?.price?:"")
                findViewById<TextView>(R.id.tvOldPrice).setText(result.data?.goods_id_price?:"")
                // A missing end_time is passed as 0; setTimes returns the timer so beginRun can be
                // chained onto it.
                findViewById<TimerTextView>(R.id.tvLimit).setTimes(result.data?.end_time?:0).beginRun()
                findViewById<TextView>(R.id.tvGoodsName).setText(result.data?.goods_id_title?:"")
                findViewById<TextView>(R.id.tvTag).setText(result.data?.spec?:"")
                // The in-progress groups and comments are requested with goods_id from this
                // response, not with the goodsId extra, and the two requests run without waiting
                // for each other.
                getMakeInmake(result.data?.goods_id?:0)//获取正在拼中的拼团
                // Because toString is called on a nullable value, a null details_content becomes
                // the text "null" before it is wrapped as HTML.
                val htmlData = Utils.getHtmlData(result.data?.details_content.toString())
                // The content is loaded with an empty base URL, so relative links in the HTML have
                // no host to resolve against.
                findViewById<WebView>(R.id.wvFWB).loadDataWithBaseURL("", "" + htmlData, "text/html", "utf-8", null)
                getMakeComment(result.data?.goods_id?:0)
                //  拼团购买
                findViewById<RelativeLayout>(R.id.rlGroup).setOnClickListener {
                    startActivity(Intent(mContext, GroupConfirmOrderActivity::class.java).putExtra("iType", 1)
                            .putExtra("id","")
                            .putExtra("team_no","")
                            .putExtra("data",result.data!!))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
                }
                //单独购买
                findViewById<RelativeLayout>(R.id.rlBuy).setOnClickListener {
                    startActivity(Intent(mContext, GroupConfirmOrderActivity::class.java)
                            .putExtra("iType", 2)
                            .putExtra("id","")
                            .putExtra("team_no","")
                            .putExtra("data",result.data!!))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
                }
                //立即参与
                mGroupInprogressAdapter.setOnItemBtnClickListener(object : GroupInprogressAdapter.BtnClickListener {
                    override fun onItemonClick(view: View, position: Int) {
                        startActivity(Intent(mContext, GroupConfirmOrderActivity::class.java)
                                .putExtra("iType", 3)
                                .putExtra("id",mGroupInprogressAdapter.getItem(position).id.toString())
                                .putExtra("team_no",mGroupInprogressAdapter.getItem(position).team_no.toString())
                                .putExtra("data",result.data!!))
                        mContext.overridePendingTransition(R.anim.move_right_in_activity,R.anim.move_left_out_activity)
                    }

                })
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * Makes the banner a square as wide as the screen; for example, a 1080-pixel-wide display
     * gives a 1080 by 1080 banner. The cast requires the banner's parent to be a LinearLayout.
     */
    fun banner(imagesIn: MutableList<String>) {
        //设置屏幕长宽高比
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = wm.defaultDisplay.width
        val vpBanner = findViewById<Banner>(R.id.bannerCount)
        val vpParams = vpBanner.layoutParams as LinearLayout.LayoutParams
        vpParams.width = size
        vpParams.height = size
        vpBanner.layoutParams = vpParams
        // Each setting below has to be applied before start, which is called last.
        findViewById<Banner>(R.id.bannerCount).setBannerStyle(BannerConfig.NUM_INDICATOR)
        //设置图片加载器ImageLoader加载框架默认为Glide
        findViewById<Banner>(R.id.bannerCount).setImageLoader(GlideImageLoader())
        //设置图片集合
        findViewById<Banner>(R.id.bannerCount).setImages(imagesIn)
        //设置banner动画效果
        findViewById<Banner>(R.id.bannerCount).setBannerAnimation(Transformer.Default)
        //设置自动轮播
        findViewById<Banner>(R.id.bannerCount).isAutoPlay(true)
        //设置轮播时间
        findViewById<Banner>(R.id.bannerCount).setDelayTime(3000)
        //设置指示器位置（当banner模式中有指示器时）
        findViewById<Banner>(R.id.bannerCount).setIndicatorGravity(BannerConfig.CENTER)
        //banner设置方法全部调用完毕时最后调用
        findViewById<Banner>(R.id.bannerCount).start()
    }

    /**
     * 获取正在拼的商品详情
     */
    fun getMakeInmake(goodsId: Int) {
        mHomeModel.getMakeInmake(goodsId, object : BaseCallback<MakeInmakeEntity> {
            override fun onSuccess(result: MakeInmakeEntity) {
                // The rows returned by the server replace the adapter's current list.
                mGroupInprogressAdapter.updateData(result.data!!)
            }

            // Unlike getMakeDetails, this request shows no progress indicator, so an error only
            // shows a toast.
            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    /**
     * 获取评论列表
     */
    fun getMakeComment(goodsId: Int) {
        mHomeModel.getMakeComment(goodsId, object : BaseCallback<CommentListEntity> {
            override fun onSuccess(result: CommentListEntity) {
                // The count is the size of the returned list; for example, five comments give
                // "(5条)".
                findViewById<TextView>(R.id.tvNum).setText("(" + result.data?.size + "条)")
                // The returned comments replace whatever the comment adapter held before.
                mCommentAdapter.updateData(result.data!!)
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }

        })
    }
}
