/*
 * Binds MessageEntity rows of a MultiType list and routes their taps to the one listener given at
 * construction. Plain clicks reach onMessageClick and invitation answers reach onInviteAnswer. The
 * binder only reflects the entity's state and never changes it, so after an answer the caller must
 * update state and refresh the adapter.
 */
package com.evririo.aqara.message.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.message.bean.MessageEntity;

import app.device.util2.DateUtils3;
import app.location.timezone.PositionHelper;
import me.drakeet.multitype.ItemViewBinder;

/**
 * One message of a message-centre tab: headline, text, time, and a dot while it is unread. A
 * click hands the message to the listener; a home invitation waiting for an answer shows its
 * confirm and cancel buttons, an answered one its result.
 */
public class MsgCenterItemBinder extends ItemViewBinder<MessageEntity, MsgCenterItemBinder.ViewHolder> {

    public interface OnMessageClickListener {
        void onMessageClick(MessageEntity message);

        /**
         * No-op by default, so tabs without invitations need only handle clicks.
         */
        default void onInviteAnswer(MessageEntity message, boolean accept) {
        }
    }

    private final OnMessageClickListener listener;

    public MsgCenterItemBinder(OnMessageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_msg_center_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MessageEntity item) {
        holder.tvTitle.setText(item.headline);
        holder.tvDetail.setText(item.text);
        // A time of zero or less shows an empty label instead of a formatted date.
        holder.tvTime.setText(item.time > 0L
                ? DateUtils3.formatTime(item.time, 7, PositionHelper.getInstance().getTimeZone()) : "");
        // INVISIBLE rather than GONE keeps the dot's space in the layout once the message is read.
        holder.ivRedDot.setVisibility(item.unread > 0 ? View.VISIBLE : View.INVISIBLE);
        // Listeners and visibilities are set on every bind because holders are recycled; each bind
        // replaces whatever the previous item left.
        holder.itemView.setOnClickListener(v -> listener.onMessageClick(item));
        // Invitation state: 2 with a share id shows the buttons, any value under 2 shows the
        // result, and rows without a share id show neither.
        boolean pending = item.shareId != null && item.state == 2;
        holder.btnConfirm.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.btnCancel.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.btnConfirm.setOnClickListener(v -> listener.onInviteAnswer(item, true));
        holder.btnCancel.setOnClickListener(v -> listener.onInviteAnswer(item, false));
        holder.tvResult.setVisibility(item.shareId != null && item.state < 2 ? View.VISIBLE : View.GONE);
        // The text is set even while hidden: state 1 reads accepted and every other value reads
        // refused, e.g. 0 after a refusal.
        holder.tvResult.setText(item.state == 1 ? R.string.accepted : R.string.refused);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDetail;
        final TextView tvTime;
        final View ivRedDot;
        final View btnConfirm;
        final View btnCancel;
        final TextView tvResult;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_msg_title);
            tvDetail = itemView.findViewById(R.id.tv_detail);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivRedDot = itemView.findViewById(R.id.iv_red_dot);
            btnConfirm = itemView.findViewById(R.id.button_confirm);
            btnCancel = itemView.findViewById(R.id.button_cancel);
            tvResult = itemView.findViewById(R.id.button_result);
        }
    }
}
