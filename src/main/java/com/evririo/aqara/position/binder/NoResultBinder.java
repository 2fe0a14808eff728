/*
 * Binds a NoResultBean to a one-text row in a MultiType list. onCreateViewHolder inflates the
 * layout and finds its text view once, and onBindViewHolder only copies the bean's description
 * into it.
 */
package com.evririo.aqara.position.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.noresult.NoResultBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The row shown in place of a list that has nothing: the bean's description.
 */
public class NoResultBinder extends ItemViewBinder<NoResultBean, NoResultBinder.NoResultViewHolder> {

    @NonNull
    @Override
    protected NoResultViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // gives the row that parent's layout params.
        return new NoResultViewHolder(inflater.inflate(R.layout.item_position_no_result, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NoResultViewHolder holder, @NonNull NoResultBean item) {
        holder.descriptionView.setText(item.getDescription());
    }

    static class NoResultViewHolder extends RecyclerView.ViewHolder {
        final TextView descriptionView;

        NoResultViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind does no view search.
            descriptionView = itemView.findViewById(R.id.tv_no_result_description);
        }
    }
}
