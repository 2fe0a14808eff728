package app.ui.widget.web;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * What a web page shown in BaseWebView reports to the screen that holds it. onInit and
 * onPageStarted are optional.
 */
public interface WebCallBack {

    default void onInit() {
    }

    /**
     * A call of the page's JS bridge (a prompt): the method name and its data.
     */
    void onH5Invoke(String methodName, String data);

    void setTitle(String title);

    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

    void onReceivedError(int errorCode, String description);

    void onProgressChanged(int newProgress);

    default void onPageStarted() {
    }

    void onPageFinished();
}
