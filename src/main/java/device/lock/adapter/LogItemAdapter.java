/*
 * Binds log rows drawn as a vertical timeline: a circle with connecting lines, the content text,
 * optional sub text and, for rank 1 entries, a collapsible trigger detail panel. onBindViewHolder
 * first marks each item as first or last in its run of same-typed rows, and bind uses those flags
 * to hide the line above or below the circle. The adapter's expandedKeys set is shared by all
 * holders, so a panel opened on one row stays open when that row is recycled and rebound.
 */
package device.lock.adapter;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashSet;

import app.lock.cmd.RvLogItem;
import app.ifttt.describe.TriggerTextFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class LogItemAdapter extends ItemViewBinder<RvLogItem, LogItemAdapter.LogItemViewHolder> {

    /**
     * Layouts may leave out the sub-content, warning and more-icon views; bind checks several of
     * them for null before use.
     */
    public int layoutId = R.layout.item_rv_log_item_bean;
    public View.OnClickListener itemClickListener;
    /**
     * Holds the note5 value of each expanded row; it lives as long as the adapter, so expansion
     * survives scrolling.
     */
    public HashSet<String> expandedKeys = new HashSet<>();

    public LogItemAdapter() {
    }

    public LogItemAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public LogItemAdapter(int layoutId, View.OnClickListener itemClickListener) {
        this.layoutId = layoutId;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull LogItemViewHolder holder, @NonNull RvLogItem item) {
        int adapterPosition = holder.getAdapterPosition();
        int itemViewType = getAdapter().getItemViewType(adapterPosition);
        int allNum = getAdapter().getItemCount();
        // A run is a stretch of neighbouring rows with the same view type. Example: types [title,
        // log, log, title] make position 1 first and position 2 last, and a lone log row is both.
        if (adapterPosition >= allNum - 1) {
            item.setLast(true);
        } else {
            int nextItemViewType = getAdapter().getItemViewType(adapterPosition + 1);
            if (itemViewType != nextItemViewType) {
                item.setLast(true);
            } else {
                item.setLast(false);
            }
        }

        if (adapterPosition == 0) {
            item.setFirst(true);
        } else {
            int lastItemViewType = getAdapter().getItemViewType(adapterPosition - 1);
            if (itemViewType != lastItemViewType) {
                item.setFirst(true);
            } else {
                item.setFirst(false);
            }
        }
        holder.bind(item, itemClickListener, expandedKeys);
    }

    @NonNull
    @Override
    public LogItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        return new LogItemViewHolder(view);
    }

    public static class LogItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView circleIcon;
        public View topLine;
        public View bottomLine;
        public TextView contentText;
        public TextView subContentText;
        public ImageView moreIcon;

        public TextView warningDetailText;
        public TextView warningInfoText;
        public TextView warningTimeText;
        public LinearLayout warningDetailContainer;

        public LogItemViewHolder(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(com.drabevan.external.R.id.view_line_top);
            bottomLine = itemView.findViewById(com.drabevan.lib.chart.R.id.view_line_bottom);
            circleIcon = itemView.findViewById(R.id.iv_circle);
            contentText = itemView.findViewById(com.drabevan.external.R.id.tv_content);
            subContentText = itemView.findViewById(R.id.tv_sub_content);
            moreIcon = itemView.findViewById(R.id.iv_look_more);
            warningDetailText = itemView.findViewById(R.id.warning_detail);
            warningInfoText = itemView.findViewById(R.id.tv_warning_info);
            warningTimeText = itemView.findViewById(R.id.tv_warning_time);
            warningDetailContainer = itemView.findViewById(R.id.fl_warning_detail_container);
        }

        public void bind(RvLogItem item, View.OnClickListener listener, HashSet<String> expandedKeys) {
            topLine.setVisibility(item.isFirst() ? View.INVISIBLE : View.VISIBLE);
            bottomLine.setVisibility(item.isLast() ? View.INVISIBLE : View.VISIBLE);
            // A color of 0 means none was set, so the default dark text color is used.
            int contentColor = item.getColor() == 0 ? itemView.getResources().getColor(com.drabevan.arn.R.color.color_333333) : item.getColor();
            contentText.setTextColor(contentColor);
            contentText.setText(item.getContent());
            // Flagged rows show the whole text; the others are cut to two lines with an ellipsis.
            if (item.isFlag()) {
                contentText.setEllipsize(null);
                contentText.setMaxLines(Integer.MAX_VALUE);
            } else {
                contentText.setEllipsize(TextUtils.TruncateAt.END);
                contentText.setMaxLines(2);
            }

            // At position 0 the circle takes the item color, or light gray when that color is 0.
            if (item.getPosition() == 0) {
                int pos0Color = item.getColor() == 0 ? itemView.getResources().getColor(R.color.gray_D8D8D8) : item.getColor();
                circleIcon.setColorFilter(pos0Color, PorterDuff.Mode.SRC_ATOP);
            } else {
                circleIcon.setColorFilter(item.getPosition(), PorterDuff.Mode.SRC_ATOP);
            }

            if (subContentText != null) {
                if (TextUtils.isEmpty(item.getSubContent())) {
                    subContentText.setVisibility(View.GONE);
                } else {
                    subContentText.setText(item.getSubContent());
                    subContentText.setVisibility(View.VISIBLE);
                }
            }
            boolean clickable = false;
            // The panel needs the warning views in the layout and a rank of 1; any other row gets
            // no click handler.
            if (warningDetailText != null && item.getRank() == 1) {
                clickable = true;
            }


            if (clickable) {
                warningDetailText.setVisibility(View.VISIBLE);
                warningDetailContainer.setVisibility(View.GONE);
                warningDetailText.setBackgroundResource(R.drawable.cell_fold);

                // The raw note3 is the fallback; it is replaced by a formatted description only
                // when the item data is a HomeAlertLogEntity with messages.
                String triggerDefinition = item.getNote3();
                HomeAlertLogEntity aEntity = null;
                if (item.getData() instanceof HomeAlertLogEntity) {
                    aEntity = (HomeAlertLogEntity) item.getData();
                }
                if (aEntity != null && aEntity.getMessages() != null) {
                    triggerDefinition = TriggerTextFormatter.INSTANCE.describeTrigger(itemView.getContext(), aEntity.getMessages().getTriggerDefinitionId()
                            , item.getNote3(), aEntity.getMessages().getTriggerSubjectModel(), item.getNote2(), 1, aEntity.getMessages().paramBeans);
                }
                // Reads as the localized trigger label, then note1, note2 and the trigger text,
                // separated by bars.
                String message = String.format("%s : %s | %s | %s", contentText.getContext().getString(R.string.trigger), item.getNote1(), item.getNote2(), triggerDefinition);
                warningInfoText.setText(message);
                warningTimeText.setText(item.getNote4());
                // Each tap flips the panel and its fold icon and records or drops note5 in
                // expandedKeys, so the state can be restored when the row is bound again.
                View.OnClickListener onClickListener = (view) -> {
                    if (warningDetailContainer.getVisibility() == View.VISIBLE) {
                        warningDetailContainer.setVisibility(View.GONE);
                        warningDetailText.setBackgroundResource(R.drawable.cell_fold);
                        expandedKeys.remove(item.getNote5());

                    } else {
                        warningDetailContainer.setVisibility(View.VISIBLE);
                        warningDetailText.setBackgroundResource(R.drawable.cell_unfold);
                        expandedKeys.add(item.getNote5());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                };
                itemView.setOnClickListener(onClickListener);
            } else {
                // Cleared so a recycled holder does not keep the toggle of the row it showed
                // before.
                itemView.setOnClickListener(null);
                if (warningDetailText != null) {
                    warningDetailContainer.setVisibility(View.GONE);
                    warningDetailText.setVisibility(View.GONE);
                }
            }

            // Reapplies a saved expansion after the collapsed defaults above; the container was
            // set to GONE first, so rows not in the set stay collapsed.
            if (clickable && expandedKeys != null && expandedKeys.size() > 0) {
                for (String expandedKey : expandedKeys) {
                    if (TextUtils.equals(expandedKey, item.getNote5())) {
                        warningDetailContainer.setVisibility(View.VISIBLE);
                        warningDetailText.setBackgroundResource(R.drawable.cell_unfold);
                    }
                }
            }

            if (moreIcon != null) {
                // The item is stored on the row as its tag, while the shared listener goes on the
                // more icon.
                itemView.setTag(item);
                moreIcon.setOnClickListener(listener);
            }
        }
    }
}
