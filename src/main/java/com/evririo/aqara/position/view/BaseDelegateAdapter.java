/*
 * Base for vlayout delegate adapters whose subclasses each report a fixed item count and supply
 * their own LayoutHelper. A subclass only gives a layout resource id and a factory for its view
 * holder; onCreateViewHolder inflates that layout into the parent, without attaching it, and hands
 * the view to the factory.
 */
package com.evririo.aqara.position.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseDelegateAdapter<VHB extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VHB> {
    /**
     * Returned unchanged by getItemCount, and nothing here updates it after construction.
     */
    public int itemCount;
    public LayoutHelper layoutHelper;

    public BaseDelegateAdapter(int itemCount, LayoutHelper layoutHelper) {
        this.itemCount = itemCount;
        this.layoutHelper = layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public VHB onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }

    public abstract VHB createViewHolder(View inflate);

    public abstract int getLayoutId();
}
