/*
 * Draws the rows of a multitype RecyclerView list into a CommonCell. Each binder runs in one mode,
 * fixed by isSubject when it is built. Subject rows get a name, an icon and an arrow; event rows
 * get only the event name, with no icon. Every bind sets the row's bottom line from its position,
 * and sets a new click handler that looks up the listener and the position only when the row is
 * tapped.
 */
package com.evririo.aqara.device.devicepage.subdevice.camera.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabevan.module.camera.addevent.bean.EventEntity;
import com.drabevan.module.camera.addevent.bean.SubjectEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.cell.CommonCell;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One row of the camera's linked-event pickers: a subject (device or group, with its icon and an
 * arrow to its events) when built with isSubject, else an event of the chosen subject. A click
 * goes to the listener with the row's entity and position.
 */
public class SubjectEventItemViewBinder extends ItemViewBinder<Object, SubjectEventItemViewBinder.ViewHolder> {

    public final Context context;
    /**
     * SubjectEntity items get subject text and icons only when this is true.
     */
    public final boolean isSubject;
    /**
     * May stay null, and then a tap does nothing. It may also be set after rows are bound, because
     * the click handler reads this field at tap time.
     */
    public OnItemClickListener onItemClickListener;

    public SubjectEventItemViewBinder(Context context, boolean isSubject) {
        this.context = context;
        this.isSubject = isSubject;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The row is not attached to parent here, because the RecyclerView adds it itself.
        return new ViewHolder(inflater.inflate(R.layout.item_subject_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        CommonCell cell = holder.commonCell;
        if (isSubject && item instanceof SubjectEntity) {
            SubjectEntity subject = (SubjectEntity) item;
            cell.setTvCellLeft(subject.getSubjectName());
            // The icon view may be recycled from another row. Any Glide load still pending on it
            // is cancelled, so a slow image cannot land here after a resource or empty image is
            // set.
            Glide.with(context).clear(cell.getIvCellLeft());
            // A resource id comes before a URL. With iconId set and a URL present, the resource is
            // shown. With neither, the icon is left empty.
            if (subject.getIconId() != 0) {
                cell.getIvCellLeft().setImageResource(subject.getIconId());
            } else if (!TextUtils.isEmpty(subject.getIconUrl())) {
                Glide.with(context).load(subject.getIconUrl()).into(cell.getIvCellLeft());
            } else {
                cell.getIvCellLeft().setImageDrawable(null);
            }
            cell.setIvCellRight(CommonCell.RIGHT_ICON_ARROW);
        } else if (item instanceof EventEntity) {
            cell.setTvCellLeft(((EventEntity) item).getEventName());
            cell.getIvCellLeft().setVisibility(View.GONE);
            cell.setIvCellRight(CommonCell.RIGHT_ICON_NONE);
        }
        // No divider under the last row.
        cell.setLineBottomVisible(holder.getAdapterPosition() < getAdapter().getItemCount() - 1);
        // Each bind replaces the previous handler, so the row always reports the item of its
        // latest bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener == null) {
                return;
            }
            // The position is read at tap time, not bind time, so moves since binding are
            // included. For a row being removed it can be RecyclerView.NO_POSITION (-1).
            int position = holder.getAdapterPosition();
            if (item instanceof SubjectEntity) {
                onItemClickListener.onItemClick((SubjectEntity) item, position);
            } else if (item instanceof EventEntity) {
                onItemClickListener.onItemClick((EventEntity) item, position);
            }
        });
    }

    /**
     * A subject row and an event row each report their own entity; a page implements the one
     * its rows hold.
     */
    public interface OnItemClickListener {
        default void onItemClick(@NonNull SubjectEntity subjectEntity, int position) {
        }

        default void onItemClick(@NonNull EventEntity eventEntity, int position) {
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final CommonCell commonCell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cell is looked up once per holder and reused on every bind.
            commonCell = itemView.findViewById(R.id.id_cell);
        }
    }
}
