/*
 * Shows the security guard alarms held by the activity's shared AlarmViewModel and confirms them
 * on the server. onCreateView builds the list and wires the close button. onViewCreated listens
 * for confirm requests addressed to this class. onResume sorts and shows the alarms. confirmAlarm
 * sends the request, or starts sign-in when no user id is stored. confirmSuccess or confirmFailed
 * then reports a (class name, flag) pair through the view model's cancelResult. A pending retry is
 * posted on the shared main handler, and onDestroy must remove it.
 */
package com.evririo.aqara.alarming;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.GuardEvent;
import com.evririo.aqara.alarming.view.GuardViewBinder;
import com.evririo.aqara.application.base.BaseFragment;

import java.util.Collections;
import java.util.List;

import app.account.MainHandler;
import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.IftttApi;
import app.core.common.base.mvp.BasePresenter2;
import app.device.util2.MainThreadCallback;
import app.push.PushClientManager;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.Reflection;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The security guard (home alert) alarm page of AlarmContainerActivity: lists the guard alarms the
 * activity handed to the shared AlarmViewModel, newest first, and confirms the alarm of the
 * security linkage group on the server when the user taps the close button. Works like AlarmFragment:
 * signs in first when nobody is signed in, retries a failed confirm three times, and reports the
 * result through the view model, which lets the activity drop the page.
 */
public final class GuardAlarmFragment extends BaseFragment<BasePresenter2<?>> {
    public static final Companion Companion = new Companion();
    /**
     * newInstance writes the group id under this key and getLinkageGroupId reads it back, so both
     * must use the same string.
     */
    private static final String LINKAGE_GROUP_ID_KEY = "linkageGroupId";

    @Nullable
    private RecyclerView recyclerview;
    @Nullable
    private ImageView goImageView;
    @Nullable
    private MultiTypeAdapter adapter;
    /**
     * Counts the attempts left. A tap resets it to 3, and each failure decrements it before
     * confirmFailed checks it. That gives 3 → 2 (retry), 2 → 1 (retry), 1 → 0 (give up): three
     * requests in all.
     */
    private int retryCount = 3;
    /**
     * Set once confirmAlarm finds no signed-in user and never cleared. confirmSuccess passes it as
     * the second value of the cancelResult pair.
     */
    private boolean isNotLogin;
    @NotNull
    private final Lazy alarmViewModelLazy;
    @NotNull
    private final Runnable retryRunnable = this::confirmAlarm;

