package com.evririo.aqara.device.meldador.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.main.core.device.common.BaseEditPresenter;

/**
 * The control screen of an IR remote (a virtual device under an IR gateway): the remote's name in
 * the title bar over the full remote page of its kind, chosen by its service type as the service
 * cards choose their panel (a remote with no such page shows the title bar only).
 */
public class MeldaDorCtrlActivity extends AppCompatActivity {

    private static final String EXTRA_DID = "did";
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_TYPE = "type";

    public static void startWithDevice(Context context, String did, String model, String name, Integer type) {
        Intent intent = new Intent(context, MeldaDorCtrlActivity.class);
        intent.putExtra(EXTRA_DID, did);
        intent.putExtra(EXTRA_MODEL, model);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_TYPE, type != null ? type.intValue() : 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the page from a device's json (did, model, deviceName and acType, as the widget lists
     * pass it); an acType that is not a number opens the default type 0.
     */
    public static void start(Context context, String deviceJson) {
        com.alibaba.fastjson.JSONObject device = com.alibaba.fastjson.JSON.parseObject(deviceJson);
        if (device == null) {
            return;
        }
        Integer type = null;
        try {
            type = Integer.valueOf(device.getString("acType"));
        } catch (NumberFormatException e) {
            type = null;
        }
        startWithDevice(context, device.getString("did"), device.getString("model"), device.getString("deviceName"), type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meldador_page);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getIntent().getStringExtra(EXTRA_NAME));
        titleBar.setOnLeftClickListener(this::finish);
        if (savedInstanceState == null) {
            Fragment page = createPage(getIntent().getStringExtra(EXTRA_DID), getIntent().getStringExtra(EXTRA_MODEL),
                    getIntent().getIntExtra(EXTRA_TYPE, 0));
            if (page != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_meldador_content, page).commit();
            }
        }
    }

    /**
     * The page of the remote's service type; an AC remote of type 2 (one with AC states) is
     * controlled by its state, as the AC panel does.
     */
    private static Fragment createPage(String did, String model, int type) {
        switch (model == null ? "" : BaseEditPresenter.virtualTypeToSymbol(model)) {
            case "S_IR_DEFAULT":
                return CustomCtrlFragment.newInstance(did, model);
            case "S_IR_AC":
                SmartElectricCtrlFragment acPage = SmartElectricCtrlFragment.newInstance(did, model);
                acPage.acMode = type == 2;
                return acPage;
            case "S_IR_PRO":
            case "S_IR_FAN":
            case "S_IR_WATERHEATER":
            case "S_IR_AIRCLEANER":
                return SmartElectricCtrlFragment.newInstance(did, model);
            case "S_IR_LIGHT":
                return LightCtrlFragment.newInstance(did, model);
            case "S_IR_PA":
                return SingleBtnCtrlFragment.newInstance(did, model);
            case "S_IR_SLR":
                return CameraCtrlFragment.newInstance(did, model);
        }
        return null;
    }
}
