/*
 * Exposes the latest count of a stacked chart as observable LiveData text.
 */
package com.evririo.aqara.device.bean;

import androidx.lifecycle.LiveData;

public interface BaseStackedChartDataEntity {
    LiveData<String> getLastCountLiveData();
}
