/*
 * Renders a one-time tip row in a RecyclerView: an icon, a description, and two action labels
 * taken from entries 0 and 1 of the bound widget's UI element value list. `bind` stores the widget
 * in `bean`, and both click listeners read that field when they run, so clicks before any bind
 * only reach the analytics tracking call. The first action hides the widget and writes "1" to the
 * device property named by the element's data key, through the widget's own view model. The second
 * action opens the curtain setting guide, passing the current device info, but only when the
 * element's next-page action equals the router's forming-setting-guide-alt action.
 */
package com.evririo.aqara.device.configview.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.settingpage.view.CurtainSettingGuideActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.ImageLoadUtils;
import app.device.util2.TextParseUtils;
import app.device.configview.widget.SharedVisibilityWidget;
import app.device.settingwidget.PageRouter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FirstTimeTipViewHolder extends RecyclerView.ViewHolder {

    /**
     * Used only by the setting click, to read the current device info; the ignore click uses the
     * view model held by the widget instead.
     */
    @NotNull
    public DeviceViewModel deviceViewModel;
    public ImageView ivIcon;
    public TextView tvTip;
    public TextView tvIgnore;
    public TextView tvSetting;

    /**
     * Null until `bind`; the listeners and `onViewDetachedFromWindow` read it at call time, so
     * rebinding a reused holder redirects them without registering the listeners again.
     */
    @Nullable
    public SharedVisibilityWidget bean;

    public FirstTimeTipViewHolder(@NotNull final View view, @NotNull DeviceViewModel deviceViewModel) {
        super(view);
        this.deviceViewModel = deviceViewModel;
        this.ivIcon = (ImageView)view.findViewById(R.id.iv_icon);
        this.tvTip = (TextView)view.findViewById(R.id.tv_tip);
        this.tvIgnore = (TextView)view.findViewById(R.id.tv_ignore);
        this.tvSetting = (TextView)view.findViewById(R.id.tv_setting);
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // Copying the field into a local keeps the null check and the later calls on the
                // same widget.
                SharedVisibilityWidget widget = bean;
                if (widget != null) {
                    widget.setVisible(false);
                    DeviceViewModel deviceViewModel = widget.getDeviceViewModel();
                    if (deviceViewModel != null) {
                        // If the widget has no view model, the property write is skipped but the
                        // widget has already been hidden.
                        deviceViewModel.setDeviceProperty(widget.getUiElement().getDataKey(), "1");
                    }
                }
                // Runs on every click, whether or not a widget is bound.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                SharedVisibilityWidget widget = bean;
                if (widget != null) {
                    LiveData<BaseDeviceEntity> liveData = FirstTimeTipViewHolder.this.getDeviceViewModel().getBaseDeviceInfoLiveData();
                    Intrinsics.checkExpressionValueIsNotNull(liveData, "deviceViewModel.baseDeviceInfoLiveData");
                    // Device info may not have loaded yet; a null device is then passed on rather than
                    // blocking the navigation.
                    BaseDeviceEntity value = liveData.getValue();
                    String action = widget.getUiElement().getNextPageAction();
                    // Any other next-page action makes the click do nothing beyond tracking.
                    if (Intrinsics.areEqual(action, PageRouter.INSTANCE.getFormingSettingGuideAlt())) {
                        CurtainSettingGuideActivity.start(view.getContext(), value);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });



    }

    @NotNull
    public final DeviceViewModel getDeviceViewModel() {
        return this.deviceViewModel;
    }

    public final void setDeviceViewModel(@NotNull DeviceViewModel deviceViewModel) {
        this.deviceViewModel = deviceViewModel;
    }

    
    public final ImageView getIvIcon() {
        return this.ivIcon;
    }

    public final void setIvIcon(ImageView imageView) {
        this.ivIcon = imageView;
    }

    /**
     * Hides the bound widget when the row leaves the window; `bean` itself is not cleared and
     * still refers to that widget.
     */
    public final void onViewDetachedFromWindow() {
        SharedVisibilityWidget widget = bean;
        if (widget != null) {
            widget.setVisible(false);
        }
    }

    
    public final TextView getTvTip() {
        return this.tvTip;
    }

    public final void setTvTip(TextView textView) {
        this.tvTip = textView;
    }

    
    public final TextView getTvIgnore() {
        return this.tvIgnore;
    }

    public final void setTvIgnore(TextView textView) {
        this.tvIgnore = textView;
    }

    
    public final TextView getTvSetting() {
        return this.tvSetting;
    }

    public final void setTvSetting(TextView textView) {
        this.tvSetting = textView;
    }

    @Nullable
    public final SharedVisibilityWidget getBean() {
        return bean;
    }

    public final void setBean(@Nullable SharedVisibilityWidget bean) {
        this.bean = bean;
    }

    /**
     * Stores the widget before filling the views so later clicks act on it. The element's value
     * list must hold at least two entries, since indices 0 and 1 are read. Each entry's "name" is
     * passed through `TextParseUtils.parseText`.
     */
    public final void bind(@NotNull SharedVisibilityWidget bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        this.bean = bean;
        // Only the icon's default value is shown.
        ImageLoadUtils.loadImage(ivIcon, bean.getUiElement().getIcon().getDefaultVal());
        TextView tvTip = this.tvTip;
        Intrinsics.checkExpressionValueIsNotNull(tvTip, "tvTip");
        tvTip.setText(bean.getUiElement().getDesc());
        TextView tvIgnore = this.tvIgnore;
        Intrinsics.checkExpressionValueIsNotNull(tvIgnore, "tvIgnore");
        tvIgnore.setText(TextParseUtils.parseText(bean.getUiElement().getValueList().getJSONObject(0).getString("name")));
        TextView tvSetting = this.tvSetting;
        Intrinsics.checkExpressionValueIsNotNull(tvSetting, "tvSetting");
        tvSetting.setText(TextParseUtils.parseText(bean.getUiElement().getValueList().getJSONObject(1).getString("name")));
    }
}
