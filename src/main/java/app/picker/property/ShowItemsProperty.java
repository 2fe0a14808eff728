package app.picker.property;

import com.evririo.aqara.common.ui.lifehelper.LifeHelperListFragment;

import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.Nullable;

import v.b3.w.k1;
import v.b3.w.t0;

import x.a.a.g;

/**
 * Property reference to LifeHelperListFragment.mShowItems.
 */
public final class ShowItemsProperty extends t0 {
    /**
     * Property reference over the fragment's mShowItems. Reads and writes go through the
     * fragment's getter and setter.
     */
    public ShowItemsProperty(LifeHelperListFragment lifeHelperListFragment) {
        super(lifeHelperListFragment);
    }

    @Nullable
    @Override
    public Object get() {
        return ((LifeHelperListFragment) receiver).getMShowItems();
    }

    @Override
    public void set(@Nullable Object obj) {
        ((LifeHelperListFragment) receiver).setMShowItems((g) obj);
    }

    /**
     * The name and the JVM signature must match the getter getMShowItems, which returns Items.
     */
    @Override
    public String getName() {
        return "mShowItems";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return k1.b(LifeHelperListFragment.class);
    }

    @Override
    public String getSignature() {
        return "getMShowItems()Lme/drakeet/multitype/Items;";
    }
}
