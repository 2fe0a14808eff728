/*
 * Makes each divider a plain full-width view one pixel high, then on bind colours it and sets its
 * four margins from the bean. Bind casts the view's params back to RecyclerView.LayoutParams, so
 * the params created here must stay of that type.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.item.DividerBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A one-pixel divider row in the bean's colour, inset by the bean's left and right margins, with
 * its top and bottom margins around it.
 */
public class CommonDividerLineBinder extends ItemViewBinder<DividerBean, CommonDividerLineBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View line = new View(parent.getContext());
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return new ViewHolder(line);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DividerBean item) {
        holder.itemView.setBackgroundColor(item.color);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Margins are set on every bind because a recycled line would otherwise keep the previous
        // bean's insets.
        params.setMargins(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
        holder.itemView.setLayoutParams(params);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
