/*
 * Lists by name the devices that DeviceRepository returns for a gateway's did, in a plain ListView
 * built in code. onCreate sets up an empty adapter, then the callback appends the names or shows
 * the error message as a toast.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.util.ArrayList;
import java.util.List;

import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;

/**
 * The devices connected to a gateway (the "did" extra), by name.
 */
public class SubDeviceListActivity extends AppCompatActivity {

    /**
     * Kept as a field so the asynchronous callback can append to the list on screen.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        setContentView(listView);
        String did = getIntent().getStringExtra("did");
        // Without a did the list stays empty and no request is sent.
        if (did == null) {
            return;
        }
        DeviceRepository.getInstance().fetchDevicesByGroup(did, new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> devices) {
                // A reply that arrives after the page started closing, or that carries no list,
                // changes nothing.
                if (isFinishing() || devices == null) {
                    return;
                }
                for (BaseDeviceEntity device : devices) {
                    // ArrayAdapter.add notifies the list, so each name appears as it is added, in
                    // the order returned.
                    adapter.add(device.getDeviceName());
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isFinishing()) {
                    Toast.makeText(SubDeviceListActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
