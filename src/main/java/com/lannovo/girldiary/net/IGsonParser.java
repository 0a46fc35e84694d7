package com.lannovo.girldiary.net;

import com.lannovo.girldiary.model.base.Ext;

/**
 * Description: 自定义的Gson解析器, 用于Gson从服务器获取数据解析后
 */
public interface IGsonParser {

    /**
     * 在Gson解析服务器返回的JSON成对象后的回调.
     *
     * @param object 接口解析后的对象.
     */
    void afterGsonParse(Ext object);
}
