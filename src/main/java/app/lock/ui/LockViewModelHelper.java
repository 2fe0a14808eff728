/*
 * Creates lock view models through ViewModelProvider and finds which view model class an object
 * declares as a generic type argument of its superclasses. The class found by findViewModelClass
 * can be passed to createViewModel together with exactly one owner.
 */
package app.lock.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evririo.aqara.device.lock.fragment.BaseLockFragment;
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockViewModelHelper {
    /**
     * Bit 2 of mask clears the activity argument and bit 4 clears the fragment before delegating,
     * so mask 6 clears both and the result is null. The marker argument is never read.
     */
    public static /* synthetic */ BaseLockViewModel createViewModel$default(Class cls, FragmentActivity fragmentActivity, Fragment fragment, int mask, Object marker) {
        if ((mask & 2) != 0) {
            fragmentActivity = null;
        }
        if ((mask & 4) != 0) {
            fragment = null;
        }
        return createViewModel(cls, fragmentActivity, fragment);
    }

    /**
     * 只能传入 activity 或 fragment 其中之一，否则返回 null
     */
    @Nullable
    public static final <VM extends BaseLockViewModel> VM createViewModel(@Nullable Class<VM> cls, @Nullable FragmentActivity fragmentActivity, @Nullable Fragment fragment) {
        // cls must be non-null and exactly one of activity or fragment must be set; with both or
        // neither set, the method returns null without touching ViewModelProvider.
        if (cls != null && (fragmentActivity == null && fragment != null || fragmentActivity != null && fragment == null)) {
            if (fragmentActivity != null) {
                // The provider returns the instance scoped to that owner and creates it on the
                // first request, so repeated calls with the same owner and class give the same
                // view model.
                return new ViewModelProvider(fragmentActivity).get(cls);
            }
            if (fragment != null) {
                return new ViewModelProvider(fragment).get(cls);
            }
        }
        return null;
    }

    /**
     * 沿父类向上查找泛型参数中的 BaseLockViewModel 类型，到 BaseLockFragment 为止
     */
    @Nullable
    public static final <VM extends BaseLockViewModel> Class<VM> findViewModelClass(@NotNull Object obj) {
        Intrinsics.checkNotNullParameter(obj, "o");
        Class cls = obj.getClass();
        Type genericSuperclass = cls != null ? cls.getGenericSuperclass() : null;
        Class viewModelClass = null;
        Class currentClass = cls;
        Type type = genericSuperclass;
        // The walk stops at a null class, at BaseLockFragment itself, or as soon as one class
        // yields a match.
        while (currentClass != null && !Intrinsics.areEqual(currentClass, BaseLockFragment.class) && viewModelClass == null) {
            if (type instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                Intrinsics.checkNotNullExpressionValue(actualTypeArguments, "type.actualTypeArguments");
                for (Type typeArgument : actualTypeArguments) {
                    // Only BaseLockViewModel or a direct subclass of it matches. A subclass two
                    // levels down, or a parameterized or type-variable argument, is skipped. If
                    // several arguments of one superclass match, the last one wins because the
                    // loop does not break.
                    if ((typeArgument instanceof Class) && (Intrinsics.areEqual(typeArgument, BaseLockViewModel.class) || Intrinsics.areEqual(((Class) typeArgument).getSuperclass(), BaseLockViewModel.class))) {
                        viewModelClass = (Class) typeArgument;
                    }
                }
            }
            currentClass = currentClass != null ? currentClass.getSuperclass() : null;
            // Each round inspects the generic superclass of the current class, so for Foo extends
            // Bar<MyVm> the argument MyVm is checked while currentClass is still Foo.
            type = currentClass != null ? currentClass.getGenericSuperclass() : null;
        }
        return viewModelClass;
    }
}
