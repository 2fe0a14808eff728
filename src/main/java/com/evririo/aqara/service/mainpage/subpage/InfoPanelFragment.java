/*
 * Shows a device service's web page inside a BaseWebView and routes the page's bridge calls to an
 * H5Presenter. After the view's first layout, and again whenever a new block detail is set,
 * reloadDevice asks the presenter to collect the block's attributes and loads a URL made of the
 * service URL for its type and model followed by the web view's initial URL. The presenter talks
 * back through evaluateJs, and both the full-screen button and openFullScreen open the chart
 * activity for the current block.
 */
package com.evririo.aqara.service.mainpage.subpage;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.webView.BaseWebView;
import com.evririo.aqara.device.devicepage.charts.DeviceChartActivity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.web.repository.WebHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;

import app.device.util2.FastClickHelper;
import app.device.util2.StatusBarHelper;
import app.chart3.H5Presenter;
import app.chart3.WebContract;
import app.core.base.web.ui.callback.GeolocationPermissionHelper;
import app.core.base.web.ui.callback.WebCallBack;

public class InfoPanelFragment extends BasePanelFragment<H5Presenter> implements WebContract.WebViewContract {
    public ImageView fullscreenButton;
    public BaseWebView webView;
    public String webUrl;

    public View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // A click rejected as too fast is still tracked for analytics and then ignored; the
            // tracking call sits on both exits.
            if (FastClickHelper.isFastClick(InfoPanelFragment.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.iv_fullscreen) {
                launchChartActivity();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_panel, container, false);
        // Top padding of the status bar height keeps the page below the status bar.
        view.setPadding(0, StatusBarHelper.getStatusBarHeight(view.getContext()), 0, 0);
        fullscreenButton = view.findViewById(R.id.iv_fullscreen);
        // The full-screen button starts hidden but keeps its click listener.
        fullscreenButton.setVisibility(View.INVISIBLE);
        fullscreenButton.setOnClickListener(fullscreenClickListener);
        webView = view.findViewById(R.id.webView);
        webView.setSoftwareFirst(true);
        webView.setWebCallBack(new WebCallBack() {
            @Override
            public void setTitle(String title) {

            }

            @Override
            public void onProgressChanged(int newProgress) {

            }

            @Override
            public void onReceivedError(int errorCode, String description) {

            }

            // Bridge calls carry the block's service type, so blockDetail must be set before the
            // page calls in; the other callbacks left empty do nothing.
            @Override
            public void onJsBridgeCall(String requestKey, String requestParam) {
                ((H5Presenter) presenter).handleJsBridgeCall(blockDetail.getServiceType(), requestKey, requestParam);
            }

            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback callback) {
                GeolocationPermissionHelper.showPrompt(this, origin, callback);
            }

            @Override
            public void onShowFileChooser(final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        return view;
    }

    @Override
    public boolean resetViewCreated() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call loads the page once, after the web view
                // has been laid out; later layouts do not reload it.
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                /* 布局一回来 就加载 网页 */
                reloadDevice();
            }
        });

    }

    /* 重载设置 */
    @Override
    public void reloadDevice() {
        // Does nothing until both the web view exists and a block is set, which is why it runs
        // both after layout and from setBlockDetail.
        if (webView != null && blockDetail != null) {
            ((H5Presenter) presenter).collectAttrs(Collections.singletonList(blockDetail), false);
            webUrl = WebHelper.getInstance().getServiceUrl(getActivity(), blockDetail.getServiceType(), blockDetail.getSubjectModel(), 0);
            // The web view's initial URL is appended as a suffix to the service URL.
            webUrl = webUrl + webView.getInitialUrl();
            webView.loadUrl(webUrl);
            // The analytics helper gets the same URL right after loadUrl.
            SensorsDataAutoTrackHelper.loadUrl2(webView, webUrl);
            webView.reload();
        }
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading, String situation) {

    }

    @Override
    public void openFullScreen() {
        launchChartActivity();
    }

    @Override
    public void evaluateJs(String js) {
        if (webView == null) {
            return;
        }
        // The literal getWebviewUrl is replaced by the page URL built in reloadDevice before
        // evaluation; before the first load that value is null.
        if ("getWebviewUrl".equals(js)) {
            js = webUrl;
        }
        webView.evaluateJs(js);
    }


    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    public void scheduleDelayedHide() {
        // Stops loading and blanks the page; does nothing before the view exists.
        if (webView != null) {
            webView.stopLoading();
            webView.clearAnimation();
            webView.clearView();
        }
    }

    @Override
    public void setBlockDetail(BlockDetailEntity y) {
        super.setBlockDetail(y);
        // webView is used without a null check, so this must only run after onCreateView; the old
        // page is cleared before the new one loads.
        webView.clearView();
        reloadDevice();
    }

    private void launchChartActivity() {
        // Skips the launch when the activity is gone or finishing; the zero transitions suppress
        // the enter and exit animation.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DeviceChartActivity.launchBlockDetail(getActivity(), blockDetail);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public H5Presenter createPresenter() {
        return new H5Presenter<>();
    }
}
