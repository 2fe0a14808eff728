package com.evririo.aqara.device.lock.dq1;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.lock.dq1.presenter.WifiConfigPresenter;
import com.evririo.aqara.device.lock.dq1.fragment.AutoConnectFrag;

import java.util.HashMap;

/**
 * Hosts the Wi-Fi configuration flow in a single container. The first step is AutoConnectFrag.
 */
public final class WifiConfigActivity extends BaseActivity<WifiConfigPresenter> {
    private HashMap viewCache;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public WifiConfigPresenter createPresenter() {
        return new WifiConfigPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wificonfig);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getFragments().clear();
        // The fragment is tagged with its simple class name so it can later be found with
        // findFragmentByTag under that tag. The activity's intent extras are passed on, so the
        // fragment starts with the same arguments the activity was given.
        Bundle extras = getIntent().getExtras();
        getSupportFragmentManager().beginTransaction().add(R.id.id_dq1_wifi_config_container,
                                                          new AutoConnectFrag(extras != null ? extras : new Bundle()), AutoConnectFrag.class.getSimpleName()).commit();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Same lazy id-to-view cache as the other activities. clearViewCache empties it, and later
     * calls look the views up again.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(Integer.valueOf(resId), view);
        }
        return view;
    }

}
