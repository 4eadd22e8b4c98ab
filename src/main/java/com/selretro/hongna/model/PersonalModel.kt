/*
 * Sends user-side requests to the server, covering profile, addresses, bank cards, withdrawals,
 * orders, points goods and messages, and reports each reply to a caller-supplied BaseCallback.
 * Every method takes the map from BaseBiz.instances.baseRequest and writes its own keys into it.
 * It then turns the map into a body with Client.INSTANCE.responseBodyFnc, calls the matching
 * method on the api proxy, wraps that call with observe from ClientLoader and subscribes. The
 * reply goes either to an inline Observer or to a named observer class that is built with the same
 * listener. Methods return nothing and share no state here but api, so the outcome reaches the
 * caller only through the listener.
 */
package com.selretro.hongna.model

import android.text.TextUtils
import android.util.ArrayMap

import com.selretro.hongna.bean.AfterSerViceEntity
import com.selretro.hongna.bean.AfterServiceDetailsEntity
import com.selretro.hongna.bean.BankNamelistEntity
import com.selretro.hongna.bean.BusinessOverviewEntity
import com.selretro.hongna.bean.CarNumEntity
import com.selretro.hongna.bean.CommonEntity
import com.selretro.hongna.bean.EDeliveryEntity
import com.selretro.hongna.bean.FavoritesEntity
import com.selretro.hongna.bean.GoldCountEntity
import com.selretro.hongna.bean.GoodaTecordingEntity
import com.selretro.hongna.bean.GoodsRecordingDetailsEntity
import com.selretro.hongna.bean.GroupOrderDetailsEntity
import com.selretro.hongna.bean.GroupOrderEntity
import com.selretro.hongna.bean.IntegralMallDerailsEntity
import com.selretro.hongna.bean.IntegralMallEntity
import com.selretro.hongna.bean.MerchantCenterEntity
import com.selretro.hongna.bean.MyAddressEntity
import com.selretro.hongna.bean.MyFriendsEntity
import com.selretro.hongna.bean.OrderInfoEntity
import com.selretro.hongna.bean.OrderListEntity
import com.selretro.hongna.bean.OrderManagementEntity
import com.selretro.hongna.bean.OrderNumEntity
import com.selretro.hongna.bean.OrderPayEntity
import com.selretro.hongna.bean.PersonalEntity
import com.selretro.hongna.bean.RechargeEntity
import com.selretro.hongna.bean.RechargePayEntity
import com.selretro.hongna.bean.RecordingDetailsEntity
import com.selretro.hongna.bean.RecordingEntity
import com.selretro.hongna.bean.ReplyEntity
import com.selretro.hongna.bean.ReserveOrderBean
import com.selretro.hongna.bean.ShareEntity
import com.selretro.hongna.bean.WxPayEntity
import com.selretro.hongna.client.BaseBiz
import com.selretro.hongna.client.Client
import com.selretro.hongna.client.ClientLoader
import com.selretro.hongna.imp.API
import com.selretro.hongna.imp.BaseCallback
import com.selretro.hongna.manager.SharedPreferencesManager
import com.lljjcoder.citypickerview.model.JsonArea
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Inherits observe from ClientLoader, and every request below passes through it before subscribe.
 * The class keeps no fields besides api, so one instance can serve any number of these calls, one
 * after another.
 */
class PersonalModel : ClientLoader() {
    /**
     * Built once when the model is constructed, by passing a base address and the API interface to
     * Client.INSTANCE.create. Every method below reuses this one proxy instead of creating its
     * own.
     */
    private val api: API = Client.INSTANCE.create("https://server.example", API::class.java)

