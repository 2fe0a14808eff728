/*
 * Runs as a started service that asks RegionHelper for location fixes. Each fix is geocoded to its
 * first address, stored in the static lastAddress and posted as an AddressHolder on the default
 * EventBus. The service stops itself when the request cannot be made or the callback reports it
 * disabled. START_NOT_STICKY keeps the system from recreating it after it is killed.
 */
package com.evririo.aqara.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import app.locale.RegionHelper;
import app.meldador.model.AddressHolder;

/**
 * Locates the phone while it runs: each fix is turned into an address, kept as the last address
 * and posted on the EventBus as an AddressHolder for the pages that pick a country or region
 * from it.
 */
public class LocationUpdateService extends Service {

    /**
     * volatile so a write is seen by readers on other threads. It stays null until some fix
     * geocodes to an address, and it keeps its last value after the service stops.
     */
    public static volatile Address lastAddress;

    public static void start(Context context) {
        context.startService(new Intent(context, LocationUpdateService.class));
    }

    public static void stop(Context context) {
        // stop tolerates a null context, while start would fail on one.
        if (context != null) {
            context.stopService(new Intent(context, LocationUpdateService.class));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean requested = RegionHelper.requestLocation(this, new RegionHelper.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                onLocated(location);
            }

            @Override
            public void disable() {
                stopSelf();
            }
        });
        // When RegionHelper could not start a request, no callback will come, so the service ends
        // at once instead of idling.
        if (!requested) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void onLocated(Location location) {
        if (location == null) {
            return;
        }
        try {
            // Asks for at most one address. The call can block and can throw, for example an
            // IOException when geocoding is unavailable.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                lastAddress = addresses.get(0);
                EventBus.getDefault().post(new AddressHolder(lastAddress));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
