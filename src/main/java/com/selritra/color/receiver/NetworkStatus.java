/*
 * Connection kinds reported by the network receiver. UNKNOWN still counts as having a network,
 * since only NOT_NET makes hasNetwork false.
 */
package com.selritra.color.receiver;

public enum NetworkStatus {

    NETWORK_STATUS_WIFI,

    NETWORK_STATUS_MOBILE,

    NETWORK_STATUS_NOT_NET,

    NETWORK_STATUS_UNKNOWN;

    public boolean hasNetwork(){
        return this != NETWORK_STATUS_NOT_NET;
    }

    public boolean hasWiFiNet(){
        return this == NETWORK_STATUS_WIFI;
    }

    public boolean hasMobileNet(){
        return this == NETWORK_STATUS_MOBILE;
    }

}
