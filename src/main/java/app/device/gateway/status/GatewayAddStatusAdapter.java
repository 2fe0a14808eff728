package app.device.gateway.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.view.viewbinder.ViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import x.a.a.f;

/**
 * Binds each status bean to a row of the add-gateway status log.
 */
public final class GatewayAddStatusAdapter extends f<GatewayAddStatusBean, ViewHolder> {

  public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull GatewayAddStatusBean p1) {
    // Null holder or bean arguments are rejected before binding.
    Intrinsics.f(p0, "p0");
    Intrinsics.f(p1, "p1");
    p0.bind(p1);
  }

  @NotNull
  public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
    Intrinsics.f(inflater, "inflater");
    Intrinsics.f(parent, "parent");
    View view = inflater.inflate(R.layout.item_layout_add_gateway_status_log, parent, false);
    // Fails if inflation returns null. The text passed is only used in the error message.
    Intrinsics.a(view, "inflater.inflate(R.layou\u2026tatus_log, parent, false)");
    return new ViewHolder(view);
  }
}
