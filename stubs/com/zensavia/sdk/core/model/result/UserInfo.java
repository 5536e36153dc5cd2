// Stand-in for the host game SDK's verified-login bean, filled by the host.
package com.zensavia.sdk.core.model.result;

public class UserInfo {
}
