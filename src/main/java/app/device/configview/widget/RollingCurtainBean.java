/*
 * Holds the display state of a rolling curtain widget: the current percentage, the animation
 * duration and the image type. The constructor sorts the device function entity's ui elements into
 * three slots by their key. needUpdateByAttr then matches each incoming attribute against those
 * slots' dataKeys and copies the new value into the matching field. Until an update arrives the
 * defaults apply: 4 for both animDuration and type, and 0 for currentPercent.
 */
package app.device.configview.widget;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicewidgets.UIElement;

import java.util.Objects;

import app.device.util2.FastClickHelper;

public final class RollingCurtainBean extends com.evririo.aqara.device.devicewidgets.BaseWidgetBean {
    /**
     * These three keys are the element keys that the constructor's switch maps to progressElement,
     * animElement and imageTypeElement. They must stay compile-time constants (static final
     * literals) because they are used as case labels.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String currentValueKey = "current_value";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String animationDurationKey = "animation_duration";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String imageTypeKey = "image_type";
    @org.jetbrains.annotations.NotNull()
    public static final app.device.configview.widget.RollingCurtainBean.Companion companion = new app.device.configview.widget.RollingCurtainBean.Companion();
    /**
     * Each element slot stays null when the entity has no element with that key, and the matching
     * update is then never applied.
     */
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement progressElement;
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement animElement;
    @org.jetbrains.annotations.Nullable()
    public com.evririo.aqara.device.devicewidgets.UIElement imageTypeElement;
    @org.jetbrains.annotations.NotNull()
    public com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity;
    /**
     * Default used until an attribute tied to the animation_duration element updates it.
     */
    public long animDuration = 4L;
    public int type = 4;
    public int currentPercent;
    
    @java.lang.Override()
    public boolean needUpdateByAttr(@org.jetbrains.annotations.NotNull()
    java.lang.String dataKey, @org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.devicewidgets.WidgetData data) {
        boolean needUpdate = super.needUpdateByAttr(dataKey, data);
        // Attributes outside the entity return the base class result unchanged.
        if (!deviceFunctionEntity.containsKey(dataKey)) {
            return needUpdate;
        }
        UIElement progress = progressElement;
        // One attribute may update several fields if more than one element shares its dataKey,
        // since each check runs independently.
        if (progress != null && Objects.equals(progress.getDataKey(), dataKey)) {
            currentPercent = FastClickHelper.toInt(data.getValue());
        }
        UIElement anim = animElement;
        if (anim != null && Objects.equals(anim.getDataKey(), dataKey)) {
            animDuration = FastClickHelper.toLong(data.getValue());
        }
        UIElement imageType = imageTypeElement;
        if (imageType != null && Objects.equals(imageType.getDataKey(), dataKey)) {
            String value = data.getValue();
            try {
                // Integer.parseInt also throws NumberFormatException for null, so a missing value
                // is handled the same way. For example, "2" sets type to 2, while "abc" leaves it
                // at its previous value, 4 by default.
                type = Integer.parseInt(value);
            } catch (NumberFormatException ignored) {
                // not a number: keep the previous type
            }
        }
        // Any attribute the entity contains reports an update, whether or not it matched a slot.
        return true;
    }
    
    public final long getAnimDuration() {
        return animDuration;
    }
    
    public final void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.devicewidgets.UIElement getProgressElement() {
        return progressElement;
    }
    
    public final void setProgressElement(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.device.devicewidgets.UIElement progressElement) {
        this.progressElement = progressElement;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.devicewidgets.UIElement getAnimElement() {
        return animElement;
    }
    
    public final void setAnimElement(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.device.devicewidgets.UIElement animElement) {
        this.animElement = animElement;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.evririo.aqara.device.devicewidgets.UIElement getImageTypeElement() {
        return imageTypeElement;
    }
    
    public final void setImageTypeElement(@org.jetbrains.annotations.Nullable()
    com.evririo.aqara.device.devicewidgets.UIElement imageTypeElement) {
        this.imageTypeElement = imageTypeElement;
    }
    
    public final int getType() {
        return type;
    }
    
    public final void setType(int type) {
        this.type = type;
    }
    
    public final int getCurrentPercent() {
        return currentPercent;
    }
    
    public final void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.evririo.aqara.device.PelraRoEntity getDeviceFunctionEntity() {
        return deviceFunctionEntity;
    }
    
    public final void setDeviceFunctionEntity(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity) {
        this.deviceFunctionEntity = deviceFunctionEntity;
    }
    
    public RollingCurtainBean(@org.jetbrains.annotations.NotNull()
    com.evririo.aqara.device.PelraRoEntity deviceFunctionEntity) {
        super(deviceFunctionEntity);
        this.deviceFunctionEntity = deviceFunctionEntity;
        // sort the widget's ui elements by their key
        int size = this.deviceFunctionEntity.getUiElement().size();
        for (int i = 0; i < size; i++) {
            // Each entry is parsed as a UIElement, and an entry that parses to null is skipped.
            UIElement element = JSON.parseObject(this.deviceFunctionEntity.getUiElement().getString(i), UIElement.class);
            if (element != null) {
                String key = element.getKey();
                // This null check is required because a switch on a null String throws
                // NullPointerException.
                if (key != null) {
                    // Keys other than the three constants are ignored, and if a key repeats, the
                    // later element replaces the earlier one.
                    switch (key) {
                        case animationDurationKey:
                            animElement = element;
                            break;
                        case imageTypeKey:
                            imageTypeElement = element;
                            break;
                        case currentValueKey:
                            progressElement = element;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
}
