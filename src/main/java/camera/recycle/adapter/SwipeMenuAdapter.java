/*
 * Extends the library's draggable module with a swipe-menu callback. The constructor builds a
 * SwipeMenuDraggableCallback around this module and installs an ItemTouchHelper on it. Callers
 * then register swipeable and draggable positions, or a swipeable view type, and these are stored
 * on that callback. resetScrollPositions closes open slide menus on the visible rows.
 */
package camera.recycle.adapter;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drabevan.module.camera.component.adapter.SwipeMenuDraggableCallback;

import org.jetbrains.annotations.NotNull;

public class SwipeMenuAdapter extends com.chad.library.adapter.base.module.BaseDraggableModule {
   @NotNull
   public final BaseQuickAdapter<?, ?> adapter;
   @NotNull
   public SwipeMenuDraggableCallback itemTouchHelperCallback2;

   public SwipeMenuAdapter(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
      super(baseQuickAdapter);
      this.adapter = baseQuickAdapter;
      // Must run in the constructor so that itemTouchHelperCallback2 is assigned before any add or
      // set method reads it.
      this.initTouchHelper();
   }

   private final void initTouchHelper() {
      SwipeMenuDraggableCallback callback = new SwipeMenuDraggableCallback(this);
      this.itemTouchHelperCallback2 = callback;

      // The touch helper keeps this callback instance; replacing it later through the setter does
      // not change what the helper uses.
      ItemTouchHelper touchHelper = new ItemTouchHelper(this.itemTouchHelperCallback2);
      this.setItemTouchHelper(touchHelper);
   }

   @NotNull
   public final BaseQuickAdapter<?, ?> getAdapter() {
      return this.adapter;
   }

   @NotNull
   public final SwipeMenuDraggableCallback getItemTouchHelperCallback2() {
      return this.itemTouchHelperCallback2;
   }

   public final void setItemTouchHelperCallback2(@NotNull SwipeMenuDraggableCallback callback) {
      this.itemTouchHelperCallback2 = callback;
   }

   public void addSwipePosition(int position) {
      SwipeMenuDraggableCallback callback = this.itemTouchHelperCallback2;
      callback.getSwipePositions().add(position);
   }

   /** Rows of this view type can be swiped open to their slide menu, wherever they stand. */
   public void setSwipeMenuId(int viewType) {
      this.itemTouchHelperCallback2.setSwipeViewType(viewType);
   }

   public void addDragPosition(int position) {
      SwipeMenuDraggableCallback callback = this.itemTouchHelperCallback2;
      callback.getDragPositions().add(position);
   }

   // Scrolls every visible item back to its start so any opened slide menu is closed.
   public void resetScrollPositions() {
      RecyclerView recyclerView = this.adapter.getRecyclerViewOrNull();
      if (recyclerView != null) {
         RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
         int childCount;
         // Without a layout manager the count is 0 and nothing is reset.
         if (layoutManager != null) {
            childCount = layoutManager.getChildCount();
         } else {
            childCount = 0;
         }

         if (childCount > 0) {
            for(int i = 0; i < childCount; ++i) {
               // getChildAt covers only attached children, so rows scrolled off screen keep their
               // scroll until they are rebound, where CruisePositionDelegate resets them.
               View child = recyclerView.getChildAt(i);
               RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(child);
               if (holder != null) {
                  View itemView = holder.itemView;
                  if (itemView != null) {
                     // Only the scroll is reset; unlike CruisePositionDelegate, this leaves the
                     // delete_slide_item tag as it was.
                     if (itemView.getScrollX() != 0) {
                        itemView.setScrollX(0);
                     }
                  }
               }
            }
         }
      }

   }
}
