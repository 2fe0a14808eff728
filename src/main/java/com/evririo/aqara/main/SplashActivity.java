/*
 * Splash entry screen that applies a saved language, closes duplicate launches, reads deep-link
 * parameters, preloads the home wallpaper and clears Glide's disk cache once after a version
 * change. It then waits for the account database to initialize before routing to login, the
 * message center or the main screen. EventBus is registered before that account step, so a sticky
 * SwitchState already posted sets startedByPush before the callback reads it. onNewIntent re-reads
 * deep-link parameters for a running splash.
 */
package com.evririo.aqara.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drabevan.common.service.account.IAccount;
import com.drabevan.external.base.ui.activity.BaseActivity;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.external.utils.log.Logs;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseApplication;
import com.evririo.aqara.login.bean.UserInfo;
import com.evririo.aqara.message.ui.activity.MessageCenterActivity;
import com.umeng.analytics.MobclickAgent;

import app.arms.base.util.context.AppContextHolder;
import app.home.ui.PositionManager;
import app.push.PushClientManager;
import app.push.SwitchState;
import app.account.UserAccount;
import app.account.UserManager;
import app.device.util2.PrefsUtils;
import app.device.util2.StatusBarHelper;
import app.update.AppUpdateManager;
import n.v.c.language.LocaleHelper;
import app.crash.CrashHelper;
import app.locale.RegionHelper;
import app.login.model.ApiResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    /**
     * Filled by ARouter.getInstance().inject(this) in onCreate, so injection must run before
     * initAccountAndNavigate uses it.
     */
    @Autowired(name = "/account/IAccount")
    public IAccount accountService;

    public static String adTag = "AD";

    public Handler handler = new Handler();
    /**
     * Set by every ApiResult event, even one that arrives while the activity is finishing.
     */
    public boolean messageReceived = false;
    /**
     * Comes from the sticky SwitchState. When true at routing time, the splash just finishes
     * instead of opening the main screen. It is reset after that use and in onDestroy.
     */
    public boolean startedByPush;
    /**
     * Holds the "from" and "page" query parameters of an ACTION_VIEW data URI. They keep earlier
     * values when a later intent is not a view intent with data.
     */
    public String fromSource;
    public String targetPage;

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources make the splash close with no exit transition.
        overridePendingTransition(0, 0);
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @SuppressLint("AutoDispose")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        // Logs the elapsed milliseconds since BaseApplication.launchTime for startup timing.
        Logs.d("TIME", "onCreate SplashActivity" + (time - BaseApplication.launchTime));
        ARouter.getInstance().inject(this);
        // The language is applied before super.onCreate so the base activity's setup already sees
        // it. An empty stored value keeps the default locale.
        String appLanguage = getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", "");
        if (!TextUtils.isEmpty(appLanguage)) {
            LocaleHelper.wrapContext(this, appLanguage);
        }
        super.onCreate(savedInstanceState);
        // A relaunch into an existing task is not the root and closes here. It returns before
        // EventBus registration, which is why onDestroy checks isRegistered.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        parseIntentData(getIntent());
        StatusBarHelper.setStatusBarMode(this, true);
        // Registration immediately delivers any sticky SwitchState to startByPush on this main
        // thread.
        EventBus.getDefault().register(this);

        initSdks();

        loadWallpaper();
        CrashHelper.setUserId(UserManager.getInstance().getUserInfo().getUserId());

        PrefsUtils.putPref(this, "is_shake", false, "shake_sp");

        // The old value is read before "560" is written and is captured by the lambda below.
        // Example: stored "550" or "" clears the cache once, and the next launch reads "560" and
        // skips it.
        String appVersionCode = (String) PrefsUtils.getPref(this.getApplicationContext(), "app_version_code", "", "app_version_code_sp");
        PrefsUtils.putPref(this.getApplicationContext(), "app_version_code", "560", "app_version_code_sp");

        // The cache clear runs on the scheduler returned by Schedulers.io(), off the main thread.
        Single.just(1)
                .map(integer -> {
                    // the stored version code differs from the current one
                    if (!"560".equals(appVersionCode)) {
                        Glide.get(getApplicationContext()).clearDiskCache();
                    }
                    return integer;
                }).subscribeOn(Schedulers.io())
                .subscribe();


        initAccountAndNavigate();

    }

    private void initSdks() {
        RegionHelper.getCountryCode(this);
    }

    private void checkAppUpdate() {
        AppUpdateManager.getInstance(this).checkForUpdate(this, false);
    }

    private void initAccountAndNavigate() {
        // The callback gets the stored account as JSON (it). A logged-out user goes to login, and
        // the splash is not finished on that path. A logged-in user goes to the message center
        // when from is "h5". Otherwise the screen either finishes for a push start or opens main
        // and refreshes the push client id.
        accountService.initAccountDb(AppContextHolder.getContext(), it -> {
            Logs.d("finished init account db");
            if (!accountService.isLogin()) {
                ARouter.getInstance().build("/api/goLogin").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
            } else {
                UserInfo user = JsonsKt.toBean(it, UserInfo.class);
                UserManager.getInstance().setUserInfo(user);
                if ("h5".equals(fromSource)) {
                    navigateToMessageCenter();
                } else {
                    if (startedByPush) {
                        startedByPush = false;
                        Logs.d("start by push,no need to start main");
                        finish();
                        return null;
                    }

                    navigateToMain();
                    if (null != getApplication()) {
                        PushClientManager.getInstance().refreshClientId();
                    }
                }
            }

            return null;
        });
    }


    private void navigateToMain() {
        // Finishing in onArrival keeps the splash visible until the router has actually reached
        // the target.
        ARouter.getInstance().build("/app/MainActivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                SplashActivity.this.finish();
            }
        });
    }

    private void navigateToMessageCenter() {
        ARouter.getInstance().build("/message/MessageCenterActivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                SplashActivity.this.finish();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a deep link with from=h5, no page and a logged-in user leads anywhere here.
        parseIntentData(intent);
        openMessageCenterIfNeeded();
    }

    private void parseIntentData(Intent intent) {
        if (null != intent) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (null != uri) {
                    // getQueryParameter returns null for an absent parameter, so a link without it
                    // clears the old value.
                    fromSource = uri.getQueryParameter("from");
                    targetPage = uri.getQueryParameter("page");
                }
            }
        }
    }

    private void openMessageCenterIfNeeded() {
        if ("h5".equals(fromSource)) {
            if (TextUtils.isEmpty(targetPage)) {
                //open message center
                if (UserAccount.isLogin(this)) {
                    MessageCenterActivity.start2(this, null);
                    finish();
                }
            }
        }
    }

    private void loadWallpaper() {
        String wallpaperUrl = (String) PrefsUtils.getPref(this, "wall_paper_url", "", "share_data");
        Glide.with(getApplicationContext())
                .load(TextUtils.isEmpty(wallpaperUrl) ? (Object) R.drawable.homepage_bg1 : wallpaperUrl)
                .placeholder(R.drawable.homepage_bg1)
                .error(R.drawable.homepage_bg1)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        // Called only on a successful load. It stores the drawable in the shared
                        // PositionManager instance.
                        PositionManager.getDefault().setWallpaperDrawable(drawable);
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The guard covers the non-root path in onCreate that finishes before registering.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
        startedByPush = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApiResult message) {
        // The flag is recorded before the finishing check, so it also marks results that are
        // ignored.
        messageReceived = true;
        if (isFinishing()) {
            return;
        }
        if (!message.success) {
            // A failed result opens MainActivity directly with an intent rather than through
            // ARouter.
            startActivityAndFinish(MainActivity.class);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void startByPush(SwitchState state) {
        this.startedByPush = state.enabled;
    }


    /**
     * Starts the given activity class from this context and closes the splash.
     */
    private void startActivityAndFinish(Class clazz) {
        startActivity(new Intent(this, clazz));
        finish();
    }
}
