/*
 * Drag module for a BaseQuickAdapter. The move and end callbacks only check their arguments and
 * defer to BaseDraggableModule, so reordering follows the base behaviour. The adapter is kept for
 * later use.
 */
package position.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.drabevan.module.position.model.entity.result.PositionViewBean;
import com.evririo.aqara.service.bean.RoomsEntity;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DragItemCallback extends BaseDraggableModule {
    public boolean dragEnabled;
    public final BaseQuickAdapter<?, ?> adapter;

    public DragItemCallback(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        super(baseQuickAdapter);
        Intrinsics.checkNotNullParameter(baseQuickAdapter, "baseQuickAdapter");
        this.adapter = baseQuickAdapter;
    }

    @Override
    public void onItemDragMoving(@NotNull RecyclerView.ViewHolder source, @NotNull RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(target, "target");
        super.onItemDragMoving(source, target);
    }

    @Override
    public void onItemDragEnd(@NotNull RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.onItemDragEnd(viewHolder);
    }

    // 判断条目是否为默认房间
    private boolean isDefaultRoom(Object item) {
        if (item instanceof PositionViewBean) {
            Object data = ((PositionViewBean) item).getData();
            if (data instanceof RoomsEntity) {
                return ((RoomsEntity) data).isDefault();
            }
        }
        return false;
    }
}
