/*
 * Hosts in-app web pages in a single WebView screen, where the title bar, query parameters and
 * extra behavior depend on a page type read from the launch intent. onCreate inflates the views,
 * then dismissLoadingDelayed resolves the URL and page type, lets initByPageType adjust title and
 * parameters, and on the first layout pass appends the WebView's common parameters and loads the
 * page. Calls from page scripts arrive in WebViewCallback.onH5Invoke, which either starts native
 * actions (photo upload, recording, screen changes, app launches) or forwards the call to the OTA
 * presenter; the presenter answers through the view-contract methods and evaluateJs. The camera,
 * album and file-chooser flows share chooserMode, filePathCallback, cameraFile and selectedFile
 * across onActivityResult, Luban compression and the permission callbacks, so these fields must
 * stay unchanged between a request and its result.
 */
package com.evririo.aqara.web.commonpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.drabevan.common.service.chart.IChart;
import com.drabevan.external.utils.EncryptUtils;
import com.drabevan.external.utils.UriUtils;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.floting.FloatingWindowService;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.webView.BaseWebView;
import com.evririo.aqara.device.settingpage.view.SettingPageActivity;
import com.evririo.aqara.device.settingpage.view.bean.PageWebEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.main.entity.ServiceOrderListEntity;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.web.event.CheckFirmwareEvent;
import com.evririo.aqara.web.event.CheckFirmwareResultEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import app.account.UserManager;
import app.api.requests.WebUrlBuilder;
import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.device.util2.FastClickHelper;
import app.device.util2.ImageUtils;
import app.empty.state.EmptyState;
import app.device.util2.JsonUtils;
import app.device.util2.KeyboardHeightObserver;
import app.device.util2.NetworkUtils2;
import app.device.util2.ObjectUtils;
import app.device.util2.PageSkipUtils;
import app.device.util2.PermissionUtils2;
import app.device.DeviceRepository;
import app.client.core.device.event.DeviceLogClearedEvent;
import app.home.ui.PositionManager;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.crypto.AppLauncher;
import app.chart3.OtaContract;
import app.chart3.OtaH5Presenter;
import app.event2.UpdateServiceAuthStateEvent;
import app.recorder.AudioRecordManager;
import app.recorder.RecordListener;
import app.locale.RegionHelper;
import app.ui.dialog.CustomAlertDialog;
import app.ui.widget.dialog.DataRiskPopup;
import app.ui.dialog.OptionDialog;
import app.ui.widget.web.PermissionHelper;
import app.ui.widget.web.WebCallBack;
import app.arms.base.util.context.AppContextHolder;
import app.log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Registered with ARouter under /web/WebActivity, so it can be opened by route as well as by the
 * static start methods below, which put the extras this activity reads during onCreate.
 */
@Route(path = "/web/WebActivity")
public class SettingWebActivity extends BaseActivity<OtaContract.OtaPresenterContract> implements OtaContract.OtaViewContract, EasyPermissions.PermissionCallbacks {

    /**
     * Camera request codes are this value times chooserMode: 100 for mode 1 and 200 for mode 2.
     * Album picks use chooserMode times 101 (101 or 202) and crops use chooserMode times 102 (102
     * or 204). For these two modes no codes collide, so onActivityResult can tell the step from
     * the code alone.
     */
    public static final int CAMERA_REQUEST_CODE = 100;
    /**
     * Mode 1 is the upload started by the page's photo call, where the image is compressed and
     * sent through the presenter with uploadDid. Mode 2 is the WebView file chooser, whose result
     * goes back through filePathCallback.
     */
    public static final int CHOOSER_MODE_CAMERA = 1;
    public static final int CHOOSER_MODE_FILE = 2;
    public static final int CHOOSER_MODE_ALBUM = 3;
    public TitleBar titleBar;
    public FrameLayout webLayout;
    public BaseWebView webView;
    public ProgressBar webProgressBar;
    public NoDataView noDataView;
    /**
     * Full address that loadCurrentUrl and reloadPage load. It is built in dismissLoadingDelayed
     * from the page URL, urlParams and the common parameters, and the log tab switch methods
     * rebuild it.
     */
    public String webUrl = "";
    /**
     * Query fragments such as &attr=... that the page init methods build and dismissLoadingDelayed
     * appends to webUrl; an empty string rather than null once dismissLoadingDelayed has run.
     */
    public String urlParams = "";

    public RelativeLayout feedbackLayout; // 意见反馈布局
    public Button feedbackButton; // 意见反馈按钮
    public ImageView feedbackDot;

    // 图片上传
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Output file the camera was told to write. handlePendingAction sets it, and it is read when
     * the camera request code comes back with RESULT_OK.
     */
    public File cameraFile;
    /**
     * Image that compressAndUpload compresses: the camera file, the crop target, or the picked
     * image converted from its Uri.
     */
    public File selectedFile;
    /**
     * Selects which flow a result belongs to and multiplies the request codes. The page's photo
     * call sets 1 and the WebView file chooser sets 2.
     */
    public int chooserMode = CHOOSER_MODE_CAMERA;
    /**
     * Data string from the page's photo call, passed unchanged to presenter.uploadFile.
     */
    public String uploadDid;
    /**
     * Last chooser choice, as handled in handlePendingAction: 0 for camera, 1 for album, 2 for
     * cancel.
     */
    public int pendingAction = 0;
    /**
     * Chooser dialog from PermissionHelper, kept so handlePendingAction and onDestroy can close
     * it.
     */
    public OptionDialog permissionDialog;
    /**
     * Page type from the launch intent or its JSON entity. Null means a plain URL page with no
     * type-specific setup; the log tab switch methods change it later.
     */
    public WebUrlBuilder.PageType pageType = null;
    /**
     * Home whose scene and automation logs are shown and deleted. It is filled from the page's
     * queryParams, the create-scene call or the homeId extra, and the log URL builders fall back
     * to the cached home when it is empty.
     */
    public String homeId; // 家庭id

    public DataRiskPopup dataRiskPopup;
    public CustomAlertDialog dataRiskDialog;

    /**
     * Geolocation prompt held while the location permission request runs. onPermissionsGranted or
     * onPermissionsDenied answers it, using geoOrigin.
     */
    public GeolocationPermissions.Callback geoCallback;

    public String geoOrigin;

    // 日志删除页面
    public CustomAlertDialog deleteLogDialog;
    /**
     * Device id from the intent for the history page. A group prefix chooses group log deletion
     * over device log deletion.
     */
    public String deviceDid;
    public String deviceModel;
    public String reservedParam;
    public CustomAlertDialog tipDialog;

    // 无网络时点击重试
    public View.OnClickListener retryClickListener = view -> {
        // The no-data view tags its retry button with its state, no network for the page's code 20.
        if (view.getTag().equals(EmptyState.STATE_NO_NETWORK)) {
            reloadPage();
        }
    };

