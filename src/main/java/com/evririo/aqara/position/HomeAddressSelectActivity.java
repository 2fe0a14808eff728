/*
 * Hosts the home-address picker as a stack of LocationSelectFragment pages, starting with country
 * selection, and returns to the caller whether any address could be set. onCreate runs initView
 * first, which reads the event type and shows the first page, then initData, which loads the
 * region list for the current or selected home and posts it on EventBus for the fragments. For
 * weather callers it then posts a SelectState built from the system country. For other callers in
 * the China test environment it also starts a one-shot AMap fix whose result is turned into an
 * address query. Permission callbacks, onResume and the settings result all restart that fix, and
 * onBack either pops a page or finishes with the result intent.
 */
package com.evririo.aqara.position;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import org.greenrobot.eventbus.EventBus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import app.device.util2.PageSkipUtils;
import app.device.util2.PermissionUtils2;
import app.ui.dialog.CustomAlertDialog;
import app.home.ui.LocationAddressConsumer;
import app.home.ui.LocationErrorConsumer;
import app.home.ui.PositionManager;
import app.position.state.LocationList;
import app.position.state.PositionPlaceholder;
import app.position.state.SelectState;
import app.locale.BaseUrlManager;
import app.locale.RegionHelper;
import com.evririo.aqara.position.entity.AddressEntity;
import com.evririo.aqara.position.entity.LocationEntity;
import com.evririo.aqara.position.view.LocationSelectFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.EasyPermissions;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.JvmStatic;

/**
 * 家庭地址选择页面
 */
public final class HomeAddressSelectActivity extends BaseActivity<IBasePresenter<IBaseView>> implements EasyPermissions.PermissionCallbacks, AMapLocationListener {

    // 延迟0.1秒
    public final long DELAY_TIME = 100;
    /**
     * Bound to the main looper so delayed EventBus posts of SelectState run on the UI thread,
     * DELAY_TIME (100 ms) after they are scheduled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 没有获取到任何定位信息时为 true
     */
    public boolean isEnableNoSetAddress = false;
    /**
     * 上一次选择的地址
     */
    public String lastSelectedAddress;
    /**
     * Built lazily by showPermissionDialog and reused afterwards; onResume and
     * onPermissionsGranted close it once permission is present.
     */
    public CustomAlertDialog permissionDialog;
    /**
     * Null when RegionHelper gives no code; loadLocalAddress then skips its switch and treats the
     * country as unsupported.
     */
    @Nullable
    public String mSystemCountryCode;

    /**
     *返回后有没有地址
     */
    private static final String KEY_ADDRESS_IS_SET = "is_no_set_address";

    /**
     * 来源于哪里，用来区分是天气还是设置里面的
     */
    public String eventType = "from_home_setting";

    /**
     * Read from the "is_open_dst" extra (default true) and pushed into the view model's
     * refreshingTrigger before any query runs.
     */
    public boolean isOpenDst = true;
    public PositionViewModel viewModel;
    @Nullable
    public String mServerCountryCode;
    private static final String KEY_TYPE = "event";

    private static final String KEY_SELECT_ADDRESS = "selected_address";
    /**
     * Lazily created id-to-View cache used by _$_findCachedViewById and emptied by
     * _$_clearFindViewByIdCache.
     */
    public HashMap viewCache;

