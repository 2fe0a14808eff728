/*
 * Renders share messages as RecyclerView rows through the multitype ItemViewBinder API.
 * onCreateViewHolder inflates the row, and the holder caches its views. On each bind the holder
 * first resets the optional views and attaches the entity and the shared click listeners to the
 * buttons. It then fills the text and buttons from the message state, and finally shows the bottom
 * spacer only on the last row. selectedPosition and lastPosition are read during binding to decide
 * which indicator lines are drawn.
 */
package share.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.ItemIndicatorView;
import com.evririo.aqara.position.share.entity.MessageEntity;
import com.evririo.aqara.position.share.entity.RoleInfo;

import app.device.util2.DateUtils3;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public class MessageAdapter extends ItemViewBinder<MessageEntity, MessageAdapter.MessageViewHolder> {

    /**
     * Adapter position whose row hides the indicator's bottom line. A change only reaches rows
     * bound afterwards, because setSelectedPosition does not notify the adapter.
     */
    public int selectedPosition;
    /**
     * Adapter position whose row hides the indicator's top line. It is set from the constructor
     * and changes only if the public field is written.
     */
    public int lastPosition;
    /**
     * These listeners are shared by every row. Each button carries its MessageEntity as the view
     * tag, so a listener can tell from getTag which message was tapped.
     */
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public MessageAdapter(View.OnClickListener confirmListener,
                          View.OnClickListener cancelListener,
                          int last) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.lastPosition = last;
    }

    @Override
    public @NotNull
    MessageViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the root's layout params are applied.
        final View itemView = inflater.inflate(R.layout.layout_message_item, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NotNull MessageViewHolder holder, MessageEntity item) {
        holder.bind(item);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public ItemIndicatorView indicatorView;
        public TextView createTimeView;
        public TextView contentView;
        public TextView markInfoView;
        public TextView confirmButton;
        public TextView cancelButton;
        public TextView resultButton;
        public View bottomView;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused whenever the holder is recycled for
            // another message.
            indicatorView = itemView.findViewById(R.id.indicator);
            createTimeView = itemView.findViewById(R.id.tv_create_time);
            contentView = itemView.findViewById(R.id.text_content);
            markInfoView = itemView.findViewById(R.id.tv_mark_info);
            confirmButton = itemView.findViewById(R.id.button_confirm);
            cancelButton = itemView.findViewById(R.id.button_cancel);
            resultButton = itemView.findViewById(R.id.button_result);
            bottomView = itemView.findViewById(R.id.bottom_view);
        }

        public void bind(MessageEntity item) {
            // prepareContent must run before updateContent. It resets the optional views to GONE,
            // and updateContent then shows only the ones the current state needs; in the reverse
            // order, a recycled row would keep buttons from its previous message.
            prepareContent(item);
            updateContent(item);
            // Shows the bottom spacer on the last item only and sets it back to GONE on every
            // other item, so a recycled view does not keep it visible.
            if (getAdapterPosition() == MessageAdapter.this.getAdapter().getItemCount() - 1) {
                bottomView.setVisibility(View.VISIBLE);
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }

        private void prepareContent(MessageEntity entity) {
            // Example: with lastPosition 0 and selectedPosition 3, row 0 hides its top line, row 3
            // hides its bottom line, and every other row shows both lines.
            indicatorView.setShowTopLine(getAdapterPosition() != lastPosition);
            indicatorView.setShowBottomLine(getAdapterPosition() != selectedPosition);
            createTimeView.setText(DateUtils3.format(entity.getCreateTime(), "MM/dd HH:mm"));
            markInfoView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            resultButton.setVisibility(View.GONE);
            // Tags and listeners are set on every bind rather than once in the holder, because the
            // tag must point at the message currently shown.
            cancelButton.setTag(entity);
            confirmButton.setTag(entity);
            cancelButton.setOnClickListener(cancelListener);
            confirmButton.setOnClickListener(confirmListener);
        }

        private void updateContent(MessageEntity entity) {
            String position = entity.getPositionName();
            // The account comes from acceptInfos when present, otherwise from ownerInfos, and is
            // empty when both are null.
            RoleInfo info = entity.getAcceptInfos() == null ?
                    entity.getOwnerInfos() : entity.getAcceptInfos();
            String account = info == null ? "" : info.getAccount();
            // The refused, accepted and overdue states choose their text by which side is present.
            // With ownerInfos set, they show the invite text plus a result label. With acceptInfos
            // set, they show a state-specific text, which overwrites the invite text when both are
            // set. Each format takes the account and then the position name, except the removal
            // text.
            switch (entity.getState()) {
                case MessageEntity.STATE_REFUSED: // 拒绝家庭邀请
                    if (entity.getOwnerInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.home_setting_invite_message),
                                account, position));
                        resultButton.setVisibility(View.VISIBLE);
                        resultButton.setText(itemView.getContext().getString(R.string.refused));
                    }
                    if (entity.getAcceptInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.homesetting_refused_join_home_message),
                                account, position));
                    }
                    break;
                case MessageEntity.STATE_ACCEPTED: // 同意家庭邀请
                    if (entity.getOwnerInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.home_setting_invite_message),
                                account, position));
                        resultButton.setVisibility(View.VISIBLE);
                        resultButton.setText(itemView.getContext().getString(R.string.accepted));
                    }
                    if (entity.getAcceptInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.homesetting_join_home_message),
                                account, position));
                    }
                    break;
                case MessageEntity.STATE_PENDING: // 待回复的家庭邀请
                    // Only the pending state makes confirm and cancel visible; for every other
                    // state they stay GONE from prepareContent.
                    cancelButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    contentView.setText(String.format(
                            itemView.getContext().getString(R.string.home_setting_invite_message),
                            account, position));
                    break;
                case MessageEntity.STATE_REMOVED: // 您被移除了家庭
                    // String.format gets only the position name here, so this resource may use at
                    // most one placeholder.
                    contentView.setText(String.format(
                            itemView.getContext().getString(R.string.home_setting_remove_message),
                            position));
                    break;
                case MessageEntity.STATE_DROPOUT: // 退出家庭
                    contentView.setText(String.format(
                            itemView.getContext().getString(R.string.home_setting_exit_message),
                            account, position));
                    break;
                case MessageEntity.STATE_POSITION_DELETED: // 删除家庭
                    contentView.setText(String.format(
                            itemView.getContext().getString(R.string.home_setting_del_message),
                            account, position));
                    break;
                case MessageEntity.STATE_INVITATION_OVERDUE: // 邀约已过期
                    if (entity.getOwnerInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.home_setting_invite_message),
                                account, position));
                        resultButton.setVisibility(View.VISIBLE);
                        resultButton.setText(itemView.getContext().getString(R.string.homesetting_overdue_message));
                    }
                    if (entity.getAcceptInfos() != null) {
                        contentView.setText(String.format(
                                itemView.getContext().getString(R.string.homesetting_invite_overdue_Message), account, position));
                    }
                    break;
                case MessageEntity.STATE_INVITATION_CANCELED: // 家庭邀请失败
                    // A canceled invitation always shows the invite text with the failure label,
                    // whichever side's info is present.
                    contentView.setText(String.format(
                            itemView.getContext().getString(R.string.home_setting_invite_message),
                            account, position));
                    resultButton.setVisibility(View.VISIBLE);
                    resultButton.setText(itemView.getContext().getString(R.string.homesetting_failure_message));
                    break;
                default:
                    break;
            }
            // The hint line is shown only for a non-empty hint; TextUtils.isEmpty treats null and
            // "" alike.
            if (TextUtils.isEmpty(entity.getHint())) {
                markInfoView.setVisibility(View.GONE);
            } else {
                markInfoView.setVisibility(View.VISIBLE);
                markInfoView.setText(entity.getHint());
            }
        }

        private void releaseContent(MessageEntity entity) {

        }

        private void resetContent(MessageEntity entity) {

        }
    }
}
