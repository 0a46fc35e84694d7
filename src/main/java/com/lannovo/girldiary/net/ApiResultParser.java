/*
 * Turns a JSON body into an ApiResponse of the given reflected type, then runs post-parse hooks on
 * res with the envelope's ext. For a ResList the hook runs on each element; otherwise it runs on
 * res itself if res implements IGsonParser.
 */
package com.lannovo.girldiary.net;

import com.lannovo.girldiary.utils.GsonUtil;
import com.lannovo.girldiary.utils.LogUtil;

import java.lang.reflect.Type;

public final class ApiResultParser {

    public static <T> ApiResponse<T> parse(String jsonString, Type type) {
        ApiResponse<T> apiRes = null;
        try {
            apiRes = GsonUtil.fromJson(jsonString, type);
            if (apiRes != null && apiRes.getRes() != null) {
                T res = apiRes.getRes();
                if (apiRes.isResList()) {
                    ResList<?> rl = (ResList<?>) res;
                    rl.iteratorAfterGsonParse(apiRes.getExt());
                } else if (res instanceof IGsonParser){
                    ((IGsonParser) res).afterGsonParse(apiRes.getExt());
                }
            }
        } catch (Throwable ignored) {
            // Any throwable is logged and swallowed. A Gson failure returns null, but a failure
            // inside a hook still returns the parsed response.
            LogUtil.e("parse json error:" + jsonString);
            LogUtil.e(ignored.getMessage(), ignored);
        }
        return apiRes;
    }

}
