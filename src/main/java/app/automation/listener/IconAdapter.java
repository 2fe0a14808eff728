/*
 * Binds IconItem rows into a simple row with a left image, text and a right icon. It uses two
 * listeners, one for the whole row and one for the right icon, and attaches both once at
 * inflation. Each bind stores the holder's adapter position as the tag of both the row and the
 * right icon, so either listener can read which row was tapped.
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

import me.drakeet.multitype.ItemViewBinder;

public class IconAdapter extends ItemViewBinder<IconItem,IconAdapter.IconViewHolder> {
    public View.OnClickListener itemClickListener,rightClickListener;

    public IconAdapter(View.OnClickListener itemClickListener,View.OnClickListener rightClickListener) {
        this.itemClickListener = itemClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, @NonNull IconItem item) {
        holder.bindItem(item);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.simple_recycler_view_item_layout, parent, false);
        view.setOnClickListener(itemClickListener);
        view.findViewById(R.id.iv_right).setOnClickListener(rightClickListener);
        return new IconViewHolder(view);
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {

        public ImageView leftIcon,rightIcon;
        public TextView mainText;

        public IconViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(com.drabevan.external.R.id.iv_left);
            leftIcon.setVisibility(View.VISIBLE);
            rightIcon = itemView.findViewById(R.id.iv_right);
            mainText = itemView.findViewById(R.id.tv_main_info);
        }

        public void bindItem(IconItem iconItem) {
            // The drawable resource id is boxed as an Integer, which Glide loads as a resource
            // rather than as a path or URL.
            com.bumptech.glide.Glide.with(itemView.getContext()).load(Integer.valueOf(iconItem.getImageRes())).into(leftIcon);
            rightIcon.setImageResource(iconItem.getRightIconRes());
            // The position is captured at bind time, so if rows move without being rebound, the
            // tag keeps the old index.
            rightIcon.setTag(getAdapterPosition());
            mainText.setText(iconItem.getText());
            itemView.setTag(getAdapterPosition());
        }
    }
}
