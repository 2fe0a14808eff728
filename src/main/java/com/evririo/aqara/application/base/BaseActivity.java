package com.evririo.aqara.application.base;

import com.alibaba.android.arouter.launcher.ARouter;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base of the app's screens that host fragments: built on Fragmentation's SupportActivity, so a
 * screen loads its root fragment into a container of its layout. T is the type the screen's
 * presenter contract names.
 */
public class BaseActivity<T> extends SupportActivity {

    /**
     * The server wants a new sign-in: opens the login page through its route.
     */
    public void handleLoginRequired() {
        ARouter.getInstance().build("/api/goLogin").navigation();
    }

    /**
     * The session is gone: clears the stored user, then opens the login page, both by routing.
     */
    public void onRelogin() {
        ARouter.getInstance().build("/api/cleanUserInfo").navigation();
        ARouter.getInstance().build("/api/goLogin").navigation();
    }
}
