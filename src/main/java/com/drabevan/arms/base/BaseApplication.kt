/*
 * Routes the process's locale and app-wide dependency wiring through one delegate. On attach it
 * reads the saved "language" preference, and if one is set it swaps in a context for that locale
 * before the framework and the delegate see it. That same context is handed to the delegate, which
 * then receives the create and terminate callbacks and answers every component getter. The getters
 * rely on the delegate, so they only work after attachBaseContext has run and only if the delegate
 * implements the matching interface.
 */
package com.drabevan.arms.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.drabevan.arms.cache.ICache
import com.drabevan.arms.cache.di.component.CacheComponent
import app.arms.base.AppComponentHolder as IApp
import app.arms.base.AppDelegate
import app.di.component.AppComponent
import com.drabevan.arms.lifecycle.delegate.AppLifecycles
import com.drabevan.arms.lifecycle.delegate.ILifecycle
import com.drabevan.arms.lifecycle.di.component.LifecycleComponent
import com.drabevan.arms.repository.base.IRepository
import com.drabevan.arms.repository.di.component.RepositoryComponent
import com.drabevan.arms.utils.LocaleHelper
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

abstract class BaseApplication : Application(), IApp, ILifecycle, IRepository, ICache,
    HasActivityInjector, HasSupportFragmentInjector {

    private var mAppDelegate: AppLifecycles? = null
    @Inject lateinit var mFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var mActivityInjector: DispatchingAndroidInjector<Activity>

    override fun attachBaseContext(context: Context) {
        //获取存储的语言信息
        val lan = context.getSharedPreferences("language", MODE_PRIVATE)
            .getString("language", "")
        var baseContext = context
        //进行切换
        if (!TextUtils.isEmpty(lan)) {
            // The non-null assertion holds because isEmpty is true for null, so this branch only
            // runs with a real string.
            baseContext = LocaleHelper.updateLocale(context, lan!!)
        }
        // The framework must get the localized context here, or resources would resolve with the
        // device locale instead of the saved one.
        super.attachBaseContext(baseContext)
        // The delegate is built from the same localized context, so anything it creates sees the
        // same locale as the application.
        mAppDelegate = AppDelegate(baseContext)
        mAppDelegate?.attachBaseContext(baseContext)
    }

    override fun getAppComponent(): AppComponent {
        // The delegate is stored under its lifecycle type, so each getter casts it to the
        // interface it needs.
        return (mAppDelegate as IApp).getAppComponent()
    }

    override fun onCreate() {
        super.onCreate()
        mAppDelegate?.onCreate(this)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return mFragmentInjector
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return mActivityInjector
    }

    override fun onTerminate() {
        super.onTerminate()
        mAppDelegate?.onTerminate(this)
    }

    override fun getCacheComponent(): CacheComponent {
        return (mAppDelegate as ICache).getCacheComponent()
    }

    override fun getLifecycleComponent(): LifecycleComponent {
        return (mAppDelegate as ILifecycle).getLifecycleComponent()
    }

    override fun getRepositoryComponent(): RepositoryComponent {
        return (mAppDelegate as IRepository).getRepositoryComponent()
    }
}
