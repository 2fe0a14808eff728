// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent). Maven Central serves
// it in com.umeng.umsdk:common 9.3.8, but those class files carry no stack-map frames (made for
// dex only), so a JVM refuses to load them (VerifyError) and the app could not run under
// Robolectric. Only what the app calls; there is no analytics server, so nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Marks the end of a page's session; with no analytics server there is nothing to report.
     */
    public static void onPause(Context context) {
    }
}
