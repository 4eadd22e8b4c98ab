/*
 * Turns each shop screen request into a call on one remote API and sends the result to the
 * caller's callback. Every public method follows the same path: it takes the map from
 * BaseBiz.instances.baseRequest, adds its own keys, turns the map into a request body with
 * Client.INSTANCE.responseBodyFnc, and passes that body to the matching method of the api field.
 * The returned call is wrapped by observe, inherited from ClientLoader, and subscribed to a
 * per-endpoint observer built around the listener. The methods return nothing, so results reach
 * the caller only through the BaseCallback it passes in.
 */
package com.selretro.hongna.model

import com.selretro.hongna.bean.AgentAreaEntity
import com.selretro.hongna.bean.BannerEntity
import com.selretro.hongna.bean.CommentListEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.CouponIssueListEntity
import com.selretro.hongna.bean.GroupZoneListEntity
import com.selretro.hongna.bean.HomeMsgEntity
import com.selretro.hongna.bean.HomeSortEntity
import com.selretro.hongna.bean.HotGoodsEntity
import com.selretro.hongna.bean.MakeDetailsEntity
import com.selretro.hongna.bean.MakeInmakeEntity
import com.selretro.hongna.bean.MerchantsEntity
import com.selretro.hongna.bean.NearbyStoresEntity
import com.selretro.hongna.bean.NewCouponEntity
import com.selretro.hongna.bean.PayOrderDataEntity
import com.selretro.hongna.bean.ProductDetailsEntity
import com.selretro.hongna.bean.RecommendEntity
import com.selretro.hongna.bean.RedPacketEntity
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
import com.selretro.hongna.client.BaseBiz
import com.selretro.hongna.client.BaseResponse
import com.selretro.hongna.client.Client
import com.selretro.hongna.client.ClientLoader
import com.selretro.hongna.imp.API
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.selretro.hx.version.APkVersion

/**
 * Extends ClientLoader only to reuse its observe wrapper. The class holds no state besides the api
 * proxy, so its methods can be called in any order.
 */
class HomeModel : ClientLoader() {
    /**
     * Built once for each HomeModel from the fixed base URL and the API interface. Every method in
     * the class goes through this proxy, so changing the URL here moves all of them together.
     */
    private val api: API =
        Client.INSTANCE.create(
            "https://api.shop.example",
            API::class.java
        )

