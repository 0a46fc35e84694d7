// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the served build lacks the members the app calls
// and needs native libraries, so this small copy keeps its shapes. The text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
