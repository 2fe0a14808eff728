package com.evririo.aqara.ifttt.bean;

/**
 * One choice of a gesture or preset-position list, as the server sends it: the name shown (key),
 * the value the action stores (name), the parameter's bid and a cover picture path. isChecked marks
 * the row of the current value.
 */
public class GestureItemBean {

    public String key;
    public String name;
    public String bid;
    public String coverPic;
    public boolean isChecked;
}
