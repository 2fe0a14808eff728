/*
 * Renders AddressInfo section headers in a multi-provider list. View type 1 selects this provider
 * and its title layout, and convert writes the item's title into tv_title.
 */
package position.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabevan.module.position.R;
import com.drabevan.module.position.model.entity.result.AddressInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AddressTitleProvider extends BaseItemProvider<AddressInfo> {
    @Override
    public int getItemViewType() {
        // Must differ from the types of the other providers in the same adapter; RoomGroupProvider
        // uses 0.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.position_address_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull AddressInfo item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView titleView = (TextView) helper.getView(R.id.tv_title);
        titleView.setText((CharSequence) item.getTitle());
    }
}
