/*
 * Describes one controller category: a numeric id, names keyed by a short tag and an icon id.
 * parse builds it from a JSON object string with fastjson, filling the fields whose keys match,
 * then adds the "enName" and "name" values under the keys "en" and "def". getCustomControllerType
 * instead builds a local entry with the TYPE_CUSTOM id, a localized label under the key "name" and
 * the "device_custom" icon.
 */
package com.evririo.aqara.device.meldador.bean;

import android.content.Context;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ControllerType {
    public static final int TYPE_SET_TOP_BOX = 1;
    public static final int TYPE_CUSTOM = -1;

    /**
     * 类型id
     */
    public int categoryId;
    /**
     * 类型名称
     */
    public Map<String, String> nameMap = new HashMap<>();

    public String iconId;

    /**
     * The string is parsed twice: once as a generic JSONObject to read the two name keys, and once
     * into the bean for the fields that match. The name entries are added only when the first
     * parse yields an object.
     */
    public static ControllerType parse(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        ControllerType controllerTypeNew = JSON.parseObject(json,ControllerType.class);
        if (jsonObject != null) {
            controllerTypeNew.getNameMap().put("en",jsonObject.getString("enName"));
            controllerTypeNew.getNameMap().put("def",jsonObject.getString("name"));
        }
        return controllerTypeNew;
    }

    /**
     * Returns null when no Context is given, because the label is read from string resources.
     */
    public static ControllerType getCustomControllerType(Context context) {
        if (context == null) {
            return null;
        }
        ControllerType customControllerType = new ControllerType();
        customControllerType.setCategoryId(TYPE_CUSTOM);
        customControllerType.getNameMap().put("name", context.getString(R.string.custom_controller_type));
        customControllerType.setIconId("device_custom");
        return customControllerType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getIconId() {
        return iconId;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public void setNameMap(Map<String, String> nameMap) {
        this.nameMap = nameMap;
    }
}
