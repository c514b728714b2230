/*
 * Video ad events; onAdFailed also fires when ad init has not succeeded.
 */
package com.dorrivan.integrate.callback;

public interface DybVideoAdCallback {
    void onAdShow();

    void onAdClicked();

    void onAdClosed(int from);

    void onAdFailed(String error);

    void onAdComplete();
}
