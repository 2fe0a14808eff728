/*
 * Kotlin-style mutable property reference bound to one HomeAlertLogFragment, whose alarmAnimator
 * accessors get and set call through the stored receiver. Name, owner and signature describe the
 * property to Kotlin reflection. The receiver given to the constructor is the only state.
 */
package app.alert.log;

import android.animation.ValueAnimator;

import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Reference to the alarmAnimator property of HomeAlertLogFragment
public final class AlarmAnimatorProperty extends MutablePropertyReference0 {
    public Object get() {
        return ((HomeAlertLogFragment) this.receiver).getAlarmAnimator();
    }

    /**
     * The value is cast to ValueAnimator before the setter runs, so a non-null value of another
     * type throws ClassCastException, while null passes the cast unchanged.
     */
    public void set(@Nullable Object value) {
        ((HomeAlertLogFragment) this.receiver).setAlarmAnimator((ValueAnimator) value);
    }

    public AlarmAnimatorProperty(HomeAlertLogFragment homeAlertLogFragment) {
        super(homeAlertLogFragment);
    }

    @NotNull
    public String getName() {
        return "alarmAnimator";
    }

    @NotNull
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(HomeAlertLogFragment.class);
    }

    @NotNull
    public String getSignature() {
        // JVM getter signature: method name, empty parameter list, and the return type as a type
        // descriptor.
        return "getAlarmAnimator()Landroid/animation/ValueAnimator;";
    }
}
