/*
 * MultiType binder for FaceInfo items. It inflates the face list row and passes each item to
 * ViewHolder.bind, together with the checkable flag and click listener fixed at construction.
 * Every row therefore shares one listener and one checkable setting.
 */
package position.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabevan.module.position.R;
import com.drabevan.module.position.model.bean.FaceInfo;
import com.drabevan.module.position.ui.binder.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class FaceListAdapter extends ItemViewBinder<FaceInfo, ViewHolder> {
    public final boolean checkable;
    public final View.OnClickListener itemClickListener;

    public FaceListAdapter(boolean checkable, @NotNull View.OnClickListener onItemClick) {
        super();
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.checkable = checkable;
        this.itemClickListener = onItemClick;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull FaceInfo info) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(info, "info");
        holder.bind(info, this.checkable, this.itemClickListener);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the list attaches the row itself. parent is passed so the
        // row's layout params resolve against it.
        View itemView = inflater.inflate(R.layout.position_item_face_list, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflater.inflate(R.layou…face_list, parent, false)");
        return new ViewHolder(itemView);
    }
}
