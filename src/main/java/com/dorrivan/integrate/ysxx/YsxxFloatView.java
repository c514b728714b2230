/*
 * Builds a single shared overlay that holds an image from assets, a consent checkbox, and a text
 * line with two clickable ranges that open the agreement and privacy URLs. The URLs come from the
 * SDK config keys channel_agreement_url and channel_privacy_url, with built-in defaults used when
 * a key is empty. The checkbox state is stored under "status" in the "yhxy" preferences. It is
 * read back at construction and by getStatus, and rewritten on every toggle. hide and isShowing
 * act on the inflated child view, not on this layout itself.
 */
package com.dorrivan.integrate.ysxx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.ResourceUtil;

import java.io.InputStream;

public class YsxxFloatView extends RelativeLayout {

    private static YsxxFloatView mInstance;
    private Activity mContext;
    private View rootFloatView;
    private CheckBox mCheckBox;
    private TextView mTextView;
    private ImageView mImageView;
    private String mPrivacyUrl;
    private String mAgreementUrl;

    /**
     * Only the first call builds the view; later calls ignore their Activity, so openUrl and
     * saveStatus keep using the first one.
     */
    public static YsxxFloatView getInstance(Activity context){
        if(mInstance == null)
            mInstance =  new YsxxFloatView(context);
        return mInstance;
    }

    private YsxxFloatView(final Activity context) {
        super(context);
        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);
        mPrivacyUrl = configData.getValue("channel_privacy_url");
        mAgreementUrl = configData.getValue("channel_agreement_url");
        // TextUtils.isEmpty is true for both null and "", so a missing key also falls back to the
        // default.
        if(TextUtils.isEmpty(mPrivacyUrl)){
            mPrivacyUrl  = "http://www.sdk-vendor.example/privacy.html";
        }
        if(TextUtils.isEmpty(mAgreementUrl)){
            mAgreementUrl  = "http://www.sdk-vendor.example/agreement.html";
        }
        System.out.println("channel_privacy_url: "+mPrivacyUrl);
        System.out.println("channel_agreement_url: "+mAgreementUrl);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, which drops the root's layout_ attributes; addView below then
        // gives it default layout params.
        rootFloatView = inflater.inflate(ResourceUtil.getLayoutId(context,"dyb_fzsg_fv"),null);
        mCheckBox = rootFloatView.findViewById(ResourceUtil.getId(context,"dyb_fzsg_fv_cb"));
        mTextView = rootFloatView.findViewById(ResourceUtil.getId(context,"dyb_fzsg_fv_tv"));
        mImageView =  rootFloatView.findViewById(ResourceUtil.getId(context,"dyb_fzsg_fv_im"));
        AssetManager am = context.getAssets();
        // try-with-resources closes the stream. A missing asset or a read error is swallowed, and
        // the image keeps whatever the layout set.
        try (InputStream is = am.open("dyb_fzsg_banhao.png")) {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            mImageView.setImageBitmap(bmp);
        }catch (Exception e){

        }
        // The saved state is restored before the listener is attached at the end of the
        // constructor, so this setChecked does not call saveStatus.
        mCheckBox.setChecked(getStatus(context));
        // Full width and 44 dp tall in pixels; at density 2.0 that is (int)(44 * 2.0 + 0.5) = 88.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip2px(44));
        mImageView.setLayoutParams(params);
        // setTextSize(float) reads its argument as sp, so the pixel value is used as sp; at
        // density 3.0, dip2px(4) = 12, giving 12sp.
        mTextView.setTextSize(dip2px(4));
        mTextView.setTextColor(Color.parseColor("#ffffff"));
        addView(rootFloatView);
        mTextView.setClickable(true);
        SpannableStringBuilder spannable = new SpannableStringBuilder("我已阅读并同意用户服务协议和隐私政策");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(mAgreementUrl);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl(mPrivacyUrl);
            }
        };

        // The text is 18 characters long. Range 7–13 covers characters 7 to 12, and range 14–18
        // covers characters 14 to 17, so character 13 between the links stays plain.
        spannable.setSpan(agreementSpan,7,13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacySpan,14,18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#D2CBB7")), 7,13,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#D2CBB7")), 14,18,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans get no clicks; the transparent highlight
        // hides the tint shown on press.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setHighlightColor(Color.TRANSPARENT);
        mTextView.setText(spannable);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveStatus(isChecked);
            }
        });

    }

    /**
     * Uses the stored Activity, so no NEW_TASK flag is needed. If no app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    private void openUrl(String url){
        Intent intent= new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Uses the system density rather than this view's resources, and adds 0.5 before truncating to
     * round. For example, 44 dp at density 2.75 gives 121.5, which becomes 121.
     */
    public static int dip2px(int dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        System.out.println(scale);
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private void saveStatus(boolean status){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("yhxy",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("status",status);
        editor.apply();
    }


    /**
     * Static so callers can read consent without an instance; it stays false until the box is
     * first toggled.
     */
    public static boolean getStatus(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("yhxy",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("status",false);
    }


    /**
     * Hides only the inflated child; this layout stays attached to its parent.
     */
    public void hide() {
        rootFloatView.setVisibility(GONE);
    }


    public boolean isShowing() {
        return rootFloatView.getVisibility() == VISIBLE;
    }
}
