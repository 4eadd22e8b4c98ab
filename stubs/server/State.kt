// Stand-in for the app's backend, which can't be had: the in-memory state of the stand-in server,
// seeded from the plain data file stubs/data.json, and the small helpers every area shares.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.File
import java.math.BigDecimal
import java.security.SecureRandom

/**
 * A successful reply: [data] goes out as the envelope's "data" (left out when null); a [raw] reply
 * sends [data] itself as the whole body, without the envelope.
 */
class Reply(val data: Any?, val msg: String, val status: String = "1", val raw: Boolean = false)

fun ok(data: Any? = null, msg: String = "请求成功") = Reply(data, msg)

/** A reply whose body is [body] as it is, for endpoints that answer another envelope. */
fun raw(body: Any) = Reply(body, "", raw = true)

/** Thrown by a handler to answer {"status": status, "msg": msg}. */
class ApiError(val msg: String, val status: String = "0") : RuntimeException(msg)

fun fail(msg: String): Nothing = throw ApiError(msg)

/** A request value as text: "" when absent or null; numbers as sent (1, not 1.0). */
fun JsonObject.str(key: String): String {
    val value = get(key)
    return if (value == null || value.isJsonNull) "" else if (value.isJsonPrimitive) value.asString else value.toString()
}

/** A request value as a whole number, or null when absent or not a number. */
fun JsonObject.int(key: String): Int? = str(key).trim().toIntOrNull()

/** One user. The JSON names are those of data.json. */
class User {
    var id: Int = 0
    var phone: String = ""
    var password: String = ""
    var nickname: String = ""
    var balance: BigDecimal = BigDecimal.ZERO
    var integral: Int = 0
    /** Silver beans. */
    var silver: Int = 0
    @SerializedName("invite_code")
    var inviteCode: String = ""
    /** Id of the user whose invite code this one registered with; 0 for none. */
    var pid: Int = 0
    /** "0" ordinary user, "2" province, "3" city, "4" district agent, "5" promoter. */
    @SerializedName("user_type")
    var userType: String = "0"
    /** "1" when the account may buy (reviewed), "0" while under review. */
    @SerializedName("is_open")
    var isOpen: String = "1"
    @SerializedName("true_name")
    var trueName: String = ""
    var sex: String = ""
    var birthday: String = ""
    var headimgurl: String = ""
    /** Ids of the goods this user has ordered, most recent first (quick order's first list). */
    @SerializedName("ordered_goods")
    var orderedGoods: MutableList<Int> = ArrayList()
    @SerializedName("device_type")
    var deviceType: String = ""
    @SerializedName("device_token")
    var deviceToken: String = ""
    /** When the user registered and last logged in, "yyyy-MM-dd HH:mm:ss" ("" for none). */
    @SerializedName("add_time")
    var addTime: String = ""
    @SerializedName("last_login_time")
    var lastLoginTime: String = ""
    /** The bound bank card (addBank): opening branch, card number, reserved phone, bank. */
    var bank: String = ""
    @SerializedName("bank_id")
    var bankId: String = ""
    @SerializedName("bank_tel")
    var bankTel: String = ""
    @SerializedName("bank_name")
    var bankName: String = ""
}

/** A second-level category; goods belong to these. */
class SubCategory {
    var id: Int = 0
    var title: String = ""
    var info: String = ""
    var img: String = ""
}

/** A top category of one mall ([shopType] "3": the Sort tab's goods) with its sub-categories. */
class Category {
    var id: Int = 0
    var title: String = ""
    var info: String = ""
    var img: String = ""
    @SerializedName("shop_type")
    var shopType: String = "3"
    var junior: List<SubCategory> = emptyList()
}

/** A shop selling goods; one with a [userId] is that user's merchant shop. */
class Shop {
    var id: Int = 0
    /** The merchant user, 0 for none. */
    @SerializedName("user_id")
    var userId: Int = 0
    var title: String = ""
    var img: String = ""
    var legal: String = ""
    var tel: String = ""
    @SerializedName("id_card")
    var idCard: String = ""
    var address: String = ""
    @SerializedName("address_info")
    var addressInfo: String = ""
    var bank: String = ""
    @SerializedName("bank_id")
    var bankId: String = ""
    var longitude: String = ""
    var latitude: String = ""
    /** "1" once the merchant deposit is paid. */
    @SerializedName("is_pay")
    var isPay: String = "0"
    /** Withdrawable money and all-time takings, in yuan. */
    var money: BigDecimal = BigDecimal.ZERO
    @SerializedName("total_money")
    var totalMoney: BigDecimal = BigDecimal.ZERO
}

