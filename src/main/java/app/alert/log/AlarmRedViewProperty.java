/*
 * Mutable property reference over alarmRedView of a single HomeAlertLogFragment instance, which is
 * kept as the receiver. get and set forward to the fragment's getter and setter, and the remaining
 * methods supply name, owner class and JVM signature for Kotlin reflection.
 */
package app.alert.log;

import android.widget.ImageView;

import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogFragment;

import kotlin.jvm.internal.MutablePropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Reference to the alarmRedView property of HomeAlertLogFragment
public final class AlarmRedViewProperty extends MutablePropertyReference0 {
    public Object get() {
        return ((HomeAlertLogFragment) this.receiver).getAlarmRedView();
    }

    /**
     * A non-null value that is not an ImageView fails the cast with ClassCastException before the
     * fragment setter is called.
     */
    public void set(@Nullable Object value) {
        ((HomeAlertLogFragment) this.receiver).setAlarmRedView((ImageView) value);
    }

    public AlarmRedViewProperty(HomeAlertLogFragment homeAlertLogFragment) {
        super(homeAlertLogFragment);
    }

    @NotNull
    public String getName() {
        return "alarmRedView";
    }

    @NotNull
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(HomeAlertLogFragment.class);
    }

    @NotNull
    public String getSignature() {
        return "getAlarmRedView()Landroid/widget/ImageView;";
    }
}
