/*
 * Declares the app's backend calls as a Retrofit service interface. Every method is a POST with a
 * single caller-built RequestBody and returns an RxJava Observable of a bean from
 * com.selretro.hongna.bean, or of BaseResponse, APkVersion or JsonArea. Retrofit generates the
 * implementation, so the interface holds no state and imposes no call order of its own. Any
 * ordering comes from the server: login or registration produces the app_token that the
 * token-bearing calls document as a body field. The interface never encodes those fields, so
 * callers must put them into the body they build.
 */
package com.selretro.hongna.imp

import com.selretro.hongna.bean.AfterSerViceEntity
import com.selretro.hongna.bean.AfterServiceDetailsEntity
import com.selretro.hongna.bean.AgentAreaEntity
import com.selretro.hongna.bean.BankNamelistEntity
import com.selretro.hongna.bean.BannerEntity
import com.selretro.hongna.bean.BusinessOverviewEntity
import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.CommentListEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.CouponIssueListEntity
import com.selretro.hongna.bean.EDeliveryEntity
import com.selretro.hongna.bean.FavoritesEntity
import com.selretro.hongna.bean.GetCodeEntity
import com.selretro.hongna.bean.GoldCountEntity
import com.selretro.hongna.bean.GoodaTecordingEntity
import com.selretro.hongna.bean.GoodsRecordingDetailsEntity
import com.selretro.hongna.bean.GroupOrderDetailsEntity
import com.selretro.hongna.bean.GroupOrderEntity
import com.selretro.hongna.bean.GroupZoneListEntity
import com.selretro.hongna.bean.HomeMsgEntity
import com.selretro.hongna.bean.HomeSortEntity
import com.selretro.hongna.bean.HotGoodsEntity
import com.selretro.hongna.bean.IntegralMallDerailsEntity
import com.selretro.hongna.bean.IntegralMallEntity
import com.selretro.hongna.bean.LoginEntity
import com.selretro.hongna.bean.MakeDetailsEntity
import com.selretro.hongna.bean.MakeInmakeEntity
import com.selretro.hongna.bean.MerchantCenterEntity
import com.selretro.hongna.bean.MerchantsEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.bean.MyCouponEntity
import com.selretro.hongna.bean.MyFriendsEntity
import com.selretro.hongna.bean.NearbyStoresEntity
import com.selretro.hongna.bean.NewCouponEntity
import com.selretro.hongna.bean.OrderInfoEntity
import com.selretro.hongna.bean.OrderListEntity
import com.selretro.hongna.bean.OrderManagementEntity
import com.selretro.hongna.bean.OrderNumEntity
import com.selretro.hongna.bean.OrderPayEntity
import com.selretro.hongna.bean.PayOrderDataEntity
import com.selretro.hongna.bean.PersonalEntity
import com.selretro.hongna.bean.ProductDetailsEntity
import com.selretro.hongna.bean.RechargeEntity
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.bean.RecommendEntity
import com.selretro.hongna.bean.RecordingDetailsEntity
import com.selretro.hongna.bean.RecordingEntity
import com.selretro.hongna.bean.RedPacketEntity
import com.selretro.hongna.bean.ReplyEntity
import com.selretro.hongna.bean.ReserveOrderBean
import com.selretro.hongna.bean.ShareEntity
import com.selretro.hongna.bean.ShopInfoEntity
import com.selretro.hongna.bean.SortEntity
import com.selretro.hongna.bean.SpikeGoodsEntity
import com.selretro.hongna.bean.SpikeListEntity
import com.selretro.hongna.bean.SystemEntity
import com.selretro.hongna.bean.ThirdLvGoodsListEntity
import com.selretro.hongna.bean.TokenEntity
import com.selretro.hongna.bean.VipGoodsEntity
import com.selretro.hongna.bean.WhetherApplyEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.client.BaseResponse
import com.selretro.hx.version.APkVersion
import com.lljjcoder.citypickerview.model.JsonArea

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Obtained through Retrofit.create(API::class.java). Because the return type is Observable, the
 * Retrofit instance must register an RxJava 2 call adapter factory. Because the element types are
 * beans rather than ResponseBody, it must also register a converter factory. The converter's
 * output is whatever type is declared here, so changing a return type changes how the server's
 * reply is parsed. Each Observable is cold: no request goes out until it is subscribed, and
 * subscribing twice sends the request twice. With plain body types, a non-2xx status arrives as an
 * HttpException in onError rather than as an emitted item. Most paths start with "/", which
 * replaces any path in the base URL. getIntegralLog, getOrderInfo and getBalanceLog do not, so
 * they resolve relative to the base URL's path. The two forms hit the same endpoint only when the
 * base URL ends at its root.
 */
