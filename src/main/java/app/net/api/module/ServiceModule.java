package app.net.api.module;

import dagger.Module;

/**
 * The AppComponent's module for API services; it binds nothing yet.
 */
@Module
public abstract class ServiceModule {
}
