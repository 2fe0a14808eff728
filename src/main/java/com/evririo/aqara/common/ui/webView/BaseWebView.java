/*
 * Sets up a WebView with JavaScript, DOM storage, geolocation and mixed-content settings on
 * construction and forwards page events to a replaceable WebCallBack. ChromeClient handles
 * prompts, titles, progress, file choosing and geolocation, and PageClient handles page finish and
 * load errors; both read the outer callBack field when an event arrives, and both map a lost
 * connection to error code 20. The remaining methods send JavaScript to the page, either as
 * javascript: URLs through loadUrl, which escapes '+', or through evaluateJavascript with results
 * going to jsCallback. setSoftwareFirst and onPageFinished together keep software rendering on
 * until a page finishes.
 */
package com.evririo.aqara.common.ui.webView;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URLDecoder;

import app.core.common.base.config.ErrorMessages;
import app.device.util2.Base64Encoder;
import app.ui.widget.web.WebCallBack;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.api.requests.WebUrlBuilder;

public class BaseWebView extends WebView {
    public static final String DEBUG_URL = "http://203.0.113.10:8085/#/messageCenter?userId=USER_ID&token=TOKEN&language=zh-CN";

    public ChromeClient chromeClient;

    /**
     * Prompt held for a later answer; confirmPrompt and compressAndSendImage confirm it and then
     * clear it.
     */
    public JsPromptResult pendingPrompt;

    public String url;
    public boolean canGoBackFlag;

    public boolean softwareFirst = false;

    public boolean canGetTitle = false;
    /**
     * The default callback does nothing, so the clients can forward events before a real one is
     * installed.
     */
    public WebCallBack callBack = new WebCallBack() {
        @Override
        public void onInit() {
        }

        @Override
        public void setTitle(String title) {

        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        }

        @Override
        public void onReceivedError(int errorCode, String description) {
        }

        @Override
        public void onH5Invoke(String message, String defaultValue) {
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }

        @Override
        public void onPageFinished() {
        }
    };


    public String getInitialUrl() {
        return "";
    }

    /**
     * The parameters every app web page gets, appended to its query: the user's token and id and
     * the language.
     */
    public String getCommonParams() {
        // The first character of the user URL built by WebUrlBuilder is replaced by '&', so the
        // result can follow an existing query.
        return "&" + WebUrlBuilder.buildUserUrl(null, null).substring(1);
    }

    public WebCallBack getWebCallBack() {
        return callBack;
    }

