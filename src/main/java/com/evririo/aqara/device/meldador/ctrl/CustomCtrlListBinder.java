/*
 * Turns each KeyInfo into a list row that shows its key name, for use with a MultiTypeAdapter. The
 * single click listener given at construction is attached to every row. Each row view carries its
 * current KeyInfo as its tag, so the listener can tell which key was tapped.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;

import me.drakeet.multitype.ItemViewBinder;

public class CustomCtrlListBinder extends ItemViewBinder<KeyInfo, CustomCtrlListBinder.ViewHolder> {

    public View.OnClickListener clickListener;

    public CustomCtrlListBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_ctrl_csutom, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is set once per view holder. Because the bound item changes when the row is
        // recycled, the listener has to read the item from the tag rather than capture it here.
        view.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull KeyInfo item) {
        holder.nameText.setText(item.getKeyName());
        // Updating the tag on every bind keeps a recycled row pointing at the key it now shows.
        holder.itemView.setTag(item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
