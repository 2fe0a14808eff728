/*
 * Renders a category header row in the search result list by mapping the item's type string to a
 * localized heading in one TextView. The Context saved when a holder is created is the one used to
 * look up those strings at bind time, so binding relies on a holder having been created first,
 * which RecyclerView always does.
 */
package com.evririo.aqara.search.page.view.viewbinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.search.bean.Category;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索界面分类条目ViewBinder
 */
public class CategoryItemBinder extends ItemViewBinder<Category, CategoryItemBinder.ViewHolder> {
    /**
     * Overwritten by each onCreateViewHolder call and read in onBindViewHolder for string lookups.
     */
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_category, parent, false);
        this.context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Category item) {
        if (null == item) {
            return;
        }
        // A type matching no branch leaves this empty, so a recycled holder's old heading is
        // cleared. Any type starting with S_SENSOR, whatever follows, takes the sensor branch.
        String textContent = "";
        if ("S_SCENE".equals(item.getsType())) {
            textContent = context.getString(R.string.scene);
        } else if ("S_ALARM".equals(item.getsType())) {
            textContent = context.getString(R.string.category_alert);
        } else if (item.getsType().startsWith("S_SENSOR")) {
            textContent = context.getString(R.string.service_info_title);
        }
        ViewHolder.getTextView(holder).setText(textContent);
    }

    /**
     * 内部类
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_search_category);
        }

        public static TextView getTextView(ViewHolder holder) {
            return holder.textView;
        }
    }
}
