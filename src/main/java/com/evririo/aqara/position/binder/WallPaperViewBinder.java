/*
 * Binds wallpaper items into a RecyclerView through MultiType's item binder. onCreateViewHolder
 * inflates each row and attaches the single click listener given to the constructor, and
 * onBindViewHolder passes each WallPaperBean to its ViewHolder. The holder writes the row's
 * adapter position into the item view's tag. It then loads the item's image with Glide into a
 * rounded-corner ImageView, using the bundled default background whenever the URL is empty.
 */
package com.evririo.aqara.position.binder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evririo.aqara.R;

import org.jetbrains.annotations.NotNull;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 房间背景适配器
 */
public final class WallPaperViewBinder extends ItemViewBinder<WallPaperBean, WallPaperViewBinder.ViewHolder> {
    /**
     * One listener instance is shared by every row and attached to each inflated item view, so it
     * receives the clicked row view and can read the position tag set in bind.
     */
    @NotNull
    public final View.OnClickListener listener;

    @Override
    public void onBindViewHolder(@NotNull WallPaperViewBinder.ViewHolder p0, @NotNull WallPaperBean p1) {
        p0.bind(p1);
    }

    @NotNull
    public final View.OnClickListener getListener() {
        return this.listener;
    }

    @Override
    @NotNull
    public WallPaperViewBinder.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wall_paper, parent, false);
        view.setOnClickListener(this.listener);
        return new WallPaperViewBinder.ViewHolder(view);
    }

    public WallPaperViewBinder(@NotNull View.OnClickListener listener) {
        super();
        this.listener = listener;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView roomWallPaperView;

        public final void bind(@NotNull WallPaperBean itemBean) {
            View view = this.itemView;
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter updates
            // are pending, so the tag may hold -1.
            view.setTag(this.getAdapterPosition());
            view = this.itemView;
            Context context = view.getContext();
            // The dimension is a pixel size cast to int, so a fractional value such as 8.75px
            // becomes a radius of 8px.
            int size = (int) context.getResources().getDimension(R.dimen.thumb_radius);
            RoundedCornersTransformation.CornerType cornerType = RoundedCornersTransformation.CornerType.ALL;
            BaseRequestOptions<?> baseOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(size, 0, cornerType));
            Integer placeholderRes = Integer.valueOf(R.drawable.homepage_bg1);
            Object fallback = placeholderRes;
            // The same default background serves as the placeholder while loading and as the error
            // image if the load fails; RESOURCE disk caching stores the transformed, rounded
            // result rather than the source data.
            RequestOptions options = (RequestOptions) ((RequestOptions) baseOptions.placeholder(placeholderRes)).error(R.drawable.homepage_bg1).priority(Priority.HIGH);
            RequestOptions requestOptions = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options = requestOptions;
            // 默认背景的圆角缩略图
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(this.itemView).load(placeholderRes);
            View thumbView = this.itemView;
            Context thumbContext = thumbView.getContext();
            int thumbSize = (int) thumbContext.getResources().getDimension(R.dimen.thumb_radius);
            cornerType = RoundedCornersTransformation.CornerType.ALL;
            // The thumbnail gets its own rounded-corner transform so its shape matches the final
            // image while the main request is still pending.
            thumbnailRequest = thumbnailRequest.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(thumbSize, 0, cornerType)));
            // A null or empty URL loads the default background resource id instead; into()
            // replaces any earlier request on this ImageView, so a recycled row does not keep the
            // previous item's image.
            Glide.with(this.itemView).load((Object) (!TextUtils.isEmpty((CharSequence) itemBean.getUrl()) ? itemBean.getUrl() : fallback)).apply(options).thumbnail(thumbnailRequest).into(this.roomWallPaperView);
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.iv_wall_paper);
            this.roomWallPaperView = (ImageView) view;
        }
    }
}
