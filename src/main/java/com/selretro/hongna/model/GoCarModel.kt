/*
 * Wraps cart, coupon, order and payment endpoints of one shop API so that callers receive results
 * only through a BaseCallback. Every method follows the same path: it builds an ArrayMap of
 * request fields, turns it into a request body with Client.INSTANCE.responseBodyFnc, passes the
 * API call through observe inherited from ClientLoader, and subscribes an anonymous Observer. That
 * observer sorts outcomes into two kinds. A reply with isSuccess goes to onSuccess, while a
 * server-side refusal (its msg) and a transport or parse failure (the exception message) both go
 * to onError. No method returns a value or keeps state apart from the shared api instance.
 */
package com.selretro.hongna.model

import android.util.ArrayMap

import com.selretro.hongna.bean.CarGoodsEntity
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.MyCouponEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.client.BaseBiz
import com.selretro.hongna.client.Client
import com.selretro.hongna.client.ClientLoader
import com.selretro.hongna.imp.API
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The methods are independent of one another and need no particular call order; each one starts
 * its request at once and reports back through the listener it was given.
 */
class GoCarModel : ClientLoader() {

    /**
     * Built once per model instance from the API interface. Every method below sends its request
     * through this same object.
     */
    private val api = Client.INSTANCE.create("https://shop.example", API::class.java)

