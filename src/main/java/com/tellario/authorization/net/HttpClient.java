package com.tellario.authorization.net;

import com.tellario.authorization.net.base.CRequest;
import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.FileUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

/**
 * Http(s)协议请求
 */
public final class HttpClient {

    private static final String LOG_TAG = "HttpClient:";

    /**
     * 默认超时时间
     */
    private static final int DEFAULT_TIMEOUT = 6 * 1000;

    /**
     * 默认读数据超时
     */
    private static final int DEFAULT_READ_TIMEOUT = 6 * 1000;

    /**
     * 默认最大线程数量
     */
    private static final int DEFAULT_THREAD_POOL_SIZE = Integer.MAX_VALUE;

    /**
     * 默认缓存目录
     */
    private static final String DEFAULT_CACHE_CLASSIFICATION = "http";

    /**
     * 默认请求客户端
     */
    private static final Builder DEFAULT = new Builder();

    /**
     * 线程池
     */
    private ExecutorService mExecutorService;


    /**
     * HTTP超时时间
     */
    private int mTimeout;

    /**
     * HTTP读取超时
     */
    private int mReadTimeout;

    /**
     * 缓存目录
     */
    private String mCacheDir;

    /**
     * 磁盘缓存组件
     */
    private DiskCache mDiskCache;

    /**
     * SSL实现接口
     */
    private SSLSocketFactory mSSLSocketFactory;


    /**
     * Constructor
     * <p>
     * 初始化默认的HttpClient客户端{@link #DEFAULT}
     */
    public HttpClient() {
        // This skips Builder.build(), so no default SSL factory is filled in here and
        // getSSLSocketFactory may return null.
        this(DEFAULT);
    }

    /**
     * Constructor
     *
     * @param builder 客户端构造器
     */
    public HttpClient(Builder builder) {
        // Each client owns its own thread pool and disk cache, even when several clients are made
        // from the same builder.
        this.mExecutorService = builder.mThreadPoolSize == DEFAULT_THREAD_POOL_SIZE
                ? Executors.newCachedThreadPool(new CThreadFactory())
                : Executors.newFixedThreadPool(builder.mThreadPoolSize, new CThreadFactory());
        this.mTimeout = builder.mTimeout;
        this.mReadTimeout = builder.mReadTimeout;
        this.mCacheDir = builder.mCacheDir;
        this.mDiskCache = new DiskCache(builder.mCacheDir);
        this.mSSLSocketFactory = builder.mSSLSocketFactory;
    }

    /**
     * 同步请求
     *
     * @param requestParams 请求参数
     * @return 返回数据
     */
    public byte[] getSynchronize(RequestParams requestParams) {
        try {
            // Blocks the calling thread until the request ends. The request runs through
            // OkHttpComponent's client, so this client's timeouts, SSL factory and disk cache do
            // not apply here. A null result means failure.
            Future<byte[]> future = mExecutorService.submit(new FutureRequest(requestParams));
            return future.get();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The execute getSynchronize error.", e);
        }
        return null;
    }

    /**
     * Http(s) get请求方式
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @return 返回创建的请求
     */
    public <T extends CResponse> CRequest<T> get(RequestParams requestParams, HttpResponseHandler<T> responseHandler) {
        // Reads from the cache by default.
        return get(requestParams, responseHandler, true);
    }

    /**
     * Http(s) get请求方式
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @param fromCache       如果有缓存直接调用,否则执行请求
     * @return 返回创建的请求
     */
    public <T extends CResponse> CRequest<T> get(RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean fromCache) {
        return execute("GET", requestParams, responseHandler, fromCache);
    }

    /**
     * Http(s) post请求方式
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @return 返回创建的请求
     */
    public <T extends CResponse> CRequest<T> post(RequestParams requestParams, HttpResponseHandler<T> responseHandler) {
        return post(requestParams, responseHandler, true);
    }

    /**
     * Http(s) post请求方式
     *
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @param fromCache       如果有缓存直接调用,否则执行请求
     * @return 返回创建的请求
     */
    public <T extends CResponse> CRequest<T> post(RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean fromCache) {
        return execute("POST", requestParams, responseHandler, fromCache);
    }

