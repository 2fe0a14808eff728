/*
 * Binds `PlugControlBean` items into a multitype RecyclerView list. Each item inflates
 * `item_plug_contro_bean`, wraps it in a `ViewHolder`, and leaves all field binding to
 * `holder.bind`. The adapter also holds an optional click listener, which may be null and can be
 * replaced after construction.
 */
package app.plug.control;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.subdevice.plug.ViewHolder;

import me.drakeet.multitype.ItemViewBinder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlugControlAdapter extends ItemViewBinder<PlugControlBean, ViewHolder> {

    public PlugControlAdapter(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Nullable
    public View.OnClickListener clickListener;

    @Nullable
    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching the row to the RecyclerView, which adds
        // item views itself.
        View root = inflater.inflate(R.layout.item_plug_contro_bean, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull PlugControlBean plugControBean) {
        holder.bind(plugControBean);
    }
}
