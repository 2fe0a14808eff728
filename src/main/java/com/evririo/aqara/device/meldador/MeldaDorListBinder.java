package com.evririo.aqara.device.meldador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A remote of an IR hub in its list: the remote's name, and the rename and delete actions of the
 * row's slide menu. A tap on the row goes to the click listener with the row view tagged with
 * the remote; the menu actions go to the action listener.
 */
public class MeldaDorListBinder extends ItemViewBinder<BaseDeviceEntity, MeldaDorListBinder.ViewHolder> {

    public interface ItemActionListener {
        void onDelete(BaseDeviceEntity entity);

        void onRename(BaseDeviceEntity entity);
    }

    private final View.OnClickListener itemClickListener;
    private final ItemActionListener itemActionListener;

    public MeldaDorListBinder(View.OnClickListener itemClickListener, ItemActionListener itemActionListener) {
        this.itemClickListener = itemClickListener;
        this.itemActionListener = itemActionListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_meldador_remote, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseDeviceEntity entity) {
        holder.content.setTag(entity);
        holder.name.setText(entity.getDeviceName());
        holder.content.setOnClickListener(itemClickListener);
        holder.rename.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onRename(entity);
            }
        });
        holder.delete.setOnClickListener(v -> {
            if (itemActionListener != null) {
                itemActionListener.onDelete(entity);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View content;
        public final TextView name;
        public final TextView rename;
        public final TextView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.ll_remote_content);
            name = itemView.findViewById(R.id.tv_remote_name);
            rename = itemView.findViewById(R.id.tv_remote_rename);
            delete = itemView.findViewById(R.id.tv_remote_delete);
        }
    }
}
