/*
 * Dagger component whose only job is member injection into a BaseApplication, using just the
 * Android injection support modules.
 */
package app.di.component;

import com.evririo.aqara.application.base.BaseApplication;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

import org.jetbrains.annotations.NotNull;

@Singleton
@Component(modules = {AndroidInjectionModule.class, AndroidSupportInjectionModule.class})
public interface AppInjector {

    void inject(@NotNull BaseApplication application);

}
