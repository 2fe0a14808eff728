package com.drabevan.arn.widget.webview;

import android.webkit.WebView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The view manager of the React Native web view: each RNCWebView of a JS page is an Android WebView.
 */
public class RNCWebViewManager extends SimpleViewManager<WebView> {

    @Override
    public String getName() {
        return RNCWebViewModule.MODULE_NAME;
    }

    @Override
    protected WebView createViewInstance(ThemedReactContext reactContext) {
        return new WebView(reactContext);
    }
}
