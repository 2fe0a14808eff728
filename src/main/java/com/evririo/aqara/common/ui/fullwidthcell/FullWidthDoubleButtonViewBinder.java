/*
 * Binds a SelectOption to a row holding a left and a right button in a multitype list. The left
 * button shows the option's name and the right one its description, both colored with getGroup()
 * used as a color int. Each bind sets new click listeners on both buttons. Those listeners report
 * the holder's current adapter position, and which button was hit, to the
 * OnDoubleButtonClickListener. Each click is also passed to
 * SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package com.evririo.aqara.common.ui.fullwidthcell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.picker.model.SelectOption;

import me.drakeet.multitype.ItemViewBinder;

public class FullWidthDoubleButtonViewBinder extends ItemViewBinder<SelectOption, FullWidthDoubleButtonViewBinder.ButtonViewHolder> {

    /**
     * May be null, in which case clicks are only tracked, not reported.
     */
    public OnDoubleButtonClickListener listener;

    public FullWidthDoubleButtonViewBinder(OnDoubleButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, @NonNull SelectOption item) {
        holder.bind(holder, item);
    }


    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Unlike FullWidthButtonViewBinder, no listener is set on the row's root view; clicks are
        // wired per button in bind.
        View view = inflater.inflate(R.layout.layout_full_width_double_button, parent, false);
        return new ButtonViewHolder(view);
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        public TextView leftButton;
        public TextView rightButton;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            // The button ids come from the com.evririo.aqarahome R class rather than the R class
            // imported above.
            leftButton = itemView.findViewById(com.evririo.aqarahome.R.id.btn_left);
            rightButton = itemView.findViewById(com.evririo.aqarahome.R.id.btn_right);
        }


        public void bind(ButtonViewHolder holder, SelectOption item) {
            // The position is read again on each click, so rows that moved without a rebind report
            // their current position; clicks while it is RecyclerView.NO_POSITION (-1) are not reported.
            itemView.setTag(holder.getAdapterPosition());
            leftButton.setTextColor(item.getGroup());
            leftButton.setText(item.getName());
            // Each bind replaces the earlier listener, so a recycled holder reports clicks only
            // for its current item.
            leftButton.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onDoubleButtonClick(currentPosition, true);
                }
                // Tracking runs on every click, including clicks that are not reported to the
                // listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            rightButton.setTextColor(item.getGroup());
            rightButton.setText(item.getDescription());
            rightButton.setOnClickListener(v -> {
                int currentPosition = holder.getAdapterPosition();
                if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                    listener.onDoubleButtonClick(currentPosition, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public interface OnDoubleButtonClickListener {
        /**
         * 双按钮点击事件
         *
         * @param position 当前项的position
         * @param isLeft   是否为最左侧一个按钮
         */
        void onDoubleButtonClick(int position, boolean isLeft);
    }

}
