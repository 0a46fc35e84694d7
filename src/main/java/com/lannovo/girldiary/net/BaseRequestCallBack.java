/*
 * Abstract callback for JsonObject responses: subclasses handle success, while failure by default
 * only logs the response or "response null".
 */
package com.lannovo.girldiary.net;

import com.lannovo.girldiary.utils.LogUtil;
import com.google.gson.JsonObject;

public abstract class BaseRequestCallBack{
	
	protected abstract void onResponseSucceed(ApiResponse<JsonObject> data);
	
	protected void onResponseError(ApiResponse<JsonObject> data) {
		if(data != null) {
			LogUtil.e(data.toString());
		} else {
			LogUtil.e("response null");
		}
	}

}
