/*
 * Dagger members injector for BaseApplication that writes two DispatchingAndroidInjector instances
 * into its mActivityInjector and mFragmentInjector fields. Each instance holds two Providers and
 * resolves them on every injectMembers call. The static setters can also be called directly by
 * other injectors, as AppMembersInjector does.
 */
package app.arms.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.drabevan.arms.base.BaseApplication;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class BaseApplicationMembersInjector implements MembersInjector<BaseApplication> {

    public final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    public BaseApplicationMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    public static MembersInjector<BaseApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        return new BaseApplicationMembersInjector(activityInjectorProvider, fragmentInjectorProvider);
    }

    @Override
    public void injectMembers(BaseApplication instance) {
        // The Activity injector is set before the Fragment injector, and each Provider.get runs
        // once per call.
        BaseApplicationMembersInjector.injectActivityInjector(instance, this.activityInjectorProvider.get());
        BaseApplicationMembersInjector.injectFragmentInjector(instance, this.fragmentInjectorProvider.get());
    }

    /**
     * Plain field assignment with no null check, so a null injector is stored as given.
     */
    public static void injectActivityInjector(BaseApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.mActivityInjector = activityInjector;
    }

    /**
     * Like the Activity setter, this overwrites any injector already stored in the field.
     */
    public static void injectFragmentInjector(BaseApplication instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.mFragmentInjector = fragmentInjector;
    }
}
