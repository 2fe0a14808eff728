package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A line of the AC learning notes: a subtitle (bold, darker) or, when the item is not a title, a
 * paragraph in the body style.
 */
public class SubTitleBinder extends ItemViewBinder<SubTitleBinder.Item, SubTitleBinder.ViewHolder> {

    private final Context context;

    public SubTitleBinder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_ac_learn_note_subtitle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item) {
        holder.text.setText(item.text);
        holder.text.setTypeface(null, item.isTitle ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setTextColor(context.getResources().getColor(item.isTitle ? R.color.color_333333 : R.color.color_666666));
    }

    /**
     * One note line: its text and whether it is a subtitle.
     */
    public static class Item {
        public final String text;
        public final boolean isTitle;

        public Item(String text, boolean isTitle) {
            this.text = text;
            this.isTitle = isTitle;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_note_text);
        }
    }
}
