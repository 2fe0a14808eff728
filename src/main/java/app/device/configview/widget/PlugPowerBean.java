/*
 * Holds the on/off state of a plug power widget built from a device function entity. The
 * constructor parses each of the entity's ui element JSON strings with parseObject, keeps the one
 * whose key equals statusKey as element, and sets isPowerOn from that element's value. Afterwards,
 * needUpdateByAttr(attr, value) keeps isPowerOn in step with incoming attribute values by mapping
 * the attribute's dataKey back to an element key. parseObject accepts both the current UIElementV2
 * form and an older UIElement form.
 */
package app.device.configview.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicewidgets.MainText;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.UIElementV2;

import java.util.Objects;

public final class PlugPowerBean extends com.evririo.aqara.device.devicewidgets.BaseWidgetBean {
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String statusKey = "plug_status";
    @org.jetbrains.annotations.NotNull()
    public static final app.device.configview.widget.PlugPowerBean.Companion companion = new app.device.configview.widget.PlugPowerBean.Companion();
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElementV2 element;
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity;
    /**
     * True only when the status value is exactly the string "1"; any other value, including null,
     * means off.
     */
    public boolean isPowerOn;
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.devicewidgets.UIElementV2 parseObject(@org.jetbrains.annotations.NotNull()
    java.lang.String s) {
        // Stays null if both parse attempts fail, so callers must check the result for null.
        UIElementV2 result = null;
        try {
            result = JSON.parseObject(s, UIElementV2.class);
        } catch (Exception e) {
            // legacy format: convert the old element and carry its texts over as MainText
            try {
                UIElement oldElement = JSON.parseObject(s, UIElement.class);
                MainText descText = new MainText();
                MainText titleText = new MainText();
                MainText hintText = new MainText();
                if (oldElement != null) {
                    descText.setValue(oldElement.getDesc());
                    titleText.setValue(oldElement.getTitle());
                    hintText.setValue(oldElement.getHint());
                    // The old text fields are cleared before re-serialising so they are not parsed
                    // into the UIElementV2 text fields, which are set to the MainText wrappers
                    // just below.
                    oldElement.setDesc(null);
                    oldElement.setTitle(null);
                    oldElement.setHint(null);
                }
                // The rest of the old element is carried over by round-tripping it through JSON;
                // any exception in this fallback is printed and null is returned.
                UIElementV2 converted = JSON.parseObject(JSON.toJSONString(oldElement), UIElementV2.class);
                converted.setDesc(descText);
                converted.setTitle(titleText);
                converted.setHint(hintText);
                result = converted;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }
    
    public final boolean isPowerOn() {
        return isPowerOn;
    }
    
    public final void setPowerOn(boolean isPowerOn) {
        this.isPowerOn = isPowerOn;
    }
    
    @java.lang.Override()
    public boolean needUpdateByAttr(@org.jetbrains.annotations.NotNull()
    java.lang.String dataKey, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.devicewidgets.WidgetData data) {
        return super.needUpdateByAttr(dataKey, data);
    }
    
    @java.lang.Override()
    public boolean needUpdateByAttr(@org.jetbrains.annotations.NotNull()
    java.lang.String attr, @org.jetbrains.annotations.NotNull()
    java.lang.String value) {
        super.needUpdateByAttr(attr, value);
        // Attributes the entity does not contain are ignored and report no update.
        if (!deviceFunctionEntity.containsKey(attr)) {
            return false;
        }
        int size = deviceFunctionEntity.getUiElement().size();
        String key = null;
        // Finds the ui element whose dataKey is this attribute and takes its key; if several
        // entries match, the last one wins.
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = deviceFunctionEntity.getUiElement().getJSONObject(i);
            if (Objects.equals(jsonObject.getString("dataKey"), attr)) {
                key = jsonObject.getString("key");
            }
        }
        // Only the status element changes the state, and an empty value leaves it as it was: "1"
        // turns the plug on, while "0" or any other non-empty text turns it off.
        if (key != null && Objects.equals(key, statusKey) && value.length() != 0) {
            isPowerOn = Objects.equals(value, "1");
        }
        // Any attribute the entity contains reports an update, even when it is not the status
        // attribute.
        return true;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.device.PelraRoEntity getDeviceFunctionEntity() {
        return deviceFunctionEntity;
    }
    
    public final void setDeviceFunctionEntity(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity) {
        this.deviceFunctionEntity = deviceFunctionEntity;
    }
    
    public PlugPowerBean(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity) {
        super(deviceFunctionEntity);
        this.deviceFunctionEntity = deviceFunctionEntity;
        // pick the status element out of the widget's ui elements
        if (this.element != null) {
            int size = this.deviceFunctionEntity.getUiElement().size();
            for (int i = 0; i < size; i++) {
                String json = this.deviceFunctionEntity.getUiElement().getString(i);
                if (json == null) {
                    json = "";
                }
                UIElementV2 parsed = parseObject(json);
                if (parsed != null && Objects.equals(parsed.getKey(), statusKey)) {
                    this.element = parsed;
                }
            }
        }
        if (this.element == null) {
            int size = this.deviceFunctionEntity.getUiElement().size();
            for (int i = 0; i < size; i++) {
                // Null entries become an empty string to satisfy parseObject's non-null parameter;
                // entries that parse to null are skipped.
                String json = this.deviceFunctionEntity.getUiElement().getString(i);
                if (json == null) {
                    json = "";
                }
                UIElementV2 parsed = parseObject(json);
                // Every entry is scanned, so if there are several status entries the last one is
                // kept.
                if (parsed != null && Objects.equals(parsed.getKey(), statusKey)) {
                    this.element = parsed;
                }
            }
        }
        UIElementV2 statusElement = this.element;
        // With no status element found, the plug starts as off.
        this.isPowerOn = Objects.equals(statusElement != null ? statusElement.getValue() : null, "1");
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.devicewidgets.UIElementV2 getElement() {
        return element;
    }
    
    public final void setElement(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.device.devicewidgets.UIElementV2 element) {
        this.element = element;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String getStatusKey() {
        return statusKey;
    }
    
    public static final class Companion {
        
        @org.jetbrains.annotations.NotNull()
        public final java.lang.String getStatusKey() {
            // Reads the static field on each call, so it reflects any reassignment of statusKey.
            return app.device.configview.widget.PlugPowerBean.getStatusKey();
        }
        
        public Companion() {
            super();
        }
    }
}
