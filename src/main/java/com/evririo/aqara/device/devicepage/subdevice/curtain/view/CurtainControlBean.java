package com.evririo.aqara.device.devicepage.subdevice.curtain.view;

/**
 * The curtain slider row of a device control page: the data of the page it controls and the row
 * height the page gives it (0 keeps the layout's height).
 */
public class CurtainControlBean {

    public Object data;

    public int height;

    public CurtainControlBean(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
