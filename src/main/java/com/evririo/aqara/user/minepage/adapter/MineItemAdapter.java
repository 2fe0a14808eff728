/*
 * Shows a list of EntranceBean entries, each row with an icon and a title, through a
 * BaseQuickAdapter. The constructor fixes the row layout and installs a DiffUtil callback that
 * compares whole beans for both identity and content. convert fills each row, and loadIcon picks
 * the image source: with urlType 2, an iconPath that names a bundled mipmap is mapped to its
 * resource id, and any other urlType hands iconPath to Glide as a path to fetch. Both branches
 * share one set of request options: centre crop, the portrait image as placeholder and error, high
 * priority, resource disk caching and a fade-in transition.
 */
package com.evririo.aqara.user.minepage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DiffUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evririo.aqara.R;
import com.evririo.aqara.user.minepage.bean.ConfigurationEntity.EntranceBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class MineItemAdapter extends BaseQuickAdapter<EntranceBean, BaseViewHolder> {

    public MineItemAdapter() {
        // The null argument is the initial data list, and the given layout is inflated for every
        // row.
        super(R.layout.binder_mine_item_layout, null);
        setDiffCallback(new ItemDiffCallback());
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull EntranceBean item) {
        AppCompatImageView iconView = holder.getView(R.id.iv_mine_item_icon);
        TextView titleView = holder.getView(R.id.tv_mine_item_title);
        loadIcon(iconView, item);
        titleView.setText(item.getTitle());
    }

    private void loadIcon(ImageView avatar, EntranceBean entrance) {
        RequestOptions options = (RequestOptions) new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.portrait)
                .error(R.mipmap.portrait)
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Only urlType 2 takes the bundled-resource branch; any other value, including the 0 of a
        // bean built with the empty constructor, treats iconPath as a path or address for Glide to
        // load.
        if (entrance.getUrlType() == 2) {
            // res stays 0 when iconPath is null or matches no case, and that 0 is what Glide is
            // then asked to load.
            int res = 0;
            // 从本地加载选定图片资源
            String iconName = entrance.getIconPath();
            if (iconName != null) {
                // Matching is on the exact text: for example, the iconPath "R.mipmap.my_score"
                // selects R.mipmap.my_score, while a different letter case or extra spaces fall
                // through with no match.
                switch (iconName) {
                    case "R.mipmap.my_unit":
                        res = R.mipmap.my_unit;
                        break;
                    case "R.mipmap.my_aqara":
                        res = R.mipmap.my_aqara;
                        break;
                    case "R.mipmap.my_smart_home":
                        res = R.mipmap.my_smart_home;
                        break;
                    case "R.mipmap.my_face_manager":
                        res = R.mipmap.my_face_manager;
                        break;
                    case "R.mipmap.my_authorization":
                        res = R.mipmap.my_authorization;
                        break;
                    case "R.mipmap.my_score":
                        res = R.mipmap.my_score;
                        break;
                    case "R.mipmap.my_voico_service":
                        res = R.mipmap.my_voico_service;
                        break;
                    case "R.mipmap.my_developer":
                        res = R.mipmap.my_developer;
                        break;
                    case "R.mipmap.my_laboratory":
                        res = R.mipmap.my_laboratory;
                        break;
                    case "R.mipmap.my_help_feedback":
                        res = R.mipmap.my_help_feedback;
                        break;
                    case "R.mipmap.my_app_edition":
                        res = R.mipmap.my_app_edition;
                        break;
                }
            }
            Glide.with(getContext())
                    .load(res)
                    .apply(options)
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .into(avatar);
        } else {
            // 从网络加载网络图片资源
            String iconPath = entrance.getIconPath();
            Glide.with(getContext())
                    .load(iconPath)
                    .apply(options)
                    .transition(new GenericTransitionOptions<>().transition(R.anim.show_fade))
                    .into(avatar);
        }
    }

    /**
     * Both checks use null-safe equality over the whole bean. An entry whose title or icon changes
     * is therefore not seen as the same item, and DiffUtil reports it as a removal plus an
     * insertion instead of an in-place change.
     */
    public final class ItemDiffCallback extends DiffUtil.ItemCallback<EntranceBean> {
        @Override
        public boolean areItemsTheSame(@NotNull EntranceBean oldItem, @NotNull EntranceBean newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(@NotNull EntranceBean oldItem, @NotNull EntranceBean newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }
    }
}
