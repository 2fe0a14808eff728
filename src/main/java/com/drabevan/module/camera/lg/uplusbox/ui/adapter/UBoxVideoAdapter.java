/*
 * Shows Video rows of two kinds, title rows and item rows, each drawn by its own provider. Title
 * rows are marked as sticky headers. Selection mode is switched in both providers together before
 * the list is redrawn.
 */
package com.drabevan.module.camera.lg.uplusbox.ui.adapter;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.drabevan.module.camera.lg.uplusbox.model.entity.Video;
import com.drabevan.module.camera.ui.adapter.StickyHeaders;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class UBoxVideoAdapter extends BaseProviderMultiAdapter<Video> implements StickyHeaders, LoadMoreModule {
    public static final Companion Companion = new Companion(null);
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_TITLE = 0;
    public UBoxGroupTitleItemProvider uBoxGroupTitleItemProvider = new UBoxGroupTitleItemProvider(null);
    public UBoxItemProvider uBoxItemProvider;

    @Override
    public boolean isStickyHeader(int position) {
        // The bounds check keeps positions past the data, such as a load-more row, from being read
        // through getItem.
        return position < getData().size() && getItem(position).isTitle();
    }

    @Override
    public int getItemType(@NotNull List<? extends Video> data, int position) {
        // Title rows give 0 and all other rows give 1, the same values as TYPE_TITLE and
        // TYPE_ITEM.
        return !data.get(position).isTitle() ? 1 : 0;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Only the item provider gets the click callback; the title provider is built with null.
     */
    public UBoxVideoAdapter(@NotNull Function3<? super Video, ? super Integer, ? super Boolean, Unit> onItemClick) {
        this.uBoxItemProvider = new UBoxItemProvider(onItemClick);
        addItemProvider(this.uBoxItemProvider);
        addItemProvider(this.uBoxGroupTitleItemProvider);
    }

    public final void notifyChangeToSelectMode(boolean selectable) {
        this.uBoxItemProvider.setSelectable(selectable);
        this.uBoxGroupTitleItemProvider.setSelectable(selectable);
        notifyDataSetChanged();
    }
}
