package com.evririo.aqara.application.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.external.utils.prefer.Prefer;
import com.drabevan.external.utils.prefer.SysPreferStrategy;
import com.drabevan.external.utils.sec.AesSecStrategy;
import com.drabevan.external.utils.sec.Sec;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.arms.base.util.context.AppContextHolder;
import app.di.component.AppInjectorImpl;
import reactnative.utils.AppConfig;

/**
 * The app's Application (named in the manifest). The arms base class runs the delegates; this
 * class adds what the app's own code reads statically.
 */
public class BaseApplication extends com.drabevan.arms.base.BaseApplication {

    /**
     * When the process started the app, in System.currentTimeMillis(); the splash screen logs its
     * start-up time against it.
     */
    public static long launchTime;

    private static BaseApplication instance;

    /**
     * The WeChat API of the app, for signing in with WeChat (login.bean.WxUserInfo); registered with
     * the app's WeChat app id, which the sources leave as the placeholder WxUserInfo also uses.
     */
    public static IWXAPI wxApi;

    private static int resumedActivities;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * True while one of the app's activities is in the foreground.
     */
    public static boolean isActivityResumed() {
        return resumedActivities > 0;
    }

    @Override
    protected void attachBaseContext(Context context) {
        launchTime = System.currentTimeMillis();
        super.attachBaseContext(context);
    }

    /**
     * The statics are set before the delegates run, so their listeners can already use them.
     */
    @Override
    public void onCreate() {
        instance = this;
        AppContextHolder.init(this);
        AppConfig.setAppContext(this);
        Prefer.init(this, new SysPreferStrategy());
        Sec.init(this, new AesSecStrategy());
        super.onCreate();
        AppInjectorImpl.create().inject(this);
        ARouter.init(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivities++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
