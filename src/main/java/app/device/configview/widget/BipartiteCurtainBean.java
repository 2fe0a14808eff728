package app.device.configview.widget;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import app.device.util2.FastClickHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3},
        k = 1,
        d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0013\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\u0018\0  2\u00020\u0001:\u0001 B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0018\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u001eH\u0016R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u000f\"\u0004\b\u0017\u0010\u0011R\u001a\u0010\u0018\u001a\u00020\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0019\u0010\u000f\"\u0004\b\u001a\u0010\u0011\u00a8\u0006!"},
        d2 = {"Lcom/evririo/aqara/device/configview/widget/BipartiteCurtainBean;",
                "Lcom/evririo/aqara/device/devicewidgets/BaseWidgetBean;",
                "deviceFunctionEntity",
                "Lcom/evririo/aqara/device/PelraRoEntity;",
                "type",
                "",
                "(Lcom/evririo/aqara/device/PelraRoEntity;I)V",
                "animDuration",
                "",
                "getAnimDuration",
                "()J",
                "setAnimDuration",
                "(J)V",
                "currentPercent",
                "getCurrentPercent",
                "()I",
                "setCurrentPercent",
                "(I)V",
                "getDeviceFunctionEntity",
                "()Lcom/evririo/aqara/device/PelraRoEntity;",
                "setDeviceFunctionEntity",
                "(Lcom/evririo/aqara/device/PelraRoEntity;)V",
                "getType",
                "setType",
                "updateTime",
                "getUpdateTime",
                "setUpdateTime",
                "needUpdateByAttr",
                "",
                "attr",
                "",
                "value",
                "Companion",
                "app_homekitRelease"},
        mv = {1, 1, 15})
public final class BipartiteCurtainBean extends BaseWidgetBean {
    @NotNull
    public PelraRoEntity deviceFunctionEntity;
    public int type;
    public long animDuration;
    public int currentPercent;
    public int updateTime;
    public static final BipartiteCurtainBean.Companion Companion = new BipartiteCurtainBean.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static String KEY_ANIMATION_DURATION = "animation_duration";
    @NotNull
    public static String KEY_CURRENT_VALUE = "current_value";

    public final long getAnimDuration() {
        return this.animDuration;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final int getUpdateTime() {
        return this.updateTime;
    }

    @NotNull
    public final PelraRoEntity getDeviceFunctionEntity() {
        return this.deviceFunctionEntity;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        Intrinsics.checkParameterIsNotNull(attr, "attr");
        Intrinsics.checkParameterIsNotNull(value, "value");
        super.needUpdateByAttr(attr, value);
        if (this.deviceFunctionEntity.containsKey(attr)) {
            String key = null;
            Intrinsics.checkExpressionValueIsNotNull(this.deviceFunctionEntity.getUiElement(), "deviceFunctionEntity.uiElement");
            int index = 0;

            for (int size = this.deviceFunctionEntity.getUiElement().size(); index < size; ++index) {
                JSONObject obj = this.deviceFunctionEntity.getUiElement().getJSONObject(index);
                String dataKey = obj.getString("dataKey");
                if (Intrinsics.areEqual(dataKey, attr)) {
                    key = obj.getString("key");
                }
            }

            if (key != null) {
                if (Intrinsics.areEqual(key, KEY_ANIMATION_DURATION)) {
                    this.animDuration = FastClickHelper.toLong(value);
                } else if (Intrinsics.areEqual(key, KEY_CURRENT_VALUE)) {
                    ++this.updateTime;
                    this.currentPercent = FastClickHelper.toInt(value);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public final void setDeviceFunctionEntity(@NotNull PelraRoEntity deviceFunctionEntity) {
        Intrinsics.checkParameterIsNotNull(deviceFunctionEntity, "<set-?>");
        this.deviceFunctionEntity = deviceFunctionEntity;
    }

    public final void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    public final int getCurrentPercent() {
        return this.currentPercent;
    }

    public final void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public final void setCurrentPercent(int currentPercent) {
        this.currentPercent = currentPercent;
    }

    public BipartiteCurtainBean(@NotNull PelraRoEntity deviceFunctionEntity, int type) {
        super(deviceFunctionEntity);
        Intrinsics.checkParameterIsNotNull(deviceFunctionEntity, "deviceFunctionEntity");
        this.deviceFunctionEntity = deviceFunctionEntity;
        this.type = type;
        this.animDuration = 4L;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getKeyAnimationDuration() {
            return BipartiteCurtainBean.KEY_ANIMATION_DURATION;
        }

        @NotNull
        public final String getKeyCurrentValue() {
            return BipartiteCurtainBean.KEY_CURRENT_VALUE;
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
