package com.evririo.aqara.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a position offers for the environment card, as one value for the resource and the
 * view model's LiveData; an empty list when nothing came back.
 */
public class EnvDeviceInfoList {
    private List<EnvDeviceInfo> list;

    public EnvDeviceInfoList() {
        this(new ArrayList<>());
    }

    public EnvDeviceInfoList(List<EnvDeviceInfo> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }
}
