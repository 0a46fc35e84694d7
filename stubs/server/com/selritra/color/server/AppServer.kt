/*
 * Stand-in for the app's own server, which can't be had here: the API host https://www.host.example/s/api
 * (every "cmd" the app posts as multipart/form-data, INVENTORY.md C4) and the CDN media path
 * https://cdn.host.example/s/img/<sign>.<format>[/type/..] that Api.img()/MediaBuilder build.
 * Plain JDK com.sun.net.httpserver + Gson, listening on 127.0.0.1 (port given or ephemeral).
 * It does the work on its own in-memory store from what the app sends: accounts (register with the verify codes it
 * issues itself, login, session SPSSID), diaries, alarms, uploaded images, books, sign-ins, coupons, likes, stickers.
 * Catalogue reads (materials, categories, fonts, templates, banners, products, server config) come from
 * catalogue.json beside this file. Purchases, pay results and unlocks always answer unpaid / not unlocked.
 * Start on its own: mvn -q test-compile exec:java -Dexec.mainClass=com.selritra.color.server.AppServer
 *   -Dexec.classpathScope=test -Dexec.args=PORT
 */
package com.selritra.color.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class AppServer(port: Int = 0, catalogueFile: File? = null) {

    class ApiErr(val code: String, msg: String) : Exception(msg)
    class Blob(val bytes: ByteArray, val type: String)
    class User(val id: Int) {
        var phone: String? = null; var email: String? = null; var third: String? = null; var password = ""
        var nickName: String? = null; var sex: String? = null; var headImageSign: String? = null; var birth = 0
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val catalogue: JsonObject = JsonParser.parseString((catalogueFile ?: defaultCatalogue()).readText()).asJsonObject

    private var seq = 1000
    private val users = LinkedHashMap<Int, User>()
    private val sessions = HashMap<String, Int>()
    private val codes = HashMap<String, String>()
    private val diaries = LinkedHashMap<String, JsonObject>()
    private val alarms = LinkedHashMap<String, JsonObject>()
    private val images = HashMap<String, Blob>()
    private val books = LinkedHashMap<String, JsonObject>()
    private val signs = HashMap<Int, java.util.TreeMap<String, JsonObject>>()
    private val money = HashMap<Int, MutableList<JsonObject>>()
    private val coupons = HashMap<Int, MutableList<JsonObject>>()
    private val pasters = HashMap<Int, LinkedHashMap<String, JsonObject>>()
    private val likes = HashMap<String, MutableMap<Int, String>>()
    private val reports = ArrayList<JsonObject>()
    private val orders = HashMap<String, JsonObject>()
    private val promoted = HashSet<Int>()

    val port: Int get() = http.address.port
    /** Prefix for both the API (baseUrl + "/s/api") and the media host (baseUrl + "/s/img/<sign>.<format>"). */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** The verify code last issued for an account ("+86-<phone>" or an email); there is no SMS or mail here. */
    @Synchronized fun issuedCode(account: String): String? = codes[account]

    fun start(): AppServer {
        http.createContext("/") { ex -> try { route(ex) } catch (e: Throwable) { e.printStackTrace(); send(ex, 500, "text/plain", e.toString().toByteArray()) } finally { ex.close() } }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "app-server").apply { isDaemon = true } }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    // ---------------------------------------------------------------- HTTP

    inner class Call(val p: Map<String, String>, val files: Map<String, Blob>, val sid: String?, val base: String) {
        operator fun get(k: String): String? = p[k]
        fun session(): User? = sid?.let { sessions[it] }?.let { users[it] }
        /** The acting user: the session's (an unknown SPSSID must log in again), else the ownerUserId/userId the app passes. */
        fun uid(): Int = (if (sid != null) session()?.id else listOf("ownerUserId", "userId").firstNotNullOfOrNull { p[it]?.toIntOrNull()?.takeIf(users::containsKey) })
            ?: throw ApiErr("err.auth.needLogin", "Please log in first")
        /** The owner a list is asked for (userId/ownerUserId param), else the acting user. */
        fun owner(): Int = listOf("userId", "ownerUserId").firstNotNullOfOrNull { p[it]?.toIntOrNull()?.takeIf(users::containsKey) } ?: uid()
        fun int(k: String, d: Int) = p[k]?.toIntOrNull() ?: d
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        when {
            path == "/s/api" -> {
                val q = form(ex.requestURI.rawQuery)
                val (f, files) = body(ex)
                val cookie = ex.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }?.firstOrNull { it.startsWith("SPSSID=") }?.substring(7)
                val p = q + f
                val sid = p["SPSSID"]?.takeIf { it.isNotEmpty() } ?: cookie ?: ex.requestHeaders.getFirst("SPSSID")
                val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
                if (p["cmd"] == "Diary.getImageSginZip") { // "use this template" downloads (GET, no session) a zip of the diary's images
                    val zip = synchronized(this) { diaries[p["diaryId"]]?.let { imageZip(it) } }
                    return if (zip == null) send(ex, 404, "text/plain", "no diary".toByteArray()) else send(ex, 200, "application/zip", zip)
                }
                val out = synchronized(this) { envelope(Call(p, files, sid, "http://$host")) }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(out).toByteArray())
            }
            path.startsWith("/s/img/") || path.startsWith("/s/audio/") -> {
                val sign = path.split("/")[3].substringBefore(".")
                val blob = synchronized(this) { images[sign] } ?: if (sign.startsWith("cat-")) Blob(png(sign), "image/png") else null
                if (blob == null) send(ex, 404, "text/plain", "no image".toByteArray()) else send(ex, 200, blob.type, blob.bytes)
            }
            path.startsWith("/s/share/") -> {
                val (st, id) = path.removePrefix("/s/share/").split("/").let { it[0] to it.getOrElse(1) { "" } }
                val d = synchronized(this) { if (st == "diary") diaries[id] else null }
                val title = d?.str("title") ?: find(null, id)?.str("name") ?: "ColorDiary"
                val img = d?.str("renderImageSign")?.takeIf { it.isNotEmpty() }?.let { "<img src=\"/s/img/$it.png\">" } ?: ""
                send(ex, 200, "text/html;charset=utf-8", "<html><body><h1>${esc(title)}</h1>$img</body></html>".toByteArray())
            }
            path.startsWith("/s/material/") && path.endsWith(".zip") -> { // a material's download: a zip of its image
                val id = path.removePrefix("/s/material/").removeSuffix(".zip")
                val m = find(null, id)
                if (m == null) send(ex, 404, "text/plain", "no material".toByteArray())
                else send(ex, 200, "application/zip", ByteArrayOutputStream().also { out -> java.util.zip.ZipOutputStream(out).use { z ->
                    z.putNextEntry(java.util.zip.ZipEntry("${m.str("imageSign")}.png")); z.write(png(m.str("imageSign"))); z.closeEntry() } }.toByteArray())
            }
            path.startsWith("/s/book/") && path.endsWith(".pdf") -> {
                val book = synchronized(this) { books[path.removePrefix("/s/book/").removeSuffix(".pdf")] }
                if (book == null) send(ex, 404, "text/plain", "no book".toByteArray())
                else send(ex, 200, "application/pdf", pdf(synchronized(this) { book.str("diaryIds").split(",").mapNotNull { diaries[it] }.map { "${it.str("showDate")} ${it.str("title")}" } }))
            }
            path.startsWith("/s/promotion/") -> { // the channel promotion's page: its script sets the app's title bar and menu, and closes
                val p = catalogue.getAsJsonObject("promotion")?.takeIf { it.getAsJsonObject("params").str("key") == path.removePrefix("/s/promotion/") }
                if (p == null) send(ex, 404, "text/plain", "no promotion".toByteArray())
                else send(ex, 200, "text/html;charset=utf-8", ("<html><head><title>${esc(p.str("title"))}</title></head><body><img src=\"${p.str("imageUrl")}\">" +
                    "<p>${esc(p.str("text"))}</p><button onclick=\"WJBridge.callHandler('popWindow')\">OK</button><script>document.addEventListener('WJBridgeReady',function(){" +
                    "WJBridge.callHandler('setTitle',${gson.toJson(p.str("title"))});WJBridge.callHandler('setOptionMenu',{text:${gson.toJson(p.str("menu"))}});" +
                    "WJBridge.registerHandler('optionMenu',function(d,respond){respond(${gson.toJson(p.str("rules"))});});" +
                    "window.onscroll=function(){WJBridge.callHandler(window.scrollY>40?'hideTitlebar':'showTitlebar');};});</script></body></html>").toByteArray())
            }
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun envelope(c: Call): JsonObject = try {
        val h = handlers[c["cmd"]] ?: throw ApiErr("err.input.unknownCmd", "Unknown cmd ${c["cmd"]}")
        val r = h(c)
        val (res, ext) = if (r is Pair<*, *>) r.first as JsonElement to r.second as JsonObject else (r as JsonElement? ?: JsonNull.INSTANCE) to JsonObject()
        jo("err" to "ok", "errType" to "", "errMsg" to "", "errUserMsg" to "", "res" to res, "ext" to ext)
    } catch (e: ApiErr) {
        jo("err" to e.code, "errType" to e.code.substringBeforeLast("."), "errMsg" to e.message, "errUserMsg" to e.message, "res" to null, "ext" to JsonObject())
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun form(s: String?): Map<String, String> = s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    /** Form fields and file parts of a multipart/form-data (or urlencoded) body. */
    private fun body(ex: HttpExchange): Pair<Map<String, String>, Map<String, Blob>> {
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) return form(String(bytes, Charsets.UTF_8)) to emptyMap()
        val boundary = "--" + type.substringAfter("boundary=").substringBefore(";").trim('"')
        val raw = String(bytes, Charsets.ISO_8859_1)
        val fields = HashMap<String, String>(); val files = HashMap<String, Blob>()
        var i = raw.indexOf(boundary)
        while (i >= 0) {
            val start = i + boundary.length
            if (raw.startsWith("--", start)) break
            val next = raw.indexOf(boundary, start).takeIf { it >= 0 } ?: break
            val part = start + 2
            val headEnd = raw.indexOf("\r\n\r\n", part)
            val head = raw.substring(part, headEnd)
            val data = bytes.copyOfRange(headEnd + 4, next - 2)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (name != null) {
                if (head.contains("filename=")) files[name] = Blob(data, Regex("(?i)Content-Type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream")
                else fields[name] = String(data, Charsets.UTF_8)
            }
            i = next
        }
        return fields to files
    }

    // ---------------------------------------------------------------- helpers

    private fun jo(vararg kv: Pair<String, Any?>) = JsonObject().apply { kv.forEach { (k, v) -> add(k, v as? JsonElement ?: gson.toJsonTree(v)) } }
    private fun arr(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
    private fun dataList(items: List<JsonElement>) = jo("datas" to arr(items), "totalCount" to items.size)
    private fun JsonObject.str(k: String): String = get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    private fun JsonObject.copy(): JsonObject = deepCopy()
    private fun nextId() = (++seq).toString()
    private fun now() = System.currentTimeMillis() / 1000
    private fun day(millis: Long = System.currentTimeMillis()) = SimpleDateFormat("yyyyMMdd").format(millis)
    private fun secsOf(showDate: String) = runCatching { SimpleDateFormat("yyyyMMdd").parse(showDate).time / 1000 }.getOrDefault(0L)
    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;")
    private fun cat(k: String): JsonArray = catalogue.getAsJsonArray(k) ?: JsonArray()
    private fun need(v: String?, what: String) = v?.takeIf { it.isNotEmpty() } ?: throw ApiErr("err.input.empty", "$what is missing")

    /** Pages a list by the app's "offset", "idCompare" (<id: items after that id) and "limit". */
    private fun page(c: Call, items: List<JsonObject>): List<JsonObject> {
        var l = items.drop(c.int("offset", 0))
        c["idCompare"]?.removePrefix("<")?.let { id -> val i = l.indexOfFirst { it.str("id") == id }; if (i >= 0) l = l.drop(i + 1) }
        return c["limit"]?.toIntOrNull()?.let { l.take(it) } ?: l
    }

    private val typeAlias = mapOf("bg" to "background", "template" to "diaryTemplate", "paster" to "pasterTag", "sticker" to "pasterTag")
    private fun materials(type: String) = cat("materials").map { it.asJsonObject }.filter { it.str("type") == (typeAlias[type] ?: type) }
    private fun find(type: String?, id: String?) = cat("materials").map { it.asJsonObject }.firstOrNull { (type == null || it.str("type") == type) && it.str("id") == id }
    private fun search(type: String, word: String?) = materials(type).filter { m -> word.isNullOrEmpty() || listOf("name", "category", "intro").any { m.str(it).contains(word, true) } }
    /** ext of the material lists: every material locked (0) until paid, which this server never records. */
    private fun locks(key: String, items: List<JsonObject>) = jo(key to JsonObject().apply { items.forEach { addProperty(it.str("id"), 0) } })
    /** The mall's tab flag: -1 (免费) lists the free materials (unlockType empty, free or shared, as the app reads it), 2 (会员) the others, any other all. */
    private fun byFlag(c: Call, items: List<JsonObject>) = items.filter { m -> when (c["flag"]) { "-1" -> isFree(m); "2" -> !isFree(m); else -> true } }
    private fun isFree(m: JsonObject) = m.str("unlockType").lowercase() in setOf("", "free", "shared")
    private fun materialList(c: Call, type: String, key: String): Pair<JsonElement, JsonObject> = page(c, byFlag(c, materials(type))).let { dataList(it) to locks(key, it) }

    private fun account(u: User, sid: String) = jo(
        "userId" to u.id, "nickName" to u.nickName, "sex" to u.sex, "SPSSID" to sid, "headImageSign" to u.headImageSign,
        "isLogin" to true, "isSDIDUsed" to false, "thirdType" to u.third?.substringBefore(":"), "birth" to u.birth,
        "hasPassword" to if (u.password.isEmpty()) 0 else 1, "phoneNum" to u.phone, "email" to u.email, "isVip" to false, "vipExpireTime" to 0)

    private fun login(u: User): Pair<JsonElement, JsonObject> {
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = u.id
        return account(u, sid) to jo("login" to account(u, sid))
    }

    private fun current(c: Call): Pair<JsonElement, JsonObject> {
        val u = c.session() ?: throw ApiErr("err.auth.needLogin", "Please log in first")
        return account(u, c.sid!!) to jo("login" to account(u, c.sid))
    }

    private fun byCode(code: String) = users.values.firstOrNull { it.phone == code || it.email == code }

    private fun checkCode(account: String, vcode: String?) {
        if (vcode.isNullOrEmpty() || codes[account] != vcode) throw ApiErr("err.input.vcode", "Wrong verification code")
        codes.remove(account)
    }

    private fun issue(account: String?): JsonElement {
        val code = (100000 + java.util.Random().nextInt(900000)).toString()
        codes[need(account, "Account")] = code
        println("[AppServer] verify code for $account: $code")
        return gson.toJsonTree(true)
    }

    private fun ownDiary(c: Call, id: String?): JsonObject {
        val uid = c.uid().toString()
        return diaries[id]?.takeIf { it.str("ownerUserId") == uid } ?: throw ApiErr("err.input.notExistedDiaryId", "The diary does not exist")
    }

    private fun userDiaries(uid: Int) = diaries.values.filter { it.str("ownerUserId") == uid.toString() }.sortedWith(compareBy({ it.str("showDate") }, { it.get("time").asLong }))

    private fun items(d: JsonObject): List<JsonObject> = (d.get("contentJson") as? JsonObject)?.getAsJsonArray("datas")?.mapNotNull { it as? JsonObject } ?: emptyList()

    private fun simple(d: JsonObject) = d.copy().apply { remove("contentJson") }

    private val special = setOf("tag_countdown", "tag_counting", "tag_period", "tag_weight", "tag_lesson", "tag_billout", "tag_billin")

    private fun saveDiary(c: Call, old: JsonObject?): JsonElement {
        val uid = c.uid()
        val showDate = c["showDate"].orEmpty()
        if (old == null && c["supportMultiple"] != "Y" && userDiaries(uid).any { it.str("showDate") == showDate })
            throw ApiErr("err.input.alreadyExist", "A diary already exists on this date")
        val content = c["content"]?.let { runCatching { JsonParser.parseString(it) }.getOrNull() as? JsonObject }
        val d = old ?: JsonObject().also { val id = nextId(); diaries[id] = it
            it.add("id", id); it.add("diaryId", id); it.add("ownerUserId", uid.toString()); it.add("time", now()); it.add("mCreateTime", now()); it.add("status", "N") }
        d.add("title", c["title"].orEmpty()); d.add("showDate", showDate); d.add("mTime", secsOf(showDate)); d.add("modifyTime", now())
        listOf("type", "auth", "anonymous", "cityName").forEach { k -> c[k]?.let { d.add(k, it) } }
        if (!d.has("auth")) d.add("auth", "P")
        c["renderImageSign"]?.let { d.add("renderImageSign", it); d.add("imgSign", it) }
        d.add("contentJson", content)
        val its = items(d)
        d.add("contentText", its.filter { it.str("type") == "text" }.joinToString("\n") { it.str("text") })
        d.add("images", arr(its.filter { it.str("type") == "photo" && it.str("imageSign").isNotEmpty() }.mapIndexed { i, it -> jo("iindex" to i, "sign" to it.str("imageSign"), "id" to "") }))
        val out = JsonArray()
        its.forEach { item -> (item.get("alarm") as? JsonObject)?.let { a -> putAlarm(uid, a, d.str("diaryId")).also { item.add("alarm", it.copy()); out.add(it) } } }
        its.filter { it.str("type") in special }.forEach { item ->
            val mine = pasters.getOrPut(uid) { LinkedHashMap() }
            val name = item.str("text").ifEmpty { item.str("name") }
            if (mine.values.none { it.str("type") == item.str("type") && it.str("name") == name }) { val id = nextId()
                mine[id] = jo("id" to id, "name" to name, "type" to item.str("type"), "kind" to item.str("type"), "pauseRepeat" to 0, "specialTagData" to item.get("specialTagData")) }
        }
        return jo("diaryId" to d.str("diaryId"), "totalCount" to userDiaries(uid).size.toString(), "alarms" to out)
    }

    private fun putAlarm(uid: Int, a: JsonObject, diaryId: String?): JsonObject {
        val id = a.str("alarmId").takeIf { it.isNotEmpty() && it != "0" && alarms[it]?.str("userId") == uid.toString() } ?: nextId()
        val stored = alarms.getOrPut(id) { JsonObject() }
        a.entrySet().forEach { (k, v) -> stored.add(k, v) }
        stored.add("alarmId", id); stored.add("userId", uid.toString()); stored.add("mDataSource", "N")
        diaryId?.let { stored.add("diaryId", it) }
        return stored.copy()
    }

    private fun JsonObject.add(k: String, v: Any?) = add(k, v as? JsonElement ?: gson.toJsonTree(v))

    private fun posts(d: JsonObject, viewer: Int?): JsonObject {
        val owner = users[d.str("ownerUserId").toIntOrNull()]
        val l = likes[d.str("diaryId")].orEmpty()
        return d.copy().apply { add("likeNum", l.size); add("isLike", if (viewer != null && viewer in l) "A" else "U"); add("openTime", get("modifyTime"))
            add("user", jo("userId" to d.str("ownerUserId"), "nickName" to owner?.nickName, "headImageSign" to owner?.headImageSign, "id" to d.str("ownerUserId"))) }
    }

    private fun openDiary(id: String?) = diaries[id]?.takeIf { it.str("auth") == "O" } ?: throw ApiErr("err.input.notExistedDiaryId", "The diary is not public")

    private fun pasterRows(uid: Int, types: Set<String>, name: String?) = userDiaries(uid).reversed().flatMap { d ->
        items(d).filter { it.str("type") in types && (name == null || label(it) == name) }
            .mapIndexed { i, it -> jo("id" to "${d.str("diaryId")}-$i", "showDate" to d.str("showDate"), "type" to it.str("type"), "name" to label(it), "specialTagData" to it.get("specialTagData")) }
    }

    /** The user's event name (specialTagData.valueString), else the sticker's text. */
    private fun label(item: JsonObject) = (item.get("specialTagData") as? JsonObject)?.str("valueString").orEmpty().ifEmpty { item.str("text").ifEmpty { item.str("name") } }

    private fun ext(row: JsonObject, k: String) = (row.get("specialTagData") as? JsonObject)?.get(k)?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
    /** A bill row's amount in yuan: valueInt and decimal, the decimal in tenths (as the app stores it). */
    private fun amount(row: JsonObject) = ext(row, "valueInt") + ext(row, "decimal") / 10

    private fun streak(uid: Int, upTo: String): Int {
        val set = signs[uid]?.keys ?: return 0
        var n = 0; var t = SimpleDateFormat("yyyyMMdd").parse(upTo).time
        while (day(t) in set) { n++; t -= 86_400_000L }
        return n
    }

    private fun moneySum(uid: Int) = money[uid].orEmpty().sumOf { it.get("gainMoney").asLong }

    private fun order(c: Call, target: String?): JsonElement {
        val id = "O" + nextId()
        orders[id] = jo("orderId" to id, "userId" to c.uid(), "target" to target, "paid" to false)
        return jo("orderId" to id, "appid" to "", "noncestr" to UUID.randomUUID().toString(), "packageStr" to "", "partnerid" to "", "prepayid" to id,
            "timestamp" to now().toString(), "sign" to "", "extData" to "", "data" to "", "developerPayload" to id)
    }

    private fun share(c: Call, st: String, id: String?, title: String, imageSign: String?): JsonElement = jo(
        "shareUrl" to "${c.base}/s/share/$st/${id.orEmpty()}", "url" to "${c.base}/s/share/$st/${id.orEmpty()}", "shareTitle" to title,
        "shareContent" to title, "shareImgUrl" to imageSign?.takeIf { it.isNotEmpty() }?.let { "${c.base}/s/img/$it.png" })

    private fun storeImage(bytes: ByteArray, type: String): String {
        val sign = md5(bytes.joinToString(",")).take(24)
        images[sign] = Blob(bytes, type)
        return sign
    }

    private fun png(seed: String): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(seed.hashCode() or 0x404040); fillRect(0, 0, 64, 64); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    /** A one-page PDF listing the book's diaries (ASCII only). */
    private fun pdf(lines: List<String>): ByteArray {
        val text = lines.mapIndexed { i, l -> "BT /F1 12 Tf 50 ${780 - i * 18} Td (${l.map { if (it.code in 32..126 && it !in "()\\") it else '?' }.joinToString("")}) Tj ET" }.joinToString("\n")
        val objs = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val sb = StringBuilder("%PDF-1.4\n"); val offs = ArrayList<Int>()
        objs.forEachIndexed { i, o -> offs.add(sb.length); sb.append("${i + 1} 0 obj\n$o\nendobj\n") }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n"); offs.forEach { sb.append("%010d 00000 n \n".format(it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** A zip of the diary's photos, each "<sign>.<format>" (as a material's zip names its images). */
    private fun imageZip(d: JsonObject): ByteArray = ByteArrayOutputStream().also { out -> java.util.zip.ZipOutputStream(out).use { z ->
        (d.get("images") as? JsonArray)?.map { (it as JsonObject).str("sign") }.orEmpty().forEach { sign -> images[sign]?.let { b ->
            z.putNextEntry(java.util.zip.ZipEntry("$sign.${b.type.substringAfter("/").replace("jpeg", "jpg")}")); z.write(b.bytes); z.closeEntry() } } } }.toByteArray()

    private fun idList(s: String) = s.split(",").map { it.trim() }.filter { it.isNotEmpty() }

    private fun bookPages(c: Call, diaryIds: List<String>): JsonElement {
        val uid = c.uid().toString()
        val pages = diaryIds.mapNotNull { diaries[it]?.takeIf { d -> d.str("ownerUserId") == uid } }.map {
            jo("contentJson" to it.get("contentJson"), "pageType" to "diary", "pageDiary" to it.str("diaryId"), "showDate" to it.str("showDate"))
        }
        return jo("pageNum" to pages.size, "pages" to arr(pages))
    }

    // ---------------------------------------------------------------- cmds

    private val handlers = HashMap<String, (Call) -> Any?>()
    private fun on(cmd: String, f: (Call) -> Any?) { handlers[cmd] = f }

    init {
        // accounts
        on("Secret.getSMSVerifyCodeV2") { c -> issue(c["phone"]) }
        on("Secret.getEmailVerifyCode") { c -> issue(c["email"]) }
        on("Secret.registerV2") { c ->
            val code = need(c["userCode"], "Account")
            checkCode(code, c["vcode"])
            if (byCode(code) != null) throw ApiErr("err.input.alreadyExist", "This account is already registered")
            val u = User(++seq).apply { if (c["type"] == "EMAIL") email = code else phone = code; password = c["password"].orEmpty(); nickName = code.substringAfter("-").substringBefore("@") }
            users[u.id] = u
            gson.toJsonTree(true)
        }
        on("Secret.loginV2") { c ->
            val u = byCode(need(c["userCode"], "Account"))
            if (u == null || u.password.isEmpty() || u.password != c["password"]) throw ApiErr("err.input.password", "Wrong account or password")
            login(u)
        }
        on("Secret.login") { c ->
            val key = "${need(c["thirdType"], "Platform")}:${need(c["thirdId"], "Third id")}"
            val u = users.values.firstOrNull { it.third == key } ?: User(++seq).also { it.third = key; it.nickName = c["nickName"]; users[it.id] = it }
            login(u)
        }
        on("Secret.forgetV2") { c ->
            val code = need(c["userCode"], "Account")
            checkCode(code, c["vcode"])
            (byCode(code) ?: throw ApiErr("err.input.notExist", "This account is not registered")).password = need(c["password"], "Password")
            gson.toJsonTree(true)
        }
        on("Secret.changeProfileV2") { c ->
            val u = users[c.uid()]!!
            if (u.password.isNotEmpty() && u.password != c["password"]) throw ApiErr("err.input.password", "The old password is wrong")
            if (c["type"] == "PASSWORD") {
                u.password = need(c["userCode"], "Password")
            } else {
                val code = need(c["userCode"], "Account")
                checkCode(code, c["vcode"])
                byCode(code)?.takeIf { it !== u }?.let { throw ApiErr("err.input.alreadyExist", "This account is bound to another user") }
                if (c["type"] == "EMAIL") u.email = code else u.phone = code
            }
            account(u, c.sid.orEmpty())
        }
        on("Secret.destroyUser") { c ->
            val uid = c.uid()
            users.remove(uid); sessions.values.removeAll { it == uid }
            diaries.values.removeAll { it.str("ownerUserId") == uid.toString() }; alarms.values.removeAll { it.str("userId") == uid.toString() }
            books.values.removeAll { it.str("ownerUserId") == uid.toString() }
            gson.toJsonTree(true)
        }
        on("UserQQ.getLoginInfo") { c -> current(c) }
        on("UserQQ.modifyByUser") { c ->
            val u = c.session() ?: throw ApiErr("err.auth.needLogin", "Please log in first")
            c["headImageSign"]?.let { u.headImageSign = it }; c["nickName"]?.let { u.nickName = it }; c["birth"]?.toIntOrNull()?.let { u.birth = it }
            current(c)
        }
        // diaries
        on("Secret.addDiary") { c -> saveDiary(c, null) }
        on("Secret.modifyDiary") { c -> saveDiary(c, ownDiary(c, c["diaryId"])) }
        on("Secret.getDiaryById") { c ->
            if (c["diaryId"].isNullOrEmpty() || c["diaryId"] == "0") jo("showDate" to c["dateStr"], "defaultTags" to JsonArray()) else ownDiary(c, c["diaryId"]).copy()
        }
        on("Secret.deleteDiary") { c ->
            val d = ownDiary(c, c["diaryId"])
            diaries.remove(d.str("diaryId"))
            alarms.values.filter { it.str("diaryId") == d.str("diaryId") }.forEach { it.add("status", "D") }
            jo("diaryId" to d.str("diaryId"))
        }
        on("Secret.getDiaryListWithCountByOwnerV2") { c ->
            val all = userDiaries(c.owner())
            val from = need(c["startDate"], "startDate"); val to = need(c["endDate"], "endDate")
            val inRange = all.filter { it.str("showDate") in from..to }
            jo("datas" to arr(inRange.map { it.copy() }), "totalCount" to inRange.size,
                "prevDate" to all.lastOrNull { it.str("showDate") < from }?.str("showDate"), "nextDate" to all.firstOrNull { it.str("showDate") > to }?.str("showDate"))
        }
        on("Secret.searchDiary") { c ->
            val w = need(c["word"], "Keyword")
            dataList(page(c, userDiaries(c.uid()).reversed().filter { it.str("title").contains(w, true) || it.str("contentText").contains(w, true) }).map { simple(it) })
        }
        on("Diary.getListByOwnerForPrint") { c ->
            dataList(page(c, userDiaries(c.uid())).map { jo("id" to it.str("id"), "diaryId" to it.str("diaryId"), "showDate" to it.str("showDate"), "renderImageSign" to it.str("renderImageSign"), "time" to it.get("time")) })
        }
        on("Diary.auth") { c ->
            ownDiary(c, c["diaryId"]).add("auth", if (c["action"] == "open") "O" else "P")
            gson.toJsonTree(true)
        }
        on("Diary.getOwnerOpenList") { c -> val uid = c.uid(); dataList(page(c, userDiaries(uid).reversed().filter { it.str("auth") == "O" }).map { posts(it, uid) }) }
        on("ColorV120.getDiscoveryList") { c -> dataList(page(c, diaries.values.filter { it.str("auth") == "O" }.reversed()).map { posts(it, c.session()?.id) }) }
        // nothing is bought (purchases answer unpaid); the watermarks come from the catalogue
        on("MaterialPay.getListByOwner") { _ -> dataList(emptyList()) }
        on("ColorV120.getWatermarkList") { _ -> dataList(cat("watermarks").toList()) }
        on("ColorV120.getDiscoveryDetail") { c -> posts(openDiary(c["diaryId"]), c.session()?.id) }
        on("ColorV120.diaryLike") { c ->
            val d = openDiary(c["diaryId"]); val uid = c.uid()
            val id = likes.getOrPut(d.str("diaryId")) { LinkedHashMap() }.getOrPut(uid) { nextId() }
            jo("id" to id, "diaryId" to d.str("diaryId"), "likeNum" to likes[d.str("diaryId")]!!.size)
        }
        on("ColorV120.diaryUnLike") { c -> gson.toJsonTree(likes[openDiary(c["diaryId"]).str("diaryId")]?.remove(c.uid()) != null) }
        on("ColorV120.getOfflineLikeNum") { c -> val uid = c.uid().toString(); jo("num" to diaries.values.filter { it.str("ownerUserId") == uid }.sumOf { likes[it.str("diaryId")].orEmpty().size }.toString()) }
        on("ColorV120.diaryReport") { c -> reports.add(jo("diaryId" to openDiary(c["diaryId"]).str("diaryId"), "reason" to c["reason"], "userId" to c.session()?.id)); gson.toJsonTree(true) }
        on("ColorV120.diaryReportReasonList") { _ -> dataList(cat("reportReasons").toList()) }
        // alarms
        on("DiaryAlarm.getListByOwner") { c -> val uid = c.uid().toString(); dataList(alarms.values.filter { it.str("userId") == uid && (c["status"] in listOf(null, "*") || it.str("status") == c["status"]) }.map { it.copy() }) }
        on("DiaryAlarm.sync") { c ->
            val uid = c.uid()
            (JsonParser.parseString(need(c["alarmList"], "alarmList")) as? JsonArray)?.forEach { (it as? JsonObject)?.let { a -> putAlarm(uid, a, null) } }
            dataList(alarms.values.filter { it.str("userId") == uid.toString() }.map { it.copy() })
        }
        on("DiaryAlarm.updateAlarm") { c ->
            val uid = c.uid()
            val a = alarms[c["alarmId"]]?.takeIf { it.str("userId") == uid.toString() } ?: throw ApiErr("err.input.notExist", "The alarm does not exist")
            listOf("title", "content", "alarmUnit", "noticeType", "action", "params", "status").forEach { k -> c[k]?.let { a.add(k, it) } }
            listOf("setTime", "alarmTime").forEach { k -> c[k]?.toLongOrNull()?.let { a.add(k, it) } }
            c["alarmInterval"]?.toIntOrNull()?.let { a.add("alarmInterval", it) }
            a.copy()
        }
        // images
        on("Image.add") { c ->
            val f = c.files["image"] ?: throw ApiErr("err.input.empty", "No image")
            jo("sign" to storeImage(f.bytes, f.type), "tip" to c["tip"])
        }
        // my stickers and statistics (from the special tags in the user's diaries)
        on("Secret.getMyPaster") { c ->
            val mine = pasters[c.uid()].orEmpty().values.map { it.copy() }
            dataList(if (mine.isEmpty()) emptyList() else listOf(jo("id" to "mine", "name" to "我的贴纸", "items" to arr(mine), "category" to "mine")))
        }
        on("Secret.delMyPaster") { c -> gson.toJsonTree(pasters[c.uid()]?.remove(c["pasterId"]) != null) }
        on("Secret.setMyPasterRepeat") { c ->
            val t = pasters[c.uid()]?.get(c["pasterId"]) ?: throw ApiErr("err.input.notExist", "The sticker does not exist")
            t.add("pauseRepeat", c.int("pauseRepeat", 0)); gson.toJsonTree(true)
        }
        on("Secret.getPasterList") { c ->
            val types = when (c["type"]) { "bill" -> setOf("tag_billout", "tag_billin"); "counting" -> setOf("tag_counting"); else -> setOf("tag_countdown") }
            dataList(page(c, pasterRows(c.uid(), types, c["name"])))
        }
        on("Secret.getDetailStatistics") { c ->
            val uid = c.uid()
            if (c["type"] == "period") dataList(pasterRows(uid, setOf("tag_period"), null).map {
                jo("id" to it.str("id"), "showDate" to it.str("showDate"), "name" to "period", "startPeriod" to ext(it, "date").toLong(), "cyclePeriod" to ext(it, "cycle").toInt(), "durationPeriod" to ext(it, "period").toInt()) })
            else dataList(pasterRows(uid, setOf("tag_billout", "tag_billin"), null).filter { it.str("showDate") in c["startDate"].orEmpty()..c["endDate"].orEmpty() }.map {
                jo("showDate" to it.str("showDate"), "value" to if (it.str("type") == "tag_billout") -amount(it) else amount(it)) })
        }
        on("Secret.getAboutMe") { c ->
            val uid = c.uid(); val mine = userDiaries(uid)
            val period = pasterRows(uid, setOf("tag_period"), null).firstOrNull()
            // weight: valueInt in grams, oldest first; bill: the latest month's sums in yuan
            val weights = pasterRows(uid, setOf("tag_weight"), null).reversed()
            val bills = pasterRows(uid, setOf("tag_billout", "tag_billin"), null).let { r -> r.filter { it.str("showDate").take(6) == r.first().str("showDate").take(6) } }
            fun sum(t: String) = bills.filter { it.str("type") == t }.sumOf(::amount)
            fun counts(t: String) = arr(pasterRows(uid, setOf(t), null).groupBy { it.str("name") }
                .map { (name, rows) -> jo("id" to name, "name" to name, "startTime" to if (t == "tag_counting") ext(rows[0], "date").toLong() else secsOf(rows.minOf { it.str("showDate") }), "endTime" to if (t == "tag_countdown") ext(rows[0], "date").toLong() else secsOf(rows.maxOf { it.str("showDate") }), "enrollCount" to rows.size, "data" to arr(rows.map { gson.toJsonTree(it.str("showDate")) })) })
            jo("summary" to jo("diaryCount" to mine.size, "orderCount" to 0, "bookCount" to books.values.count { it.str("ownerUserId") == uid.toString() }, "weightChange" to if (weights.isEmpty()) 0.0 else ext(weights.last(), "valueInt") - ext(weights.first(), "valueInt"), "periodDay" to period?.str("showDate"), "ownerUserId" to uid),
                "collectionNum" to 0, "diaryOpenNum" to mine.count { it.str("auth") == "O" },
                "period" to period?.let { jo("showDate" to it.str("showDate"), "name" to "period", "startPeriod" to ext(it, "date").toLong(), "cyclePeriod" to ext(it, "cycle").toInt(), "durationPeriod" to ext(it, "period").toInt()) },
                "counting" to counts("tag_counting"), "countdown" to counts("tag_countdown").takeIf { it.size() > 0 },
                "weight" to weights.takeIf { it.isNotEmpty() }?.let { w -> jo("id" to "weight", "name" to "weight", "data" to arr(w.map { jo("showDate" to it.str("showDate"), "value" to ext(it, "valueInt")) })) },
                "bill" to bills.firstOrNull()?.let { jo("id" to "bill", "name" to "bill", "data" to jo("showDate" to it.str("showDate"), "billin" to sum("tag_billin"), "billout" to sum("tag_billout"))) })
        }
        on("Secret.getByGeocode") { _ -> dataList(emptyList()) } // no map data here: the app keeps its last address
        // share data: pages on this server
        on("Secret.getDiaryShareData") { c ->
            if (c["diaryId"].isNullOrEmpty()) { val m = find(null, c["materialId"]); share(c, c["st"] ?: "material", c["materialId"], m?.str("name") ?: "ColorDiary", m?.str("imageSign")) }
            else { val d = diaries[c["diaryId"]] ?: throw ApiErr("err.input.notExistedDiaryId", "The diary does not exist"); share(c, "diary", d.str("diaryId"), d.str("title"), d.str("renderImageSign")) }
        }
        on("Share.getShareDataWithImg") { c -> val m = find(null, c["materialId"] ?: c["id"]); share(c, c["st"] ?: "app", m?.str("id") ?: "app", m?.str("name") ?: "ColorDiary", m?.str("imageSign")) }
        on("Secret.getPdfShareData") { c -> share(c, "book", c["bookId"], "ColorDiary", null) }
        // books
        on("Book.add") { c ->
            val id = nextId(); val ids = idList(need(c["diaryIds"], "diaryIds")).joinToString(",")
            books[id] = jo("id" to id, "bookId" to id, "diaryIds" to ids, "ownerUserId" to c.uid().toString(), "title" to users[c.uid()]?.nickName, "author" to users[c.uid()]?.nickName,
                "time" to now().toString(), "paperCount" to ids.split(",").count { it.isNotEmpty() }, "blankCount" to 0, "previewImageSign" to c["previewImageSign"],
                "bookType" to "diary", "valid" to "Y", "bookCoverId" to c["bookCoverId"], "bookCoverContent" to c["bookCoverContent"])
            jo("bookId" to id, "res" to jo("pageNum" to ids.split(",").count { it.isNotEmpty() }))
        }
        on("Book.get") { c -> books[c["id"]]?.takeIf { it.str("ownerUserId") == c.uid().toString() }?.copy() ?: throw ApiErr("err.input.notExist", "The book does not exist") }
        on("Book.getListWithCountByOwner") { c -> dataList(page(c, books.values.filter { it.str("ownerUserId") == c.uid().toString() }.reversed()).map { it.copy() }) }
        on("Book.mdelete") { c -> val uid = c.uid().toString(); val ids = c["ids"].orEmpty().split(","); gson.toJsonTree(ids.count { books[it]?.str("ownerUserId") == uid && books.remove(it) != null }) }
        on("Book.getCoverSign") { c -> jo("sign" to storeImage(png(need(c["bookCoverContent"], "bookCoverContent")), "image/png"), "iindex" to 0) }
        on("Book.previewCover") { c ->
            // an unsaved book sends its whole cover; a saved one holds the cover's contentJson (Book.add)
            val content = c["bookCoverContent"]?.let { (JsonParser.parseString(it) as? JsonObject)?.get("contentJson") } ?: books[c["bookId"]]?.str("bookCoverContent")?.let { JsonParser.parseString(it) }
            jo("pageNum" to 1, "pages" to arr(listOf(jo("contentJson" to content, "pageType" to c["bookCoverType"]))))
        }
        on("Book.previewDiary") { c -> bookPages(c, idList(need(c["diaryIds"], "diaryIds"))) }
        on("Book.getPdfByUsage") { c -> val b = books[c["bookId"]] ?: throw ApiErr("err.input.notExist", "The book does not exist"); jo("progress" to 100, "path" to "${c.base}/s/book/${b.str("bookId")}.pdf") }
        on("BookCover.getListWithCount") { _ -> dataList(cat("bookCovers").toList()) }
        on("Secret.getBookSample") { c -> jo("imageUrls" to arr(cat("sampleBookImages").map { gson.toJsonTree("${c.base}/s/img/${it.asString}.png") }), "musicUrl" to null) }
        // sign-in and money
        on("UserSign.addV2") { c ->
            val uid = c.uid(); val date = c["signDate"] ?: day()
            val mine = signs.getOrPut(uid) { java.util.TreeMap() }
            if (date in mine) throw ApiErr("err.input.alreadyExist", "Already signed in today")
            val gain = catalogue.get("signInMoney")?.asLong ?: 0L
            val rec = jo("id" to nextId(), "gainMoney" to gain, "signDate" to date, "valid" to 1, "time" to now(), "source" to c["source"], "message" to "Daily sign-in reward")
            mine[date] = rec
            if (gain > 0) money.getOrPut(uid) { ArrayList() }.add(rec)
            rec.copy().apply { add("recently", streak(uid, date)) }
        }
        on("UserSign.getLatestSign") { c -> val uid = c.uid(); signs[uid]?.lastEntry()?.value?.copy()?.apply { add("recently", streak(uid, str("signDate"))) } ?: jo("recently" to 0, "valid" to 0) }
        on("UserSign.getListByOwner") { c -> arr(signs[c.uid()].orEmpty().filterKeys { it in c["startDate"].orEmpty()..c["endDate"].orEmpty() }.values.map { jo("id" to it.str("id"), "signDate" to it.str("signDate"), "showDate" to it.str("signDate"), "mTime" to secsOf(it.str("signDate"))) }) }
        on("Secret.getSignInfo") { c -> val uid = c.uid(); jo("signCount" to signs[uid].orEmpty().size, "moneySum" to moneySum(uid), "recently" to streak(uid, day()).let { if (it == 0) streak(uid, day(System.currentTimeMillis() - 86_400_000L)) else it }) }
        on("UserMoneyAccount.getMoneyListWithSum") { c -> val uid = c.uid(); jo("moneySum" to moneySum(uid), "datas" to arr(page(c, money[uid].orEmpty().reversed()).map { it.copy() })) }
        on("UserMoneyAccount.addActivityMoney") { _ -> throw ApiErr("err.input.notExist", "No such promotion") }
        on("UserMoneyAccount.payItem") { c ->
            val m = cat("materials").map { it.asJsonObject }.firstOrNull { it.str("id") == c["itemId"] }
            jo("price" to (m?.get("price")?.asLong ?: 0L), "moneySum" to moneySum(c.uid()), "payInfo" to "unpaid", "payStatus" to "unpaid")
        }
        // coupons
        on("CouponUser.fetchByRedeemCodeV2") { c ->
            val uid = c.uid(); val code = need(c["redeemCode"], "Redeem code")
            val tpl = catalogue.getAsJsonObject("redeemCodes")?.getAsJsonArray(code) ?: throw ApiErr("err.input.invalidCode", "Invalid redeem code")
            if (coupons[uid].orEmpty().any { it.str("redeemCode") == code }) throw ApiErr("err.input.alreadyExist", "This code has been used")
            val got = tpl.map { t -> t.asJsonObject.copy().apply { val id = nextId(); add("id", id); add("couponId", id); add("time", now()); add("isUsed", 0); add("enabled", 1); add("redeemCode", code)
                add("expireTime", now() + (get("days")?.asLong ?: 30L) * 86400) } }
            coupons.getOrPut(uid) { ArrayList() }.addAll(got)
            jo("datas" to arr(got), "total" to got.sumOf { it.get("discount").asLong }, "expire" to (got.maxOfOrNull { it.get("expireTime").asLong } ?: 0L))
        }
        on("CouponUser.getListByOwner") { c -> dataList(page(c, coupons[c.uid()].orEmpty().filter { it.get("isUsed").asInt == 0 && it.get("expireTime").asLong > now() })) }
        on("CouponUser.getChooseList") { c ->
            val total = c["total"]?.toLongOrNull() ?: 0L
            dataList(coupons[c.uid()].orEmpty().filter { it.get("isUsed").asInt == 0 && it.get("expireTime").asLong > now() && it.get("fullMoney").asLong <= total })
        }
        // purchases and unlocks: never paid, never unlocked
        on("UserVip.getPayConfList") { _ -> dataList(cat("products").toList()) }
        on("UserVip.genPayOrder") { c -> order(c, c["type"]) }
        on("UserVip.getPayResult") { _ -> gson.toJsonTree(false) }
        on("UserVip.payHuawei") { _ -> gson.toJsonTree(false) }
        on("UserVip.cancelHuaweiSubscribe") { _ -> gson.toJsonTree(false) }
        on("MaterialPay.genAlipayOrder") { c -> order(c, c["targetId"]) }
        on("MaterialPay.genWeixinOrder") { c -> order(c, c["targetId"]) }
        on("MaterialPay.genHuaweiOrderV2") { c -> order(c, c["targetId"]) }
        on("MaterialPay.payHuawei") { _ -> gson.toJsonTree(false) }
        on("MaterialUnlock.getIsUnlocks") { _ -> gson.toJsonTree(0) }
        on("MaterialUnlock.add") { _ -> throw ApiErr("err.input.notAllowed", "This material can't be unlocked") }
        // config
        on("Secret.getServer") { _ -> catalogue.getAsJsonObject("server") }
        on("Color.isAppInReview") { _ -> catalogue.getAsJsonObject("review") }
        on("Color.getChannelPromotion") { c -> catalogue.get("promotion")?.takeIf { runCatching { c.uid() }.getOrNull()?.let(promoted::add) == true } } // once to each signed-in user
        // catalogue
        on("ColorV120.getHomeBanner") { _ -> dataList(cat("homeBanners").toList()) }
        on("ColorV120.getMaterialMallAd") { _ -> dataList(cat("posterBanners").toList()) }
        on("ColorV120.getMaterialMallAd_v2") { _ -> dataList(cat("mallBanners").toList()) }
        on("ColorV120.getHotWords") { _ -> dataList(cat("hotWords").toList()) }
        on("ColorV120.getDiaryBackgroundList") { _ -> dataList(materials("background")) }
        on("ColorV120.getDiaryLaceList") { _ -> dataList(materials("lace")) }
        on("ColorV120.getDiaryPasterTagList") { _ -> dataList(listOf(catalogue.getAsJsonObject("systemPasters")) + materials("pasterTag")) }
        on("ColorV120.getDiaryTemplatelist") { _ -> dataList(materials("diaryTemplate").filter(::isFree).map { it.copy().apply { add("title", get("name")); add("previewImageSign", get("imageSign")) } }) }
        on("ColorV120.getDiaryFrameTagList") { _ -> dataList(cat("frames").toList()) }
        on("ColorV120.getRecommendPasterList") { _ -> dataList(materials("pasterTag").filter { it.str("isNew") == "Y" }) }
        on("Secret.getDiaryFontList") { _ -> dataList(materials("font")) }
        on("ColorV120.getMaterialMallFontList") { c -> materialList(c, "font", "fontIsUnlock") }
        on("ColorV120.getMaterialMallBackgroundList") { c -> materialList(c, "background", "bgIsUnlock") }
        on("ColorV120.getMaterialMallDiaryTemplateList") { c -> materialList(c, "diaryTemplate", "tempIsUnlock") }
        on("ColorV120.getMaterialMallLaceList") { c -> materialList(c, "lace", "laceIsUnlock") }
        on("ColorV120.getMaterialMallPasterTagList") { c -> materialList(c, "pasterTag", "pasterIsUnlock") }
        on("ColorV120.getBackgroundInfo") { c -> find("background", c["bgId"]) ?: throw ApiErr("err.input.notExist", "No such material") }
        on("ColorV120.getPasterInfo") { c -> find("pasterTag", c["pasterId"]) ?: throw ApiErr("err.input.notExist", "No such material") }
        on("ColorV120.getLaceInfo") { c -> find("lace", c["laceId"]) ?: throw ApiErr("err.input.notExist", "No such material") }
        on("ColorV120.getTemplateInfo") { c -> find("diaryTemplate", c["tempId"]) ?: throw ApiErr("err.input.notExist", "No such material") }
        on("ColorV120.searchTemplate") { c -> search("diaryTemplate", c["word"]).let { dataList(it) to locks("tempIsUnlock", it) } }
        on("ColorV120.searchBackground") { c -> search("background", c["word"]).let { dataList(it) to locks("bgIsUnlock", it) } }
        on("ColorV120.searchPaster") { c -> search("pasterTag", c["word"]).let { dataList(it) to locks("pasterIsUnlock", it) } }
        on("MaterialCategory.getNames") { c -> dataList(materials(need(c["type"], "type")).map { it.str("category") }.filter { it.isNotEmpty() }.distinct().map { gson.toJsonTree(it) }) }
        on("MaterialCategory.getListWithCountByName") { c -> page(c, materials(need(c["type"], "type")).filter { it.str("category") == c["name"] }).let { dataList(it) to locks("${c["type"]}IsUnlock", it) } }
        on("Paster.getSystemPaster_v2") { c -> catalogue.getAsJsonObject("systemPasters").getAsJsonArray("items").firstOrNull { (it as JsonObject).str("type") == c["type"] } }
    }

    companion object {
        /** catalogue.json beside this source file (stubs/server is a source root, so it isn't on the class path). */
        fun defaultCatalogue(): File {
            System.getProperty("appserver.catalogue")?.let { return File(it) }
            val classes = AppServer::class.java.protectionDomain.codeSource?.location?.let { File(it.toURI()) } ?: File("").absoluteFile
            val rel = "stubs/server/com/selritra/color/server/catalogue.json"
            return generateSequence(classes) { it.parentFile }.map { File(it, rel) }.firstOrNull { it.isFile } ?: File(rel)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = AppServer(args.firstOrNull()?.toIntOrNull() ?: 0).start()
            println("[AppServer] API ${server.baseUrl}/s/api, images ${server.baseUrl}/s/img/<sign>.<format>")
            Thread.currentThread().join()
        }
    }
}
