/*
 * Wheel picker view that shows a list of strings and reports the selected row to JavaScript. items
 * is one shared list that the adapter reads live on each call, so setData refills it in place
 * rather than replacing it. defaultValue is kept so that a default set before the data arrives is
 * applied when setData runs. Each selection fires an "onChanged" event carrying the value and the
 * row index.
 */
package com.drabevan.arn.widget.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.evririo.aqara.common.ui.dialog.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import ui.wheel.WheelItemSelectedListener;
import ui.wheel.WheelAdapter;

public class AHPickerView extends WheelView {
    public List<String> items = new ArrayList<>();
    public String defaultValue = null;
    public WheelAdapter<String> adapter = null;

    public AHPickerView(Context context) {
        super(context);
        init(context);
    }

    public void setData(ArrayList<String> data) {
        items.clear();
        items.addAll(data);
        invalidate();

        // Selecting again here lets defaultValue and dataSource be set in either order; if the
        // value is not in the new list, the current item is left as it was.
        if (defaultValue != null) {
            setDefaultValue(defaultValue);
        }

    }

    public void setDefaultValue(String value) {
        defaultValue = value;
        // There is no break, so with duplicate entries the last match is selected; for example,
        // items [a, b, a] with value a ends on index 2.
        for (int i = 0; i < items.size(); i++) {
            if (value != null && value.equals(items.get(i))) {
                setCurrentItem(i);
            }
        }
    }


    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

        // Out-of-range indexes are clamped to the first or last item.
        adapter = new WheelAdapter<String>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public int indexOf(String o) {
                return items.indexOf(o);
            }

            @Override
            public String getItem(int index) {
                // An empty list yields null rather than throwing from the clamping below.
                if (items == null || items.isEmpty()) {
                    return null;
                }

                if (index < 0) {
                    return items.get(0);
                } else if (index >= items.size()) {
                    return items.get(items.size() - 1);
                } else {
                    return items.get(index);
                }
            }
        };

        setOnItemSelectedListener(new WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // An index outside items sends an empty selectValue, while selectRow still carries
                // the raw index.
                String value = "";

                if (index >= 0 && index < items.size()) {
                    value = items.get(index);
                }

                // The cast below requires the view to have been created with a ThemedReactContext,
                // as createViewInstance does; getId() is the React tag that routes the event to
                // this component.
                WritableMap params = Arguments.createMap();
                params.putString("selectValue", value);
                params.putInt("selectRow", index);

                ((ThemedReactContext)context)
                    .getJSModule(RCTEventEmitter.class)
                    .receiveEvent(getId(), "onChanged", params);
            }
        });

        setAdapter(adapter);
        setCyclic(false);
        setCurrentItem(0);
        setIsOptions(true);
    }

    public AHPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