    /**
     * Creates the client with the application context rather than the activity, registers this
     * activity as listener and configures it without starting it; restartAMapLocation does the
     * start.
     */
    private void initAMapLocation() {
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        if (aMapLocationClient != null) {
            aMapLocationClient.setLocationListener(this);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High accuracy with once-location set means each startLocation delivers a single fix to
        // onLocationChanged; the HTTP timeout is 20000 ms, i.e. 20 seconds.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setHttpTimeOut(20000);
        if (aMapLocationClient != null) {
            aMapLocationClient.setLocationOption(option);
        }
    }

    /**
     * Depends on eventType already being set by initView; calling it first would always use the
     * "from_home_setting" branch.
     */
    private void initData() {
        mServerCountryCode = RegionHelper.getLocaleCountry(this);
        mSystemCountryCode = RegionHelper.getCountryCode(this);
        viewModel = ViewModelProviders.of(this).get(PositionViewModel.class);
        isOpenDst = getIntent().getBooleanExtra("is_open_dst", true);
        if (viewModel != null) {
            MutableLiveData<Boolean> refreshingTrigger = viewModel.refreshingTrigger;
            if (refreshingTrigger != null) {
                refreshingTrigger.setValue(isOpenDst);
            }
        }
        if (viewModel != null) {
            showLoadingDialog();
            final LocationList locationList = new LocationList();
            // 根据 eventType 取对应家庭的 locationId
            String locationId = "";
            // Weather callers use the current home and home-setting callers the selected home; any
            // other event type leaves the id empty and goes to the delayed empty-list path.
            if (TextUtils.equals(eventType, "from_automation_weather")) {
                locationId = PositionManager.getDefault().getCurrentHome().getLocationId();
            } else if (TextUtils.equals(eventType, "from_home_setting")) {
                locationId = PositionManager.getDefault().getSelectedHome().getLocationId();
            } else {
                locationId = "";
            }
            Single<List<LocationEntity>> single;
            // Query failures become an empty list, so the subscriber still posts a LocationList
            // and the loading dialog still closes.
            if (locationId != null && (locationId.length() > 0)) {
                single = viewModel.queryLocations(locationId, "")
                        .onErrorReturn(throwable -> new ArrayList<>());
            } else {
                // 没有 locationId 时延迟发出一个空的地区
                single = Observable.<List<LocationEntity>>empty().single(new ArrayList<>())
                        .delay(DELAY_TIME, TimeUnit.MILLISECONDS);
            }
            // Results are handled on the main thread; doFinally closes the loading dialog on
            // success and on error alike.
            Disposable disposable = single.observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> dismissLoadingDialog())
                    .subscribe(locationEntities -> {
                        locationList.setLocations(locationEntities);
                        // Kept so loadLocalAddress can look up the region entity by id; items are
                        // appended, never replaced.
                        allLocationEntityList.addAll(locationEntities);
                        EventBus.getDefault().post(locationList);
                        if (TextUtils.equals(eventType, "from_automation_weather")) {
                            loadLocalAddress();
                        }
                    }, throwable -> postLocationEvent());
            // Tracked in the shared compositeDisposable together with the address-lookup
            // subscriptions from loadAbrodLocation.
            compositeDisposable.add(disposable);
        }
    }

    private void initView() {
        // A missing "event" extra falls back to the home-setting type, the same as the field's
        // initial value.
        eventType = getIntent().getStringExtra(KEY_TYPE) == null
                ? "from_home_setting" : getIntent().getStringExtra(KEY_TYPE);
        // 初始页面为国家选择
        LocationSelectFragment fragment = LocationSelectFragment.Companion.newInstance(
                "country", eventType, "", null, null);
        // Mask 6 sets bits 2 and 4, so both isReplace and isPopLastTransAnim are forced to false
        // whatever is passed.
        nextPage(this, fragment, false, false, 6, null);
    }


    /**
     * 获取本地的地址
     */
    private void loadLocalAddress() {
        // Only CN, US, KR and RU enable the local address; for example "CN" maps to "7" in
        // getAreaLocationId, and that id is searched in allLocationEntityList.
        boolean enableLocalAddress = false;
        if (mSystemCountryCode != null) {
            switch (mSystemCountryCode) {
                case CHINA:// 中国地区
                case US:// 美国地区
                case Korea:
                case RUSSIA:
                    enableLocalAddress = true;
                    break;
                default:
                    enableLocalAddress = false;
                    break;
            }
        }
        // Unsupported countries get a SelectState that hides the address, except in the China test
        // environment, where nothing is posted.
        if (!enableLocalAddress) {
            if (!BaseUrlManager.getInstance().isChinaTestEnv()) {
                SelectState state = new SelectState();
                state.setHideAddress(true);
                handler.postDelayed(() -> EventBus.getDefault().post(state), DELAY_TIME);
            }
        } else {
            SelectState state = new SelectState();
            final String locationId = getAreaLocationId(mSystemCountryCode);
            if (locationId.length() > 0) {
                // The entity is null when the loaded list has no entry with that id, so the posted
                // state then carries a null location.
                state.setLocation(searchCurrentLocationEntity(locationId, allLocationEntityList));
                state.setNextAddressList(true);
            } else {
                state.setHideAddress(true);
            }
            // Posted 100 ms later through the main-thread handler rather than at once.
            handler.postDelayed(() -> EventBus.getDefault().post(state), DELAY_TIME);
        }
    }

