/*
 * Forwards a device to the room picker without showing any UI of its own. It reads the device id
 * and current position from plain extras, lets a JSON device object override both, looks up the
 * IPosition service by route, and always finishes.
 */
package com.evririo.aqara.position.room;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.drabevan.api.position.IPosition;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.settingwidget.PageRouter;

/**
 * The device's "room" setting: hands the device (as JSON under PageRouter's EXTRA_OBJECT_KEY, or
 * the "did" and "curPos" extras) to the position module's room picker (IPosition.changePosition)
 * and closes.
 */
public class ChangeRoomProActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String did = getIntent().getStringExtra("did");
        String positionId = getIntent().getStringExtra("curPos");
        String json = getIntent().getStringExtra(PageRouter.EXTRA_OBJECT_KEY);
        // The JSON form wins: when it parses, both did and positionId come from it, even if the
        // plain extras were set.
        if (json != null) {
            BaseDeviceEntity device = JSON.parseObject(json, BaseDeviceEntity.class);
            if (device != null) {
                did = device.getDid();
                positionId = device.getPositionId();
            }
        }
        IPosition position = (IPosition) ARouter.getInstance().build("/position/IPosition").navigation();
        if (position != null && did != null) {
            // A missing position is passed as an empty string; with no service or no device id,
            // nothing is opened.
            position.changePosition(did, positionId != null ? positionId : "", room -> null);
        }
        finish();
    }
}
