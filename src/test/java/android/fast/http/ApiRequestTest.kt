/*
 * Tests the HTTP client against an in-process server on a loopback port the system chooses. The
 * server is created and started as the first property, so the client property can read its port.
 * Each api{} test posts a cmd form field through a helper. The helper runs the main looper until
 * onSuccess or onError stores a result, then the test checks either the parsed data or the
 * HttpError. A third test enqueues a request to a port with no listener and expects onFailure. The
 * server is stopped after each test.
 */
package android.fast.http

import android.fast.http.api.Data
import android.fast.http.api.DataList
import android.fast.http.api.Resp
import android.app.Application
import android.os.Looper
import com.google.common.util.concurrent.MoreExecutors
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Type
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRequestTest {

    /**
     * Filled by the converter from each item's "name" field in datas.
     */
    class Tag(val name: String)

    /** Answers a multipart POST of cmd Tag.list with two tags, anything else with an error envelope. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        /**
         * Every path under ApiPath reaches this single handler.
         */
        createContext(ApiPath) { exchange ->
            val multipart = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("multipart/form-data")
            val body = exchange.requestBody.readBytes().decodeToString()
            // Takes the first line after the blank line that follows the cmd part's header. If
            // there is no cmd part, cmd is null and the error reads "no cmd null".
            val cmd = Regex("name=\"cmd\"[\\s\\S]*?\r\n\r\n(.*)\r\n").find(body)?.groupValues?.get(1)
            // Only a multipart POST with cmd Tag.list gets the success envelope.
            val json = if (exchange.requestMethod == "POST" && multipart && cmd == "Tag.list") {
                """{"err":"OK","res":{"datas":[{"name":"a"},{"name":"b"}]},"ext":{}}"""
            } else {
                """{"err":"err.input.unknownCmd","errType":"err.input","errMsg":"no cmd $cmd","errUserMsg":"Unknown command"}"""
            }
            val bytes = json.toByteArray()
            // The declared length is the exact byte count; closing the body in use{} ends the
            // exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /** As the app's Http does: an envelope whose err is not "ok" fails the request. */
    private val client = HttpClient.Builder()
        .baseUrl("http://127.0.0.1:${server.address.port}")
        .addConverterFactory(GsonConverterFactory())
        .addInterceptor(object : ResultInterceptor {
            // The comparison ignores case, so the server's "OK" passes. Any other err is thrown as
            // HttpError, which the error test expects to see at onError.
            override fun intercept(future: Future, result: Any?, returnType: Type, vararg extras: Any?) =
                if (result is Resp<*, *> && !"ok".equals(result.err, true)) throw HttpError(result) else result
        })
        .build()

    /**
     * A delay of 0 stops the server without waiting for open exchanges.
     */
    @After fun stop() = server.stop(0)

    /** Posts cmd through api{} and runs the main looper until onSuccess or onError has been called. */
    private inline fun <reified T : Resp<*, *>> post(cmd: String): Any {
        // Stays null until one of the two callbacks stores its argument.
        var outcome: Any? = null
        client.api<T> {
            params { put("cmd", cmd) }
            onSuccess { outcome = it }
            onError { outcome = it }
        }
        // Each round runs pending main-looper tasks, then sleeps so the request's own thread can
        // progress; the wait gives up after 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(150)
        }
        // If no callback ran in time, this throws and fails the test.
        return outcome!!
    }

    @Test fun envelopeIsParsedIntoData() {
        @Suppress("UNCHECKED_CAST")
        val data = post<Data<DataList<Tag>>>("Tag.list") as Data<DataList<Tag>>
        // The server's datas [{"name":"a"},{"name":"b"}] map to ["a", "b"].
        assertEquals(listOf("a", "b"), data.res!!.datas!!.map { it.name })
    }

    @Test fun errorEnvelopeComesBackAsHttpError() {
        // "Tag.rename" is not Tag.list, so the server sends the error envelope, and its err and
        // errUserMsg fields come back on the error.
        val error = post<Data<DataList<Tag>>>("Tag.rename") as HttpError
        assertEquals("err.input.unknownCmd", error.err)
        assertEquals("Unknown command", error.errUserMsg)
    }

    /** A call that cannot connect ends at onFailure: nothing more is thrown on the thread that ran it. */
    @Test fun aCallThatCannotConnectEndsAtOnFailure() {
        // Binds an ephemeral port and closes it at once, leaving a port with no listener.
        val closedPort = ServerSocket(0).use { it.localPort }
        // The direct executor runs the call on the test thread, so failure is checked right after
        // enqueue with no looper pumping.
        val sameThread = client.newBuilder().apply { executorService = MoreExecutors.newDirectExecutorService() }.build()
        var failure: HttpError? = null
        sameThread.newFuture(Request.Builder().url("http://127.0.0.1:$closedPort/").build()).enqueue(object : Callback {
            override fun onFailure(future: Future, error: HttpError) { failure = error }
            // Closes the response if a connection does succeed.
            override fun onResponse(future: Future, response: Response) = response.close()
        })
        assertNotNull(failure)
    }
}
