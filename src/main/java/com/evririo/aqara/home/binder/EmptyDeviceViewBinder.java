/*
 * Fills the shared empty-state layout from an EmptyBean for a multitype list. The holder looks up
 * the image, description and button views once, when it is created. Each bind copies the bean's
 * fields onto those views and attaches the listener that was passed to the constructor.
 */
package com.evririo.aqara.home.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.main.servicecard.EmptyBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The empty-state row of the device lists: the bean's image and text, and its button (shown only
 * when the bean asks for it) wired to the page's listener, which may be null.
 */
public class EmptyDeviceViewBinder extends ItemViewBinder<EmptyBean, EmptyDeviceViewBinder.ViewHolder> {

    public final View.OnClickListener onClickListener;

    public EmptyDeviceViewBinder(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_empty_bean, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyBean item) {
        // An image id of 0 leaves the image view unchanged, so a recycled holder keeps the picture
        // set by an earlier bean or by the layout.
        if (item.getImg() != 0) {
            holder.imageView.setImageResource(item.getImg());
        }
        holder.descView.setText(item.getDesc());
        holder.buttonView.setText(item.getBtnText());
        // The button's text and listener are set even when it is hidden, and GONE also removes the
        // button's space from the row.
        holder.buttonView.setVisibility(item.isShowBtn() ? View.VISIBLE : View.GONE);
        holder.buttonView.setOnClickListener(onClickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView descView;
        public final TextView buttonView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_empty_image);
            descView = itemView.findViewById(R.id.tv_empty_desc);
            buttonView = itemView.findViewById(R.id.tv_empty_btn);
        }
    }
}
