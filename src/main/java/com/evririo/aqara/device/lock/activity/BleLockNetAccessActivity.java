package com.evririo.aqara.device.lock.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

/**
 * The lock's network-access guide, opened from the add-device list when the lock's own page
 * cannot be shown: the chosen lock (extra "entity") with its guide image and text.
 */
public class BleLockNetAccessActivity extends BaseActivity<Object> {

    public CategoryDeviceItemEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_lock_net_access);
        entity = getIntent().getParcelableExtra("entity");

        TitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnLeftClickListener(this::finish);
        if (entity == null) {
            return;
        }
        titleBar.setTextCenter(entity.getDeviceName());
        TextView guideText = findViewById(R.id.tv_guide_content);
        guideText.setText(entity.getGuideContent());
        ImageView guideImage = findViewById(R.id.iv_guide_image);
        if (!TextUtils.isEmpty(entity.getGuideIcon())) {
            Glide.with(this).load(entity.getGuideIcon()).into(guideImage);
        }
    }
}
