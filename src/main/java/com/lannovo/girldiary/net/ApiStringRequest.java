/*
 * POST request that sends the ParamBuild map as the body and returns the raw reply string, for
 * blocking calls. The single-future constructor uses the RequestFuture as both the success and the
 * error listener, so a caller can wait on it.
 */
package com.lannovo.girldiary.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ApiStringRequest extends StringRequest {

	private ParamBuild mParams;

	public ApiStringRequest(String url, ParamBuild params, RequestFuture<String> future) {
        this(url, params, future, future);
	}

    public ApiStringRequest(String url, ParamBuild params, Response.Listener<String> listener,Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.mParams = params;
    }


    /**
     * Same cmd lookup as in ApiRequest: empty string when params are absent, lack cmd, or
     * getParams throws.
     */
    public String getCmd() {
        try {
            Map<String, String> params = getParams();
            if (params != null && params.containsKey("cmd")) {
                return params.get("cmd");
            }
        } catch (AuthFailureError authFailureError) {
        }
        return "";
    }

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> parms = mParams == null ? null : mParams.get();

		return parms;
	}

}
