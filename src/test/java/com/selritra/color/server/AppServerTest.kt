package com.selritra.color.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class AppServerTest {

    private val server = AppServer().start()

    @After fun tearDown() = server.stop()

    /** Posts the fields as multipart/form-data, as the app's client does. */
    private fun post(vararg fields: Pair<String, Any>): JsonObject {
        val b = "----b"
        val body = fields.joinToString("") { (k, v) -> "--$b\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n" } + "--$b--\r\n"
        val req = HttpRequest.newBuilder(URI("${server.baseUrl}/s/api")).header("Content-Type", "multipart/form-data; boundary=$b")
            .POST(HttpRequest.BodyPublishers.ofString(body)).build()
        return JsonParser.parseString(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body()).asJsonObject
    }

    private fun register(phone: String, md5Password: String) {
        post("cmd" to "Secret.getSMSVerifyCodeV2", "phone" to phone, "type" to "color")
        val r = post("cmd" to "Secret.registerV2", "userCode" to phone, "password" to md5Password, "vcode" to server.issuedCode(phone)!!, "type" to "PHONE")
        assertEquals("ok", r["err"].asString)
    }

    private fun login(phone: String, md5Password: String) = post("cmd" to "Secret.loginV2", "userCode" to phone, "password" to md5Password)

    @Test fun wrongPasswordIsRefusedWithErrorEnvelope() {
        register("+86-13800000001", "aaaa")
        val bad = login("+86-13800000001", "bbbb")
        assertNotEquals("ok", bad["err"].asString)
        assertFalse(bad["errUserMsg"].asString.isEmpty())
        val good = login("+86-13800000001", "aaaa")
        assertEquals("ok", good["err"].asString)
        assertFalse(good["res"].asJsonObject["SPSSID"].asString.isEmpty())
    }

    @Test fun diaryIsListedForItsOwnersMonthOnly() {
        register("+86-13800000001", "a"); register("+86-13800000002", "b")
        val a = login("+86-13800000001", "a")["res"].asJsonObject
        val b = login("+86-13800000002", "b")["res"].asJsonObject
        val added = post("cmd" to "Secret.addDiary", "SPSSID" to a["SPSSID"].asString, "ownerUserId" to a["userId"].asInt, "type" to "new_handaccount",
            "title" to "Hello", "showDate" to "20261215", "content" to """{"totalHeight":100,"datas":[{"type":"text","text":"hi"}]}""", "auth" to "P", "supportMultiple" to "Y")
        val id = added["res"].asJsonObject["diaryId"].asString
        fun month(user: JsonObject) = post("cmd" to "Secret.getDiaryListWithCountByOwnerV2", "SPSSID" to user["SPSSID"].asString, "userId" to user["userId"].asInt,
            "startDate" to "20261201", "endDate" to "20261231")["res"].asJsonObject["datas"].asJsonArray.map { it.asJsonObject["diaryId"].asString }
        assertTrue(id in month(a))
        assertFalse(id in month(b))
    }
}
