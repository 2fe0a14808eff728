/*
 * Shows each String as one row, reusing the ble_scan_result layout and filling only its tv_name
 * text. Any other views in that layout keep whatever the layout itself defines.
 */
package com.evririo.aqara.device.lock.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

public class StatusListBinder extends ItemViewBinder<String, StatusListBinder.StatusListHolder> {

    @Override
    public long getItemId(@NonNull String item) {
        return 1L;
    }

    @Override
    public void onBindViewHolder(StatusListHolder holder, String string) {
        // The string is shown as it is, and a null item leaves the text view empty.
        holder.nameView.setText(string);

    }

    @Override
    public StatusListHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.ble_scan_result, parent, false);
        return new StatusListHolder(root);
    }

    public class StatusListHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public StatusListHolder(View itemView) {
            super(itemView);
            // Finds tv_name in the inflated row. The holder keeps the result for every later bind.
            nameView = itemView.findViewById(R.id.tv_name);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

}
