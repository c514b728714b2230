package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in (see MiCommplatform): the payment result.
 */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
