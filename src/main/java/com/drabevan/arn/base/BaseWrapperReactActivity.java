/*
 * Reads the device id, model, name and params from the launching Intent, turns them into initial
 * props for the React Native root view, and tells the JS side about lifecycle changes.
 * getInitParams builds the startup Bundle from Intent extras and hands it to the appendExtraParams
 * hook before returning it. onResume and onPause send a plugin-data-change event through
 * ReactBundleUtil, and onDestroy sends one before super.onDestroy. Each event carries device info,
 * the language preference and an appear, disappear or dealloc tag. The hasLoadInitParams and
 * hasLoadResume flags make the first appear event wait until both getInitParams and onResume have
 * run, whichever comes second sending it. Views found by id are also cached in a map.
 */
package com.drabevan.arn.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Locale;

import app.rn.util.PackageViewEvents;
import app.rn.util.ReactBundleUtil;
import app.rn.util.ToastUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * description: react的页面父类型
 */
public abstract class BaseWrapperReactActivity extends BaseReactActivity {


    /**
     * Defaults to the empty string, but onCreate overwrites this and the next three fields with
     * Intent extras, so each becomes null when its extra is absent.
     */
    @Nullable
    public String mDid = "";
    @Nullable
        public String mModel = "";
    @Nullable
        public String mName = "";
    @Nullable
        public String params = "";

    /**
     * Set at the end of getInitParams and checked by onResume; hasLoadResume is the mirror flag,
     * set by onResume and checked by getInitParams.
     */
    public boolean hasLoadInitParams;
    public boolean hasLoadResume;

