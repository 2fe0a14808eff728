package com.evririo.aqara.device.devicepage.gateway.fm.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.devicepage.gateway.fm.bean.FMRadioItemEntity;

import java.util.List;

import app.account.UserManager;
import app.device.util2.PrefsUtils;

/**
 * The gateway's FM page, opened with the gateway's id as the "did" extra. It lists the radios
 * collected for that gateway, read from the same "FM" preferences (user id + "fm_collect" + did)
 * that FmRadioManager keeps them in; the playing one is marked.
 */
public class GatewayFMMainActivity extends BaseActivity<Object> {

    public static final String EXTRA_DID = "did";
    private static final String PREFS_NAME = "FM";
    private static final String COLLECT_KEY = "fm_collect";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);

        List<FMRadioItemEntity> radios = loadCollected(getIntent().getStringExtra(EXTRA_DID));
        if (radios == null || radios.isEmpty()) {
            addRow(list, getString(R.string.gateway_fm_add), pad);
            return;
        }
        for (FMRadioItemEntity radio : radios) {
            addRow(list, radio.isPlaying ? "\u25B6 " + radio.getName() : radio.getName(), pad);
        }
    }

    private List<FMRadioItemEntity> loadCollected(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        String userId = UserManager.getInstance().getUserInfo().getUserId();
        String radios = (String) PrefsUtils.getPref(this, userId + COLLECT_KEY + did, "", PREFS_NAME);
        if (TextUtils.isEmpty(radios)) {
            return null;
        }
        return JSON.parseArray(radios, FMRadioItemEntity.class);
    }

    private void addRow(LinearLayout list, String text, int pad) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(0, pad / 2, 0, pad / 2);
        list.addView(row);
    }
}
