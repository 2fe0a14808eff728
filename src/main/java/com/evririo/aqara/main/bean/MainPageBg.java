/*
 * Groups four MainPageRule entries, one each for the alarmed, unfirmed, alarming and default
 * states, read through fastjson field mapping; @Keep preserves the names that mapping relies on.
 */
package com.evririo.aqara.main.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MainPageBg {

    public MainPageRule alarmed;
    public MainPageRule unfirmed;
    public MainPageRule alarming;

    /**
     * The JSON key is default, a Java keyword, so it maps to defaultRule.
     */
    @JSONField(name = "default")
    public MainPageRule defaultRule ;

    public MainPageRule getAlarmed() {
        return alarmed;
    }

    public MainPageRule getAlarming() {
        return alarming;
    }

    public MainPageRule getDefaultRule() {
        return defaultRule;
    }

    public MainPageRule getUnfirmed() {
        return unfirmed;

    }

    public void setAlarmed(MainPageRule alarmed) {
        this.alarmed = alarmed;
    }

    public void setAlarming(MainPageRule alarming) {
        this.alarming = alarming;
    }

    public void setDefaultRule(MainPageRule defaultRule) {
        this.defaultRule = defaultRule;
    }

    public void setUnfirmed(MainPageRule unfirmed) {
        this.unfirmed = unfirmed;
    }
}
