/*
 * Contract for a keyed store that holds both typed values and raw byte arrays.
 */
package com.tellario.authorization.net.base;

public interface Cache<KEY, VALUE> {

    boolean contain(KEY key);

    void put(KEY key, VALUE value);

    VALUE get(KEY key);

    void remove(KEY key);

    byte[] getBinaryData(KEY key);

    void put(KEY key, byte[] bfr);

}
