/*
 * Shows one on/off switch for a device property described by a UIElement passed as JSON in the
 * arguments. initView parses that element and sets the title. It then adds an explanatory picture,
 * a spacer, the switch row and a trailing cell, and queries the property's current value into
 * targetState. Tapping the switch stores the opposite state in targetState and calls changeProp.
 * Loading is shown in onBeforeChangeProp and dismissed on finish, setting failure or write
 * failure. Only onSettingFinish redraws the switch from targetState.
 */
package com.evririo.aqara.device.settingpage.view;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.settingWidget.viewBinder.FunctionExplainItemViewBinder;

import java.util.HashMap;

import app.automation.listener.ActionCell;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import app.device.util2.ResultCallback;
import app.device.util2.TextParseUtils;
import app.widget.model.DisplayInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import v.r2.w_2;

public final class AcrossGestureSettingFragment extends BaseMoreSettingFragment {
    /**
     * Builds instances with the arguments that initView reads.
     */
    public static final FragmentFactory Companion = new FragmentFactory(null);

    /**
     * 通用开关item
     */
    @NotNull
    public LifeHelperItemViewBean switchItem;

    /**
     * Holds the state as "0" or "1". It starts at "0", so the switch shows off until the query
     * answers. After a tap it holds the requested value before the device confirms it.
     */
    @NotNull
    public String targetState = "0";

    /**
     * Assigned in initView. Reading it earlier through the getter throws
     * UninitializedPropertyAccessException.
     */
    @NotNull
    public UIElement uiElement;

    /**
     * Lazily created map from view id to looked-up view.
     */
    public HashMap _$_findViewCache;

    @Override
    public boolean isSwitchInstant() {
        return false;
    }

    @Override
    public void onSettingFail() {
        // The switch is not redrawn here, so it keeps its old checked state while targetState
        // holds the rejected value.
        super.onSettingFail();
        dismissLoading();
    }

    @Override
    public void onSettingFinish() {
        super.onSettingFinish();
        dismissLoading();
        // Example: the switch is off and a tap sets targetState to "1". On finish the switch is
        // redrawn checked.
        updateSwitchItem();
    }

    @Override
    public void onBeforeChangeProp() {
        super.onBeforeChangeProp();
        showLoading();
    }

