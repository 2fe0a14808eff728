/*
 * Multi-type adapter that can tell plain String rows apart from other items and can paint a view's
 * background white.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;

import me.drakeet.multitype.Items;

public class AddDeviceListBaseAdapter extends BaseMultiTypeAdapter {
    public AddDeviceListBaseAdapter(Items items) {
        super(items);
    }

    /**
     * True only when the item at that position is a String; any other type, including null, gives
     * false.
     */
    public boolean isTextItem(int position) {
        Object o = getItems().get(position);
        if (o instanceof String) {
            return true;
        }
        return false;
    }

    public void applyBackground(View view) {
        view.setBackgroundColor(view.getResources().getColor(R.color.white));
    }


}
