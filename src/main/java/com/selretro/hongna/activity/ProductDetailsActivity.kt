/*
 * Shows one product's details loaded through HomeModel: a square image banner, prices, stock
 * notice, three HTML sections and a horizontal row of related goods. It also wires add-to-cart,
 * buy, favorite, call and share actions. initData starts getProductDetails with the intent's
 * goodId and type, and most action listeners are only attached inside its success callback, so
 * they do nothing until the data arrives. The quantity in num is shared by the stepper, the
 * quantity dialog and the add and buy handlers. The cart badge starts from the detail result and
 * is refreshed by getCartCount whenever an EventBus event with code 90005 arrives; registration
 * happens in bindEvent and is undone in onDestroy.
 */
package com.selretro.hongna.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.selretro.hongna.BaseAppActivity
import com.selretro.hongna.R
import com.selretro.hongna.adapter.RelevantGoodsAdapter
import com.selretro.hongna.base.GlideImageLoader
import com.selretro.hongna.base.MJBaseAdapter
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EventBean
import com.selretro.hongna.bean.ProductDetailsEntity
import com.selretro.hongna.bean.RecommendEntity
import com.selretro.hongna.bean.ShareEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.dialog.BtnDialog
import com.selretro.hongna.dialog.GoodsNumDialog
import com.selretro.hongna.dialog.ProductDetailsDialog
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.ActivityStackManager
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hongna.model.GoCarModel
import com.selretro.hongna.model.HomeModel
import com.selretro.hongna.model.PersonalModel
import com.selretro.hongna.tools.Arith
import com.selretro.hongna.tools.EasyToast
import com.selretro.hongna.utils.Utils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer

import kotlinx.android.synthetic.main.activity_product_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import q.rorbin.badgeview.QBadgeView

