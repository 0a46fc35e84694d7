package com.lannovo.girldiary.model;

import org.json.JSONObject;

public class CacheModel {

    public String cacheData;

    public long cacheTime;
    public long cacheStartTime;

    public String jsonString() {
        // Writes only cacheData and cacheStartTime, both as quoted strings, cacheData escaped.
        // cacheTime is left out.
        return "{\"cacheData\":" + JSONObject.quote(String.valueOf(cacheData)) + ", \"cacheStartTime\":\"" + cacheStartTime + "\"}";
    }

}
