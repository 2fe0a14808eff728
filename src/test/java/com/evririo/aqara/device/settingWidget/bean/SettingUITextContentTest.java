package com.evririo.aqara.device.settingWidget.bean;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The text of a setting widget, filled from the device's values: a raw value is shown by its name
 * from the value list (the data's own list, or else the element's), an unknown raw value as it is,
 * and a text whose value is still missing falls back to the default.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingUITextContentTest {

    private static final JSONArray MODES = JSONArray.parseArray(
            "[{\"value\":\"1\",\"name\":\"Auto\"},{\"value\":\"2\",\"name\":\"Manual\"}]");

    @Test
    public void rawValuesAreShownByTheirNames() {
        SettingUITextContent text = content();
        assertEquals("--", text.generateRealValue(Collections.emptyList(), null));

        WidgetData auto = new WidgetData("mode", "1");
        auto.valueList = MODES;
        assertEquals("Mode: Auto", text.generateRealValue(Collections.singletonList(auto), null));

        WidgetData unknown = new WidgetData("mode", "3");
        unknown.valueList = MODES;
        assertEquals("Mode: 3", content().generateRealValue(Collections.singletonList(unknown), null));

        // A value without its own list takes the names of the element's list.
        SettingUIElement element = new SettingUIElement();
        element.setDataKey("mode");
        element.setValueList(MODES);
        assertEquals("Mode: Manual", content().generateRealValue(Collections.singletonList(new WidgetData("mode", "2")), element));
    }

    private static SettingUITextContent content() {
        SettingUITextContent text = new SettingUITextContent();
        text.setValue("Mode: ${mode}");
        text.setDefault("--");
        return text;
    }
}
