package com.evririo.aqara.search.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The search entry at the top of a list page (devices, scenes, automations): a String row showing
 * the search hint. A tap on it goes to the page's click listener, which opens the search page for
 * its list (the page checks for R.id.ll_search).
 */
public class SearchViewBinder extends ItemViewBinder<String, SearchViewBinder.SearchViewHolder> {
    private final View.OnClickListener listener;

    public SearchViewBinder(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_search_view, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, @NonNull String hint) {
        if (!hint.isEmpty()) {
            holder.hintView.setText(hint);
        }
        holder.itemView.setOnClickListener(listener);
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView hintView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tv_search_hint);
        }
    }
}