class ProductDetailsActivity : BaseAppActivity() {
    /**
     * These dialogs are created on first use and reused for every later show.
     */
    private var mGoodsNumDialog: GoodsNumDialog? = null
    private var mProductDetailsDialog: ProductDetailsDialog? = null
    private var mBtnDialog: BtnDialog? = null
    val mHomeModel: HomeModel = HomeModel()
    /**
     * Assigned in bindEvent, so touching it before bindEvent runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRelevantGoodsAdapter: RelevantGoodsAdapter
    val mPersonalModel: PersonalModel = PersonalModel()
    override fun initView(): Int {
        return R.layout.activity_product_details
    }

    override fun initStatusBar() {
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The title bar starts fully transparent and the scroll listener below raises its alpha;
        // mutate() gives this view its own drawable state so other users of the same background
        // are not faded too.
        llTitle.background.mutate().alpha = 0
        ivReturn.setOnClickListener { ActivityStackManager.instances.finish(this@ProductDetailsActivity) }
        ivReturn1.setOnClickListener { ActivityStackManager.instances.finish(this@ProductDetailsActivity) }
        // Starts empty; getRecommend replaces the data once the product id is known.
        mRelevantGoodsAdapter =
            RelevantGoodsAdapter(mContext, ArrayList(), R.layout.adapter_relevant_goods)
        //点击监听
        mRelevantGoodsAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A related good opens a new instance of this same activity with type 1 and limit
                // 0, so it shows the normal price and no countdown.
                startActivity(
                    Intent(mContext, ProductDetailsActivity::class.java)
                        .putExtra("goodId", mRelevantGoodsAdapter.getItem(position).id.toString())
                        .putExtra("limit", 0)
                        .putExtra("type", 1)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = manager

        mRecyclerView.adapter = mRelevantGoodsAdapter
        mRecyclerView.isNestedScrollingEnabled = false
        // A zero change duration stops items from cross-fading when the adapter updates them.
        mRecyclerView.itemAnimator?.changeDuration = 0
        // The badge is attached to the cart button here, but its number is only set after the
        // detail or cart-count request returns.
        mQBadgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.color_red1))
            .bindTarget(rlGoCar)


        ivLess.setOnClickListener {
            // The quantity never drops below 1; pressing minus at 1 rewrites the text and shows a
            // toast instead.
            if (num <= 1) {
                num = 1
                tvNum.text = num.toString()
                EasyToast.DEFAULT.show("不能再少了")
            } else {
                num--
                tvNum.text = num.toString()
            }
        }
        // There is no upper bound here, and stock is only checked when adding or buying.
        ivPlus.setOnClickListener {
            num++
            tvNum.text = num.toString()
        }
        // Tapping the number opens an editable dialog seeded with the current text.
        tvNum.setOnClickListener { showGoodsNum(tvNum.text.toString()) }
        rlGoCar.setOnClickListener {
            // The cart opens only when the stored "IsOpen" flag equals "1"; any other value,
            // including a missing one, shows the account-under-review toast. The favorite, add and
            // buy handlers use the same gate.
            if (SharedPreferencesManager.loadString("IsOpen","")=="1"){
                startActivity(
                    Intent(mContext, GoCarActivity::class.java)
                )
                mContext.overridePendingTransition(
                    R.anim.move_right_in_activity,
                    R.anim.move_left_out_activity
                )
            }else{
                EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
            }
        }
        rlPhone.setOnClickListener {
            // The service number comes from shared preferences; if it is empty or missing, a toast
            // is shown instead of dialing.
            val phone = SharedPreferencesManager.loadString("phone", "")
            if (TextUtils.isEmpty(phone)) {
                EasyToast.DEFAULT.show("客服电话未设置")
            } else {
                Utils.callPhone(mContext, phone)
            }
        }

        ivShare.setOnClickListener {
            // Sharing first fetches the share data from the server; fenxiang runs from its success
            // callback.
            getAppQrcode()
        }
        mScrollView.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Title fade: at the top it is transparent and rlItem is hidden. Up to the title's
                // height, alpha is scrollY * 255 / height in integer math (height 200, scrollY 100
                // gives 127). Past that it is opaque and rlItem is shown. If the height is 0, the
                // middle branch can't match, so there is no division by zero.
                if (scrollY <= 0) {
                    llTitle.background.mutate().alpha = 0
                    rlItem.visibility = View.GONE
                } else if (scrollY > 0 && scrollY <= llTitle.measuredHeight) {
                    val alpha = scrollY * 255 / llTitle.measuredHeight
                    llTitle.background.mutate().alpha = (alpha)
                } else {
                    llTitle.background.mutate().alpha = 255
                    rlItem.visibility = View.VISIBLE
                }
            }

        })


    }
    override fun initData() {
        // The type defaults to 1 when the extra is absent; it decides price display and is passed
        // on to the order screen.
        getProductDetails(intent.getStringExtra("goodId"),intent.getIntExtra("type",1))
    }
    /**
     * Sizes the banner to a square as wide as the screen, then configures it; every setting must
     * come before start().
     */
    fun banner(imagesIn: List<String>) {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width
        val params = bannerCount.layoutParams as FrameLayout.LayoutParams
        params.width = width
        params.height = width
        bannerCount.layoutParams = params
        //设置Banner轮播样式
        bannerCount.setBannerStyle(BannerConfig.NUM_INDICATOR)
        //设置图片加载器
        bannerCount.setImageLoader(GlideImageLoader())
        //设置图片网址或地址的集合
        bannerCount.setImages(imagesIn)
        //设置轮播的动画效果,内含多种特效，可点入方法内查找后内逐一体验
        bannerCount.setBannerAnimation(Transformer.Default)
        //是否自动轮播默认是true
        bannerCount.isAutoPlay(true)
        //设置轮播间隔时间
        bannerCount.setDelayTime(3000)

        //设置指示器的位置，居中
        bannerCount.setIndicatorGravity(BannerConfig.CENTER)
        //以上代码都必须在这一句话的前面调用，否则无效
        bannerCount.start()
    }
    /**
     * Purchase quantity, shared by the stepper, the dialog and the add and buy handlers; it starts
     * at 1.
     */
    var num = 1
    /**
     * Main image path from the last detail load, used for the item passed to the order screen.
     */
    var img: String=""
    /**
     * Only a non-empty dialog result changes num; zero or negative input becomes 1, and the text
     * view is rewritten to match.
     */
    fun showGoodsNum(text: String) {
        if (mGoodsNumDialog == null) {
            mGoodsNumDialog = GoodsNumDialog(mContext)
        }
        mGoodsNumDialog?.showView(
            text,
            object : GoodsNumDialog.DialogEvent {
                override fun onStart(nums: String) {
                    if (!TextUtils.isEmpty(nums)) {
                        num = nums.toInt()
                        if (num <= 0) {
                            num = 1
                        }
                        tvNum.text = num.toString()
                    }
                }

                override fun onCancel() {}
            }
        )
    }

