// Stand-in for the app's backend, which can't be had: the app-wide endpoints (system settings, app
// update and its download, home notices and banners) that model/HomeModel.kt calls.
package stubs.server

import com.google.gson.JsonObject

class AppApi(private val s: State) {

    val routes: Map<String, Handler> = mapOf(
        "/api/index/getSystem" to ::getSystem,
        "/api/index/checkApkVersion" to ::checkApkVersion,
        "/api/index/getIndexMsg" to ::getIndexMsg,
        "/api/index/getIndexMidBanner" to ::getIndexMidBanner,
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

    private fun apkBytes(): ByteArray {
        val head = "stand-in update package ${s.version.versionName}\n".toByteArray(Charsets.UTF_8)
        return head + ByteArray(32 * 1024 - head.size)
    }

    companion object {
        const val APK_PATH = "/download/hongna.apk"
    }
}
