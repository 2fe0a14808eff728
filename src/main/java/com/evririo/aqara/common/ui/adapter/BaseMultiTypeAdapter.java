package com.evririo.aqara.common.ui.adapter;

import app.empty.state.EmptyState;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The app's list adapter: a MultiTypeAdapter that can always show an EmptyState row (no data,
 * no network ...), drawn by NoDataBinder, which every constructor registers.
 */
public class BaseMultiTypeAdapter extends MultiTypeAdapter {

    public NoDataBinder noDataBinder;

    public BaseMultiTypeAdapter(Items items) {
        super(items);
        this.noDataBinder = new NoDataBinder();
        register(EmptyState.class, noDataBinder);
    }
}
