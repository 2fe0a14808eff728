/*
 * Binds TempPasswordBean items into rows for temporary passwords in a multi-type RecyclerView
 * list. Each row shows the password name, an effective-date text chosen by repeat type, and rename
 * and delete action views. onBindViewHolder passes the item and the TempPasswordListener to the
 * holder's bind and attaches the row click. It then hides the divider on the last row of each run
 * of same-type rows. Every click passes the item and its adapter position to the listener, then
 * reports to the analytics helper.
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
import com.evririo.aqara.device.lock.bean.TempPasswordBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class TempPasswordAdapter extends ItemViewBinder<TempPasswordBean, TempPasswordAdapter.TempPasswordViewHolder> {
    public TempPasswordListener listener;

    public TempPasswordAdapter(TempPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull TempPasswordViewHolder holder, @NonNull TempPasswordBean item) {
        holder.bind(item, listener);
        // Reset on each bind so a recycled row reports its current item. The position is read when
        // clicked.
        holder.itemView.setOnClickListener(v -> {
            listener.onItemClick(item, holder.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The divider is hidden on the last item of each group of the same view type
        boolean isLast = (holder.getAdapterPosition() >= getAdapter().getItemCount() - 1) ||
                (getAdapter().getItemViewType(holder.getAdapterPosition()) !=
                        getAdapter().getItemViewType(holder.getAdapterPosition() + 1));
        // Example: with 4 rows, where rows 0-1 share one view type and rows 2-3 another, rows 1
        // and 3 hide their divider. The first test short-circuits, so the last row never asks for
        // the view type one past the end.
        TempPasswordViewHolder.getHorizontalLine(holder).setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @NonNull
    @Override
    public TempPasswordViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_period_password_bean, parent, false);
        return new TempPasswordViewHolder(view);
    }


    public static class TempPasswordViewHolder extends RecyclerView.ViewHolder {
        public TextView mainInfoView;
        public View horizontalLineView;
        public TextView renameView;
        public TextView deleteView;
        public LinearLayout rightView;
        public TextView effectDateView;
        public final TextView repeatView;

        public TempPasswordViewHolder(@NonNull View itemView) {
            super(itemView);

            mainInfoView = itemView.findViewById(R.id.tv_main_info);
            horizontalLineView = itemView.findViewById(com.drabevan.external.R.id.horizontal_line);
            renameView = itemView.findViewById(R.id.rename_slide_item);
            deleteView = itemView.findViewById(R.id.delete_slide_item);
            rightView = itemView.findViewById(R.id.ll_right_view);
            effectDateView = itemView.findViewById(R.id.tv_effect_date);
            repeatView = itemView.findViewById(R.id.tv_repeat);
        }

        public static View getHorizontalLine(TempPasswordViewHolder holder) {
            return holder.horizontalLineView;
        }

        public void bind(TempPasswordBean item, TempPasswordListener listener) {
            rightView.setVisibility(View.VISIBLE);
            mainInfoView.setText(item.getName());
            // Repeat types 1 and 2 share the week-time text plus a visible repeat line, 0 uses the
            // static date text, and -1 the one-time text. Any other value leaves both the date
            // text and the repeat visibility as the recycled view last had them.
            int repeatType = item.getRepeatType();
            switch (repeatType) {
                case 1:
                case 2:
                    effectDateView.setText(item.getWeekTimeDateText(true));
                    repeatView.setVisibility(View.VISIBLE);
                    repeatView.setText(item.getRepeatDataText());
                    break;
                case 0:
                    effectDateView.setText(item.getStaticTimeDateTxt());
                    // Set to GONE explicitly, because a recycled holder may still show the repeat
                    // line from a type 1 or 2 item.
                    repeatView.setVisibility(View.GONE);
                    break;
                case -1:
                    effectDateView.setText(item.getOneTimeDateText());
                    repeatView.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // Both action listeners are reset on each bind so callbacks get this bind's item.
            // getAdapterPosition is read only at click time.
            renameView.setOnClickListener((view) -> {
                listener.onRenameClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            deleteView.setOnClickListener((view) -> {
                listener.onDeleteClick(item, getAdapterPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Unlike the finger-password and NFC listeners, there is no effect-time callback, because
     * these rows have no such action view.
     */
    public interface TempPasswordListener {
        void onDeleteClick(TempPasswordBean item, int position);

        void onRenameClick(TempPasswordBean item, int position);

        void onItemClick(TempPasswordBean item, int position);
    }
}
