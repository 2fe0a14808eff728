/*
 * Offers offline devices of the new device's model as ones it can replace, then moves on to the
 * naming step. newInstance packs the device and optional gateway id into the arguments, and
 * onCreateView reads them back and builds the list. The list request is then started, and it ends
 * in showDevices. Once the rooms load, they are given to the shared replaceBinder. That binder's
 * selectedPos, an index into items, decides in openNamePage which naming-page factory runs and
 * with which id.
 */
package com.evririo.aqara.device.adddevicepage.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.AddDeviceBaseFragment;
import com.evririo.aqara.device.adddevicepage.view.setname.AddDeviceSetNameFragment;
import com.evririo.aqara.device.adddevicepage.view.viewbinder.AddDeviceReplaceBinder;
import com.evririo.aqara.device.bean.DevicePositionInfo;

import java.util.ArrayList;
import java.util.List;

import app.automation.listener.ActionCell;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.home.ui.PositionManager;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The add-device step shown when the new device may replace an offline device of the same model:
 * it lists those devices with their rooms. The chosen device is handed to the naming page, which
 * takes over its room; without a choice the device is named as a new one.
 */
public class AddDeviceReplaceFragment extends AddDeviceBaseFragment {

    /**
     * The newly joined device: its model and did decide which listed devices count as candidates.
     */
    public BaseDeviceEntity device;
    /**
     * Null for a gateway. It decides both where the candidates come from and what the naming page
     * receives.
     */
    public String gatewayId;
    public Items items = new Items();
    public MultiTypeAdapter adapter;
    /**
     * Kept in a field because openNamePage reads its selectedPos and showDevices hands it the
     * rooms.
     */
    public AddDeviceReplaceBinder replaceBinder;

    /**
     * A sub-device that joined through the gateway gatewayId.
     */
    public static AddDeviceReplaceFragment newInstance(BaseDeviceEntity device, String gatewayId) {
        // Stored as arguments, not fields, so that the system can restore them when it recreates
        // the fragment.
        Bundle data = new Bundle();
        data.putParcelable("entity", device);
        data.putString("gatewayId", gatewayId);
        AddDeviceReplaceFragment fragment = new AddDeviceReplaceFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * A gateway that joined the home.
     */
    public static AddDeviceReplaceFragment newGatewayInstance(BaseDeviceEntity device) {
        // A null gateway id marks the gateway path in both loadReplaceableDevices and
        // openNamePage.
        return newInstance(device, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_device_replace, container, false);
        // This assumes the fragment was built by newInstance, since it reads the arguments without
        // a null check.
        device = getArguments().getParcelable("entity");
        gatewayId = getArguments().getString("gatewayId");

        TitleBar titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTextCenter(getString(R.string.replace_device));
        titleBar.setOnLeftClickListener(this::resetViewCreated);

        RecyclerView recyclerView = view.findViewById(R.id.rv_replace_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        replaceBinder = new AddDeviceReplaceBinder(null);
        adapter.register(BaseDeviceEntity.class, replaceBinder);
        recyclerView.setAdapter(adapter);

        Button nextButton = view.findViewById(R.id.btn_replace_next);
        nextButton.setOnClickListener(v -> openNamePage());

        // Started only after the adapter is set, because every outcome of the load ends in
        // showDevices, which uses the adapter.
        loadReplaceableDevices();
        return view;
    }

    /**
     * The offline devices of the new device's model: the gateway's sub-devices, or for a gateway
     * the devices of the home the server offers for replacing.
     */
    private void loadReplaceableDevices() {
        MainThreadCallback<List<BaseDeviceEntity>> callback = new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> devices) {
                // The reply can arrive after the page has left. showDevices calls getString, which
                // needs the fragment attached.
                if (!isAdded()) {
                    return;
                }
                List<BaseDeviceEntity> candidates = new ArrayList<>();
                if (devices != null) {
                    for (BaseDeviceEntity entity : devices) {
                        // Example: for a new device A of model m, an offline m device B is kept.
                        // An online m device C, the record of A itself, and an offline device of
                        // another model are all dropped.
                        if (!entity.isOnline() && TextUtils.equals(entity.getModel(), device.getModel())
                                && !TextUtils.equals(entity.getDid(), device.getDid())) {
                            candidates.add(entity);
                        }
                    }
                }
                showDevices(candidates);
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (isAdded()) {
                    // On failure the description row still shows and the button still works, so
                    // the device is named as a new one.
                    onError2(code, message);
                    showDevices(new ArrayList<>());
                }
            }
        };
        // A sub-device's candidates are the devices grouped under its gateway. A gateway's
        // candidates are the devices of the cached home.
        if (gatewayId != null) {
            DeviceRepository.getInstance().fetchDevicesByGroup(gatewayId, callback);
        } else if (PositionManager.getDefault().getHomeCache() != null) {
            DeviceRepository.getInstance().fetchDeviceListByHome(PositionManager.getDefault().getHomeCache().getHomeId(), callback);
        } else {
            // With no home cached there is nothing to search, and the empty list still shows the
            // description row.
            showDevices(new ArrayList<>());
        }
    }

    /**
     * The description row comes first (the binder reads the rooms one row later), then the
     * devices; their rooms are filled in once loaded.
     */
    private void showDevices(List<BaseDeviceEntity> candidates) {
        // Clearing first stops a repeated load from doubling the rows.
        items.clear();
        items.add(new ActionCell(false, false, getString(R.string.replace_device_description)));
        items.addAll(candidates);
        adapter.notifyDataSetChanged();
        // With no candidates there are no rooms to request.
        if (candidates.isEmpty()) {
            return;
        }
        PositionManager.getDefault().loadDevicePositionsFromList(candidates, new MainThreadCallback<List<DevicePositionInfo>>() {
            @Override
            public void onSuccessMain(List<DevicePositionInfo> positions) {
                if (isAdded()) {
                    // A failed room lookup is ignored, and the rows then stay without rooms.
                    replaceBinder.setPositions(positions);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
            }
        });
    }

    private void openNamePage() {
        BaseDeviceEntity replaced = null;
        // Row 0 is the description cell. A negative index, an index past the end, or an index on
        // that row yields no replacement.
        if (replaceBinder.selectedPos >= 0 && replaceBinder.selectedPos < items.size()
                && items.get(replaceBinder.selectedPos) instanceof BaseDeviceEntity) {
            replaced = (BaseDeviceEntity) items.get(replaceBinder.selectedPos);
        }
        if (replaced != null) {
            // The replaced device's id goes in the same argument that otherwise carries the
            // gateway id.
            openFragment(AddDeviceSetNameFragment.newGatewayInstance(device, replaced.getDid()), false);
        } else if (gatewayId != null) {
            openFragment(AddDeviceSetNameFragment.newGatewayInstance(device, gatewayId), false);
        } else {
            // Reached only for a gateway with no device chosen.
            openFragment(AddDeviceSetNameFragment.newInstance(device), false);
        }
    }
}