    // 生成对应数据
    private WritableMap generateBundleMap(String packageEvent) {
        // The result holds a system map with the language, a device map with did, model and name,
        // the packageEvent tag, and an entrance key only when that extra is non-empty.
        WritableMap writableMap = Arguments.createMap();
        WritableMap device = Arguments.createMap();
        device.putString("did", getIntent().getStringExtra("deviceId"));
        device.putString("model", getIntent().getStringExtra("model"));
        device.putString("name", getIntent().getStringExtra("name"));
        WritableMap system = Arguments.createMap();
        //获取SharedPreferences对象
        Context ctx = getApplicationContext();
        SharedPreferences sp = ctx.getSharedPreferences("language", MODE_PRIVATE);
        // Uses the "language" entry of the private "language" preferences file, falling back to
        // the default locale's language code, for example "en".
        system.putString("language", sp.getString("language", Locale.getDefault().getLanguage()));
        writableMap.putMap("system", system);
        writableMap.putMap("device", device);
        writableMap.putString("packageEvent", packageEvent);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("entrance"))) {
            writableMap.putString("entrance", getIntent().getStringExtra("entrance"));
        }
        return writableMap;
    }

    @Override
    public
    void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the fields are already filled while the base class
        // sets up.
        mDid = getIntent().getStringExtra("deviceId");
        mModel= getIntent().getStringExtra("model");
        mName = getIntent().getStringExtra("name");
        params = getIntent().getStringExtra("params");
        super.onCreate(savedInstanceState);
    }

    // 生成启动rn的参数
    private Bundle generateBundleParams() {

        // A missing or empty model shows a toast, finishes the activity and returns null, so
        // getInitParams passes null to appendExtraParams and returns null.
        if (TextUtils.isEmpty(getIntent().getStringExtra("model"))) {  // model为空时提示并关闭页面
            ToastUtil.INSTANCE.showToast(getApplicationContext(), "device model must not equals null", Toast.LENGTH_SHORT);
            finish();
            return null;
        }
        // The shape differs from generateBundleMap: name and isOnline (false when absent) go under
        // params, and device holds only did and model.
        Bundle bundle = new Bundle();
        Bundle params = new Bundle();
        params.putString("name", getIntent().getStringExtra("name"));
        params.putBoolean("isOnline", getIntent().getBooleanExtra("isOnline",false));
        Bundle device = new Bundle();
        device.putString("did", getIntent().getStringExtra("deviceId"));
        device.putString("model", getIntent().getStringExtra("model"));
        Log.d("parms", "did = "+getIntent().getStringExtra("deviceId")+"  model = "+getIntent().getStringExtra("model")+"  indexJsFileName = "+getIntent().getStringExtra("name"));
        bundle.putBundle("params", params);
        bundle.putBundle("device", device);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("entrance"))) {
            bundle.putString("entrance", getIntent().getStringExtra("entrance"));
        }
        return bundle;
    }

    /**
     * Subclass hook for adding props to the startup Bundle; it receives null when the model extra
     * is missing.
     */
    public void appendExtraParams(@Nullable Bundle bundle) {
    }
    /**
     * Empty by default; subclasses override it to act on the map they are given.
     */
    public void router(@NotNull ReadableMap params) {

    }


    @Nullable
    @Override
    public Bundle getInitParams() {
        Bundle bundle = generateBundleParams();
        appendExtraParams(bundle);
        // Any exception while sending is printed and swallowed, so the Bundle is still returned
        // and the flag below is still set.
        try {
            // Only true when onResume already ran, since onResume then skipped the appear event.
            if (hasLoadResume) {
                Log.w("ReactNative", getClass().getSimpleName() + "=================getInitParams");
                ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
                ReactInstanceManager manager = getReactInstanceManager();
                bundleUtil.sendMessage(manager != null ? manager.getCurrentReactContext(): null, PackageViewEvents.INSTANCE.getPluginDataChangeEvent(), generateBundleMap(PackageViewEvents.INSTANCE.getAppearEvent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when the Bundle is null, so later onResume calls send appear events.
        hasLoadInitParams = true;
        return bundle;
    }



    @Override
    public void onDestroy() {
        Log.w("ReactNative", getClass().getSimpleName() + "=================onDestroy");
        ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
        ReactInstanceManager manager = getReactInstanceManager();
        // When there is no instance manager, a null context is handed to sendMessage.
        bundleUtil.sendMessage(manager != null?manager.getCurrentReactContext():null, PackageViewEvents.INSTANCE.getPluginDataChangeEvent(), generateBundleMap(PackageViewEvents.INSTANCE.getDeallocEvent()));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marked before the disappear event is sent; onResume clears it again.
        isBackGround = true;
        Log.w("ReactNative", getClass().getSimpleName() + "=================onPause");
        ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
        ReactInstanceManager manager = getReactInstanceManager();
        bundleUtil.sendMessage(manager != null?manager.getCurrentReactContext():null, PackageViewEvents.INSTANCE.getPluginDataChangeEvent(), generateBundleMap(PackageViewEvents.INSTANCE.getDisappearEvent()));

    }

    public boolean isBackGround;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On a resume before getInitParams has run this is skipped, and getInitParams sends
            // the appear event instead.
            if (hasLoadInitParams) {
                Log.w("ReactNative", getClass().getSimpleName() + "=================SendOnResume");
                ReactBundleUtil bundleUtil = ReactBundleUtil.Companion.getInstance();
                ReactInstanceManager manager = getReactInstanceManager();
                bundleUtil.sendMessage(manager != null?manager.getCurrentReactContext() : null, PackageViewEvents.INSTANCE.getPluginDataChangeEvent(), generateBundleMap(PackageViewEvents.INSTANCE.getAppearEvent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isBackGround = false;
        // Set even if sending failed, so a later getInitParams call also sends an appear event.
        hasLoadResume = true;

    }

    @Nullable  public final String getMDid() {
        return this.mDid;
    }

    public final void setMDid(@Nullable String mDid) {
        this.mDid = mDid;
    }

    @Nullable public final String getMModel() {
        return this.mModel;
    }

    public final void setMModel(@Nullable String mModel) {
        this.mModel = mModel;
    }

    @Nullable public final String getMName() {
        return this.mName;
    }

    public final void setMName(@Nullable String mName) {
        this.mName = mName;
    }

    // Not getParams(): ContextWrapper.getParams() (API 33) has that name.
    @Nullable public final String getParamsJson() {
        return this.params;
    }

    public final void setParams(@Nullable String params) {
        this.params = params;
    }

    public final boolean isBackGround() {
        return this.isBackGround;
    }

    public final void setBackGround(boolean isBackGround) {
        this.isBackGround = isBackGround;
    }

    /**
     * Raw map from Integer view id to View, created lazily by _$_findCachedViewById.
     */
    public HashMap cachedViews;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (null != this.cachedViews) {
            cachedViews.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // On a miss the findViewById result is stored even when null, so a null lookup repeats
        // findViewById on the next call.
        View view = (View) this.cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            cachedViews.put(id, view);
            return view;
        } else {
            return view;
        }
    }





}
