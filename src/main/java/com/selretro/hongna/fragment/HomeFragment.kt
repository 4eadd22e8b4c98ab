/*
 * Builds the app's home screen: a banner, a scrolling message line, a category grid, two product
 * tabs and a row of shortcuts to other screens. initData starts several independent HomeModel
 * requests and asks for runtime permissions, and bindEvent wires the click listeners, creates the
 * three list adapters and builds the tabs. Each request reports through a BaseCallback; most show
 * a loading progress first and cancel it on both success and error. EventBus carries typed
 * EventBean values out to other screens and brings WeChat payment results back in, between
 * registration in bindEvent and unregistration in onDestroy. The "IsOpen" preference saved by
 * getIsOpen is read later to allow or block adding VIP goods to the cart.
 */
package com.selretro.hongna.fragment

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.selretro.hongna.BaseAppFragment
import com.selretro.hongna.R
import com.selretro.hongna.activity.AdvanceOrderActivity
import com.selretro.hongna.activity.GoldCountActivity
import com.selretro.hongna.activity.GroupZoneActivity
import com.selretro.hongna.activity.InviteFriendsActivity
import com.selretro.hongna.activity.JinDouMallActivity
import com.selretro.hongna.activity.MerchantsSettledActivity
import com.selretro.hongna.activity.NearbyStoresActivity
import com.selretro.hongna.activity.NewsActivity
import com.selretro.hongna.activity.ProductDetailsActivity
import com.selretro.hongna.activity.SearchActivity
import com.selretro.hongna.activity.SecondActivity
import com.selretro.hongna.activity.SpikeActivity
import com.selretro.hongna.adapter.PopularProductsAdapter
import com.selretro.hongna.adapter.SortListAdapter
import com.selretro.hongna.adapter.VipGoodsAdapter
import com.selretro.hongna.alipay.AliPayHelper
import com.selretro.hongna.base.GlideImageLoader
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.BannerEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.HomeMsgEntity
import com.selretro.hongna.bean.HomeSortEntity
import com.selretro.hongna.bean.HotGoodsEntity
import com.selretro.hongna.bean.NewCouponEntity
import com.selretro.hongna.bean.PersonalEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.bean.VipGoodsEntity
import com.selretro.hongna.bean.WhetherApplyEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.BusinessPayTypeDialog
import com.selretro.hongna.dialog.NewsCouponDialog
import com.selretro.hongna.dialog.RedPacketDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.EasyPermissions
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.Utils
import com.selretro.hongna.view.DrawableTextView
import com.selretro.hongna.view.MarqueeText
import com.selretro.hongna.wxapi.PayConfig
import com.selretro.hongna.wxapi.WxPayHelper
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import java.lang.StringBuffer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The three adapters are lateinit and are assigned only in bindEvent, so any callback that touches
 * them, including the category response from initData, must arrive after bindEvent has run.
 */
class HomeFragment: BaseAppFragment() {
    val mHomeModel: HomeModel = HomeModel()
    val mPersonalModel: PersonalModel = PersonalModel()
    private lateinit var mVipGoodsAdapter: VipGoodsAdapter
    private lateinit var mPopularProductsAdapter: PopularProductsAdapter
    private lateinit var mSortListAdapter: SortListAdapter
    /**
     * The three dialogs are created on first use and then reused. mBtnDialog is shared by
     * showPayDialog(text) and showTextDialog, so whichever runs last sets its text and listener.
     */
    private var mRedPacketDialog: RedPacketDialog? = null
    private var mBtnDialog: BtnDialog? = null
    private var mBusinessPayTypeDialog: BusinessPayTypeDialog? = null
    //微信支付
    private val mWxPayHelper: WxPayHelper by lazy { WxPayHelper(PayConfig.wxAppId) }
    //支付宝支付
    private val mAliPayHelper: AliPayHelper by lazy { AliPayHelper() }
    /**
     * Read only by the tvMore listener, which opens NearbyStoresActivity only when this equals 1.
     */
    var iType = 0

    override fun initView(): Int {
        return R.layout.fragment_home
    }

    /**
     * The five requests run independently and in no fixed order. None depends on another's result,
     * but the category response needs mSortListAdapter from bindEvent.
     */
    override fun initData() {
        getIsOpen()
        getIndexMsg()
        getIndexMidBanner()
        getAtionIndex()
        getCouponIndex()
        // Asks for eight permissions in one request. The callback property below only reports
        // whether all of them were granted.
        EasyPermissions.create(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO
        ).callback(callback).request(mContext)
    }

