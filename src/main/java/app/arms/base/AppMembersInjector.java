/*
 * Dagger members injector that sets the Activity and Fragment dispatching injectors on a
 * BaseApplication. Each injectMembers call pulls a value from each Provider and passes it to the
 * static setters in BaseApplicationMembersInjector.
 */
package app.arms.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.application.base.BaseApplication;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

public final class AppMembersInjector implements MembersInjector<BaseApplication> {

    public final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    public final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    public AppMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
    }

    /**
     * Static factory that does the same as calling the constructor.
     */
    public static MembersInjector<BaseApplication> create(Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider, Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
        return new AppMembersInjector(activityInjectorProvider, fragmentInjectorProvider);
    }

    @Override
    public void injectMembers(BaseApplication instance) {
        // The providers are read when injection runs, not at construction, so each call uses
        // whatever the providers supply at that moment.
        BaseApplicationMembersInjector.injectActivityInjector(instance, this.activityInjectorProvider.get());
        BaseApplicationMembersInjector.injectFragmentInjector(instance, this.fragmentInjectorProvider.get());
    }
}
