/*
 * Holds one block's subject, position, icon, state, index and WidgetData list, with @Keep
 * preserving the members for reflection-based use. copy builds a new instance whose scalar fields
 * match the source and whose list is a fresh ArrayList holding the same WidgetData objects.
 */
package com.evririo.aqara.main.bean;

import androidx.annotation.Keep;

import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.ArrayList;
import java.util.List;

@Keep
public class BlockData {
    public String subjectId;
    public String subjectName;// 主体名称
    public String positionId;
    public String positionName;
    public String icon; // 图标
    /**
     * Both state and index start at 1 unless set.
     */
    public int state = 1;
    public int index = 1;
    public List<WidgetData> data = new ArrayList<>();

    public static BlockData copy(BlockData copy) {
        BlockData blockData = new BlockData();
        blockData.subjectId = copy.subjectId;
        blockData.subjectName = copy.subjectName;
        blockData.positionId = copy.positionId;
        blockData.positionName = copy.positionName;
        blockData.icon = copy.icon;
        blockData.state = copy.state;
        blockData.index = copy.index;
        // The new list is separate from the source's, but its entries are shared; a null source
        // list makes addAll throw.
        blockData.data.addAll(copy.getData());
        return blockData;
    }

    public List<WidgetData> getData() {
        return data;
    }

    public String getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getState() {
        return state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setData(List<WidgetData> data) {
        this.data = data;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
