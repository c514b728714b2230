package com.dorrivan.integrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * Stand-in for the ad network behind DYBAdAdapter, which this project does not hold: plain
 * placeholder ads (a banner bar, an insert dialog, a video dialog) that report show, click, close
 * and, for the video, complete when it is closed.
 */
public class AdComponentImpl extends DYBAdAdapter {

    private TextView mBanner;

    public AdComponentImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void init(Activity activity, DybAdInitCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void showBannerAd(Activity activity, final DybBannerAdCallback callback) {
        if (mBanner != null && mBanner.getParent() != null) {
            ((ViewGroup) mBanner.getParent()).removeView(mBanner);
        }
        mBanner = new TextView(activity);
        mBanner.setText("AD BANNER");
        mBanner.setTextColor(Color.WHITE);
        mBanner.setBackgroundColor(Color.parseColor("#1565C0"));
        mBanner.setGravity(Gravity.CENTER);
        mBanner.setMinHeight(120);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked();
            }
        });
        activity.addContentView(mBanner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        callback.onAdShow();
    }

    @Override
    public void showVideoAd(Activity activity, final DybVideoAdCallback callback) {
        showAdDialog(activity, "VIDEO AD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onAdClicked();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onAdComplete();
                callback.onAdClosed(0);
            }
        });
        callback.onAdShow();
    }

    @Override
    public void showInsertAd(Activity activity, final DybInsertAdCallback callback) {
        showAdDialog(activity, "INSERT AD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onAdClicked();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onAdClosed(0);
            }
        });
        callback.onAdShow();
    }

    /**
     * "Open" is the ad's click; either button closes the ad.
     */
    private void showAdDialog(Activity activity, String title, DialogInterface.OnClickListener onOpen,
                              DialogInterface.OnDismissListener onClose) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("Placeholder ad")
                .setCancelable(false)
                .setNeutralButton("Open", onOpen)
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
