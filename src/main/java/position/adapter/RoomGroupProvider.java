/*
 * Binds group header rows, view type 0, in a multi-provider list. Only String items are drawn, and
 * their text becomes the group name.
 */
package position.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.position.R;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class RoomGroupProvider extends BaseItemProvider<Object> {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.position_item_change_room_group;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull Object item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // Passing false to setGone shows the divider again when a recycled row lands at any later
        // position. Non-String items are left unbound.
        if (item instanceof String) {
            // 第一组不显示分割线
            helper.setGone(R.id.divider_line, helper.getAdapterPosition() == 0);
            helper.setText(R.id.tv_group_name, (CharSequence) item);
        }
    }
}
