// Stand-in for the app's backend, which can't be had: the in-memory state of the stand-in server,
// seeded from the plain data file stubs/data.json, and the small helpers every area shares.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.File
import java.math.BigDecimal
import java.security.SecureRandom

/** A successful reply: [data] goes out as the envelope's "data" (left out when null). */
class Reply(val data: Any?, val msg: String, val status: String = "1")

fun ok(data: Any? = null, msg: String = "请求成功") = Reply(data, msg)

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
    @SerializedName("invite_code")
    var inviteCode: String = ""
    /** Id of the user whose invite code this one registered with; 0 for none. */
    var pid: Int = 0
}

/** The layout of data.json: one list per kind of thing. */
class Seed {
    var users: List<User> = emptyList()
}

class State(seed: Seed, private val log: (String) -> Unit) {

    val users = ArrayList<User>(seed.users)

    /** token -> user id */
    private val tokens = HashMap<String, Int>()

    /** phone -> last SMS code sent to it */
    private val smsCodes = HashMap<String, String>()

    private val random = SecureRandom()

    fun userById(id: Int): User? = users.firstOrNull { it.id == id }

    fun userByPhone(phone: String): User? = users.firstOrNull { it.phone == phone }

    fun userByInviteCode(code: String): User? = users.firstOrNull { it.inviteCode.equals(code, ignoreCase = true) }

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
