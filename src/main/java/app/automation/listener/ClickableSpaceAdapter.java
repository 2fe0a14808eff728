/*
 * Binds SpaceItem rows in a MultiType list. Each inflated row gets the one click listener passed
 * to the constructor. Binding writes the row's adapter position into the view tag and sets its
 * background colour, its title and title colour, and an optional tip icon.
 */
package app.automation.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

public class ClickableSpaceAdapter extends me.drakeet.multitype.ItemViewBinder<SpaceItem, ClickableSpaceAdapter.ClickableSpaceViewHolder> {
    public View.OnClickListener clickListener;

    public ClickableSpaceAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ClickableSpaceViewHolder holder, @NonNull SpaceItem item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public ClickableSpaceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_clickable_common_space_item, parent, false);
        view.setOnClickListener(clickListener);
        return new ClickableSpaceViewHolder(view);
    }

    public class ClickableSpaceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView tipIcon;

        public ClickableSpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(butterknife.R.id.title);
            tipIcon = itemView.findViewById(R.id.iv_tip);
        }

        public void bind(SpaceItem item) {
            // The shared listener receives only the clicked view, so this position tag is how it
            // tells rows apart. It is rewritten on every bind because recycled views change
            // position.
            itemView.setTag(getAdapterPosition());
            itemView.setBackgroundColor(item.getBgColor());
            title.setText(item.getTitle());
            title.setTextColor(item.getTitleColor());
            // An iconRes of 0 means no icon, which is the case for every item made with the
            // three-argument SpaceItem constructor.
            if (item.getIconRes() == 0) {
                tipIcon.setVisibility(View.GONE);
            } else {
                tipIcon.setVisibility(View.VISIBLE);
                tipIcon.setImageResource(item.getIconRes());
            }
        }
    }
}
