/*
 * Full-screen guide screen for the security feature, opened through start or Companion.start.
 * onCreate hides the action bar, sets the status-bar mode and inflates the layout. It then wires
 * the start and close buttons to the same steps: save the "ENTER_SECURITY_GUIDE" flag as true in
 * the "share_data" preferences, open HomeAlertActivity through startAlternate, and finish this
 * screen. The view-cache methods keep found views in a map by id.
 */
package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.core.common.base.mvp.BasePresenter;
import app.device.util2.PrefsUtils;
import app.device.util2.StatusBarHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.JvmStatic;

public final class SecurityGuideActivity extends BaseActivity<BasePresenter<?>> {
    public static final Companion Companion = new Companion();
    /**
     * Static entry point that forwards to Companion.start so Java callers need no companion
     * reference.
     */
    @JvmStatic
    public static final void start(@NotNull Context context) {
        Companion.start(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is looked up again after the null check and then hidden.
        if (this.getSupportActionBar() != null) {
            ActionBar actionBar = this.getSupportActionBar();

            actionBar.hide();
        }

        StatusBarHelper.setStatusBarMode(this, true);
        // The layout must be set before the findViewById calls below, or they return null and the
        // cast call fails.
        this.setContentView(R.layout.activity_security_guide);
        ((TextView) this.findViewById(R.id.tv_start)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // The start button writes the preference before leaving the screen, so the flag is
                // stored even though this activity finishes right after.
                PrefsUtils.putPref(SecurityGuideActivity.this, "ENTER_SECURITY_GUIDE", true, "share_data");
                HomeAlertActivity.companion.startAlternate(SecurityGuideActivity.this);
                SecurityGuideActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) this.findViewById(R.id.tv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View v) {
                // The close button does exactly what the start button does, so both exits mark the
                // guide as entered and go on to HomeAlertActivity.
                PrefsUtils.putPref(SecurityGuideActivity.this, "ENTER_SECURITY_GUIDE", true, "share_data");
                HomeAlertActivity.companion.startAlternate(SecurityGuideActivity.this);
                SecurityGuideActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public HashMap cachedViews;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(viewId);
        if (view == null) {
            // A null result is cached but read back as null, so the lookup runs again next time.
            view = this.findViewById(viewId);
            this.cachedViews.put(viewId, view);
        }

        return view;
    }

    public static final class Companion {

        public Companion() {
        }

        @JvmStatic
        public final void start(@NotNull Context context) {
            // Explicit intent with no extras; the context's startActivity launches it as given.
            Intent intent = new Intent(context, SecurityGuideActivity.class);
            context.startActivity(intent);
        }

    }
}
