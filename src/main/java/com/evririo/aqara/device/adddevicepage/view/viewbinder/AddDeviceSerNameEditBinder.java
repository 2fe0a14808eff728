/*
 * Binds an ItemInfo to an editable name row. Each edit is written back into the item's title and
 * the row's position is reported through PositionListener. The holder keeps the watcher it last
 * attached, so every bind can detach it before wiring up the new item.
 */
package com.evririo.aqara.device.adddevicepage.view.viewbinder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.gateway.model.ItemInfo;

import me.drakeet.multitype.ItemViewBinder;

public class AddDeviceSerNameEditBinder extends ItemViewBinder<ItemInfo, AddDeviceSerNameEditBinder.SetNameListHolder> {
    public AddDeviceSerNameEditBinder.PositionListener listener;

    public AddDeviceSerNameEditBinder(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SetNameListHolder holder, @NonNull ItemInfo item) {
        holder.bind(item);
    }

    @NonNull
    @Override
    public SetNameListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(
                R.layout.set_name_edit_item, parent, false);
        return new SetNameListHolder(root, listener);
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }


    public static class SetNameListHolder extends RecyclerView.ViewHolder {

        public EditText editText;
        public AddDeviceSerNameEditBinder.PositionListener listener;
        public TextWatcher textWatcher;
        public RelativeLayout contentLayout;

        public SetNameListHolder(@NonNull View itemView, AddDeviceSerNameEditBinder.PositionListener linstener) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            editText = itemView.findViewById(com.drabevan.external.R.id.tv_content);
            listener = linstener;
        }

        public void bind(ItemInfo item) {
            // Removing the old watcher first stops the setText below from writing this item's text
            // into the item bound before it.
            editText.removeTextChangedListener(textWatcher);
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // With no listener, edits are not copied into the item either.
                    if (listener != null) {
                        item.setTitle(s.toString());
                        listener.onPositionChanged(getPosition());
                    }


                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            itemView.setTag(0);
            editText.addTextChangedListener(textWatcher);
            // The new watcher is already attached at this point, so this setText fires
            // onTextChanged itself. The title is written back unchanged, and the listener is
            // called once on every bind when a listener is present.
            editText.setText(item.getTitle());
            // Returning true consumes every editor action, so the keyboard's action key does not
            // run its default behavior.
            editText.setOnEditorActionListener((v, actionId, event) -> true);

        }
    }
}
