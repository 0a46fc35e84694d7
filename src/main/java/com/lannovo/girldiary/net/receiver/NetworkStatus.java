/*
 * Classifies connectivity into four states, and hasNetwork is true for every state except
 * NETWORK_STATUS_NOT_NET, NETWORK_STATUS_UNKNOWN included.
 */
package com.lannovo.girldiary.net.receiver;

public enum NetworkStatus {
	NETWORK_STATUS_WIFI,
	NETWORK_STATUS_MOBILE,
	NETWORK_STATUS_NOT_NET,
	NETWORK_STATUS_UNKNOWN;

	public boolean hasNetwork() {
		return this != NETWORK_STATUS_NOT_NET;
	}

	public boolean hasWiFiNet() {
		return this == NETWORK_STATUS_WIFI;
	}

	public boolean hasMobileNet() {
		return this == NETWORK_STATUS_MOBILE;
	}

}
