package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.webView.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.device.util2.FastClickHelper;
import app.ui.widget.web.GeolocationPermissionHelper;
import app.ui.widget.web.WebCallBack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\nH\u0016J\b\u0010\u000e\u001a\u00020\nH\u0002J\b\u0010\u000f\u001a\u00020\nH\u0002J\b\u0010\u0010\u001a\u00020\nH\u0014J\b\u0010\u0011\u001a\u00020\nH\u0002J\b\u0010\u0012\u001a\u00020\u0013H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/evririo/aqara/device/lock/activity/LockIntroductionActivity;", "Lcom/evririo/aqara/device/lock/activity/BaseLockSimpleActivity;", "()V", "URL", "", "mEmptyBtnClickListener", "Landroid/view/View$OnClickListener;", "mWebView", "Lcom/evririo/aqara/common/ui/webView/BaseWebView;", "configTitle", "", "titleBar", "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "initView", "initWebviewClient", "loadUrl", "onDestroy", "releaseWebview", "setLayoutId", "", "Companion", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class LockIntroductionActivity extends BaseLockSimpleActivity {
    public static final Companion Companion = new Companion(null);
    public HashMap _$_findViewCache;
    public final String URL = "file:///android_asset/html/dq1_manual.html";
    // Reloads the page when the empty view's button (tag 1) is clicked.
    public final View.OnClickListener mEmptyBtnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            if (FastClickHelper.isFastClick(LockIntroductionActivity.this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            Intrinsics.checkExpressionValueIsNotNull(view, "v");
            if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(1))) {
                LockIntroductionActivity.this._$_findCachedViewById(R.id.web_layout).setVisibility(View.VISIBLE);
                LockIntroductionActivity.this._$_findCachedViewById(R.id.no_data_view).setVisibility(View.GONE);
                LockIntroductionActivity.access$loadUrl(LockIntroductionActivity.this);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    public BaseWebView mWebView;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void start(@NotNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, LockIntroductionActivity.class));
        }
    }

    public LockIntroductionActivity() {
    }

    public static final View.OnClickListener access$getMEmptyBtnClickListener$p(LockIntroductionActivity lockIntroductionActivity) {
        return lockIntroductionActivity.mEmptyBtnClickListener;
    }

    public static final BaseWebView access$getMWebView$p(LockIntroductionActivity lockIntroductionActivity) {
        BaseWebView baseWebView = lockIntroductionActivity.mWebView;
        if (baseWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        return baseWebView;
    }

    public static final void access$loadUrl(LockIntroductionActivity lockIntroductionActivity) {
        lockIntroductionActivity.loadUrl();
    }

    public static final void access$setMWebView$p(LockIntroductionActivity lockIntroductionActivity, BaseWebView baseWebView) {
        lockIntroductionActivity.mWebView = baseWebView;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_intro_info;
    }

    @Override
    public void initView() {
        this.mWebView = new BaseWebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.web_layout);
        BaseWebView baseWebView = this.mWebView;
        if (baseWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        frameLayout.addView(baseWebView, layoutParams);
        initWebviewClient();
        loadUrl();
        BaseWebView baseWebView2 = this.mWebView;
        if (baseWebView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        baseWebView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LockIntroductionActivity.access$getMWebView$p(LockIntroductionActivity.this).getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            }
        });
    }

    private final void initWebviewClient() {
        BaseWebView baseWebView = this.mWebView;
        if (baseWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        baseWebView.setWebCallBack(new WebCallBack() {
            @Override
            public void onProgressChanged(int progress) {
                ProgressBar progressBar = (ProgressBar) LockIntroductionActivity.this._$_findCachedViewById(R.id.web_progress_bar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "web_progress_bar");
                progressBar.setVisibility(View.VISIBLE);
                ProgressBar progressBar2 = (ProgressBar) LockIntroductionActivity.this._$_findCachedViewById(R.id.web_progress_bar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar2, "web_progress_bar");
                progressBar2.setProgress(progress);
            }

            @Override
            public void onReceivedError(int errorCode, @Nullable String description) {
                FrameLayout webLayout = (FrameLayout) LockIntroductionActivity.this._$_findCachedViewById(R.id.web_layout);
                Intrinsics.checkExpressionValueIsNotNull(webLayout, "web_layout");
                webLayout.setVisibility(View.GONE);
                FrameLayout noDataView = (NoDataView) LockIntroductionActivity.this._$_findCachedViewById(R.id.no_data_view);
                Intrinsics.checkExpressionValueIsNotNull(noDataView, "no_data_view");
                noDataView.setVisibility(View.VISIBLE);
                ((NoDataView) LockIntroductionActivity.this._$_findCachedViewById(R.id.no_data_view))
                        .showNoNetMessage(errorCode, LockIntroductionActivity.access$getMEmptyBtnClickListener$p(LockIntroductionActivity.this));
            }

            @Override
            public void onPageFinished() {
                ProgressBar progressBar = (ProgressBar) LockIntroductionActivity.this._$_findCachedViewById(R.id.web_progress_bar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "web_progress_bar");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onShowFileChooser(@Nullable ValueCallback<Uri[]> callback, @Nullable WebChromeClient.FileChooserParams params) {
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                GeolocationPermissionHelper.onGeolocationPermissionsShowPrompt(this, origin, callback);
            }

            @Override
            public void onH5Invoke(@Nullable String name, @Nullable String data) {
            }

            @Override
            public void onPageStarted() {
            }

            @Override
            public void setTitle(@Nullable String title) {
            }
        });
    }

    private final void loadUrl() {
        BaseWebView baseWebView = this.mWebView;
        if (baseWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        String str = this.URL;
        baseWebView.loadUrl(str);
        SensorsDataAutoTrackHelper.loadUrl2(baseWebView, str);
    }

    private final void releaseWebview() {
        WebView webView = this.mWebView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ViewGroup viewGroup = (ViewGroup) parent;
            BaseWebView baseWebView = this.mWebView;
            if (baseWebView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            }
            viewGroup.removeView(baseWebView);
        }
        WebView webView2 = this.mWebView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        webView2.stopLoading();
        WebView webView3 = this.mWebView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        WebSettings settings = webView3.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "mWebView.settings");
        settings.setJavaScriptEnabled(false);
        WebView webView4 = this.mWebView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        webView4.clearHistory();
        WebView webView5 = this.mWebView;
        if (webView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        webView5.clearView();
        WebView webView6 = this.mWebView;
        if (webView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        webView6.removeAllViews();
        WebView webView7 = this.mWebView;
        if (webView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        }
        webView7.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebview();
    }

    @Override
    public void configTitle(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "titleBar");
        super.configTitle(titleBar);
        titleBar.getIvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                LockIntroductionActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @JvmStatic
    public static final void start(@NotNull Context context) {
        Companion.start(context);
    }
}
