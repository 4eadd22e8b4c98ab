// Stand-in for the app's backend, which can't be had: a small working replacement that serves the
// endpoints of imp/API.kt from in-memory state seeded from stubs/data.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** What an endpoint does with the request body (the JSON object the app's model built). */
typealias Handler = (JsonObject) -> Reply

/** A plain GET route: the bytes it serves and their content type. */
class FileRoute(val contentType: String, val bytes: () -> ByteArray)

/**
 * The server. Requests are POST with a JSON object body; routes are matched without regard to
 * letter case. Every reply is the envelope the app's beans read: {"status", "msg", "data"}, except
 * raw replies. A few plain GET routes serve files (the app update).
 */
class StubServer(dataFile: File = File("stubs/data.json")) {

    private val lines = ArrayList<String>()

    /** Every line the server logged so far (also printed to stdout), oldest first. */
    val log: List<String>
        get() = synchronized(lines) { ArrayList(lines) }

    val state: State = State.load(dataFile, ::log)

    private val routes = HashMap<String, Handler>()
    private val files = HashMap<String, FileRoute>()
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private var http: HttpServer? = null

    init {
        // One entry per area; each area file holds its own routes.
        addRoutes(AccountApi(state).routes)
        val app = AppApi(state)
        addRoutes(app.routes)
        addFiles(app.files)
        addRoutes(GoodsApi(state).routes)
        addRoutes(CartApi(state).routes)
        addRoutes(UserApi(state).routes)
        addRoutes(MerchantApi(state).routes)
        addRoutes(IntegralApi(state).routes)
        addRoutes(LedgerApi(state).routes)
        addRoutes(ExchangeApi(state).routes)
        addRoutes(MakeApi(state).routes)
        addRoutes(OrderApi(state).routes)
        addRoutes(AddressApi(state).routes)
        addRoutes(CouponApi(state).routes)
        addRoutes(MessageApi(state).routes)
    }

    /** Binds a free loopback port and returns the base URL, e.g. "http://127.0.0.1:40123". */
    fun start(): String {
        val running = http
        if (running != null) return baseUrl(running)
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        server.createContext("/") { exchange ->
            try {
                serve(exchange)
            } finally {
                exchange.close()
            }
        }
        server.executor = null
        server.start()
        http = server
        val url = baseUrl(server)
        synchronized(state) { state.baseUrl = url }
        log("START $url")
        return url
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The last SMS code the stand-in gateway sent to [phone] (read from the log), or null. */
    fun smsCode(phone: String): String? =
        log.lastOrNull { it.startsWith("SMS $phone ") }?.substringAfterLast(' ')

    private fun baseUrl(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    private fun addRoutes(more: Map<String, Handler>) {
        for ((path, handler) in more) {
            val key = routeKey(path)
            check(key !in routes) { "route $path given twice" }
            routes[key] = handler
        }
    }

    private fun addFiles(more: Map<String, FileRoute>) {
        for ((path, file) in more) {
            val key = routeKey(path)
            check(key !in files) { "file route $path given twice" }
            files[key] = file
        }
    }

    private fun routeKey(path: String) = "/" + path.trim('/').lowercase()

    private fun log(line: String) {
        synchronized(lines) { lines.add(line) }
        println(line)
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val file = files[routeKey(path)] ?: synchronized(state) { state.uploads[path] }?.let { FileRoute("image/png") { it } }
        if (file != null && exchange.requestMethod.equals("GET", ignoreCase = true)) {
            val bytes = file.bytes()
            log("GET $path -> ${bytes.size} bytes")
            exchange.responseHeaders.set("Content-Type", file.contentType)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            return
        }
        val handler = routes[routeKey(path)]
        if (handler == null) {
            log("${exchange.requestMethod} $path -> 404")
            send(exchange, 404, envelope("0", "接口不存在", null))
            return
        }
        if (!exchange.requestMethod.equals("POST", ignoreCase = true)) {
            log("${exchange.requestMethod} $path -> 405")
            send(exchange, 405, envelope("0", "请使用POST请求", null))
            return
        }
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val reply = try {
            val request = parseBody(body)
            synchronized(state) { handler(request) }
        } catch (e: ApiError) {
            Reply(null, e.msg, e.status)
        } catch (e: Exception) {
            log("ERROR $path ${e.javaClass.simpleName}: ${e.message}")
            send(exchange, 500, envelope("0", "服务器错误", null))
            return
        }
        if (reply.raw) {
            log("POST $path -> raw")
            send(exchange, 200, gson.toJsonTree(reply.data))
            return
        }
        log("POST $path -> ${reply.status} ${reply.msg}")
        send(exchange, 200, envelope(reply.status, reply.msg, reply.data))
    }

    private fun parseBody(body: String): JsonObject {
        if (body.isBlank()) return JsonObject()
        val element = try {
            JsonParser.parseString(body)
        } catch (e: JsonSyntaxException) {
            throw ApiError("请求格式错误")
        }
        if (!element.isJsonObject) throw ApiError("请求格式错误")
        return element.asJsonObject
    }

    private fun envelope(status: String, msg: String, data: Any?): JsonObject {
        val json = JsonObject()
        json.addProperty("status", status)
        json.addProperty("msg", msg)
        if (data != null) json.add("data", if (data is JsonElement) data else gson.toJsonTree(data))
        return json
    }

    private fun send(exchange: HttpExchange, code: Int, json: JsonElement) {
        val bytes = gson.toJson(json).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** Manual runs: starts the server (data file from the first argument, if given) and prints its URL. */
fun main(args: Array<String>) {
    val server = if (args.isNotEmpty()) StubServer(File(args[0])) else StubServer()
    println(server.start())
}
