/*
 * Binds TextLabel items into square tiles, each half the screen width, with an image and a title.
 * One shared click listener finds the label through the view's tag. Divider lines depend on the
 * adapter position alone: the top line is hidden for the first two positions and the left line for
 * even positions.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.gateway.model.TextLabel;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceGridBinder extends ItemViewBinder<TextLabel, AddDeviceGridBinder.AddDeviceHolder> {

    public View.OnClickListener clickListener;

    public AddDeviceGridBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(AddDeviceHolder holder, TextLabel item) {

        String label = item.resolveText(holder.itemView.getContext());

        // The image resource id is taken from getTextWidth() as it stands.
        holder.imageView.setImageResource(item.getTextWidth());
        holder.titleText.setText(label);
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(clickListener);
        // Example: position 0 hides both lines, position 2 shows only the top line, and position 3
        // shows both. The even/odd value is applied to the left line.
        int rightShowFlag = holder.getAdapterPosition() % 2 == 0 ? View.INVISIBLE : View.VISIBLE;
        int topShowFlag = holder.getAdapterPosition() >= 2 ? View.VISIBLE : View.INVISIBLE;
        holder.topLine.setVisibility(topShowFlag);
        holder.leftLine.setVisibility(rightShowFlag);

    }

    @Override
    public AddDeviceHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.add_device_item, parent, false);
        return new AddDeviceHolder(root);
    }

    public class AddDeviceHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleText;
        public View topLine;
        public View leftLine;

        public AddDeviceHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Width is half the display width in pixels and height is set to the same value, so
            // tiles stay square. This relies on the root already having layout params, which
            // inflating against the parent provides.
            layoutParams.width = itemView.getContext().getResources().getDisplayMetrics().widthPixels / 2;
            layoutParams.height = layoutParams.width;
            itemView.setLayoutParams(layoutParams);
            imageView = itemView.findViewById(R.id.item_img);
            titleText = itemView.findViewById(R.id.item_title);
            topLine = itemView.findViewById(R.id.top_line);
            leftLine = itemView.findViewById(R.id.left_line);
        }
    }


}
