/*
 * Load-more footer for BaseRecyclerViewAdapterHelper lists. getRootView inflates the
 * position_load_more_without_end layout, and each state getter returns that state's child view by
 * id. convert lets the base class switch visibility by status, then hides the end view when the
 * status is End, so reaching the last page shows nothing.
 */
package position.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.util.AdapterUtilsKt;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.position.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class LoadMoreFooter extends BaseLoadMoreView {
    @Override
    public void convert(@NotNull BaseViewHolder holder, int position, @NotNull LoadMoreStatus loadMoreStatus) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(loadMoreStatus, "loadMoreStatus");
        // The base call must run first because it makes the end view visible for End; the next
        // step then overrides that.
        super.convert(holder, position, loadMoreStatus);
        // 加载到底时不显示结束视图
        if (loadMoreStatus == LoadMoreStatus.End) {
            getLoadEndView(holder).setVisibility(View.GONE);
        }

    }

    @Override
    @NotNull
    public View getLoadComplete(@NotNull BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // These ids must exist in the layout inflated by getRootView, since holder.getView looks
        // them up there.
        return holder.getView(R.id.load_more_load_complete_view);
    }

    @Override
    @NotNull
    public View getLoadEndView(@NotNull BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return holder.getView(R.id.load_more_load_end_view);
    }

    @Override
    @NotNull
    public View getLoadFailView(@NotNull BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return holder.getView(R.id.load_more_load_fail_view);
    }

    @Override
    @NotNull
    public View getLoadingView(@NotNull BaseViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        return holder.getView(R.id.load_more_loading_view);
    }

    @Override
    @NotNull
    public View getRootView(@NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return AdapterUtilsKt.getItemView(parent, R.layout.position_load_more_without_end);
    }
}
