/*
 * Callback handed a WebView once one has been created.
 */
package app.webview;

import android.webkit.WebView;

public interface WebViewCallback {

    void onWebViewCreated(WebView webView);

}
