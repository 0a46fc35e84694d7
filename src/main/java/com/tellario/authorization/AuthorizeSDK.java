/*
 * Keeps a process-wide singleton that routes authorize, deleteAuth, share and activity-result
 * calls to per-platform handlers. Handler classes are registered statically by type; the instance
 * creates at most one handler per grouped type, lazily on first use, hands it that type's
 * PlatformConfig entry through onCreate, and caches it. Related types such as QQ, QZONE and
 * QQ_FACE collapse onto one key, so they share one handler. init must run before getAPI. onDestroy
 * clears the handler cache and releases the singleton; after that, calls on the destroyed instance
 * throw. The last type used is remembered so that onActivityResult can be forwarded to the handler
 * that started the flow.
 */
package com.tellario.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tellario.authorization.callback.CAShareCallback;
import com.tellario.authorization.callback.CAuthCallback;
import com.tellario.authorization.content.ShareContent;
import com.tellario.authorization.exception.AuthorizeException;
import com.tellario.authorization.platform.PlatformConfig;
import com.tellario.authorization.platform.PlatformHandler;
import com.tellario.authorization.utils.AuthorizeUtils;
import com.tellario.authorization.utils.CALog;

import java.util.HashMap;
import java.util.Map;

public final class AuthorizeSDK {

    private static final String LOG_TAG = "AuthorizeSDK:";

    /**
     * AuthorizeSDK 单例
     */
    public static AuthorizeSDK api;

    /**
     * 用户注册到AuthorizeSDK的处理器
     */
    private static final Map<AuthorizeType, Class<? extends PlatformHandler>> mHandlerClass = new HashMap<>();

    /**
     * 已创建的平台处理器
     */
    private final Map<AuthorizeType, PlatformHandler> mPlatformHandlers = new HashMap<>();

    /**
     * 记录上次操作平台
     */
    private AuthorizeType mLastAuthorizeType;

    /**
     * Set by the constructor and nulled by onDestroy; getContext hands it to
     * AuthorizeType.convertName for resource lookups.
     */
    private Context mContext;

    /**
     * 是否已经Destroy了
     */
    private boolean isDestroy;