    /**
     * This registration is paired with unregister in onDestroy. Each findViewById goes through
     * view?, so if the fragment has no view yet, the listener is quietly not set.
     */
    override fun bindEvent() {
        EventBus.getDefault().register(this)
        //消息
        view?.findViewById<ImageView>(R.id.ivNews)?.setOnClickListener {
            startActivity(Intent(mContext,NewsActivity::class.java))
            // Every navigation in this class pairs startActivity with the same right-in, left-out
            // slide animation.
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //搜索
        view?.findViewById<LinearLayout>(R.id.llSearch)?.setOnClickListener {
            startActivity(Intent(mContext,SearchActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //付款
        view?.findViewById<ImageView>(R.id.ivSecond)?.setOnClickListener {
            startActivity(Intent(mContext,SecondActivity::class.java).putExtra("type","payment"))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //我要秒杀
        view?.findViewById<DrawableTextView>(R.id.tvSpike)?.setOnClickListener {
            startActivity(Intent(mContext,SpikeActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //金币
        view?.findViewById<TextView>(R.id.tvJinB)?.setOnClickListener {
            // The user info is fetched before GoldCountActivity opens so that the current money
            // can be passed along. If data is null, the string template passes the text "null" as
            // the money extra.
            showLoadingProgress("")
            mPersonalModel.getUserInfo(object : BaseCallback<PersonalEntity> {
                override fun onSuccess(result: PersonalEntity) {
                    cancelLoadingProgress()
                    startActivity(Intent(mContext,GoldCountActivity::class.java).putExtra("type","1")
                        .putExtra("money","${result.data?.money}"))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }
                override fun onError(message: String) {
                    cancelLoadingProgress()
                    EasyToast.DEFAULT.show(message)
                }
            })
        }
        //红包
        view?.findViewById<DrawableTextView>(R.id.tvRedEnvelope)?.setOnClickListener {
            getIntegralSignIn()
        }
        //商家入驻
        view?.findViewById<DrawableTextView>(R.id.tvMerchantsSettled)?.setOnClickListener {
            whetherApply()
        }
        //邀请好友
        view?.findViewById<DrawableTextView>(R.id.tvInviteFriends)?.setOnClickListener {
            startActivity(Intent(mContext,InviteFriendsActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //金豆商城
        view?.findViewById<DrawableTextView>(R.id.tvJinDouMall)?.setOnClickListener {
            startActivity(Intent(mContext,JinDouMallActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //拼团专区
        view?.findViewById<DrawableTextView>(R.id.tvGroupZone)?.setOnClickListener {
            startActivity(Intent(mContext,GroupZoneActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //附近门店
        view?.findViewById<DrawableTextView>(R.id.tvNearbyStores)?.setOnClickListener {
            startActivity(Intent(mContext,NearbyStoresActivity::class.java))
            mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
        }
        //更多
        view?.findViewById<TextView>(R.id.tvMore)?.setOnClickListener {
            if (iType == 1){
                startActivity(Intent(mContext,NearbyStoresActivity::class.java))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        }
        //客服
        view?.findViewById<ImageView>(R.id.ivPhone)?.setOnClickListener {
            // The customer-service number comes from preferences with an empty default, so an
            // unsaved number shows a toast instead of dialling.
            val phone = SharedPreferencesManager.loadString("phone","")
            if (TextUtils.isEmpty(phone)){
                EasyToast.DEFAULT.show("客服电话未设置")
            }else{
                Utils.callPhone(mContext,phone)
            }
        }
        //VIP商品
        mVipGoodsAdapter = VipGoodsAdapter(mContext, mutableListOf(), R.layout.adapter_hot_goods)
        mVipGoodsAdapter.setOnItemBtnClickListener(object : VipGoodsAdapter.BtnClickListener {
            override fun onItemClickAdd(view: View, postion: Int) {
                // Adding a VIP item needs the stored audit flag to be "1". Before getIsOpen
                // answers, or after it fails, the value is the empty default, so a tap only shows
                // the under-review toast.
                if (SharedPreferencesManager.loadString("IsOpen","") == "1"){
                   // An item with stock goes straight to the cart with quantity "1" and its spec.
                   // At zero stock the user is asked about a pre-order instead, and any null text
                   // field is sent as "".
                   if (mVipGoodsAdapter.getItem(postion).spec_stock > 0){
                       getAddMyChat("${mVipGoodsAdapter.getItem(postion).id}","1","${mVipGoodsAdapter.getItem(postion).spec}")
                   }else{
                       // The image extra is the fixed host prefix plus the item's relative img
                       // path. A null img becomes the text "null" through the template.
                       showTextDialog(mVipGoodsAdapter.getItem(postion).id ?: "",
                           mVipGoodsAdapter.getItem(postion).title ?: "",
                           mVipGoodsAdapter.getItem(postion).spec_value ?: "",
                           mVipGoodsAdapter.getItem(postion).goods_factory ?: "",
                           "1",
                           "http://app.shop.example"+"${mVipGoodsAdapter.getItem(postion).img}")
                   }
                }else{
                    EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                }
            }
        })
        mVipGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, postion: Int) {
                // Every detail screen opened from this fragment gets limit 0 and type 1, whether
                // it comes from a list item or a banner.
                startActivity(Intent(mContext,ProductDetailsActivity::class.java)
                    .putExtra("goodId",mVipGoodsAdapter.getItem(postion).id).putExtra("limit",0)
                    .putExtra("type",1))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        //热门商品
        mPopularProductsAdapter = PopularProductsAdapter(mContext, mutableListOf(), R.layout.adapter_hot_goods)
        mPopularProductsAdapter.setOnItemBtnClickListener(object : PopularProductsAdapter.BtnClickListener {
            override fun onItemClickAdd(view: View, postion: Int) {
                if (mPopularProductsAdapter.getItem(postion).spec_stock > 0){
                    getAddMyChat("${mPopularProductsAdapter.getItem(postion).id}","1","${mPopularProductsAdapter.getItem(postion).spec}")
                }else{
                    showTextDialog(mPopularProductsAdapter.getItem(postion).id ?: "",
                        mPopularProductsAdapter.getItem(postion).title ?: "",
                        mPopularProductsAdapter.getItem(postion).spec_value ?: "",
                        mPopularProductsAdapter.getItem(postion).goods_factory ?: "",
                        "1",
                        "http://app.shop.example"+"${mPopularProductsAdapter.getItem(postion).img}")
                }
            }
        })
        mPopularProductsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, postion: Int) {
                startActivity(Intent(mContext,ProductDetailsActivity::class.java)
                    .putExtra("goodId",mPopularProductsAdapter.getItem(postion).id).putExtra("limit",0)
                    .putExtra("type",1))
                mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
            }
        })
        //分类
        mSortListAdapter = SortListAdapter(mContext, mutableListOf(), R.layout.adapter_sort_list)
        mSortListAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, postion: Int) {
                // A category tap posts two events in this order: type 90007 with an empty payload,
                // then type 90011 carrying the item's postion field as text.
                EventBus.getDefault().post(EventBean(90007,""))
                EventBus.getDefault().post(EventBean(90011,"${mSortListAdapter.getItem(postion).postion}"))
            }
        })
        //商品切换
        mTabLayouts()
    }

    /**
     * 获取广告
     */
    fun getIndexMidBanner() {
        showLoadingProgress("正在获取")
        mHomeModel.getIndexMidBanner(object : BaseCallback<BannerEntity> {
            override fun onSuccess(result: BannerEntity) {
                cancelLoadingProgress()
                // Passes the banner entries on as a list, so their order decides both the image
                // order and click positions.
                banner(result.data as MutableList<BannerEntity.DataBean>)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    /**
     * bannerList is built in the same order as data, so the position passed to OnBannerClick
     * indexes data directly.
     */
    fun banner(data: MutableList<BannerEntity.DataBean>){
        val bannerList = mutableListOf<String>()
        for (i in data){
            bannerList.add("http://app.shop.example"+i.img)
        }
        view?.findViewById<Banner>(R.id.bannerCount)?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // Banners without a goods_id do nothing when tapped.
                if (!TextUtils.isEmpty(data[position].goods_id)){
                    startActivity(Intent(mContext,ProductDetailsActivity::class.java)
                        .putExtra("goodId",data[position].goods_id).putExtra("limit",0)
                        .putExtra("type",1))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }
            }
        })
        // Each setter looks the Banner up again. start() must come last so that the images, loader
        // and style set before it are used.
        view?.findViewById<Banner>(R.id.bannerCount)?.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        view?.findViewById<Banner>(R.id.bannerCount)?.setImageLoader(GlideImageLoader())
        view?.findViewById<Banner>(R.id.bannerCount)?.setImages(bannerList)
        view?.findViewById<Banner>(R.id.bannerCount)?.setBannerAnimation(Transformer.Default)
        view?.findViewById<Banner>(R.id.bannerCount)?.isAutoPlay(true)
        // Auto-play moves on every 3000 ms.
        view?.findViewById<Banner>(R.id.bannerCount)?.setDelayTime(3000)
        view?.findViewById<Banner>(R.id.bannerCount)?.setIndicatorGravity(BannerConfig.CENTER)
        view?.findViewById<Banner>(R.id.bannerCount)?.start()
    }
    /**
     * There is one RecyclerView for both tabs. Selecting a tab swaps its adapter and reloads that
     * tab's list from the server, so switching back refetches.
     */
    fun mTabLayouts(){
        val tabList: MutableList<String> = mutableListOf()
        tabList.add("推荐商品")
        tabList.add("热门商品")
        // The listener is added before the tabs. With TabLayout, the first addTab already selects
        // tab 0 and fires onTabSelected. The select() at the end then reaches onTabReselected,
        // which is empty.
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val inflater = LayoutInflater.from(mContext)
                // The selected tab gets a freshly inflated custom text view, and onTabUnselected
                // removes it. Only the selected tab therefore shows the custom layout.
                val item = inflater.inflate(R.layout.tab_iterm, null)
                val tv_tab = item.findViewById(R.id.tv_tab) as TextView
                if (tab != null) {
                    // tabList indexes line up with tab positions because the tabs are added from
                    // tabList in the same order.
                    tv_tab.text = tabList[tab.position]
                    tab.customView = tv_tab
                }
                when (tab?.position) {
                    0 -> {
                        // Both branches reset the same two-column grid and turn off nested
                        // scrolling. Only the adapter and the loader differ.
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = GridLayoutManager(mContext,2)
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = mVipGoodsAdapter
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.isNestedScrollingEnabled = false
                        // A zero change duration makes item change animations instant when the
                        // adapter's data is replaced.
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.itemAnimator?.setChangeDuration(0)
                        getMemberShip()
                    }
                    1 -> {
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = GridLayoutManager(mContext,2)
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = mPopularProductsAdapter
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)!!.isNestedScrollingEnabled = false
                        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.itemAnimator?.setChangeDuration(0)
                        hotCommodity()
                    }
                    else -> {

                    }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }
        })
        for (i in tabList) {
            // Adds one tab per tabList entry, using the entry as the tab text.
            view?.findViewById<TabLayout>(R.id.mTabLayout)?.addTab(view?.findViewById<TabLayout>(R.id.mTabLayout)?.newTab()!!.setText(i))
        }
        view?.findViewById<TabLayout>(R.id.mTabLayout)?.getTabAt(0)?.select()
    }

    /**
     * On success this posts an event of type 90003 for other screens, then shows the returned data
     * as text. A null data shows "null".
     */
    fun getIntegralSignIn(){
        showLoadingProgress("正在领取")
        mHomeModel.getIntegralSignIn(object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EventBus.getDefault().post(EventBean(90003,""))
                showDialog("${result.data?.toString()}")
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    /**
     * The red-packet dialog is created once and reused. Its start action only shows a success
     * toast and makes no request.
     */
    fun showDialog(text: String){
        if (mRedPacketDialog == null) {
            mRedPacketDialog = RedPacketDialog(mContext)
        }
        if (mRedPacketDialog != null) {
            mRedPacketDialog!!.showView(text,
                object : RedPacketDialog.DialogEvent {
                    override fun onStart() {
                        EasyToast.DEFAULT.show("领取成功")
                    }
                })
        }
    }
    //新优惠券
    fun getCouponIndex(){
        mHomeModel.getCouponIndex(object : BaseCallback<NewCouponEntity> {
            override fun onSuccess(result: NewCouponEntity) {
                // A new coupon dialog is built for each response and handed to getCouponAdd, which
                // dismisses it. A missing coupon id is sent as 0.
                val dialog = NewsCouponDialog(mContext)
                dialog.showView(result, object : NewsCouponDialog.DialogEvent {
                    override fun onCancel() {}
                    override fun onReceive() {
                        getCouponAdd(result.data?.id ?: 0, dialog)
                    }
                })
            }
            // No new coupon: nothing is shown.
            override fun onError(message: String) {}
        })
    }
    /**
     * The dialog is dismissed whether claiming succeeds or fails, so the user cannot retry from
     * the same dialog.
     */
    fun getCouponAdd(couponId: Int, dialog: NewsCouponDialog){
        showLoadingProgress("正在领取")
        mHomeModel.getCouponAdd(couponId, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                dialog.dismiss()
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
                dialog.dismiss()
            }
        })
    }
    /**
     * Informational only: both dialog actions are empty, so confirming or cancelling just closes
     * it.
     */
    fun showPayDialog(text: String){
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        if (mBtnDialog != null) {
            mBtnDialog!!.showView(text,
                object : BtnDialog.DialogEvent {
                    override fun onStart() {

                    }
                    override fun onCancel() {

                    }
                })
        }
    }

    /**
     * 查询商家入驻申请状态
     */
    fun whetherApply(){
        showLoadingProgress("正在查询")
        mHomeModel.whetherApply(object : BaseCallback<WhetherApplyEntity> {
            override fun onSuccess(result: WhetherApplyEntity) {
                cancelLoadingProgress()
                if (result.data?.apply == "0"){
                   //跳转页面
                    startActivity(Intent(mContext,MerchantsSettledActivity::class.java).putExtra("cash_deposit","${result.data?.cash_deposit}"))
                    mContext.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                }else if (result.data?.apply == "1" && result.data?.is_pay == "1"){
                    showPayDialog(result.msg)
                }else if (result.data?.apply == "1" && result.data?.is_pay == "0"){
                    showPayDialog(result.data?.id!!,"支付押金${result.data?.cash_deposit}元")
                }else{
                    EasyToast.DEFAULT.show(result.msg)
                }
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }


    /**
     * 获取首页滚动消息
     */
    fun getIndexMsg(){
        // Joins all messages into one marquee string, numbered from 1, each followed by five
        // spaces. Two messages "A" and "B" become "1. A     2. B     ". A null content is written
        // as "null".
        showLoadingProgress("正在获取")
        mHomeModel.getIndexMsg(object : BaseCallback<HomeMsgEntity> {
            override fun onSuccess(result: HomeMsgEntity) {
                cancelLoadingProgress()
                var i = 0
                val builder = StringBuffer()
                for (j in result.data!!){
                    i++
                    builder.append(i.toString()+". "+"${j.content}"+"     ")
                }
                view?.findViewById<MarqueeText>(R.id.tvMarquee)?.text = builder
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 获取VIP产品
     */
    fun getMemberShip(){
        // Replaces all of the VIP adapter's data with the response. It is called each time tab 0
        // is selected.
        showLoadingProgress("正在获取")
        mHomeModel.getMemberShip(object : BaseCallback<VipGoodsEntity> {
            override fun onSuccess(result: VipGoodsEntity) {
                cancelLoadingProgress()
                mVipGoodsAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 热门商品
     */
    fun hotCommodity(){
        showLoadingProgress("正在获取")
        // Sends an empty string as the first argument and replaces the popular adapter's data with
        // the result.
        mHomeModel.hotCommodity("",object : BaseCallback<HotGoodsEntity> {
            override fun onSuccess(result: HotGoodsEntity) {
                cancelLoadingProgress()
                mPopularProductsAdapter.updateData(result.data!!)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 分类列表
     */
    fun getAtionIndex(){
        // Null entries are dropped before counting. More than 8 items, or exactly 5, get five
        // columns, and any other count gets four. So 5 fill one row, 8 make two rows of 4, 9 make
        // rows of 5 and 4, and 6 make rows of 4 and 2.
        showLoadingProgress("")
        mHomeModel.getAtionIndex(object : BaseCallback<HomeSortEntity> {
            override fun onSuccess(result: HomeSortEntity) {
                cancelLoadingProgress()
                var list: MutableList<HomeSortEntity.DataBean> = arrayListOf()
                for (i in result.data!!){
                    if (i != null){
                        list.add(i)
                    }
                }
                if (list.size > 8 || list.size == 5){
                    view?.findViewById<RecyclerView>(R.id.mSortList)?.layoutManager = GridLayoutManager(mContext,5)
                }else{
                    view?.findViewById<RecyclerView>(R.id.mSortList)?.layoutManager = GridLayoutManager(mContext,4)
                }
                // The layout manager is replaced on every response before the adapter is attached,
                // so the column count follows the latest list size.
                view?.findViewById<RecyclerView>(R.id.mSortList)?.adapter = mSortListAdapter
                view?.findViewById<RecyclerView>(R.id.mSortList)!!.isNestedScrollingEnabled = false
                view?.findViewById<RecyclerView>(R.id.mSortList)?.itemAnimator?.setChangeDuration(0)
                mSortListAdapter.updateData(list)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 显示支付方式
     */
    fun showPayDialog(id: String, text: String) {
        if (mBusinessPayTypeDialog == null) {
            mBusinessPayTypeDialog = BusinessPayTypeDialog(mContext)
        }
        if (mBusinessPayTypeDialog != null) {
            mBusinessPayTypeDialog!!.showView(text,
                object : BusinessPayTypeDialog.DialogEvent {
                    override fun onPayType(type: String) {
                        when(type){
                            "1" -> {
                                getWXpledgeOrderPlace(id)
                            }
                            "2" -> {
                                getAliPledgeOrderPlace(id)
                            }
                            else -> {

                            }
                        }

                    }
                })
        }
    }
    /**
     * 支付宝支付
     */
    fun getAliPledgeOrderPlace(orderId: String){
        // The server returns the Alipay order string in data, and it is handed unchanged to the
        // SDK helper. The progress cancelled here is cancelled again by whichever AliPay callback
        // fires.
        showLoadingProgress("正在支付")
        mHomeModel.getAliPledgeOrderPlace(orderId,object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                AliPay(result.data.toString())
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    /**
     * The Alipay result comes back through this listener, not through EventBus, and each outcome
     * only shows a toast.
     */
    fun AliPay(orderInfo: String){
        mAliPayHelper.aliPay(orderInfo, mContext, object : AliPayHelper.PayListener {
            override fun onCancel() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("用户已取消支付")
            }
            override fun onSuccess() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付成功")
            }
            override fun onError() {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show("支付失败")
            }
        })
    }

    /**
     * 微信支付
     */
    fun getWXpledgeOrderPlace(orderId: String){
        // Unlike Alipay, the WeChat result does not come back here. It arrives as an EventBean of
        // type 33 handled in onEvent.
        showLoadingProgress("正在支付")
        mHomeModel.getWXpledgeOrderPlace(orderId,object : BaseCallback<WxPayEntity> {
            override fun onSuccess(result: WxPayEntity) {
                cancelLoadingProgress()
                WXPay(result)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    fun WXPay(result: WxPayEntity){
        mWxPayHelper.wxPay(result)
    }

    /**
     * 添加到购物车
     */
    fun getAddMyChat(goodId: String, num: String, spec: String){
        showLoadingProgress("正在加入")
        mHomeModel.getAddMyChat(goodId,num,spec,object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                EventBus.getDefault().post(EventBean(90005,""))
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * 获取账号审核状态并保存
     */
    fun getIsOpen(){
        mHomeModel.getIsOpen(object : BaseCallback<TokenEntity> {
            override fun onSuccess(result: TokenEntity) {
                SharedPreferencesManager.putString("IsOpen","${result.data}")
            }
            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Handles only events of type 33, which carry the WeChat payment outcome in position. "0",
     * "-1" and "-2" each cancel the progress and show their message, and any other value is
     * ignored.
     */
    @Subscribe
    fun onEvent(bean: EventBean){
        when(  bean.eventType) {
            33 ->{
                when(bean.position){
                    //支付成功
                    "0" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付成功")
                    }
                    //支付失败
                    "-1" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("支付失败")
                    }
                    //用户取消支付
                    "-2" -> {
                        cancelLoadingProgress()
                        EasyToast.DEFAULT.show("用户取消支付")
                    }
                }
            }
        }
    }
    /**
     * 库存不足时询问是否预购
     */
    fun showTextDialog(id: String, goodsName: String, guide: String, company: String, num: String, img: String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        if (mBtnDialog != null) {
            mBtnDialog!!.showView("库存不足，确定预购吗？",
                object : BtnDialog.DialogEvent {
                    override fun onStart() {
                        startActivity(
                            Intent(
                                mContext,
                                AdvanceOrderActivity::class.java
                            ).putExtra("id", id).putExtra("img",img).putExtra("goodsName", goodsName)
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
    }

    /**
     * Unregistering here pairs with the register call in bindEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * The property is initialized when the fragment is constructed, so it already exists when
     * initData passes it. Only a false result, meaning not every permission was granted, shows a
     * toast.
     */
    private val callback = { isSuccess: Boolean ->
        if (!isSuccess){
            EasyToast.DEFAULT.show("部分权限未开启，会影响功能正常使用")
        }
    }
}
