// Stand-in for the host game SDK's web page request bean.
package com.zensavia.ui.bean.http;

public class WebRequestBean {
}
