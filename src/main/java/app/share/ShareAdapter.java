/*
 * Fills one row per ShareTarget from its icon and name resources, and gives every row the single
 * click listener the owner passed in, so that listener tells rows apart only by each row's tag.
 */
package app.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One entry of the share sheet: the target's icon and name; the row's tag is its ShareTarget, which
 * the click listener reads.
 */
public class ShareAdapter extends ItemViewBinder<ShareTarget, ShareAdapter.ViewHolder> {

    /**
     * One listener is shared by all rows, so it has to read the clicked view's tag instead of
     * holding per-row state.
     */
    private final View.OnClickListener clickListener;

    public ShareAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_share_target, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShareTarget item) {
        holder.icon.setImageResource(item.iconRes);
        holder.name.setText(item.nameRes);
        // Set on every bind so a recycled row never reports the target it showed before.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_share_icon);
            name = itemView.findViewById(R.id.tv_share_name);
        }
    }
}