    fun getProductDetails(goodId: String, type: Int) {
        // The loading indicator is dismissed in both callbacks.
        showLoadingProgress("正在获取")
        mHomeModel.getProductDetails(goodId,type, object : BaseCallback<ProductDetailsEntity> {
            override fun onSuccess(result: ProductDetailsEntity) {
                cancelLoadingProgress()
                llMain.visibility = View.VISIBLE
                llBottom.visibility = View.VISIBLE
                // A positive limit starts the countdown view with that value; otherwise the
                // countdown is hidden.
                val limit = intent.getLongExtra("limit", 0)
                if (limit>0){
                    tvLimit.setTimes(limit)
                        .beginRun()
                    tvLimit.visibility=View.VISIBLE
                }else{
                    tvLimit.visibility=View.GONE
                }
                try {
                    // With stock above 0, the expected-arrival line is hidden; otherwise it shows
                    // goods_extime. If any part of the stock path is null, the !! throws, the
                    // empty catch swallows it, and tvTime keeps its current visibility.
                    if (result.data?.good_info?.spec?.stock?.`_$0`?.stock?.toInt()!! > 0) {
                        tvTime.visibility=View.GONE
                    }else{
                        tvTime.visibility=View.VISIBLE
                        tvTime.text="预计到货时间："+ result.data?.good_info?.goods_extime
                    }
                }catch (e:Exception){

                }
                val banners = ArrayList<String>()

                // Each image path is prefixed with the fixed server base before being handed to
                // the banner.
                result.data?.good_info?.imgs!!.forEach{
                    banners.add("http://app.shop.example"+it)
                }
                banner(banners)
                tvGoodsName.text = result.data?.good_info?.title.toString()
                tvSaleNum.text = "已售" + result.data?.good_info?.sale_num
                // Type 2 shows seckill_price and any other type shows price; rlBuy makes the same
                // choice for the order price.
                if (type==2){
                    tvGoodsPrice.text = result.data?.good_info?.seckill_price.toString()
                }else{
                    tvGoodsPrice.text = result.data?.good_info?.price.toString()
                }

                tvShopTitle.text = result.data?.good_info?.shop_title.toString()
                // img and sGoodId are kept in fields because the buy handler builds its order item
                // from them.
                img=result.data?.good_info?.img.toString()
                sGoodId=result.data?.good_info?.id.toString()
                tvRetailPrice.text = "¥" + result.data?.good_info?.retail_price
                tvEarnPrice.text = "¥" + result.data?.good_info?.earn_price
                // gross_price is treated as a fraction and shown as a percentage by multiplying it
                // by 100 through Arith.mul; a missing value falls back to "0.0".
                val grossPrice = result.data?.good_info?.gross_price ?: "0.0"
                tvGrossPrice.text = "${Arith.mul(grossPrice.toDouble(),100.0)}%"

                // Loads related goods for the loaded product id with type "1".
                getRecommend(result.data?.good_info?.id.toString(),"1")
                tvRelevant.setOnClickListener {
                    startActivity(
                        Intent(
                            mContext,
                            RelevantGoodsActivity::class.java
                        ).putExtra("goodId", result.data?.good_info?.id.toString())
                    )

                    mContext.overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }
                // Each of the three WebViews gets its own HTML field, wrapped by Utils.getHtmlData
                // and loaded with an empty base URL.
                wbCX.loadDataWithBaseURL(
                    "",
                    Utils.getHtmlData(result.data?.good_info?.content_tion.toString()),
                    "text/html",
                    "utf-8",
                    null
                )

                wbGuide.loadDataWithBaseURL(
                    "",
                    Utils.getHtmlData(result.data?.good_info?.content_spec.toString()),
                    "text/html",
                    "utf-8",
                    null
                )
                wvFWB.loadDataWithBaseURL(
                    "",
                    Utils.getHtmlData(result.data?.good_info?.content.toString()),
                    "text/html",
                    "utf-8",
                    null
                )
                // The cart count from the detail result sets the initial badge; the !! throws if
                // cart_num is null.
                mQBadgeView.setBadgeNumber(result.data?.cart_num!!)
                cbFavorite.isChecked=result.data?.is_collect==1
                // A CheckBox has already toggled when its click listener runs, so isChecked is the
                // new state: checked sends "1" and unchecked sends "2". The id used is the
                // intent's goodId.
                cbFavorite.setOnClickListener {
                    if (SharedPreferencesManager.loadString("IsOpen","")=="1"){
                        if (cbFavorite.isChecked){
                            getGoodCollect(goodId,"1")
                        }else{
                            getGoodCollect(goodId,"2")
                        }
                    }else{
                        EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                    }
                }

                // When in stock, this adds num units with spec "0". When out of stock, it offers a
                // pre-order built from the first spec value. Any exception, such as a null stock
                // path or an empty spec list, shows the backend-data-error toast.
                rlAdd.setOnClickListener {
                    if (SharedPreferencesManager.loadString("IsOpen","")=="1"){
                        try {
                            if (result.data?.good_info?.spec?.stock?.`_$0`?.stock?.toInt()!! > 0) {
                                getAddMyChat(result.data?.good_info?.id.toString(),num.toString(),"0")

                            }else{

                                showTextDialog(result.data?.good_info?.id.toString(),result.data?.good_info?.title.toString(),
                                    result.data?.good_info?.spec?.spec?.get(0)?.value.toString(),"",num.toString(),"http://app.shop.example"+result.data?.good_info?.img)
                            }
                        }catch (e:Exception){
                            EasyToast.DEFAULT.show("后台数据错误！")

                        }
                    }else{
                        EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                    }

                }
                rlBuy.setOnClickListener {
                    if (SharedPreferencesManager.loadString("IsOpen","")=="1"){
                        // The order price follows the same type rule as the displayed price, with
                        // "" when the field is null.
                        var price=""
                        if (type==2){
                            price=result.data?.good_info?.seckill_price ?: ""
                        }else{
                            price=result.data?.good_info?.price ?: ""
                        }
                        try {
                            if (result.data?.good_info?.spec?.stock?.`_$0`?.stock?.toInt()!! > 0) {
                                 // A single-item list for the order screen. The constructor is
                                 // positional: the goods id, image, "0", quantity, false and price
                                 // fill their slots, and the rest are null or empty.
                                 val list = java.util.ArrayList<CarGoodsEntity.DataBean.ListBean.goodsBean>()
                                list.add(
                                    CarGoodsEntity.DataBean.ListBean.goodsBean(null,null,
                                        sGoodId,
                                        img,
                                        "0",
                                        num.toString(),
                                        false,null,"",null,null,
                                        price,null
                                    )
                                )
                                // typeS carries the intent's type and type carries the parameter;
                                // both hold the same value because getProductDetails is only
                                // called from initData.
                                startActivity(
                                    Intent(
                                        mContext,
                                        ConfirmOrderActivity::class.java
                                    ).putExtra("typeS",intent.getIntExtra("type",1)).putExtra("typeMall","0").putExtra("type",type).putExtra("list",list)
                                )
                                mContext.overridePendingTransition(
                                    R.anim.move_right_in_activity,
                                    R.anim.move_left_out_activity
                                )
                            }else{

                                showTextDialog(result.data?.good_info?.id.toString(),result.data?.good_info?.title.toString(),
                                    result.data?.good_info?.spec?.spec?.get(0)?.value.toString(),"",num.toString(),"http://app.shop.example"+result.data?.good_info?.img)
                            }
                        }catch (e:Exception){
                            EasyToast.DEFAULT.show("后台数据错误！")

                        }
                    }else{
                        EasyToast.DEFAULT.show("您的账号正在审核中请耐心等待！")
                    }

                }




            }

            // On failure, llMain and llBottom are not made visible and no action listeners are
            // attached.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)

            }
        })

    }

    /**
     * Set from the loaded product and used as the goods id of the order item.
     */
    var sGoodId: String=""
    /**
     * On success, the cart-change event is posted and the count is requested directly. This
     * activity is registered, so its onEvent also receives the event and calls getCartCount.
     */
    fun getAddMyChat(goodId:String,num: String,spec:String) {
        showLoadingProgress("正在加入")
        mHomeModel.getAddMyChat(goodId,num,spec, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(result.msg)
                // 通知刷新购物车数量
                EventBus.getDefault().post(EventBean(90005, ""))
                getCartCount()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
    /**
     * type "1" adds and "2" removes the favorite. Success sets the checkbox to the requested
     * state; an error sets it back to the opposite, undoing the toggle the click already made.
     */
    fun getGoodCollect(goodId: String,type:String) {
        showLoadingProgress("")
        mHomeModel.getGoodCollect(goodId,type, object : BaseCallback<CommonEntity> {
            override fun onSuccess(result: CommonEntity) {
                cancelLoadingProgress()
                when(type){
                    "1"->{
                        cbFavorite.isChecked=true
                    }
                    "2"->{
                        cbFavorite.isChecked=false
                    }
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
                when(type){
                    "1"->{
                        cbFavorite.isChecked=false
                    }
                    "2"->{
                        cbFavorite.isChecked=true
                    }
                }

            }
        })
    }



    val mGoCarModel: GoCarModel = GoCarModel()
    /**
     * Errors are ignored, so the badge keeps its last number.
     */
    fun getCartCount() {
        mGoCarModel.getCartCount(object : BaseCallback<CarNumEntity> {
            override fun onSuccess(result: CarNumEntity) {
                mQBadgeView.setBadgeNumber(result.data)
            }

            override fun onError(message: String) {

            }
        })

    }
    /**
     * Created on first access, which is the bindTarget call in bindEvent.
     */
    val mQBadgeView:QBadgeView by lazy {
        QBadgeView(mContext)
    }

    /**
     * A null data field leaves the current list unchanged; errors only show a toast.
     */
    fun getRecommend(goodId: String, type: String) {

        mHomeModel.getRecommend(goodId, type, object : BaseCallback<BaseResponse<List<RecommendEntity>>> {
            override fun onSuccess(result: BaseResponse<List<RecommendEntity>>) {
                result.data?.let {
                    mRelevantGoodsAdapter.updateData(it)
                }

            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)

            }
        })
    }
    /**
     * On Android M and above, if any of the four permissions is missing, it requests them with
     * code 1 and does not share on this tap, so the user has to tap share again after granting.
     * Below M, or with all permissions granted, it shares at once.
     */
    fun getAppQrcode() {
        showLoadingProgress("正在加载")
        mPersonalModel.getAppQrcode(object : BaseCallback<ShareEntity> {
            override fun onSuccess(result: ShareEntity) {
                cancelLoadingProgress()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(
                            mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(
                            mContext, Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(
                            mContext, Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(
                            mContext, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            mContext, arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ), 1
                        )
                    } else {
                        fenxiang(result.data?.role_code.toString(),result.data?.qrcode.toString())

                    }
                } else {
                    fenxiang(result.data?.role_code.toString(),result.data?.qrcode.toString())

                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)

            }
        })
    }
    /**
     * Builds a web share from the first argument, with a fixed title, a bundled thumbnail and a
     * fixed description. It opens the share panel limited to WeChat and WeChat Moments, and every
     * share callback is empty.
     */
    fun fenxiang( url: String,img: String) {
        val image = UMImage(this, R.drawable.slt)
        val web = UMWeb(url)
        web.setTitle("有福利想到你")//标题
        web.setThumb(image)  //缩略图
        web.setDescription("点击下载示例商城APP  每日领红包")//描述
        ShareAction(this)
            .withMedia(web)
            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onResult(share_media: SHARE_MEDIA?) {

                }

                override fun onError(
                    share_media: SHARE_MEDIA?,
                    throwable: Throwable?
                ) {

                }

                override fun onCancel(share_media: SHARE_MEDIA?) {

                }
            })
            .open()
    }
    /**
     * Confirming the out-of-stock prompt opens AdvanceOrderActivity with all six values as string
     * extras; cancel does nothing.
     */
    fun showTextDialog(id: String,goodsName:String,guide:String,company:String,num:String,img:String) {
        if (mBtnDialog == null) {
            mBtnDialog = BtnDialog(mContext)
        }
        mBtnDialog?.showView("库存不足，确定预购吗？",
            object : BtnDialog.DialogEvent {
                override fun onStart() {
                    startActivity(Intent(mContext, AdvanceOrderActivity::class.java).putExtra("id",id).putExtra("img",img).putExtra("goodsName",goodsName).putExtra("guide",guide).putExtra("company",company).putExtra("num",num))
                    mContext.overridePendingTransition(
                        R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity
                    )
                }

                override fun onCancel() {}
            })
    }
    /**
     * This uses EventBus's default posting mode, so it runs on whatever thread posted the event.
     * Only code 90005 is handled, and it refreshes the badge.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        // 购物车数量变化时刷新角标
        if (bean.eventType == 90005) {
            getCartCount()
        }
    }

    /**
     * Balances the register call in bindEvent; without it, the bus would keep a reference to the
     * destroyed activity and keep delivering events to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
