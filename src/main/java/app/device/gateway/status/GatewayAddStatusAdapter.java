/*
 * Binds GatewayAddStatusBean items to list rows by inflating a status-log row layout and passing
 * each bean to the ViewHolder's bind.
 */
package app.device.gateway.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.view.viewbinder.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import me.drakeet.multitype.ItemViewBinder;

public final class GatewayAddStatusAdapter extends ItemViewBinder<GatewayAddStatusBean, ViewHolder> {

  public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull GatewayAddStatusBean p1) {
    // These Kotlin checks throw at once if either argument is null.
    Intrinsics.checkNotNullParameter(p0, "p0");
    Intrinsics.checkNotNullParameter(p1, "p1");
    p0.bind(p1);
  }

  @NotNull
  public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because the list adds the row to the parent itself.
    View view = inflater.inflate(R.layout.item_layout_add_gateway_status_log, parent, false);
    Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026tatus_log, parent, false)");
    return new ViewHolder(view);
  }
}
