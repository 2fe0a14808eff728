/*
 * Plain value holder for storage figures: total, system and picture sizes, the free space left, a
 * unit, a title and a type. The five-argument constructor derives free once as total - system -
 * pics; for example, 64, 10 and 4 give 50. The setters never recompute free, so a later change to
 * total, system or pics leaves free unchanged until setFree is called. The text getters pass each
 * figure with unitIndex to FastClickHelper.formatSize.
 */
package app.ui.storage;

import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

import app.device.util2.FastClickHelper;

/**
 * 保存不同的存储内存
 */

public class StorageUsage extends RecycleActionBean {
    /**
     * 存储总内存
     */
    public float total;

    /**
     * 系统内存
     */
    public float system;

    /**
     * 图片内存
     */
    public float pics;


    /**
     * 可使用内存，构造时为 total - system - pics
     */
    public float free;


    /**
     * 显示单位的索引
     */
    public int unitIndex;

    /**
     * 类型，默认为 0
     */
    public int type;

    public String title;

    public String unit;

    /**
     * 根据单位字符串设置显示单位的索引，未知单位按 3 处理
     */
    public void setUnit(String unit) {
        this.unit = unit;
        // Switching on a null unit throws NullPointerException; any unrecognised string maps to 3,
        // the same index as MB.
        switch (unit) {
            case "B":
                unitIndex = 1;
                break;
            case "KB":
                unitIndex = 2;
                break;
            case "MB":
                unitIndex = 3;
                break;
            case "GB":
                unitIndex = 4;
                break;
            case "TB":
                unitIndex = 5;
                break;
            default:
                unitIndex = 3;
                break;
        }
    }

    public float getSystem() {
        return system;
    }

    public String getSystemText() {
        return FastClickHelper.formatSize(system, unitIndex);
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setFree(float free) {
        this.free = free;
    }

    /**
     * Formats the pics figure, since no separate cache field exists.
     */
    public String getCacheText() {
        return FastClickHelper.formatSize(pics, unitIndex);
    }

    public float getTotal() {
        return total;
    }

    public String getTotalText() {
        return FastClickHelper.formatSize(total, unitIndex);
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }

    public float getFree() {
        return free;
    }

    public String getFreeText() {
        return FastClickHelper.formatSize(free, unitIndex);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves every number at 0, including unitIndex, and leaves unit and title null until they are
     * set.
     */
    public StorageUsage(){

    }
    /**
     * unitIndex is stored as given, without a check against the 1 to 5 range that setUnit
     * produces, and unit stays null.
     */
    public StorageUsage(float total, float system, float pics, int unitIndex, int type) {
        this.total = total;
        this.system = system;
        this.pics = pics;
        this.free = total - system - pics;
        this.unitIndex = unitIndex;
        this.type = type;
    }


    public void setSystem(float system) {
        this.system = system;
    }

    public void setPics(float pics) {
        this.pics = pics;
    }

    public int getType() {
        return type;
    }

    public float getPics() {
        return pics;
    }

    public void setType(int type) {
        this.type = type;
    }
}
