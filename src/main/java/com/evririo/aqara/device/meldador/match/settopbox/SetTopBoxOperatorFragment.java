/*
 * Shows the set-top-box operators for one area and lets the user pick either another area or an
 * operator to move on to the next matching step. The area comes from one of four sources: a chosen
 * area held in locationInfo, an Address cached on LocationUpdateService, an AddressHolder event,
 * or a location service looked up through ARouter. Each source ends in loadOperatorsByArea or
 * loadOperatorsByCity, whose callbacks rebuild itemList through updateItems. The list starts with
 * an area row of kind 0, followed by operator rows of kind 1. onCreateView must run initListeners
 * before requestLocation, because requestLocation uses the adapter that initListeners builds.
 */
package com.evririo.aqara.device.meldador.match.settopbox;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.drabevan.api.position.ILocation;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.LocationInfo;
import com.evririo.aqara.device.meldador.bean.OperatorInfo;
import com.evririo.aqara.device.meldador.match.MatchBaseFragment;
import com.evririo.aqara.device.meldador.match.MatchStepFragment;
import com.evririo.aqara.device.meldador.match.binder.SetTopBoxOperatorBinder;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.location.LocationUpdateService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.api.requests.IftttRepository;
import app.device.util2.PermissionUtils2;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;
import app.device.control.command.TypedValue2;
import app.meldador.model.NamePair;
import app.meldador.model.AddressHolder;
import app.automation.listener.ActionCell;
import app.locale.RegionHelper;

import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import me.drakeet.multitype.Items;