    /**
     * Sends the base request with no extra keys, and hands the RedPacketEntity result to the
     * listener through RedPacketObserver.
     */
    fun getRedPacket(listener: BaseCallback<RedPacketEntity>) {
        val baseRequest = BaseBiz.instances.baseRequest
        // observe comes from ClientLoader and wraps the call before it is subscribed. The other
        // methods repeat this same step.
        observe(
            api.getRedPacket(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(RedPacketObserver(listener))
    }

    /**
     * Sends only the base request. The WhetherApplyEntity reply goes to the listener through
     * WhetherApplyObserver.
     */
    fun whetherApply(listener: BaseCallback<WhetherApplyEntity>) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.whetherApply(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(WhetherApplyObserver(listener))
    }

    /**
     * Sends a merchant application. Each String argument is stored under its own snake_case key,
     * and all sixteen are sent together in one request.
     */
    fun merchantWillMoveInto(
        legal: String,
        shopTitle: String,
        address: String,
        addressInfo: String,
        idCard: String,
        bank: String,
        bankId: String,
        tel: String,
        shopTitleImg: String,
        license: String,
        lng: String,
        lat: String,
        code: String,
        provideCode: String,
        cityCode: String,
        districtCode: String,
        listener: BaseCallback<MerchantsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["legal"] = legal
        baseRequest["shop_title"] = shopTitle
        baseRequest["address"] = address
        baseRequest["address_info"] = addressInfo
        baseRequest["id_card"] = idCard
        baseRequest["bank"] = bank
        baseRequest["bank_id"] = bankId
        baseRequest["tel"] = tel
        baseRequest["shop_title_img"] = shopTitleImg
        baseRequest["license"] = license
        baseRequest["lng"] = lng
        baseRequest["lat"] = lat
        baseRequest["code"] = code
        // The province, city and district codes are sent under the keys sheng_id, city_id and
        // area_id. These keys do not match the parameter names, so keep them as they are when
        // renaming.
        baseRequest["sheng_id"] = provideCode
        baseRequest["city_id"] = cityCode
        baseRequest["area_id"] = districtCode
        observe(
            api.merchantWillMoveInto(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MerchantWillMoveIntoObserver(listener))
    }


    /**
     * type and superiorId go under type and superior_id. The same method can therefore fetch areas
     * below any given parent id.
     */
    fun getAgentArea(type: String, superiorId: String, listener: BaseCallback<AgentAreaEntity>) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["type"] = type
        baseRequest["superior_id"] = superiorId
        observe(
            api.getAgentArea(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(AgentAreaObserver(listener))
    }

    /**
     * Sends an agency application with eight fields. The result is typed as a CommonEntity.
     */
    fun applyAgency(
        type: String,
        agencyName: String,
        sex: String,
        areaId: String,
        bank: String,
        card: String,
        tel: String,
        cede: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["type"] = type
        baseRequest["agency_name"] = agencyName
        baseRequest["sex"] = sex
        baseRequest["area_id"] = areaId
        baseRequest["bank"] = bank
        baseRequest["card"] = card
        baseRequest["tel"] = tel
        // The parameter cede is written under the key code.
        baseRequest["code"] = cede
        observe(
            api.applyAgency(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(ApplyAgencyObserver(listener))
    }

    /**
     * Sends one sort value under sort and returns a HotGoodsEntity.
     */
    fun hotCommodity(
        sort: String,

        listener: BaseCallback<HotGoodsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["sort"] = sort
        observe(
            api.hotCommodity(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(HotCommodityObserver(listener))
    }

    /**
     * Sends the search text under good_name. The reply uses the same ThirdLvGoodsListEntity type
     * as getGoodsList and getQuickOrder.
     */
    fun getSearchGoods(
        goodName: String,
        listener: BaseCallback<ThirdLvGoodsListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["good_name"] = goodName
        observe(
            api.getSearchGoods(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(SearchGoodsObserver(listener))
    }

    /**
     * Sends a product id and a type to fetch one product's details.
     */
    fun getProductDetails(
        goodId: String,
        type: Int,
        listener: BaseCallback<ProductDetailsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["good_id"] = goodId
        // type is stored as an Int, unlike getGoodCollect, which sends type as a String. The map
        // accepts both kinds of value.
        baseRequest["type"] = type
        observe(
            api.getProductDetails(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(ProductDetailsObserver(listener))
    }

    /**
     * Uses the same good_id and type keys as getProductDetails, but calls the collect endpoint and
     * returns a CommonEntity.
     */
    fun getGoodCollect(
        goodId: String,
        type: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["good_id"] = goodId
        baseRequest["type"] = type
        observe(
            api.getGoodCollect(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(GoodCollectObserver(listener))
    }

    /**
     * Needs no extra keys. The SystemEntity reply goes to the listener.
     */
    fun getSystem(listener: BaseCallback<SystemEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getSystem(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(SystemObserver(listener))
    }

    /**
     * Fetches the list of coupons on offer, using only the base request.
     */
    fun getCouponIssueList(listener: BaseCallback<CouponIssueListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getCouponIssueList(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(CouponIssueListObserver(listener))
    }

    /**
     * Claims one coupon by its id, sent as a String under coupon_id. Compare getCouponAdd, which
     * sends an Int under the same key.
     */
    fun getCoupon(
        couponId: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["coupon_id"] = couponId
        observe(
            api.getCoupon(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(CouponObserver(listener))
    }

    /**
     * Adds goods with a quantity and a spec.
     */
    fun getAddMyChat(
        goodId: String,
        num: String,
        spec: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        // This method uses the key goods_id, while getProductDetails, getGoodCollect and
        // getRecommend use good_id for a similar value.
        baseRequest["goods_id"] = goodId
        baseRequest["num"] = num
        baseRequest["spec"] = spec
        observe(
            api.getAddMyChat(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(AddMyChatObserver(listener))
    }

    /**
     * Builds a payment order from six values, all passed through unchanged as Strings. jindou and
     * coupon_id are sent on every call, whatever values they hold.
     */
    fun getOrderData(
        posId: String,
        posToken: String,
        paySum: String,
        payType: String,
        jindou: String,
        couponId: String,
        listener: BaseCallback<PayOrderDataEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["pos_id"] = posId
        baseRequest["pos_token"] = posToken
        baseRequest["pay_sum"] = paySum
        baseRequest["pay_type"] = payType
        baseRequest["jindou"] = jindou
        baseRequest["coupon_id"] = couponId
        observe(
            api.getOrderData(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(OrderDataObserver(listener))
    }

    /**
     * Returns a HomeMsgEntity from the index endpoint. getUserMsg returns the same type from a
     * different endpoint.
     */
    fun getIndexMsg(listener: BaseCallback<HomeMsgEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getIndexMsg(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(IndexMsgObserver(listener))
    }

    /**
     * Same shape as getIndexMsg, but it calls api.getUserMsg.
     */
    fun getUserMsg(listener: BaseCallback<HomeMsgEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getUserMsg(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(UserMsgObserver(listener))
    }

    /**
     * Sends the shop type under shop_type and returns a SortEntity.
     */
    fun getShopCate(
        shopType: String,
        listener: BaseCallback<SortEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["shop_type"] = shopType
        observe(
            api.getShopCate(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(ShopCateObserver(listener))
    }

    /**
     * Sends a category id and a sort value. The order in which the keys are put into the map does
     * not change which keys are sent.
     */
    fun getGoodsList(
        sort: String,
        cateId: String,
        listener: BaseCallback<ThirdLvGoodsListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["cate_id"] = cateId
        baseRequest["sort"] = sort
        observe(
            api.getGoodsList(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(GoodsListObserver(listener))
    }

    /**
     * Sends only type and shares its result type with getGoodsList.
     */
    fun getQuickOrder(
        type: String,
        listener: BaseCallback<ThirdLvGoodsListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["type"] = type
        observe(
            api.getQuickOrder(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(QuickOrderObserver(listener))
    }

    /**
     * Registers a device token. It takes no listener, so the caller never learns whether the call
     * succeeded or failed.
     */
    fun saveDeviceToken(
        deviceToken: String
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        // The device type is fixed to the literal android, and only the token varies.
        baseRequest["device_type"] = "android"
        baseRequest["device_token"] = deviceToken
        observe(
            api.saveDeviceToken(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(SaveDeviceTokenObserver())
    }

    /**
     * Starts an Alipay pledge payment for one order id.
     */
    fun getAliPledgeOrderPlace(
        orderId: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["order_id"] = orderId
        // Adds the token saved under TOKEN in shared preferences, with an empty-string default
        // argument. The value is read at call time, so a token stored later is used by the next
        // call.
        baseRequest["token"] = SharedPreferencesManager.loadString("TOKEN","")
        observe(
            api.getAliPledgeOrderPlace(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(AliPledgeOrderPlaceObserver(listener))
    }

    /**
     * Same request as getAliPledgeOrderPlace, but it calls the WeChat endpoint and returns a
     * WxPayEntity instead of a CommonEntity.
     */
    fun getWXpledgeOrderPlace(
        orderId: String,
        listener: BaseCallback<WxPayEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["order_id"] = orderId
        baseRequest["token"] = SharedPreferencesManager.loadString("TOKEN","")
        observe(
            api.getWXpledgeOrderPlace(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(WxPledgeOrderPlaceObserver(listener))
    }

    /**
     * Sends longitude and latitude as Strings to look up nearby stores.
     */
    fun getIndexShop(
        lng: String,
        lat: String,
        listener: BaseCallback<NearbyStoresEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["lng"] = lng
        baseRequest["lat"] = lat
        observe(
            api.getIndexShop(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(IndexShopObserver(listener))
    }

    /**
     * Sends only the base request. It shares VipGoodsEntity with getFoodCollection, but calls a
     * different endpoint.
     */
    fun getMemberShip(
        listener: BaseCallback<VipGoodsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getMemberShip(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MemberShipObserver(listener))
    }

    /**
     * Fetches food collection goods into the same VipGoodsEntity type used by getMemberShip.
     */
    fun getFoodCollection(
        listener: BaseCallback<VipGoodsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getFoodCollection(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(FoodCollectionObserver(listener))
    }

    /**
     * Requests the user's payment QR data, with the reply typed as a CommonEntity.
     */
    fun getUserPayQr(
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getUserPayQr(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(UserPayQrObserver(listener))
    }

    /**
     * Sends a merchant scan payment made of the payer token, a code and an amount.
     */
    fun getMserchanScan(
        payerToken: String,
        code: String,
        paySum: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["payer_token"] = payerToken
        baseRequest["code"] = code
        baseRequest["pay_sum"] = paySum
        // pay_type is always the String 1 here, so callers cannot choose another pay type through
        // this method.
        baseRequest["pay_type"] = "1"
        observe(
            api.getMserchanScan(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MserchanScanObserver(listener))
    }

    /**
     * Sends a sign-in request with only the base request.
     */
    fun getIntegralSignIn(
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getIntegralSignIn(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(IntegralSignInObserver(listener))
    }

    /**
     * Looks up one shop by the id sent under shop_id.
     */
    fun getShopInfo(
        shopId: String,
        listener: BaseCallback<ShopInfoEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["shop_id"] = shopId
        observe(
            api.getShopInfo(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(ShopInfoObserver(listener))
    }

    /**
     * Fetches a BannerEntity for the middle index banner.
     */
    fun getIndexMidBanner(
        listener: BaseCallback<BannerEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getIndexMidBanner(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(IndexMidBannerObserver(listener))
    }

    /**
     * Takes no parameters and always sends the same two fixed values.
     */
    fun getSeckillCate(
        listener: BaseCallback<SpikeListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        // limet is sent as 20 and is_end as 1, both Ints, on every call. The key spelling limet is
        // kept because it is the key actually sent.
        baseRequest["limet"] = 20
        baseRequest["is_end"] = 1
        observe(
            api.getSeckillCate(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(SeckillCateObserver(listener))
    }

    /**
     * Pages through seckill goods: page is an Int and time_id picks the time slot. Calls with page
     * 1 and page 2 differ only in the page key.
     */
    fun getSeckill(
        timeId: String,
        page: Int,
        listener: BaseCallback<SpikeGoodsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["page"] = page
        baseRequest["time_id"] = timeId
        observe(
            api.getSeckill(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(SeckillObserver(listener))
    }

    /**
     * Returns a HomeSortEntity using only the base request.
     */
    fun getAtionIndex(
        listener: BaseCallback<HomeSortEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getAtionIndex(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(AtionIndexObserver(listener))
    }

    /**
     * Fetches the group zone list for the make index.
     */
    fun getMakeIndex(
        listener: BaseCallback<GroupZoneListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getMakeIndex(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MakeIndexObserver(listener))
    }

    /**
     * make_id goes under the plain key id, and goodsId goes under goods_id.
     */
    fun getMakeDetails(
        make_id: Int,
        goodsId: Int,
        listener: BaseCallback<MakeDetailsEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["id"] = make_id
        baseRequest["goods_id"] = goodsId
        observe(
            api.getMakeDetails(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MakeDetailsObserver(listener))
    }

    /**
     * Sends goodsId as an Int under goods_id and returns a CommentListEntity.
     */
    fun getMakeComment(
        goodsId: Int,
        listener: BaseCallback<CommentListEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["goods_id"] = goodsId
        observe(
            api.getMakeComment(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MakeCommentObserver(listener))
    }

    /**
     * Unlike the other make methods, this one writes the goods id under goodsid, with no
     * underscore.
     */
    fun getMakeInmake(
        goodsId: Int,
        listener: BaseCallback<MakeInmakeEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["goodsid"] = goodsId
        observe(
            api.getMakeInmake(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(MakeInmakeObserver(listener))
    }

    /**
     * Places a team order from nine values. goodsId and type are Ints, and the rest are Strings.
     */
    fun getPlaceTeamOrder(
        goodsId: Int, makeId: String, totalNum: String, addreId: String, payType: String, remark: String,
        type: Int, price: String, teamNo: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["goods_id"] = goodsId
        baseRequest["make_id"] = makeId
        baseRequest["total_num"] = totalNum
        baseRequest["addre_id"] = addreId
        baseRequest["pay_type"] = payType
        baseRequest["remark"] = remark
        baseRequest["type"] = type
        // The price argument is sent under the key balance.
        baseRequest["balance"] = price
        baseRequest["team_no"] = teamNo
        observe(
            api.getPlaceTeamOrder(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(PlaceTeamOrderObserver(listener))
    }
    /**
     * The listener receives the BaseResponse wrapper around APkVersion, not just the bare entity.
     */
    fun checkApkVersion(listener: BaseCallback<BaseResponse<APkVersion>>) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.checkApkVersion(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(CheckApkVersionObserver(listener))
    }

    /**
     * Fetches the coupon index into a NewCouponEntity.
     */
    fun getCouponIndex(
        listener: BaseCallback<NewCouponEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getCouponIndex(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(CouponIndexObserver(listener))
    }

    /**
     * Sends the coupon id as an Int under coupon_id. getCoupon sends a String under the same key.
     */
    fun getCouponAdd(
        couponId: Int,
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["coupon_id"] = couponId
        observe(
            api.getCouponAdd(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(CouponAddObserver(listener))
    }

    /**
     * The listener receives a BaseResponse that holds a mutable list of Strings.
     */
    fun getHistory(
        listener: BaseCallback<BaseResponse<MutableList<String>>>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getHistory(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(HistoryObserver(listener))
    }

    /**
     * Same shape as getHistory, but it calls api.getFind.
     */
    fun getFind(
        listener: BaseCallback<BaseResponse<MutableList<String>>>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getFind(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(FindObserver(listener))
    }

    /**
     * Calls the delete-history endpoint with no extra keys and returns a CommonEntity.
     */
    fun getDelHistory(
        listener: BaseCallback<CommonEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getDelHistory(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(DelHistoryObserver(listener))
    }

    /**
     * Sends good_id and type, both as Strings, and returns a BaseResponse holding a mutable list
     * of RecommendEntity.
     */
    fun getRecommend(
        goodId: String,
        type: String,
        listener: BaseCallback<BaseResponse<MutableList<RecommendEntity>>>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        baseRequest["good_id"] = goodId
        baseRequest["type"] = type
        observe(
            api.getRecommend(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(RecommendObserver(listener))
    }

    /**
     * Sends only the base request and returns a TokenEntity through IsOpenObserver.
     */
    fun getIsOpen(
        listener: BaseCallback<TokenEntity>
    ) {
        val baseRequest = BaseBiz.instances.baseRequest
        observe(
            api.getIsOpen(
                Client.INSTANCE.responseBodyFnc(baseRequest)
            )
        ).subscribe(IsOpenObserver(listener))
    }

}
