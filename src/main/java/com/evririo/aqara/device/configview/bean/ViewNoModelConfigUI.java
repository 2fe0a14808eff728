/*
 * Plain holder for two string-keyed maps, one of string lists and one of ModelInfo entries, with
 * getters, setters and a readable toString. @Keep stops code shrinking from stripping or renaming
 * these classes and their members.
 */
package com.evririo.aqara.device.configview.bean;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.List;

@Keep
public class ViewNoModelConfigUI {
    public HashMap<String, List<String>> appView;
    public HashMap<String, ModelInfo> modelInfo;

    @Keep
    public static class ModelInfo {
        /**
         * Defaults to 4 until a value is set; modelId starts as null.
         */
        public int accessTechnologyType = 4;
        public String modelId;

        public int getAccessTechnologyType() {
            return accessTechnologyType;
        }

        public String getModelId() {
            return modelId;
        }

        public void setAccessTechnologyType(int accessTechnologyType) {
            this.accessTechnologyType = accessTechnologyType;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        @Override
        public String toString() {
            return "ModelInfo{" +
                    "accessTechnologyType=" + accessTechnologyType +
                    ", modelId='" + modelId + '\'' +
                    '}';
        }
    }

    /**
     * Returns the map itself, not a copy, so a caller's edits change this object.
     */
    public HashMap<String, List<String>> getAppView() {
        return appView;
    }

    public HashMap<String, ModelInfo> getModelInfo() {
        return modelInfo;
    }

    public void setAppView(HashMap<String, List<String>> appView) {
        this.appView = appView;
    }

    public void setModelInfo(HashMap<String, ModelInfo> modelInfo) {
        this.modelInfo = modelInfo;
    }

    @Override
    public String toString() {
        // Unset maps print as null; set ones use HashMap's own formatting, which calls
        // ModelInfo.toString for each value.
        return "ViewNoModelConfigUI{" +
                "appView=" + appView +
                ", modelInfo=" + modelInfo +
                '}';
    }
}