public class SetTopBoxOperatorFragment extends MatchBaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Bundle keys that newInstance writes and readArguments reads back.
     */
    private static final String DID = "did";
    private static final String NAME = "name";
    private static final String CATEGORY_ID = "categoryId";

    public String deviceId;

    public String deviceName;

    public int categoryId;

    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;

    @BindView(R.id.rv_list)
    public RecyclerView mRecyclerView;

    @BindView(R.id.rl_no_gps)
    public RelativeLayout mNoDataView;

    public CustomAlertDialog permissionDialog;

    /**
     * Area chosen by id. When it is non-null, loadLocation and operator clicks prefer it over the
     * address. loadOperatorsByCity sets it back to null, so after a city-name result, clicks go
     * through the address instead.
     */
    public LocationInfo locationInfo;

    // Set when an area was picked, so the next view creation does not request the location again
    public boolean skipNextRefresh;

    /**
     * Rows backing the adapter. updateItems rebuilds it without notifying, so callers must call
     * notifyDataSetChanged afterwards, directly or through hideNoData.
     */
    public Items itemList = new Items();

    public MultiTypeAdapter adapter;

    public SetTopBoxOperatorBinder binder;

    /**
     * Last address passed to locateByAddress. A kind-1 click reads its locality when locationInfo
     * is null.
     */
    public Address address;

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is undone in onDestroy, so area events still arrive
        // while the view is destroyed and recreated. The isRegistered check keeps EventBus from
        // rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_top_box_operator, container, false);
        ButterKnife.bind(this, view);
        initListeners();
        readArguments();
        // The flag is consumed once. The recreated adapter wraps the same itemList, so rows built
        // by an area event stay visible without a new lookup.
        if (!skipNextRefresh) {
            requestLocation();
        } else {
            skipNextRefresh = false;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (itemList != null) {
            itemList.clear();
        }
        // Stops the location service that startLocationService may have started, so it does not
        // outlive the fragment.
        if (getActivity() != null) {
            LocationUpdateService.stop(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void requestLocation() {
        // A cached address lets the list load even when permission or location is off. The area
        // row is reset to the placeholder before loading; when the phone can be located,
        // loadLocation(true) starts a fresh location service, else the known area or address loads.
        boolean canLocate = PermissionUtils2.hasLocationPermissions(getActivity()) && RegionHelper.isLocationEnabled(getActivity());
        // For example, with permission granted but location off and no cached address, the no-data
        // view is shown. A cached address alone is enough to load, and then loadLocation(false)
        // uses it instead of locating.
        if (canLocate || LocationUpdateService.lastAddress != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            updateItems(new ArrayList<>(), new LocationInfo(getString(R.string.plz_select_area), null));
            adapter.notifyDataSetChanged();
            loadLocation(canLocate);
        } else {
            // firstLoad comes from MatchBaseFragment; the toast appears only while it is true, so
            // refreshes do not repeat it.
            if (firstLoad) {
                Toast.makeText(getActivity(), getResources().getString(R.string.wifi_open_gps_first), Toast.LENGTH_SHORT).show();
            }
            showNoLocation();
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            deviceId = getArguments().getString(DID);
            deviceName = getArguments().getString(NAME);
            categoryId = getArguments().getInt(CATEGORY_ID);
        }
    }

    private void initListeners() {
        // With neither a chosen area nor a cached address, pull-to-refresh reruns the full
        // permission and location check. Otherwise it reloads from the known source without
        // starting a new location lookup.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (LocationUpdateService.lastAddress == null && locationInfo == null ) {
                requestLocation();
            } else {
                loadLocation(false);
            }
        });
        mTitleBar.setOnLeftClickListener(() -> resetViewCreated());
        mTitleBar.setOnRightClickListener(() -> {
            // The lookup reruns only when requestLocationPermission returns true.
            if (PermissionUtils2.requestLocationPermission(getActivity())) {
                requestLocation();
            }
        });
        adapter = new MultiTypeAdapter(itemList);

        // Each row view carries its TypedValue2 as its tag. Kind 0 is the area row and kind 1 an
        // operator row, matching what updateItems adds.
        binder = new SetTopBoxOperatorBinder(v -> {
            TypedValue2 item = (TypedValue2) v.getTag();
            int type = item.getKind();
            switch (type) {
                case 0:
                    notifyActivityFragment(SelectLocationFragment.newInstance("0", "", null), true);
                    break;
                case 1:
                    OperatorInfo info = (OperatorInfo) item.getPayload();
                    try {
                        // Both the operator id and the area id must parse as ints. A non-numeric
                        // id is caught and printed, and no navigation happens.
                        int operatorId = Integer.parseInt(info.getId());
                        if (locationInfo != null) {
                            try {
                                int areaId = Integer.parseInt(locationInfo.getId());
                                notifyActivityFragment(MatchStepFragment.newInstanceByCityId(deviceId, deviceName, categoryId,
                                        operatorId, areaId, operatorId),true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a chosen area, the match step is opened by the locality of
                            // the address last given to locateByAddress.
                            String city = address.getLocality();
                            notifyActivityFragment(MatchStepFragment.newInstanceByCityName(deviceId, deviceName, categoryId,
                                    operatorId, city, operatorId),true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // TypedValue2 rows use the operator binder; the ActionCell rows that updateItems inserts
        // use CommonRvSpaceBeanViewBinder.
        adapter.register(TypedValue2.class, binder);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Order of sources when force is false: a chosen area reloads by id, then a cached address
     * reloads by city. When force is true, a new location service is always started. Returns early
     * if the fragment is not attached.
     */
    private void loadLocation(boolean force) {
        if (!isAdded()) {
            return;
        }
        if (locationInfo != null && !force) {
            loadOperatorsByArea(locationInfo.getName(), locationInfo.getId());
        } else {
            if (LocationUpdateService.lastAddress != null && !force) {
                locateByAddress(LocationUpdateService.lastAddress);
            } else {
                startLocationService();
            }
        }
    }

    private void showNoLocation() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Shows only the placeholder area row with no operators, alongside the no-data view.
        updateItems(new ArrayList<>(), new LocationInfo(getString(R.string.plz_select_area), null));
        adapter.notifyDataSetChanged();
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void showPermissionDialog() {
        if (!isAdded()) {
            return;
        }
        // The dialog is built once and reused; the isShowing check keeps repeated denials from
        // showing it twice.
        if (permissionDialog == null) {
            permissionDialog = new CustomAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.plz_open_permission_dialog_hint))
                    .setLeftTextWithCallback(getString(R.string.cancel),
                            (CustomAlertDialog.LeftClickListener) (view, dialog) -> permissionDialog.dismiss())
                    .setRightText(getString(R.string.go_to_open_permission), v -> {
                        PermissionUtils2.openPermissionSettings(getActivity());
                        permissionDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    })
                    .build();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void startLocationService() {
        // Stops any running instance before starting, so each call begins a new run of the
        // service.
        getActivity().stopService(new Intent(getActivity(), LocationUpdateService.class));
        LocationUpdateService.start(getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // After a grant, the settings prompt is no longer needed, and the lookup is retried at
        // once.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        requestLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial shows both the settings prompt and the empty state.
        showPermissionDialog();
        showNoLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchEvent(NamePair pair) {
        // The first value of the pair becomes the displayed name and the second the area id. The
        // flag stops the next onCreateView from replacing these rows with a fresh lookup.
        skipNextRefresh = true;
        locationInfo = new LocationInfo(pair.getFirst(), pair.getSecond());
        // The new area name appears at once with no operators, while the request by area id is in
        // flight.
        updateItems(new ArrayList<>(), locationInfo);
        hideNoData();
        loadOperatorsByArea(pair.getFirst(), pair.getSecond());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDispatchEvent(AddressHolder holder) {
        // An event without an address only shows a toast and leaves the list unchanged.
        if (holder.getAddress() != null) {
            locateByAddress(holder.getAddress());
        } else {
            showToast(getString(R.string.position_location_not_support_gps));
        }
    }

    private void locateByAddress(Address defaultAddress) {
        // With no address, the routed ILocation service is asked instead. Its label joins
        // province, city and district, and only the city is sent to the query. If the service is
        // absent or returns no location, a toast is shown.
        if (defaultAddress == null) {
            Object service = ARouter.getInstance().build("/location/LocationService").navigation();
            if (service instanceof ILocation && getActivity() != null) {
                ((ILocation) service).getCurrentLocation(getActivity(), location -> {
                    if (location != null) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(location.getProvince())
                                .append(location.getCity())
                                .append(location.getDistrict());

                        loadOperatorsByCity(builder.toString(), location.getCity());
                    } else {
                        showToast(getString(R.string.position_location_not_support_gps));
                    }
                    return null;
                });
            } else {
                showToast(getString(R.string.position_location_not_support_gps));
            }
        } else {
            // Label example: admin area "Zhejiang", locality "Hangzhou" and an empty sublocality
            // give "ZhejiangHangzhou". The locality alone is sent as the city.
            this.address = defaultAddress;
            String city = defaultAddress.getLocality();
            StringBuilder builder = new StringBuilder();
            builder.append(defaultAddress.getAdminArea()).append(city);
            String sub = defaultAddress.getSubLocality();
            if (!TextUtils.isEmpty(sub)) {
                builder.append(sub);
            }
            loadOperatorsByCity(builder.toString(), city);
        }
    }

    private void loadOperatorsByCity(String name, String city) {
        IftttRepository.getSpsByCityName(city, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String msg) {
                // Callbacks can arrive after the fragment is detached, so this guard returns
                // before any view is touched.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                try {
                    // A parse failure is caught and printed; the list stays as it was, and the
                    // spinner has already stopped.
                    List<OperatorInfo> infoList = JSON.parseArray(msg, OperatorInfo.class);
                    locationInfo = null;
                    // The label fills both the name and id of the area row, since no numeric area
                    // id exists on this path.
                    LocationInfo info = new LocationInfo(name, name);

                    updateItems(infoList, info);
                    hideNoData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                mSwipeRefreshLayout.setRefreshing(false);
                onError2(code, msg);
            }
        });
    }

    private void loadOperatorsByArea(String hint, String cityId) {
        IftttRepository.getSpsByCityId(cityId, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                List<OperatorInfo> infoList = JSON.parseArray(msg, OperatorInfo.class);
                if (infoList != null) {
                    // locationInfo changes only on a non-null result, so a failed or empty area
                    // load keeps the previous area.
                    locationInfo = new LocationInfo(hint, cityId);
                    updateItems(infoList, locationInfo);
                    hideNoData();
                }
            }

            @Override
            public void onFailedMain(int code, String msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                dismissLoading();
                onError2(code, msg);
            }
        });
    }

    /**
     * Layout example: two operators give spacer(false,true), area row, spacer(true,true),
     * operator, operator, spacer(true,false), six items in all. An empty list gives three items.
     * infoList must not be null.
     */
    private void updateItems(List<OperatorInfo> infoList, LocationInfo info) {
        dismissLoading();
        itemList.clear();
        itemList.add(new ActionCell(false, true));
        itemList.add(new TypedValue2(0, info.getName(), info));
        if (infoList.size() > 0) {
            itemList.add(new ActionCell(true, true));
            for (OperatorInfo operator : infoList) {
                itemList.add(new TypedValue2(1, operator.getName(), operator));
            }
        }
        itemList.add(new ActionCell(true, false));
    }

    /**
     * Hides the no-data view and tells the adapter to redraw the rows that updateItems built.
     */
    private void hideNoData() {
        mNoDataView.setVisibility(View.GONE);
        dismissLoading();
        adapter.notifyDataSetChanged();
    }

    /**
     * Packs the device id, name and category into arguments, which readArguments restores when the
     * view is created.
     */
    public static SetTopBoxOperatorFragment newInstance(String did, String name, int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(DID, did);
        bundle.putString(NAME, name);
        bundle.putInt(CATEGORY_ID, categoryId);
        SetTopBoxOperatorFragment fragment = new SetTopBoxOperatorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
