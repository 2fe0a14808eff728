/*
 * Shows one header row with a condition label and two icons, filter and search; the String item
 * handed to the binder is ignored. The binder keeps the most recently created holder, so setTitle
 * can change the label later and falls back to a string resource when the title is empty. Clicks
 * on either icon go to the one listener given at construction, and each click is then reported to
 * the analytics helper.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能概述：快速索引
 */
public class IftttIndexBarBinder extends ItemViewBinder<String, IftttIndexBarBinder.ViewHolder> {

    public Context context;

    public View.OnClickListener clickListener;

    /**
     * Set only by onCreateViewHolder, so setTitle does nothing before the first row is created. If
     * several header rows exist, only the newest one is updated.
     */
    public ViewHolder currentViewHolder;

    public IftttIndexBarBinder(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * A null or empty title is replaced with the R.string.device_list text before it is shown.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.device_list);
        }
        if (currentViewHolder != null) {
            currentViewHolder.setConditionText(title);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_ifttt_index_bar, viewGroup, false);
        currentViewHolder = new ViewHolder(view);
        return currentViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String s) {
        // The bound String is not used. Each bind only sets the icon click listeners again.
        viewHolder.bindClickListeners(clickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView conditionText;
        public ImageView filterView;
        public ImageView searchView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            conditionText = itemView.findViewById(R.id.filter_condition);
            filterView = itemView.findViewById(R.id.filter);
            searchView = itemView.findViewById(R.id.search);
        }

        public void bindClickListeners(View.OnClickListener listener) {
            // The same listener gets clicks from both icons and can tell them apart only by the
            // view passed in. It runs before the tracking call.
            filterView.setOnClickListener(view -> {
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            searchView.setOnClickListener(view -> {
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        public void setConditionText(String conditionText) {
            this.conditionText.setText(conditionText);
        }
    }
}
