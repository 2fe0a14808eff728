/*
 * Renders a RecyclerView row of three image buttons that send element values to a
 * `DualStateWidget`: open sends 0, stop sends 1 and close sends 2, all through one shared
 * listener. `bind` stores the widget and enables the buttons from the device offline status. It
 * loads the button icons from the widget's elements and works out whether the left and right sides
 * match their disable-value lists. A matched side is dimmed and made unclickable. The listener
 * reads the widget through the getter at click time, so taps before `bind` are only tracked.
 */
package com.evririo.aqara.device.configview.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.device.util2.ImageLoadUtils;
import app.device.configview.widget.DualStateWidget;
import n.v.c.m.f3.animutils.AnimUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MultiButtonViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    public ImageView btnLeft;

    @NotNull
    public ImageView btnMid;

    @NotNull
    public ImageView btnRight;

    /**
     * Null until `bind`.
     */
    @Nullable
    public DualStateWidget configThreeButtonBean;

    /**
     * Setting this field later does not re-register anything; the buttons keep the listener
     * attached in the constructor.
     */
    @NotNull
    public View.OnClickListener onClickListener;

    public MultiButtonViewHolder(@NotNull View itemView, @NotNull DeviceViewModel viewModel) {
        super(itemView);
        // The open, stop and close views become the left, middle and right buttons, in that order.
        View openView = itemView.findViewById(R.id.iv_open_btn);
        Intrinsics.checkExpressionValueIsNotNull(openView, "itemView.findViewById(R.id.iv_open_btn)");
        this.btnLeft = (ImageView)openView;
        View stopView = itemView.findViewById(R.id.iv_stop_btn);
        Intrinsics.checkExpressionValueIsNotNull(stopView, "itemView.findViewById(R.id.iv_stop_btn)");
        this.btnMid = (ImageView)stopView;
        View closeView = itemView.findViewById(R.id.iv_close_btn);
        Intrinsics.checkExpressionValueIsNotNull(closeView, "itemView.findViewById(R.id.iv_close_btn)");
        this.btnRight = (ImageView)closeView;
        AnimUtils.Companion.buttonFeedback(this.btnLeft);
        AnimUtils.Companion.buttonFeedback(this.btnMid);
        AnimUtils.Companion.buttonFeedback(this.btnRight);
        this.onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                DualStateWidget bean = getConfigThreeButtonBean();
                if (bean != null) {
                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    // Example: a tap on the close button calls `applyElementValue(2)`. A view id
                    // other than the three buttons applies nothing.
                    switch (v.getId()) {
                        case R.id.iv_close_btn:
                            bean.applyElementValue(2);
                            break;
                        case R.id.iv_open_btn:
                            bean.applyElementValue(0);
                            break;
                        case R.id.iv_stop_btn:
                            bean.applyElementValue(1);
                            break;
                        default:
                            break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        btnLeft.setOnClickListener(onClickListener);
        btnMid.setOnClickListener(onClickListener);
        btnRight.setOnClickListener(onClickListener);
    }

    @NotNull
    public final ImageView getBtnLeft() {
        return this.btnLeft;
    }

    public final void setBtnLeft(@NotNull ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.btnLeft = imageView;
    }

    @NotNull
    public final ImageView getBtnMid() {
        return this.btnMid;
    }

    public final void setBtnMid(@NotNull ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.btnMid = imageView;
    }

    @NotNull
    public final ImageView getBtnRight() {
        return this.btnRight;
    }

    public final void setBtnRight(@NotNull ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.btnRight = imageView;
    }

    @Nullable
    public final DualStateWidget getConfigThreeButtonBean() {
        return configThreeButtonBean;
    }

    public final void setConfigThreeButtonBean(@Nullable DualStateWidget configThreeButtonBean) {
        this.configThreeButtonBean = configThreeButtonBean;
    }

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public final void setOnClickListener(@NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "<set-?>");
        this.onClickListener = onClickListener;
    }

    public final void bind(@NotNull DualStateWidget bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        this.configThreeButtonBean = bean;
        // When the device offline status data exists, all three buttons are enabled only if its
        // value is exactly "1" and disabled for any other value. When that data is absent, the
        // enabled state from an earlier bind stays as it was.
        WidgetData offlineData = bean.getWidgetDataByDataKey("device_offline_status");
        if (offlineData != null) {
            this.btnLeft.setEnabled(Intrinsics.areEqual(offlineData.getValue(), "1"));
            this.btnMid.setEnabled(Intrinsics.areEqual(offlineData.getValue(), "1"));
            this.btnRight.setEnabled(Intrinsics.areEqual(offlineData.getValue(), "1"));
        }
        List<UIElement> list = bean.getElements();
        if (list != null) {
            // Icons load only when there are exactly three elements, with element i feeding button
            // i. With any other count, the buttons keep whatever icons they already had.
            if (list.size() == 3) {
                ImageView btnLeft = this.btnLeft;
                JSONObject leftValue = null;
                // Uses the "icon" of the first entry in element 0's value list. A missing value
                // list loads a null icon.
                if (list.get(0).getValueList() != null) {
                    JSONArray valueList = list.get(0).getValueList();
                    leftValue = valueList != null ? valueList.getJSONObject(0) : null;
                }
                ImageLoadUtils.loadImage(btnLeft, leftValue != null ? leftValue.getString("icon") : null);
                // A two-state middle button shows the icon of the state matching the current value
                if (list.get(1).getValueList() != null && list.get(1).getValueList().size() == 2) {
                    String currentValue = bean.getCurrentValue();
                    JSONObject secondState = bean.getCenterObj();
                    // If the center object is null, the current value is compared with null, which
                    // matches only when the current value is also null; that case then loads a
                    // null icon.
                    if (Intrinsics.areEqual(currentValue, (secondState != null ? secondState.getString("value") : null))) {
                        ImageView btnMid = this.btnMid;
                        JSONObject state = bean.getCenterObj();
                        ImageLoadUtils.loadImage(btnMid, state != null ? state.getString("icon") : null);
                    } else {
                        ImageView btnMid = this.btnMid;
                        JSONObject state = bean.getAlternateObj();
                        ImageLoadUtils.loadImage(btnMid, state != null ? state.getString("icon") : null);
                    }
                } else {
                    ImageView btnMid = this.btnMid;
                    JSONObject midValue = null;
                    if (list.get(1).getValueList() != null) {
                        JSONArray valueList2 = list.get(1).getValueList();
                        midValue = valueList2 != null ? valueList2.getJSONObject(0) : null;
                    }
                    ImageLoadUtils.loadImage(btnMid, midValue != null ? midValue.getString("icon") : null);
                }
                ImageView btnRight = this.btnRight;
                JSONObject rightValue = null;
                if (list.get(2).getValueList() != null) {
                    JSONArray valueList3 = list.get(2).getValueList();
                    rightValue = valueList3 != null ? valueList3.getJSONObject(0) : null;
                }
                ImageLoadUtils.loadImage(btnRight, rightValue != null ? rightValue.getString("icon") : null);
            }
        }
        // `leftMatched` becomes true only when the value stored under the left key appears in the
        // left disable list. If there is no data under that key, the flag keeps the value last set
        // on the widget.
        WidgetData dualWidgetData = bean.getWidgetDataByDataKey(bean.getLeftKey());
        if (dualWidgetData != null) {
            List<String> leftDisableValues = bean.getLeftValues();
            // A null disable list leaves the side enabled.
            bean.setLeftMatched(leftDisableValues != null && leftDisableValues.contains(dualWidgetData.getValue()));
        }
        // Same rule as the left side, using the right key and the right disable list.
        WidgetData wdgetDataByDataKey1 = bean.getWidgetDataByDataKey(bean.getRightKey());
        if (wdgetDataByDataKey1 != null) {
            List<String> rightDisableValues = bean.getRightValues();
            bean.setRightMatched(rightDisableValues != null && rightDisableValues.contains(wdgetDataByDataKey1.getValue()));
        }
        // A matched side becomes unclickable at 0.3 alpha, and an unmatched side is restored to
        // clickable at full alpha. This clickability is separate from the enabled state set from
        // the offline status. The middle button is never dimmed here.
        if (bean.getLeftMatched()) {
            this.btnLeft.setClickable(false);
            this.btnLeft.setAlpha(0.3f);
        } else {
            this.btnLeft.setClickable(true);
            this.btnLeft.setAlpha(1.0f);
        }
        if (bean.getRightMatched()) {
            this.btnRight.setClickable(false);
            this.btnRight.setAlpha(0.3f);
            // The early return only skips restoring the right button to clickable at full alpha.
            return;
        }
        this.btnRight.setClickable(true);
        this.btnRight.setAlpha(1.0f);
    }
}
