package com.lannovo.girldiary.model;

public class CacheModel {

    public String cacheData;

    public long cacheTime;
    public long cacheStartTime;

    public String jsonString() {
        // Writes only cacheData and cacheStartTime, both as quoted strings. cacheTime is left out.
        return "{\"cacheData\":\"" + cacheData + "\", \"cacheStartTime\":\"" + cacheStartTime + "\"}";
    }

}
