/*
 * Shows ServiceAlarmLog entries as text rows in a multitype list. In edit mode a row is built
 * directly from LogMessages as date, subject, position in brackets and trigger name. Otherwise it
 * is an optional time zone label followed by the log's cached description. A row click stores the
 * adapter position in selectedPosition and forwards it to the listener. ListHolder is an inner
 * class, so it reads the binder's gravity and background color when each row view is created.
 */
package com.evririo.aqara.ifttt.servicealarm.binder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.base.context.AppContext;
import app.device.util2.DateUtils3;
import app.location.timezone.PositionHelper;
import app.home.ui.PositionManager;
import com.drabevan.external.utils.log.Logs;

import me.drakeet.multitype.ItemViewBinder;

public class ServiceAlarmListBinder extends ItemViewBinder<ServiceAlarmLog, ServiceAlarmListBinder.ListHolder> {
    /**
     * -1 means no row has been clicked yet.
     */
    public int selectedPosition = -1;
    public int gravity = Gravity.CENTER;
    public OnItemClickListener clickListener;
    public boolean editMode;
    /**
     * 0 leaves the row layout's own background in place.
     */
    public int backgroundColor = 0;

    /**
     * 1001 is the only mode in which a timezone prefix is shown. The constructor stores its
     * displayMode argument here.
     */
    public int displayMode = 1001;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }


    public ServiceAlarmListBinder(OnItemClickListener clickListener, int displayMode, int gravity, int backgroundColor) {
        this.clickListener = clickListener;
        this.displayMode = displayMode;
        this.gravity = gravity;
        this.backgroundColor = backgroundColor;
    }

    @Override
    @NonNull
    public ListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.ios_style_list_item, parent, false);
        return new ListHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHolder holder, @NonNull ServiceAlarmLog item) {
        StringBuilder content = new StringBuilder();
        if (editMode) {
            // Edit mode reads getMessages without a null check, so every item shown in this mode
            // needs structured messages. triggerTime is scaled from seconds to milliseconds here.
            content.append(DateUtils3.formatDate(AppContext.get(), item.getMessages().getTriggerTime() * 1000));
            content.append(" ");
            content.append(item.getMessages().getTriggerSubjectName());
            content.append("[");
            // An empty or null trigger position name falls back to the general position name.
            content.append(TextUtils.isEmpty(item.getMessages().getTriggerPositionName()) ? item.getMessages().getPositionName() : item.getMessages().getTriggerPositionName());
            content.append("] ");
            content.append(item.getMessages().getTriggerDefinitionName());
        } else {
            // The time zone label goes before the description, not after it.
            content.append(getTimezoneSuffix());
            content.append(item.getAlarmLogDescription(holder.contentView.getContext()));
        }

        holder.contentView.setText(content.toString());
        // The holder makes the text transparent when it is created; setting the real color here
        // makes it visible once content is bound.
        holder.contentView.setTextColor(holder.contentView.getContext().getResources().getColor(R.color.color_333333));
        holder.itemView.setTag(item);
        holder.contentView.setGravity(gravity);
        // The position is read when the click happens, not when the row is bound, so it matches
        // the current adapter order.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = getPosition(holder);
            if (clickListener != null) {
                clickListener.onClick(selectedPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns "(zone name)" only in display mode 1001, and only when the position's time zone is
     * known and differs from the device's zone. In every other case it returns "", so a position
     * in the device's own zone shows no label.
     */
    private String getTimezoneSuffix() {
        if (displayMode != 1001) {
            return "";
        }
        Logs.d(new Object[]{"alarmDialog", "timezone", DateUtils3.getTimeZone() + "/" + PositionHelper.getInstance().getTimeZone()});
        String timeZone = PositionHelper.getInstance().getTimeZone();
        if (timeZone != null && !DateUtils3.getTimeZone().equals(timeZone)) {
            return "(" + DateUtils3.formatZoneName(timeZone) + ")";
        } else {
            return "";
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Non-static so the constructor can use the enclosing binder's gravity and backgroundColor.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        public View bottomLine;

        public ListHolder(View root) {
            super(root);
            contentView = root.findViewById(com.drabevan.external.R.id.tv_content);
            bottomLine = root.findViewById(R.id.bottom_line);
            bottomLine.setVisibility(View.GONE);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            // Text may wrap over several lines and is cut with an ellipsis at the end if it still
            // does not fit.
            contentView.setSingleLine(false);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Wrap-content height lets the row grow with multi-line text instead of keeping the
            // layout's fixed height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Only the top and bottom padding change; the left and right padding stay as the
            // layout defines them.
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getResources().getDimensionPixelOffset(R.dimen.px4),
                    contentView.getPaddingRight(), contentView.getResources().getDimensionPixelOffset(R.dimen.px4));
            contentView.setGravity(gravity);
            contentView.setTextColor(Color.TRANSPARENT);
            if (backgroundColor != 0) {
                root.setBackgroundColor(backgroundColor);
            }
        }
    }
}
