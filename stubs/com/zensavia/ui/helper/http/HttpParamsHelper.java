// Stand-in for the host game SDK's request params: the request's JSON under "data".
package com.zensavia.ui.helper.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParamsHelper {
    private final HttpParams httpParams = new HttpParams();

    public HttpParamsHelper(String url, String json) {
        httpParams.params.put("data", json);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public static class HttpParams {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Map<String, String> getParams() {
            return params;
        }
    }
}
