/*
 * Shows a connecting screen, asks AutoConnectPresenter to connect the lock to Wi‑Fi, then
 * navigates on the result. myBundle is also set as the fragment's arguments, so the connecting
 * text, wifiInfo and later errorMsg travel in one bundle. onViewCreated calls initView, which
 * fills the optional text and starts the connection. The presenter answers through
 * doorWifiConnectResult, which opens ConnectFailFrag with the same bundle or pops back to
 * ManualWifiSetFrag.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseFragment;
import device.contract.AutoConnectContract;
import device.contract.AutoConnectPresenter;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutoConnectFrag extends BaseFragment<AutoConnectPresenter> implements AutoConnectContract.View {

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public HashMap _$_findViewCache;

    @NotNull
    public final Bundle myBundle;

    @NotNull
    public final Bundle getMyBundle() {
        return this.myBundle;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_auto_connect, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        initView();
    }

    private final void initView() {
        // newInstance stores only the connecting text, so "wifiInfo" has to be put into myBundle
        // before the view is created.
        String connectingText = this.myBundle.getString("frag_key_connecting_txt");
        String wifiInfo = this.myBundle.getString("wifiInfo");
        // When the text is empty or missing, the layout's own text stays.
        if (!TextUtils.isEmpty(connectingText)) {
            TextView textView = (TextView) _$_findCachedViewById(R.id.id_auto_connecting_txt);
            textView.setText(connectingText);
        }
        AutoConnectPresenter presenter = this.mPresenter;
        // A missing wifiInfo ends here with NullPointerException, and connectLock is never called.
        if (wifiInfo == null) {
            throw new NullPointerException();
        }
        presenter.connectLock(wifiInfo);
    }

    @Override
    public void doorWifiConnectResult(boolean success, @NotNull String errorMsg) {
        // The failure screen gets this same bundle, so it sees wifiInfo and the connecting text as
        // well as the added errorMsg.
        if (!success) {
            this.myBundle.putString("errorMsg", errorMsg);
            start(new ConnectFailFrag(this.myBundle));
            return;
        }
        // On success the stack is popped back to ManualWifiSetFrag with the flag set to true.
        popTo(ManualWifiSetFrag.class, true);
    }

    @Override
    @NotNull
    public AutoConnectPresenter getPresenter() {
        return new AutoConnectPresenter();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks each id up once in the current root view and keeps the result. A null root returns
     * null and caches nothing. A null from findViewById is stored, but it is looked up again next
     * time because get returns null.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public boolean isUsePresenter() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops it from handing out views of a destroyed view tree once
        // the view is recreated.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final AutoConnectFrag newInstance(@NotNull String connectTitle) {
            Bundle bundle = new Bundle();
            bundle.putString("frag_key_connecting_txt", connectTitle);
            return new AutoConnectFrag(bundle);
        }
    }

    public AutoConnectFrag() {
        this(new Bundle());
    }

    /**
     * Because the same bundle becomes the arguments, later puts into myBundle such as errorMsg
     * also show up in getArguments.
     */
    public AutoConnectFrag(@NotNull Bundle bundle) {
        this.myBundle = bundle;
        setArguments(bundle);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // When the arguments are a different bundle, their entries are copied into myBundle so
        // initView reads them. The identity check skips copying myBundle into itself.
        if (arguments != null && arguments != this.myBundle) {
            this.myBundle.putAll(arguments);
        }
    }
}
