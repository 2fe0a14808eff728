/*
 * Widget model holding a text and an integer state updated from device attribute changes.
 * needUpdateByAttr accepts only attributes the entity contains, and only non-empty values. It
 * decodes "ac_state" as a long through AcStatusCodec.getTemperature and truncates any other value
 * parsed as a float.
 */
package app.device.widget;

import android.text.TextUtils;

import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.devicewidgets.BaseWidgetBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.rallator.codec.AcStatusCodec;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClimateWidgetBean extends BaseWidgetBean {

    @Nullable
    public String text = "";

    public int stateValue;

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    @Nullable
    public final String getText2() {
        return this.text;
    }

    public final int getStateValue() {
        return stateValue;
    }

    public final void setStateValue(int value) {
        this.stateValue = value;
    }

    @Override
    public boolean needUpdateByAttr(@NotNull String attr, @NotNull String value) {
        super.needUpdateByAttr(attr, value);
        // The superclass result is not used. Attributes missing from the entity's keys return
        // false before any parsing.
        if (!getPelraRoEntity().containsKey(attr)) return false;

        if (TextUtils.isEmpty(value)) return false;

        if (Intrinsics.areEqual(attr, "ac_state")) {
            // A value that fails to parse leaves stateValue unchanged but still returns true.
            Long stateValue = StringsKt.toLongOrNull(value);
            if (null != stateValue) {
                this.stateValue = AcStatusCodec.getTemperature(stateValue);
            }
        } else {
            Float stateValue = StringsKt.toFloatOrNull(value);
            if (null != stateValue) {
                // intValue truncates toward zero, so "23.7" becomes 23 and "-1.5" becomes -1.
                this.stateValue = stateValue.intValue();
            }
        }

        return true;
    }


    public ClimateWidgetBean(@NotNull PelraRoEntity pelraRoEntity) {
        super(pelraRoEntity);
        this.text = "";
    }
}