    //获取个人信息
    fun getUserInfo(listener: BaseCallback<PersonalEntity>) {
        // No keys are added before sending, so the request carries only what baseRequest already
        // holds. The var is never reassigned, and the same pattern is used in every method.
        var map = BaseBiz.instances.baseRequest
        // The chain runs from inside out: responseBodyFnc builds the body from the map,
        // api.getUserInfo turns the body into a call, observe wraps that call, and subscribe
        // attaches the observer that reports to the listener.
        observe(api.getUserInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<PersonalEntity> {
                // The Disposable is not stored, so nothing in this class can end the subscription
                // early. It lasts until a reply or an error arrives.
                override fun onSubscribe(d: Disposable) {}
                // Only a reply whose isSuccess is true goes to onSuccess; a refusal goes to onError
                // with the server's msg, as in every method below.
                override fun onNext(t: PersonalEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                // This path covers failures that produce no reply object at all. Kotlin's toString
                // on a nullable value turns a missing message into the four letters "null", so a
                // throwable without a message still reaches the listener as the text "null" rather
                // than as a null string.
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                // Left empty on purpose: the listener has already heard exactly one of onSuccess
                // or onError from onNext or onError, and completion adds nothing to tell it.
                override fun onComplete() {}
            })
    }

    //获取二维码
    fun getAppQrcode(listener: BaseCallback<ShareEntity>) {
        // Only the base request fields are sent. The reply is handled by GetAppQrcodeObserver
        // rather than by an inline observer, so any change to how this result reaches the listener
        // belongs in that class.
        var map = BaseBiz.instances.baseRequest
        observe(api.getAppQrcode(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetAppQrcodeObserver(listener))
    }

    //个人信息编辑保存
    fun userDataSave(
        nickName: String,
        trueName: String,
        sex: String,
        birthday: String,
        headimgurl: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // All five profile keys are written on every save, even when the caller changed only one
        // of them. The caller must therefore pass the current values of the untouched fields. The
        // server reads the key strings, not the Kotlin parameter names, so renaming a parameter is
        // harmless but editing a key changes the request.
        var map = BaseBiz.instances.baseRequest
        map["nickname"] = nickName
        map["true_name"] = trueName
        map["sex"] = sex
        map["birthday"] = birthday
        map["headimgurl"] = headimgurl
        observe(api.userDataSave(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取商家余额
    fun getMerchanInfo(listener: BaseCallback<MerchantCenterEntity>) {
        // Sends only the base request. A reply whose isSuccess is false is reported through
        // onError with its msg, the same way as in getUserInfo.
        var map = BaseBiz.instances.baseRequest
        observe(api.getMerchanInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<MerchantCenterEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: MerchantCenterEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取我的地址
    fun getMyAddress(listener: BaseCallback<MyAddressEntity>) {
        // Takes no arguments beyond the listener. The address list comes back whole in a
        // MyAddressEntity, with no paging keys sent from here.
        var map = BaseBiz.instances.baseRequest
        observe(api.getMyAddress(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<MyAddressEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: MyAddressEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取省市区
    fun getAreaValue(listener: BaseCallback<JsonArea>) {
        // The reply is parsed straight into JsonArea from the city picker library and handled by
        // GetAreaValueObserver. That type therefore has to match what the endpoint returns.
        var map = BaseBiz.instances.baseRequest
        observe(api.getAreaValue(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetAreaValueObserver(listener))
    }

    ///修改或添加地址
    fun updateAddress(
        name: String,
        tel: String,
        shengId: String,
        cityId: String,
        areaId: String,
        sex: String,
        scaName: String,
        address: String,
        isDefault: String,
        addressId: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // The first nine keys are written unconditionally, including is_default, so a blank string
        // from the caller is still sent as a value for its key.
        var map = BaseBiz.instances.baseRequest
        map["name"] = name
        map["tel"] = tel
        map["sheng_id"] = shengId
        map["city_id"] = cityId
        map["area_id"] = areaId
        map["sex"] = sex
        map["sca_name"] = scaName
        map["address"] = address
        map["is_default"] = isDefault
        // TextUtils.isEmpty is true for both null and "", and only then is address_id left out.
        // For example, an addressId of "" sends the nine fields alone, while "37" also sends
        // address_id=37. This is the only difference between the two uses this method serves.
        if (!TextUtils.isEmpty(addressId)) {
            map["address_id"] = addressId
        }
        observe(api.updateAddress(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //删除地址
    fun delMyAddress(addressId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Only address_id is added. The reply goes to DelMyAddressObserver with the listener
        // rather than to an inline observer.
        map["address_id"] = addressId
        observe(api.delMyAddress(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(DelMyAddressObserver(listener))
    }

    /**
     * Sends nothing beyond the base request and reports a plain CommonEntity, so the listener
     * learns only whether the call succeeded and the server's msg.
     */
    fun getGathering(listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        observe(api.getGathering(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取订单列表
    fun getOrderList(orderType: String, type: String, listener: BaseCallback<OrderListEntity>) {
        var map = BaseBiz.instances.baseRequest
        // The signature lists orderType first but the map writes type first. The map is keyed, so
        // the order of writes does not matter. A caller that swaps the two arguments, however,
        // swaps the values sent under type and order_type without any error.
        map["type"] = type
        map["order_type"] = orderType
        observe(api.getOrderList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderListEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OrderListEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取订单详情
    fun getOrderInfo(orderId: String, listener: BaseCallback<OrderInfoEntity>) {
        var map = BaseBiz.instances.baseRequest
        // A single order_id identifies the order, and the whole detail comes back as one
        // OrderInfoEntity.
        map["order_id"] = orderId
        observe(api.getOrderInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderInfoEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OrderInfoEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取银行卡
    fun getBank(listener: BaseCallback<BankNamelistEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Sends only the base request. The reply is parsed as BankNamelistEntity and passed to
        // GetBankObserver together with the listener.
        observe(api.getBank(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetBankObserver(listener))
    }

    //添加银行卡
    fun addBank(
        bank: String,
        bankId: String,
        bankTel: String,
        bankName: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // The four card keys here are the same ones that getMerchantsWithdrawal and
        // getUserWithdraw send later, so a change to one key name usually has to be made in all
        // three methods.
        var map = BaseBiz.instances.baseRequest
        map["bank"] = bank
        map["bank_id"] = bankId
        map["bank_tel"] = bankTel
        map["bank_name"] = bankName
        observe(api.addBank(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(AddBankObserver(listener))
    }

    //商家提现申请
    fun getMerchantsWithdrawal(
        price: String,
        bank: String,
        bankId: String,
        bankTel: String,
        bankName: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // This sends addBank's four card keys plus price. The amount is sent as the caller's
        // string, so any number formatting or range check has to happen before this call.
        var map = BaseBiz.instances.baseRequest
        map["price"] = price
        map["bank"] = bank
        map["bank_id"] = bankId
        map["bank_tel"] = bankTel
        map["bank_name"] = bankName
        observe(api.getMerchantsWithdrawal(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //经营概括
    fun getBusinessSituation(
        starTime: String,
        endTime: String,
        listener: BaseCallback<BusinessOverviewEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // The key is spelled star_time, not start_time. Both times are sent exactly as the caller
        // formats them, and nothing here parses them or checks that the start comes before the
        // end.
        map["star_time"] = starTime
        map["end_time"] = endTime
        observe(api.getBusinessSituation(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetBusinessSituationObserver(listener))
    }

    //金币流量记录日志
    fun getGoldLog(type: String, listener: BaseCallback<GoldCountEntity>) {
        var map = BaseBiz.instances.baseRequest
        // This is one of four log queries, together with getBalanceLog, getIntegralLog and
        // getMoneyLog. All four send a single type key and expect a GoldCountEntity, and they
        // differ only in the api method they call.
        map["type"] = type
        observe(api.getGoldLog(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GoldCountEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GoldCountEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //余额流量记录日志
    fun getBalanceLog(type: String, listener: BaseCallback<GoldCountEntity>) {
        var map = BaseBiz.instances.baseRequest
        map["type"] = type
        // Same single type key as getGoldLog, but the reply is handled by GetBalanceLogObserver
        // instead of an inline observer.
        observe(api.getBalanceLog(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetBalanceLogObserver(listener))
    }

    //获取积分
    fun getIntegralLog(type: String, listener: BaseCallback<GoldCountEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Sends type and parses the reply as GoldCountEntity, the same shape used by the other log
        // queries.
        map["type"] = type
        observe(api.getIntegralLog(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GoldCountEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GoldCountEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //订单提交评价
    fun getOrderStatus(
        orderId: String,
        status: String,
        content: String,
        socre: String,
        imgs: List<String>,
        listener: BaseCallback<CommonEntity>
    ) {
        // The key socre is sent with that spelling. The server reads the key string, so it must
        // stay as it is even though the parameter carries the same name.
        var map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        map["status"] = status
        map["content"] = content
        map["socre"] = socre
        // The whole List<String> goes in as one map value. This compiles only because the map
        // accepts non-String values, and how the list is encoded in the body is left to
        // responseBodyFnc.
        map["imgs"] = imgs
        observe(api.getOrderStatus(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //订单支付
    fun getOrderPay(orderId: String, payType: String, listener: BaseCallback<OrderPayEntity>) {
        var map = BaseBiz.instances.baseRequest
        // The order_id and pay_type are sent together. The OrderPayEntity passed to onSuccess is
        // the reply object itself, and this method does not change it.
        map["order_id"] = orderId
        map["pay_type"] = payType
        observe(api.getOrderPay(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderPayEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OrderPayEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //申请售后
    fun getOrderSales(
        orderId: String,
        Info: String,
        imgs: List<String>,
        listener: BaseCallback<CommonEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        // The caller's Info text is sent under refund_reason_wap_explain. Images go as one list
        // value, as in getOrderStatus.
        map["refund_reason_wap_explain"] = Info
        map["imgs"] = imgs
        observe(api.getOrderSales(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //售后服务界面 所有部分的内容
    fun getExplainList(type: String, listener: BaseCallback<AfterSerViceEntity>) {
        var map = BaseBiz.instances.baseRequest
        // One type key selects which content comes back, and every type is parsed into the same
        // AfterSerViceEntity.
        map["type"] = type
        observe(api.getExplainList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<AfterSerViceEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: AfterSerViceEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //取消订单
    fun getCancel(recordId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Uses record_id, the same key as getDelRecordOrder below. The reply goes to
        // GetCancelObserver.
        map["record_id"] = recordId
        observe(api.getCancel(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetCancelObserver(listener))
    }

    //删除订单
    fun getDelRecordOrder(recordId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Same single record_id request as getCancel but against a different endpoint, handled by
        // GetDelRecordOrderObserver.
        map["record_id"] = recordId
        observe(api.getDelRecordOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetDelRecordOrderObserver(listener))
    }

    //上传物流凭证
    fun getUserDocuments(recordNo: String, recordId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Both the record number and the record id are sent. The record_no value is whatever text
        // the caller entered, and this method does not check it.
        map["record_no"] = recordNo
        map["record_id"] = recordId
        observe(api.getUserDocuments(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //售后服务详情
    fun getExplainInfo(recordId: String, listener: BaseCallback<AfterServiceDetailsEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Only record_id is sent. The AfterServiceDetailsEntity reply is passed to
        // GetExplainInfoObserver.
        map["record_id"] = recordId
        observe(api.getExplainInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExplainInfoObserver(listener))
    }

    //获取首页订单状态个数
    fun getOrderCount(listener: BaseCallback<OrderNumEntity>) {
        // Sends just the base request and reports the counts as one OrderNumEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getOrderCount(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderNumEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OrderNumEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //购物账户提现
    fun getUserWithdraw(
        price: String,
        bank: String,
        bankId: String,
        bankTel: String,
        bankName: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // Sends the same five keys as getMerchantsWithdrawal, with price and the four card fields.
        // The two methods differ only in the api endpoint they call.
        var map = BaseBiz.instances.baseRequest
        map["price"] = price
        map["bank"] = bank
        map["bank_id"] = bankId
        map["bank_tel"] = bankTel
        map["bank_name"] = bankName
        observe(api.getUserWithdraw(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取我的余额log
    fun getMoneyLog(type: String, listener: BaseCallback<GoldCountEntity>) {
        var map = BaseBiz.instances.baseRequest
        // A fourth log query with the same type key and GoldCountEntity reply as getGoldLog.
        map["type"] = type
        observe(api.getMoneyLog(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GoldCountEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GoldCountEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }


    //获取我的下属
    fun getMyTeam(listener: BaseCallback<MyFriendsEntity>) {
        // Takes no filter, so the full team list comes back in one MyFriendsEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getMyTeam(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<MyFriendsEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: MyFriendsEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //修改登录密码
    fun getSaveMyPwd(
        oldPwd: String,
        newPwd: String,
        newsPwd: String,
        listener: BaseCallback<CommonEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // Both copies of the new password, new_pwd and news_pwd, are sent as given. This method
        // does not compare them, so any match check has to happen before the call or on the
        // server.
        map["old_pwd"] = oldPwd
        map["new_pwd"] = newPwd
        map["news_pwd"] = newsPwd
        observe(api.getSaveMyPwd(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //订单管理列表
    fun getMyOrderList(type: String, listener: BaseCallback<OrderManagementEntity>) {
        // The single type key filters the list, and the reply is parsed as OrderManagementEntity.
        var map = BaseBiz.instances.baseRequest
        map["type"] = type
        observe(api.getMyOrderList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<OrderManagementEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: OrderManagementEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //配送订单按钮
    fun getSaveStatus(
        orderId: String,
        status: String,
        deliveryId: String,
        deliveryName: String,
        listener: BaseCallback<CommonEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // Four keys are written in total. status is written before order_id, but since the map is
        // keyed, the order of these lines has no effect on the request.
        map["status"] = status
        map["order_id"] = orderId
        map["delivery_id"] = deliveryId
        map["delivery_name"] = deliveryName
        observe(api.getSaveStatus(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //物流计算配送费
    fun getLogistics(listener: BaseCallback<EDeliveryEntity>) {
        // Sends only the base request. The fee data comes back in an EDeliveryEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getLogistics(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<EDeliveryEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: EDeliveryEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //配送订单删除
    fun getDelOrder(orderId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Only order_id is added. The reply goes to GetDelOrderObserver, not to an inline
        // observer.
        map["order_id"] = orderId
        observe(api.getDelOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetDelOrderObserver(listener))
    }

    //会员中心支付接口
    fun getVoucherCenter(rechargeId: String, payType: String, listener: BaseCallback<RechargePayEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Sends recharge_id and pay_type. A successful RechargePayEntity is the same reply type
        // that getIntegralPay returns.
        map["recharge_id"] = rechargeId
        map["pay_type"] = payType
        observe(api.getVoucherCenter(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<RechargePayEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: RechargePayEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //支付宝签名
    fun getAliPledgeTopUpOrder(orderId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        // Only this method and getWXpledgeTopUpOrder add token explicitly. It is read from
        // SharedPreferencesManager under TOKEN at call time, so a token saved just before the call
        // is the one that gets sent.
        map["token"] = SharedPreferencesManager.loadString("TOKEN", "")
        observe(api.getAliPledgeTopUpOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetAliPledgeTopUpOrderObserver(listener))
    }

    //微信签名
    fun getWXpledgeTopUpOrder(orderId: String, listener: BaseCallback<WxPayEntity>) {
        var map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        // Same token read as in the method above. Here the reply is parsed as WxPayEntity and
        // reported by an inline observer instead of a named class.
        map["token"] = SharedPreferencesManager.loadString("TOKEN", "")
        observe(api.getWXpledgeTopUpOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<WxPayEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: WxPayEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取积分商城商品
    fun getIntegralGoods(listener: BaseCallback<IntegralMallEntity>) {
        // Sends only the base request and returns the goods list as IntegralMallEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getIntegralGoods(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<IntegralMallEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: IntegralMallEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }


    //积分商城商品详情
    fun getIntegralInfo(id: String, listener: BaseCallback<IntegralMallDerailsEntity>) {
        var map = BaseBiz.instances.baseRequest
        // The goods id goes under the plain key id. That is the same key getIntegralOrderInfo uses
        // for a different kind of id.
        map["id"] = id
        observe(api.getIntegralInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<IntegralMallDerailsEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: IntegralMallDerailsEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //积分商品下单
    fun getIntegralGoodsOrdering(
        id: String,
        num: String,
        addressId: String,
        payType: String,
        listener: BaseCallback<CommonEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // The four order keys are all sent as strings, num included, so the quantity is not
        // checked as a number here.
        map["id"] = id
        map["num"] = num
        map["address_id"] = addressId
        map["pay_type"] = payType
        observe(api.getIntegralGoodsOrdering(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //积分兑换支付
    fun getIntegralPay(orderId: String, listener: BaseCallback<RechargePayEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Only order_id is sent. The reply reuses RechargePayEntity, the type getVoucherCenter
        // returns.
        map["order_id"] = orderId
        observe(api.getIntegralPay(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<RechargePayEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: RechargePayEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //积分商城订单查询
    fun getIntegralOrderList(type: String, listener: BaseCallback<RecordingEntity>) {
        var map = BaseBiz.instances.baseRequest
        // One type key filters the list, and the reply is parsed as RecordingEntity.
        map["type"] = type
        observe(api.getIntegralOrderList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<RecordingEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: RecordingEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //取消微商兑换订单
    fun getCanceOrder(integralId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Only integral_id is sent. The reply goes to GetCanceOrderObserver.
        map["integral_id"] = integralId
        observe(api.getCanceOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetCanceOrderObserver(listener))
    }

    //微商兑换订单确认收货
    fun getConfirmReceipt(integralId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Same single integral_id key as getCanceOrder, but on a different endpoint, handled by
        // GetConfirmReceiptObserver.
        map["integral_id"] = integralId
        observe(api.getConfirmReceipt(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetConfirmReceiptObserver(listener))
    }

    //获取充值金币金额
    fun getRechargeList(listener: BaseCallback<RechargeEntity>) {
        // Takes no filter. The amount options come back as one RechargeEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getRechargeList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<RechargeEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: RechargeEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //发货信息
    fun getIntegralOrderInfo(integralId: String, listener: BaseCallback<RecordingDetailsEntity>) {
        var map = BaseBiz.instances.baseRequest
        // The parameter is named integralId, but it is sent under id, not integral_id as in
        // getCanceOrder. Keeping this key is what the endpoint reads.
        map["id"] = integralId
        observe(api.getIntegralOrderInfo(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<RecordingDetailsEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: RecordingDetailsEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //兑换
    fun getExchange(
        name: String,
        password: String,
        address: String,
        type: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // The password is written into the same request map as the other fields and sent through
        // the same body path. The reply goes to GetExchangeObserver.
        var map = BaseBiz.instances.baseRequest
        map["name"] = name
        map["password"] = password
        map["address"] = address
        map["type"] = type
        observe(api.getExchange(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExchangeObserver(listener))
    }

    //公众号预留消息接口
    fun getMessageIndex(
        name: String,
        content: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // Both name and content are sent as given. Only success or the server's msg comes back, in
        // a CommonEntity.
        var map = BaseBiz.instances.baseRequest
        map["name"] = name
        map["content"] = content
        observe(api.getMessageIndex(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //未读消息数量
    fun getExchageRead(listener: BaseCallback<CarNumEntity>) {
        // Sends only the base request. The count is parsed as CarNumEntity and passed to
        // GetExchageReadObserver.
        var map = BaseBiz.instances.baseRequest
        observe(api.getExchageRead(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExchageReadObserver(listener))
    }

    //获取留言回复
    fun getMessageReply(listener: BaseCallback<ReplyEntity>) {
        // Takes no arguments beyond the listener, and all replies come back together in one
        // ReplyEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getMessageReply(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<ReplyEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ReplyEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    ///商品订单
    fun getSemakeOrder(type: String, listener: BaseCallback<GroupOrderEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Sends the single type key and parses the reply as GroupOrderEntity.
        map["type"] = type
        observe(api.getSemakeOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GroupOrderEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GroupOrderEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    ///订单详情
    fun getSemakeOrderde(
        type: Int,
        makeOrderId: Int,
        order: String,
        goodsId: Int,
        listener: BaseCallback<GroupOrderDetailsEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // Three of these four values are Ints, put into the map without conversion. Whether they
        // reach the server as numbers or text depends on how responseBodyFnc encodes them.
        map["type"] = type
        map["make_order_id"] = makeOrderId
        map["order"] = order
        map["goods_id"] = goodsId
        observe(api.getSemakeOrderde(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<GroupOrderDetailsEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: GroupOrderDetailsEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    ///添加评价
    fun getMakeAddComment(
        content: String,
        orderId: String,
        listener: BaseCallback<CommonEntity>
    ) {
        // The comment text and order_id are all that is sent; nothing here limits the text's
        // length.
        var map = BaseBiz.instances.baseRequest
        map["content"] = content
        map["order_id"] = orderId
        observe(api.getMakeAddComment(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    ///删除
    fun getMakeDeMake(orderId: String, listener: BaseCallback<CommonEntity>) {
        // Only order_id is sent. This endpoint is separate from getDelOrder even though both send
        // the same key.
        var map = BaseBiz.instances.baseRequest
        map["order_id"] = orderId
        observe(api.getMakeDeMake(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<CommonEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: CommonEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //微店兑换商品记录
    fun getExchageRecords(type: String, listener: BaseCallback<GoodaTecordingEntity>) {
        var map = BaseBiz.instances.baseRequest
        // The parameter is named type, but its value is sent under condition. A caller reading the
        // signature cannot see this, and the server reads condition.
        map["condition"] = type
        observe(api.getExchageRecords(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExchageRecordsObserver(listener))
    }

    //微店兑换详情
    fun getExchangeOrder(
        integralId: String,
        listener: BaseCallback<GoodsRecordingDetailsEntity>
    ) {
        var map = BaseBiz.instances.baseRequest
        // The integralId argument is sent under exchange_id. The GoodsRecordingDetailsEntity reply
        // goes to GetExchangeOrderObserver.
        map["exchange_id"] = integralId
        observe(api.getExchangeOrder(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExchangeOrderObserver(listener))
    }

    //微店兑换确认收货
    fun getExchangeStatueOrdre(integralId: String, listener: BaseCallback<CommonEntity>) {
        var map = BaseBiz.instances.baseRequest
        // Uses the same exchange_id key as getExchangeOrder, but the reply is a plain CommonEntity
        // handled by GetExchangeStatueOrdreObserver.
        map["exchange_id"] = integralId
        observe(api.getExchangeStatueOrdre(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(GetExchangeStatueOrdreObserver(listener))
    }

    //获取收藏列表
    fun getUserCollectList(listener: BaseCallback<FavoritesEntity>) {
        // Sends only the base request and returns the whole list as one FavoritesEntity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getUserCollectList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<FavoritesEntity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: FavoritesEntity) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }

    //获取预约订单列表
    fun getOrderAnceList(listener: BaseCallback<ReserveOrderBean>) {
        // Takes no filter. The reply is parsed as ReserveOrderBean, the one result type here whose
        // name does not end in Entity.
        var map = BaseBiz.instances.baseRequest
        observe(api.getOrderAnceList(Client.INSTANCE.responseBodyFnc(map)))
            .subscribe(object : Observer<ReserveOrderBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: ReserveOrderBean) {
                    if (t.isSuccess) listener.onSuccess(t) else listener.onError(t.msg)
                }
                override fun onError(e: Throwable) {
                    listener.onError(e.message.toString())
                }
                override fun onComplete() {}
            })
    }
}
