/*
 * Renders FingerNoticeEntity items as selectable name chips in a multi-type RecyclerView list.
 * Each bind styles the chip by selection state. It also stores the item as the chip's tag and
 * attaches the one click listener given to the constructor. That listener can then tell which
 * entity was clicked by reading the clicked view's tag.
 */
package device.lock.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.bean.FingerNoticeEntity;

import me.drakeet.multitype.ItemViewBinder;

public class FingerNoticeAdapter extends ItemViewBinder<FingerNoticeEntity, FingerNoticeAdapter.NoticeViewHolder> {

    /**
     * One listener is shared by every chip. It receives the TextView, whose tag holds the bound
     * entity.
     */
    public View.OnClickListener listener;

    public FingerNoticeAdapter(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeViewHolder holder, @NonNull FingerNoticeEntity item) {
        // Both branches set background and text color, so a recycled chip never keeps the previous
        // item's selected look. Selected chips get the blue drawable with white text, others the
        // gray drawable with dark gray text.
        if (item.isSelect()) {
            NoticeViewHolder.getNameView(holder).setBackgroundResource(R.drawable.round_corner_17_blue);
            NoticeViewHolder.getNameView(holder).setTextColor(holder.itemView.getContext().getResources().getColor(com.drabevan.arn.R.color.white));
        } else {
            NoticeViewHolder.getNameView(holder).setBackgroundResource(R.drawable.round_corner_17_gray);
            NoticeViewHolder.getNameView(holder).setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_4D4D4D));
        }
        NoticeViewHolder.getNameView(holder).setText(item.getName());
        // The tag is refreshed on every bind, so a recycled chip reports the item it shows now
        // rather than an earlier one.
        NoticeViewHolder.getNameView(holder).setTag(item);
        NoticeViewHolder.getNameView(holder).setOnClickListener(listener);
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_name_notice_view, parent, false);
        return new NoticeViewHolder(view);
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public static TextView getNameView(NoticeViewHolder holder) {
            return holder.nameView;
        }

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
