/*
 * Binds rows of a lock's verification entries: the name, with a suffix string at level 1, an
 * optional index hint, an optional validity window with an expired state, and action buttons for
 * rename, delete and effect time. onBindViewHolder calls bind, attaches the shared row click
 * listener and tags the row with its item, then shows the divider only when the next row has the
 * same view type. bind decides from the device model and the entry's valid range whether the
 * validity text shows and whether the right-hand action area is hidden or sized by
 * updateRightLayout.
 */
package device.lock.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.VerifyManageBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.main.common.context.AppContextHolder;
import app.lock.cmd.LockUserInfo;
import app.camera.p2p.DeviceModelUtils;
import app.core.main.ui.widget.time.format.DateUtils2;

import me.drakeet.multitype.ItemViewBinder;

public class VerifyManageAdapter extends ItemViewBinder<VerifyManageBean, VerifyManageAdapter.VerifyManageViewHolder> {

    public View.OnClickListener itemClickListener;
    public VerifyManageListener listener;
    /**
     * Passed to DeviceModelUtils on every bind to decide which validity and effect-time parts the
     * row shows.
     */
    public final String deviceId;

    public VerifyManageAdapter(View.OnClickListener listener, VerifyManageListener verifyListener, String deviceId) {
        this.itemClickListener = listener;
        this.listener = verifyListener;
        this.deviceId = deviceId;
    }

    public interface VerifyManageListener {

        void onEffectTimeClick(VerifyManageBean item);

        void onRename(VerifyManageBean item);

        void onDelete(VerifyManageBean item);
    }

