/*
 * Groups twelve MainPageRule values, one per named status such as normal, selected, breakdown or
 * overload. Each value is exposed both as a public field and through plain getters and setters
 * that read and write that same field. @Keep stops code shrinking from removing or renaming the
 * class and its members, so mapping by name through reflection keeps working. Nothing here picks
 * which rule applies or fills in defaults; that is left to callers.
 */
package com.evririo.aqara.main.bean;

import androidx.annotation.Keep;

@Keep
public class MainPageStatus {

    /**
     * Every field starts as null and stays null until assigned, so a status missing from the
     * source data yields null rather than falling back to normal.
     */
    public MainPageRule normal;
    public MainPageRule selected;
    public MainPageRule disable;
    public MainPageRule breakdown;
    public MainPageRule unBind;
    public MainPageRule loadProtect;
    public MainPageRule tempProtect;
    public MainPageRule lowBattery;
    public MainPageRule preheating;
    public MainPageRule groupAbnormal;
    public MainPageRule overTemp;
    public MainPageRule overload;


    /**
     * Getters return the stored reference as is, with no copy or default, so callers must handle
     * null.
     */
    public MainPageRule getNormal() {
        return normal;
    }

    /**
     * Setters overwrite without checks, and passing null clears that status's rule.
     */
    public void setNormal(MainPageRule normal) {
        this.normal = normal;
    }

    public MainPageRule getSelected() {
        return selected;
    }

    public void setSelected(MainPageRule selected) {
        this.selected = selected;
    }

    public MainPageRule getDisable() {
        return disable;
    }

    public void setDisable(MainPageRule disable) {
        this.disable = disable;
    }

    public MainPageRule getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(MainPageRule breakdown) {
        this.breakdown = breakdown;
    }

    public MainPageRule getUnBind() {
        return unBind;
    }

    public void setUnBind(MainPageRule unBind) {
        this.unBind = unBind;
    }

    public MainPageRule getLoadProtect() {
        return loadProtect;
    }

    public void setLoadProtect(MainPageRule loadProtect) {
        this.loadProtect = loadProtect;
    }

    public MainPageRule getTempProtect() {
        return tempProtect;
    }

    public void setTempProtect(MainPageRule tempProtect) {
        this.tempProtect = tempProtect;
    }

    public MainPageRule getLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(MainPageRule lowBattery) {
        this.lowBattery = lowBattery;
    }

    public MainPageRule getPreheating() {
        return preheating;
    }

    public void setPreheating(MainPageRule preheating) {
        this.preheating = preheating;
    }

    public MainPageRule getGroupAbnormal() {
        return groupAbnormal;
    }

    public void setGroupAbnormal(MainPageRule groupAbnormal) {
        this.groupAbnormal = groupAbnormal;
    }

    public MainPageRule getOverTemp() {
        return overTemp;
    }

    public void setOverTemp(MainPageRule overTemp) {
        this.overTemp = overTemp;
    }

    public MainPageRule getOverload() {
        return overload;
    }

    public void setOverload(MainPageRule overload) {
        this.overload = overload;
    }
}
