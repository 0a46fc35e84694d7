package com.tellario.authorization.net.base;

/**
 * Implemented by response types built through CRequest.deliveryResponse.
 */
public interface CResponse {

    /**
     * parser the http content data to Entity
     */
    void parser(byte[] data, String encoding);
}
