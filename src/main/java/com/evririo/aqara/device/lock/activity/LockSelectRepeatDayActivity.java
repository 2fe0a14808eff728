/*
 * Hosts the lock's repeat-day chooser. start puts the given day value into the "days" extra, and
 * initView copies it into the "dayValue" argument of a ChooseRepeatDayFragment, which it loads as
 * the root fragment. Once a RepeatEvent reaches selectRepeatEvent on the main thread, the activity
 * finishes itself. Fragment changes use a horizontal slide animator.
 */
package com.evririo.aqara.device.lock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.device.lock.event.RepeatEvent;
import com.evririo.aqara.ifttt.automationeditpage.fragment.ChooseRepeatDayFragment;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 重复选择
 */
public final class LockSelectRepeatDayActivity extends BaseLockSimpleActivity {
    public static final Companion Companion = new Companion(null);

    @Override
    public boolean dismissLoadingDelayed() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_select_repeat_day;
    }

    @Override
    public void initView() {
        // This is null when the activity was started without the "days" extra, and that null is
        // then passed on as the fragment argument.
        String dayValue = getIntent().getStringExtra("days");

        ChooseRepeatDayFragment chooseRepeatDayFragment = ChooseRepeatDayFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("dayValue", dayValue);
        chooseRepeatDayFragment.setArguments(bundle);
        loadRootFragment(R.id.container, chooseRepeatDayFragment);
    }

    @NotNull
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus, so no RepeatEvent is delivered to the activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are not read; any RepeatEvent that arrives finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void selectRepeatEvent(@NotNull RepeatEvent event) {
        finish();
    }

    /**
     * Static entry point for Java callers; it forwards the context and day value unchanged to
     * Companion.start.
     */
    @JvmStatic
    public static void start(@NotNull Context context, @NotNull String dayValue) {
        Companion.start(context, dayValue);
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        public final void start(@NotNull Context context, @NotNull String dayValue) {
            Intent intent = new Intent(context, LockSelectRepeatDayActivity.class);
            intent.putExtra("days", dayValue);
            context.startActivity(intent);
        }

        /**
         * The static Companion field is built through this constructor, which only delegates to
         * the no-argument one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
