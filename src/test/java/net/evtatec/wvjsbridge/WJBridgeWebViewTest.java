/*
 * Drives WJBridgeWebView under Robolectric's shadow WebView, in both directions. pageSends calls
 * the registered WJBridgeNative interface as page script would, and lastMessageToPage parses the
 * last script the view evaluated. The tests cover a page call reaching a handler and its answer
 * going back, a page of another origin being ignored, and a native call reaching the page with the
 * page's answer reaching the callback.
 */
package net.evtatec.wvjsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // library test: the app's own Application is not needed
public class WJBridgeWebViewTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh view.
     */
    private final WJBridgeWebView view = new WJBridgeWebView(RuntimeEnvironment.getApplication());

    @Before
    public void loadAppPage() {
        // The first two tests expect messages sent from this page to reach the handlers.
        view.loadUrl("https://www.host.example/s/share/app/app?uid=1");
    }

    /** What the page's script does: window.WJBridgeNative.send(json). */
    private void pageSends(String json) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("WJBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class);
        // The reflective call is made accessible in case the interface object's class is not
        // public.
        send.setAccessible(true);
        send.invoke(bridge, json);
        // Runs whatever handling the send posted to the main looper, so the assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message the last script handed to the page's WJBridge._handleMessageFromNative. */
    private JSONObject lastMessageToPage() throws Exception {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WJBridge._handleMessageFromNative("));
        // The text between the first '(' and the last ')' is a quoted string literal. JSONTokener
        // reads it as a JSON string, which removes the escapes and yields the message JSON, and
        // that JSON is then parsed.
        String quoted = js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'));
        return new JSONObject(new org.json.JSONTokener(quoted).nextValue().toString());
    }

    @Test
    public void pageCallReachesHandlerAndAnswerGoesBack() throws Exception {
        List<String> received = new ArrayList<>();
        view.registerHandler("setTitle", (data, callback) -> {
            received.add(data);
            callback.onCallback("title is " + data);
        });

        // The data holds escaped quotes. The handler must get Diary "1", and the answer must keep
        // the quotes on its way back.
        pageSends("{\"handlerName\":\"setTitle\",\"data\":\"Diary \\\"1\\\"\",\"callbackId\":\"js_7\"}");

        assertEquals(List.of("Diary \"1\""), received);
        JSONObject answer = lastMessageToPage();
        assertEquals("js_7", answer.getString("responseId"));
        assertEquals("title is Diary \"1\"", answer.getString("responseData"));
    }

    @Test
    public void aPageOfAnotherOriginDoesNotReachTheHandlers() throws Exception {
        List<String> received = new ArrayList<>();
        view.registerHandler("getUserInfo", (data, callback) -> received.add("asked"));

        pageSends("{\"handlerName\":\"getUserInfo\"}");
        // This moves the view's current URL to another origin, so the second send must be dropped
        // and only one "asked" is recorded.
        shadowOf(view).pushEntryToHistory("https://other.example/page"); // a link on the page leads away
        pageSends("{\"handlerName\":\"getUserInfo\"}");

        assertEquals(List.of("asked"), received);
    }

    @Test
    public void nativeCallReachesPageAndPageAnswerReachesCallback() throws Exception {
        List<String> answers = new ArrayList<>();
        view.callHandler("optionMenu", "menu", answers::add);
        // Runs posted work so the script callHandler produces is recorded as the last evaluated
        // JavaScript.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject call = lastMessageToPage();
        assertEquals("optionMenu", call.getString("handlerName"));
        assertEquals("menu", call.getString("data"));

        // The page answers with the call's callbackId as responseId, which must route "done" to
        // answers::add.
        pageSends(new JSONObject().put("responseId", call.getString("callbackId")).put("responseData", "done").toString());
        assertEquals(List.of("done"), answers);
    }
}
