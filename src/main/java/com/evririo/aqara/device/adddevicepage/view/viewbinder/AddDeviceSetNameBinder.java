/*
 * Binds ItemInfo rows of the add-device naming list into a RecyclerView through the multitype
 * ItemViewBinder. The item's type picks what the row shows: type 0 shows an editable name, type 1
 * shows an icon that Glide loads from an asset path built from the subtitle, and any other type
 * shows the subtitle as detail text. Edits in a type-0 row are written back into the item and then
 * forwarded to the TextWatcher given at construction. Each bind also tags the row with its item,
 * where the click listener set once per holder can read it.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evririo.aqara.R;

import app.device.util2.AssetPathHelper;
import app.gateway.model.ItemInfo;
import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceSetNameBinder extends ItemViewBinder<ItemInfo, AddDeviceSetNameBinder.SetNameHolder> {

    public Context context;
    /**
     * Receives every text event from every type-0 row, after that row's own watcher has updated
     * its item; it is not told which row changed.
     */
    public TextWatcher textWatcher;
    /**
     * Attached once to each holder's root view when the holder is created, not on each bind.
     */
    public View.OnClickListener clickListener;

    public AddDeviceSetNameBinder(Context context, View.OnClickListener clickListener, TextWatcher textWatcher) {
        this.context = context;
        this.clickListener = clickListener;
        this.textWatcher = textWatcher;
    }

    @Override
    public void onBindViewHolder(@NonNull SetNameHolder holder, @NonNull final ItemInfo item) {
        holder.titleView.setText(item.getTitle());

        if (item.getType() == 0) {
            //text
            holder.arrowView.setVisibility(View.GONE);
            holder.detailLayout.setVisibility(View.GONE);
            holder.nameEdit.setVisibility(View.VISIBLE);
            // nameWatcher stays null until this holder's first type-0 bind.
            if (holder.nameWatcher != null) {
                holder.nameEdit.removeTextChangedListener(holder.nameWatcher);
            }
            // No watcher of this row is attached at this point, so loading the subtitle neither
            // rewrites the item nor reaches the outer textWatcher.
            holder.nameEdit.setText(item.getSubtitle());
            // The watcher of the previous bind is removed above, so a recycled EditText only
            // writes to the item it is bound to now.
            holder.nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The item is updated before the outer watcher is called, so that watcher
                    // already sees the new name in the block and in the subtitle. Keeping the
                    // subtitle in step means a later rebind shows what was typed.
                    item.getBlock().setName(s.toString());
                    item.setSubtitle(s.toString());
                    textWatcher.onTextChanged(s, start, before, count);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    textWatcher.afterTextChanged(s);
                }
            };
            holder.nameEdit.addTextChangedListener(holder.nameWatcher);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the edit field's space in the layout.
            holder.nameEdit.setVisibility(View.INVISIBLE);
            if (item.getType() == 1) {
                //icon
                Glide.with(context)
                     .load(AssetPathHelper.getOnIconPath(item.getSubtitle()))
                     .into(holder.iconView);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.detailView.setVisibility(View.GONE);
            } else {
                //detail
                holder.detailView.setText(item.getSubtitle());
                holder.iconView.setVisibility(View.GONE);
                holder.detailView.setVisibility(View.VISIBLE);
            }

        }

        // the divider is hidden on the last item of a run of items of the same view type
        final boolean lastInGroup = holder.getAdapterPosition() >= getAdapter().getItemCount() - 1
                || getAdapter().getItemViewType(holder.getAdapterPosition()) != getAdapter().getItemViewType(holder.getAdapterPosition() + 1);
        holder.bottomLine.setVisibility(lastInGroup ? View.GONE : View.VISIBLE);

        // The tag is replaced on every bind, so a click refers to the item now shown.
        holder.itemView.setTag(item);
    }

    @Override
    public long getItemId(@NonNull ItemInfo item) {
        // The id does not depend on the item: every row of this binder reports 1.
        return 1;
    }

    @NonNull
    @Override
    public SetNameHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.add_device_set_name_item, parent, false);
        return new SetNameHolder(root);
    }

    public class SetNameHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public EditText nameEdit;
        /**
         * The watcher added by the last type-0 bind, kept so the next bind can detach it.
         */
        private TextWatcher nameWatcher;
        public TextView detailView;
        public ImageView iconView;
        public ImageView arrowView;
        public FrameLayout detailLayout;
        public View bottomLine;
        public View shadowTopView;
        public View shadowBottomView;

        public SetNameHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.drabevan.lib.chart.R.id.tv_title);
            nameEdit = itemView.findViewById(R.id.et_name);
            detailView = itemView.findViewById(R.id.tv_detail);
            iconView = itemView.findViewById(R.id.iv_icon);
            arrowView = itemView.findViewById(R.id.iv_arrow);
            detailLayout = itemView.findViewById(R.id.fl_detail_layout);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            shadowTopView = itemView.findViewById(R.id.view_shadow_top);
            shadowBottomView = itemView.findViewById(R.id.view_shadow_bottom);
            itemView.setOnClickListener(clickListener);
        }
    }

}
