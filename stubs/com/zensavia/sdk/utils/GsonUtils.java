// Stand-in for the host game SDK's Gson holder.
package com.zensavia.sdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
