package com.evririo.aqara.ifttt.morescenespage;

import android.graphics.Color;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;

import me.drakeet.multitype.MultiTypeAdapter;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00008\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\n\u0018\u00002\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000bH\u0016J\u0018\u0010\r\u001a\u00020\u000e2\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u000bH\u0016J\u0018\u0010\u0010\u001a\u00020\u00112\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u000bH\u0016J \u0010\u0012\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000bH\u0016J\u001a\u0010\u0013\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u0014\u001a\u00020\u0011H\u0016J\u0018\u0010\u0015\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000b2\u0006\u0010\u0016\u001a\u00020\u0011H\u0016J\u000e\u0010\u0017\u001a\u00020\u000e2\u0006\u0010\u0003\u001a\u00020\u0004J\u0010\u0010\u0018\u001a\u00020\u000e2\b\u0010\u0019\u001a\u0004\u0018\u00010\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\u0000R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u001b"}, d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesTouchCallback;", "Landroidx/recyclerview/widget/ItemTouchHelper$Callback;", "()V", "isCanDrag", "", "mItemDragAndMoveListener", "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesTouchCallback$ItemDragAndSwipeListener;", "canDropOver", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "current", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "target", "clearView", "", "viewHolder", "getMovementFlags", "", "onMove", "onSelectedChanged", "actionState", "onSwiped", "direction", "setIsCanDrag", "setItemDragAndMoveListener", "listener", "ItemDragAndSwipeListener", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class MoreScenesTouchCallback extends ItemTouchHelper.Callback {
    public boolean isCanDrag;
    public ItemDragAndSwipeListener mItemDragAndMoveListener;
    
    public MoreScenesTouchCallback() {
        super();
    }
    
    public final void setItemDragAndMoveListener(@org.jetbrains.annotations.Nullable()
    ItemDragAndSwipeListener listener) {
        this.mItemDragAndMoveListener = listener;
    }
    
    @java.lang.Override()
    public boolean canDropOver(@org.jetbrains.annotations.NotNull()
    RecyclerView recyclerView, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder current, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder target) {
        return super.canDropOver(recyclerView, current, target);
    }
    
    @java.lang.Override()
    public void clearView(@org.jetbrains.annotations.NotNull()
    RecyclerView recyclerView, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restore the white background and reset the horizontal offset
        viewHolder.itemView.setBackgroundColor(Color.WHITE);
        ViewCompat.setTranslationX(viewHolder.itemView, 0.0F);
        ItemDragAndSwipeListener listener = this.mItemDragAndMoveListener;
        if (listener != null) {
            listener.onDragEnd();
        }
    }
    
    @java.lang.Override()
    public int getMovementFlags(@org.jetbrains.annotations.NotNull()
    RecyclerView recyclerView, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder viewHolder) {
        if (!isCanDrag) {
            return 0;
        }
        ItemDragAndSwipeListener listener = this.mItemDragAndMoveListener;
        if (listener != null) {
            listener.onDragStart();
        }
        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
        Object item = adapter.getItems().get(viewHolder.getAdapterPosition());
        if (item instanceof MoreSceneWrapper) {
            PanelPagingResponseEntity.BlocksBean blockBean = ((MoreSceneWrapper) item).getBlockBean();
            if (blockBean.getHasShow() != 0) {
                // A grid may drag in all four directions, a list only up and down
                return ItemTouchHelper.Callback.makeMovementFlags(recyclerView.getLayoutManager() instanceof GridLayoutManager
                        ? 15 : 3, 0);
            }
        }
        return 0;
    }
    
    @java.lang.Override()
    public boolean onMove(@org.jetbrains.annotations.NotNull()
    RecyclerView recyclerView, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder viewHolder, @org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder target) {
        ItemDragAndSwipeListener listener = this.mItemDragAndMoveListener;
        return listener != null ? listener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition()) : true;
    }
    
    @java.lang.Override()
    public void onSelectedChanged(@org.jetbrains.annotations.Nullable()
    RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != 0) {
            // Light grey highlight while the item is picked up
            viewHolder.itemView.setBackgroundColor(-3355444);
        }
    }
    
    @java.lang.Override()
    public void onSwiped(@org.jetbrains.annotations.NotNull()
    RecyclerView.ViewHolder viewHolder, int direction) {
    }
    
    public final void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }
    
    public static abstract interface ItemDragAndSwipeListener {
        
        public abstract boolean onMove(int fromPosition, int toPosition);
        
        public abstract void onDragEnd();
        
        public abstract void onDragStart();
    }
}