class SpecRow {
    var title: String = ""
    var value: List<String> = emptyList()
}

/**
 * The specs of one goods item. A spec key holds one digit per row: the index of the chosen value
 * ("0".."4" for one row, "00".."44" for two), as the app's ProductDetailsEntity reads it.
 */
class GoodsSpec {
    var spec: List<SpecRow> = emptyList()
    var stock: MutableMap<String, Int> = LinkedHashMap()
    var price: MutableMap<String, String> = LinkedHashMap()
}

class Goods {
    var id: Int = 0
    /** The sub-category. */
    @SerializedName("cate_id")
    var cateId: Int = 0
    @SerializedName("shop_id")
    var shopId: Int = 0
    var title: String = ""
    var img: String = ""
    var imgs: List<String> = emptyList()
    @SerializedName("original_price")
    var originalPrice: String = ""
    @SerializedName("line_price")
    var linePrice: String = ""
    @SerializedName("sale_num")
    var saleNum: Int = 0
    @SerializedName("goods_factory")
    var goodsFactory: String = ""
    var origin: String = ""
    /** Shelf life in days. */
    var period: String = ""
    var content: String = ""
    @SerializedName("add_time")
    var addTime: String = ""
    /** When goods out of stock are expected back. */
    @SerializedName("goods_extime")
    var goodsExtime: String = ""
    /** "vip" (home VIP list), "hot" (hot goods), "recommend". */
    var tags: List<String> = emptyList()
    var spec: GoodsSpec = GoodsSpec()

    /** The key the lists and the details screen use: the first one ("0" or "00"). */
    val defaultKey: String
        get() = spec.stock.keys.minOrNull() ?: "0"

    fun stockOf(key: String): Int = spec.stock[key] ?: 0

    fun priceOf(key: String): String = spec.price[key] ?: ""

    /** The chosen values of [key], e.g. "5斤装" or "红色 M"; "" for an unknown key. */
    fun specText(key: String): String {
        if (key.length != spec.spec.size) return ""
        return spec.spec.indices.joinToString(" ") { row ->
            spec.spec[row].value.getOrNull(key[row] - '0') ?: ""
        }
    }
}

class Notice {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    @SerializedName("add_time")
    var addTime: String = ""
}

class Banner {
    var img: String = ""
    /** "" for a banner that only shows. */
    @SerializedName("goods_id")
    var goodsId: String = ""
}

/** One line of a user's cart: [spec] is the spec key, as the app sends it. */
class CartItem {
    var id: Int = 0
    @SerializedName("user_id")
    var userId: Int = 0
    @SerializedName("goods_id")
    var goodsId: Int = 0
    var spec: String = "0"
    var num: Int = 1
    var checked: Boolean = true
}

/** One goods item of a flash-sale slot, sold at [seckillPrice] while [stock] lasts. */
class SeckillGoods {
    @SerializedName("goods_id")
    var goodsId: Int = 0
    @SerializedName("seckill_price")
    var seckillPrice: String = ""
    var stock: Int = 0
}

/** A flash-sale slot of every day, from [start] to [end] ("HH:mm"). */
class SeckillSlot {
    var id: Int = 0
    var title: String = ""
    var start: String = ""
    var end: String = ""
    var goods: List<SeckillGoods> = emptyList()
}

/** A delivery address of a user, as MyAddressEntity reads it; [isDefault] 1 for the default one. */
class Address {
    var id: Int = 0
    @SerializedName("user_id")
    var userId: Int = 0
    var name: String = ""
    var phone: String = ""
    var sex: String = ""
    @SerializedName("sheng_id")
    var shengId: Int = 0
    @SerializedName("city_id")
    var cityId: Int = 0
    @SerializedName("area_id")
    var areaId: Int = 0
    var address: String = ""
    @SerializedName("is_default")
    var isDefault: Int = 0
    /** Province, city and district names joined, e.g. "山东省济南市市中区". */
    @SerializedName("sca_name")
    var scaName: String = ""
}

