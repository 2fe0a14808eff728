/*
 * Binds RemoteLocalFingerPasswordsEntity items into rows for NFC entries in a multi-type
 * RecyclerView list, with rename, delete and effect-time action views. The constructor's nfcType
 * string feeds the DeviceModelUtils checks. Together with the item's start and end times, those
 * checks decide whether a date range and an out-of-date label appear and how wide the right-hand
 * action area is. Expired ranged entries collapse that area, while adjustLayout sizes every other
 * row. Clicks go to the NfcItemListener with the item and its adapter position, then to the
 * analytics helper.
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
import app.device.util2.DateUtils3;

import me.drakeet.multitype.ItemViewBinder;

public class NfcAdapter extends ItemViewBinder<RemoteLocalFingerPasswordsEntity, NfcAdapter.NfcViewHolder> {

    public NfcItemListener listener;
    /**
     * Checked with DeviceModelUtils.isSupportedLockModel, the same test the finger-password rows
     * apply to their model string.
     */
    public final String nfcType;

    public NfcAdapter(NfcItemListener listener, String nfcType) {
        this.listener = listener;
        this.nfcType = nfcType;
    }

    @Override
    public void onBindViewHolder(@NonNull NfcViewHolder holder, @NonNull RemoteLocalFingerPasswordsEntity item) {
        holder.bind(nfcType, item, listener);
        holder.itemView.setTag(item);
        // Reset on each bind so a recycled row reports its current item. The position is read when
        // clicked.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(item, holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Only the final row of the whole list hides its divider; changes of view type are ignored
        // here. Example: with 3 rows, only position 2 gets INVISIBLE.
        boolean isLast = (holder.getAdapterPosition() == getAdapter().getItemCount() - 1);
        holder.horizontalLineView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    @Override
    public NfcViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_nfc_bean, parent, false);
        return new NfcViewHolder(view);
    }


    public static class NfcViewHolder extends RecyclerView.ViewHolder {
        public TextView mainInfoView;
        public View horizontalLineView;
        public TextView renameView;
        public TextView deleteView;
        public TextView effectTimeView;
        public LinearLayout rightView;
        public TextView effectRangeView;
        public View verticalLineView;
        public TextView statusView;

        public NfcViewHolder(@NonNull View itemView) {
            super(itemView);
            mainInfoView = itemView.findViewById(R.id.tv_main_info);
            horizontalLineView = itemView.findViewById(com.drabevan.external.R.id.horizontal_line);
            renameView = itemView.findViewById(R.id.rename_slide_item);
            deleteView = itemView.findViewById(R.id.delete_slide_item);
            effectTimeView = itemView.findViewById(R.id.tv_effec_time);
            rightView = itemView.findViewById(R.id.ll_right_view);
            effectRangeView = itemView.findViewById(R.id.tv_effect_time);
            verticalLineView = itemView.findViewById(R.id.view_vertical);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        public void bind(String nfcType, RemoteLocalFingerPasswordsEntity item, NfcItemListener listener) {
            mainInfoView.setText(item.getTypeName());
            mainInfoView.setTextColor(itemView.getResources().getColor(item.isEnable() ? com.drabevan.arn.R.color.color_333333 : R.color.color_999999));
            rightView.setVisibility(View.VISIBLE);
            // A zero start or end time counts as having no range, and so does an unsupported type.
            // Example: start 0 with any end time takes the default branch and hides the date,
            // divider and status.
            boolean useDefaultTimeShow = (!DeviceModelUtils.isSupportedLockModel(nfcType) || item.getStartTime() == 0 || item.getEndTime() == 0);
            if (useDefaultTimeShow) {
                rightView.setVisibility(View.VISIBLE);
                effectRangeView.setVisibility(View.GONE);
                verticalLineView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                adjustLayout(item, nfcType);
            } else {
                effectRangeView.setVisibility(View.VISIBLE);
                // Both ends use the pattern yyyy/MM/dd HH:mm and are joined by a hyphen with no
                // spaces.
                effectRangeView.setText(String.format("%s-%s", DateUtils3.format(item.getStartTime(), "yyyy/MM/dd HH:mm"), DateUtils3.format(item.getEndTime(), "yyyy/MM/dd HH:mm")));
                // An end time equal to the current clock time already counts as expired.
                if (item.getEndTime() <= System.currentTimeMillis()) {
                    // Expired entries hide the right-hand actions entirely
                    verticalLineView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(itemView.getContext().getString(R.string.has_out_date));
                    rightView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                    // Besides GONE, the width is set to 0 and adjustLayout is skipped. Every other
                    // path through bind calls adjustLayout, so a recycled row regains its width on
                    // the next bind that is not expired.
                    params.width = 0;

                } else {
                    rightView.setVisibility(View.VISIBLE);
                    verticalLineView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    adjustLayout(item, nfcType);
                }
            }
            // Each bind replaces these listeners, so callbacks always receive this bind's item
            // along with the position at click time.
            renameView.setOnClickListener((view) -> {
                listener.onRenameClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            deleteView.setOnClickListener((view) -> {
                listener.onDeleteClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            effectTimeView.setOnClickListener((view) -> {
                listener.onEffectTimeClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        }

        private void adjustLayout(RemoteLocalFingerPasswordsEntity item, String nfcType) {
            // Unlike the finger-password rule, there is no Dacn or item-type test. A supported
            // type with type group other than 1 gets the effect-time action and the wide px252
            // area; anything else gets the narrow px156 area.
            boolean useDefaultTimeShow = !(DeviceModelUtils.isSupportedLockModel(nfcType) && item.getTypeGroup() != 1);
            if (useDefaultTimeShow) {
                effectTimeView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                params.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px156);
            } else {
                effectTimeView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightView.getLayoutParams();
                params.width = itemView.getContext().getResources().getDimensionPixelOffset(com.drabevan.commonui.R.dimen.px252);
            }
        }
    }


    /**
     * Receives row and action clicks with the bound entity and its adapter position as read at
     * click time.
     */
    public interface NfcItemListener {
        void onRenameClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onDeleteClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onEffectTimeClick(RemoteLocalFingerPasswordsEntity item, int position);

        void onItemClick(RemoteLocalFingerPasswordsEntity item, int position);
    }
}
