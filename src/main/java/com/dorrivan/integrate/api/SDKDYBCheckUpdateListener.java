/*
 * Handles the end of an update check for SDKDYB. If SDKDYB has a current activity, it posts the
 * user component's init to that activity's UI thread. Separately, when DYBPyComponent reports
 * simulate mode, it reports init success through SDKHelper.
 */
package com.dorrivan.integrate.api;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.update.CheckUpdate;

class SDKDYBCheckUpdateListener implements CheckUpdate.OnCheckUpdateListener {
    final SDKDYB outer;

    SDKDYBCheckUpdateListener(SDKDYB outer) {
        this.outer = outer;
    }

    public void onFinish() {
        if (outer.getActivity() != null) {
            outer.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    DYBUserComponent.getInstance().init(outer.getActivity());
                }
            });
        }

        if (DYBPyComponent.getInstance().isSimulate()) {
            SDKHelper.initSuccess();
        }
    }
}
