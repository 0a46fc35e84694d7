/*
 * Bridge handler that opens the app's image preview screen from a page request carrying a start
 * index and a list of image signs, each turned into a URL by the API image builder. It reports
 * success or failure back to the page through the bridge callback.
 */
package com.selritra.color.ui.widget.web;

import android.content.Context;

import com.tellario.android.api.Api;
import com.tellario.android.utils.Preconditions;
import com.selritra.color.ui.activity.PreviewImageActivity;

import java.util.ArrayList;
import java.util.List;

import net.evtatec.wvjsbridge.WJBridgeHandler;
import net.evtatec.wvjsbridge.WJCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewImageHandler implements WJBridgeHandler {

    public static final String NAME = "browserImage";

    private Context mContext;

    public PreviewImageHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Any failure is sent back as code -1 with the exception message; this covers bad JSON, a
     * missing imageSigns array and an empty list that fails checkState. The index defaults to 0
     * and is passed on unchecked.
     */
    @Override
    public void handler(String data, WJCallbacks callback) {
        try {
            JSONObject param = new JSONObject(data);
            int index = param.optInt("index", 0);
            JSONArray jsonUrls = param.getJSONArray("imageSigns");

            List urls = new ArrayList<>();
            for (int i = 0; i < jsonUrls.length(); i++) {
                urls.add(Api.img(jsonUrls.getString(i)).build());
            }

            Preconditions.checkState(!urls.isEmpty());

            PreviewImageActivity.launch(mContext, urls, index);

            callback.onCallback(FunctionResult.toJson(0, "success"));
        } catch (Exception e) {
            callback.onCallback(FunctionResult.toJson(-1, e.getMessage()));
        }
    }

}
