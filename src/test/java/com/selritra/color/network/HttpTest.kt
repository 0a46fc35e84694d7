/*
 * Checks the app's Http client against a JDK HttpServer bound to the loopback address on a free
 * port. /s/api answers with an OK envelope only for cmd Test.ok, and /s/img/a.png serves three
 * bytes. Tests call through Http.requestApi or Http.api, then read either the queued form fields
 * or the thrown HttpError. The server is created with each test instance.
 */
package com.selritra.color.network

import android.fast.http.HttpError
import android.fast.http.api
import android.fast.http.api.Data
import android.fast.http.await
import android.fast.http.err
import android.fast.http.errUserMsg
import android.fast.http.requestApi
import android.fast.http.requestDownload
import com.sun.net.httpserver.HttpServer
import com.selritra.color.LoggedInUser
import com.tellario.android.component.FileManager
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A cmd posted through Http reaches a server on 127.0.0.1 (set with the color.host setting) with the
 * common parameters, and an envelope whose err is not "ok" fails the call with the parsed envelope.
 */
@RunWith(RobolectricTestRunner::class)
class HttpTest {

    /**
     * Hands each parsed post from the server's handler thread to the test thread. take() blocks
     * until a post has arrived.
     */
    private val posted = LinkedBlockingQueue<Map<String, String>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/s/api") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // Matches each multipart part's name attribute, skips any further header lines up to
            // the blank line, and captures the value up to the next CRLF. For example, a part
            // named cmd holding Test.ok yields cmd to Test.ok.
            val fields = Regex("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n", RegexOption.DOT_MATCHES_ALL)
                .findAll(body).associate { it.groupValues[1] to it.groupValues[2] }
            posted.add(fields)
            // Any cmd other than Test.ok gets the err.input.unknownCmd envelope, which the error
            // tests depend on.
            val json = if (fields["cmd"] == "Test.ok") """{"err":"OK","res":{"name":"a"}}"""
            else """{"err":"err.input.unknownCmd","errType":"err.input","errMsg":"no cmd","errUserMsg":"Unknown command"}"""
            val bytes = json.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        createContext("/s/img/a.png") { it.sendResponseHeaders(200, 3); it.responseBody.use { out -> out.write(byteArrayOf(1, 2, 3)) } }
        start()
    }

    class Named(val name: String)

    @Before
    fun pointAtServer() {
        FileManager.init(RuntimeEnvironment.getApplication())
        System.setProperty("color.host", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        System.clearProperty("color.host")
        server.stop(0)
    }

    @Test
    fun cmdReachesServerWithCommonParams() {
        val data = runBlocking {
            Http.requestApi { params { put("cmd", "Test.ok") } }.await<Data<Named>>()
        }
        assertEquals("a", data.res?.name)
        val fields = posted.take()
        assertEquals("Test.ok", fields["cmd"])
        // The request built in the test sets only cmd; every other field checked here is added by
        // the client.
        assertEquals("4.2.2", fields["_version"])
        assertEquals("2025073115", fields["_verCode"])
        assertEquals("android", fields["_sys"])
        assertTrue(fields.keys.containsAll(listOf("_sysVersion", "_channel", "_model", "_lang", "_country", "_sign", "SPSSID")))
    }

    @Test
    fun errEnvelopeFailsWithParsedResp() {
        try {
            runBlocking { Http.requestApi { params { put("cmd", "Test.missing") } }.await<Data<Named>>() }
            fail("an err envelope must fail the call")
        } catch (e: HttpError) {
            assertEquals("err.input.unknownCmd", e.err)
            assertEquals("Unknown command", e.errUserMsg)
        }
    }

    @Test
    fun aFailedCallWithoutOnErrorStopsAtTheClientNotTheThreadsUncaughtHandler() {
        val uncaught = ArrayList<Throwable>()
        // Catches anything that escapes to the test thread. The call below has onComplete but no
        // onError.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        var done = false
        Http.api<Data<Named>> { params { put("cmd", "Test.missing") }; onComplete { done = true } }
        LoggedInUser.idleUntil("the failed call") { done }
        // Removed before asserting, so the handler does not stay on the thread after this test.
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun aDownloadGivenNoDestinationIsWrittenToAFile() {
        // No destination is given, so the client chooses the file; the test checks only its bytes.
        val file = runBlocking { Http.requestDownload { url("http://127.0.0.1:${server.address.port}/s/img/a.png") }.await<File>() }
        assertEquals(listOf<Byte>(1, 2, 3), file.readBytes().toList())
    }
}
