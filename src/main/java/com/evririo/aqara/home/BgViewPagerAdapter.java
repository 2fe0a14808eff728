/*
 * Pager adapter that shows one full-page ImageView per entry of bgUrlList and loads an image into
 * each with Glide. instantiateItem uses the entry's url, or falls back to the first entry's url
 * and then to a bundled drawable. It reuses an ImageView cached per position in a lazily built
 * SparseArray. Glide delivers into BackgroundTarget, which sets each drawable as the view's
 * background. The current wallpaper drawable from PositionManager serves as the placeholder, and
 * PositionManager's drawable is set to null once a load succeeds or fails. setData only swaps the
 * list contents, so the caller must call notifyDataSetChanged afterwards.
 */
package com.evririo.aqara.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.home.ui.PositionManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pages are background images; each Pair's second value is the image url.
 */
public final class BgViewPagerAdapter extends PagerAdapter {
    /**
     * Used only to create new page ImageViews.
     */
    public final Context context;
    /**
     * Edited in place by setData; getCount reports its size.
     */
    public List<Pair<String, String>> bgUrlList;
    /**
     * Builds the position-to-ImageView cache on the first getViewSparseArray call, using
     * SparseArrayInitializer.
     */
    @NotNull
    public final Lazy viewSparseArray$delegate;

    @NotNull
    private final SparseArray<ImageView> getViewSparseArray() {
        Lazy delegate = this.viewSparseArray$delegate;
        return (SparseArray) delegate.getValue();
    }

    /**
     * Set by updateCurrentIndex.
     */
    public int currentIndex;

    public final void updateCurrentIndex(int index) {
        this.currentIndex = index;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page matches only its
        // own view.
        return Intrinsics.areEqual(view, object);
    }

    @Override
    public int getCount() {
        return this.bgUrlList.size();
    }

    @Override
    public int getItemPosition(@NotNull Object target) {
        // -2 is PagerAdapter.POSITION_NONE: every page counts as changed, so notifyDataSetChanged
        // destroys and re-creates all pages and reloads their images.
        return -2;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object target) {
        // Removes the view from the pager but leaves it in the cache, so instantiateItem reuses it
        // for the same position.
        container.removeView((ImageView) target);
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The pair's second value is the url; an empty or null one starts the fallback below.
        String imageUrl = bgUrlList.get(position).getSecond();
        Object icon = imageUrl;
        // fall back to the first entry's url, then to the default background
        if (TextUtils.isEmpty(imageUrl)) {
            // Example: entries ("a", "") then ("b", "u2"); at position 0 the url is empty, so the
            // first entry is used again and still yields "".
            Pair<String, String> fallbackPair = CollectionsKt.firstOrNull(bgUrlList);
            if (fallbackPair != null) {
                imageUrl = fallbackPair.getSecond();
                icon = imageUrl;
            } else {
                imageUrl = null;
                icon = null;
            }
            // A null or blank fallback url switches to the bundled drawable's resource id; Glide
            // loads that as readily as a url string, which is why icon is an Object. In the
            // example above, position 0 gets the bundled image.
            if (icon == null || StringsKt.isBlank((CharSequence) imageUrl)) {
                icon = R.drawable.homepage_bg1;
            }
        }

        // Wraps the view so BackgroundTarget reads it through the same holder.
        Ref.ObjectRef holder = new Ref.ObjectRef();
        // Reuses the view cached for this position, so a page that comes back keeps its ImageView
        // and the cache holds at most one view per position.
        holder.element = this.getViewSparseArray().get(position);
        if (holder.element == null) {
            holder.element = new ImageView(this.context);
            // MATCH_PARENT for both dimensions, so the image fills the page.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((ImageView) holder.element).setLayoutParams(params);
            ((ImageView) holder.element).setScaleType(ImageView.ScaleType.FIT_XY);
            this.getViewSparseArray().put(position, (ImageView) holder.element);
        }

        ((ImageView) holder.element).setTag(icon);
        // The request is centre-cropped, drawn with high priority, shown without animation and not
        // decoded into a hardware bitmap.
        BaseRequestOptions requestOptions = (BaseRequestOptions) (new RequestOptions()).centerCrop();
        // The placeholder is whatever wallpaper drawable PositionManager holds now;
        // BackgroundTarget sets it to null after each load ends.
        Drawable wallpaperDrawable = PositionManager.getDefault().getWallpaperDrawable();
        RequestOptions optionsWithDrawable = (RequestOptions) requestOptions.placeholder(wallpaperDrawable);
        requestOptions = (BaseRequestOptions) optionsWithDrawable.error(R.drawable.homepage_bg1);
        requestOptions = (BaseRequestOptions) requestOptions.priority(Priority.HIGH);
        requestOptions = (BaseRequestOptions) requestOptions.dontAnimate();
        requestOptions = (BaseRequestOptions) requestOptions.disallowHardwareConfig();
        // DiskCacheStrategy.ALL caches both the source data and the decoded, transformed result.
        requestOptions = (BaseRequestOptions) requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestOptions options = (RequestOptions) requestOptions;
        // Loads into BackgroundTarget rather than into the ImageView itself, so the image becomes
        // the view's background and the ImageView's own drawable stays unset.
        Glide.with(((ImageView) holder.element).getContext()).load(icon).apply(options).into(new BgViewPagerAdapter.BackgroundTarget(holder, (ImageView) holder.element));
        container.addView((ImageView) holder.element);
        // The view is the page key that isViewFromObject compares against.
        return (ImageView) holder.element;
    }

