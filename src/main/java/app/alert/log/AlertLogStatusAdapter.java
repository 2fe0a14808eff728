/*
 * Binds AlertLogBean items to ViewHolder rows in a MultiType list. Each holder is inflated from
 * the status item layout and receives the listener held at that moment, binding hands it the bean,
 * and window attach and detach events are forwarded to the holder. The listener is the only shared
 * state, and holders already created keep the listener they were given when a new one is set.
 */
package app.alert.log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.homealert.alertlogpage.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import me.drakeet.multitype.ItemViewBinder;

public final class AlertLogStatusAdapter extends ItemViewBinder<AlertLogBean, ViewHolder> {

    @NotNull
    public AlertLogActionListener onClickListener;

    @NotNull
    public final AlertLogActionListener getOnClickListener() {
        return this.onClickListener;
    }

    /**
     * Runs the superclass hook first, then lets the holder react through onDetached; this pairs
     * with the prepare and onAttached calls made on attach.
     */
    public void onViewDetachedFromWindow(@NotNull ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    public final void setOnClickListener(@NotNull AlertLogActionListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "<set-?>");
        this.onClickListener = onClickListener;
    }

    public AlertLogStatusAdapter(@NotNull AlertLogActionListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
        this.onClickListener = onClickListener;
    }

    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Passing false returns the inflated row without adding it to parent, because the list
        // attaches the view itself; with true the call would return parent instead of the row.
        View view = inflater.inflate(R.layout.item_alert_log_status, parent, false);
        // The listener is read at creation time, so a later setOnClickListener call reaches only
        // holders created after it.
        AlertLogActionListener listener = this.onClickListener;
        Intrinsics.checkExpressionValueIsNotNull(view , "view");
        return new ViewHolder(listener, view);
    }

    public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull AlertLogBean p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1);
    }

    public void onViewAttachedToWindow(@NotNull ViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onViewAttachedToWindow(holder);
        // prepare always runs before onAttached, and both run after the superclass hook on every
        // attach, not only the first one.
        holder.prepare();
        holder.onAttached();
    }
}
