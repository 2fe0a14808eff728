package com.evririo.aqara.device.devicepage;

import com.evririo.aqara.application.base.BaseDeviceEntity;

import app.device.DeviceRepository;

/**
 * A user signed up and signed in on the cloud stand-in, with one home and one device of the given
 * model bound in it (as its gateway binds it), for the pages of one device.
 */
public class BoundDevice extends SignedInHome {

    public final String did;
    public final String model;

    public BoundDevice(String did, String model) {
        this.did = did;
        this.model = model;
    }

    @Override
    protected void before() throws Exception {
        super.before();
        bind(did, model);
    }

    /** The device as the app reads it from the cloud (what its lists hand to its pages). */
    public BaseDeviceEntity entity() throws Exception {
        return BoundDevice.<BaseDeviceEntity>call(cb -> DeviceRepository.getInstance().fetchDeviceInfo(did, cb));
    }

    /** The device reports attr = value (the cloud holds it). */
    public void report(String attr, String value) throws Exception {
        report(did, attr, value);
    }
}