    /**
     * 初始化AuthorizeSDK，执行操作前必须执行
     *
     * @param context context
     */
    public static void init(Context context) {
        // Only the first call creates the instance and keeps its context; later calls are ignored
        // until onDestroy releases that instance.
        if (api == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AuthorizeSDK.class) {
                if (api == null) {
                    api = new AuthorizeSDK(context);
                    CALog.i(LOG_TAG, "The AuthorizeSDK initialized!");
                }
            }
        }
    }

    /**
     * 获取AuthorizeSDK单例对象
     *
     * @return AuthorizeSDK
     */
    public static AuthorizeSDK getAPI() {
        // Fails fast when init has not run yet, or when onDestroy has since released the instance.
        if (api == null) {
            throw new IllegalStateException("The AuthorizeSDK is not initialize!");
        }
        return api;
    }

    /**
     * 设置Debug模式
     *
     * @param debugMode debugMode
     */
    public static void setDebugMode(boolean debugMode) {
        // Stored statically, so it takes effect whether or not init has run.
        AuthorizeConfig.DEBUG_MODE = debugMode;
    }

    /**
     * 注册 平台处理器
     *
     * @param type type
     * @param cls  cls
     */
    public static void registerPaltform(AuthorizeType type, Class<? extends PlatformHandler> cls) {
        // A later call for the same type replaces the class, but a handler already cached for that
        // group stays in use. Lookups use the grouped type, so a class registered only under QZONE
        // or WECHAT_CIRCLE is never found; register under QQ, WECHAT or ALIPAY.
        mHandlerClass.put(type, cls);
    }

    public static void setAppName(String appName) {
        AuthorizeConfig.APP_NAME = appName;
    }

    /**
     * 解除 平台处理器 注册
     *
     * @param type type
     */
    public static void unregisterPaltform(AuthorizeType type) {
        // The class is removed under the exact type, while the cached handler is removed under the
        // grouped type. Unregistering QZONE therefore also drops the cached QQ handler.
        if (mHandlerClass.containsKey(type)) {
            mHandlerClass.remove(type);
        }
        if (api != null) {
            api.removePlatformHandler(type);
        }
    }

    /**
     * 构造
     *
     * @param context context
     */
    public AuthorizeSDK(Context context) {
        mContext = context;
    }

    /**
     * 授权接口()
     *
     * @param type     type
     * @param activity activity
     * @param callback callback
     */
    public void authorize(AuthorizeType type, Activity activity, CAuthCallback callback) {
        // Throws IllegalStateException after onDestroy. getAPI no longer returns the destroyed
        // instance, but a reference kept to it fails here.
        checkDestroy();
        // Null when no class is registered for the grouped type, when instantiation gives null, or
        // when creation throws; in each case the callback gets code 0 and nothing else happens.
        PlatformHandler platformHandler = emergePlatformHandler(type);
        if (platformHandler == null) {
            if (callback != null) {
                callback.onError(type, 0, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:authorize]", type);
            return;
        }
        // Recorded only once a handler is found, so onActivityResult goes to the handler that
        // started this flow.
        mLastAuthorizeType = type;
        platformHandler.authorize(activity, callback);
    }

    /**
     * Same flow as the Activity overload, except that the handler receives the Fragment.
     */
    public void authorize(AuthorizeType type, Fragment fragment, CAuthCallback callback) {
        checkDestroy();
        PlatformHandler platformHandler = emergePlatformHandler(type);
        if (platformHandler == null) {
            if (callback != null) {
                callback.onError(type, 0, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:authorize]", type);
            return;
        }
        mLastAuthorizeType = type;
        platformHandler.authorize(fragment, callback);
    }

    /**
     * 用于onActivityResult 事件方法调用，转交给上次操作平台的处理器
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does nothing until an authorize, deleteAuth or share call has found a handler. It skips
        // checkDestroy, so after onDestroy it can create a fresh handler from the still-registered
        // class.
        if (mLastAuthorizeType != null) {
            PlatformHandler platformHandler = emergePlatformHandler(mLastAuthorizeType);
            if (platformHandler != null) {
                platformHandler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 删除 AuthorizeSDK 已经有的授权记录
     *
     * @param type     type
     * @param context  activity或者service及其他非 activity context
     * @param callback callback
     */
    public void deleteAuth(AuthorizeType type, Context context, CAuthCallback callback) {
        checkDestroy();
        PlatformHandler platformHandler = emergePlatformHandler(type);
        if (platformHandler == null) {
            if (callback != null) {
                // Reports error code 1 here, where authorize reports 0.
                callback.onError(type, 1, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:deleteAuth]", type);
            return;
        }
        mLastAuthorizeType = type;
        platformHandler.deleteAuth(context, callback);
    }

    /**
     * 分享
     *
     * @param type     type
     * @param activity activity
     * @param content  content
     * @param callback callback
     * @return boolean
     */
    public boolean share(AuthorizeType type, Activity activity, ShareContent content, CAShareCallback callback) {
        checkDestroy();
        PlatformHandler platformHandler = emergePlatformHandler(type);
        if (platformHandler == null) {
            if (callback != null) {
                callback.onError(type, AuthorizeException.convert("The platformHandler == null!"));
            }
            CALog.d(LOG_TAG, "The platformHandler == null . [AuthorizeType:%s,action:share]", type);
            // false only means no handler exists. A return of true means the request was handed to
            // the handler, not that sharing succeeded.
            return false;
        }
        mLastAuthorizeType = type;
        // The type is passed as given, not grouped, so a shared handler can tell QZONE from QQ.
        platformHandler.share(type, activity, content, callback);
        return true;
    }

    /**
     * 根据 AuthorizeType 创建 平台处理器
     *
     * @param type type
     * @return PlatformHandler
     */
    private PlatformHandler emergePlatformHandler(AuthorizeType type) {
        PlatformHandler handler = null;
        try {
            // Grouping happens before both lookups, so QZONE and QQ_FACE reuse the QQ handler and
            // use the class and config registered under QQ.
            type = getCompatAuthorizeType(type);
            handler = mPlatformHandlers.get(type);
            if (handler == null && mHandlerClass.containsKey(type)) {
                Class<? extends PlatformHandler> cls = mHandlerClass.get(type);
                if (cls != null) {
                    handler = AuthorizeUtils.generatePlatformHandler(cls);
                    if (handler != null) {
                        // onCreate runs once per cached handler and before the handler is stored,
                        // receiving the config keyed by the grouped type.
                        handler.onCreate(PlatformConfig.configs.get(type));
                        mPlatformHandlers.put(type, handler);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown from onCreate, is logged and turned into null.
            // The handler is then not cached, and callers take their no-handler path.
            e.printStackTrace();
            CALog.e(LOG_TAG, "The emergePlatformHandler error", e);
            return null;
        }
        return handler;
    }

    /**
     * 开放作用的方法，使开发者能够使用自行处理分享结果回调的业务需求
     *
     * @param type type
     * @return PlatformHandler
     */
    public PlatformHandler getPlatformHandler(AuthorizeType type) {
        // Creates and caches the handler when needed, so it works before any authorize or share
        // call; unlike those calls, it does not check for destruction.
        return this.emergePlatformHandler(type);
    }

    /**
     * 是否包含 PlatformHandler 用作判断
     *
     * @param type type
     * @return boolean
     */
    boolean containPlatformHandler(AuthorizeType type) {
        // Looks only at handlers already created, not at registered classes.
        return mPlatformHandlers.containsKey(getCompatAuthorizeType(type));
    }

    /**
     * 解除 PlatformHandler 注册
     *
     * @param type type
     */
    void removePlatformHandler(AuthorizeType type) {
        if (containPlatformHandler(type)) {
            mPlatformHandlers.remove(getCompatAuthorizeType(type));
        }
    }

    /**
     * 处理存在分享（授权）相同业务 AuthorizeType
     * 比如
     * QQ 平台 QQ、QZONE、QQ_FACE(qq 二维码)
     * 微信 平台 WECHAT、WECHAT_CIRCLE、WECHAT_FACE(微信二维码)
     * 支付宝 ALIPAY、ALIPAY_CIRCLE
     * -
     * 其他平台原样返回
     *
     * @param type type
     * @return AuthorizeType
     */
    private AuthorizeType getCompatAuthorizeType(AuthorizeType type) {
        // For example, WECHAT_CIRCLE maps to WECHAT and ALIPAY_CIRCLE to ALIPAY, while SINA comes
        // back unchanged.
        if (type == AuthorizeType.QQ || type == AuthorizeType.QZONE || type == AuthorizeType.QQ_FACE) {
            return AuthorizeType.QQ;
        }
        if (type == AuthorizeType.WECHAT || type == AuthorizeType.WECHAT_CIRCLE || type == AuthorizeType.WECHAT_FACE) {
            return AuthorizeType.WECHAT;
        }
        if (type == AuthorizeType.ALIPAY || type == AuthorizeType.ALIPAY_CIRCLE) {
            return AuthorizeType.ALIPAY;
        }
        return type;
    }

    /**
     * 当前AuthorizeSDK 实例已经销毁后，再操作此实例抛出异常
     */
    private void checkDestroy() {
        if (isDestroy) {
            throw new IllegalStateException("The AuthorizeSDK is Destroyed!");
        }
    }

    public Context getContext() {
        // Throws for callers still holding a destroyed instance instead of returning the released
        // null context.
        checkDestroy();
        return mContext;
    }

    /**
     * AuthorizeSDK 销毁
     */
    public void onDestroy() {
        // The flag is set first, so any later guarded call on this instance fails rather than
        // using the emptied state. The static class registrations survive and are reused by a
        // later init.
        isDestroy = true;
        mContext = null;
        mPlatformHandlers.clear();
        synchronized (AuthorizeSDK.class) {
            // Clears the singleton only while it still points to this instance, so destroying a
            // stale instance cannot release a newer one created by a later init.
            if (api == this) {
                api = null;
            }
        }
        CALog.i(LOG_TAG, "The AuthorizeSDK is Destroy! resource free!");
    }
}
