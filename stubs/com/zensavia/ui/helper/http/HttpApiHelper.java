// Stand-in for the host game SDK's web addresses. WEB_HOST is the one setting: it points at this
// machine.
package com.zensavia.ui.helper.http;

public class HttpApiHelper {
    public static String WEB_HOST = "http://localhost:8080";

    public static String getWebUserAgree() {
        return WEB_HOST + "/web/user_agree";
    }

    public static String getWebPrivacyAgree() {
        return WEB_HOST + "/web/privacy_agree";
    }
}
