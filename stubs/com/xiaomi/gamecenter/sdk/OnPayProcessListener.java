// Stand-in for the Mi game centre SDK: told the payment's result.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
