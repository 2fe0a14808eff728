package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

import app.device.sleeprecord.SleepRecordBean;

/**
 * The card of the period's averages (drawn by SleepInfoListItemViewBinder): one cell per record.
 */
public class SleepInfoEntity implements MultiItemEntity {
    public static final int ITEM_TYPE = 14;

    private final ArrayList<SleepRecordBean> sleepInfos = new ArrayList<>();

    public ArrayList<SleepRecordBean> getSleepInfos() {
        return sleepInfos;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