    /**
     * Copies the data into the existing list instead of keeping the caller's list; cached views
     * stay keyed by position, so a position that maps to a new url reuses its old ImageView.
     */
    public final void setData(@NotNull List<Pair<String, String>> data) {
        this.bgUrlList.clear();
        this.bgUrlList.addAll(data);
    }

    public BgViewPagerAdapter(@NotNull Context context) {
        super();
        this.context = context;
        this.bgUrlList = (List) (new ArrayList());
        // The cache is not built here; it is created on first use.
        this.viewSparseArray$delegate = LazyKt.lazy(SparseArrayInitializer.INSTANCE);
    }

    /**
     * Glide target that puts each load state into the view background: the placeholder while
     * loading or cleared, the loaded drawable when ready and the error drawable on failure.
     */
    public static final class BackgroundTarget extends CustomViewTarget<View, Drawable> {
        /**
         * Same holder that instantiateItem filled, so the target always draws into that page's
         * view.
         */
        public final Ref.ObjectRef holder;

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            ((ImageView) this.holder.element).setBackground(errorDrawable);
            // Clears the shared wallpaper drawable once the load fails, the same as after a
            // successful load.
            PositionManager.getDefault().setWallpaperDrawable((Drawable) null);
        }

        @Override
        public void onResourceLoading(@Nullable Drawable placeholderDrawable) {
            // Keeps CustomViewTarget's own loading handling before the background is updated.
            super.onResourceLoading(placeholderDrawable);
            // A null placeholder leaves the current background in place instead of clearing it.
            if (placeholderDrawable != null) {
                ((ImageView) this.holder.element).setBackground(placeholderDrawable);
            }

        }

        @Override
        public void onResourceCleared(@Nullable Drawable placeholderDrawable) {
            // As with loading, a null placeholder keeps the existing background.
            if (placeholderDrawable != null) {
                ((ImageView) this.holder.element).setBackground(placeholderDrawable);
            }

        }

        @Override
        public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            ((ImageView) this.holder.element).setBackground(resource);
            // After the first successful load, later requests read a cleared wallpaper drawable
            // for their placeholder.
            PositionManager.getDefault().setWallpaperDrawable((Drawable) null);
        }

        public BackgroundTarget(Ref.ObjectRef holder, View view) {
            super(view);
            this.holder = holder;
        }
    }
}
