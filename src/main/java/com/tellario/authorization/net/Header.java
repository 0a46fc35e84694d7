package com.tellario.authorization.net;

/**
 * One HTTP header, as a request sends it and a response hands it to the response handlers.
 */
public class Header {

    public final String key;
    public final String value;

    public Header(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