/** A coupon the shop issues; [type] "1" online, "2" offline; [endTime] "0" never ends. */
class CouponIssue {
    var id: Int = 0
    var title: String = ""
    var info: String = ""
    var type: String = "1"
    @SerializedName("coupon_price")
    var couponPrice: BigDecimal = BigDecimal.ZERO
    @SerializedName("use_min_price")
    var useMinPrice: BigDecimal = BigDecimal.ZERO
    @SerializedName("start_time")
    var startTime: String = ""
    @SerializedName("end_time")
    var endTime: String = "0"
    @SerializedName("total_count")
    var totalCount: Int = 0
    @SerializedName("remain_count")
    var remainCount: Int = 0
}

/** A coupon a user holds: [status] "0" unused, "1" used, "2" expired. */
class UserCoupon(val id: Int, val cid: Int, val uid: Int, val addTime: String) {
    var status: String = "0"
    var useTime: String = ""
}

/** One goods line of an order, at the price of its spec when ordered. */
class OrderLine(val goodsId: Int, val shopId: Int, val spec: String, val num: Int, val price: BigDecimal)

/**
 * An order. [status]: "1" to pay, "2" paid (to ship), "3" shipped (to receive), "4" received (to
 * evaluate), "5" completed, "9" closed. [payType] as the app's PayTypeDialog codes ("1" balance, "2"
 * Alipay, "3" WeChat, "4"/"5" with balance, "6"/"7" paid by another person, "8" transfer proof);
 * [deliveryType] "1" pick-up, "2" delivery. [shopId] is the shop of the first line.
 */
class Order(val id: Int, val orderno: String, val userId: Int, val shopId: Int, val lines: List<OrderLine>) {
    var status: String = "1"
    var payType: String = ""
    var deliveryType: String = "2"
    /** The mall of the first goods, as OrderDetailsActivity titles it: 1 the JinDou mall, 3 the main mall. */
    var orderType: Int = 1
    var goodsAmount: BigDecimal = BigDecimal.ZERO
    var postage: BigDecimal = BigDecimal.ZERO
    var discount: BigDecimal = BigDecimal.ZERO
    var totalAmount: BigDecimal = BigDecimal.ZERO
    var couponId: Int = 0
    /** The address when ordered (null for pick-up). */
    var address: Address? = null
    var pickName: String = ""
    var pickTel: String = ""
    var remark: String = ""
    var addTime: String = ""
    /** A transfer proof waiting for review (Base64 image); "" for none. */
    var payImg: String = ""
    /** Courier name and tracking number once shipped. */
    var deliveryName: String = ""
    var deliveryId: String = ""
    var content: String = ""
    var score: String = ""
}

/** A return of an order ([status] as AfterServiceAdapter reads it: -1 applied, -5 tracking number owed, -7 cancelled...). */
class AfterSale(val id: Int, val orderId: Int, val reason: String, val imgs: List<String>) {
    var status: Int = -1
    var trackingNo: String = ""
    /** The order's status before the return, given back when the return is cancelled. */
    var orderStatus: String = ""
}

/** A courier the merchant ships with (EDeliveryEntity). */
class Courier {
    var id: Int = 0
    var code: String = ""
    var name: String = ""
}

/** A pre-order of goods out of stock: [orderId] is set once it is paid (0 before). */
class Reservation(val id: Int, val userId: Int, val goodsId: Int, val spec: String, val num: Int, val addressId: Int, val addTime: String) {
    var orderId: Int = 0
}

/** A payment a merchant's shop collected by scanning a user's pay code; [time] in seconds. */
class Takings(val shopId: Int, val userId: Int, val amount: BigDecimal, val time: Long)

/** The newest app version, as the app's APkVersion reads it. A [filePath] starting with "/" is served here. */
class ApkVersion {
    var versionCode: Int = 0
    var versionName: String = ""
    var displayMessage: String = ""
    var schemaCode: String = ""
    var fileName: String = ""
    var filePath: String = ""
    /** 1 forces the update. */
    var force: Int = 0
}

