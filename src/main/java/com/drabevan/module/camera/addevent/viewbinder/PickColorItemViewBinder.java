/*
 * Renders each ColorEntity as a round swatch in a MultiType list and reports taps on unselected
 * swatches. Binding tints a round drawable with the entity's color. It shows the background and
 * dot views only for the selected entity and records that entity's adapter position in
 * selectedPosition. A click hands the tapped entity, its current position and the remembered
 * position to the OnItemClickListener, which decides any change of selection.
 */
package com.drabevan.module.camera.addevent.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.module.camera.R;
import com.drabevan.module.camera.addevent.bean.ColorEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class PickColorItemViewBinder extends ItemViewBinder<ColorEntity, PickColorItemViewBinder.ItemViewHolder> {
    @NotNull
    public final Context context;
    public final PickColorItemViewBinder.OnItemClickListener itemClickListener;
    /**
     * Starts at 0 and changes only when a selected entity is bound, so it holds the position of
     * the most recently bound selected item, which is not necessarily one still on screen.
     */
    public int selectedPosition;

    public PickColorItemViewBinder(@NotNull Context context, @NotNull PickColorItemViewBinder.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NotNull
    public PickColorItemViewBinder.ItemViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.camera_item_dialog_select_color, parent, false);
        return new PickColorItemViewBinder.ItemViewHolder(view);
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(@NotNull final PickColorItemViewBinder.ItemViewHolder holder, @NotNull final ColorEntity colorEntity) {
        holder.getIcon().setImageDrawable(this.context.getDrawable(R.drawable.camera_shape_profiles_round));
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so each
        // color must be in a form it accepts, such as "#FF0000" or a named color like "red".
        holder.getIcon().setColorFilter(Color.parseColor(colorEntity.getColor()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                // Only report a click on an item other than the current selection
                if (!colorEntity.isSelected()) {
                    // getAdapterPosition() is read at click time, so it reflects any moves since
                    // binding. It can return RecyclerView.NO_POSITION (-1) while an adapter update
                    // is pending.
                    PickColorItemViewBinder.this.itemClickListener.onItemClick(colorEntity, holder.getAdapterPosition(), PickColorItemViewBinder.this.selectedPosition);
                }
                // Runs for every click, including taps on the already selected swatch that were
                // not forwarded to the listener.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Both branches set visibility because holders are recycled. Without the else branch, a
        // reused holder would keep the selected look of its previous item.
        if (colorEntity.isSelected()) {
            this.selectedPosition = holder.getAdapterPosition();
            holder.getBackground().setVisibility(View.VISIBLE);
            holder.getDot().setVisibility(View.VISIBLE);
        } else {
            holder.getBackground().setVisibility(View.GONE);
            holder.getDot().setVisibility(View.GONE);
        }

    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView background;
        @NotNull
        public final View dot;
        @NotNull
        public final ImageView icon;

        @NotNull
        public final ImageView getBackground() {
            return this.background;
        }

        @NotNull
        public final View getDot() {
            return this.dot;
        }

        @NotNull
        public final ImageView getIcon() {
            return this.icon;
        }

        public ItemViewHolder(@NotNull View itemView) {
            super(itemView);
            // iv_icon and iv_background are cast to ImageView, so the layout must use ImageView
            // for them. iv_dot is only shown or hidden, so it may be any View.
            View view = itemView.findViewById(R.id.iv_icon);
            this.icon = (ImageView) view;
            view = itemView.findViewById(R.id.iv_dot);
            this.dot = view;
            view = itemView.findViewById(R.id.iv_background);
            this.background = (ImageView) view;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(@NotNull ColorEntity colorEntity, int position, int lastSelectedPosition);
    }


}
