package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evririo.aqara.device.devicepage.charts.sleepbagchart.SleepBagCubicChartView;

import java.util.ArrayList;

/**
 * One chart card of the sleep record pages (drawn by SleepHealthViewBinder): a title row with its
 * icon and right-hand texts, the chart that initChart fills with the records whose resource id is
 * in action, and a row of tips (the figures under the chart). initChart runs when the card is
 * bound, and may set the texts and tips.
 */
public abstract class SleepChartEntity implements MultiItemEntity {
    public static final int ITEM_TYPE = 13;

    private String action = "";
    private int iconRes;
    private String title = "";
    private String subtitle = "";
    private String rightTitle = "";
    private String rightSubtitle = "";
    private String rightDesc = "";
    private float chartHeight;
    private ArrayList<TipsEntity> tipsData = new ArrayList<>();

    public abstract void initChart(SleepBagCubicChartView chart);

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightSubtitle() {
        return rightSubtitle;
    }

    public void setRightSubtitle(String rightSubtitle) {
        this.rightSubtitle = rightSubtitle;
    }

    public String getRightDesc() {
        return rightDesc;
    }

    public void setRightDesc(String rightDesc) {
        this.rightDesc = rightDesc;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public void setChartHeight(float chartHeight) {
        this.chartHeight = chartHeight;
    }

    public ArrayList<TipsEntity> getTipsData() {
        return tipsData;
    }

    public void setTipsData(ArrayList<TipsEntity> tipsData) {
        this.tipsData = tipsData;
    }
}
