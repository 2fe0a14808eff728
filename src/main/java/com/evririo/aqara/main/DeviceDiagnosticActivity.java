package com.evririo.aqara.main;

import android.content.Context;
import android.content.Intent;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.application.base.BaseActivity;

import app.device.util2.PageSkipUtils;

/**
 * The diagnostic page of an offline device; it is opened with the device's block entity.
 */
public class DeviceDiagnosticActivity extends BaseActivity {

    public static final String EXTRA_BLOCK_DETAIL = "block_detail_entity";

    public static void start(Context context, BlockDetailEntity entity) {
        Intent intent = new Intent(context, DeviceDiagnosticActivity.class);
        intent.putExtra(EXTRA_BLOCK_DETAIL, entity);
        PageSkipUtils.startIntent(context, intent);
    }
}
