package com.evririo.aqara.application.repository.aiot.main.enitiy;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * The statistics part ("stats") of an overview card's config: the extension types the card counts
 * and the resource key of its state.
 */
@Keep
public class OverviewStatisticsInfoEntity implements Serializable {
    public List<String> extType;
    public String stateResKey;

    public List<String> getExtType() {
        return extType;
    }

    public String getStateResKey() {
        return stateResKey;
    }
}