    /**
     * Must run after setContentView. It looks up the views, hides the feedback area and only then
     * applies the WebView settings, which need webView to have been found.
     */
    private void initViews() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.titleBar);
        webLayout = findViewById(com.evririo.aqarahome.R.id.web_layout);
        webView = findViewById(R.id.webView);
        webProgressBar = findViewById(com.evririo.aqarahome.R.id.web_progress_bar);
        noDataView = findViewById(com.evririo.aqarahome.R.id.no_data_view);
        feedbackLayout = findViewById(R.id.rl_feedback);
        feedbackLayout.setVisibility(View.GONE);
        initWebSettings();
    }

    private void initWebSettings() {
        // Scroll bars default to off and hardware acceleration defaults to on. Of the starters
        // shown, only startWebUrlHardwareFlag sets isHardwareAccelerated, and startWebUrlWithTitle
        // passes false through it.
        boolean isVerticalScrollBarEnable = getIntent().getBooleanExtra("isVerScroll", false);
        boolean isHorizontalScrollBarEnable = getIntent().getBooleanExtra("isHorScroll", false);
        boolean isHardwareAccelerated = getIntent().getBooleanExtra("isHardwareAccelerated", true);
        webView.setVerticalScrollBarEnabled(isVerticalScrollBarEnable);
        webView.setHorizontalScrollBarEnabled(isHorizontalScrollBarEnable);
        // Hands the WebView the WebViewCallback held in webCallback, so script calls, titles,
        // progress, errors, file chooser and geolocation prompts reach this activity.
        webView.setWebCallBack(webCallback);
        if (!isHardwareAccelerated) {
            // 关闭硬件加速
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private void initAqaraWebsite() {
        titleBar.setTextCenter(getString(R.string.aqara_website));
        // Sets webUrl directly; dismissLoadingDelayed still appends urlParams and the common
        // parameters to it afterwards.
        webUrl = WebUrlBuilder.AQARA_WEBSITE;
    }

    /**
     * initialize the page for firmware upgrade
     */
    private void initFirmwareUpgrade() {
        // The title bar's right action asks the page script to upgrade all devices. The presenter
        // later enables or disables that action through showUpgradeAllStatus.
        titleBar.setOnRightClickListener(() -> {
            webView.evaluateJs("H5Invoke('upgradeAll')");
        });
        // Parameters are the user part with no device, followed by &positionId from
        // buildPositionParam.
        urlParams = WebUrlBuilder.buildUserUrl(null, null);
        urlParams += buildPositionParam();
        titleBar.setTextCenter(getString(R.string.firmware_upgrade));
        // Starts the presenter chain: once devices are loaded, onDevicesLoaded subscribes to
        // upgrade status, and onDestroy stops both.
        presenter.loadOnlineDevices();
    }

    /**
     * Builds the power chart parameters from intent extras. dateType is appended only when it is 1
     * or 2: for example 2 adds &dateType=2, while 3 adds nothing. Each call ends with exactly one
     * resourceId.
     */
    private void initDevicePowerPage(int dateType) {
        showTitleShadow(false);
        setDeviceNameTitle();
        String model = getIntent().getStringExtra("model");
        urlParams = WebUrlBuilder.buildUserUrl(getIntent().getStringExtra("did"),
                model);
        this.webUrl = WebUrlBuilder.buildPageUrl(pageType);
        if (dateType == 1 || dateType == 2) {
            urlParams += "&dateType=" + dateType;
        }

        String attr = getIntent().getStringExtra("attr");
        if (attr != null) {
            urlParams += "&attr=" + attr;
        }
        // Models containing either listed substring get resourceId ac_load_power; a null model or
        // any other model gets load_power.
        if (ObjectUtils.isNotNull(model) && (model.contains("lumi.rallator") || model.contains("lumi.aircondition"))) {
            // 空调伴侣使用 ac_load_power
            urlParams += "&resourceId=" + "ac_load_power";
        } else {
            urlParams += "&resourceId=" + "load_power";
        }
    }

    /**
     * Receives the WebView's callbacks through the WebCallBack interface and applies them to this
     * activity's views and fields. onH5Invoke is the bridge for calls made by page scripts.
     */
    private class WebViewCallback implements WebCallBack {

        /**
         * Each call passes through three stages. First, the photo call opens the chooser and any
         * other name goes to the presenter. Next, the data is scanned for a home switch. Last, one
         * of the native branches below may run. A name other than photo can therefore reach both
         * the presenter and a native branch.
         */
        @Override
        public void onH5Invoke(String methodName, String data) {
            // The photo call always uses camera mode, so its result is compressed and uploaded
            // rather than handed to a file chooser callback.
            if ("photo".equals(methodName)) {
                // 打开图片选择
                chooserMode = CHOOSER_MODE_CAMERA;
                uploadDid = data;
                permissionDialog = PermissionHelper.getInstance()
                        .showChooser(SettingWebActivity.this, action -> {
                            handlePendingAction(action);
                        });
            } else {
                presenter.handleJsBridgeCall("", methodName, data);
            }
            // 处理h5传递过来的值
            JSONObject jsonObject = null;
            // Data need not be JSON. A parse failure only logs and leaves jsonObject null, which
            // skips the home switch handling.
            try {
                jsonObject = JSON.parseObject(data);
            } catch (JSONException e) {
                Logs.d("h5 data is not a json object");
            }
            if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey("queryParams")) {
                JSONObject params = jsonObject.getJSONObject("queryParams");
                // Trace: a first call with homeId null and positionId h1 gives isHomeChanged
                // false, the loop matches nothing, and homeId becomes h1 after the loop. A later
                // call with h2 gives isHomeChanged true, homeId becomes h2 before the loop, and
                // the match updates the delete icon and checks the time zone.
                if (params != null && !params.isEmpty() && !TextUtils.isEmpty(params.getString("positionId"))) {
                    // 切换到其他的家庭
                    List<HomeEntity> homeEntityList = PositionManager.getDefault().getHomeList();
                    // A change counts only when an earlier home was known and differs, so the
                    // first positionId never triggers the time zone check.
                    boolean isHomeChanged = !TextUtils.equals(homeId, params.getString("positionId"))
                            && !TextUtils.isEmpty(homeId);
                    if (!TextUtils.isEmpty(homeId)) {
                        homeId = params.getString("positionId");
                    }
                    for (HomeEntity entity : homeEntityList
                    ) {
                        // The delete icon is shown only when the matched home's permission is 0.
                        if (homeId != null && homeId.equals(entity.getHomeId())) {
                            // 根据家庭权限显示删除日志按钮
                            titleBar.getIvRight().setVisibility(entity.getPermission() == 0 ? View.VISIBLE : View.GONE);
                            if (isHomeChanged) {
                                // 切换家庭后重新判断时区是否存在变化
                                String timeZone = PositionManager.getDefault().getHomeById(entity.getHomeId()).getTimeZone();
                                // Strips the GMT marker so checkTimeZone receives the rest; for
                                // example GMT+08:00 becomes +08:00.
                                if (timeZone.contains("gmt".toUpperCase())) {
                                    timeZone = timeZone.replace("gmt".toUpperCase(),"");
                                }
                                checkTimeZone(timeZone);
                            }
                            // Stops at the first home with this id.
                            break;
                        }
                    }
                    // On the first call homeId is filled only here, after the loop, which is why
                    // that call changes no icon.
                    if (TextUtils.isEmpty(homeId)) {
                        homeId = params.getString("positionId");
                    }
                }
            }
            // Apart from the photo call, each name below has already been forwarded to the
            // presenter above.
            if (WebUrlBuilder.CREATE_AUTOMATION.equals(methodName)) {
                // 跳转自动化页面
                String homeId = PositionManager.getDefault().getWallpaperUrl();
                AutomationEditPage.startCreate(SettingWebActivity.this, homeId);
                // The web screen closes after launching the editor, so leaving the editor does not
                // return here.
                SettingWebActivity.this.finish();
            } else if (WebUrlBuilder.CREATE_SCENE.equals(methodName)) {
                // 跳转场景页面
                SettingWebActivity.this.homeId = PositionManager.getDefault().getCurrentPositionValue();
                SceneEditActivity.startCreate(SettingWebActivity.this, homeId);
                SettingWebActivity.this.finish();
            } else if ("UpdateFamilyProjectAuthStatus".equals(methodName)) {
                Logger.info(new Object[]{"H5 callback info :" + data});
                // The data is parsed as an order operation, and its order number and status are
                // posted to listeners of the auth state event.
                ServiceOrderListEntity.Operation operation = JsonUtils.parseObject(data, ServiceOrderListEntity.Operation.class);
                UpdateServiceAuthStateEvent.COMPANION.post(operation.getOperationOrderNo(), operation.getOperationStatus());
            }
            else if ("showRequirePermissionDialog".equals(methodName)) {
                if (!FastClickHelper.hasPermission()) {
                    FastClickHelper.requestPermission();
                }
            }
            // 设备详情
            else if (WebUrlBuilder.SHOW_DEVICE_DETAIL.equals(methodName)) {
                // Device fields are read from the top level of the data object, not from
                // queryParams.
                String did = jsonObject.getString("did");
                String model = jsonObject.getString("model");
                String deviceName = jsonObject.getString("deviceName");
                SettingPageActivity.startWithName(SettingWebActivity.this, did, deviceName, model);
            }
            // 启动 天猫精灵
            else if (WebUrlBuilder.OPEN_TMALL_GENIE.equals(methodName)) {
                // Launches another app's activity by explicit package and class name through
                // AppLauncher; the next branch does the same for a different app.
                AppLauncher.launchActivity(activityContext, "com.alibaba.ailabs.tg", "com.alibaba.ailabs.tg.splash.WelcomeActivity");
            }
            // 启动小爱同学
            else if (WebUrlBuilder.OPEN_XIAOMI_AI_SPEAKER.equals(methodName)) {
                AppLauncher.launchActivity(activityContext, "com.xiaomi.mico", "com.xiaomi.mico.splash.SplashActivity");
            }
            // 开始录音
            else if (WebUrlBuilder.START_RECORD.equals(methodName)) {
                // Recorder events come back through voiceRecordCallback, which reports the start
                // and the recognized text to the page. The recorder is created for the voice
                // assistant page in initByPageType, or after the audio permission is granted.
                AudioRecordManager.getInstance().startRecord(voiceRecordCallback);
            }
            // 结束录音
            else if (WebUrlBuilder.END_RECORD.equals(methodName)) {
                AudioRecordManager.getInstance().stopRecord();
            }
            // 关闭页面
            else if (WebUrlBuilder.CLOSE_WEB_VIEW.equals(methodName)) {
                SettingWebActivity.this.finish();
            } else if (WebUrlBuilder.JUMP_TO_VOICE_HISTORY.equals(methodName) ||
                    WebUrlBuilder.JUMP_TO_VOICE_HELP.equals(methodName)) {
                // The voice history and help pages need the title bar that the voice assistant
                // page hides; onBackPressed hides it again when going back.
                titleBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Handles an HTML file input by storing the WebView callback and showing the camera, album
         * or cancel chooser. The callback must later receive a value, possibly null, through
         * onActivityResult, compression, cancelFileChooser or a permission denial.
         */
        @Override
        public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            chooserMode = CHOOSER_MODE_FILE;
            SettingWebActivity.this.filePathCallback = filePathCallback;
            permissionDialog = PermissionHelper.getInstance()
                    .showChooser(SettingWebActivity.this, action -> {
                        handlePendingAction(action);
                    });
        }

        /**
         * If location permission is missing, the origin and callback are kept and the outcome is
         * delivered in the permission callbacks. Otherwise the page gets access at once and the
         * choice is retained.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // A finishing activity leaves the prompt unanswered.
            if (SettingWebActivity.this.isFinishing()) {
                return;
            }
            SettingWebActivity.this.geoCallback = callback;
            SettingWebActivity.this.geoOrigin = origin;
            if (!PermissionUtils2.hasLocationPermissions(SettingWebActivity.this)) {
                PermissionUtils2.requestLocationPermission(SettingWebActivity.this);
            } else {
                callback.invoke(origin, true, true);
            }
        }

        @Override
        public void setTitle(String title) {
            // An empty title from the page keeps the current title.
            if (!TextUtils.isEmpty(title)) {
                titleBar.setTextCenter(title);
            }
        }

        @Override
        public void onProgressChanged(int progress) {
            // The bar is shown only for progress 11 through 99. At or below 10, and at 100, it is
            // left unchanged, and onPageFinished hides it.
            if (progress < 100 && progress > 10) {
                webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(progress);
            }
        }

        @Override
        public void onReceivedError(int code, String message) {
            // Page load errors use the same handler as presenter errors, so code 20 while offline
            // shows the retry view.
            SettingWebActivity.this.onError(code, message);
        }

        @Override
        public void onPageFinished() {
            webProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted() {
        }
    }

    /**
     * Turns recorder events into page script calls. onAudioData passes the text through
     * JSON.toJSONString, which yields a quoted, escaped script string; for the text hi the call is
     * H5Invoke('endRecord','',"hi").
     */
    public RecordListener voiceRecordCallback = new RecordListener() {

        @Override
        public void onRecordStart() {
            String js = String.format("H5Invoke('startRecord','%s')", "");
            webView.evaluateJs(js);
        }

        @Override
        public void onAudioData(@NotNull String text) {
            String js = String.format("H5Invoke('endRecord','%s',%s)", "", JSON.toJSONString(text));
            webView.evaluateJs(js);
        }

    };

    /**
     * Sets up a two-tab title bar for automation logs (left) and scene logs (right), with a delete
     * icon. The icon reads isAutomation when tapped, so the dialog type follows the current tab.
     */
    private void initSceneTabs() {
        titleBar.setType(2);
        showTitleShadow(false);
        titleBar.setTabTextViewLeft(getString(R.string.automation));
        titleBar.setTabTextViewRight(getString(R.string.scene));
        titleBar.setImageViewRight(R.mipmap.ic_log_delete);
        titleBar.setOnRightClickListener(() ->
                showDeleteLogDialog(isAutomation ? 1 : 2)
        );
        titleBar.setOnTabClickListener(titleBarListener);
        // The delete icon shows only when the position manager reports a ready position.
        updateRightIconVisibility();
    }
    /**
     * Starts true, matching the Logging_Linkage type the tabbed page opens with. The tab listener
     * flips it, and deleteSceneLogs uses it to choose between the ifttt and scene log kinds.
     */
    public boolean isAutomation = true; // 用于判断当前是自动化还是场景
    /**
     * With the isAutomation extra the page shows only automation logs under a plain title, with no
     * delete icon set up here. Without the extra, the tabbed scene and automation header is built.
     */
    private void initLoggingLinkage() {
        showTitleShadow(false);
        urlParams = WebUrlBuilder.buildUserUrl(null, null);
        if (getIntent().getBooleanExtra("isAutomation", false)) {
            titleBar.setType(1);
            titleBar.setTextCenter(getResources().getString(R.string.automation));
        } else {
            initSceneTabs();
        }
    }

    private void initMessageCenter() {
        this.urlParams = WebUrlBuilder.buildUserUrl(null, null);
        titleBar.setTextCenter(getString(R.string.mine_msg_center));
        showTitleShadow(false); // 隐藏阴影
    }

    // 显示/隐藏 日志删除icon
    private void updateRightIconVisibility(){
        // Visible only when the position manager reports a ready position; called again whenever
        // the upgrade status changes.
        titleBar.getIvRight().setVisibility(PositionManager.getDefault().isPositionReady() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns &positionId= followed by the position manager's getWallpaperUrl value.
     */
    private String buildPositionParam() {
        return "&positionId=" + PositionManager.getDefault().getWallpaperUrl();
    }

    /**
     * Builds the device history page from intent extras; hideRight, set by the ByDid and
     * HiddenRight starters, suppresses the delete icon. Trace: attr temp, resourceIds a and b, and
     * endTime 5 add &attr=temp&resourceIds=["a","b"]&endTime=5.
     */
    private void initDeviceHistory() {
        deviceDid = getIntent().getStringExtra("did");
        deviceModel = getIntent().getStringExtra("model");
        String deviceName = getIntent().getStringExtra("deviceName");
        long endTime = getIntent().getLongExtra("endTime", 0L);
        titleBar.setTextCenter(deviceName != null ? deviceName : getString(R.string.device_history));
        boolean hideRight = getIntent().getBooleanExtra("hideRight", false);
        if (!hideRight){
            titleBar.setImageViewRight(R.mipmap.ic_log_delete);
            titleBar.setOnRightClickListener(() -> showDeleteLogDialog(3));
        }
        // The title bar's back button walks the page history before it closes the screen.
        titleBar.setOnLeftClickListener(() -> {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.finish();
            }
        });
        titleBar.setmShowShadowLine(false);
        updateRightIconVisibility();
        urlParams = WebUrlBuilder.buildUserUrl(getIntent().getStringExtra("did"),
                getIntent().getStringExtra("model"));
        String attr = getIntent().getStringExtra("attr");
        String[] resourceIds = getIntent().getStringArrayExtra("resourceIds");
        if (attr != null) {
            urlParams += "&attr=" + attr;
        }
        if (resourceIds != null && resourceIds.length > 0) {
            urlParams += "&resourceIds=" + JSON.toJSONString(resourceIds);
        }
        // An endTime of 0, the default when the extra is missing, adds nothing.
        if (endTime > 0L) {
            this.urlParams += "&endTime=" + endTime;
        }
        webUrl = WebUrlBuilder.buildPageUrl(pageType);
    }

    // 日志删除切换事件
    public TitleBar.OnTabClickListener titleBarListener = new TitleBar.OnTabClickListener() {
        @Override
        public void onTabRightClick() {
            isAutomation = false;
            switchToLoggingScene();
        }

        @Override
        public void onTabLeftClick() {
            isAutomation = true;
            switchToLoggingLinkage();
        }
    };

    /**
     * 切换为场景日志
     */
    private void switchToLoggingScene() {
        // Tapping the tab that is already active does nothing, so the page is not reloaded.
        if (pageType == WebUrlBuilder.PageType.Logging_Scene) {
            return;
        }
        pageType = WebUrlBuilder.PageType.Logging_Scene;
        webUrl = WebUrlBuilder.buildPageUrl(pageType);
        // The rebuilt URL holds the page URL, urlParams and the home id.
        webUrl = webUrl + urlParams;
        // The homeId field takes precedence; the cached home is used only when the field is empty,
        // and with neither no homeId is added.
        if (!TextUtils.isEmpty(homeId) || PositionManager.getDefault().getHomeCache() != null) {
            String id = TextUtils.isEmpty(homeId) ? PositionManager.getDefault().getHomeCache().getHomeId() : homeId;
            webUrl += "&homeId=" + id;
        }
        loadCurrentUrl();
    }
    /**
     * 切换为自动化日志
     */
    private void switchToLoggingLinkage() {
        // Mirrors switchToLoggingScene for the automation tab.
        if (pageType == WebUrlBuilder.PageType.Logging_Linkage) {
            return;
        }
        pageType = WebUrlBuilder.PageType.Logging_Linkage;
        webUrl = WebUrlBuilder.buildPageUrl(pageType);
        webUrl = webUrl + urlParams;
        if (!TextUtils.isEmpty(homeId) || PositionManager.getDefault().getHomeCache() != null) {
            String id = TextUtils.isEmpty(homeId) ? PositionManager.getDefault().getHomeCache().getHomeId() : homeId;
            webUrl += "&homeId=" + id;
        }
        loadCurrentUrl();
    }
    /**
     * Loads webUrl when any network is present; otherwise shows the offline view through onError
     * with code 20. Only the part before the first '?' or '&' is logged: both
     * base/page?a=1&Token=x and base/page&a=1 log as base/page, and a URL with neither is logged
     * whole.
     */
    public void loadCurrentUrl() {
        String loggedUrl = webUrl;
        if (loggedUrl != null) {
            // 只记录地址部分，避免把 Token、Sign 等参数写进日志
            int queryIndex = loggedUrl.indexOf('?');
            int paramIndex = loggedUrl.indexOf('&');
            int end = queryIndex < 0 ? paramIndex : (paramIndex < 0 ? queryIndex : Math.min(queryIndex, paramIndex));
            if (end >= 0) {
                loggedUrl = loggedUrl.substring(0, end);
            }
        }
        Logger.debug(new Object[]{"h5 url:" + loggedUrl});
        // Clears an earlier offline view before trying again.
        noDataView.hide();
        int networkType = NetworkUtils2.networkType(AppContextHolder.getContext());
        if (networkType != NetworkUtils2.TYPE_NONE) {
            webView.loadUrl(webUrl);
        } else {
            onError(20, getString(R.string.network_error));
        }
    }

    private void setDeviceNameTitle() {
        String deviceName = getIntent().getStringExtra("deviceName");
        if (!TextUtils.isEmpty(deviceName)) {
            titleBar.setTextCenter(deviceName);
        }
    }

    // 删除设备日志
    @SuppressLint("AutoDispose")
    private void deleteDeviceLogs() {
        // Deletes the logs of the single device in deviceDid. On success it clears that device's
        // cached chart history when the chart service can be routed to, empties the page list, and
        // posts DeviceLogClearedEvent.
        List<String> list = new ArrayList<>();
        list.add(deviceDid);
        showLoadingDialog();
        // Results are observed on the main thread because the handlers touch dialogs and the
        // WebView.
        compositeDisposable.add(DeviceRepository.getInstance().deleteDeviceLogs(list).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // Code 1 is success and code 2 only dismisses the loading dialog. Other codes leave
            // the loading dialog on screen; an error dismisses it with a message.
            if (result.getCode() == 1) {
                dismissLoadingDialog();
                // The chart service is looked up by route and may be null; in that case only the
                // page and the event bus are updated.
                IChart chart = (IChart) ARouter.getInstance().build("/chart/IChart").navigation();
                if (chart != null) {
                    chart.clearDeviceHistory(deviceDid);
                }
                webView.evaluateJs("H5Invoke('deleteAll')");
                EventBus.getDefault().post(new DeviceLogClearedEvent());
            } else if (result.getCode() == 2) {
                dismissLoadingDialog();
            }
        }, throwable -> {
            dismissLoadingDialog();
            showToastShort(getString(R.string.network_error));
        }));
    }

    // 删除设备组日志
    @SuppressLint("AutoDispose")
    private void deleteGroupLogs() {
        // Same flow as deleteDeviceLogs for a group id, but without clearing chart history or
        // posting the cleared event.
        List<String> list = new ArrayList<>();
        list.add(deviceDid);
        showLoadingDialog();
        compositeDisposable.add(DeviceRepository.getInstance().deleteGroupLogs(list).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.getCode() == 1) {
                dismissLoadingDialog();
                webView.evaluateJs("H5Invoke('deleteAll')");
            } else if (result.getCode() == 2) {
                dismissLoadingDialog();
            }
        }, throwable -> {
            dismissLoadingDialog();
            showToastShort(getString(R.string.network_error));
        }));
    }
    @SuppressLint("AutoDispose")
    private void deleteSceneLogs() {
        // Deletes the logs of the home in homeId, using the kind ifttt on the automation tab and
        // scene on the scene tab. Result type 1 empties the page list; type 2 only closes the
        // loading dialog.
        List<String> list = new ArrayList<>();
        list.add(homeId);
        showLoadingDialog();
        compositeDisposable.add(IftttRepository.getInstance(this).deleteScenePositionList(list, isAutomation ? "ifttt" : "scene").toFlowable().observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.getType() == 1) {
                dismissLoadingDialog();
                webView.evaluateJs("H5Invoke('deleteAll')");
            } else if (result.getType() == 2) {
                dismissLoadingDialog();
            }
        }, throwable -> {
            dismissLoadingDialog();
            showToastShort(getString(R.string.network_error));
        }));
    }
    /**
     * 删除日志弹窗
     */
    private void showDeleteLogDialog(int type) {
        // Types 1 and 2 come from the log tabs and delete scene or automation logs. Type 3 comes
        // from device history, where a deviceDid starting with group deletes group logs. Any other
        // type only closes the dialog, which closes after the delete has started.
        deleteLogDialog = new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.setting_smart_log_delete))
                .setContent(getString(R.string.common_delete_logs_tips))
                .setLeftText(getResources().getString(R.string.no), view -> {
                    deleteLogDialog.dismiss();
                })
                .setRightText(getResources().getString(R.string.delete), view -> {
                    switch (type){
                        case 1:
                        case 2:
                            deleteSceneLogs();
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(deviceDid) && deviceDid.startsWith("group")) {
                                deleteGroupLogs();
                            } else {
                                deleteDeviceLogs();
                            }
                            break;
                    }
                    deleteLogDialog.dismiss();
                })
                .build();
        deleteLogDialog.show();
    }

    /**
     * View-contract method that shows a data risk popup. The popup's action opens a confirmation
     * dialog, whose agree button opens another app's main screen by explicit component and falls
     * back to that app's store page when the launch throws. Both the popup and the dialog are
     * built once and reused on later calls.
     */
    @Override
    public void showMiJiaGuide() {
        // A destroyed activity cannot host the popup, so nothing is shown.
        if (isDestroyed()) {
            return;
        }
        if (dataRiskPopup == null) {
            dataRiskPopup = new DataRiskPopup(this, v -> {
                dataRiskPopup.dismiss();
                if (dataRiskDialog == null) {
                    dataRiskDialog = new CustomAlertDialog.Builder(SettingWebActivity.this)
                            .setTitle(getString(R.string.user_data_risk_note))
                            .setContent(getString(R.string.user_data_risk_note_tips))
                            .setLeftText(getString(R.string.cancel), view -> {
                                dataRiskDialog.dismiss();
                            })
                            .setRightText(getString(R.string.agree_continue), view -> {
                                dataRiskDialog.dismiss();
                                try {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setComponent(new ComponentName("com.xiaomi.smarthome", "com.xiaomi.smarthome.SmartHomeMainActivity"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    //没有安装米家，跳转到市场进行下载
                                    openAppMarket(SettingWebActivity.this, "com.xiaomi.smarthome");
                                }
                            }).setCancelable(false)
                            .build();
                }
                dataRiskDialog.show();
            });
        }
        dataRiskPopup.show();
    }


    /**
     * Carries out the chooser choice. 0 opens the camera with code 100 times chooserMode and keeps
     * the output file. 1 opens the album with code 101 times chooserMode. 2 cancels exactly as
     * cancelFileChooser does. Any other value only closes the dialog.
     */
    private void handlePendingAction(int action) {
        dismissPermissionDialog();
        pendingAction = action;
        if (action == 0) {
            cameraFile = ImageUtils.startCamera(SettingWebActivity.this, CAMERA_REQUEST_CODE * chooserMode);
        } else if (action == 1) {
            // 打开图片选择
            ImageUtils.startPick(SettingWebActivity.this, chooserMode * 101);
        } else if (action == 2) {
            if (chooserMode == CHOOSER_MODE_CAMERA) {
                webView.evaluateJs(null);
            } else {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    /**
     * Returns &homeId= with the getWallpaperUrl value, then &version= with the installed app's
     * version name.
     */
    private String buildHomeVersionQuery() {
        return "&homeId=" + PositionManager.getDefault().getWallpaperUrl() + "&version=" + AppInfoUtil.getAppVersionName(this);
    }

    /**
     * Sets up the help page. The title follows the page, and the parameters are the user part, the
     * account and version info for the listed regions, then the home and app version. The feedback
     * dot follows the isShowSpot extra while the feedback layout stays hidden.
     */
    private void initHelpPage() {
        webView.setCanGetWebTitle(true);
        urlParams = WebUrlBuilder.buildUserUrl(null, null);
        urlParams += buildAccountParams();
        urlParams += buildHomeVersionQuery();
        titleBar.setTextCenter(getString(R.string.mine_help));
        // 页面返回时，判断是否是第一层
        titleBar.setOnLeftClickListener(() -> {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.finish();
            }
        });
        feedbackButton = findViewById(R.id.btn_feedback);
        feedbackDot = findViewById(R.id.iv_feedback_dot);
        if (getIntent().getBooleanExtra("isShowSpot", false)) {
            feedbackDot.setVisibility(View.VISIBLE);
        } else {
            feedbackDot.setVisibility(View.INVISIBLE);
        }
        feedbackLayout.setVisibility(View.GONE);
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * The right text button loads the auth list page directly, without urlParams, and hides
     * itself. onBackPressed shows it again when going back lands on a URL that contains the base
     * of webUrl.
     */
    private void initServiceAuth() {
        webView.setCanGetWebTitle(true);
        titleBar.getTvRight().setVisibility(View.VISIBLE);
        titleBar.getTvRight().setText(getString(R.string.service_auth_list));
        String authListUrl = WebUrlBuilder.buildPageUrl(WebUrlBuilder.PageType.SERVICE_AUTH_INFO);
        titleBar.setOnRightClickListener(() -> {
            titleBar.getTvRight().setVisibility(View.GONE);
            webView.loadUrl(authListUrl);
        });
    }

    /**
     * Voice assistant parameters: the user part followed by the signed set from buildSignedParams.
     */
    private void initVoiceAssistant() {
        urlParams = WebUrlBuilder.buildUserUrl(null, null);
        urlParams += buildSignedParams();
    }

    /**
     * Applies only to the CN and TEST country codes; any other region gets an empty string. The
     * account is the phone number when present, else the email, else omitted, and the version
     * parameters are appended even without a logged-in user.
     */
    private String buildAccountParams() {
        if (TextUtils.equals(RegionHelper.getCountryCode(AppContext.get()), "CN")
                || TextUtils.equals(RegionHelper.getCountryCode(AppContext.get()), "TEST")) {
            StringBuilder builder = new StringBuilder();
            if (UserManager.getInstance().getUserInfo() != null) {
                if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getPhoneNum())) {
                    builder.append("&account=").append(UserManager.getInstance().getUserInfo().getPhoneNum());
                } else if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail())) {
                    builder.append("&account=").append(UserManager.getInstance().getUserInfo().getEmail());
                }
            }
            builder.append(buildVersionParams());
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Builds the voice page query with a per-call nonce, the current time in milliseconds and an
     * MD5 signature. The signed text uses lowercase keys in the fixed order appid, nonce, time,
     * token, userid, then APP_SECRET, and is lowercased as a whole before hashing. userid is
     * signed but not sent as a parameter.
     */
    private String buildSignedParams() {
        StringBuilder paramBuilder = new StringBuilder();
        StringBuilder encryptBuilder = new StringBuilder();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // The nonce is the lowercase MD5 hex of a random UUID, so each call gets a new one.
        String randomNonce = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)).toLowerCase();
        long currentTime = System.currentTimeMillis();
        // add position id
        paramBuilder.append("&positionId=").append(PositionManager.getDefault().getWallpaperUrl());
        paramBuilder.append("&Appid=").append(WebUrlBuilder.APP_KEY_ID);
        paramBuilder.append("&Nonce=").append(randomNonce);
        paramBuilder.append("&Time=").append(currentTime);
        String token = "";
        // Without a logged-in user, token and userId stay empty strings and are still included in
        // the signature.
        if (userInfo != null) {
            token = userInfo.getToken();
        }
        paramBuilder.append("&Token=").append(token);

        String userId = "";
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        encryptBuilder.append("appid=").append(WebUrlBuilder.APP_KEY_ID)
                .append("&nonce=").append(randomNonce)
                .append("&time=").append(currentTime)
                .append("&token=").append(token)
                .append("&userid=").append(userId)
                .append("&")
                .append(WebUrlBuilder.APP_SECRET);
        // Lowercasing applies to the values as well as the keys.
        String encryptPadding = encryptBuilder.toString().toLowerCase();
        String sign = EncryptUtils.encryptMD5ToString(encryptPadding.getBytes(StandardCharsets.UTF_8)).toLowerCase();
        paramBuilder.append("&Sign=").append(sign);
        return paramBuilder.toString();
    }

    /**
     * Shows the time zone tip only when the current hour offsets differ, the raw offsets differ,
     * and a cached home exists. Integer division cuts offsets to whole hours: at +05:30, 19800000
     * / 3600000 gives 5, so a +05:30 home on a +05:00 phone compares equal and no tip appears. A
     * +09:00 home on a +08:00 phone gives 9 against 8.
     */
    private void checkTimeZone(String timeZoneId) {
        int platformOffSet = AppContext.getRawOffset();
        TimeZone time = DateUtils3.getTimeZone(timeZoneId);
        int offset = time.getRawOffset();
        int currentOffset = time.getOffset(System.currentTimeMillis());
        int displayZoneOffset = currentOffset / (1000 * 3600);
        // 系统时区
        int systemOffset = AppContext.getTimeZone().getOffset(System.currentTimeMillis())/ ( 1000 * 3600);
        boolean isTimeZoneDiff = systemOffset != displayZoneOffset;
        // Both differences are required; a differing hour alone, or a differing raw offset alone,
        // leaves the flag false.
        if (isTimeZoneDiff && offset != platformOffSet) {
            // 时区存在变化且不相等
            isTimeZoneDiff = true;
        } else {
            isTimeZoneDiff = false;
        }
        if (PositionManager.getDefault().getHomeCache() != null && isTimeZoneDiff) {
            showTimeZoneTip(String.format(getString(R.string.timezone_difference_tips), DateUtils3.getDisplayName(timeZoneId)));
        }
    }

    private void showTimeZoneTip(String string) {
        tipDialog = new CustomAlertDialog.Builder(this)
                .setTitle(string)
                .setOkText(getString(R.string.i_know)).build();
        tipDialog.show();
    }

    /**
     * A field initializer, so it exists before onCreate hands it to the WebView in
     * initWebSettings.
     */
    public WebCallBack webCallback = new WebViewCallback();

    /**
     * Applies per-type title, parameters and behavior. It runs inside dismissLoadingDelayed after
     * webUrl and urlParams are read from the intent and before they are joined, so anything an
     * init method writes to either takes effect on the first load. A null type does nothing.
     */
    private void initByPageType() {
        if (pageType == null) {
            return;
        }
        switch (pageType) {
            case Helping:
                initHelpPage();
                break;
            case VOICE_SERVICE:
                webView.setCanGetWebTitle(true);
                // The title bar's back button goes through onBackPressed, which walks page history
                // for this type.
                titleBar.setOnLeftClickListener(this::onBackPressed);
                break;
            case LAB_FUNCATION:
                String positionId = PositionManager.getDefault().getCurrentPositionValue();
                // Appended after any params that came with the intent.
                urlParams += "&positionId=" + positionId;
                break;
            case TERMS_OF_USAGE:
            case PRIVACY_POLICY:
            case ADD_REMOTE_KEY_DESCRIPTION:
                webView.setCanGetWebTitle(true);
                break;
            case VOICE_ASSISTANT:
                titleBar.setVisibility(View.GONE);
                initVoiceAssistant();
                // Without audio permission, the recorder is created later in onPermissionsGranted.
                if (PermissionUtils2.hasAudioPermission(this)) {
                    AudioRecordManager.getInstance().createDefaultAudio();
                }
                break;
            case SMART_SERVICE:
                initServiceAuth();
                break;
            case CheckUpdate:
                initFirmwareUpgrade();
                break;
            case Logging_Linkage:
                initLoggingLinkage();
                break;
            case MessageCenter:
                initMessageCenter();
                break;
            case Device_History:
                initDeviceHistory();
                break;
            case Device_Power:
                // dateType defaults to 1 when the extra is missing.
                initDevicePowerPage(getIntent().getIntExtra("dateType", 1));
                break;
            case Device_Wat:
                initDevicePowerPage(getIntent().getIntExtra("dateType", 1));
                // Same setup as the power page, after which the power string replaces the device
                // name title.
                titleBar.setTextCenter(getString(R.string.power_str));
                break;
            case AQARA_HOME:
                initAqaraWebsite();
                break;
            case CURTAIN_RANGE_SETTING:
                initCurtainGuide();
                break;
            case USER_EXPERIENCE_PLAN:
                titleBar.setTextCenter(getString(R.string.user_experience_program));
                break;
            case SCENE_PANEL_HELP_GUIDE:
                titleBar.setTextCenter(getString(R.string.doorlock_helpguide));
                break;
            case AUTOMATION_DEFAULT_GUIDE:
                webView.setCanGetWebTitle(true);
                webView.evaluateJs("H5Invoke('createAutomation')");
                break;
            case SCENE_DEFAULT_GUIDE:
                webView.setCanGetWebTitle(true);
                webView.evaluateJs("H5Invoke('createSenen')");
                break;
            default:
                break;
        }
    }

    private void initCurtainGuide() {
        titleBar.setTextCenter(getString(R.string.curtain_setting_guide));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * Resolves the page before the first load. The type comes from the aiotType extra, or
     * otherwise from the type in the object extra's JSON entity; no other entity field is read
     * here. A non-null URL from buildPageUrl replaces the url extra.
     */
    public void dismissLoadingDelayed() {
        webUrl = getIntent().getStringExtra("url");
        urlParams = getIntent().getStringExtra("params");
        pageType = (WebUrlBuilder.PageType) getIntent().getSerializableExtra("aiotType");
        String title = getIntent().getStringExtra("title");
        String entityJson = getIntent().getStringExtra("object");
        if (pageType == null && JSON.parseObject(entityJson, PageWebEntity.class) != null) {
            pageType = JSON.parseObject(entityJson, PageWebEntity.class).type;
        }
        String pageUrl = WebUrlBuilder.buildPageUrl(pageType);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTextCenter(title);
        }
        // Later code appends to urlParams, so a missing extra becomes an empty string.
        if (urlParams == null) {
            urlParams = "";
        }
        if (pageUrl != null) {
            webUrl = pageUrl;
        }
        initByPageType();
        // The parameters are joined only when both parts are non-empty.
        if (!TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(urlParams)) {
            webUrl = webUrl + urlParams;
        }
        // Waits for the first global layout and removes itself so it fires only once, then adds
        // the common parameters and loads the page.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                applyPageParams();
                loadCurrentUrl();
            }
        });
    }

    /**
     * Appends the WebView's common parameters; when webUrl has no '?', the first character of
     * those parameters is dropped and '?' takes its place. With common &k=v, page gives page?k=v
     * and page?a=1 gives page?a=1&k=v. For the automation log page it then adds &homeId=, from the
     * homeId extra on an automation-only page, otherwise or when that is empty from the cached
     * home.
     */
    private void applyPageParams() {
        // 追加通用参数，自动化日志页面再追加 homeId
        webUrl = webUrl + (webUrl != null && !webUrl.contains("?") ? "?" + webView.getCommonParams().substring(1) : webView.getCommonParams());
        boolean automationOnly = getIntent().getBooleanExtra("isAutomation", false);
        if (pageType == WebUrlBuilder.PageType.Logging_Linkage) {
            String id = null;
            if (automationOnly) {
                id = getIntent().getStringExtra("homeId");
                homeId = id;
            }
            if (TextUtils.isEmpty(id)) {
                HomeEntity entity = PositionManager.getDefault().getHomeCache();
                if (entity != null) {
                    id = entity.getHomeId();
                }
            }
            if (!TextUtils.isEmpty(id)) {
                webUrl = webUrl + "&homeId=" + id;
            }
        }
    }

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public OtaContract.OtaPresenterContract createPresenter() {
        return new OtaH5Presenter<>();
    }

    /**
     * Lets the presenter run script in the page.
     */
    @Override
    public void evaluateJs(String functionCall) {
        webView.evaluateJs(functionCall);
    }

    @Override
    public void showDeviceListError(int code, String errorMsg) {
        onError(code, errorMsg);
    }

    /**
     * Opens a URL page with no page type, so no type-specific setup runs. A null context starts
     * nothing, as in the other starters that check it.
     */
    public static void startWebUrl(final Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Lets the caller choose hardware acceleration; false renders the WebView with a software
     * layer.
     */
    public static void startWebUrlHardwareFlag(final Context context, String url, String title, boolean hardware) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isHardwareAccelerated", hardware);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Always turns hardware acceleration off.
     */
    public static void startWebUrlWithTitle(final Context context, String url, String title) {
        startWebUrlHardwareFlag(context, url, title, false);
    }

    /**
     * Delegates with a null title, which leaves the title to the type setup or to the page.
     */
    public static void startWebUrlAndType(final Context context, String url, WebUrlBuilder.PageType type) {
        startWebUrlWithTypeTitle(context, url, type, null);
    }

    public static void startWebUrlWithTypeTitle(final Context context, String url, WebUrlBuilder.PageType type, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("aiotType", type);
        intent.putExtra("title", title);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWebUrlWithType(final Context context, String url, WebUrlBuilder.PageType type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("aiotType", type);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWebUrlWithTitleAndType(final Context context, String url, String title, WebUrlBuilder.PageType type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("aiotType", type);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * With the terms type the WebView takes the page's title, and back walks the page history.
     */
    public static void startTermsOfUsage(final Context context, String url, String title) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.TERMS_OF_USAGE);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startWithType(final Context context, WebUrlBuilder.PageType type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", type);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * params is concatenated as is after the page URL, then the common parameters follow.
     */
    public static void startWithTypeAndParams(final Context context, WebUrlBuilder.PageType type, String params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", type);
        intent.putExtra("params", params);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Packs the arguments into a PageWebEntity sent as JSON in the object extra; only its type is
     * read, and only when there is no aiotType extra.
     */
    public static void startWithPageEntity(Context context, WebUrlBuilder.PageType type, String url, String did, String model, String title, int dateType,
            String deviceName, String attr, long endTime) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        PageWebEntity entity = new PageWebEntity();
        entity.type = type;
        entity.url = url;
        entity.did = did;
        entity.model = model;
        entity.title = title;
        entity.dateType = dateType;
        entity.deviceName = deviceName;
        entity.attr = attr;
        entity.endTime = endTime;
        intent.putExtra("object", JSON.toJSONString(entity));
        PageSkipUtils.startIntent(context, intent);
    }

    // 设备did 设备名字 属性
    public static void startDeviceHistoryByDid(final Context context, String did, String deviceModel, String deviceName, String deviceAttr) {
        // Same as startDeviceHistory plus hideRight, so the page gets no delete icon.
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_History);
        intent.putExtra("did", did);
        intent.putExtra("model", deviceModel);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("attr", deviceAttr);
        intent.putExtra("hideRight", true);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Device history with the delete icon; confirming deletes device logs, or group logs when did
     * starts with group.
     */
    public static void startDeviceHistory(final Context context, String did, String deviceModel, String deviceName, String deviceAttr) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_History);
        intent.putExtra("did", did);
        intent.putExtra("model", deviceModel);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("attr", deviceAttr);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Resource-filtered history. The ids become &resourceIds= as a JSON array, time becomes
     * &endTime= when positive, and hideRight removes the delete icon.
     */
    public static void startDeviceHistoryResourcesHiddenRight(final Context context, String did, String deviceModel, String deviceName, String[] resourcesList, long time) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_History);
        intent.putExtra("did", did);
        intent.putExtra("model", deviceModel);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("resourceIds", resourcesList);
        intent.putExtra("endTime", time);
        intent.putExtra("hideRight", true);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startDeviceHistoryResources(final Context context, String did, String deviceModel, String deviceName, String[] resourcesList, long time) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_History);
        intent.putExtra("did", did);
        intent.putExtra("model", deviceModel);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("resourceIds", resourcesList);
        intent.putExtra("endTime", time);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Carries no model extra, so the power page uses resourceId load_power.
     */
    public static void startDevicePower(final Context context, String did, String deviceName, int dateType) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Power);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("dateType", dateType);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startDevicePowerWithAttr(final Context context, String did, String deviceName, String deviceAttr, int dateType) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Power);
        intent.putExtra("did", did);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("dateType", dateType);
        intent.putExtra("attr", deviceAttr);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Uses the power page setup with the model, then the power title.
     */
    public static void startDeviceWat(final Context context, String did, String deviceModel, String deviceName, String deviceAttr) {
        Intent intent = new Intent(context, SettingWebActivity.class);
        intent.putExtra("aiotType", WebUrlBuilder.PageType.Device_Wat);
        intent.putExtra("did", did);
        intent.putExtra("model", deviceModel);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("attr", deviceAttr);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Opens the store listing for packageName through a market URI; if no activity can handle it,
     * the exception is caught and only printed.
     */
    public static void openAppMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            PageSkipUtils.startIntent(context, intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * In mode 2 answers the pending WebView callback with null and clears it, so the WebView can
     * open a chooser again. A second call finds no callback and does nothing.
     */
    private void cancelFileChooser() {
        if (chooserMode == CHOOSER_MODE_CAMERA) {
            SettingWebActivity.this.webView.evaluateJs(null);
        } else {
            if (SettingWebActivity.this.filePathCallback != null) {
                SettingWebActivity.this.filePathCallback.onReceiveValue(null);
                SettingWebActivity.this.filePathCallback = null;
            }
        }
    }

    /**
     * Request codes are decoded with the current chooserMode, so a result matches only while that
     * mode is still set. Camera results upload the written file; album results go through cropping
     * in mode 1 and straight to the WebView callback, uncompressed, in mode 2; crop results upload
     * the crop target. Any failed or cancelled step goes to cancelFileChooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE * chooserMode) {
            // 拍照返回
            if (resultCode == Activity.RESULT_OK) {
                // A null camera file falls through to cancelling, as does any result other than
                // OK.
                if (cameraFile != null) {
                    selectedFile = cameraFile;
                    compressAndUpload();
                    return;
                }
            }
            cancelFileChooser();
        } else if (requestCode == chooserMode * 101) {
            // 打开相册
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (chooserMode == CHOOSER_MODE_CAMERA) {
                    // Starts the crop with code 102 times chooserMode and keeps its target file;
                    // the upload then waits for the crop result.
                    selectedFile = ImageUtils.startCropUri(SettingWebActivity.this,
                            data.getData(),
                            chooserMode * 102);
                    // When the crop could not be set up, the picked image is uploaded uncropped.
                    if (selectedFile == null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            selectedFile = UriUtils.uri2File(uri);
                        } else {
                            selectedFile = null;
                        }
                        compressAndUpload();
                    }
                } else {
                    if (filePathCallback != null) {
                        this.filePathCallback.onReceiveValue(new Uri[]{data.getData()});
                        this.filePathCallback = null;
                    }
                }
            } else {
                cancelFileChooser();
            }
        } else if (requestCode == chooserMode * 102) {
            // 裁剪完成
            if (resultCode == Activity.RESULT_OK && selectedFile != null) {
                compressAndUpload();
            } else {
                cancelFileChooser();
            }
        } else if (requestCode == WebUrlBuilder.APP_ID) {
            if (Activity.RESULT_OK == resultCode) {
                this.finish();
            }
        }
    }

    /**
     * Compresses selectedFile with Luban and passes the result on: in mode 1 to
     * presenter.uploadFile with uploadDid, in mode 2 to the WebView callback as a file Uri. A null
     * file or a compression error answers the chooser through cancelFileChooser.
     */
    private void compressAndUpload() {
        try {
            if (selectedFile != null) {
                // ignoreBy(0) sets no size floor, each output is named with the current time in
                // milliseconds plus .jpg, and the predicate excludes empty paths and .gif files
                // from compression.
                Luban.with(AppContextHolder.getContext())
                        .load(selectedFile)
                        .ignoreBy(0)
                        .setRenameListener((OnRenameListener) filePath -> System.currentTimeMillis() + ".jpg")
                        .filter((CompressionPredicate) path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                cancelFileChooser();
                            }

                            @Override
                            public void onStart() {
                                Logs.d("start compress");
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logs.d("compress success:" + file.getAbsolutePath());
                                if (chooserMode == CHOOSER_MODE_CAMERA) {
                                    showLoadingDialog();
                                    // The loading dialog cannot be cancelled while the upload
                                    // runs. onUploadSuccess and showUploadError make it
                                    // cancellable again.
                                    if (loadingDialog != null) {
                                        loadingDialog.setCancelable(false);
                                        loadingDialog.setCanceledOnTouchOutside(false);
                                    }
                                    presenter.uploadFile(uploadDid, file.getPath());
                                } else if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                                    filePathCallback = null;
                                }
                            }
                        }).launch();
            } else {
                cancelFileChooser();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the script call that the presenter built for the upload result.
     */
    @Override
    public void onUploadSuccess(String functionCall) {
        dismissLoadingDialog();
        webView.evaluateJs(functionCall);
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setCancelable(true);
            this.loadingDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Shows the presenter's message, then still runs its script call.
     */
    @Override
    public void showUploadError(String tips, String functionCall) {
        dismissLoadingDialog();
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        webView.evaluateJs(functionCall);
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setCancelable(true);
            this.loadingDialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Second step of the firmware flow started in initFirmwareUpgrade.
     */
    @Override
    public void onDevicesLoaded() {
        presenter.subscribeUpgradeStatus();
    }

    /**
     * Retry path from the offline view. A WebView that never received a URL loads webUrl, and one
     * that has a URL reloads it; if still offline, the offline view is shown again with code 20.
     */
    public void reloadPage() {
        webView.clearView();
        noDataView.hide();
        int networkType = NetworkUtils2.networkType(AppContextHolder.getContext());
        if (networkType != NetworkUtils2.TYPE_NONE) {
            if (TextUtils.isEmpty(webView.getUrl())) {
                webView.loadUrl(webUrl);
            } else {
                webView.reload();
            }
        } else {
            onError(20, getString(R.string.network_error));
        }
    }

    /**
     * Code 20 with no network hides the progress bar and shows the no-network view with
     * retryClickListener. Any other code, or code 20 once the network is back, only shows a toast.
     * The base handler runs first.
     */
    @Override
    public void onError(int code, String errorMessage) {
        super.onError(code, errorMessage);
        if (code == 20 && NetworkUtils2.networkType(AppContextHolder.getContext()) == NetworkUtils2.TYPE_NONE) {
            webProgressBar.setVisibility(View.INVISIBLE);
            noDataView.showNoNetMessage(code, retryClickListener);
        } else {
            showToastShort(errorMessage);
        }
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        super.onFailure(code, errorMessage);
        webProgressBar.setVisibility(View.GONE);
        noDataView.hide();
        showToastShort(errorMessage);
    }

    /**
     * Reached through EasyPermissions from onRequestPermissionsResult. Camera reopens the chooser;
     * location without camera answers the pending geolocation prompt with allow and retain; audio
     * alone creates the recorder. The branches are exclusive, so a list holding both camera and
     * audio does not create the recorder.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (perms != null && !isFinishing()) {
            if (perms.contains("android.permission.CAMERA")) {
                permissionDialog = PermissionHelper.getInstance().showChooser(this, action -> handlePendingAction(action));
                // The camera branch also answers a pending geolocation prompt, if one exists and
                // location permission is held.
                if (geoCallback != null && PermissionUtils2.hasLocationPermissions(this)) {
                    geoCallback.invoke(geoOrigin, true, true);
                }
            } else if (!perms.contains("android.permission.ACCESS_COARSE_LOCATION")
                    && !perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
                if (perms.contains("android.permission.RECORD_AUDIO")) {
                    AudioRecordManager.getInstance().createDefaultAudio();
                }
            } else {
                if (geoCallback != null) {
                    geoCallback.invoke(geoOrigin, true, true);
                }
            }
        }
    }

    /**
     * Any denial shows the authority tip. A camera denial answers the chooser as cancelFileChooser
     * does, and a location denial refuses the geolocation prompt without retaining the choice.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (perms != null && !isFinishing()) {
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.open_authority_tips), Toast.LENGTH_SHORT).show();
            if (perms.contains("android.permission.CAMERA")) {
                if (chooserMode == CHOOSER_MODE_CAMERA) {
                    webView.evaluateJs(null);
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                }
            } else if (perms.contains("android.permission.ACCESS_COARSE_LOCATION")
                    || perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
                if (geoCallback != null) {
                    geoCallback.invoke(geoOrigin, false, false);
                }
            }
        }
    }

    /**
     * EasyPermissions sorts the results and calls onPermissionsGranted and onPermissionsDenied on
     * this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returns the fixed version 2.3.10, the device model, and Android_ followed by the OS release
     * string.
     */
    private String buildVersionParams() {
        StringBuilder builder = new StringBuilder();
        builder.append("&version=").append("2.3.10").append("&phoneModel=").append(Build.MODEL).append("&platForm=").append("Android_").append(Build.VERSION.RELEASE);
        return builder.toString();
    }

    /**
     * Firmware check events carry ready-made script calls. ThreadMode.MAIN delivers them on the
     * main thread, and they arrive only between registration in onCreate and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchEvent(CheckFirmwareEvent event) {
        String js = event.getFormatedString();
        webView.evaluateJs(js);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchEvent(CheckFirmwareResultEvent event) {
        String js = event.getFormatedString();
        webView.evaluateJs(js);
    }

    /**
     * When disabled, the previous text stays but becomes unclickable and gray; when enabled, the
     * text is set, becomes clickable and uses the primary color.
     */
    @Override
    public void showUpgradeAllStatus(boolean enabled, String text) {
        if (enabled) {
            titleBar.setTextViewRight(text);
        }
        titleBar.getTvRight().setClickable(enabled);
        titleBar.getTvRight().setTextColor(getResources().getColor(enabled ? R.color.colorPrimary : R.color.gray_cccccc));
        updateRightIconVisibility();
    }

    /**
     * On the auth info page, resuming starts the floating window service with show false and force
     * true; onBackPressed starts it with show true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageType == WebUrlBuilder.PageType.SERVICE_AUTH_INFO) {
            startFloatingWindow(false, true);
        }
    }

    private void startFloatingWindow(boolean isShow, boolean isForce) {
        Intent intent = new Intent(AppContext.get(), FloatingWindowService.class);
        intent.putExtra("show_floating", isShow);
        intent.putExtra("restroe_floating_position", isForce);
        this.startService(intent);
    }

    /**
     * With the shadow on, the web layout's top margin takes the title_bar_shadow_height_negative
     * dimension; with it off, the margin is 0. The margin is changed only when the layout has
     * RelativeLayout parameters.
     */
    public void showTitleShadow(boolean isShowShadow) {
        if (isShowShadow) {
            this.titleBar.setmShowShadowLine(true);
        } else {
            this.titleBar.setmShowShadowLine(false);
        }
        if (this.webLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webLayout.getLayoutParams();
            layoutParams.topMargin = isShowShadow ? this.getResources().getDimensionPixelOffset(R.dimen.title_bar_shadow_height_negative) : 0;
            this.webLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Order matters. The event bus is registered before loading starts, views can be found only
     * after setContentView, and dismissLoadingDelayed needs the views and WebView settings from
     * initViews. The isRegistered check prevents a second registration.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_web);
        KeyboardHeightObserver.attachTo(this);
        initViews();
        dismissLoadingDelayed();
    }

    /**
     * Detaches the WebView from its parent, turns off scripts, stops loading, then destroys it and
     * clears the field; the null check makes a second call do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            ViewParent peek = webView.getParent();
            if (peek != null) {
                ((ViewGroup) peek).removeView(webView);
            }
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Unregisters from the event bus before the WebView is released so firmware events no longer
     * reach it. Then it stops the presenter's tracking and upgrade subscription, releases the
     * WebView, frees the recorder on the voice assistant page, and calls the base last.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissPermissionDialog();
        presenter.stopOnlineTracking();
        presenter.unsubscribeUpgradeStatus();
        releaseWebView();
        if (WebUrlBuilder.PageType.VOICE_ASSISTANT == pageType) {
            AudioRecordManager.getInstance().release();
        }
        super.onDestroy();
    }

    /**
     * Types that host multi-page content go back in the WebView first and close the screen only
     * when there is no history. The voice assistant also hides the title bar that its history and
     * help calls show. The service page shows its list button again when the reached URL contains
     * webUrl cut at the first '?', and the auth info page starts the floating window before
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (pageType != null) {
            switch (pageType) {
                case Helping:
                case VOICE_SERVICE:
                case LAB_FUNCATION:
                case TERMS_OF_USAGE:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                    break;
                case VOICE_ASSISTANT:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (titleBar.getVisibility() == View.VISIBLE) {
                            titleBar.setVisibility(View.GONE);
                        }
                        return;
                    }
                    break;
                case SMART_SERVICE:
                    if (webView.canGoBack()) {
                        webView.goBack();
                        if (webView.getOriginalUrl().contains(webUrl.split("\\?")[0])) {
                            titleBar.getTvRight().setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    break;
                case SERVICE_AUTH_INFO:
                    // 显示悬浮窗
                    startFloatingWindow(true, false);
                    break;
                default:
                    break;
            }
        }
        super.onBackPressed();
    }
}
