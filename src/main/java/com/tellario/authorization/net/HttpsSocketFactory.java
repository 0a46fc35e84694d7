/*
 * Creates an SSLContext for the given protocol name and exposes its socket factory; an exception
 * while getting or initialising the context is only logged.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.CALog;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Https请求
 */
class HttpsSocketFactory {

    /**
     * SSL上下文对象
     */
    private SSLContext mSSLContext;

    /**
     * Constructor
     *
     * @param protocol 协议版本
     */
    HttpsSocketFactory(String protocol) {
        try {
            mSSLContext = SSLContext.getInstance(protocol);
            init();
        } catch (Exception e) {
            CALog.e(HttpsSocketFactory.class, "The init default socket factory error.", e);
        }
    }

    /**
     * 初始化SSL上下文,使用系统默认的证书校验
     *
     * @throws Exception
     */
    private void init() throws Exception {
        // Passing null key and trust managers makes the context use the platform's default
        // managers, so servers are checked against the system trust store.
        mSSLContext.init(null, null, new SecureRandom());
    }

    /**
     * 获取默认的SSL SocketFactory
     *
     * @return 返回SSL实现类
     */
    SSLSocketFactory getSocketFactory() {
        return this.mSSLContext.getSocketFactory();
    }
}
