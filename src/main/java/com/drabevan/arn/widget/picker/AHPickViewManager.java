/*
 * Exposes the wheel picker to React Native as the native component "AIoTUIPicker". Each JS prop
 * goes through a @ReactProp setter to the matching AHPickerView setter. The view's "onChanged"
 * event is exported as a bubbling event, which JS receives through its onValueChanged prop. React
 * Native creates one AHPickerView per component instance in createViewInstance, then applies props
 * in no guaranteed order, so dataSource and defaultValue may arrive either way round. AHPickerView
 * keeps the default value and applies it again after new data arrives.
 */
package com.drabevan.arn.widget.picker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.ArrayList;
import java.util.Map;

public class AHPickViewManager extends SimpleViewManager<AHPickerView> {

    public static final String REACT_CLASS = "AIoTUIPicker";
    public ReactApplicationContext mCallerContext;

    public AHPickViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public AHPickerView createViewInstance(@NonNull ThemedReactContext context) {
        return new AHPickerView(context);
    }


    @Override
    @Nullable
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {

        // Maps the native event name that AHPickerView passes to receiveEvent onto the JS handler
        // name; renaming either side without the other stops selection events from reaching JS.
        return MapBuilder.<String, Object>builder()
                .put("onChanged",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onValueChanged")))
                .build();
    }

    @ReactProp(name = "dataSource")
    public void setDataSource(AHPickerView view, ReadableArray dataSource) {
        // Copies the bridged array into a list of strings; each element is cast to String, so a
        // number or other non-string entry in dataSource throws ClassCastException.
        ArrayList<String> dataList = new ArrayList<>();
        for (int i = 0; i < dataSource.toArrayList().size(); i++) {
            dataList.add((String) dataSource.toArrayList().get(i));
        }

        // setData replaces the view's items and applies any stored defaultValue again, so the
        // selection follows the new list.
        view.setData(dataList);
    }

    @ReactProp(name = "defaultValue")
    public void defaultValue(AHPickerView view, String defaultValue) {
        view.setDefaultValue(defaultValue);
    }


    @ReactProp(name = "rowHeight")
    public void setItemHeight(AHPickerView view, int rowHeight) {
        view.setItemHeight(rowHeight);
    }


    @ReactProp(name = "fontSize")
    public void setOuterTextSize(AHPickerView view, int fontSize) {
        view.setOuterTextSize(fontSize);
    }

    @ReactProp(name = "unit")
    public void setUnit(AHPickerView view, String label) {
        view.setLabel(label);
    }


    /**
     * customType Color makes React Native convert the JS colour value into a packed ARGB int
     * before this setter runs; the same holds for the other Color props below.
     */
    @ReactProp(customType = "Color", name = "textColor")
    public void setTextColorOut(AHPickerView view, int textColorOut) {
        view.setTextColorOut(textColorOut);
    }

    @ReactProp(name = "unitFontSize")
    public void setLabelSize(AHPickerView view,int fontSize ) {
        view.setLabelSize(fontSize);
    }

    @ReactProp(customType = "Color",name = "unitTextColor")
    public void setTextColorLabel(AHPickerView view,int textColor ) {
        view.setTextColorLabel(textColor);
    }

    @ReactProp(name = "itemsVisible")
    public void setItemsVisible(AHPickerView view, int itemsVisible) {
        view.setItemsVisible(itemsVisible);
    }

    @ReactProp(name = "selectFontSize")
    public void setCenterTextSize(AHPickerView view, int centerSize) {
        view.setCenterTextSize(centerSize);
    }

    @ReactProp(customType = "Color",name = "selectTextColor")
    public void setSelectTextColor(AHPickerView view,int centerColor) {
        view.setTextColorCenter(centerColor);
    }

    @ReactProp(customType = "Color",name = "lineColor")
    public void setDividerLineColor(AHPickerView view,int colorDivider) {
        view.setDividerLineColor(colorDivider);
    }

    @ReactProp(customType = "Color",name = "selectBgColor")
    public void setDividerRectColor(AHPickerView rectView,int colorDivider) {
        rectView.setDividerRectColor(colorDivider);
    }

}