    /**
     * Receives the results of the evaluateJavascript calls in evaluateJs and confirmPrompt; the
     * default ignores them.
     */
    public ValueCallback<String> jsCallback = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String value) {
            //页面加载的值
        }
    };
    public boolean scrollBarsEnabled = true;

    public static boolean canGetWebTitleOf(BaseWebView webView) {
        return webView.canGetTitle;
    }

    public BaseWebView(Context context) {
        // Each constructor wraps the context twice, once for WebView and once for initSettings,
        // which uses it only to check the debuggable flag.
        super(wrapContext(context));
        initSettings(wrapContext(context));
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        initSettings(wrapContext(context));
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
        initSettings(wrapContext(context));
    }


    private void initSettings(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setUseWideViewPort(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setBlockNetworkImage(false);
        // Of the two cache modes set, LOAD_DEFAULT is set last and is the one in force.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (!scrollBarsEnabled) {
            setScrollContainer(scrollBarsEnabled);
            setVerticalScrollBarEnabled(scrollBarsEnabled);
            setHorizontalScrollBarEnabled(scrollBarsEnabled);
        }
        chromeClient = new ChromeClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(new PageClient());
        SensorsDataAPI.sharedInstance().showUpWebView(this, false);
        // Remote debugging is a process-wide switch, turned on only for debuggable builds on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (url != null) {
            loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(this, url);
        }
        // This runs inside the constructor, so it reaches the default callBack; a callback set
        // later with setWebCallBack never gets onInit.
        if (callBack != null) {
            callBack.onInit();
        }

    }

    public class ChromeClient extends WebChromeClient {
        //处理Javascript的提示信息
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Every prompt is confirmed at once with null so the page's prompt call returns and
            // never blocks; only a "title" message with a callback returns early, and every other
            // message also goes to onH5Invoke.
            switch (message.toLowerCase()) {
                case "photo":
                    result.confirm(null);
                    break;
                case "title":

                    result.confirm(null);
                    if (callBack != null) {
                        callBack.setTitle(defaultValue);
                        return true;
                    }
                    break;

                case "loaded":
                    result.confirm(null);
                    break;

                default:

                    result.confirm(null);
                    break;
            }
            if (callBack != null) {
                callBack.onH5Invoke(message, defaultValue);
            }


            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (callBack != null) {
                callBack.onShowFileChooser(filePathCallback, fileChooserParams);
            }
            // Returning true tells WebView the chooser is handled, so the installed callback must
            // eventually answer filePathCallback.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing "error" in any case is reported as code 20, the code PageClient
            // uses for a lost connection; titles containing "://" are never passed on, and others
            // only after setCanGetWebTitle(true).
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                callBack.onReceivedError(20, ErrorMessages.connectFailed);
            } else if (!TextUtils.isEmpty(title) && !title.contains("://") && canGetWebTitleOf(BaseWebView.this)) {
                if (callBack != null) {
                    callBack.setTitle(title);
                }
            }

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            callBack.onProgressChanged(newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            if (callBack != null) {
                callBack.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }

    }

    public class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (callBack != null) {
                callBack.onPageFinished();
            }
            // Ends the software-rendering phase that setSoftwareFirst started.
            if (softwareFirst) {
                setLayerType(LAYER_TYPE_NONE, null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            int error = errorCode;

            // A missing internet connection is mapped to 20, the code the title check also uses,
            // so the callback sees one code for both.
            if (description.contains("ERR_INTERNET_DISCONNECTED")) {
                error = 20;
            }
            callBack.onReceivedError(error, description);

        }
    }

    public static Context wrapContext(Context c) {
        // Only on API 21 and 22 does the WebView get a configuration context built from an empty
        // Configuration; other versions use the context as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            Configuration configuration = new Configuration();
            return c.createConfigurationContext(configuration);
        }
        return c;
    }

    public void setCanGetWebTitle(boolean canGetTitle) {
        this.canGetTitle = canGetTitle;
    }

    public boolean canGetWebTitle() {
        return canGetTitle;
    }


    public void loadJs(String js) {
        // Runs the script as a javascript: URL through the overridden loadUrl, so any '+' in it is
        // sent as %2B.
        String format = String.format("javascript: %s", js);
        loadUrl(format);
        SensorsDataAutoTrackHelper.loadUrl2(this, format);

    }

    private void compressAndSendImage(final String path) {
        File imageFile = new File(path);
        if (imageFile.exists()) {
            // The first decode reads only the dimensions into op.
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            Bitmap decodeFile = BitmapFactory.decodeFile(path, op);
            op.inJustDecodeBounds = false;

            // be is the size in whole multiples of 2400 KB, because the long division happens
            // before widening: 5,000,000 bytes over 2,457,600 gives 2.
            if (imageFile.length() > 2400 * 1024) {
                int w = op.outWidth;
                int h = op.outHeight;
                double be = imageFile.length() / (2400 * 1024);
                op.outWidth = be > 1 ? (int) (op.outWidth / be) : op.outWidth;
                op.outHeight = be > 1 ? (int) (op.outHeight / be) : op.outHeight;
            }

            // Decodes the full pixels; the JPEG at quality 100, Base64-encoded, becomes the
            // pending prompt's answer, and any failure, including no pending prompt, is only
            // printed.
            decodeFile = BitmapFactory.decodeFile(path, op);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, baos);//压缩位图
                byte[] bytes = baos.toByteArray();
                String imagePath = Base64Encoder.encodeBase64(bytes, 0, bytes.length);
                pendingPrompt.confirm(imagePath);
                pendingPrompt = null;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void confirmPrompt(String js) {
        // A pending prompt is answered with js; otherwise a non-empty js is evaluated.
        if (pendingPrompt != null) {
            pendingPrompt.confirm(TextUtils.isEmpty(js) ? null : js);
            pendingPrompt = null;
        } else if (!TextUtils.isEmpty(js)) {
            evaluateJavascript(js, jsCallback);
        }
    }

    public void evaluateJs(String js) {
        // Results go to jsCallback; nothing runs for an empty script or while the view is
        // detached.
        if (TextUtils.isEmpty(js) || !isAttachedToWindow()) {
            return;
        }
        evaluateJavascript(js, jsCallback);
    }

    @Override
    public void loadUrl(String url) {
        // Every '+' is escaped, for example "q=a+b" loads as "q=a%2Bb".
        if (url.contains("+")) {
            String encode = url.replaceAll("\\+", "%2B");
            super.loadUrl(encode);
        } else {
            super.loadUrl(url);
        }
    }

    public boolean isCurrentUrl(String url) {
        if (getUrl() == null) {
            return false;
        }
        if (getUrl().equals(url)) {
            return true;
        }
        // A match is also accepted after URL-decoding the current URL, so "a%20b" in it matches "a
        // b"; decoding also turns '+' into a space.
        String decode = URLDecoder.decode(getUrl());
        return decode.equals(url);
    }

    public void goBackIfPossible() {
        // The result is kept in canGoBackFlag so callers can see whether the last call went back.
        canGoBackFlag = canGoBack();
        if (canGoBackFlag) {
            goBack();
        }
    }

    /**
     * 开启后先使用软件渲染，页面加载完成后恢复默认
     *
     * @param enabled 是否软件渲染优先
     */
    public void setSoftwareFirst(boolean enabled) {
        softwareFirst = enabled;
        // Disabling does not reset the layer type; only onPageFinished restores LAYER_TYPE_NONE
        // while the flag is set.
        if (softwareFirst) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void injectSdkJs() {
        // The asset is read in 1024-byte chunks on the IO scheduler and loaded on the main thread,
        // where WebView calls must run; a read failure is only printed and nothing is emitted.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                is = getContext().getAssets().open("inject_js_sdk.js");
                byte[] buffer = new byte[1024];
                int len;
                baos = new ByteArrayOutputStream();
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                emitter.onSuccess("javascript:" + baos.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) is.close();
                    if (baos != null) baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toFlowable().subscribe(value -> {
            String inject = "javascript:" + value;
            loadUrl(inject);
            SensorsDataAutoTrackHelper.loadUrl2(BaseWebView.this, inject);

        });
    }


    public void setWebCallBack(WebCallBack callback) {
        // The clients read callBack at event time, so the new callback applies from the next
        // event; it should be non-null, since some forwards call it without a check.
        callBack = callback;
    }
}
