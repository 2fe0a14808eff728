/*
 * Renders a GroupEmptyViewBean in a RecyclerView list with views built in code: a vertical,
 * horizontally centred column of an image and two text views. onCreateViewHolder builds the views
 * once per holder and keeps direct references in the ViewHolder. onBindViewHolder then only sets
 * visibility and content, with no view lookups.
 */
package com.evririo.aqara.device.settingWidget.viewBinder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a GroupEmptyViewBean centred: its picture (when set), its title and its hint (each only
 * when not empty).
 */
public class GroupEmptyViewBinder extends ItemViewBinder<GroupEmptyViewBean, GroupEmptyViewBinder.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 30dp converted to pixels by the screen density and rounded; for example, density 2.0
        // gives 60px on each side.
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 30);
        layout.setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams because this root goes straight into the list; full width so
        // the centring is against the list's width, with the height fitting the content.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(parent.getContext());
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER);
        // Opaque dark grey at 16sp for the title; the hint below uses a lighter grey at 13sp.
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(title);
        TextView hint = new TextView(parent.getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFF888888);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        layout.addView(hint);
        return new ViewHolder(layout, image, title, hint);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GroupEmptyViewBean item) {
        // 0 is the no-resource value, so 0 hides the image; GONE rather than INVISIBLE lets the
        // texts move up into its place.
        if (item.getEmptyImgId() != 0) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(item.getEmptyImgId());
        } else {
            // Visibility is set in both branches because holders are reused and would otherwise
            // keep the state of the item bound before.
            holder.image.setVisibility(View.GONE);
        }
        // Null or empty text hides the view, yet setText still runs so a reused view does not keep
        // the previous item's text.
        holder.title.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.title.setText(item.getTitle());
        holder.hint.setVisibility(TextUtils.isEmpty(item.getHint()) ? View.GONE : View.VISIBLE);
        holder.hint.setText(item.getHint());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView hint;

        public ViewHolder(@NonNull View itemView, ImageView image, TextView title, TextView hint) {
            super(itemView);
            this.image = image;
            this.title = title;
            this.hint = hint;
        }
    }
}
