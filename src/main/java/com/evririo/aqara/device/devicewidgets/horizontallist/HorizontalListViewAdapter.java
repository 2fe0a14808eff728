/*
 * Adapts a list of display names to horizontal cells, pairing each position with the entry at the
 * same index in the bean's value list. Binding marks a cell selected when that entry's "value"
 * string equals the bean's current value. A click builds a fresh RecycleActionBean carrying the
 * bean's action and the clicked entry's value, and passes it to the block. The setters swap the
 * names or the bean without notifying the adapter, so callers refresh it themselves.
 */
package com.evririo.aqara.device.devicewidgets.horizontallist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The choices of a HorizontalListViewBean, one name a cell; the cell whose entry holds the
 * bean's current value is shown selected. A tap hands the block a RecycleActionBean with the
 * bean's action (the data key) and the entry's value.
 */
public class HorizontalListViewAdapter extends RecyclerView.Adapter<HorizontalListViewAdapter.ItemHolder> {

    /**
     * The names shown; a null list gives zero cells.
     */
    private List<String> items;
    private HorizontalListViewBean bean;
    private final Function1<RecycleActionBean, Unit> block;

    public HorizontalListViewAdapter(List<String> items, HorizontalListViewBean bean, Function1<RecycleActionBean, Unit> block) {
        this.items = items;
        this.bean = bean;
        this.block = block;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setBean(HorizontalListViewBean bean) {
        this.bean = bean;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_list_view, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.tvName.setText(items.get(position));
        String value = valueAt(position);
        // Selection needs both a readable entry and an exact string match. With the value list
        // [{"value":"1"},{"value":"2"}] and current value "2", only the second cell is selected.
        holder.tvName.setSelected(value != null && value.equals(bean.getValue()));
        holder.itemView.setOnClickListener(v -> {
            RecycleActionBean actionBean = new RecycleActionBean();
            actionBean.setAction(bean.getAction());
            // The position is read again at click time because the cell may have moved since it
            // was bound; NO_POSITION (-1) makes valueAt return null.
            actionBean.setData(valueAt(holder.getAdapterPosition()));
            block.invoke(actionBean);
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a missing list, an index outside it, or an entry that is not a JSONObject.
     * Names beyond the value list therefore show unselected and click with null data.
     */
    private String valueAt(int position) {
        if (bean.getValueList() == null || position < 0 || position >= bean.getValueList().size()) {
            return null;
        }
        Object item = bean.getValueList().get(position);
        return item instanceof JSONObject ? ((JSONObject) item).getString("value") : null;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
