/*
 * Binds TitleItem section headers that show a label, a color tag and an optional tappable
 * subtitle. The click listener is passed into the holder and attached only to the subtitle view,
 * not to the whole row. Each bind stores the TitleItem in that view's tag, so the listener can
 * read which header was tapped.
 */
package app.automation.listener;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class TitleAdapter extends ItemViewBinder<TitleItem,TitleAdapter.TitleViewHolder> {
    public View.OnClickListener clickListener;

    public TitleAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * With this constructor clickListener stays null, and that null is what the subtitle view
     * receives.
     */
    public TitleAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull TitleItem item) {
        holder.bindItem(item);
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ifttt_cell_title_bean_layout, parent, false);
        return new TitleViewHolder(view, clickListener);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public View colorTag;
        public TextView subText;
        public TextView titleText;
        public TitleViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_left);
            colorTag = itemView.findViewById(R.id.v_color_tag);
            subText = itemView.findViewById(R.id.tv_sub_info);
            subText.setOnClickListener(clickListener);
        }

        public void bindItem(TitleItem item) {

            subText.setTag(item);
            if(item.getColor() != 0) {
                colorTag.setBackgroundColor(item.getColor());
            } else {
                colorTag.setBackground(null);
            }

            titleText.setText(item.getLabel());
            if(TextUtils.isEmpty(item.getSubtitle())){
                // INVISIBLE rather than GONE keeps the subtitle's space, so headers with and
                // without a subtitle keep the same layout. The tag was already set above, even
                // when the subtitle is hidden.
                subText.setVisibility(View.INVISIBLE);
            } else {
                subText.setVisibility(View.VISIBLE);
                subText.setText(item.getSubtitle());
            }
        }
    }
}
