package com.evririo.aqara.home.bean;

/**
 * One temperature/humidity device of a position that the environment card can bind
 * (EnvInfoApi.obtainDeviceList, parsed by Gson); its callers only pass the list on.
 */
public class EnvDeviceInfo {
}
