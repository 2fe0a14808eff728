/*
 * Shows a MediaRecord as a full-width row with a left and a right button. Each bind sets both
 * buttons' color and text and installs a click handler on each one. A handler reads the holder's
 * current adapter position and reports it to the optional OnDoubleButtonClickListener, with a flag
 * for which side was pressed. It then passes the click to the Sensors Data auto-track helper.
 */
package com.drabevan.module.camera.ui.fullwidthcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.model2.MediaRecord;

import me.drakeet.multitype.ItemViewBinder;

public class FullWidthDoubleButtonViewBinder extends ItemViewBinder<MediaRecord, FullWidthDoubleButtonViewBinder.ButtonViewHolder> {
    /**
     * May be null. Clicks are then still tracked, but no one is told about them.
     */
    public OnDoubleButtonClickListener listener;

    public interface OnDoubleButtonClickListener{
        /**
         * position is the adapter position read at click time; isLeft is true for the left button
         * and false for the right one.
         */
        void onButtonClick(int position, boolean isLeft);
    }

    public FullWidthDoubleButtonViewBinder(OnDoubleButtonClickListener l){
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, @NonNull MediaRecord mediaRecord) {
        holder.bind(holder, mediaRecord);
    }

    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.camera_layout_full_width_double_button,parent,false);
        // No listener is set on the whole row here. Only the two buttons react, and their handlers
        // are set in bind.
        return new ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder{
        public TextView leftButton;
        public TextView rightButton;
        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            leftButton = itemView.findViewById(R.id.btn_left);
            rightButton = itemView.findViewById(R.id.btn_right);
        }

        public void bind(ButtonViewHolder holder, MediaRecord rec){
            // The position is read again on each click, so a row that shifted without a rebind
            // reports its current position; clicks while it is RecyclerView.NO_POSITION are not reported.
            itemView.setTag(holder.getAdapterPosition());
            // getPriority() is used as an ARGB color int for both buttons.
            leftButton.setTextColor(rec.getPriority());
            leftButton.setText(rec.getTitle());
            // Each bind replaces the lambda, so a recycled row never keeps handlers from its
            // earlier record.
            leftButton.setOnClickListener(clickedView -> {
                int adapterPosition = holder.getAdapterPosition();
                if(listener!=null && adapterPosition != RecyclerView.NO_POSITION){
                    listener.onButtonClick(adapterPosition,true);
                }
                // Runs on every click, even when the listener is null or the position is
                // NO_POSITION.
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
            rightButton.setTextColor(rec.getPriority());
            rightButton.setText(rec.getSubtitle());
            rightButton.setOnClickListener(clickedView -> {
                int adapterPosition = holder.getAdapterPosition();
                if(listener!=null && adapterPosition != RecyclerView.NO_POSITION){
                    listener.onButtonClick(adapterPosition,false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            });
        }
    }
}
