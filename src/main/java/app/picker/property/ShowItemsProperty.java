/*
 * Kotlin mutable property reference bound to one LifeHelperListFragment instance, so Kotlin
 * reflection code can read and write its mShowItems value. get and set cast the stored receiver
 * and call the fragment's getMShowItems and setMShowItems. getName, getOwner and getSignature
 * report the property name, the owning Kotlin class and the getter's JVM descriptor.
 */
package app.picker.property;

import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference0;

import me.drakeet.multitype.Items;

/**
 * Property reference to LifeHelperListFragment.mShowItems.
 */
public final class ShowItemsProperty extends MutablePropertyReference0 {
    public ShowItemsProperty(LifeHelperListFragment lifeHelperListFragment) {
        super(lifeHelperListFragment);
    }

    @Nullable
    @Override
    public Object get() {
        return ((LifeHelperListFragment) receiver).getMShowItems();
    }

    /**
     * Casts the value to Items, so any other type throws ClassCastException; null passes through
     * to the setter.
     */
    @Override
    public void set(@Nullable Object obj) {
        ((LifeHelperListFragment) receiver).setMShowItems((Items) obj);
    }

    @Override
    public String getName() {
        return "mShowItems";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LifeHelperListFragment.class);
    }

    @Override
    public String getSignature() {
        return "getMShowItems()Lme/drakeet/multitype/Items;";
    }
}
