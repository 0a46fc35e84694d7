/*
 * Handles a string from web content and answers through a callback.
 */
package com.lannovo.girldiary.ui.widget.web;

public interface BridgeHandler {
	
	void handler(String data, CallBackFunction function);

}
