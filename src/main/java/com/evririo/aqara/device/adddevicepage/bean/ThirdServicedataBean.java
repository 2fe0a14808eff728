package com.evririo.aqara.device.adddevicepage.bean;

/**
 * The page of a third-party service's authorization: its title and the web address to open
 * (with {userId}, {homeId} and {roomId} placeholders). Handed to the page as JSON.
 */
public class ThirdServicedataBean {

    public String title;
    public String url;

    public ThirdServicedataBean() {
    }

    public ThirdServicedataBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
