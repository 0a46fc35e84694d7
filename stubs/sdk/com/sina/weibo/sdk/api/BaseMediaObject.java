// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. What a Weibo message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {

    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
