package com.drabevan.arn.widget.webview;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * The native module of the React Native web view, registered under the name the JS side looks up.
 */
public class RNCWebViewModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "RNCWebView";

    public RNCWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
