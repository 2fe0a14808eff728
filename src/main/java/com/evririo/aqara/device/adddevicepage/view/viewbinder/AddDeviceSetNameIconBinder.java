/*
 * Binds SelectableItem rows in which the user can tick an item, rename it and, when the item is
 * enabled, tap its icon. A tick flips the item's selected flag in place and swaps the check image
 * at once, and each rebind redraws the image from that flag. Name edits are written into the
 * wrapped item's title and into the block's name, then reported to the ItemActionListener, which
 * is also told about icon taps. Every listener is attached per bind, so its lambda captures the
 * item currently shown.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.device.util2.AssetPathHelper;
import app.gateway.model.SelectableItem;
import app.device.common.DeviceResourceHelper;
import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceSetNameIconBinder extends ItemViewBinder<SelectableItem, AddDeviceSetNameIconBinder.SetNameIconBinder> {

    public ItemActionListener listener;

    public AddDeviceSetNameIconBinder(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SetNameIconBinder holder, @NonNull final SelectableItem item) {
        // A click flips the flag on the model itself and updates only this row's image; no adapter
        // notification is made.
        holder.itemClickArea.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            if (item.isSelected()) {
                holder.checkView.setImageResource(R.mipmap.add_service_homepage_shortcut_success);
            } else {
                holder.checkView.setImageResource(R.mipmap.add_service_homepage_shortcut);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // A disabled item loses both the icon listener and the icon tap area, so a recycled row
        // cannot keep the previous item's handler.
        if (!item.isEnabled()) {
            holder.iconClickArea.setOnClickListener(null);
            holder.iconClickArea.setVisibility(View.GONE);
        } else {
            holder.iconClickArea.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIconClicked(item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.iconClickArea.setVisibility(View.VISIBLE);
        }
        DeviceResourceHelper.loadImageWithMode(holder.iconView, AssetPathHelper.getNormalIconName(item.getSubtitle()), 0, 2);
        // A recycled row still carries the previous item's image, so the check image is reset from
        // the flag on every bind.
        if (item.isSelected()) {
            holder.checkView.setImageResource(R.mipmap.add_service_homepage_shortcut_success);
        } else {
            holder.checkView.setImageResource(R.mipmap.add_service_homepage_shortcut);
        }
        holder.itemView.setTag(1);

        // The previous watcher is removed before the text is set, so it does not write this title
        // into the item it was made for.
        if (holder.nameEdit.getTag() != null) {
            holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag());
        }
        // The new watcher is attached only after this call, so filling in the title on bind does
        // not call onNameChanged.
        holder.nameEdit.setText(item.getItem().getTitle());
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                item.getItem().setTitle(s.toString());
                item.getBlock().setName(s.toString());
                if (listener != null) {
                    listener.onNameChanged(item);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // the watcher of the previous bind is kept in the tag so a recycled view drops it
        holder.nameEdit.setTag(textWatcher);
        holder.nameEdit.addTextChangedListener(textWatcher);
        // Returning true marks every editor action as handled, so the keyboard's action key gets
        // no default behaviour.
        holder.nameEdit.setOnEditorActionListener((v, actionId, event) -> true);
    }

    @NonNull
    @Override
    public SetNameIconBinder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.set_name_icon_item, parent, false);
        return new SetNameIconBinder(view);
    }

    /**
     * Holds the row's views only; every listener is attached in onBindViewHolder.
     */
    public class SetNameIconBinder extends RecyclerView.ViewHolder {

        public RelativeLayout iconLayout;
        public ImageView iconView;
        public ImageView checkView;
        public EditText nameEdit;
        public ImageView itemClickArea;
        public View iconClickArea;
        public SetNameIconBinder(@NonNull View itemView) {
            super(itemView);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            itemClickArea = itemView.findViewById(R.id.item_click_area);
            iconClickArea = itemView.findViewById(R.id.icon_click_area);
            iconView = itemView.findViewById(R.id.iv_icon);
            checkView = itemView.findViewById(R.id.iv_check);
            nameEdit = itemView.findViewById(R.id.et_name);
        }
    }

    /**
     * Callbacks are optional because the binder checks for null. onNameChanged fires on each text
     * change after the item is updated, and onIconClicked fires only for enabled items.
     */
    public interface ItemActionListener {
        void onNameChanged(SelectableItem item);
        void onIconClicked(SelectableItem item);
    }
}
