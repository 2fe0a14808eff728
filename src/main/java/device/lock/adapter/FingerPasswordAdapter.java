/*
 * Binds RemoteLocalFingerPasswordsEntity items into rows with rename, delete and effect-time
 * action views in a multi-type RecyclerView list. The adapter holds a lock model string and an
 * ItemActionListener. On each bind, the view holder uses the model and the item's validity rules
 * to choose whether to show a time range, repeat text and an out-of-date label. It then sizes the
 * right-hand action area through adjustLayout. Every click, on the row or on an action, goes to
 * the listener with the item and its adapter position, and is then reported to the analytics
 * helper.
 */
package device.lock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.camera.p2p.DeviceModelUtils;
import app.device.lock.push.FingerPasswordTimeHelper;

import me.drakeet.multitype.ItemViewBinder;

public class FingerPasswordAdapter extends ItemViewBinder<RemoteLocalFingerPasswordsEntity, FingerPasswordAdapter.FingerPasswordViewHolder> {


    /**
     * Passed to the DeviceModelUtils checks, which decide which time details and actions each row
     * shows.
     */
    public final String model;
    public ItemActionListener listener;

    public FingerPasswordAdapter(ItemActionListener listener, String model) {
        this.listener = listener;
        this.model = model;
    }

    @Override
    public void onBindViewHolder(@NonNull FingerPasswordViewHolder holder, @NonNull RemoteLocalFingerPasswordsEntity item) {
        holder.bind(model, item, listener);
        // The click handler is replaced on every bind, so a recycled holder reports the item it
        // currently shows. The position is read at click time, so it follows later list changes.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(item, holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The row's tag holds its entity, so code holding only the view can find it.
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    public FingerPasswordViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_finger_password_bean, parent, false);
        return new FingerPasswordViewHolder(view);
    }


    public static class FingerPasswordViewHolder extends RecyclerView.ViewHolder {
        public TextView mainInfoView;
        public View horizontalLineView;
        public TextView renameView;
        public TextView deleteView;
        public TextView effectTimeClickView;
        public LinearLayout rightView;
        public TextView effectTimeView;
        public TextView effectRepeatView;
        public TextView statusView;

        public FingerPasswordViewHolder(@NonNull View itemView) {
            super(itemView);
            mainInfoView = itemView.findViewById(R.id.tv_main_info);
            horizontalLineView = itemView.findViewById(com.drabevan.external.R.id.horizontal_line);
            renameView = itemView.findViewById(R.id.rename_slide_item);
            deleteView = itemView.findViewById(R.id.delete_slide_item);
            effectTimeClickView = itemView.findViewById(R.id.tv_effec_time);
            rightView = itemView.findViewById(R.id.ll_right_view);
            effectTimeView = itemView.findViewById(R.id.tv_effect_time);
            effectRepeatView = itemView.findViewById(R.id.tv_effect_repeat);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        public void bind(String model, RemoteLocalFingerPasswordsEntity item, ItemActionListener listener) {
            mainInfoView.setText(item.getTypeName());
            mainInfoView.setTextColor(itemView.getResources().getColor(item.isEnable() ? com.drabevan.arn.R.color.color_333333 : R.color.color_999999));
            rightView.setVisibility(View.VISIBLE);
            // Time details are only shown for supported models whose entry is not always valid
            boolean useDefaultTimeShow = !(DeviceModelUtils.isSupportedLockModel(model) && !FingerPasswordTimeHelper.isAlwaysValid(item));
            // Example: an unsupported model, or a supported model whose entry is always valid,
            // lands here and hides the time, status and repeat views.
            if (useDefaultTimeShow) {
                rightView.setVisibility(View.VISIBLE);
                effectTimeView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                effectRepeatView.setVisibility(View.GONE);
                adjustLayout(item, model);
            } else {
                // Weekly-permanent entries hide the time range. For all others, describeTimeRange
                // supplies the text.
                if (FingerPasswordTimeHelper.isWeeklyPermanent(item)) {
                    effectTimeView.setVisibility(View.GONE);
                } else {
                    effectTimeView.setVisibility(View.VISIBLE);
                    effectTimeView.setText(FingerPasswordTimeHelper.describeTimeRange(item));
                }
                // Repeat text appears only for models that DeviceModelUtils.isDacnLock accepts.
                if (DeviceModelUtils.isDacnLock(model)) {
                    effectRepeatView.setVisibility(View.VISIBLE);
                    effectRepeatView.setText(FingerPasswordTimeHelper.describeRepeat(item));
                } else {
                    effectRepeatView.setVisibility(View.GONE);
                }
                rightView.setVisibility(View.VISIBLE);
                // Expiry is measured against the device clock, so an end time equal to now already
                // counts as out of date. Both branches still call adjustLayout, so expired
                // finger-password rows keep their action area, unlike expired NFC rows.
                if (item.getEndTime() <= System.currentTimeMillis()) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(itemView.getContext().getString(R.string.has_out_date));
                    adjustLayout(item, model);
                } else {
                    statusView.setVisibility(View.GONE);
                    adjustLayout(item, model);
                }
            }

            // All three action listeners are reset on each bind, so callbacks always receive this
            // bind's item. Each reads getAdapterPosition only when clicked.
            renameView.setOnClickListener((view) -> {
                listener.onRenameClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            deleteView.setOnClickListener((view) -> {
                listener.onDeleteClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            effectTimeClickView.setOnClickListener((view) -> {
                listener.onEffectTimeClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        // Shows the effect-time action and widens the right-hand actions when it applies
        private void adjustLayout(RemoteLocalFingerPasswordsEntity item, String model) {
            // The effect-time action needs three things: a supported model, a type group other
            // than 1, and either a non-Dacn lock or item type 2. Example: a supported Dacn lock
            // with item type 1 fails the first test and gets the narrow px156 area.
            boolean useDefaultTimeShow = ((!DeviceModelUtils.isDacnLock(model) || item.getType() == 2) && DeviceModelUtils.isSupportedLockModel(model) && item.getTypeGroup() != 1);
            if (useDefaultTimeShow) {
                effectTimeClickView.setVisibility(View.VISIBLE);
                // The cast requires rightView's parent to be a LinearLayout. Only the width field
                // is changed: px252 with the extra action, px156 without it.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                params.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px252);
            } else {
                effectTimeClickView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                params.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px156);
            }
        }

    }


    /**
     * Receives row and action clicks. Each callback gets the bound entity and the holder's adapter
     * position as read at click time.
     */
    public interface ItemActionListener {
        void onRenameClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onDeleteClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onEffectTimeClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onItemClick(RemoteLocalFingerPasswordsEntity item, int position);
    }
}