    /**
     * 初始化定位,有权限且定位已开启时开始定位
     */
    private void loadChinaCurrentLocation() {
        // The client is always created here, but a fix is only requested when GPS permission is
        // granted and location services are on; otherwise onResume or onPermissionsGranted starts
        // it later.
        initAMapLocation();
        if (PermissionUtils2.isGpsPermissionGranted(this) && RegionHelper.isLocationEnabled(this)) {
            restartAMapLocation();
        }
    }

    /**
     * 发送位置信息更新
     */
    private void postLocationEvent() {
        // Posted only from initData's error callback, so the fragments still receive an event when
        // loading the region list fails.
        EventBus.getDefault().post(new PositionPlaceholder());
    }


    /**
     * 返回是否未设置地址并关闭页面
     */
    public final void dismissLoadingDelayed() {
        // RESULT_OK is always returned; the caller must read the "is_no_set_address" boolean to
        // learn whether location data was missing.
        Intent intent = new Intent();
        intent.putExtra(KEY_ADDRESS_IS_SET, isEnableNoSetAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取国家对应地区的 locationId
     */
    @NotNull
    public final String getAreaLocationId(@NotNull String countryCode) {
        // Codes outside these four return an empty string, which loadLocalAddress treats as "no
        // region".
        switch (countryCode) {
            case CHINA:
                return "7";
            case US:
                return "140";
            case Korea:
                return "89";
            case RUSSIA:
                return "61";
            default:
                return "";

        }
    }

    @Nullable
    public final String getMSystemCountryCode() {
        return this.mSystemCountryCode;
    }

    public final void setMSystemCountryCode(@Nullable String countryCode) {
        this.mSystemCountryCode = countryCode;
    }

    @Nullable
    public final String getMServerCountryCode() {
        return this.mServerCountryCode;
    }

    public final void setMServerCountryCode(@Nullable String countryCode) {
        this.mServerCountryCode = countryCode;
    }

    /**
     * 根据定位结果查询对应的地址,
     * 没有任何定位信息时标记为未设置地址
     */
    public final void loadAbrodLocation() {
        // All three stay at their zero or empty defaults when no successful fix has been stored
        // yet.
        double longitude = 0.0; // 经度
        double latitude = 0.0; // 纬度
        String district = ""; // 省市区

        // aMapLocation holds only the last fix with error code 0, so after a failed fix the
        // previous good fix, if any, is used.
        if (aMapLocation != null) {
            longitude = aMapLocation != null ? aMapLocation.getLongitude() : 0.0;
            latitude = aMapLocation != null ? aMapLocation.getLatitude() : 0.0;

            StringBuilder builder = new StringBuilder();
            // Province, city and district are joined with no separator; the whole string goes to
            // getAddress as one value.
            district = builder.append(aMapLocation != null ? aMapLocation.getProvince() : null)
                    .append(aMapLocation != null ? aMapLocation.getCity() : null)
                    .append(aMapLocation != null ? aMapLocation.getDistrict() : null)
                    .append("").toString();
        }

        // 获取不到任何定位信息时标记为未设置地址
        if (longitude == 0 && latitude == 0 && district.length() == 0) {
            // Only this case sets the flag; it is never reset to false, so one empty attempt stays
            // recorded until the page closes.
            isEnableNoSetAddress = true;
        } else {
            // Two steps in sequence: coordinates and district resolve to an AddressEntity, then
            // its locationId is queried and the result goes to the LocationAddressConsumer and
            // LocationErrorConsumer singletons.
            if (viewModel != null) {
                Disposable disposable = viewModel.getAddress(longitude, latitude, district)
                        .subscribe(new Consumer<AddressEntity>() {
                            @Override
                            public void accept(AddressEntity address) {
                                if (viewModel != null) {
                                    // The query takes the address's locationId with an empty
                                    // second argument, the same call shape initData uses.
                                    Single single = viewModel.queryLocations(address.getLocationId(), "");
                                    if (single != null) {
                                        Disposable queryDisposable = single.subscribe(
                                                LocationAddressConsumer.INSTANCE,
                                                LocationErrorConsumer.INSTANCE);
                                        if (queryDisposable != null) {
                                            compositeDisposable.add(queryDisposable);
                                        }
                                    }
                                }
                            }
                        }, Throwable::printStackTrace);
                // Errors from the address lookup are only printed, so isEnableNoSetAddress is left
                // unchanged when it fails.
                compositeDisposable.add(disposable);
            }
        }
    }

    /**
     * Written by onLocationChanged only on success (error code 0) and read by loadAbrodLocation.
     */
    public AMapLocation aMapLocation;
    public AMapLocationClient aMapLocationClient;

    private static final String CHINA = "CN";
    private static final String US = "US";
    private static final String Korea = "KR";
    private static final String RUSSIA = "RU";

    /**
     * Stops a running client first so every call begins a fresh one-shot fix; with no client
     * (before initAMapLocation) it does nothing.
     */
    public final void restartAMapLocation() {
        AMapLocationClient client = aMapLocationClient;
        // Stopping is conditional, but startLocation runs on every call once a client exists.
        if (client != null && client.isStarted()) {
            client = aMapLocationClient;
            if (client != null) {
                client.stopLocation();
            }
        }

        client = aMapLocationClient;
        if (client != null) {
            client.startLocation();
        }

    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 16 is the request code used when onPermissionsGranted opens the location-source
        // settings; a fix is retried only if location was switched on there.
        if (requestCode == 16) {
            if (RegionHelper.isLocationEnabled(this)) {
                restartAMapLocation();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听返回事件
     */
    @Override
    public void onBackPressedSupport() {
        // Back never wipes directly, so it pops a page while more than one is stacked and
        // otherwise finishes with the result.
        onBack(false, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savediInstanceState) {
        super.onCreate(savediInstanceState);
        setContentView(R.layout.activity_fragment_no_title_bar);
        // The activity is asked to finish when recreated from saved state, but the rest of
        // onCreate still runs in that call.
        if (savediInstanceState != null) {
            finish();
        }
        lastSelectedAddress = getIntent().getStringExtra(KEY_SELECT_ADDRESS);
        // Must precede initData, which reads the eventType set here.
        initView();
        initData();
        // 不是来自天气界面时开始定位
        if (!TextUtils.equals(eventType, "from_automation_weather")) {
            // Weather callers get their address from loadLocalAddress instead; others only get a
            // device fix in the China test environment.
            if (BaseUrlManager.getInstance().isChinaTestEnv()) {
                loadChinaCurrentLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped and the client destroyed before super.onDestroy, so no
        // callback reaches this activity after teardown.
        AMapLocationClient client = this.aMapLocationClient;
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }

        super.onDestroy();
        // Closes any loading dialog still shown by initData if the page is destroyed mid-request.
        dismissLoadingDialog();
    }

    /**
     * 地址变化的时候监听
     */
    @Override
    public void onLocationChanged(@Nullable AMapLocation aMapLocation) {
        // Both success and failure reach loadAbrodLocation; only the stored fix differs, and a
        // failure is logged with its code and info.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                this.aMapLocation = aMapLocation;
            } else {
                StringBuilder builder = (new StringBuilder()).append("location Error, ErrCode:")
                        .append(aMapLocation.getErrorCode()).append(", errInfo:")
                        .append(aMapLocation.getErrorInfo());
                Logs.e(new Object[]{"AmapError", builder.toString()});
            }

            // Called for every non-null callback, so a failed fix still triggers the "no address"
            // check or a lookup with the earlier fix.
            this.loadAbrodLocation();
        }

    }

    /**
     * 交给 EasyPermissions 分发授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 有定位权限时关闭权限弹窗并重新定位
     */
    @Override
    public void onResume() {
        super.onResume();
        // Covers the user coming back from the app settings opened by the permission dialog: the
        // dialog closes, and a fix is retried when location is on and the China test environment
        // is active.
        if (PermissionUtils2.hasLocationPermissions(this)) {
            CustomAlertDialog dialog = this.permissionDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (RegionHelper.isLocationEnabled(this)) {
                // Same environment check as onCreate, so outside the China test environment no fix
                // is ever started.
                if (BaseUrlManager.getInstance().isChinaTestEnv()) {
                    restartAMapLocation();
                }
            }
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // The map is created on first lookup; a found view is stored under its id so later lookups
        // skip findViewById.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }


    /**
     * Static entry point that forwards every argument unchanged to the shared companion instance.
     */
    @JvmStatic
    public static final void start(
            @NotNull Context context,
            @NotNull String type,
            @Nullable String address,
            int resultCode,
            boolean isOpenDst) {
        companion.start(context, type, address, resultCode, isOpenDst);
    }

    /**
     * isWipe true closes the whole picker at once; false steps back one page. The first page is on
     * the back stack too, so a count of 1 means only the country page is left.
     */
    public final void onBack(boolean isWipe, @Nullable String station) {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();

        supportFragmentManager.getBackStackEntryCount();
        if (isWipe) {
            dismissLoadingDelayed();
        } else {
            if (supportFragmentManager.getBackStackEntryCount() > 1) {
                supportFragmentManager.popBackStack();
            } else {
                dismissLoadingDelayed();
            }

        }
    }

    /**
     * 在列表中查找 locationId 对应的地区
     */
    private LocationEntity searchCurrentLocationEntity(String tagLocationId, @NonNull List<? extends LocationEntity> locationEntityList) {
        // Linear scan that returns the first entity whose locationId matches, or null after the
        // last item; an empty list returns null at once.
        Iterator<? extends LocationEntity> iterator = locationEntityList.iterator();
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            LocationEntity entity = iterator.next();
            if (TextUtils.equals(tagLocationId, entity.getLocationId())) {
                return entity;
            }
        } while (true);
    }

    /**
     * 权限被拒绝时提示去设置中开启
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NotNull List<String> perms) {
        // Any denial shows the same "open permission" dialog, whatever the request code or
        // permissions.
        showPermissionDialog();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NotNull List<String> perms) {
        // A granted permission closes the explanation dialog if it is open.
        CustomAlertDialog dialog = permissionDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // With location services on, a fix starts only in the China test environment; the early
        // return skips the settings screen.
        if (RegionHelper.isLocationEnabled(this)) {
            if (BaseUrlManager.getInstance().isChinaTestEnv()) {
                restartAMapLocation();
            }
            return;
        }
        // Location services are off, so the system location settings open; onActivityResult
        // handles the return using request code 16.
        startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 16);

    }

    /**
     * The cancel button only dismisses; the confirm button opens the app's permission settings,
     * and the click is reported to the analytics helper.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = (new CustomAlertDialog.Builder(this)).setContent(getString(R.string.plz_open_permission_dialog_hint))
                    .setLeftTextWithCallback(getString(R.string.cancel), new CustomAlertDialog.LeftClickListener() {
                        @Override
                        public final void onLeftClick(View view, Dialog dialog) {
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }
                    }).setRightText(getString(R.string.go_to_open_permission), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(View view) {
                            PermissionUtils2.openPermissionSettings(HomeAddressSelectActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }).build();
        }

        // show is called only when the dialog is not already visible, so repeated denials do not
        // stack dialogs.
        if (!(permissionDialog != null && permissionDialog.isShowing())) {
            if (permissionDialog != null) {
                permissionDialog.show();
            }
        }

    }

    /**
     * @param fragment           fragment
     * @param isReplace          是否以 fragment 类名加入回退栈
     * @param isPopLastTransAnim 是否使用反向的切换动画
     */
    public final void nextPage(@NotNull LocationSelectFragment fragment, boolean isReplace) {
        // Uses the forward animation set; isReplace only decides the back-stack entry name.
        nextPage(fragment, isReplace, false);
    }

    /**
     * Each page replaces whatever is in layout_container and is always pushed on the back stack,
     * so back navigation can return to it.
     */
    public final void nextPage(@NotNull LocationSelectFragment fragment, boolean isReplace, boolean isPopLastTransAnim) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

        FragmentManager manager = this.getSupportFragmentManager();
        // The first page, shown on an empty back stack, gets no custom animation; later pages
        // slide. isPopLastTransAnim swaps the directions so the move looks like going back.
        if (manager.getBackStackEntryCount() > 0) {
            int enter;
            int exit;
            int popEnter;
            int popExit;
            if (isPopLastTransAnim) {
                enter = R.anim.fragment_left_enter;
                exit = R.anim.fragment_right_exit;
                popEnter = R.anim.fragment_right_enter;
                popExit = R.anim.fragment_left_exit;
            } else {
                enter = R.anim.fragment_right_enter;
                exit = R.anim.fragment_left_exit;
                popEnter = R.anim.fragment_left_enter;
                popExit = R.anim.fragment_right_exit;
            }
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }

        // The fragment's class name is always the tag; with isReplace it also names the back-stack
        // entry, otherwise the entry is unnamed.
        transaction.replace(R.id.layout_container, fragment, fragment.getClass().getName());
        if (isReplace) {
            transaction.addToBackStack(fragment.getClass().getName());
        } else {
            transaction.addToBackStack(null);
        }

        // Allows committing after state is saved, for example when a page is opened from an async
        // result; such a transaction can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Filled by initData and searched by loadLocalAddress; entries from several loads accumulate.
     */
    public List<LocationEntity> allLocationEntityList = new ArrayList<LocationEntity>();

    /**
     * Mask bit 2 forces isReplace to false and bit 4 forces isPopLastTransAnim to false; other
     * bits and marker are ignored.
     */
    public static void nextPage(HomeAddressSelectActivity activity,
                                LocationSelectFragment fragment, boolean isReplace, boolean isPopLastTransAnim,
                                int mask, Object marker) {
        // Example: mask 6 = 2 | 4, so both flags become false, as initView uses it.
        if ((mask & 2) != 0) {
            isReplace = false;
        }
        if ((mask & 4) != 0) {
            isPopLastTransAnim = false;
        }
        activity.nextPage(fragment, isReplace, isPopLastTransAnim);
    }

    /**
     * 自定义伴生 activity 的启动类
     */
    public  static final class Companion {

        @JvmStatic
        public final void start(

                @NotNull Context context,

                @NotNull String type,

                @Nullable String address,

                int resultCode,

                boolean isOpenDst) {
            // The extras written here are the ones onCreate, initView and initData read: type,
            // previous address and the DST flag.
            Intent intent = new Intent(context, HomeAddressSelectActivity.class);
            intent.putExtra(KEY_TYPE, type);
            intent.putExtra(KEY_SELECT_ADDRESS, address);
            intent.putExtra("is_open_dst", isOpenDst);
            // From an Activity the caller gets the result intent back through resultCode, used as
            // the request code; other contexts start the page through PageSkipUtils with no result
            // delivered.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            } else {
                PageSkipUtils.startIntent(context, intent);
            }
        }

        public Companion() {
        }

        /**
         * 后面三个参数为默认值
         */
        public static void next(Companion companion, Context context, String type, String address, int resultCode, boolean isOpenDst, int mask, Object marker) {
            // Mask bit 4 resets address to "", bit 8 resets resultCode to 0 and bit 16 resets
            // isOpenDst to true; the call then goes to start.
            if ((mask & 4) != 0) {
                address = "";
            }
            if ((mask & 8) != 0) {
                resultCode = 0;
            }
            if ((mask & 16) != 0) {
                isOpenDst = true;
            }
            companion.start(context, type, address, resultCode, isOpenDst);
        }
    }

    /**
     * Single shared instance used by the static start method.
     */
    public static final HomeAddressSelectActivity.Companion companion = new HomeAddressSelectActivity.Companion();

}
