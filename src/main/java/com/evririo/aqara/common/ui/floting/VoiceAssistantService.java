/*
 * Keeps a voice-assistant floating menu over other apps while the service is bound or started.
 * Binding records whether the menu should restore its position. After a 450 ms delay on the main
 * thread it calls updateFloatingUI, which builds the menu once and then shows or dismisses it
 * based on the overlay permission and the isNeedShowFloatingButton flag. Orientation changes,
 * setNeededShow and a tap on the menu only change that flag, so their effect appears on the next
 * updateFloatingUI call. Clients reach the service through VoiceAssistantServiceBinder, and
 * onDestroy dismisses the menu and cancels a pending delay.
 */
package com.evririo.aqara.common.ui.floting;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Binder;
import android.os.IBinder;

import com.evririo.aqara.web.commonpage.SettingWebActivity;

import java.util.concurrent.TimeUnit;

import app.core.common.base.context.AppContext;
import app.api.requests.WebUrlBuilder;
import app.device.util2.FastClickHelper;
import app.floating.widget.FloatingMenuView;
import app.shared.common.utils.FloatPermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.Single;

/**
 * <p>
 * 语音控制悬浮框
 * </p>
 */
public final class VoiceAssistantService extends Service {

    /**
     * Boolean intent extra read in onBind and onStartCommand. It only matters before the menu is
     * first built, because its value is passed to the menu's constructor.
     */
    @NotNull
    public static final String RESTORE_FLOATING_POSITION = "restore_floating_position";
    @NotNull
    public static final String SHOW_FLOATING = "show_floating";

    public static final Companion Companion = new Companion();

    /**
     * 悬浮框view
     */
    public FloatingMenuView floatingMenu;

    /**
     * Replaced with a new instance on every onBind call.
     */
    public VoiceAssistantServiceBinder binder;

    /**
     * 是否需要显示
     */
    public boolean isNeedShowFloatingButton = true;

    /**
     * 是否需要恢复位置
     */
    public boolean restorePosition;

    /**
     * Holds the delayed update scheduled by onBind. It is disposed in onDestroy so the callback
     * cannot run after the service is gone.
     */
    public Disposable floatingDisposable;

    private boolean hasPermissionOverlay() {
        return FastClickHelper.hasPermission();
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        binder = new VoiceAssistantServiceBinder();
        if (intent != null) {
            // A missing extra reads as false, and a null intent leaves the previous value.
            restorePosition = intent.getBooleanExtra(RESTORE_FLOATING_POSITION, false);
        }
        // 避免重复添加
        if (floatingDisposable == null || floatingDisposable.isDisposed()) {
            // The timer emits once after 450 ms, and the result is delivered on the main thread,
            // where the menu's views are touched.
            floatingDisposable = Single.timer(450L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .hide()
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            updateFloatingUI();
                        }
                    });
        }
        return binder;
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        // Only landscape and portrait change the flag, and other orientation values leave it as it
        // was. Nothing is shown or dismissed here.
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isNeedShowFloatingButton = false;
        } else if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isNeedShowFloatingButton = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        if (floatingMenu != null) {
            floatingMenu.dismiss();
        }
        floatingMenu = null;
        // Disposing a timer that has already fired has no further effect.
        if (floatingDisposable != null) {
            floatingDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (intent != null) {
            restorePosition = intent.getBooleanExtra(RESTORE_FLOATING_POSITION, false);
        }
        // START_STICKY lets the system restart the service with a null intent, which the check
        // above tolerates.
        return START_STICKY;
    }

    /**
     * 悬浮框是否需要显示
     */
    public final void setNeededShow(boolean isNeedShowFloatingButton) {
        this.isNeedShowFloatingButton = isNeedShowFloatingButton;
    }

    public final void updateFloatingUI() {
        // If this check fails, the call does nothing at all, and a menu that is already showing
        // stays as it is.
        if (hasPermissionOverlay()) {
            if (floatingMenu == null) {
                Resources resources = getResources();
                int heightPixels = resources.getDisplayMetrics().heightPixels;
                // The menu height is 67% of the screen height, truncated: 2000 px gives 1340.
                int expectedHeight = (int) (heightPixels * 0.67f);
                floatingMenu = new FloatingMenuView(this,
                        1,
                        expectedHeight,
                        restorePosition,
                        new FloatingMenuView.OnClickCallback() {
                            @Override
                            public void onClick() {
                                SettingWebActivity.startWithType(AppContext.get(), WebUrlBuilder.PageType.VOICE_ASSISTANT);
                                // The menu is not dismissed here. The cleared flag hides it only
                                // on the next updateFloatingUI call.
                                isNeedShowFloatingButton = false;
                            }
                        });
            }
            boolean hasPermission = FloatPermissionUtils.hasPermission(this.getApplicationContext());
            if (floatingMenu != null) {
                // The menu is shown only when permission is granted, the flag is set and the menu
                // is hidden. A showing menu is dismissed when either condition fails. Repeated
                // calls therefore never show or dismiss twice.
                if (hasPermission && !floatingMenu.isShowing() && isNeedShowFloatingButton) {
                    floatingMenu.show();
                } else if (floatingMenu.isShowing() && (!hasPermission || !isNeedShowFloatingButton)) {
                    floatingMenu.dismiss();
                }
            }
        }
    }

    public final class VoiceAssistantServiceBinder extends Binder {

        /**
         * Service类可以通过这个方法来获取Binder的引用 这样就可以操作Service里面的public方法了
         */
        @NotNull
        public final VoiceAssistantService getService() {
            return VoiceAssistantService.this;
        }

    }

    public static final class Companion {
        public Companion() {
        }

    }
}
