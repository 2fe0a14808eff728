/*
 * Binds FaceDeviceInfo items to rows of a MultiType RecyclerView list, inflating the device row
 * layout and filling in the name, check mark and online or offline marker. The binder's click
 * listener is attached to each row view when the view is created, so it has to be set before rows
 * are inflated. bind then stores the item as the row view's tag, which lets that one shared
 * listener find the item that was tapped.
 */
package com.drabevan.module.position.binder;

import android.view.View;

import com.drabevan.module.position.R;

import me.drakeet.multitype.ItemViewBinder;

public final class DeviceItemBinder extends ItemViewBinder<com.drabevan.module.position.model.bean.FaceDeviceInfo, com.drabevan.module.position.binder.DeviceItemBinder.ViewHolder> {
    @org.jetbrains.annotations.Nullable()
    public android.view.View.OnClickListener onClickListener;
    
    @org.jetbrains.annotations.Nullable()
    public final android.view.View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
    
    public final void setOnClickListener(@org.jetbrains.annotations.Nullable()
    android.view.View.OnClickListener p0) {
        this.onClickListener = p0;
    }
    
    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    protected com.drabevan.module.position.binder.DeviceItemBinder.ViewHolder onCreateViewHolder(@org.jetbrains.annotations.NotNull()
    android.view.LayoutInflater inflater, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.position_face_device_item, parent, false);
        // The listener is read only once, at creation, so changing it later affects only rows
        // inflated after the change.
        View.OnClickListener listener = this.onClickListener;
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return new ViewHolder(view);
    }
    
    @java.lang.Override()
    protected void onBindViewHolder(@org.jetbrains.annotations.NotNull()
    com.drabevan.module.position.binder.DeviceItemBinder.ViewHolder holder, @org.jetbrains.annotations.NotNull()
    com.drabevan.module.position.model.bean.FaceDeviceInfo info) {
        holder.bind(info);
    }
    
    public DeviceItemBinder(@org.jetbrains.annotations.Nullable()
    android.view.View.OnClickListener onClickListener) {
        super();
        this.onClickListener = onClickListener;
    }
    
    /**
     * With no listener, rows are not clickable unless setOnClickListener is called before they are
     * inflated.
     */
    public DeviceItemBinder() {
        this(null);
    }
    
    public static final class ViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public final android.widget.TextView mOffLine;
        public final android.widget.TextView mItemName;
        public final android.widget.ImageView mCheckState;
        
        /**
         * Every call resets the icon and both visibilities, so a recycled holder shows nothing
         * left over from its previous item.
         */
        public final void bind(@org.jetbrains.annotations.NotNull()
        com.drabevan.module.position.model.bean.FaceDeviceInfo info) {
            mItemName.setText(info.getDeviceName());
            if (info.isChecked()) {
                mCheckState.setImageResource(R.mipmap.position_check);
            } else {
                // Resource 0 clears the image, so an unchecked item does not keep the check mark
                // of the item this view showed before.
                mCheckState.setImageResource(0);
            }
            // state 1 means the device is online
            if (info.getState() == 1) {
                // Any state other than 1, for example 0 or 2, takes the else branch: the check
                // icon is hidden and the offline label is shown.
                mCheckState.setVisibility(View.VISIBLE);
                mOffLine.setVisibility(View.GONE);
            } else {
                mCheckState.setVisibility(View.GONE);
                mOffLine.setVisibility(View.VISIBLE);
            }
            // The tag is what the shared row click listener reads to get the FaceDeviceInfo for
            // the tapped row.
            itemView.setTag(info);
        }
        
        public ViewHolder(@org.jetbrains.annotations.NotNull()
        android.view.View itemView) {
            super(itemView);
            mOffLine = itemView.findViewById(R.id.off_line);
            mItemName = itemView.findViewById(R.id.item_name);
            mCheckState = itemView.findViewById(R.id.check_state);
        }
    }
}
