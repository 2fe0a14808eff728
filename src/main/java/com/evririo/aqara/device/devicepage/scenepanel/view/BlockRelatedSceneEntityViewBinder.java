/*
 * Renders one SceneRelatedBean as a tile with a name, an icon and a delete button. Listeners are
 * attached once when a holder is created. Each bind only updates the content and the tags. The
 * click, long-click and delete listeners then read the bean from the tag of the view they are
 * given.
 */
package com.evririo.aqara.device.devicepage.scenepanel.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

import app.device.common.DeviceResourceHelper;

import me.drakeet.multitype.ItemViewBinder;

public class BlockRelatedSceneEntityViewBinder extends ItemViewBinder<SceneRelatedBean,
        BlockRelatedSceneEntityViewBinder.ViewHolder> {
    /**
     * These three listeners are shared by all tiles and are handed to each new holder in
     * onCreateViewHolder.
     */
    public View.OnClickListener itemClickListener;
    public View.OnLongClickListener itemLongClickListener;
    public View.OnClickListener deleteClickListener;

    public BlockRelatedSceneEntityViewBinder(View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, View.OnClickListener deleteClickListener) {
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_related_scene, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        // Listeners are set per holder, not per bind. This works because bindData retags the views
        // with the current bean on every bind.
        viewHolder.bindListeners(itemClickListener, itemLongClickListener, deleteClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SceneRelatedBean item) {
        holder.bindData(item);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Its view fields are filled by ButterKnife.bind in the constructor, so they are null until
     * that call returns.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View.OnClickListener itemClickListener;
        public View.OnLongClickListener itemLongClickListener;
        public View.OnClickListener deleteClickListener;
        @BindView(R.id.tv_main_info)
        public TextView mainInfo;
        @BindView(R.id.iv_info_icon)
        public ImageView showIcon;
        @BindView(com.evririo.aqarahome.R.id.iv_bg)
        public ImageView ivBg;
        @BindView(R.id.iv_delete)
        public ImageView deleteBtn;
        @BindView(R.id.info_group)
        public Group infoViewGroup;

        public Paint textPaint = new Paint();

        public ViewHolder(View view) {
            super(view);
            textPaint.setTextSize(view.getResources().getDimensionPixelSize(R.dimen.sp15));
            // This must run before bindListeners, which uses deleteBtn. onCreateViewHolder keeps
            // that order by building the holder first.
            ButterKnife.bind(this, view);
        }

        public void bindListeners(View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, View.OnClickListener deleteClickListener) {
            this.itemClickListener = itemClickListener;
            this.itemLongClickListener = itemLongClickListener;
            this.deleteClickListener = deleteClickListener;
            deleteBtn.setOnClickListener(this.deleteClickListener);
            itemView.setOnClickListener(this.itemClickListener);
            itemView.setOnLongClickListener(this.itemLongClickListener);
        }

        public void bindData(SceneRelatedBean bean) {
            mainInfo.setText(bean.getName());
            // With an empty icon id the icon is cleared, so a recycled holder shows no stale icon.
            if (!TextUtils.isEmpty(bean.getIconId()))
                DeviceResourceHelper.loadImageWithMode(showIcon, bean.getIconId(), 0, 2);
            else
                showIcon.setImageDrawable(null);
            // Both the tile and its delete button carry the bean, so each listener gets the right
            // item from the view it receives.
            itemView.setTag(bean);
            deleteBtn.setTag(bean);
        }

    }
}
