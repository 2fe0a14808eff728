/*
 * Shows a connection-failure screen in the add-device flow and sends the user either back to the
 * set-name step or on to the Wi-Fi setup step. A single Bundle, fragmentArgs, carries the device
 * data from this fragment's arguments into whichever fragment comes next. onViewCreated routes
 * both buttons to onClick, which picks the next fragment by view id. onCreate merges any arguments
 * the framework supplies into fragmentArgs. View lookups go through an id-keyed cache that is
 * emptied in onDestroyView.
 */
package com.evririo.aqara.device.lock.dq1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.DevicePresenter;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayWifiSetFragment;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.lock.dq1.presenter.ConnectFailPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.Iterator;

public final class ConnectFailFrag extends AddDeviceBaseFragment implements View.OnClickListener {
    /**
     * The same Bundle object handed to setArguments. Its entries are forwarded to the next
     * fragment, so every key that arrived here travels on.
     */
    private final Bundle fragmentArgs;
    /**
     * Maps an Integer view id to its View. It is created on the first lookup and emptied when the
     * view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Builds a new presenter through createPresenter on every call rather than returning a stored
     * one.
     */
    public DevicePresenter getPresenter() {
        return (DevicePresenter) createPresenter();
    }

    public ConnectFailPresenter createPresenter() {
        return new ConnectFailPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_connect_fail, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = (TextView) _$_findCachedViewById(R.id.id_connect_faile_retry);
        Button button = (Button) _$_findCachedViewById(R.id.id_connect_faile_change_wifi);
        // Both views share this fragment as their listener, and onClick tells them apart by id.
        Iterator iterator = ((Iterable) CollectionsKt.listOf(textView, button)).iterator();
        while (iterator.hasNext()) {
            ((View) iterator.next()).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches neither branch, so only the tracking call
        // runs.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        // The change-Wi-Fi id is checked first. Any other id falls through to the retry check.
        if (valueOf == null || valueOf.intValue() != com.evririo.aqarahome.R.id.id_connect_faile_change_wifi) {
            if (valueOf != null && valueOf.intValue() == com.evririo.aqarahome.R.id.id_connect_faile_retry) {
                // Retry returns to the set-name step, passing the entity stored under
                // "frag_key_entity" and the device id stored under "frag_key_deviceid". A missing
                // key passes null.
                replaceFragment(AddDeviceSetNameFragment.newGatewayInstance((BaseDeviceEntity) this.fragmentArgs.getParcelable("frag_key_entity"), this.fragmentArgs.getString("frag_key_deviceid")), false);
            }
        } else {
            AddGatewayWifiSetFragment addGatewayWifiSetFragment = new AddGatewayWifiSetFragment();
            // The Wi-Fi setup fragment receives this fragment's whole argument Bundle unchanged.
            addGatewayWifiSetFragment.setArguments(this.fragmentArgs);
            replaceFragment(addGatewayWifiSetFragment, false);
        }
        // Runs after either branch, and also for ids that match neither.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    /**
     * Android needs a public no-argument constructor to re-create fragments. This one starts with
     * an empty Bundle.
     */
    public ConnectFailFrag() {
        this(new Bundle());
    }

    public ConnectFailFrag(Bundle bundle) {
        super();
        this.fragmentArgs = bundle;
        // The field and the framework arguments start out as the same object.
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // After re-creation the framework may supply a different arguments object. Copying its
        // entries into fragmentArgs keeps onClick reading the restored keys, and the identity
        // check skips a self-copy.
        if (arguments != null && this.fragmentArgs != null && arguments != this.fragmentArgs) {
            this.fragmentArgs.putAll(arguments);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Lazily caches views looked up by id.
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A miss, including a cached null, triggers a fresh findViewById, so a view that was
        // absent earlier can still be found later.
        if (view == null) {
            View rootView = getView();
            // Before the view exists or after it is gone there is no root view, so null is
            // returned and nothing is cached.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the cache from returning views from the old hierarchy if the view is created
        // again.
        _$_clearFindViewByIdCache();
    }
}
