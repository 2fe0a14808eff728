// Stand-in for the Ximalaya open SDK's province (com.ximalaya.ting.android.opensdk), which no public
// registry serves; the local radios are listed by province. Holds only the fields the app reads.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

public class Province {
    private long provinceCode;
    private String provinceName;

    public long getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(long provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