/** The layout of data.json: one list per kind of thing, the system settings and the app version. */
class Seed {
    var users: List<User> = emptyList()
    var categories: List<Category> = emptyList()
    var shops: List<Shop> = emptyList()
    var goods: List<Goods> = emptyList()
    var notices: List<Notice> = emptyList()
    var banners: List<Banner> = emptyList()
    var carts: List<CartItem> = emptyList()
    var addresses: List<Address> = emptyList()
    var coupons: List<CouponIssue> = emptyList()
    var couriers: List<Courier> = emptyList()
    var seckill: List<SeckillSlot> = emptyList()
    /** Keyword -> how often it was searched (the hot search tags). */
    var searches: Map<String, Int> = emptyMap()
    /** The settings getSystem answers, under the app's names (SystemEntity). */
    var system: JsonObject = JsonObject()
    var version: ApkVersion = ApkVersion()
    /** The area tree (provinces, their cityList, their distinctList) the area pickers read. */
    var areas: List<Area> = emptyList()
    /** Recharge options [{id, area, give_price, pay_price}] and the banks [{id, bank_name}]. */
    var recharges: List<JsonObject> = emptyList()
    var banks: List<JsonObject> = emptyList()
    /** Users' comments, with the merchants' replies where there are some. */
    var messages: List<Message> = emptyList()
    /** The points mall's goods, the exchange cards and the group-buy goods (IntegralApi, ExchangeApi, MakeApi). */
    @SerializedName("integral_goods")
    var integralGoods: List<IntegralGoods> = emptyList()
    var cards: List<ExchangeCard> = emptyList()
    @SerializedName("make_goods")
    var makeGoods: List<MakeGoods> = emptyList()
}

/** One line of a user's ledger, as GoldCountEntity reads it: currency 0 points, 1 balance, 2 silver beans. */
class LedgerEntry(val id: Int, val userId: Int, val currency: Int, val num: BigDecimal, val info: String,
                  val before: BigDecimal, val after: BigDecimal, val time: Long)

class State(seed: Seed, private val log: (String) -> Unit) {

    val users = ArrayList<User>(seed.users)
    val categories = ArrayList<Category>(seed.categories)
    val shops = ArrayList<Shop>(seed.shops)
    val goods = ArrayList<Goods>(seed.goods)
    val notices = ArrayList<Notice>(seed.notices)
    val banners = ArrayList<Banner>(seed.banners)
    val carts = ArrayList<CartItem>(seed.carts)
    val addresses = ArrayList<Address>(seed.addresses)
    val coupons = ArrayList<CouponIssue>(seed.coupons)
    val couriers: List<Courier> = seed.couriers
    val userCoupons = ArrayList<UserCoupon>()
    val orders = ArrayList<Order>()
    val takings = ArrayList<Takings>()
    val afterSales = ArrayList<AfterSale>()
    val reservations = ArrayList<Reservation>()
    val seckill = ArrayList<SeckillSlot>(seed.seckill)
    val searches = HashMap<String, Int>(seed.searches)
    /** user id -> the keywords searched, newest first */
    val searchHistory = HashMap<Int, MutableList<String>>()
    /** user id -> ids of the favourite goods, newest first */
    val favourites = HashMap<Int, MutableList<Int>>()
    /** user id -> the last day ("yyyy-MM-dd") of the sign-in red packet */
    val signIns = HashMap<Int, String>()
    val system: JsonObject = seed.system
    var version: ApkVersion = seed.version
    val areas: List<Area> = seed.areas
    val recharges: List<JsonObject> = seed.recharges
    val banks: List<JsonObject> = seed.banks
    val messages = ArrayList<Message>(seed.messages)
    val integralGoods = ArrayList<IntegralGoods>(seed.integralGoods)
    val cards = ArrayList<ExchangeCard>(seed.cards)
    val makeGoods = ArrayList<MakeGoods>(seed.makeGoods)
    val integralOrders = ArrayList<IntegralOrder>()
    val exchangeOrders = ArrayList<ExchangeOrder>()
    val teams = ArrayList<Team>()
    val makeOrders = ArrayList<MakeOrder>()
    val makeComments = ArrayList<MakeComment>()
    /** Account applications (ding/apply_open), as the app sent them. */
    val applications = ArrayList<JsonObject>()
    /** Uploaded images and generated QR codes, by the path the server serves them under. */
    val uploads = HashMap<String, ByteArray>()

    /** Every change of points, balance and silver beans, oldest first (see [book]). */
    val ledger = ArrayList<LedgerEntry>()

