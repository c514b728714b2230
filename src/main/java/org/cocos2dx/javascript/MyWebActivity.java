/*
 * Shows a web page in a full-screen WebView and lets that page pick an image from the device
 * gallery. onCreate reads a "url" extra, and initView clears the cache and cookies, applies
 * settings, loads the page and registers this activity as the JavaScript object "bridge". When the
 * page opens a file input, the chrome client stores the WebView's callback and calls photo().
 * photo() checks storage permission and starts the gallery picker. onActivityResult then hands the
 * chosen Uri back through chooseAbove or chooseBelow, which answer the stored callback and clear
 * it.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class MyWebActivity extends Activity {

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String TAG = "MyAct"; //Debug Log 辅助
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private WebView wView;
    private WebView mWeb;
    private Context mContext;
    private String myUrl;
    private long exitTime = 0;
    Boolean enabled = true;


//上传文件的步骤
    private ValueCallback<Uri[]> mUploadCallbackAboveL;//上传文件容器
    /**
     * Single-Uri callback set by the openFileChooser overloads. At most one of the two callbacks
     * is expected to be pending, and onActivityResult checks this one first.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private int REQUEST_CODE = 1234;
    /**
     * This is the only request code photo() actually starts an activity with.
     */
    private int REQUEST_CODE_ALBUM = 5678; //相册


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // 去除Activity标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview_activity);
        Intent intent = getIntent();
        // May be null if the starting intent has no "url" extra; it is loaded unchanged in
        // initView.
        myUrl=intent.getStringExtra("url");
        initView();
    }

    // WebSettings: Java 交互
    void initView() {
        // Cache and cookie clearing and the settings are applied before loadUrl, so the first
        // request starts without stored cookies.
        wView = findViewById(R.id.wView);

        // 清理 webView 缓存和 Cookie
        cleanCache();
        // 设置 WebView 属性，能够执行 JavaScript 脚本
        fullView();

        Log.d(TAG,"myUrl==="+myUrl);
        wView.loadUrl(myUrl);
        // Exposes every @JavascriptInterface method of this activity, which here is only
        // closeWebview, to page scripts as window.bridge.
        wView.addJavascriptInterface(this,"bridge");
        // 设置WebChromeClient类
        wView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        wView.setWebViewClient(new WebViewClient() {
            //WebView加载网页资源
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this same WebView. Returning true stops the
                // system from opening another app for the link.
                view.loadUrl(url);
                return true;
            }
        });

        // A WebView holds one chrome client, so this one replaces the client set above and carries
        // both the file-chooser handling and the title callback's default behaviour.
        wView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadFile,
                                             FileChooserParams fileChooserParams) {
                Log.e(TAG, "运行方法 onShowFileChooser");
                // The stored callback must receive exactly one onReceiveValue. photo() answers it
                // either through cancelCallback or later through onActivityResult.
                mUploadCallbackAboveL = uploadFile;
                photo();
                // Returning true tells the WebView that the app now owns the callback and will
                // answer it.
                return true;
            }

            // Both public overloads below funnel into this method, which keeps only the callback
            // and ignores the accept type and capture hints.
            private void openFileChooser(ValueCallback<Uri> uploadFile) {
                Log.e(TAG, "运行方法 openFileChooser-1");
                mUploadCallbackBelow = uploadFile;
                photo();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType) {
                Log.e(TAG, "运行方法 openFileChooser-2 (acceptType: " + acceptType
                        + ")");
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile,
                                        String acceptType, String capture) {
                Log.e(TAG, "运行方法 openFileChooser-3 (acceptType: " + acceptType
                        + "; capture: " + capture + ")");
                openFileChooser(uploadFile);
            }
        });
    }

    void fullView() {
        WebSettings settings = wView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);    //开启 DOM storage API功能
        settings.setAllowFileAccess(true);      //开启本地 file 文件读取
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); //自适应
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowContentAccess(true);

        // Pages loaded from file URLs may not read other files or cross-origin content, even
        // though plain file access is enabled above.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);   //支持放大缩小
        wView.getSettings().setJavaScriptEnabled(true);
        // This plain client is installed before initView sets its own client, which then replaces
        // it.
        wView.setWebViewClient(new WebViewClient());
        wView.getSettings().setBlockNetworkImage(false);

    }
    // cleanCache: 清理缓存数据
    void cleanCache(){

        wView.clearCache(true);
        // The sync manager must exist before CookieSyncManager.getInstance() is called in the
        // pre-Lollipop branch.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // API 21 and later persist the removal with flush(); older versions need the sync
        // manager's sync().
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }

    }

    // WebView: onDestroy
    @Override
    protected void onDestroy() {
        //关掉acitivity的时候被调用
        super.onDestroy();
        // The null check together with nulling the field means a second call does nothing. The
        // view is detached from its parent before destroy().
        if (wView != null) {
            wView.removeJavascriptInterface("bridge");
            wView.clearHistory();
            ((ViewGroup) wView.getParent()).removeView(wView);

            wView.destroy();
            wView = null;
        }

    }

    @JavascriptInterface
    public void closeWebview( ) {
        // JavaScript interface methods are called on a WebView background thread, so finish() is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    /**
     * Answering null releases the page's pending file input so it can be opened again. Only one
     * callback is answered, with the array form taking priority, and neither field is cleared
     * here.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        } else if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }



    private void photo() {
        final Intent pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//相册

        //先判断有没有权限 ，没有就在这里进行权限的申请
        if (ContextCompat.checkSelfPermission(MyWebActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // requestPermissions returns at once with request code 0, so the current upload is
            // cancelled immediately. The page has to open the chooser again once the user grants
            // access.
            ActivityCompat
                    .requestPermissions(
                            MyWebActivity.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            0
                    );
            Toast.makeText(MyWebActivity.this, "没有写入权限", Toast.LENGTH_SHORT).show();
            cancelCallback();

        } else {
            // 调取相册
            String title = "Image Chooser";
            // Wrapping the pick intent in a chooser lets the user choose which gallery app handles
            // it.
            Intent chooser = Intent.createChooser(pictureIntent, title);
            startActivityForResult(chooser, REQUEST_CODE_ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both request codes are handled the same way. The single-Uri callback wins when both
        // callbacks happen to be set.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, intent);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            if (null != mUploadCallbackBelow) {
                 chooseBelow(resultCode, intent);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Uri imageUri;

    private void chooseAbove(int resultCode, Intent intent) {
        Log.e(TAG, "返回调用方法--chooseAbove");
        if (RESULT_OK == resultCode) {
            if (null != intent) {
                Uri result = intent.getData();
                if (null != result) {  // 相册解析
                    Uri[] results = new Uri[]{result};
                    for (int i = 0; i < results.length ; i++)
                        Log.e(TAG, "系统返回URI：" + results[i].toString());
                    Log.e(TAG, "系统返回URI：" + results);
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // Reached on RESULT_OK with no returned intent. The value passed on comes from the
                // imageUri field.
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so that a later result or cancelCallback does not answer an already-used
        // callback.
        mUploadCallbackAboveL = null;
    }

    private void chooseBelow(int resultCode, Intent intent) {
        Log.e(TAG, "返回调用方法--chooseBelow");
        if (RESULT_OK == resultCode) {
            if (null != intent) {
                Uri result = intent.getData();
                if (null != result) {  //相册采用
                    Log.e(TAG, "系统返回URI：" + result.toString());
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                // imageUri is dereferenced here, so this line needs the field to be set before a
                // RESULT_OK arrives without an intent.
                Log.e(TAG, "自定义结果：" + imageUri.toString());
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared after answering, for the same reason as in chooseAbove.
        mUploadCallbackBelow = null;
    }


}
