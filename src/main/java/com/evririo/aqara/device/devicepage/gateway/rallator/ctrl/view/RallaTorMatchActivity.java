package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACRemoteItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.api.requests.ResourceApi;
import app.camera.p2p.RallaTorController;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.net.retry.RetryWithDelay;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The P3 companion's match page for the appliance it controls, opened by ACControlNoMatchFragment's match view and
 * the work-mode row with the device as JSON and the appliance type (0 air conditioner, 1 water heater). It lists the
 * IR library's brands of the appliance (RallaTorController.loadBrands; fetchBrands, the type-12 list, for a water
 * heater), then the remotes of the brand tapped (loadRemotes). A tapped remote is written to the companion as its
 * electrical info ("set_ele_info": brand_id, remote_id, ac_mode, ac_type, as the work-mode row writes the plug mode),
 * and the page waits for the companion's match_status (MatchStatusParser, asked again each second while it is 0):
 * 1 closes the page with RESULT_OK; any other status says the match failed and leaves the remotes to try another.
 */
public class RallaTorMatchActivity extends BaseActivity {

    public static final int TYPE_WATER_HEATER = 1;

    public int type;
    public TitleBar titleBar;
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public List<ACBrandItem> brands = new ArrayList<>();
    /** The brand whose remotes are shown; null while the brands are. */
    public ACBrandItem brand;
    public List<ACRemoteItem> remotes = new ArrayList<>();

    public static void start(Context context, String deviceJson, int type) {
        Intent intent = new Intent(context, RallaTorMatchActivity.class);
        intent.putExtra("device", deviceJson);
        intent.putExtra("type", type);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rallator_match);
        did = JSON.parseObject(getIntent().getStringExtra("device")).getString("did");
        type = getIntent().getIntExtra("type", 0);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(type == TYPE_WATER_HEATER ? R.string.device_ir_water_heater : R.string.rallator_match_ac));
        titleBar.setOnLeftClickListener(this::onBackPressed);
        listView = findViewById(R.id.lv_rallator_match);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (brand == null) {
                showRemotes(brands.get(position));
            } else {
                match(remotes.get(position));
            }
        });
        loadBrands();
    }

    private void loadBrands() {
        showLoadingDialog();
        MainThreadCallback<ACBrandsWrapEntity> callback = new MainThreadCallback<ACBrandsWrapEntity>() {
            @Override
            public void onFailedMain(int code, String message) {
                dismissLoadingDialog();
                showError(code, message);
            }

            @Override
            public void onSuccessMain(ACBrandsWrapEntity data) {
                dismissLoadingDialog();
                brands = data.getAll();
                showBrands();
            }
        };
        if (type == TYPE_WATER_HEATER) {
            RallaTorController.getInstance().fetchBrands(callback);
        } else {
            RallaTorController.getInstance().loadBrands(callback);
        }
    }

    private void showBrands() {
        brand = null;
        adapter.clear();
        for (ACBrandItem item : brands) {
            adapter.add(item.getRealName());
        }
    }

    private void showRemotes(ACBrandItem item) {
        brand = item;
        remotes = new ArrayList<>();
        adapter.clear();
        showLoadingDialog();
        RallaTorController.getInstance().loadRemotes(item.getBrand_id(), new MainThreadCallback<List<ACRemoteItem>>() {
            @Override
            public void onFailedMain(int code, String message) {
                dismissLoadingDialog();
                showError(code, message);
            }

            @Override
            public void onSuccessMain(List<ACRemoteItem> data) {
                dismissLoadingDialog();
                // the cached list, or the fresh one; a brand left meanwhile is not shown
                if (brand != item) {
                    return;
                }
                remotes = data;
                adapter.clear();
                for (int i = 0; i < data.size(); i++) {
                    adapter.add(getString(R.string.rallator_match_remote, i + 1));
                }
            }
        });
    }

    /** Writes the remote to the companion and waits for its match status. */
    private void match(ACRemoteItem remote) {
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("brand_id", brand.getBrand_id());
        info.put("remote_id", remote.getId());
        info.put("ac_mode", type == TYPE_WATER_HEATER ? RallaTorDevice.AC_WATER_HEATER : RallaTorDevice.AC_NO_SOCKET);
        // the remote's type 1..3 as the companion's ac_type (1 without AC states, 2 with)
        info.put("ac_type", remote.getType() + 1);
        showLoadingDialog();
        disposables.add(ResourceApi.writeResourceValueRx(did, RallaTorDevice.PROP_AC_SET_ELE_INFO, info.toJSONString())
                .flatMap(written -> DeviceRepository.getInstance()
                        .queryDeviceProps(did, Collections.singletonList(RallaTorDevice.PROP_AC_MATCH_STATUS))
                        .map(props -> MatchStatusParser.INSTANCE.apply(props))
                        .retryWhen(new RetryWithDelay(20, 1000)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    dismissLoadingDialog();
                    if ("1".equals(status)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(getString(R.string.ac_match_fail));
                    }
                }, error -> {
                    dismissLoadingDialog();
                    showToast(getString(R.string.ac_match_fail));
                }));
    }

    @Override
    public void onBackPressed() {
        if (brand != null) {
            showBrands();
            return;
        }
        super.onBackPressed();
    }
}
