// Stand-in for the app's backend, which can't be had: the delivery address endpoints and the area
// tree of the address form that model/PersonalModel.kt calls. Addresses are in State.addresses.
package stubs.server

import com.google.gson.JsonObject

/** The address [id] of [user], where an order sends its goods. */
fun State.addressOf(user: User, id: Int?): Address =
    addresses.firstOrNull { it.userId == user.id && it.id == id } ?: fail("请选择收货地址")

class AddressApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/getMyAddress" to ::getMyAddress,
        "/api/user/updateAddress" to ::updateAddress,
        "/api/user/delMyAddress" to ::delMyAddress,
        "/api/index/getAreaValue" to ::getAreaValue,
    )

    /** -> data: the user's addresses, the default one first (MyAddressEntity). */
    fun getMyAddress(r: JsonObject): Reply {
        val user = s.userOf(r)
        return ok(s.addresses.filter { it.userId == user.id }.sortedByDescending { it.isDefault })
    }

    /**
     * name, tel, sheng_id, city_id, area_id, sex, sca_name, address, is_default, and address_id when
     * editing (absent: a new address). A new default one takes that mark from the others; a user's
     * first address is the default.
     */
    fun updateAddress(r: JsonObject): Reply {
        val user = s.userOf(r)
        val mine = s.addresses.filter { it.userId == user.id }
        val editing = r.has("address_id")
        val a = if (editing) mine.firstOrNull { it.id == r.int("address_id") } ?: fail("地址不存在") else Address()
        if (r.str("name").isBlank()) fail("请输入收货人姓名")
        if (r.str("tel").isBlank()) fail("请输入收货人电话")
        val shengId = r.int("sheng_id") ?: fail("请选择所在地区")
        val cityId = r.int("city_id") ?: fail("请选择所在地区")
        val areaId = r.int("area_id") ?: fail("请选择所在地区")
        if (r.str("address").isBlank()) fail("请输入详细地址")
        a.name = r.str("name")
        a.phone = r.str("tel")
        a.sex = r.str("sex")
        a.shengId = shengId
        a.cityId = cityId
        a.areaId = areaId
        a.scaName = r.str("sca_name")
        a.address = r.str("address")
        val isDefault = if (r.str("is_default") == "1" || mine.isEmpty()) 1 else 0
        if (isDefault == 1) mine.forEach { it.isDefault = 0 }
        a.isDefault = isDefault
        if (!editing) {
            a.id = (s.addresses.maxOfOrNull { it.id } ?: 0) + 1
            a.userId = user.id
            s.addresses.add(a)
        }
        return ok(msg = if (editing) "修改成功" else "添加成功")
    }

    /** address_id: removed; when it was the default, the newest remaining one becomes the default. */
    fun delMyAddress(r: JsonObject): Reply {
        val user = s.userOf(r)
        val a = s.addresses.firstOrNull { it.userId == user.id && it.id == r.int("address_id") } ?: fail("地址不存在")
        s.addresses.remove(a)
        if (a.isDefault == 1) s.addresses.lastOrNull { it.userId == user.id }?.isDefault = 1
        return ok(msg = "删除成功")
    }

    /** -> {code "1", message, dataList: the area tree} (JsonArea), as ding/getAreaValue. */
    fun getAreaValue(r: JsonObject): Reply {
        s.userOf(r)
        return raw(mapOf("code" to "1", "message" to "请求成功", "dataList" to s.areas))
    }
}
