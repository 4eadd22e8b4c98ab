// Stand-in for the app's backend, which can't be had: the ledgers of points, balance and silver beans
// (GoldCountActivity) read from the state's ledger.
package stubs.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

class LedgerApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/user/getGoldLog" to { r -> log(r, 0) },
        "/api/user/getMoneyLog" to { r -> log(r, 1) },
        "/api/user/getIntegralLog" to { r -> log(r, 2) },
    )

    /**
     * type "0" all, "1" income, "2" expense -> data: the user's entries of [currency] (0 points, 1 balance,
     * 2 silver beans), newest first, as GoldCountEntity reads them: currency 1 points, 2 silver beans,
     * 3 balance; type 1 income, 2 expense; num without its sign.
     */
    private fun log(r: JsonObject, currency: Int): Reply {
        val user = s.userOf(r)
        val type = r.str("type")
        return ok(s.ledger.filter { it.userId == user.id && it.currency == currency }
            .filter { type == "1" && it.num.signum() > 0 || type == "2" && it.num.signum() < 0 || type != "1" && type != "2" }
            .reversed().map { e ->
                linkedMapOf(
                    "id" to e.id, "user_id" to e.userId, "type" to if (e.num.signum() < 0) 2 else 1,
                    "currency" to when (currency) { 0 -> 1; 1 -> 3; else -> 2 },
                    "num" to e.num.abs().toPlainString(), "info" to e.info,
                    "before" to e.before.toPlainString(), "after" to e.after.toPlainString(),
                    "add_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(e.time * 1000)),
                )
            })
    }
}