    public GuardAlarmFragment() {
        // The view model is created lazily on the first getMAlarmViewModel call, using the store
        // and factory providers built on this fragment.
        this.alarmViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AlarmViewModel.class),
                new ActivityViewModelStoreProvider(this), new ActivityViewModelFactoryProvider(this));
    }

    @NotNull
    public final AlarmViewModel getMAlarmViewModel() {
        return (AlarmViewModel) alarmViewModelLazy.getValue();
    }

    @Nullable
    private String getLinkageGroupId() {
        Bundle arguments = getArguments();
        // Null when the fragment has no arguments or no id was stored, which makes confirmAlarm
        // fall back to an alarm's linkage id.
        return arguments != null ? arguments.getString(LINKAGE_GROUP_ID_KEY) : null;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarming, container, false);
        recyclerview = view.findViewById(R.id.alarming_list);
        goImageView = view.findViewById(R.id.iv_alarm_go);
        adapter = new MultiTypeAdapter();
        adapter.register(GuardEvent.class, new GuardViewBinder(getContext()));
        if (recyclerview != null) {
            recyclerview.setAdapter(adapter);
        }
        if (goImageView != null) {
            // Restores the full attempt count for each tap and shows the spinner. The spinner
            // stays up until confirmSuccess or the last failure dismisses it.
            goImageView.setOnClickListener(v -> {
                retryCount = 3;
                showLoading4(false);
                confirmAlarm();
            });
        }
        // A clickable root consumes touches, so they do not fall through to views lying under this
        // page in the container.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PushClientManager.getInstance().cancelAlarmNotifications(activity);
        }
        getMAlarmViewModel().getCancelRequest().observe(getViewLifecycleOwner(), name -> {
            // The same LiveData may carry requests for other pages, so only the one naming this
            // class triggers a confirm.
            if (!TextUtils.isEmpty(name) && TextUtils.equals(name, GuardAlarmFragment.class.getName())) {
                confirmAlarm();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
    }

    public final void updateList() {
        List<GuardEvent> alarms = getMAlarmViewModel().getSecurityGuardAlarms();
        // Sorts the returned list in place, newest first. For timestamps 5, 9, 7 the order becomes
        // 9, 7, 5. A null entry counts as timestamp 0 and sorts last.
        Collections.sort(alarms, (o1, o2) -> Long.compare(o2 != null ? o2.getTimeStamp() : 0L, o1 != null ? o1.getTimeStamp() : 0L));
        if (adapter != null) {
            adapter.setItems(alarms);
            adapter.notifyDataSetChanged();
        }
    }

    /** Confirms the security alarm of the linkage group, or signs in first. */
    private void confirmAlarm() {
        // With no user id, no request is sent. Auto sign-in starts instead, and the spinner stays
        // shown.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            isNotLogin = true;
            FragmentActivity activity = getActivity();
            if (activity != null) {
                UserAccount.autoLogin(activity);
            }
            return;
        }
        String linkageGroupId = getLinkageGroupId();
        String linkageId = null;
        // Without a group id, the first alarm's linkage id is used, which after updateList is the
        // newest alarm. If the list is also empty, both ids go out as null.
        if (TextUtils.isEmpty(linkageGroupId) && !getMAlarmViewModel().getSecurityGuardAlarms().isEmpty()) {
            linkageId = getMAlarmViewModel().getSecurityGuardAlarms().get(0).getLinkageId();
        }
        IftttApi.confirmAlert(linkageGroupId, linkageId, "", new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(@Nullable String data) {
                confirmSuccess();
            }

            @Override
            public void onFailedMain(int code, @NotNull String message) {
                retryCount--;
                confirmFailed(code, message);
            }
        });
    }

    private void confirmSuccess() {
        FragmentActivity activity = getActivity();
        // The callback can arrive after the page is gone; touching the view model or dialog then
        // is skipped.
        if (activity == null || !isAdded() || activity.isFinishing()) {
            return;
        }
        dismissLoading();
        getMAlarmViewModel().getNotifyLiveData().setValue(true);
        getMAlarmViewModel().getCancelResult().setValue(new Pair<>(GuardAlarmFragment.class.getName(), isNotLogin));
    }

    private void confirmFailed(int code, String message) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (retryCount > 0) {
            // Waits 3000 ms before the next attempt through the shared handler.
            MainHandler.getInstance().getHandler().postDelayed(retryRunnable, 3000L);
            return;
        }
        dismissLoading();
        // Code 402 ends without a toast; every other code shows the server's message.
        if (code != 402) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        getMAlarmViewModel().getCancelResult().setValue(new Pair<>(GuardAlarmFragment.class.getName(), false));
    }

    @Override
    public boolean onBackPressedSupport() {
        getMAlarmViewModel().getCancelResult().setValue(new Pair<>(GuardAlarmFragment.class.getName(), false));
        // Returning true consumes back. The activity learns of it only through the false result.
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the shared alarm list, zeroes the counter and removes a queued retry, so no
        // request fires after the page is destroyed.
        getMAlarmViewModel().getSecurityGuardAlarms().clear();
        retryCount = 0;
        MainHandler.getInstance().getHandler().removeCallbacks(retryRunnable);
        super.onDestroy();
    }

    public static final class Companion {
        @NotNull
        public final GuardAlarmFragment newInstance(@Nullable String linkageGroupId) {
            GuardAlarmFragment fragment = new GuardAlarmFragment();
            Bundle arguments = new Bundle();
            // A null id is stored as well and later read back as null.
            arguments.putString(LINKAGE_GROUP_ID_KEY, linkageGroupId);
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
