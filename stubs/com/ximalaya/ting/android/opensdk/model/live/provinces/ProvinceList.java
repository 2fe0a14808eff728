// Stand-in for the Ximalaya open SDK's provinces result (com.ximalaya.ting.android.opensdk), which no
// public registry serves. Holds only the list the app reads.
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import java.util.ArrayList;
import java.util.List;

public class ProvinceList {
    private List<Province> provinceList = new ArrayList<>();

    public List<Province> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<Province> provinceList) {
        this.provinceList = provinceList;
    }
}
