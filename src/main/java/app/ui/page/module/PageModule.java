package app.ui.page.module;

import dagger.Module;

/**
 * The AppComponent's module for pages; it binds nothing yet.
 */
@Module
public abstract class PageModule {
}
