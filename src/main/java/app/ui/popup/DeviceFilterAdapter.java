/*
 * Row binder for a list of strings that highlights the row whose adapter position equals the
 * shared selectedPosition. That row gets primary-coloured text, a white background and a visible
 * check mark; other rows get black text on a grey background. Each bind stores the row's position
 * as the view tag. A click reads the tag back, records it as the selection and passes the view on
 * to the listener given at construction. The click itself rebinds no row; the display changes only
 * after the owning adapter is notified.
 */
package app.ui.popup;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 设备筛选条件adapter
 */

public class DeviceFilterAdapter extends ItemViewBinder<String, DeviceFilterAdapter.FilterViewHolder> {

    /**
     * Shared by all rows; -1 matches no bound position, so nothing is highlighted until a position
     * is set.
     */
    public int selectedPosition = -1;

    public View.OnClickListener itemClickListener;

    public DeviceFilterAdapter(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_device_filter_dialog, parent, false);
        return new FilterViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, @NonNull String shortInfo) {
        holder.bind(shortInfo, selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The tag holds the position written by bind, so the listener receives the view
                // after the selection has already moved.
                setSelectedPosition((int) v.getTag());
                itemClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView checkView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_main_info);
            checkView = itemView.findViewById(R.id.iv_current_selected);
        }

        public void bind(String name, int selectedPosition) {

            Resources r = itemView.getResources();
            // Compares against the live adapter position, so the highlight follows whatever string
            // sits at that position.
            boolean isSelected = selectedPosition == getAdapterPosition();
            int color = r.getColor(isSelected ? com.drabevan.arn.R.color.colorPrimary : com.drabevan.arn
                    .R.color.black);
            int bgRes = isSelected ? com.drabevan.arn.R.color.white : R.color.gray_F7F8F9;
            checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            itemView.setBackgroundColor(itemView.getResources().getColor(bgRes));
            nameView.setText(name);
            nameView.setTextColor(color);
            // Read back as the row index by this binder's click handler and by ServicePopup's
            // clickListener.
            itemView.setTag(getAdapterPosition());
        }
    }

}