    // The switch is on only while the target state is "1".
    private final void updateSwitchItem() {
        LifeHelperItemViewBean item = this.switchItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchItem");
        }
        // Any value but "1", such as "0", shows the switch off.
        item.setChecked("1".equals(this.targetState));
        // Redraws the whole list so the row reflects the new checked flag.
        getMAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemRightClickListener(@NotNull View view, @NotNull String action, @NotNull LifeHelperItemViewBean viewBean) {
        // Each check throws if its argument is null.
        Intrinsics.checkParameterIsNotNull(view, "v");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(viewBean, "viewBean");
        super.onItemRightClickListener(view, action, viewBean);
        LifeHelperItemViewBean item = this.switchItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchItem");
        }
        // Only taps on the switch row change state. Other rows are left to the base handler.
        if (Intrinsics.areEqual(viewBean, item)) {
            LifeHelperItemViewBean currentItem = this.switchItem;
            if (currentItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("switchItem");
            }
            // Request the opposite of the switch's current state
            this.targetState = currentItem.isChecked() ? "0" : "1";
            UIElement element = this.uiElement;
            if (element == null) {
                Intrinsics.throwUninitializedPropertyAccessException("uiElement");
            }
            changeProp(element.getDataKey(), this.targetState, true);
        }
    }


    @Override
    public void onWriteFail(@Nullable String errorMsg) {
        super.onWriteFail(errorMsg);
        dismissLoading();
    }

    @NotNull
    public final String getTargetState() {
        return this.targetState;
    }

    @NotNull
    public final UIElement getUiElement() {
        UIElement element = this.uiElement;
        if (element == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiElement");
        }
        return element;
    }

    @NotNull
    public final LifeHelperItemViewBean getSwitchItem() {
        LifeHelperItemViewBean item = this.switchItem;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("switchItem");
        }
        return item;
    }

    public final void setTargetState(@NotNull String targetState) {
        Intrinsics.checkParameterIsNotNull(targetState, "<set-?>");
        this.targetState = targetState;
    }

    public final void setUiElement(@NotNull UIElement uiElement) {
        Intrinsics.checkParameterIsNotNull(uiElement, "<set-?>");
        this.uiElement = uiElement;
    }

    public final void setSwitchItem(@NotNull LifeHelperItemViewBean switchItem) {
        Intrinsics.checkParameterIsNotNull(switchItem, "<set-?>");
        this.switchItem = switchItem;
    }

    @Override
    public void initView(@NotNull View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.initView(view);
        Bundle arguments = getArguments();
        // String.valueOf turns a missing id into the text "null", not a null reference.
        setDeviceId(String.valueOf(arguments != null ? arguments.getString("did") : null));
        Bundle args = getArguments();
        // Parses the element JSON from the "uiElement" key. The check below throws
        // IllegalStateException if parsing gives null.
        Object parsed = JSON.parseObject(args != null ? args.getString("uiElement") : null, UIElement.class);
        Intrinsics.checkExpressionValueIsNotNull(parsed, "JSON.parseObject(argumen\u2026), UIElement::class.java)");
        this.uiElement = (UIElement) parsed;
        TitleBar titleBar = getTitleBar();
        UIElement element = this.uiElement;
        if (element == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiElement");
        }
        titleBar.setTextCenter(TextParseUtils.parseText(element.getTitle()));
        getContentView().setBackgroundResource(R.color.white);
        getMAdapter().a(DisplayInfo.class, new FunctionExplainItemViewBinder());
        // Icon size is given as the name of a "px" dimen; px145 is used when no such dimen exists
        int identifier = get_mActivity().getResources().getIdentifier("px" + uiElement.getNextPage().getParamsJson().getString("width"), "dimen", get_mActivity().getPackageName());
        // Width and height resolve on their own. For example, width "200" uses the dimen px200 if
        // it exists, while a height with no matching dimen falls back to px145.
        int identifier2 = get_mActivity().getResources().getIdentifier("px" + uiElement.getNextPage().getParamsJson().getString("height"), "dimen", get_mActivity().getPackageName());
        DisplayInfo displayInfo = new DisplayInfo.Builder()
                .setIcon(uiElement.getNextPage().getParams().getIcon())
                .setWidth(getResources().getDimensionPixelSize(identifier == 0 ? R.dimen.px145 : identifier))
                .setHeight(getResources().getDimensionPixelSize(identifier2 == 0 ? R.dimen.px145 : identifier2))
                .setDesc(TextParseUtils.parseText(uiElement.getNextPage().getParams().getDesc()))
                .setTextSize(11)
                .setTextColor(getResources().getColor(R.color.color_909090))
                .build();
        getMShowItems().add(displayInfo);
        // Thin grey spacer between the picture and the switch row.
        ActionCell actionCell = ActionCell.getMarginEnd()
                .setHeight(getResources().getDimensionPixelSize(R.dimen.px9))
                .setBackgroundColor(getResources().getColor(R.color.color_f8f8f8))
                .build();
        getMShowItems().add(actionCell);

        // The row starts unchecked. Its title is the element's own title parsed the same way as
        // the page title.
        LifeHelperItemViewBean item = new LifeHelperItemViewBean.Builder().setTitle(TextParseUtils.parseText(uiElement.getTitle())).setType(101).setChecked(false)
                .build();
        Intrinsics.checkExpressionValueIsNotNull(item, "LifeHelperItemViewBean.B\u2026\n                .build()");
        this.switchItem = item;
        // Items appear in the order added: picture, spacer, switch, trailing cell.
        getMShowItems().add(this.switchItem);
        getMShowItems().add(new ActionCell(false, false));
        // Shows the initial "0" state as off and refreshes the adapter before the query returns.
        updateSwitchItem();
        UIElement keyElement = this.uiElement;
        if (keyElement == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uiElement");
        }
        // Queries only this element's data key.
        queryProps(w_2.a(keyElement.getDataKey()), new ResultCallback<String>() {
            @Override
            public void onSuccess(@Nullable String result) {
                // The switch changes only when the reply parses to an object containing the data
                // key. For example, a reply whose data key maps to "1" turns it on.
                JSONObject json = JSON.parseObject(result);
                if (json != null) {
                    AcrossGestureSettingFragment fragment = AcrossGestureSettingFragment.this;
                    if (json.containsKey(fragment.getUiElement().getDataKey())) {
                        String string = json.getString(fragment.getUiElement().getDataKey());
                        // A null value for the key throws here, before targetState is set.
                        Intrinsics.checkExpressionValueIsNotNull((Object) string, "it.getString(uiElement.dataKey)");
                        fragment.setTargetState(string);
                        updateSwitchItem();
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, @Nullable String errorMsg) {
            }
        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // A lookup that finds nothing stores null, so the next call looks the id up again.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                // Returns null while no view exists, before creation or after destruction.
                return null;
            }
            view = rootView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so views from the destroyed hierarchy are not returned later.
        _$_clearFindViewByIdCache();
    }

    public static final class FragmentFactory {
        public FragmentFactory() {
        }

        @NotNull
        public final AcrossGestureSettingFragment newInstance(@Nullable String deviceId, @NotNull String uiElementStr) {
            Intrinsics.checkParameterIsNotNull(uiElementStr, "uiElementStr");
            AcrossGestureSettingFragment fragment = new AcrossGestureSettingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("did", deviceId);
            bundle.putString("uiElement", uiElementStr);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Delegates to the no-argument constructor. Companion is built through it with null.
         */
        public FragmentFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    public AcrossGestureSettingFragment() {
    }
}