interface API {



    /**
     * 获取短信验证码
     * phone_number 手机号
     */
    @POST("/api/index/getCodeByPhone")
    fun getCodeByPhone(@Body body: RequestBody):Observable<GetCodeEntity>


    /**
     * 注册
     * phone_number 手机号
     * password 密码
     * code 验证码
     * three_code 邀请码
     */
    @POST("/api/index/userRegister")
    fun userRegister(@Body body: RequestBody):Observable<TokenEntity>


    /**
     * 登录
     * phone_number
     * password
     * type => 1:手机号登录、2:微信登录、3:QQ登录、4:微博登录
     * login_code => type=2 微信传微信授权code type=3 QQ传QQ用户openid,type=4 微博传微博用户id
     */
    @POST("/api/index/userLogin")
    fun userLogin(@Body body: RequestBody):Observable<LoginEntity>


    /**
     * 忘记密码修改
     * phone_number
     * code
     * new_password
     */
    @POST("/api/index/forgetPassword")
    fun forgetPassword(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * Unlike forgetPassword, which sits under /api/index, this call sits under /api/user alongside
     * getUserInfo. The "get" prefix does not mean an HTTP GET: it is a POST like every other
     * method here. The server's reply is parsed only into the shared CommonEntity shape. No fields
     * for this body are listed here, so the caller alone decides what the RequestBody contains.
     */
    @POST("/api/user/saveMyPwd")
    fun getSaveMyPwd(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * 获取个人信息
     * get_code
     * app_token
     */
    @POST("/api/user/getUserInfo")
    fun getUserInfo(@Body body: RequestBody):Observable<PersonalEntity>


    /**
     * 商品列表
     * cate_id
     */
    @POST("/api/product/getGoodsList")
    fun getGoodsList(@Body body: RequestBody):Observable<ThirdLvGoodsListEntity>

    /**
     * get_code
     * app_token
     * """ 在售的门店列表"""
     */
    @POST("/api/index/getIndexShop")
    fun getIndexShop(@Body body: RequestBody):Observable<NearbyStoresEntity>

    /**
     * 门店入驻信息
     */
    @POST("/api/index/getShopInfo")
    fun getShopInfo(@Body body: RequestBody):Observable<ShopInfoEntity>


    /**
     * keywords
     * search_type default 1=1、热卖/推荐 2=品牌 3=新品 4=秒杀 5=附近商品
     * search_type > 5 的时候 shop_id 必传
     */
    @POST("/api/product/searchGoods")
    fun getSearchGoods(@Body body: RequestBody):Observable<ThirdLvGoodsListEntity>


    /**
     * 商品快速下单列表
     * get_code
     * app_token
     */
    @POST("/api/quickorder/index")
    fun getQuickOrder(@Body body: RequestBody):Observable<ThirdLvGoodsListEntity>


    /**
     * 快速下单
     * product_id 多个商品id用英文逗号隔开
     * """ 获取商品详情相关数据 """
     */
    @POST("/api/product/getGoodInfo")
    fun getProductDetails(@Body body: RequestBody):Observable<ProductDetailsEntity>


    /**
     * 获取商品分类列表
     * """
     * 获取商品三级分类列表
     * 快速下单的头部分类
     * """
     */
    @POST("/api/product/getShopCate")
    fun getShopCate(@Body body: RequestBody):Observable<SortEntity>


    /**
     * The path segment "ation" is sent exactly as written. Retrofit does not normalize paths, and
     * the server matches them as given. The reply is parsed into HomeSortEntity, not into the
     * SortEntity returned by getShopCate. The two category calls therefore cannot share a response
     * handler without changing one of these declarations.
     */
    @POST("/api/ation/index")
    fun getAtionIndex(@Body body: RequestBody):Observable<HomeSortEntity>


    /**
     *get_code
     * app_token
     * """ 添加商品到购物车 """
     */
    @POST("/api/cart/addMyChat")
    fun getAddMyChat(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *get_code
     * app_token
     * cart_id 购物车商品id
     * value 购物车商品数量
     * """ 编辑购物车商品数量 """
     */
    @POST("/api/cart/editCartGoodsNum")
    fun editCartGoodsNum(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *
     * get_code
     * app_token
     * cart_id 购物车id，多个id以英文逗号隔开
     * """ 删除购物车，需传入商品在购物车中的id """
     */
    @POST("/api/cart/delMyCart")
    fun getDelMyCart(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * get_code
     * app_token
     * """ 获取购物车列表 """
     */
    @POST("/api/cart/getMyCart")
    fun getMyCart(@Body body: RequestBody):Observable<CarGoodsEntity>

    /**
     *
     * get_code
     * app_token
     * """ 购物车中的商品个数 """
     */
    @POST("/api/cart/getCartCount")
    fun getCartCount(@Body body: RequestBody):Observable<CarNumEntity>


    /**
     * get_code
     * app_token
     * """
     * 快速下单的确认订单页面 获取门店运费 和 门店配送地址
     */
    @POST("/api/order/placeOnOrder")
    fun getConfirmOrder(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 获取微信下单
     */
    @POST("/api/Wechat/onlineorderplace")
    fun getWechat(@Body body: RequestBody):Observable<WxPayEntity>

    /**
     * 获取支付宝下单
     */
    @POST("/api/Aalipay/onlineorderplace")
    fun getAliPay(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 确认收货
     */
    @POST("/api/order/orderStatus")
    fun getOrderStatus(@Body body: RequestBody):Observable<CommonEntity>

    //get_code, app_token

    /**
     * 消息列表
     */
    @POST("/api/user/getUserMsg")
    fun getUserMsg(@Body body: RequestBody):Observable<HomeMsgEntity>


    /**
     * 首页消息
     */
    @POST("/api/index/getIndexMsg")
    fun getIndexMsg(@Body body: RequestBody):Observable<HomeMsgEntity>


    /**
     * 消息管理
     */
    @POST("/api/message/index")
    fun getMessageIndex(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 获取回复后的详情信息
     */
    @POST("/api/message/reply")
    fun getMessageReply(@Body body: RequestBody):Observable<ReplyEntity>


    /**
     * 修改未读消息为已读
     */
    @POST("/api/message/read")
    fun getExchageRead(@Body body: RequestBody):Observable<CarNumEntity>




    /**
     * 用户收藏列表
     */
    @POST("/api/user/getUserCollectList")
    fun getUserCollectList(@Body body: RequestBody):Observable<FavoritesEntity>


    /**
     * 获取地址列表
     */
    @POST("/api/user/getMyAddress")
    fun getMyAddress(@Body body: RequestBody):Observable<MyAddressEntity>


    /**
     * 更新地址列表
     */
    @POST("/api/user/updateAddress")
    fun updateAddress(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 删除地址
     */
    @POST("/api/user/delMyAddress")
    fun delMyAddress(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 获取支付宝支付充值订单
     */
    @POST("/api/aalipay/topUpOrder")
    fun getAliPledgeTopUpOrder(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * This is the WeChat counterpart of getAliPledgeTopUpOrder just above. The two take the same
     * kind of body but declare different replies: CommonEntity for the Alipay route, WxPayEntity
     * here. The same split holds for getWechat and getWXpledgeOrderPlace against their /aalipay
     * siblings. The exception is getWechatBehalfOrderPlace, which returns CommonEntity. Path case
     * differs between routes: /api/Wechat for getWechat, /api/wechat here. Each is sent exactly as
     * typed, so copying a path from a neighbouring method can change which route the server
     * matches.
     */
    @POST("/api/wechat/topUpOrder")
    fun getWXpledgeTopUpOrder(@Body body: RequestBody):Observable<WxPayEntity>


    /**
     *  偏好分类
     */
    @POST("/api/product/find")
    fun getFind(@Body body: RequestBody):Observable<BaseResponse<MutableList<String>>>

    /**
     *  全部推荐
     */
    @POST("/api/product/recommend")
    fun getRecommend(@Body body: RequestBody):Observable<BaseResponse<MutableList<RecommendEntity>>>

    /**
     *  买家限时秒杀分类
     */
    @POST("/api/Seckill/seckill_cate")
    fun getSeckillCate(@Body body: RequestBody):Observable<SpikeListEntity>

    /**
     *  秒杀商品
     */
    @POST("/api/Seckill/get_seckill")
    fun getSeckill(@Body body: RequestBody):Observable<SpikeGoodsEntity>

    /**
     *  兑换中心
     */
    @POST("/api/exchange/index")
    fun getExchange(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  物流
     */
    @POST("/api/index/getLogistics")
    fun getLogistics(@Body body: RequestBody):Observable<EDeliveryEntity>


    /**
     *  取消订单
     */
    @POST("/api/order/cancel")
    fun getCancel(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  签到
     *  get_code, app_token
     */
    @POST("/api/Integral/signIn")
    fun getIntegralSignIn(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  积分明细
     */
    @POST("api/user/getIntegralLog")
    fun getIntegralLog(@Body body: RequestBody):Observable<GoldCountEntity>


    /**
     *  获取用户的列表
     */
    @POST("/api/order/getOrderList")
    fun getOrderList(@Body body: RequestBody):Observable<OrderListEntity>

    /**
     *  订单详情
     */
    @POST("api/order/getOrderInfo")
    fun getOrderInfo(@Body body: RequestBody):Observable<OrderInfoEntity>

    /**
     *  个人中心(订单数量统计)
     */
    @POST("/api/order/orderCount")
    fun getOrderCount(@Body body: RequestBody):Observable<OrderNumEntity>


    /**
     *  爆款推荐([]爆款  2=推荐)
     */
    @POST("/api/product/hotCommodity")
    fun hotCommodity(@Body body: RequestBody):Observable<HotGoodsEntity>


    /**
     *  面询记录
     */
    @POST("/api/order/getExplainList")
    fun getExplainList(@Body body: RequestBody):Observable<AfterSerViceEntity>


    /**
     *  售后详情
     */
    @POST("/api/order/explainInfo")
    fun getExplainInfo(@Body body: RequestBody):Observable<AfterServiceDetailsEntity>


    /**
     *  订单项售后
     */
    @POST("/api/order/orderSales")
    fun getOrderSales(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  订单支付
     */
    @POST("/api/order/orderPay")
    fun getOrderPay(@Body body: RequestBody):Observable<OrderPayEntity>

    /**
     *  删除订单
     */
    @POST("/api/order/delOrder")
    fun getDelOrder(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  删除记录订单
     */
    @POST("/api/order/delRecordOrder")
    fun getDelRecordOrder(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  预约下单
     */
    @POST("/api/order/orderAnce")
    fun getOrderAnce(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  预约订单列表
     */
    @POST("/api/order/orderAnceList")
    fun getOrderAnceList(@Body body: RequestBody):Observable<ReserveOrderBean>


    /**
     *  检查token有效性
     */
    @POST("/api/index/checkUserToken")
    fun checkUserToken(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  积分领取明细
     */
    @POST("/api/user/couponIssueList")
    fun getCouponIssueList(@Body body: RequestBody):Observable<CouponIssueListEntity>

    /**
     *  获取地区
     */
    @POST("/api/index/getAreaValue")
    fun getAreaValue(@Body body: RequestBody):Observable<JsonArea>


    /**
     *  商家详情
     */
    @POST("/api/Merchant/getMerchanInfo")
    fun getMerchanInfo(@Body body: RequestBody):Observable<MerchantCenterEntity>

    /**
     *  商家扫码记录
     */
    @POST("/api/Merchant/getOrderData")
    fun getMserchanScan(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  商家提现
     */
    @POST("/api/Merchant/merchantsWithdrawal")
    fun getMerchantsWithdrawal(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  商家上传图片
     */
    @POST("/api/order/uploadPayment")
    fun getUploadPayment(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  用户收藏
     */
    @POST("/api/product/good_collect")
    fun getGoodCollect(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  商品入驻
     */
    @POST("/api/user/merchantWillMoveInto")
    fun merchantWillMoveInto(@Body body: RequestBody):Observable<MerchantsEntity>


    /**
     *  收益明细
     */
    @POST("/api/Merchant/businessSituation")
    fun getBusinessSituation(@Body body: RequestBody):Observable<BusinessOverviewEntity>


    /**
     *  商户订单列表
     */
    @POST("/api/merchant/getMyOrderList")
    fun getMyOrderList(@Body body: RequestBody):Observable<OrderManagementEntity>

    /**
     *  订单管理二维码
     */
    @POST("/api/Merchant/gathering")
    fun getGathering(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  添加商家收款码
     */
    @POST("/api/user/getUserPayQr")
    fun getUserPayQr(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  网络检查
     */
    @POST("/api/index/getSystem")
    fun getSystem(@Body body: RequestBody):Observable<SystemEntity>



    /**
     *  获取授信
     */
    @POST("/api/user/getCoupon")
    fun getCoupon(@Body body: RequestBody):Observable<CommonEntity>



    /**
     *  红包列表
     */
    @POST("/api/user/getRedPacket")
    fun getRedPacket(@Body body: RequestBody):Observable<RedPacketEntity>



    /**
     *  申请提现
     */
    @POST("/api/user/userWithdraw")
    fun getUserWithdraw(@Body body: RequestBody):Observable<CommonEntity>



    /**
     *  绑定银行卡
     */
    @POST("/api/user/addBank")
    fun addBank(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *   银行卡列表
     */
    @POST("/api/index/getBank")
    fun getBank(@Body body: RequestBody):Observable<BankNamelistEntity>


    /**
     * 申请代理商
     */
    @POST("/api/user/applyAgency")
    fun applyAgency(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * 拼团专区
     */
    @POST("/api/make/index")
    fun getMakeIndex(@Body body: RequestBody):Observable<GroupZoneListEntity>


    /**
     * 评论
     */
    @POST("/api/make/comment")
    fun getMakeComment(@Body body: RequestBody):Observable<CommentListEntity>


    /**
     * 评论状态
     */
    @POST("/api/order/user_documents")
    fun getUserDocuments(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * 最新一条数据
     */
    @POST("/api/index/getIndexMidBanner")
    fun getIndexMidBanner(@Body body: RequestBody):Observable<BannerEntity>


    /**
     * 检查是否是代理商
     */
    @POST("/api/user/whetherApply")
    fun whetherApply(@Body body: RequestBody):Observable<WhetherApplyEntity>


    /**
     * 火币明细列表 type =3
     */
    @POST("/api/user/getGoldLog")
    fun getGoldLog(@Body body: RequestBody):Observable<GoldCountEntity>

    /**
     * 检查APK版本
     */
    @POST("/api/index/checkApkVersion")
    fun checkApkVersion(@Body body: RequestBody):Observable<BaseResponse<APkVersion>>

    /**
     * 支付宝聚合支付订单
     */
    @POST("/api/aalipay/behalfOrderPlace")
    fun getAliBehalfOrderPlace(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 微信聚合支付订单
     */
    @POST("/api/wechat/behalfOrderPlace")
    fun getWechatBehalfOrderPlace(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 获取区域
     */
    @POST("/api/ding/getAreaValue")
    fun getOpenAreaValue(@Body body: RequestBody):Observable<JsonArea>



    /**
     * 个人火币明细
     */
    @POST("api/user/getBalanceLog")
    fun getBalanceLog(@Body body: RequestBody):Observable<GoldCountEntity>

    /**
     * 佣金明细
     */
    @POST("/api/user/getMoneyLog")
    fun getMoneyLog(@Body body: RequestBody):Observable<GoldCountEntity>



    /**
     * 指定商品
     */
    @POST("/api/product/memberShip")
    fun getMemberShip(@Body body: RequestBody):Observable<VipGoodsEntity>


    /**
     * 精选活动
     */
    @POST("/api/product/foodCollection")
    fun getFoodCollection(@Body body: RequestBody):Observable<VipGoodsEntity>


    /**
     *  获取分享二维码地址
     */
    @POST("/api/user/getAppQrcode")
    fun getAppQrcode(@Body body: RequestBody):Observable<ShareEntity>



    /**
     * 是否开启该微信小程序下单服务
     */
    @POST("/api/user/is_open")
    fun  getIsOpen(@Body body: RequestBody):Observable<TokenEntity>



    /**
     * 开启基础学习权限
     */
    @POST("/api/merchant/saveStatus")
    fun getSaveStatus(@Body body: RequestBody):Observable<CommonEntity>



    /**
     *  小程序  积分充值活动
     */
    @POST("/api/Recharge/getRechargeList")
    fun getRechargeList(@Body body: RequestBody):Observable<RechargeEntity>


    /**
     * 保存设备号
     */
    @POST("/api/user/deviceNumberSave")
    fun  saveDeviceToken(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  火币保证金商品购买
     */
    @POST("/api/Integral/getIntegralPay")
    fun getIntegralPay(@Body body: RequestBody):Observable<RechargePayEntity>



    /**
     *  取消提现订单
     */
    @POST("/api/Recharge/canceOrder")
    fun getCanceOrder(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  确认收货
     */
    @POST("/api/Recharge/confirmReceipt")
    fun getConfirmReceipt(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  余额充值明细
     */
    @POST("/api/Recharge/voucherCenter")
    fun getVoucherCenter(@Body body: RequestBody):Observable<RechargePayEntity>


    /**
     *  积分兑换商品
     */
    @POST("/api/Integral/getIntegralGoods")
    fun getIntegralGoods(@Body body: RequestBody):Observable<IntegralMallEntity>


    /**
     *  兑换推荐详情
     */
    @POST("/api/Integral/getIntegralInfo")
    fun getIntegralInfo(@Body body: RequestBody):Observable<IntegralMallDerailsEntity>


    /**
     *  积分商品兑换下单
     */
    @POST("/api/Integral/integralGoodsOrdering")
    fun getIntegralGoodsOrdering(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  积分订单列表
     */
    @POST("/api/Integral/getIntegralOrderList")
    fun getIntegralOrderList(@Body body: RequestBody):Observable<RecordingEntity>


    /**
     *  积分订单详情
     */
    @POST("/api/Integral/getIntegralOrderInfo")
    fun getIntegralOrderInfo(@Body body: RequestBody):Observable<RecordingDetailsEntity>


    /**
     *  兑换中心推荐
     */
    @POST("/api/exchange/records")
    fun getExchageRecords(@Body body: RequestBody):Observable<GoodaTecordingEntity>



    /**
     *  兑换中心订单详情
     */
    @POST("/api/exchange/exchangeOrder")
    fun getExchangeOrder(@Body body: RequestBody):Observable<GoodsRecordingDetailsEntity>


    /**
     *  积分商品订单状态更新
     */
    @POST("/api/exchange/statueOrder")
    fun getExchangeStatueOrdre(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * This call has no "get" prefix, but it is the same POST shape as its neighbours. It sits
     * under /api/user and returns only CommonEntity. Callers learn success or failure from that
     * shared bean, not from a typed echo of the saved data. Any screen that shows the new values
     * therefore has to fetch them again, for example through getUserInfo.
     */
    @POST("/api/user/userDataSave")
    fun userDataSave(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  获取会员商户
     */
    @POST("/api/user/getOrderData")
    fun getOrderData(@Body body: RequestBody):Observable<PayOrderDataEntity>



    /**
     *  拼团
     */
    @POST("/api/make/details")
    fun getMakeDetails(@Body body: RequestBody):Observable<MakeDetailsEntity>


    /**
     *  邀请好友数量与列表
     */
    @POST("/api/user/getMyTeam")
    fun getMyTeam(@Body body: RequestBody):Observable<MyFriendsEntity>

    /**
     *  获取优惠卷
     */
    @POST("/api/coupon/index")
    fun getCouponIndex(@Body body: RequestBody):Observable<NewCouponEntity>

    /**
     *  领取优惠卷
     */
    @POST("/api/coupon/addcoupon")
    fun getCouponAdd(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  下单
     */
    @POST("/api/make/placeTeamOrder")
    fun getPlaceTeamOrder(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  拼团详情
     */
    @POST("/api/make/demake")
    fun getMakeDeMake(@Body body: RequestBody):Observable<CommonEntity>

    /**
     *  拼团商品中
     */
    @POST("/api/make/inmake")
    fun getMakeInmake(@Body body: RequestBody):Observable<MakeInmakeEntity>


    /**
     *  拼团订单详细信息
     */
    @POST("/api/make/semakeorderde")
    fun getSemakeOrderde(@Body body: RequestBody):Observable<GroupOrderDetailsEntity>


    /**
     *  拼团订单列表
     */
    @POST("/api/make/semakeorder")
    fun getSemakeOrder(@Body body: RequestBody):Observable<GroupOrderEntity>


    /**
     *  获取授权码
     */
    @POST("/api/user/getUserOfflineCoupons")
    fun getUserOfflineCoupons(@Body body: RequestBody):Observable<MyCouponEntity>


    /**
     *  赠送好友优惠券
     */
    @POST("/api/user/getUserCouponList")
    fun getUserCouponList(@Body body: RequestBody):Observable<MyCouponEntity>


    /**
     *  增加拼团评论
     */
    @POST("/api/make/addcomment")
    fun getMakeAddComment(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  拼团专区申请入驻
     */
    @POST("/api/ding/apply_open")
    fun getApplyOpen(@Body body: RequestBody):Observable<CommonEntity>


    /**
     *  上传图片
     */
    @POST("/api/Ding/uploadImg")
    fun getUploadImg(@Body body: RequestBody):Observable<BaseResponse<String>>

    /**
     *  获取代理区域
     */
    @POST("/api/index/getAgentArea")
    fun getAgentArea(@Body body: RequestBody):Observable<AgentAreaEntity>

    /**
     * (拼团专区)支付
     */
    @POST("/api/aalipay/makeOrderPlace")
    fun getMakeOrderNotify(@Body body: RequestBody):Observable<CommonEntity>


    /**
     * 会员充值支付宝下单
     */
    @POST("/api/aalipay/pledgeOrderPlace")
    fun getAliPledgeOrderPlace(@Body body: RequestBody):Observable<CommonEntity>

    /**
     * 会员充值微信下单
     */
    @POST("/api/wechat/pledgeOrderPlace")
    fun getWXpledgeOrderPlace(@Body body: RequestBody):Observable<WxPayEntity>

    /**
     * 历史搜素
     */
    @POST("/api/product/history")
    fun getHistory(@Body body: RequestBody):Observable<BaseResponse<MutableList<String>>>

    /**
     * 删除历史搜素
     */
    @POST("/api/product/delHistory")
    fun getDelHistory(@Body body: RequestBody):Observable<CommonEntity>


}
