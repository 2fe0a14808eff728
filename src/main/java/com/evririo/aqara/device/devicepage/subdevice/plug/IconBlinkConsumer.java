/*
 * Drives the blinking mode icon in the switch mode screen. It is subscribed to an
 * `Observable.interval` in `SwitchControlModeSettingFragment.setButtonSelect`, which passes it the
 * icon view and a shared `IntRef` index. On each tick it loads either the on or the off drawable
 * for that index into the icon view.
 */
package com.evririo.aqara.device.devicepage.subdevice.plug;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

public final class IconBlinkConsumer<T> implements Consumer<Long> {
    public final ImageView iconView;
    public final Ref.IntRef index;
    public final SwitchControlModeSettingFragment fragment;
    public final TextView button;
    public final boolean isSelect;

    public IconBlinkConsumer(ImageView iconView, Ref.IntRef index, SwitchControlModeSettingFragment fragment, TextView button, boolean isSelect) {
        this.iconView = iconView;
        this.index = index;
        this.fragment = fragment;
        this.button = button;
        this.isSelect = isSelect;
    }

    // Switches between the on and off icon on every tick.
    @Override
    public final void accept(Long it) {
        // Interval ticks count up 0, 1, 2 and so on, so even ticks show the off frame and odd
        // ticks the on frame. For example, with index 1, tick 0 loads `off_icons[1]` and tick 1
        // loads `on_icons[1]`. The current drawable is used as the placeholder and animation is
        // off, so the icon does not flash empty while loading.
        if (it.longValue() % 2 == 1L) {
            ImageView imageView = this.iconView;
            Integer onIcon = SwitchControlModeSettingFragment.Companion.getOn_icons()[this.index.element];
            Glide.with(imageView).load(onIcon).apply(RequestOptions.noAnimation().dontAnimate().placeholder(imageView.getDrawable())).into(this.iconView);
            return;
        }
        ImageView imageView = this.iconView;
        Integer offIcon = SwitchControlModeSettingFragment.Companion.getOff_icons()[this.index.element];
        Glide.with(imageView).load(offIcon).apply(RequestOptions.noAnimation().dontAnimate().placeholder(imageView.getDrawable())).into(this.iconView);
    }
}
