/*
 * Binds one search result to a CommonCell row, setting the right-hand control from read-only
 * status, first block rule and type, and the left text from the name. Edge shadows and the bottom
 * divider depend on the ids of neighbouring adapter items. This binder's getItemId always returns
 * 1, so only rows whose binder reports NO_ID mark a group boundary.
 */
package com.evririo.aqara.search.page.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.search.bean.BlockRule;
import com.evririo.aqara.search.bean.SearchResult;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 搜索界面列表条目Binder
 */
public class SearchItemBinder extends ItemViewBinder<SearchResult, SearchItemBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchResult item) {
        if (null == item) {
            return;
        }
        List<BlockRule> blockRules = item.getBlockRules();
        // Defaults to 0 when there are no block rules. Only the first rule's show level is read,
        // so with levels 1 then 3 the status is 1.
        int status = 0;
        if (blockRules != null && blockRules.size() > 0) {
            status = blockRules.get(0).getShowLevel();
        }
        // An editable row gets a type-2 selectable icon that is selected when status is 1. A
        // read-only row gets icon type 3 instead.
        if (!item.isReadOnly()) {
            ViewHolder.getCell(holder).setIvRightSelectedWithType(2, status == 1);
        } else {
            ViewHolder.getCell(holder).setIvCellRight(3);
        }
        if ("S_SCENE".equals(item.getSType())) {
            ViewHolder.getCell(holder).setTvCellRightStyle(1, holder.itemView.getContext().getString(R.string.execute_action));
        } else if ("S_ALARM".equals(item.getSType()) && !item.isReadOnly()) {
            ViewHolder.getCell(holder).setIvRightSelectedWithType(2, status == 3);
        }
        ViewHolder.getCell(holder).setTvCellLeft(item.getName());
        ViewHolder.getCell(holder).resetState();
        // A middle row gets a top shadow when the row above reports NO_ID, and a bottom shadow
        // with no divider when the row below does. For example, a result right under a header at
        // position 0 gets a top shadow.
        if (holder.getAdapterPosition() > 0 && holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            long previousId = getAdapter().getItemId(holder.getAdapterPosition() - 1);
            long nextId = getAdapter().getItemId(holder.getAdapterPosition() + 1);
            if (previousId == RecyclerView.NO_ID) {
                ViewHolder.getCell(holder).setShadowTopVisible(true);
            }
            if (nextId == RecyclerView.NO_ID) {
                ViewHolder.getCell(holder).setShadowBottomVisible(true);
                ViewHolder.getCell(holder).setLineBottomVisible(false);
            }
        } else {
            // First and last rows count as group edges. With a single item, position 0 is both, so
            // it gets both shadows and no bottom line.
            if (holder.getAdapterPosition() == getAdapter().getItemCount() - 1) {
                ViewHolder.getCell(holder).setShadowBottomVisible(true);
                ViewHolder.getCell(holder).setLineBottomVisible(false);
            }
            if (holder.getAdapterPosition() == 0) {
                ViewHolder.getCell(holder).setShadowTopVisible(true);
            }
        }
    }

    @Override
    public long getItemId(@NonNull SearchResult item) {
        return 1;
    }

    /**
     * 内部类
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CommonCell cell;

        public ViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.cell_search_item);
        }

        public static CommonCell getCell(ViewHolder holder) {
            return holder.cell;
        }
    }
}
