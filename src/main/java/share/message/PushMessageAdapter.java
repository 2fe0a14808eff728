/*
 * Binds MessageEntity items to rows built from layout_push_message_item for a multitype
 * RecyclerView adapter. onCreateViewHolder inflates the row without attaching it, and the holder
 * looks up its icon view once. Each onBindViewHolder call is passed on to the holder's bind
 * method.
 */
package share.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.position.share.entity.MessageEntity;

import me.drakeet.multitype.ItemViewBinder;

public class PushMessageAdapter extends ItemViewBinder<MessageEntity, PushMessageAdapter.PushMessageViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull PushMessageViewHolder holder, @NonNull MessageEntity item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public PushMessageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, and attaching it here
        // would add it twice.
        final View itemView = inflater.inflate(R.layout.layout_push_message_item, parent, false);
        return new PushMessageViewHolder(itemView);
    }

    public class PushMessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public PushMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
        }

        public void bind(MessageEntity item) {
        }
    }
}
