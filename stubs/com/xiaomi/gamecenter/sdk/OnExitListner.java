package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in (see MiCommplatform): the exit dialog's answer.
 */
public interface OnExitListner {
    void onExit(int code);
}
