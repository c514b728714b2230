/*
 * Interstitial events; onAdFailed fires at once when ad init has not succeeded.
 */
package com.dorrivan.integrate.callback;

public interface DybInsertAdCallback {
    void onAdShow();

    void onAdClicked();

    void onAdFailed(String error);

    void onAdClosed(int from);
}
