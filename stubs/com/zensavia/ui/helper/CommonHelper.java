// Stand-in for the host game SDK's common helper: params as a URL query.
package com.zensavia.ui.helper;

import android.net.Uri;

import java.util.Map;

public class CommonHelper {
    /** Gives "?k=v&..." with keys and values URL-encoded. */
    public static String getUrlObjectParams(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(Uri.encode(entry.getKey()))
                    .append("=").append(Uri.encode(entry.getValue()));
        }
        return query.toString();
    }
}
