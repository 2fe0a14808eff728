/*
 * Hand-written AppInjector. inject passes a BaseApplication through injectApp, which fills its
 * activity and fragment injectors with fresh DispatchingAndroidInjector instances. Both are built
 * from empty factory maps, so they hold no bindings, and each inject call builds new ones.
 */
package app.di.component;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseApplication;

import java.util.Collections;

import app.arms.base.BaseApplicationMembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

public final class AppInjectorImpl implements AppInjector {
    public static final class Builder {
        public Builder() {}

        public AppInjector build() {
            return new AppInjectorImpl();
        }
    }

    public AppInjectorImpl() {

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for builder().build(); the builder takes no modules.
     */
    public static AppInjector create() {
        return new Builder().build();
    }

    private DispatchingAndroidInjector<Activity> activityViewModels() {
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    private DispatchingAndroidInjector<Fragment> fragmentViewModels() {
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }

    /**
     * Returns the same instance it received, after both injectors have been handed to
     * BaseApplicationMembersInjector.
     */
    private BaseApplication injectApp(BaseApplication instance) {
        BaseApplicationMembersInjector.injectActivityInjector(instance, activityViewModels());
        BaseApplicationMembersInjector.injectFragmentInjector(instance, fragmentViewModels());
        return instance;
    }

    @Override
    public void inject(BaseApplication application) {
        injectApp(application);
    }

}
