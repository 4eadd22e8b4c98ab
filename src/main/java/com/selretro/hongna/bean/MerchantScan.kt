/*
 * Scan-payment result with a code and payer token; not a BaseResult subclass.
 */
package com.selretro.hongna.bean

/**
 * 商家扫码支付
 */
class MerchantScan {
    var code: String? = null//是否成功
    var payer_token: String? = null
}