    @Override
    public void onBindViewHolder(@NonNull VerifyManageViewHolder holder, @NonNull VerifyManageBean item) {
        holder.bind(deviceId, item, listener);
        holder.itemView.setOnClickListener(itemClickListener);

        boolean hasNext = false;
        // The last row, and a row followed by another type, get an invisible divider; INVISIBLE
        // keeps its space in the layout.
        if (holder.getAdapterPosition() < getAdapter().getItemCount() - 1) {
            int itemViewType = getAdapter().getItemViewType(holder.getAdapterPosition());
            hasNext = (itemViewType == getAdapter().getItemViewType(holder.getAdapterPosition() + 1));
        }
        holder.horizontalLine.setVisibility(hasNext ? View.VISIBLE : View.INVISIBLE);
        // Lets itemClickListener, which all rows share, find the bean for the clicked row.
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    public VerifyManageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_verify_manage_bean, parent, false);
        return new VerifyManageViewHolder(view);
    }


    public static class VerifyManageViewHolder extends RecyclerView.ViewHolder {

        public TextView mainInfoText;
        public TextView subInfoText;
        public View horizontalLine;
        public TextView renameText;
        public TextView deleteText;
        public TextView effectTimeText;
        public TextView effectTimeValueText;
        public LinearLayout rightView;
        public View verticalLine;
        public TextView statusText;

        public VerifyManageViewHolder(View itemView) {
            super(itemView);
            mainInfoText = itemView.findViewById(R.id.tv_main_info);
            subInfoText = itemView.findViewById(R.id.tv_sub_info);
            horizontalLine = itemView.findViewById(com.drabevan.external.R.id.horizontal_line);
            renameText = itemView.findViewById(R.id.rename_slide_item);
            deleteText = itemView.findViewById(R.id.delete_slide_item);
            effectTimeText = itemView.findViewById(R.id.tv_effec_time);
            rightView = itemView.findViewById(R.id.ll_right_view);
            effectTimeValueText = itemView.findViewById(R.id.tv_effect_time);
            verticalLine = itemView.findViewById(R.id.view_vertical);
            statusText = itemView.findViewById(R.id.tv_status);
        }

        public void bind(String deviceId, VerifyManageBean item, VerifyManageListener listener) {
            if (item.getVerifyLevelInt() == 1) {
                mainInfoText.setText(String.format("%s (%s)", item.getVerifyName(), itemView.getResources().getString(R.string.info_sensor_aqara_lock_admin)));
            } else {
                mainInfoText.setText(item.getVerifyName());
            }
            // Disabled entries are drawn in the lighter gray.
            mainInfoText.setTextColor(itemView.getResources().getColor(item.isEnable() ?
                    com.drabevan.arn.R.color.color_333333 : R.color.color_999999));

            if (!TextUtils.isEmpty(item.getVerifyIndex())) {
                subInfoText.setVisibility(View.VISIBLE);
                subInfoText.setText(itemView.getResources().getString(R.string.key_no_format_hint, item.getVerifyIndex()));
            } else {
                subInfoText.setVisibility(View.GONE);
            }
            // Start and end come from the valid range as strings; "-1000" and "-1" are compared
            // below as literal markers.
            LockUserInfo userInfo = new LockUserInfo.Builder(item.getValidRange()).build();
            String startTimeTemp = userInfo.getStartTime();
            String endTimeTemp = userInfo.getEndTime();
            // The validity block shows only for supported models and when at least one end is not
            // "-1000"; with both at "-1000" the row takes the plain layout further down.
            if (DeviceModelUtils.isSupportedLockModel(deviceId)
                    && (!"-1000".equals(startTimeTemp) || !"-1000".equals(endTimeTemp))) {
                effectTimeValueText.setVisibility(View.VISIBLE);
                String permanentStr = AppContextHolder.get().getString(R.string.device_lock_permnent);
                // Formatting now and parsing it back drops the seconds, so now and the end time
                // are compared at minute precision.
                long nowMillis = DateUtils2.parseToMillis(DateUtils2.formatNow("yyyy/MM/dd HH:mm"), "yyyy/MM/dd HH:mm");
                // An end of "-1" maps to -1 here, which the expiry check below skips.
                long endMillis = "-1".equals(endTimeTemp) ? -1 : DateUtils2.parseToMillis(endTimeTemp, "yyyy/MM/dd HH:mm");
                String startTimeStr = "-1".equals(startTimeTemp) ? permanentStr : startTimeTemp;
                String endTimeStr = "-1".equals(endTimeTemp) ? permanentStr : endTimeTemp;
                // A range is shown only when both ends are real times; if either is "-1" it maps
                // to the permanent label, and the whole value reads as that label.
                if (!permanentStr.equals(startTimeStr) && !permanentStr.equals(endTimeStr)) {
                    effectTimeValueText.setText(startTimeStr + '-' + endTimeStr);
                } else {
                    effectTimeValueText.setText(permanentStr);
                }
                // Example: an end time one minute before now gives endMillis <= nowMillis, so the
                // row shows the out-of-date status and hides the actions.
                if (endMillis != -1 && endMillis <= nowMillis) {
                    verticalLine.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(itemView.getContext().getString(R.string.has_out_date));
                    rightView.setVisibility(View.GONE);
                    // The action area's width is also set to 0 in its layout params.
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                    linearLayoutParams.width = 0;
                } else {
                    rightView.setVisibility(View.VISIBLE);
                    verticalLine.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                    updateRightLayout(item, deviceId);
                }

            } else {
                rightView.setVisibility(View.VISIBLE);
                effectTimeValueText.setVisibility(View.GONE);
                verticalLine.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                updateRightLayout(item, deviceId);
            }

            // Listeners are set again on every bind, so they capture the item now shown, not one
            // from before recycling.
            renameText.setOnClickListener(v -> {
                listener.onRename(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            deleteText.setOnClickListener(v -> {
                listener.onDelete(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            effectTimeText.setOnClickListener(v -> {
                listener.onEffectTimeClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        private void updateRightLayout(VerifyManageBean item, String deviceId) {
            // The condition reduces to: supported model, verify type 1 or 2, and level not 1.
            // Example: type 2 at level 3 shows the effect-time action with the px252 width; type 1
            // at level 1, or type 3, hides it and uses px156.
            if (DeviceModelUtils.isSupportedLockModel(deviceId)
                    && (item.getVerifyType() == 1
                    || item.getVerifyType() == 2
            )
                    && (item.getVerifyType() != 1
                    && item.getVerifyType() != 2
                    || item.getVerifyLevelInt() != 1)) {
                effectTimeText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                linearLayoutParams.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px252);
            } else {
                effectTimeText.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                linearLayoutParams.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px156);
            }
        }

    }
}
