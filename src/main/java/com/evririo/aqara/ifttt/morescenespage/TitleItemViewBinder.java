/*
 * Binds section rows of the more-scenes list. Visibility is decided per bind from the bean: the
 * title line shows only when the title is non-null, and the content line shows only when content
 * is non-null and the bean is not the end row. No listeners are set.
 */
package com.evririo.aqara.ifttt.morescenespage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;

import app.ifttt.scene.ui.TitleItemBean;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The section rows of the more-scenes list (home scenes, other scenes, "no more scenes"): the
 * title, and the content line (e.g. how many scenes the home page shows) when there is one.
 */
public class TitleItemViewBinder extends ItemViewBinder<TitleItemBean, TitleItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_more_scenes_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItemBean item) {
        holder.titleView.setText(item.getTitle());
        // A null title hides the title line, so a bean with only content shows just that line.
        holder.titleView.setVisibility(item.getTitle() == null ? View.GONE : View.VISIBLE);
        // The end row never shows its content. For example, a bean with content but isEnd true
        // shows its title only; a bean with null content shows no content line in any case.
        boolean showContent = item.getContent() != null && !item.isEnd();
        // The text is set even when the view is hidden, so a later bind that shows it never
        // displays stale text.
        holder.contentView.setText(item.getContent());
        holder.contentView.setVisibility(showContent ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_scene_title);
            contentView = itemView.findViewById(R.id.tv_scene_title_content);
        }
    }
}
