/*
 * Renders IconItem entries in a multitype list. onCreateViewHolder inflates
 * item_info_device_layout into a ViewHolder, and onBindViewHolder hands each item to that holder's
 * bind method.
 */
package app.device.icon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.infodevice.ViewHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.ItemViewBinder;

public final class IconItemAdapter extends ItemViewBinder<IconItem, ViewHolder> {

    @Override
    public void onBindViewHolder(@NotNull ViewHolder p0, @NotNull IconItem p1) {
        Intrinsics.checkParameterIsNotNull(p0, "p0");
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        p0.bind(p1);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false so the list attaches the view itself, while parent still supplies
        // the layout parameters.
        View view = inflater.inflate(R.layout.item_info_device_layout, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ce_layout, parent, false)");
        return new ViewHolder(view);
    }
}
