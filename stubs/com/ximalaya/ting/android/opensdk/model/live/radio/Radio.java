// Stand-in for the Ximalaya open SDK's radio entry (com.ximalaya.ting.android.opensdk), which no
// public registry serves. Holds only the fields the app reads; the SDK's catalogue is not reachable.
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class Radio {
    private long dataId;
    private String radioName;
    private String rate64AacUrl;
    private String coverUrlLarge;
    private String programName;

    public long getDataId() {
        return dataId;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getProgramName() {
        return programName;
    }
}
