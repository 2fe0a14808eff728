package com.evririo.aqara.common.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.empty.state.EmptyState;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows an EmptyState row in a list as a full-width NoDataView: a state that carries its own
 * title is shown with that title, image and button text; otherwise the state's standard texts.
 */
public class NoDataBinder extends ItemViewBinder<EmptyState, NoDataBinder.NoDataHolder> {

    /**
     * Run when the empty state's button is tapped; none by default.
     */
    public View.OnClickListener clickListener;

    @NonNull
    @Override
    public NoDataHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        NoDataView view = new NoDataView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new NoDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoDataHolder holder, @NonNull EmptyState item) {
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.noDataView.showEmptyView(item.getState(), clickListener);
        } else {
            holder.noDataView.showEmptyWithImageAndButton(item.getTitle(), item.getImageRes(), item.getDescription(), clickListener);
        }
    }

    public static class NoDataHolder extends RecyclerView.ViewHolder {

        public NoDataView noDataView;

        public NoDataHolder(NoDataView view) {
            super(view);
            noDataView = view;
        }
    }
}
