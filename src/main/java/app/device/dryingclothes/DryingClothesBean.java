package app.device.dryingclothes;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;
import com.evririo.aqara.device.devicewidgets.UIElement;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import java.util.Collection;

import app.device.util2.FastClickHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata(bv = { 1, 0, 3 }, d1 = { "\u0000>\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u001d\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u0000 52\u00020\u0001:\u00015B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010/\u001a\u0002002\u0006\u00101\u001a\u0002022\u0006\u00103\u001a\u000204H\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u0004R\u001c\u0010\u001a\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001b\u0010\u000e\"\u0004\b\u001c\u0010\u0010R\u001c\u0010\u001d\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001e\u0010\u000e\"\u0004\b\u001f\u0010\u0010R\u001a\u0010 \u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b!\u0010\u0014\"\u0004\b\"\u0010\u0016R\u001c\u0010#\u001a\u0004\u0018\u00010\fX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b$\u0010\u000e\"\u0004\b%\u0010\u0010R\u001a\u0010&\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\'\u0010\b\"\u0004\b(\u0010\nR\u001a\u0010)\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b*\u0010\u0014\"\u0004\b+\u0010\u0016R\u001a\u0010,\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b-\u0010\u0014\"\u0004\b.\u0010\u0016\u00a8\u00066" }, d2 = { "Lcom/evririo/aqara/device/devicewidgets/dryingclother/DryingClothesBean;", "Lcom/evririo/aqara/device/devicewidgets/BaseWidgetBean;", "deviceFunctionEntity", "Lcom/evririo/aqara/device/PelraRoEntity;", "(Lcom/evririo/aqara/device/PelraRoEntity;)V", "animDuration", "", "getAnimDuration", "()J", "setAnimDuration", "(J)V", "animElement", "Lcom/evririo/aqara/device/devicewidgets/UIElement;", "getAnimElement", "()Lcom/evririo/aqara/device/devicewidgets/UIElement;", "setAnimElement", "(Lcom/evririo/aqara/device/devicewidgets/UIElement;)V", "currentPercent", "", "getCurrentPercent", "()I", "setCurrentPercent", "(I)V", "getDeviceFunctionEntity", "()Lcom/evririo/aqara/device/PelraRoEntity;", "setDeviceFunctionEntity", "imageExtraElement", "getImageExtraElement", "setImageExtraElement", "imageTypeElement", "getImageTypeElement", "setImageTypeElement", "prePercent", "getPrePercent", "setPrePercent", "progressElement", "getProgressElement", "setProgressElement", "totalAnimDuration", "getTotalAnimDuration", "setTotalAnimDuration", "type", "getType", "setType", "updateTime", "getUpdateTime", "setUpdateTime", "needUpdateByAttr", "", "dataKey", "", "data", "Lcom/evririo/aqara/device/devicewidgets/WidgetData;", "Companion", "app_homekitRelease" }, k = 1, mv = { 1, 1, 15 })
public final class DryingClothesBean extends BaseWidgetBean {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    public static final String CURRENT_VALUE_KEY = "current_value";
    @NotNull
    public static final String IMAGE_TYPE_KEY = "image_type";
    @NotNull
    public static final String ANIMATION_DURATION_KEY = "animation_duration";
    @NotNull
    public static final String IMAGE_EXTRA_KEY = "image_extra";
    @Nullable
    public UIElement imageTypeElement;
    @Nullable
    public UIElement progressElement;
    @Nullable
    public UIElement animElement;
    @Nullable
    public UIElement imageExtraElement;
    @NotNull
    public PelraRoEntity deviceFunctionEntity;
    public int updateCount;
    public int imageType;
    public long totalAnimDuration;
    public long animDuration;
    public int prePercent;
    public int currentPercent;

    @Nullable
    public final UIElement getImageTypeElement() {
        return this.imageTypeElement;
    }

    public final void setImageTypeElement(@Nullable UIElement imageTypeElement) {
        this.imageTypeElement = imageTypeElement;
    }

    @Nullable
    public final UIElement getProgressElement() {
        return this.progressElement;
    }

    public final void setProgressElement(@Nullable UIElement progressElement) {
        this.progressElement = progressElement;
    }

