package com.evririo.aqara.device.rnComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.drabevan.arn.base.BaseWrapperReactActivity;
import com.drabevan.arn.bean.PathEntity;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.R;
import com.evririo.aqara.device.event.DevicePropChangeEvent;

import app.router.RnLoadManager;
import app.model.UpdateResult;
import app.loadmanager.HotUpdateManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.arn.bridge.ReactManager;
import app.arn.bridge.bean.ManagerStatus;
import app.arn.rn.modules.DeviceModulesPackage;
import app.rn.util.LanguageStore;
import app.rn.util.ReactBundleUtil;
import app.rn.util.ToastUtil;
import app.arms.base.util.context.AppContextHolder;
import app.account.MainHandler;
import app.device.util2.StatusBarHelper;

import io.reactivex.disposables.Disposable;
import kotlin.Metadata;
import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import reactnative.bean.DeviceEntity;

import kotlin.collections.MapsKt;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0000\b\u0016\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002J\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0002J\u0006\u0010\u0010\u001a\u00020\u000bJ\u0012\u0010\u0011\u001a\u00020\u000b2\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0014\u001a\u00020\u000bH\u0014J\u0010\u0010\u0015\u001a\u00020\u000b2\u0006\u0010\u0016\u001a\u00020\u0017H\u0007J\u0010\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0016\u001a\u00020\u0019H\u0007J\b\u0010\u001a\u001a\u00020\u000bH\u0014J\u0012\u0010\u001b\u001a\u00020\u000b2\b\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0016J\u0006\u0010\u001e\u001a\u00020\u000bJ\u0010\u0010\u001f\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020 H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e¢\u0006\u0002\n\u0000R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0004X\u0082\u000e¢\u0006\u0002\n\u0000R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006!"}, d2 = {"Lcom/evririo/aqara/device/rnComponent/CommonGuideRNActivity;", "Lcom/drabevan/arn/base/BaseWrapperReactActivity;", "()V", "baseDisposeable", "Lio/reactivex/disposables/Disposable;", "devicePackage", "Lcom/drabevan/arn/modules/DevicePackage;", "disposeable", "mCurrentDevice", "Lreactnative/bean/DeviceEntity;", "handleBusinessBundbleResult", "", "it", "Lreactnative/bean/CheckProcessResult;", "hasRetry", "", "loadBusinessBundle", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onMessageChangeEvent", "event", "Lcom/evririo/aqara/device/rnComponent/CommonRnMessageEvent;", "onPropChangeEvent", "Lcom/evririo/aqara/device/event/DevicePropChangeEvent;", "onResume", "onSetReactContext", "reactContext", "Lcom/facebook/react/bridge/ReactContext;", "sendDeviceChange", "showLoadingProgress", "", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public class CommonGuideRNActivity extends BaseWrapperReactActivity {
    public DeviceModulesPackage devicePackage;
    public Disposable baseDisposeable;
    public DeviceEntity mCurrentDevice;
    public Disposable disposeable;
    public HashMap _$_findViewCache;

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
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    private final void showLoadingProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                TextView progressView = getTvProgress();
                if (progressView != null) {
                    progressView.setText(progress + "%");
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        StatusBarHelper.setStatusBarMode(this, false);
        EventBus.getDefault().register(this);
        sendDeviceChange();
        this.baseDisposeable = HotUpdateManager.Companion.getInstance().checkBaseBundle(updateResult -> {
            if (UpdateResult.NO_UPDATE != updateResult && UpdateResult.SUCCESS != updateResult) {
                ToastUtil.INSTANCE.showToast(getApplicationContext(),
                        getApplicationContext().getString(R.string.load_fail_retry), 0);
                finish();
            } else {
                // Base bundle is ready: refresh the device info, then load the business bundle
                loadBaseBundle();
                onResume();
                loadBusinessBundle();
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Disposable disposable = this.disposeable;
        if (disposable != null) {
            disposable.dispose();
        }
        Disposable disposable2 = this.baseDisposeable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageChangeEvent(@NotNull CommonRnMessageEvent commonRnMessageEvent) {
        try {
            String type = commonRnMessageEvent.getType();
            if ("ThirdAuthorizeSuccess".equals(type) && getReactInstanceManager() != null) {
                ReactInstanceManager reactInstanceManager = getReactInstanceManager();
                if (reactInstanceManager.getCurrentReactContext() != null) {
                    WritableMap createMap = Arguments.createMap();
                    createMap.putString("messageType", commonRnMessageEvent.getType());
                    ReactBundleUtil instance = ReactBundleUtil.Companion.getInstance();
                    instance.sendMessage(getReactInstanceManager().getCurrentReactContext(), "pluginDataChange", createMap);
                    return;
                }
            }
            if ("loadFinish".equals(type)) {
                onLoadFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPropChangeEvent(@NotNull DevicePropChangeEvent devicePropChangeEvent) {
        if (!isBackGround() && getReactInstanceManager() != null) {
            ReactInstanceManager reactInstanceManager = getReactInstanceManager();
            if (reactInstanceManager.getCurrentReactContext() != null) {
                try {
                    WritableMap createMap = Arguments.createMap();
                    createMap.putString("attr", devicePropChangeEvent.getAttr());
                    createMap.putString("value", devicePropChangeEvent.getValue());
                    StringBuilder sb = new StringBuilder();
                    sb.append("");
                    sb.append(devicePropChangeEvent.getTimeStamp());
                    createMap.putString("timeStamp", sb.toString());
                    createMap.putString("subjectId", devicePropChangeEvent.getSubjectId());
                    createMap.putString("attach", devicePropChangeEvent.getAttach());
                    ReactBundleUtil instance = ReactBundleUtil.Companion.getInstance();
                    instance.sendMessage(getReactInstanceManager().getCurrentReactContext(), "subscribeAttrDidUpdate", createMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RnLoadManager.Companion companion = RnLoadManager.Companion;
        companion.setDeviceEntity(companion.getInstance().generateRnPluginDevice(getMDid(), getMModel(), getMName()));
        DeviceEntity deviceEntity = RnLoadManager.Companion.getDeviceEntity();
        Map map = null;
        String params = getParamsJson();
        if (params != null) {
            Map map2 = JsonsKt.toMap(params);
            if (map2 != null) {
                map = MapsKt.toMutableMap(map2);
            }
        }
        if (map == null) {
            map = new LinkedHashMap();
        }
        deviceEntity.setConfigModelData(map);
    }

    public final void loadBusinessBundle() {
        PathEntity pathEntity = getPathEntity();
        if (pathEntity.isHotLoad()) {
            HotUpdateManager instance = HotUpdateManager.Companion.getInstance();
            String mModel = getMModel();
            if (mModel == null) {
                mModel = "";
            }
            this.disposeable = instance.updateBusinessBundle(mModel, progress -> {
                showLoadingProgress(progress);
                return Unit.INSTANCE;
            }, updateResult -> {
                handleBusinessBundbleResult(updateResult, false);
                return Unit.INSTANCE;
            });
        } else {
            loadLocalBusinessBundle();
        }
        MainHandler.getInstance().getHandler().post(new Runnable() {
            @Override
            public final void run() {
                ReactManager reactManager = ReactManager.Companion.getInstance();
                Context applicationContext = getApplicationContext();
                reactManager.preLoadBase(applicationContext, false, ManagerStatus.READY, null);
            }
        });
    }

    public final void sendDeviceChange() {
        try {
            WritableMap createMap = Arguments.createMap();
            Map map = null;
            createMap.putString("did", getMDid());
            createMap.putString("model", getMModel());
            String params = getParamsJson();
            if (params != null) {
                Map map2 = JsonsKt.toMap(params);
                if (map2 != null) {
                    map = MapsKt.toMutableMap(map2);
                }
            }
            if (map == null) {
                map = new LinkedHashMap();
            }
            WritableMap createMap2 = Arguments.createMap();
            Set<Map.Entry> entrySet = map.entrySet();
            for (Map.Entry entry : entrySet) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                createMap2.putString(key, value.toString());
            }
            createMap.putMap("removeModelDic", createMap2);
            ReactBundleUtil instance = ReactBundleUtil.Companion.getInstance();
            ReactInstanceManager cachedReactInstanceManager = ReactManager.Companion.getInstance().getCachedReactInstanceManager();
            ReactContext currentReactContext;
            if (cachedReactInstanceManager != null) {
                currentReactContext = cachedReactInstanceManager.getCurrentReactContext();
            } else {
                currentReactContext = null;
            }
            instance.sendMessage(currentReactContext, "OnSdkDeviceChange", createMap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.INSTANCE.showToast((Context) this, "not init yet, try again !", 0);
            finish();
        }
    }

    private final void handleBusinessBundbleResult(UpdateResult updateResult, boolean isRetry) {
        if (UpdateResult.NO_UPDATE == updateResult || UpdateResult.SUCCESS == updateResult) {
            HotUpdateManager instance = HotUpdateManager.Companion.getInstance();
            Context applicationContext = getApplicationContext();
            String mModel = getMModel();
            if (mModel == null) {
                mModel = "";
            }
            instance.loadLocalBundle(applicationContext, mModel);
            loadLocalBusinessBundle();
        } else if (!isRetry) {
            Log.e("CommonGuideRnActivity", "业务包加载出错，重试一次！！！");
            HotUpdateManager instance = HotUpdateManager.Companion.getInstance();
            String mModel = getMModel();
            if (mModel == null) {
                mModel = "";
            }
            // Single retry; a second failure ends the activity
            this.disposeable = instance.updateBusinessBundle(mModel, progress -> {
                showLoadingProgress(progress);
                return Unit.INSTANCE;
            }, retryResult -> {
                handleBusinessBundbleResult(retryResult, true);
                return Unit.INSTANCE;
            });
        } else {
            Log.e("CommonGuideRnActivity", "业务包加载失败！！！" + updateResult.name());
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ToastUtil.INSTANCE.showToast(AppContextHolder.getContext(), "load failed!!", 0);
                    finish();
                }
            });
        }
    }

    @Override
    public void onSetReactContext(@Nullable ReactContext reactContext) {
        if (getIntent().hasExtra("react_params")) {
            if (reactContext != null) {
                try {
                    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                    if (emitter != null) {
                        emitter.emit("refreshLanguage", LanguageStore.getLanguage2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