    /**
     * Http(s) get/post请求方式
     *
     * @param method          请求方法
     * @param requestParams   请求参数
     * @param responseHandler 响应回调
     * @param fromCache       如果有缓存直接调用,否则执行请求
     * @return 返回创建的请求
     */
    private <T extends CResponse> CRequest<T> execute(String method, RequestParams requestParams, HttpResponseHandler<T> responseHandler, boolean fromCache) {
        // The request object is returned before it runs; the task is only queued on this client's
        // pool.
        CRequest<T> request = new HttpRequest<T>(method, requestParams, responseHandler, fromCache);
        mExecutorService.execute(new RequestTask(this, mDiskCache, request));
        return request;
    }

    /**
     * 获取缓存目录
     *
     * @return 返回缓存目录
     */
    public String getCacheDir() {
        return mCacheDir;
    }

    /**
     * 获取连接超时
     *
     * @return 返回连接超时时间(ms),默认为 {@link #DEFAULT_TIMEOUT}
     */
    public int getTimeout() {
        return mTimeout;
    }

    /**
     * 获取读取超时
     *
     * @return 返回读超时时间(ms),默认为 {@link #DEFAULT_READ_TIMEOUT}
     */
    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * 返回SSLSocketFactory
     *
     * @return 通过 {@link Builder#build()} 创建且未设置时返回默认的 {@link HttpsSocketFactory}
     */
    public SSLSocketFactory getSSLSocketFactory() {
        return mSSLSocketFactory;
    }


    /**
     * 构造器
     *
     * @return 返回一个HttpClient {@link Builder}
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /*------------------------内部类------------------------*/

    /**
     * 客户端构造器,可以对客户端参数进行配置和修改.
     */
    public static class Builder {
        /**
         * 最大线程数
         */
        private int mThreadPoolSize = DEFAULT_THREAD_POOL_SIZE;

        /**
         * 超时时间
         */
        private int mTimeout = DEFAULT_TIMEOUT;

        /**
         * 读取超时
         */
        private int mReadTimeout = DEFAULT_READ_TIMEOUT;

        /**
         * 缓存目录
         */
        private String mCacheDir = FileUtils.getCacheDir(DEFAULT_CACHE_CLASSIFICATION);

        /**
         * SSL工厂
         */
        private SSLSocketFactory mSSLSocketFactory;

        /**
         * Builders come only from newBuilder() or DEFAULT.
         */
        private Builder() {
        }

        /**
         * 设置线程池初始大小
         *
         * @param threadPoolSize 最大线程数,默认为 {@link #DEFAULT_THREAD_POOL_SIZE}
         * @return 当前构造器
         */
        public Builder setThreadPoolSize(int threadPoolSize) {
            this.mThreadPoolSize = threadPoolSize;
            return this;
        }

        /**
         * 设置连接超时时间
         *
         * @param timeout 连接超时,默认为 {@link #DEFAULT_TIMEOUT}
         * @return 当前构造器
         */
        public Builder setTimeout(int timeout) {
            this.mTimeout = timeout;
            return this;
        }

        /**
         * 设置自定义SSL工厂
         *
         * @param sslSocketFactory SSL工厂
         * @return 当前构造器
         */
        public Builder setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.mSSLSocketFactory = sslSocketFactory;
            return this;
        }

        /**
         * 设置读取超时
         *
         * @param readTimeout 读取超时,默认为 {@link #DEFAULT_READ_TIMEOUT}
         * @return 当前构造器
         */
        public Builder setReadTimeout(int readTimeout) {
            this.mReadTimeout = readTimeout;
            return this;
        }

        /**
         * 设置缓存目录
         *
         * @param cacheDir 缓存路径,默认为 {@link #DEFAULT_CACHE_CLASSIFICATION}下的目录
         * @return 当前构造器
         */
        public Builder setCacheDir(String cacheDir) {
            this.mCacheDir = cacheDir;
            return this;
        }

        /**
         * 构造HttpClient
         *
         * @return 返回HttpClient
         */
        public HttpClient build() {
            // Stores the default into the builder itself, so later builds from the same builder
            // reuse that factory.
            if (this.mSSLSocketFactory == null) {
                this.mSSLSocketFactory = new HttpsSocketFactory("TLS").getSocketFactory();
            }
            return new HttpClient(this);
        }
    }
}
