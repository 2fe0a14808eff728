/*
 * Holds the list of controller categories decoded from a JSON array string. parse turns each array
 * element back into a string and hands it to ControllerType.parse, keeping array order and
 * skipping any element that yields null.
 */
package com.evririo.aqara.device.meldador.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ControllerTypeSet {
    public List<ControllerType> typeList = new ArrayList<>();

    public static ControllerTypeSet parse(String json) {
        JSONArray jsonArray = JSON.parseArray(json);
        ControllerTypeSet controllerTypeSet = new ControllerTypeSet();
        // When parsing yields no array, an empty set is returned rather than null, so callers can
        // iterate typeList directly.
        if (jsonArray == null) {
            return controllerTypeSet;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            ControllerType controllerType = ControllerType.parse(jsonArray.getString(i));
            if (controllerType != null) {
                controllerTypeSet.typeList.add(controllerType);
            }
        }
        return controllerTypeSet;
    }

    public List<ControllerType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ControllerType> typeList) {
        this.typeList = typeList;
    }
}
