package net.evtatec.wvjsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WebView with a JavaScript bridge. A page calls
 * {@code WJBridge.callHandler(name, data, function(answer){...})} to reach the handler registered
 * here under name, and registers its own handlers with {@code WJBridge.registerHandler(name,
 * function(data, respond){...})} for {@link #callHandler}. The page learns that the bridge is ready
 * from the document event "WJBridgeReady". Messages are JSON: {handlerName, data, callbackId} for a
 * call and {responseId, responseData} for an answer; handlers run on the main thread. Messages are
 * read only while the page shown is of the origin last given to {@link #loadUrl(String)}.
 */
public class WJBridgeWebView extends WebView implements WJBridgeProvider {

    private static final String NATIVE_NAME = "WJBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WJBridge)return;"
            + "var handlers={},callbacks={},uid=1;"
            + "function send(msg){window." + NATIVE_NAME + ".send(JSON.stringify(msg));}"
            + "window.WJBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){var msg={handlerName:name,data:data};"
            + "if(callback){var id='js_'+(uid++);callbacks[id]=callback;msg.callbackId=id;}send(msg);},"
            + "_handleMessageFromNative:function(json){var msg=JSON.parse(json);"
            + "if(msg.responseId){var cb=callbacks[msg.responseId];delete callbacks[msg.responseId];"
            + "if(cb)cb(msg.responseData);return;}"
            + "var handler=handlers[msg.handlerName];if(!handler)return;"
            + "handler(msg.data,function(data){if(msg.callbackId)send({responseId:msg.callbackId,responseData:data});});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WJBridgeReady');document.dispatchEvent(e);"
            + "})();";

    private final Map<String, WJBridgeHandler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, WJCallbacks> mCallbacks = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private long mUniqueId;
    private String mOrigin;

    public WJBridgeWebView(Context context) {
        super(context);
        init();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @SuppressWarnings("deprecation")
    public WJBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeInterface(), NATIVE_NAME);
        setWebViewClient(onCreateWebViewClient(this));
    }

    /** The client to use; a subclass returns its own WJBridgeWebViewClient to hear page events. */
    protected WJBridgeWebViewClient onCreateWebViewClient(WJBridgeProvider provider) {
        return new WJBridgeWebViewClient(provider);
    }

    /** For a subclass that starts activities for a page (file choosers); does nothing here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void loadUrl(String url) {
        mOrigin = origin(url);
        super.loadUrl(url);
    }

    public void registerHandler(String handlerName, WJBridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    /** Calls the page's handler handlerName with data; its answer reaches callback. */
    public void callHandler(String handlerName, String data, WJCallbacks callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "native_" + (++mUniqueId);
                mCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        sendToPage(message);
    }

    @Override
    public void injectBridge(WebView view) {
        view.evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    /** Handles one message from the page: a call of a registered handler, or an answer to callHandler. */
    protected void dispatchMessage(String json) {
        final JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WJCallbacks callback = mCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallback(text(message.opt("responseData")));
            }
            return;
        }
        WJBridgeHandler handler = mHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        handler.handler(text(message.opt("data")), answer -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", answer);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendToPage(response);
        });
    }

    private void sendToPage(JSONObject message) {
        final String script = "WJBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        mMainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** scheme://host:port of url, or null when it has no host (file:, data:, about:). */
    private static String origin(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null || uri.getHost() == null ? null
                : (uri.getScheme() + "://" + uri.getHost()).toLowerCase(Locale.ROOT) + ":" + uri.getPort();
    }

    private static String text(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    private class NativeInterface {

        @JavascriptInterface
        public void send(final String json) {
            mMainHandler.post(() -> {
                // getUrl() is the page shown now; it must be read here, on the main thread
                if (mOrigin != null && mOrigin.equals(origin(getUrl()))) {
                    dispatchMessage(json);
                }
            });
        }
    }
}
