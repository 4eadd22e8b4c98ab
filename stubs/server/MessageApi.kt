// Stand-in for the app's backend, which can't be had: the comment endpoints (leave a comment, the
// number of unread replies, the replies) that model/PersonalModel.kt calls. Replies come from the
// seed data: there is no merchant here to write new ones.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** A user's comment to a shop, with the shop's [reply] ("" while there is none). */
class Message {
    var id: Int = 0
    @SerializedName("user_id")
    var userId: Int = 0
    @SerializedName("shop_id")
    var shopId: Int = 0
    var title: String = ""
    var content: String = ""
    var reply: String = ""
    /** Whether the user has seen the reply. */
    var read: Boolean = false
}

class MessageApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/message/index" to ::index,
        "/api/message/read" to ::read,
        "/api/message/reply" to ::reply,
    )

    /** name (the title), content: a new comment to the platform's shop. */
    fun index(r: JsonObject): Reply {
        val u = s.userOf(r)
        if (r.str("name").isBlank()) fail("请输入标题")
        if (r.str("content").isBlank()) fail("请输入内容")
        val m = Message()
        m.id = (s.messages.maxOfOrNull { it.id } ?: 0) + 1
        m.userId = u.id
        m.shopId = s.shops.firstOrNull()?.id ?: 0
        m.title = r.str("name").trim()
        m.content = r.str("content").trim()
        s.messages.add(m)
        return ok(msg = "留言成功")
    }

    /** -> data: how many replies the user has not seen (CarNumEntity). */
    fun read(r: JsonObject): Reply {
        val u = s.userOf(r)
        return ok(s.messages.count { it.userId == u.id && it.reply.isNotEmpty() && !it.read })
    }

    /** -> data: [{id the shop, name its title, content, reply}] of the replied comments, newest first (ReplyEntity); they count as seen. */
    fun reply(r: JsonObject): Reply {
        val u = s.userOf(r)
        val replied = s.messages.filter { it.userId == u.id && it.reply.isNotEmpty() }.sortedByDescending { it.id }
        replied.forEach { it.read = true }
        return ok(replied.map { mapOf("id" to it.shopId, "name" to (s.shopById(it.shopId)?.title ?: ""), "content" to it.content, "reply" to it.reply) })
    }
}
