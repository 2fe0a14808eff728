/*
 * Multi-type list adapter that treats a row as sticky when its position is in a caller-supplied
 * list; the list starts empty, so no row is sticky until setStickyPositions is called.
 */
package com.evririo.aqara.device.devicepage.subdevice.light;

import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class DynamicEditStickyAdapter extends BaseMultiTypeAdapter {
    // 需要筛选一下数据项中设置stick的数据的位置
    public List<Integer> stickyPositions = new ArrayList<>();

    public DynamicEditStickyAdapter(Items items) {
        super(items);
    }

    @Override
    public boolean isSticky(int pos) {
        return stickyPositions.contains(pos);
    }

    public void setStickyPositions(List<Integer> stickyPositions) {
        this.stickyPositions = stickyPositions;
    }
}
