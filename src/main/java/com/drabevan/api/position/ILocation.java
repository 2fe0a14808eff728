package com.drabevan.api.position;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.drabevan.external.utils.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The location service (ARouter "/location/LocationService"): finds where the phone is.
 */
public interface ILocation extends IProvider {

    /**
     * Finds the phone's current location; the callback gets it (its province, city and district),
     * or null when it can't be had.
     */
    void getCurrentLocation(Context context, Function1<Location, Unit> callback);
}
