/*
 * Carries one update step: a state matching COMPLETE, CONNECTING or FAIL, display text and an
 * action type. @Keep stops code shrinking from removing or renaming it.
 */
package com.evririo.aqara.device.bean;

import androidx.annotation.Keep;

@Keep
public class UpdatingProcessBean {

    public static final int COMPLETE = 0;
    public static final int CONNECTING = 1;
    public static final int FAIL = 2;


    public int resState;
    public String txt;
    public int actionType;

    /**
     * The constructor does not set this, so it stays 0 until assigned.
     */
    public int type;

    public UpdatingProcessBean(int resState, String txt, int actionType) {
        this.resState = resState;
        this.txt = txt;
        this.actionType = actionType;
    }
}
