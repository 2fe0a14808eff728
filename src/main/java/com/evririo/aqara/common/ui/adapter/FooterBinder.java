/*
 * Binds a LoadMoreState to the footer row of a paged list: it sets the state's text and shows the
 * progress bar only for STATE_LOADING. The holder looks up its two views once, so each bind only
 * sets values.
 */
package com.evririo.aqara.common.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.empty.state.LoadMoreState;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The footer row of a paged list: its hint text, and a spinner while the next page loads
 * (LoadMoreState.STATE_LOADING).
 */
public class FooterBinder extends ItemViewBinder<LoadMoreState, FooterBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_load_more_footer, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LoadMoreState item) {
        holder.textView.setText(item.text);
        // Every other state sets the spinner to GONE, so a reused holder never keeps the spinner
        // from an earlier loading bind.
        holder.progressBar.setVisibility(item.state == LoadMoreState.STATE_LOADING ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final ProgressBar progressBar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_load_more_text);
            progressBar = itemView.findViewById(R.id.pb_load_more);
        }
    }
}
