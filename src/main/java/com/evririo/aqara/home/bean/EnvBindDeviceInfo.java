package com.evririo.aqara.home.bean;

/**
 * One device bound to the environment panel of a home (EnvInfoApi.obtainHomeBindedDevice, parsed
 * by Gson); its callers only pass the list on.
 */
public class EnvBindDeviceInfo {
}
