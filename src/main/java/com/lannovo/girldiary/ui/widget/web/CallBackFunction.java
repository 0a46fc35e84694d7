/*
 * Receives one string reply, for example a bridge handler's response.
 */
package com.lannovo.girldiary.ui.widget.web;

public interface CallBackFunction {
	
	void onCallBack(String data);

}
