/*
 * Banner events; DYBAdComponent also calls onAdFailed when ad init has not succeeded.
 */
package com.dorrivan.integrate.callback;

public interface DybBannerAdCallback {
    void onAdShow();

    void onAdClicked();

    void onAdFailed(String error);

    void onAdClosed(int code);
}