    //获取购物车
    fun getMyCart(listener: BaseCallback<CarGoodsEntity>) {
        // Uses the shared base request map as it stands, adding no fields of its own, and converts
        // it to a body before the call is made.
        val map = BaseBiz.instances.baseRequest
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getMyCart(param))
            .subscribe(object : Observer<CarGoodsEntity> {
                // The result is decided by the reply's isSuccess flag rather than by the
                // transport. A reply the server rejects still arrives here and goes to onError
                // with the server's msg. The same pattern is repeated in every method below.
                override fun onNext(t: CarGoodsEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                // The Disposable is not kept, so nothing in this class can cancel the request once
                // it has started.
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    // The message is nullable, and calling toString on a null String? in Kotlin
                    // yields the text "null". A failure without a message therefore reaches the
                    // listener as that word.
                    listener.onError(e.message.toString())
                }

                // Left empty, so the listener hears only from onNext or onError and gets no
                // separate completion signal.
                override fun onComplete() {

                }

            })
    }

    //购物车数量
    fun getCartCount(listener: BaseCallback<CarNumEntity>) {

        // Like getMyCart, it sends only the base request fields, and the count comes back inside
        // CarNumEntity.
        val map = BaseBiz.instances.baseRequest

        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getCartCount(param))
            .subscribe(object : Observer<CarNumEntity> {
                override fun onNext(t: CarNumEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //编辑购物车
    fun editCartGoodsNum(cartId: String, num: String, listener: BaseCallback<CommonEntity>) {
        val map = BaseBiz.instances.baseRequest
        // Both the cart entry id and the new quantity are sent as strings. The value is used
        // exactly as given, with no range check here, so a zero or negative num reaches the server
        // unchanged.
        map["cart_id"] = cartId
        map["num"] = num
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.editCartGoodsNum(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //获取优惠券
    fun getUserCouponList(couponType: String, listener: BaseCallback<MyCouponEntity>) {
        val map = BaseBiz.instances.baseRequest
        // The coupon type is the only field added to the base request, and its value is passed
        // through unchecked.
        map["coupon_type"] = couponType
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getUserCouponList(param))
            .subscribe(object : Observer<MyCouponEntity> {
                override fun onNext(t: MyCouponEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //门店优惠券列表
    fun getUserOfflineCoupons(shopId: String, listener: BaseCallback<MyCouponEntity>) {
        val map = BaseBiz.instances.baseRequest
        // Filters coupons by shop. This is the only field added to the base request, and the reply
        // has the same MyCouponEntity shape as getUserCouponList.
        map["shop_id"] = shopId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getUserOfflineCoupons(param))
            .subscribe(object : Observer<MyCouponEntity> {
                override fun onNext(t: MyCouponEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //确认订单
    fun getConfirmOrder(
        placeType: String,
        goodId: String,
        spec: String,
        num: String,
        cartIdList: MutableList<String>,
        addressId: String,
        payType: String,
        virtualAmount: String,
        couponId: String,
        deliveryType: String,
        pickName: String,
        pickTel: String,
        remark: String,
        type: Int,
        reserveId: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val map = BaseBiz.instances.baseRequest
        // All fifteen fields are written every time, whatever placeType is, so a field that does
        // not apply to an order still goes out with whatever value the caller passed.
        map["reserve_id"] = reserveId
        map["place_type"] = placeType
        // The whole list is stored as one map value under cart_ids. How it is serialised is left
        // to responseBodyFnc.
        map["cart_ids"] = cartIdList
        map["good_id"] = goodId
        map["spec"] = spec
        map["num"] = num
        map["address_id"] = addressId
        map["pay_type"] = payType
        map["virtual_amount"] = virtualAmount
        map["coupon_id"] = couponId
        map["delivery_type"] = deliveryType
        map["pick_name"] = pickName
        map["pick_tel"] = pickTel
        map["remark"] = remark
        // This is the only non-string value in the request. It is stored as an Int because the map
        // takes Any.
        map["type"] = type

        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getConfirmOrder(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //支付宝支付
    fun getAliPay(orderId: String, listener: BaseCallback<CommonEntity>) {
        // Unlike most methods, this one builds a fresh map instead of using the base request, so
        // the body carries only token and order_id.
        val map: ArrayMap<String, Any> = ArrayMap()
        // The token is read from SharedPreferences under TOKEN, with an empty string used when no
        // value is stored.
        map["token"] = SharedPreferencesManager.loadString("TOKEN", "")
        map["order_id"] = orderId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getAliPay(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //微信支付
    fun getWechat(orderId: String, listener: BaseCallback<WxPayEntity>) {
        // Same two-field body as getAliPay. The reply is parsed as WxPayEntity, so the WeChat
        // payment data comes back typed rather than as a CommonEntity.
        val map: ArrayMap<String, Any> = ArrayMap()
        map["token"] = SharedPreferencesManager.loadString("TOKEN", "")
        map["order_id"] = orderId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getWechat(param))
            .subscribe(object : Observer<WxPayEntity> {
                override fun onNext(t: WxPayEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //从购物车删除商品
    fun getDelMyCart(cartIdList: List<String>, listener: BaseCallback<CommonEntity>) {
        val map = BaseBiz.instances.baseRequest
        // The same cart_id key that carries a single id in editCartGoodsNum carries a list here,
        // so several entries can be removed in one call.
        map["cart_id"] = cartIdList
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getDelMyCart(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //生成订单触发通知
    fun getMakeOrderNotify(orderId: String, listener: BaseCallback<CommonEntity>) {
        // Like the two direct-payment methods, this one sends only token and order_id rather than
        // the base request.
        val map = ArrayMap<String, Any>()
        map["token"] = SharedPreferencesManager.loadString("TOKEN", "")
        map["order_id"] = orderId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getMakeOrderNotify(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //支付宝代客下单支付
    fun getAliBehalfOrderPlace(orderId: String, listener: BaseCallback<CommonEntity>) {
        // This behalf-of-customer variant starts from the base request plus order_id instead of
        // the bare token map that getAliPay uses.
        val map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getAliBehalfOrderPlace(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //微信代客下单支付
    fun getWechatBehalfOrderPlace(orderId: String, listener: BaseCallback<CommonEntity>) {
        // It mirrors getAliBehalfOrderPlace but calls the WeChat endpoint, and it returns a plain
        // CommonEntity rather than WxPayEntity.
        val map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getWechatBehalfOrderPlace(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //线下转账上传
    fun getUploadPayment(
        orderId: String,
        payImg: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        // The payment image is sent as whatever string the caller supplies, and no upload happens
        // in this method.
        map["pay_img"] = payImg
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getUploadPayment(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }

    //代客下单商品限购数量
    fun getOrderAnce(
        goodsId: String,
        addressId: String,
        num: String,
        listener: BaseCallback<CommonEntity>
    ) {
        val map = BaseBiz.instances.baseRequest
        // The key here is goods_id, while getConfirmOrder sends good_id. The two endpoints expect
        // different spellings, so neither should be renamed to match the other.
        map["goods_id"] = goodsId
        map["address_id"] = addressId
        map["num"] = num
        val param = Client.INSTANCE.responseBodyFnc(map)
        observe(api.getOrderAnce(param))
            .subscribe(object : Observer<CommonEntity> {
                override fun onNext(t: CommonEntity) {
                    // A purchase-limit refusal arrives as a reply with isSuccess false, so the
                    // caller sees it through onError with the server's msg.
                    if (t.isSuccess)
                        listener.onSuccess(t)
                    else
                        listener.onError(t.msg)
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }

                override fun onComplete() {

                }

            })
    }
}
