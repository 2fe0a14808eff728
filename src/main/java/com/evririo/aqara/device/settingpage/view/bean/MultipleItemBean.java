package com.evririo.aqara.device.settingpage.view.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a multiple-select page, each a name with a 1 (selected) or 0 value; passed
 * to and from the page as JSON.
 */
@Keep
public class MultipleItemBean {
    public List<Value> values = new ArrayList<>();

    @Keep
    public static class Value {
        public String key;
        public int value;

        public Value() {
        }

        public Value(String key, int value) {
            this.key = key;
            this.value = value;
        }
    }
}