    @Nullable
    public final UIElement getAnimElement() {
        return this.animElement;
    }

    public final void setAnimElement(@Nullable UIElement animElement) {
        this.animElement = animElement;
    }

    @Nullable
    public final UIElement getImageExtraElement() {
        return this.imageExtraElement;
    }

    public final void setImageExtraElement(@Nullable UIElement imageExtraElement) {
        this.imageExtraElement = imageExtraElement;
    }

    @NotNull
    public final PelraRoEntity getDeviceFunctionEntity() {
        return this.deviceFunctionEntity;
    }

    public final void setDeviceFunctionEntity(@NotNull PelraRoEntity deviceFunctionEntity) {
        Intrinsics.checkParameterIsNotNull(deviceFunctionEntity, "<set-?>");
        this.deviceFunctionEntity = deviceFunctionEntity;
    }

    public final int getUpdateCount() {
        return this.updateCount;
    }

    public final void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public final int getImageType() {
        return this.imageType;
    }

    public final void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public final long getTotalAnimDuration() {
        return this.totalAnimDuration;
    }

    public final void setTotalAnimDuration(long totalAnimDuration) {
        this.totalAnimDuration = totalAnimDuration;
    }

    public final long getAnimDuration() {
        return this.animDuration;
    }

    public final void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public final int getPrePercent() {
        return this.prePercent;
    }

    public final void setPrePercent(int prePercent) {
        this.prePercent = prePercent;
    }

    public final int getCurrentPercent() {
        return this.currentPercent;
    }

    public final void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String dataKey, @NotNull WidgetData data) {
        Intrinsics.checkParameterIsNotNull(dataKey, "dataKey");
        Intrinsics.checkParameterIsNotNull(data, "data");
        boolean needUpdate = super.needUpdateByAttr(dataKey, data);
        if (!deviceFunctionEntity.containsKey(dataKey)) return needUpdate;

        if (progressElement != null && Intrinsics.areEqual(progressElement.getDataKey(), dataKey)) {
            int currentPercent = FastClickHelper.toInt(data.getValue());
            if (currentPercent != prePercent) {
                // Scale the full animation time by the share of the range the percentage moved
                animDuration = (long) (totalAnimDuration * ((float) Math.abs(currentPercent - prePercent) / 100));
                setCurrentPercent(currentPercent);
                prePercent = currentPercent;
                updateCount ++;
            }
        }
        if (animElement != null && Intrinsics.areEqual(animElement.getDataKey(), dataKey)) {
            totalAnimDuration = FastClickHelper.toSeconds(data.getValue()) * 1000;
            if (totalAnimDuration == 0L) {
                totalAnimDuration = 8000L;
            }
        }
        if (imageTypeElement != null && Intrinsics.areEqual(imageTypeElement.getDataKey(), dataKey)) {
            String value = data.getValue();
            Intrinsics.checkExpressionValueIsNotNull(value, "data.value");
            Integer it = StringsKt.toIntOrNull(value);
            if (it != null) {
                imageType = it;
            }
        }
        return true;
    }

    public DryingClothesBean(@NotNull PelraRoEntity deviceFunctionEntity) {
        super(deviceFunctionEntity);
        this.deviceFunctionEntity = deviceFunctionEntity;
        this.imageType = 4;
        this.totalAnimDuration = 8000L;
        this.animDuration = 4000L;
        this.prePercent = 100;
        this.currentPercent = 100;
        Collection<Object> uiElement = this.deviceFunctionEntity.getUiElement();
        Intrinsics.checkExpressionValueIsNotNull(uiElement, "deviceFunctionEntity.uiElement");
        int i = 0;

        for(int size = uiElement.size(); i < size; ++i) {
            UIElement element = (UIElement)JSON.parseObject(this.deviceFunctionEntity.getUiElement().getString(i), UIElement.class);
            if (element != null) {
                String key = element.getKey();
                if (key != null) {
                    switch(key) {
                        case "image_type":
                            this.imageTypeElement = element;
                            break;
                        case "current_value":
                            this.progressElement = element;
                            break;
                        case "animation_duration":
                            this.animElement = element;
                            break;
                        case "image_extra":
                            this.imageExtraElement = element;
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
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
