// Stand-in for the app's backend, which can't be had: the app-wide endpoints (system settings, app
// update and its download, home notices and banners, the sign-in red packet, messages, nearby stores)
// that model/HomeModel.kt calls.
package stubs.server

import com.google.gson.JsonObject
import java.time.LocalDate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class AppApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/index/getSystem" to ::getSystem,
        "/api/index/checkApkVersion" to ::checkApkVersion,
        "/api/index/getIndexMsg" to ::getIndexMsg,
        "/api/index/getIndexMidBanner" to ::getIndexMidBanner,
        "/api/Integral/signIn" to ::signIn,
        "/api/user/getUserMsg" to ::getUserMsg,
        "/api/index/getIndexShop" to ::getIndexShop,
        "/api/index/getShopInfo" to ::getShopInfo,
    )

    /** The update package the version record points at (a small stand-in file, not an APK). */
    val files: Map<String, FileRoute> = mapOf(
        APK_PATH to FileRoute("application/vnd.android.package-archive") { apkBytes() },
    )

    /** -> data: the system settings (SystemEntity). */
    fun getSystem(r: JsonObject): Reply = ok(s.system)

    /** -> data: the newest version (APkVersion), its filePath made absolute when it is served here. */
    fun checkApkVersion(r: JsonObject): Reply {
        val v = s.version
        val answer = ApkVersion()
        answer.versionCode = v.versionCode
        answer.versionName = v.versionName
        answer.displayMessage = v.displayMessage
        answer.schemaCode = v.schemaCode
        answer.fileName = v.fileName
        answer.filePath = if (v.filePath.startsWith("/")) s.baseUrl + v.filePath else v.filePath
        answer.force = v.force
        return ok(answer)
    }

    /** -> data: the notices, newest first (HomeMsgEntity). */
    fun getIndexMsg(r: JsonObject): Reply = ok(s.notices.sortedByDescending { it.addTime })

    /** -> data: the home banners, [{img, goods_id}] (BannerEntity). */
    fun getIndexMidBanner(r: JsonObject): Reply = ok(s.banners)

    /** Once a day: adds the system's sign_integral points -> data: the points, shown as "x 10". */
    fun signIn(r: JsonObject): Reply {
        val user = s.userOf(r)
        val today = LocalDate.now().toString()
        if (s.signIns[user.id] == today) fail("今天已经领取过了，明天再来吧")
        val points = s.system.get("sign_integral")?.asInt ?: 10
        s.book(user, 0, points.toBigDecimal(), "签到红包")
        s.signIns[user.id] = today
        return ok(points.toString(), "领取成功")
    }

    /** -> data: the messages to every user (the notices), newest first (HomeMsgEntity). */
    fun getUserMsg(r: JsonObject): Reply {
        s.userOf(r)
        return ok(s.notices.sortedByDescending { it.addTime })
    }

    /** lng, lat (empty when unknown) -> data: the open shops, nearest first with km when the place is known (NearbyStoresEntity). */
    fun getIndexShop(r: JsonObject): Reply {
        val lng = r.str("lng").toDoubleOrNull()
        val lat = r.str("lat").toDoubleOrNull()
        val shops = s.shops.filter { it.isPay == "1" }.map { it to km(it, lng, lat) }
        return ok(shops.sortedBy { it.second ?: 0.0 }.map { (shop, km) ->
            mapOf("id" to shop.id, "title" to shop.title, "img" to shop.img, "address" to shop.address + shop.addressInfo,
                "tel" to shop.tel, "linkman" to shop.legal, "longitude" to shop.longitude, "latitude" to shop.latitude,
                "rank" to "", "km" to (km?.let { String.format("%.2f", it) } ?: ""))
        })
    }

    /** shop_id -> data: the shop (ShopInfoEntity). */
    fun getShopInfo(r: JsonObject): Reply {
        val shop = s.shopById(r.int("shop_id") ?: 0) ?: fail("店铺不存在")
        return ok(mapOf("id" to shop.id, "title" to shop.title, "img" to shop.img, "imgs" to listOf(shop.img),
            "address" to shop.address + shop.addressInfo, "tel" to shop.tel, "linkman" to shop.legal,
            "longitude" to shop.longitude, "latitude" to shop.latitude, "km" to "", "unit" to "", "rank" to "",
            "per_capita" to "", "food_introduced" to "", "stores_introduced" to ""))
    }

    /** The distance in km from (lng, lat) to [shop], by the haversine formula; null when either place is unknown. */
    private fun km(shop: Shop, lng: Double?, lat: Double?): Double? {
        val lng2 = shop.longitude.toDoubleOrNull()
        val lat2 = shop.latitude.toDoubleOrNull()
        if (lng == null || lat == null || lng2 == null || lat2 == null) return null
        val dLat = Math.toRadians(lat2 - lat)
        val dLng = Math.toRadians(lng2 - lng)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
        return 2 * 6371 * asin(sqrt(a))
    }

    private fun apkBytes(): ByteArray {
        val head = "stand-in update package ${s.version.versionName}\n".toByteArray(Charsets.UTF_8)
        return head + ByteArray(32 * 1024 - head.size)
    }

    companion object {
        const val APK_PATH = "/download/hongna.apk"
    }
}
