/*
 * Sends string data across a web bridge, optionally with a callback for the reply.
 */
package com.lannovo.girldiary.ui.widget.web;

public interface WebViewJavascriptBridge {

	void send(String data);

	void send(String data, CallBackFunction responseCallback);

}
