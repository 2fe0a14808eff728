/*
 * Plain holder for a web page screen: page type, title, URL, device id, name and model, an
 * attribute, a date type and an end time.
 */
package com.evririo.aqara.device.settingpage.view.bean;

import androidx.annotation.Keep;

import app.api.requests.WebUrlBuilder;

@Keep
public class PageWebEntity {

    public WebUrlBuilder.PageType type;
    public String title;
    public String url;
    public String did;
    public String deviceName;
    public String attr;
    public String model;
    public int dateType;
    public long endTime;

}
