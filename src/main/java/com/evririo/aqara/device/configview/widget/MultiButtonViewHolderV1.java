/*
 * Binds one RecyclerView row of three image buttons, each with a caption, to a
 * DualStateItemWidget. The constructor looks up the views, fixes the row height and attaches a
 * single click listener shared by all three buttons. bind must run before taps have any effect,
 * because the listener reads the widget stored by the latest bind and only reports the click when
 * none is stored yet. During bind, the offline-status value sets whether the buttons are enabled,
 * the three UI elements supply icons and captions, and the left and right match flags grey out and
 * lock their buttons.
 */
package com.evririo.aqara.device.configview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.util.Objects;

import app.device.util2.ImageLoadUtils;
import app.device.util2.TextParseUtils;
import app.device.configview.widget.DualStateItemWidget;
import app.device.widget.UIElementWidget;
import n.v.c.m.f3.animutils.AnimUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MultiButtonViewHolderV1 extends RecyclerView.ViewHolder {
    @Nullable
    public DualStateItemWidget configThreeButtonBean;
    @NotNull
    public ImageView btnLeft;
    @NotNull
    public ImageView btnMid;
    @NotNull
    public ImageView btnRight;
    @NotNull
    public TextView tvLeft;
    @NotNull
    public TextView tvMid;
    @NotNull
    public TextView tvRight;
    @NotNull
    public View.OnClickListener onClickListener;

    public MultiButtonViewHolderV1(@NotNull View itemView, @NotNull DeviceViewModel viewModel) {
        super(itemView);
        View view = itemView.findViewById(R.id.iv_open_btn);
        this.btnLeft = (ImageView) view;
        view = itemView.findViewById(R.id.iv_stop_btn);
        this.btnMid = (ImageView) view;
        view = itemView.findViewById(R.id.iv_close_btn);
        this.btnRight = (ImageView) view;
        view = itemView.findViewById(R.id.tv_open_btn);
        this.tvLeft = (TextView) view;
        view = itemView.findViewById(R.id.tv_stop_btn);
        this.tvMid = (TextView) view;
        view = itemView.findViewById(R.id.tv_close_btn);
        this.tvRight = (TextView) view;
        AnimUtils.Companion.buttonFeedback((View)this.btnLeft);
        AnimUtils.Companion.buttonFeedback((View)this.btnMid);
        AnimUtils.Companion.buttonFeedback((View)this.btnRight);
        // One listener serves all three buttons and picks the value to apply from the id of the
        // tapped view.
        this.onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                UIElementWidget controlBean = MultiButtonViewHolderV1.this.getConfigThreeButtonBean();
                // With no widget bound, the tap applies nothing and the click is still reported to
                // the analytics helper below.
                if (controlBean != null) {
                    // open = 0, stop = 1, close = 2
                    switch(v.getId()) {
                        // Only the three button ids are matched, so any other view using this
                        // listener applies no value.
                        case R.id.iv_close_btn:
                            controlBean.applyElementValue(2);
                            break;
                        case R.id.iv_open_btn:
                            controlBean.applyElementValue(0);
                            break;
                        case R.id.iv_stop_btn:
                            controlBean.applyElementValue(1);
                    }
                }
                // Reporting happens after the value is applied, and it also runs when no widget is
                // bound.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // Requires the item view to already have layout params, or this line throws; calling
        // setLayoutParams afterwards makes the new height take effect.
        itemView.getLayoutParams().height = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.px134);
        itemView.setLayoutParams(itemView.getLayoutParams());
        // Captions start shown, and adjustBtnSize hides them per button during
        // bind.
        this.tvLeft.setVisibility(View.VISIBLE);
        this.tvMid.setVisibility(View.VISIBLE);
        this.tvRight.setVisibility(View.VISIBLE);
        // The listener is attached to the image buttons only, so tapping a caption applies no
        // value.
        this.btnLeft.setOnClickListener(this.onClickListener);
        this.btnMid.setOnClickListener(this.onClickListener);
        this.btnRight.setOnClickListener(this.onClickListener);
    }

    @NotNull
    public final ImageView getBtnLeft() {
        return this.btnLeft;
    }

    public final void setBtnLeft(@NotNull ImageView btnLeft) {
        this.btnLeft = btnLeft;
    }

    @NotNull
    public final ImageView getBtnMid() {
        return this.btnMid;
    }

    public final void setBtnMid(@NotNull ImageView btnMid) {
        this.btnMid = btnMid;
    }

    @NotNull
    public final ImageView getBtnRight() {
        return this.btnRight;
    }

    public final void setBtnRight(@NotNull ImageView btnRight) {
        this.btnRight = btnRight;
    }

    @Nullable
    public final DualStateItemWidget getConfigThreeButtonBean() {
        return this.configThreeButtonBean;
    }

    public final void setConfigThreeButtonBean(@Nullable DualStateItemWidget configThreeButtonBean) {
        this.configThreeButtonBean = configThreeButtonBean;
    }

    @NotNull
    public final TextView getTvLeft() {
        return this.tvLeft;
    }

    public final void setTvLeft(@NotNull TextView tvLeft) {
        this.tvLeft = tvLeft;
    }

    @NotNull
    public final TextView getTvMid() {
        return this.tvMid;
    }

    public final void setTvMid(@NotNull TextView tvMid) {
        this.tvMid = tvMid;
    }

    @NotNull
    public final TextView getTvRight() {
        return this.tvRight;
    }

    public final void setTvRight(@NotNull TextView tvRight) {
        this.tvRight = tvRight;
    }

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    public final void setOnClickListener(@NotNull View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public final void bind(@NotNull DualStateItemWidget bean) {
        // Stored first so that taps made after this bind act on the new widget.
        this.configThreeButtonBean = bean;
        // A button is enabled only when this value is exactly "1"; if the data key is missing, the
        // enabled state from an earlier bind stays unchanged.
        WidgetData widgetData = bean.getWidgetDataByDataKey("device_offline_status");
        if(widgetData != null){
            this.btnLeft.setEnabled(Objects.equals(widgetData.getValue(), "1"));
            this.btnMid.setEnabled(Objects.equals(widgetData.getValue(), "1"));
            this.btnRight.setEnabled(Objects.equals(widgetData.getValue(),"1"));
        }

        List<UIElement> uiElements = bean.getUiElements();
        // Icons and captions are refreshed only when there are exactly three elements; with any
        // other count, the recycled views keep what was shown before.
        if (uiElements != null && uiElements.size() == 3) {

            // For each button, the first entry of that element's value list supplies both its
            // "icon" and its "name".
            JSONArray valueList = uiElements.get(0).getValueList();
            JSONObject valueObj = valueList != null ? valueList.getJSONObject(0) : null;
            ImageLoadUtils.loadImage(btnLeft, valueObj != null ? valueObj.getString("icon") : null);
            valueList = uiElements.get(0).getValueList();
            valueObj = valueList != null ? valueList.getJSONObject(0) : null;
            String name = valueObj != null ? valueObj.getString("name") : null;
            // An empty or missing name hides the caption and gives the icon more height; for
            // example, a name of "" leads to a px46 icon with no caption shown.
            adjustBtnSize(this.btnLeft, this.tvLeft, !(name == null || name.length() == 0));
            // A null name leaves the old caption text in place, but that caption has just been
            // hidden, so the stale text is never visible.
            if (name != null) {
                this.tvLeft.setText(TextParseUtils.parseText(name));
            }

            // a two-state middle button shows the icon matching the current value
            if (uiElements.get(1).getValueList() != null && uiElements.get(1).getValueList().size() == 2) {
                String currentValue = bean.getCurrentValue();
                JSONObject centerObj = bean.getCenterObj();
                // For example, if the current value is "1" and the center object's "value" is "1",
                // the center icon is shown; any other current value shows the alternate icon.
                if (Objects.equals(currentValue, centerObj != null ? centerObj.getString("value") : null)) {
                    ImageView midBtn = this.btnMid;
                    JSONObject iconObj = bean.getCenterObj();
                    ImageLoadUtils.loadImage(midBtn, iconObj != null ? iconObj.getString("icon") : null);
                } else {
                    ImageView midBtn = this.btnMid;
                    JSONObject iconObj = bean.getAlternateObj();
                    ImageLoadUtils.loadImage(midBtn, iconObj != null ? iconObj.getString("icon") : null);
                }
            } else {
                ImageView midBtn = this.btnMid;
                valueList = uiElements.get(1).getValueList();
                valueObj = valueList != null ? valueList.getJSONObject(0) : null;
                ImageLoadUtils.loadImage(midBtn, valueObj != null ? valueObj.getString("icon") : null);
            }

            // The middle caption always comes from the first list entry, even when the icon was
            // picked from the center or alternate object.
            valueList = uiElements.get(1).getValueList();
            valueObj = valueList != null ? valueList.getJSONObject(0) : null;
            name = valueObj != null ? valueObj.getString("name") : null;
            adjustBtnSize(this.btnMid, this.tvMid, !(name == null || name.length() == 0));
            if (name != null) {
                this.tvMid.setText(TextParseUtils.parseText(name));
            }

            valueList = uiElements.get(2).getValueList();
            valueObj = valueList != null ? valueList.getJSONObject(0) : null;
            ImageLoadUtils.loadImage(this.btnRight, valueObj != null ? valueObj.getString("icon") : null);
            valueList = uiElements.get(2).getValueList();
            valueObj = valueList != null ? valueList.getJSONObject(0) : null;
            name = valueObj != null ? valueObj.getString("name") : null;
            adjustBtnSize(this.btnRight, this.tvRight, !(name == null || name.length() == 0));
            if (name != null) {
                this.tvRight.setText(TextParseUtils.parseText(name));
            }
        }

        // The left flag becomes true only when the current value of the left key appears in
        // leftValues; if there is no data for that key, the flag already on the bean is kept.
        widgetData = bean.getWidgetDataByDataKey(bean.getLeftKey());
        if (widgetData != null) {
            List<String> leftValues = bean.getLeftValues();
            bean.setLeftMatched(leftValues != null && leftValues.contains(widgetData.getValue()));
        }

        widgetData = bean.getWidgetDataByDataKey(bean.getRightKey());
        if (widgetData != null) {
            List<String> rightValues = bean.getRightValues();
            bean.setRightMatched(rightValues != null && rightValues.contains(widgetData.getValue()));
        }

        // A matched side is shown at 30% opacity and made non-clickable; the middle button is
        // never dimmed here.
        if (bean.getLeftMatched()) {
            this.btnLeft.setClickable(false);
            this.btnLeft.setAlpha(0.3F);
        } else {
            this.btnLeft.setClickable(true);
            this.btnLeft.setAlpha(1.0F);
        }

        if (bean.getRightMatched()) {
            this.btnRight.setClickable(false);
            this.btnRight.setAlpha(0.3F);
        } else {
            this.btnRight.setClickable(true);
            this.btnRight.setAlpha(1.0F);
        }

    }
    /**
     * Icon height is px38 when a caption is shown and px46 when it is not. The change is made to
     * the existing layout params object, and the caption's visibility follows the same flag.
     */
    private  final void adjustBtnSize(ImageView btnImageView,  TextView btnTextView, boolean containsText) {
        ViewGroup.LayoutParams layoutParams = btnImageView.getLayoutParams();
        Context context = btnImageView.getContext();
        layoutParams.height = context.getResources().getDimensionPixelOffset(containsText ? R.dimen.px38 : R.dimen.px46);
        btnTextView.setVisibility(containsText ? View.VISIBLE : View.GONE);
    }
}
