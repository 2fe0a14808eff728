/*
 * Builds each row in code as a full-width white TextView with centred 15sp text. On every bind it
 * applies the bean's text, colour, height, padding, tag and listener. Views are recycled, so bind
 * sets all of these each time and none is left over from the bean bound before.
 */
package com.evririo.aqara.common.ui.recycleritem;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.item.CenterTextItemBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A row with one line of text in its middle (e.g. "Add"), itemHeight pixels high unless the bean
 * wraps the text; the listener (may be null) gets taps, with the bean as the view's tag.
 */
public class CenterTextItemBeanBinder extends ItemViewBinder<CenterTextItemBean, CenterTextItemBeanBinder.ViewHolder> {

    /**
     * Opaque dark grey, used when the bean's colour is 0, so a colour of exactly 0 can never be
     * shown.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    public final View.OnClickListener clickListener;

    public CenterTextItemBeanBinder(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setBackgroundColor(0xFFFFFFFF);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CenterTextItemBean item) {
        TextView textView = holder.textView;
        textView.setText(TextUtils.isEmpty(item.getCenterText()) ? "" : item.getCenterText());
        textView.setTextColor(item.getCenterTextColor() != 0 ? item.getCenterTextColor() : DEFAULT_TEXT_COLOR);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // The row wraps its text when the bean asks for wrapping or gives no positive height;
        // otherwise it uses the given pixels. For example, itemHeight 0 with wrapping off still
        // wraps, and itemHeight 120 with wrapping off gives a 120px row.
        params.height = item.isWrapTextHeight() || item.getItemHeight() <= 0
                ? ViewGroup.LayoutParams.WRAP_CONTENT : item.getItemHeight();
        textView.setLayoutParams(params);
        // This is 15dp in pixels, rounded, so density 2.0 gives 30px. The side padding always
        // applies. Top and bottom padding apply only when wrapping, so a fixed-height row keeps
        // its text centred in the full height.
        int padding = Math.round(textView.getResources().getDisplayMetrics().density * 15);
        textView.setPadding(padding, item.isWrapTextHeight() ? padding : 0, padding, item.isWrapTextHeight() ? padding : 0);
        // The shared listener reads this tag to learn which bean was tapped.
        textView.setTag(item);
        textView.setOnClickListener(clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
