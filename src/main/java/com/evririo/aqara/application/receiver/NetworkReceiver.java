/*
 * Turns connectivity-change broadcasts into calls on a listener. Each broadcast with that action
 * reads the current network type from NetworkUtils2 and reports either a disconnect or a connect
 * carrying a state value.
 */
package com.evririo.aqara.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.util2.NetworkUtils2;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Public and reassignable. onReceive calls it with no null check, so it must hold a listener
     * whenever the receiver is registered.
     */
    public NetworkListener listener;

    public NetworkReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())){
            // Codes 2 and 3 both report state 2, and code 1 reports 1; any other code,
            // including negatives, notifies nothing.
            switch (NetworkUtils2.networkType(context)){
                // Type 0 is the only case that reports a disconnect.
                case 0:
                    listener.disconnect();
                    break;
                case 1:
                    listener.connect(1);
                    break;
                case 2:
                    listener.connect(2);
                    break;
                case 3:
                    listener.connect(2);
                    break;
            }
        }
    }

    public interface NetworkListener{
        void connect(int networkState);
        void disconnect();
    }
}
