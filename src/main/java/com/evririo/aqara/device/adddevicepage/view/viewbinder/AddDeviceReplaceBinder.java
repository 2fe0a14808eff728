/*
 * Binds BaseDeviceEntity rows in a single-choice list, showing the device name, a room name taken
 * from a separate position list, and a check mark on the chosen row. The chosen adapter position
 * is kept in selectedPos on the binder and shared by all its holders. A click stores the new
 * position, marks the clicked row at once, and asks the adapter to redraw the old row so its check
 * is cleared when it rebinds.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.bean.DevicePositionInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceReplaceBinder extends ItemViewBinder<BaseDeviceEntity, AddDeviceReplaceBinder.ReplaceHolder> {

    public View.OnClickListener clickListener;

    /**
     * -1 means no row is chosen. The value is an adapter position, not an index into positions.
     */
    public int selectedPos = -1;

    /**
     * Stays null until setPositions is called; until then every row gets an empty subtitle.
     */
    public List<DevicePositionInfo> positions = null;


    public AddDeviceReplaceBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ReplaceHolder holder, BaseDeviceEntity item) {
        holder.titleText.setText(item.getDeviceName());
        int position = getPosition(holder);
        // The room list is indexed one behind the adapter position: the row at adapter position 3
        // reads positions.get(2).
        position -= 1;
        if (positions != null && positions.size() > position && positions.get(position) != null) {
            // When no room is found the subtitle is cleared below, so a recycled holder does not
            // keep its earlier text.
            holder.subTitleText.setText(positions.get(position).getRoomName());
        } else {
            holder.subTitleText.setText("");
        }
        // Uses the unshifted adapter position, which is the same value that clicks store in
        // selectedPos.
        updateCheckState(holder, getPosition(holder));
        holder.itemView.setTag(item);

        boolean showBottomLine = false;
        // The last row never shows the line. Other rows show it only when the next row has the
        // same view type.
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1)
            showBottomLine = getAdapter().getItemViewType(holder.getAdapterPosition()) == getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

    }


    @NonNull
    @Override
    public ReplaceHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.textcell, parent, false);
        return new ReplaceHolder(root);
    }

    /**
     * Setting resource 0 clears the image, so a recycled holder does not keep a check mark from
     * another row.
     */
    private void updateCheckState(ReplaceHolder holder, int position) {
        if (selectedPos == position) {
            holder.checkView.setImageResource(R.mipmap.check);
        } else {
            holder.checkView.setImageResource(0);
        }
    }

    public class ReplaceHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public ImageView checkView;
        public ImageView indicatorView;
        public TextView titleText;
        public TextView detailText;
        public TextView subTitleText;
        public View bottomLine;
        public LinearLayout linearLayout;

        public ReplaceHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            iconView.setVisibility(View.GONE);
            checkView = itemView.findViewById(R.id.iv_check_view);
            checkView.setVisibility(View.VISIBLE);
            indicatorView = itemView.findViewById(R.id.iv_indicator);
            linearLayout = itemView.findViewById(R.id.linear);
            bottomLine = itemView.findViewById(R.id.view_line_bottom);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            // Places the text block left of the check view, drops its right-of anchor, pins it to
            // the parent's left edge and leaves a 20-pixel gap before the check.
            layoutParams.addRule(RelativeLayout.LEFT_OF, checkView.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.rightMargin = 20;
            linearLayout.setLayoutParams(layoutParams);

            detailText = itemView.findViewById(R.id.tv_detail);

            titleText = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            // Integer.MAX_VALUE lifts any width cap from the layout, so the text is bounded only
            // by the layout rules set above.
            titleText.setMaxWidth(Integer.MAX_VALUE);
            subTitleText = itemView.findViewById(R.id.tv_sub_title);
            subTitleText.setMaxWidth(Integer.MAX_VALUE);

            indicatorView.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
            subTitleText.setText("");

            itemView.setOnClickListener(v -> {
                // Tapping the row that is already chosen skips the update and the listener; only
                // the tracking call runs.
                if (selectedPos != getPosition()) {
                    // The old row is redrawn only when its position is inside the adapter's range,
                    // so -1 or an out-of-range value triggers no notify.
                    if (selectedPos >= 0 && selectedPos < getAdapter().getItemCount()) {
                        getAdapter().notifyItemChanged(selectedPos);
                    }
                    selectedPos = getPosition();
                    updateCheckState(ReplaceHolder.this, selectedPos);
                    if (clickListener != null) clickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }
    }

    /**
     * Replaces the room list without notifying the adapter, so the change appears when rows are
     * next bound.
     */
    public void setPositions(List<DevicePositionInfo> positions) {
        this.positions = positions;
    }
}
