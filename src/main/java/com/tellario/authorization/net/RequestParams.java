/*
 * Collects the pieces of one HTTP request, URL, headers, form fields and file fields, through
 * chained adders, then renders them either as a GET URL with an encoded query string or as a form
 * body. Fields and files are kept in hash maps, so a repeated key replaces the earlier value and
 * rendering order is not insertion order, while headers go to a list that keeps duplicates.
 * toPostBody also replaces the stored content type with the body's own, so getContentType reflects
 * the body format only after that call.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数<p></p>
 * 此类可用于http/https请求
 *
 */
public class RequestParams {

    /**
     * 请求头
     */
    private List<Header> mHeaders;

    /**
     * post表单数据
     */
    private Map<String, String> mParams;

    /**
     * 文件
     */
    private Map<String, FilePair> mFileParams;

    /**
     * 请求地址
     */
    private String mUrl;

    /**
     * ContentType
     */
    private String mContentType = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * Constructor
     *
     * @param url 请求地址
     */
    public RequestParams(String url) {
        this.mHeaders = new ArrayList<Header>();
        this.mParams = new HashMap<String, String>();
        this.mFileParams = new HashMap<String, FilePair>();
        this.mUrl = url;
    }

    /**
     * 添加请求头
     *
     * @param key   请求头字段名
     * @param v 请求头字段值
     * @return 当前请求参数
     */
    public RequestParams addHeader(String key, Object v) {
        // String.valueOf turns any value into text, so a null value becomes the string null
        // instead of failing.
        this.mHeaders.add(new Header(key, String.valueOf(v)));
        return this;
    }

    /**
     * 添加post表单数据
     *
     * @param key   表单字段名称
     * @param v 表单字段数据
     * @return 当前请求参数
     */
    public RequestParams add(String key, Object v) {
        this.mParams.put(key, String.valueOf(v));
        return this;
    }

    /**
     * 添加文件
     *
     * @param key       文件字段名称
     * @param filePair  文件
     * @return 当前请求参数
     */
    public RequestParams add(String key, FilePair filePair) {
        this.mFileParams.put(key, filePair);
        return this;
    }

    /**
     * 添加文件
     *
     * @param key   文件字段名称
     * @param value 文件
     * @return 当前请求参数
     */
    public RequestParams add(String key, File value) {
        return add(key, new FilePair(value));
    }

    /**
     * 获取ContentType
     *
     * @return 返回ContentType
     */
    public String getContentType() {
        return mContentType;
    }

    /**
     * 设置ContentType
     *
     * @param contentType ContentType
     */
    public void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * 获取post请求数据body
     *
     * @return 返回RequestBody
     */
    public byte[] toPostBody() {
        BasicRequestBody requestBody = new BasicRequestBody();
        this.mContentType = requestBody.getContentType();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            requestBody.addPair(entry.getKey(), entry.getValue());
        }

        int size = mFileParams.size();
        int index = 0;

        for (Map.Entry<String, FilePair> entry : mFileParams.entrySet()) {
            // 最后一个文件字段需要标记为结束
            requestBody.addPair(entry.getKey(), entry.getValue(), index == size - 1);
            index++;
        }
        return requestBody.getContent();
    }


    /**
     * 拼接get参数,如:
     * <pre>
     *    http://www.example.com/index.jsp?name=demo&sex=0
     * </pre>
     *
     * @return 返回一个带参数的服务器地址
     */
    public String toGetUrl() {
        // With no form fields the URL is returned as given, without an added question mark.
        if (this.mParams.isEmpty()) {
            return this.mUrl;
        }
        StringBuilder urlBuilder = new StringBuilder(mUrl);
        urlBuilder.append("?");
        for (Map.Entry<String, String> param : this.mParams.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            urlBuilder.append(StringUtils.encode(key)).append('=').append(StringUtils.encode(value));
            urlBuilder.append('&');
        }
        urlBuilder.deleteCharAt(urlBuilder.toString().length() - 1);
        return urlBuilder.toString();
    }

    /**
     * 获取文件字段
     *
     * @return 文件字段
     */
    public Map<String, FilePair> getFileParams() {
        return mFileParams;
    }

    /**
     * 获取请求头
     *
     * @return 请求头
     */
    public List<Header> getHeaders() {
        return this.mHeaders;
    }

    /**
     * 获取请求地址
     *
     * @return 返回请求地址
     */
    public String getUrl() {
        return this.mUrl;
    }
}
