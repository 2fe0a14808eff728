// Stand-in for the Ximalaya open SDK's radio categories result (com.ximalaya.ting.android.opensdk),
// which no public registry serves. Holds only the list the app reads.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.ArrayList;
import java.util.List;

public class RadioCategoryList {
    private List<RadioCategory> radioCategories = new ArrayList<>();

    public List<RadioCategory> getRadioCategories() {
        return radioCategories;
    }

    public void setRadioCategories(List<RadioCategory> radioCategories) {
        this.radioCategories = radioCategories;
    }
}
