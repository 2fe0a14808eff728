/*
 * Broadcast receiver that forwards Bluetooth adapter state changes to EventBus subscribers and
 * ignores any other broadcast.
 */
package com.evririo.aqara.application.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import n.v.c.h.bluetooth.BluetoothStatusEvent;

/**
 * Passes the phone's Bluetooth on/off changes on over EventBus as BluetoothStatusEvent.
 */
public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // The state is one of BluetoothAdapter's STATE_ constants; ERROR is posted when the
            // extra is missing.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            EventBus.getDefault().post(new BluetoothStatusEvent(state));
        }
    }
}