    /**
     * Changes [user]'s points, balance or silver beans ([currency] 0, 1, 2) by [num] and books it in the
     * ledger; fails with [refusal] when that would go below zero.
     */
    fun book(user: User, currency: Int, num: BigDecimal, info: String, refusal: String = "余额不足") {
        val before = when (currency) {
            0 -> user.integral.toBigDecimal()
            1 -> user.balance
            else -> user.silver.toBigDecimal()
        }
        val after = before + num
        if (after.signum() < 0) fail(refusal)
        when (currency) {
            0 -> user.integral = after.toInt()
            1 -> user.balance = after
            else -> user.silver = after.toInt()
        }
        ledger.add(LedgerEntry(ledger.size + 1, user.id, currency, num, info, before, after, System.currentTimeMillis() / 1000))
    }

    /** The server's own base URL, e.g. "http://127.0.0.1:40123", once it is started. */
    var baseUrl: String = ""

    /** token -> user id */
    private val tokens = HashMap<String, Int>()

    /** phone -> last SMS code sent to it */
    private val smsCodes = HashMap<String, String>()

    private val random = SecureRandom()

    fun userById(id: Int): User? = users.firstOrNull { it.id == id }

    fun userByPhone(phone: String): User? = users.firstOrNull { it.phone == phone }

    fun userByInviteCode(code: String): User? = users.firstOrNull { it.inviteCode.equals(code, ignoreCase = true) }

    fun goodsById(id: Int?): Goods? = goods.firstOrNull { it.id == id }

    fun shopById(id: Int): Shop? = shops.firstOrNull { it.id == id }

    /** The merchant shop of [user], or null. */
    fun shopOf(user: User): Shop? = shops.firstOrNull { it.userId == user.id }

    /** The top category holding sub-category [cateId], or null. */
    fun categoryOf(cateId: Int): Category? = categories.firstOrNull { c -> c.junior.any { it.id == cateId } }

    /** The mall the goods belong to: the shop_type of its category ("3" when not found). */
    fun shopTypeOf(g: Goods): String = categoryOf(g.cateId)?.shopType ?: "3"

    fun cartOf(user: User): List<CartItem> = carts.filter { it.userId == user.id }

    fun nextCartId(): Int = (carts.maxOfOrNull { it.id } ?: 0) + 1

    fun nextUserId(): Int = (users.maxOfOrNull { it.id } ?: 0) + 1

    /** A fresh invite code no user has yet. */
    fun newInviteCode(): String {
        val letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        while (true) {
            val code = (1..6).map { letters[random.nextInt(letters.length)] }.joinToString("")
            if (userByInviteCode(code) == null) return code
        }
    }

    /** Issues a new random token for [user]; earlier tokens stay valid. */
    fun newToken(user: User): String {
        val token = (1..32).map { "0123456789abcdef"[random.nextInt(16)] }.joinToString("")
        tokens[token] = user.id
        return token
    }

    fun userOfToken(token: String): User? = tokens[token]?.let { userById(it) }

    /** The user of a request, from its "app_token" (sent by every baseRequest) or "token" key. */
    fun userOf(request: JsonObject): User {
        val token = request.str("app_token").ifEmpty { request.str("token") }
        if (token.isEmpty()) fail("请先登录")
        return userOfToken(token) ?: fail("登录已失效，请重新登录")
    }

    /** The stand-in SMS gateway: a fresh 6-digit code for [phone], written to the server's log. */
    fun sendSmsCode(phone: String): String {
        val code = String.format("%06d", random.nextInt(1_000_000))
        smsCodes[phone] = code
        log("SMS $phone $code")
        return code
    }

    /** Fails unless [code] is the last one sent to [phone]. */
    fun checkSmsCode(phone: String, code: String) {
        if (code.isEmpty()) fail("请输入验证码")
        if (smsCodes[phone] != code) fail("验证码错误")
    }

    /** A code is good for one successful use. */
    fun useSmsCode(phone: String) {
        smsCodes.remove(phone)
    }

    companion object {
        fun load(dataFile: File, log: (String) -> Unit): State {
            require(dataFile.isFile) { "data file not found: ${dataFile.absolutePath}" }
            val seed = Gson().fromJson(dataFile.readText(Charsets.UTF_8), Seed::class.java) ?: Seed()
            return State(seed, log)
        }
    }
}
