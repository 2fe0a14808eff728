package com.evririo.aqara.alarming;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.view.AqaraHubAlarmViewBinder;
import com.evririo.aqara.alarming.view.GradientRecyclerview;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.login.bean.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.reflect.KProperty;

import me.drakeet.multitype.MultiTypeAdapter;

import com.evririo.aqara.application.base.IBasePresenter;
import app.account.MainHandler;
import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.ResourceApi;
import app.device.util2.MainThreadCallback;
import app.push.PushClientManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u008c\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 L2\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u0001:\u0002LMB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010-\u001a\u00020.H\u0002J\u0006\u0010/\u001a\u00020.J\u0018\u00100\u001a\u00020.2\u0006\u00101\u001a\u00020(2\u0006\u00102\u001a\u000203H\u0002J\b\u00104\u001a\u00020.H\u0002J\u0012\u00105\u001a\u00020.2\b\u00106\u001a\u0004\u0018\u00010\u0006H\u0007J\u000e\u00107\u001a\b\u0012\u0004\u0012\u00020308H\u0002J\b\u00109\u001a\u00020.H\u0002J\u0012\u0010:\u001a\u00020.2\b\u0010;\u001a\u0004\u0018\u00010<H\u0002J\b\u0010=\u001a\u00020.H\u0002J\b\u0010>\u001a\u00020\nH\u0016J\u0012\u0010?\u001a\u00020.2\b\u0010@\u001a\u0004\u0018\u00010AH\u0016J&\u0010B\u001a\u0004\u0018\u00010<2\u0006\u0010C\u001a\u00020D2\b\u0010E\u001a\u0004\u0018\u00010F2\b\u0010@\u001a\u0004\u0018\u00010AH\u0016J\b\u0010G\u001a\u00020.H\u0016J\b\u0010H\u001a\u00020.H\u0016J\b\u0010I\u001a\u00020.H\u0016J\u001a\u0010J\u001a\u00020.2\u0006\u0010;\u001a\u00020<2\b\u0010@\u001a\u0004\u0018\u00010AH\u0016J\u0006\u0010K\u001a\u00020.R\u001a\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00058BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\u000b\"\u0004\b\f\u0010\rR\u000e\u0010\u000e\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R\u001b\u0010\u0015\u001a\u00020\u00168FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0019\u0010\u001a\u001a\u0004\b\u0017\u0010\u0018R\u001c\u0010\u001b\u001a\u0004\u0018\u00010\u001cX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u001e\"\u0004\b\u001f\u0010 R\u001c\u0010!\u001a\u0004\u0018\u00010\"X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010$\"\u0004\b%\u0010&R\u000e\u0010'\u001a\u00020(X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020*X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020,X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006N", d2 = {"Lcom/evririo/aqara/alarming/AqaraHubAlarmFragment;",
        "Lcom/evririo/aqara/application/base/BaseFragment;",
        "Lcom/evririo/aqara/application/base/IBasePresenter;", "()V", "alarmList", "",
        "Lcom/evririo/aqara/alarming/event/AqaraHubAlarmEvent;", "getAlarmList", "()Ljava/util/List;", "isFirst", "",
        "()Z", "setFirst", "(Z)V", "isNotLogin", "mAdapter", "Lme/drakeet/multitype/MultiTypeAdapter;", "getMAdapter",
        "()Lme/drakeet/multitype/MultiTypeAdapter;", "setMAdapter", "(Lme/drakeet/multitype/MultiTypeAdapter;)V",
        "mAlarmViewModel", "Lcom/evririo/aqara/alarming/AlarmViewModel;", "getMAlarmViewModel",
        "()Lcom/evririo/aqara/alarming/AlarmViewModel;", "mAlarmViewModel$delegate", "Lkotlin/Lazy;", "mGoImageView",
        "Landroid/widget/ImageView;", "getMGoImageView", "()Landroid/widget/ImageView;", "setMGoImageView",
        "(Landroid/widget/ImageView;)V", "recyclerview", "Lcom/evririo/aqara/alarming/view/GradientRecyclerview;",
        "getRecyclerview", "()Lcom/evririo/aqara/alarming/view/GradientRecyclerview;", "setRecyclerview",
        "(Lcom/evririo/aqara/alarming/view/GradientRecyclerview;)V", "retryCount", "", "retryRunnable",
        "Ljava/lang/Runnable;", "wrapComparator",
        "Lcom/evririo/aqara/alarming/AqaraHubAlarmFragment$WrapComparator;", "cancelAlarmRequest", "",
        "cancelAlarms", "cancelFailed", "code", "msg", "", "cancelSuccess", "dispatchEvent", "event", "getAllAlarmDid",
        "", "initUser", "initView", "view", "Landroid/view/View;", "initViewModel", "onBackPressedSupport", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateView", "inflater", "Landroid/view/LayoutInflater;",
        "container", "Landroid/view/ViewGroup;", "onDestroy", "onResume", "onStop", "onViewCreated", "updateList",
        "Companion", "WrapComparator", "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class AqaraHubAlarmFragment extends BaseFragment<IBasePresenter<?>> {
    public static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AqaraHubAlarmFragment.class), "mAlarmViewModel", "getMAlarmViewModel()Lcom/evririo/aqara/alarming/AlarmViewModel;"))};
    public static final Companion COMPANION = new Companion(null);
    public HashMap _$_findViewCache;
    @Nullable
    public GradientRecyclerview recyclerview;
    @Nullable
    public ImageView mGoImageView;
    @Nullable
    public MultiTypeAdapter mAdapter;
    public int retryCount = 3;
    public boolean isNotLogin;
    @NotNull
    public final Lazy mAlarmViewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AlarmViewModel.class), new ViewModelStoreSupplier(this), new ViewModelFactorySupplier(this));
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            AqaraHubAlarmFragment.this.cancelAlarms();
        }
    };
    public final WrapComparator wrapComparator = new WrapComparator();
    public boolean isFirst = true;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @NotNull
    public final AlarmViewModel getMAlarmViewModel() {
        Lazy lazy = this.mAlarmViewModel;
        KProperty kProperty = PROPERTIES[0];
        return (AlarmViewModel) lazy.getValue();
    }

    @Nullable
    public final GradientRecyclerview getRecyclerview() {
        return this.recyclerview;
    }

    public final void setRecyclerview(@Nullable GradientRecyclerview gradientRecyclerview) {
        this.recyclerview = gradientRecyclerview;
    }

    @Nullable
    public final ImageView getMGoImageView() {
        return this.mGoImageView;
    }

    public final void setMGoImageView(@Nullable ImageView imageView) {
        this.mGoImageView = imageView;
    }

    @Nullable
    public final MultiTypeAdapter getMAdapter() {
        return this.mAdapter;
    }

    public final void setMAdapter(@Nullable MultiTypeAdapter multiTypeAdapter) {
        this.mAdapter = multiTypeAdapter;
    }

    @Override
    public boolean onBackPressedSupport() {
        getMAlarmViewModel().getDismissLoadingLiveData().setValue(new Pair<>(AqaraHubAlarmFragment.class.getName(), false));
        return true;
    }

    private final void initViewModel() {
        getMAlarmViewModel().getShowLoadingErrorLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public final void onChanged(String value) {
                // Only react to requests addressed to this fragment
                if (!TextUtils.isEmpty(value) && Intrinsics.areEqual(value, AqaraHubAlarmFragment.this.getClass().getName())) {
                    AqaraHubAlarmFragment.this.cancelAlarms();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_alarming, viewGroup, false);
        initView(inflate);
        inflate.setClickable(true);
        return inflate;
    }

    private final void initView(View view) {
        this.recyclerview = view != null ? (GradientRecyclerview) view.findViewById(R.id.alarming_list) : null;
        this.mGoImageView = view != null ? (ImageView) view.findViewById(R.id.iv_alarm_go) : null;
        this.mAdapter = new MultiTypeAdapter();
        this.mAdapter.register(AqaraHubAlarmEvent.class, new AqaraHubAlarmViewBinder());
        this.recyclerview.setAdapter(this.mAdapter);
        this.mGoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(@Nullable View clickedView) {
                AqaraHubAlarmFragment.this.retryCount = 3;
                AqaraHubAlarmFragment.this.showLoading4(false);
                AqaraHubAlarmFragment.this.cancelAlarms();
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateList();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getAlarmList().clear();
        this.isFirst = true;
        this.retryCount = 0;
        MainHandler helper = MainHandler.getInstance();
        helper.getHandler().removeCallbacks(this.retryRunnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void dispatchEvent(@Nullable AqaraHubAlarmEvent aqaraHubAlarmEvent) {
        updateList();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PushClientManager.getInstance().cancelHubNotifications(activity);
        }
    }

    @Override
    public void onViewCreated(@NotNull final View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            PushClientManager.getInstance().cancelHubNotifications(activity);
        }
        initViewModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private final List<AqaraHubAlarmEvent> getAlarmList() {
        return getMAlarmViewModel().getShowPageTipBeanLiveData();
    }

    public final void updateList() {
        List<AqaraHubAlarmEvent> alarmList = getAlarmList();
        ListIterator<AqaraHubAlarmEvent> iterator = alarmList.listIterator();
        // When a user is logged in, drop alarms that belong to other users
        while (iterator.hasNext()) {
            AqaraHubAlarmEvent aqaraHubAlarmEvent = iterator.next();
            UserManager userInfoHelper = UserManager.getInstance();
            UserInfo userInfo = userInfoHelper.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                UserManager currentUserInfoHelper = UserManager.getInstance();
                UserInfo currentUserInfo = currentUserInfoHelper.getUserInfo();
                if (!Intrinsics.areEqual(currentUserInfo.getUserId(), aqaraHubAlarmEvent.getUserId())) {
                    iterator.remove();
                }
            }
        }
        Collections.sort(alarmList, this.wrapComparator);
        MultiTypeAdapter multiTypeAdapter = this.mAdapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(alarmList);
        }
        MultiTypeAdapter multiTypeAdapter2 = this.mAdapter;
        if (multiTypeAdapter2 != null) {
            multiTypeAdapter2.notifyDataSetChanged();
        }
    }

    private final void cancelFailed(int code, String msg) {
        if (getActivity() != null && isAdded()) {
            // Retry after a delay while retries remain
            if (this.retryCount > 0) {
                this.retryCount--;
                MainHandler helper = MainHandler.getInstance();
                helper.getHandler().postDelayed(this.retryRunnable, 3000L);
                return;
            }
            dismissLoading();
            if (code != 402) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
            getMAlarmViewModel().getDismissLoadingLiveData().setValue(new Pair<>(AqaraHubAlarmFragment.class.getName(), false));
        }
    }

    private final void cancelSuccess() {
        Activity activity;
        if (getActivity() != null && isAdded() && ((activity = getActivity()) == null || !activity.isFinishing())) {
            dismissLoading();
            getMAlarmViewModel().getDismissLoadingLiveData().setValue(new Pair<>(AqaraHubAlarmFragment.class.getName(), this.isNotLogin));
        }
    }

    private final List<String> getAllAlarmDid() {
        ArrayList<String> arrayList = new ArrayList();
        for (AqaraHubAlarmEvent aqaraHubAlarmEvent : getAlarmList()) {
            boolean isNew = true;
            for (String existingDid : arrayList) {
                if (Intrinsics.areEqual(existingDid, aqaraHubAlarmEvent.getDid())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                String did = aqaraHubAlarmEvent.getDid();
                arrayList.add(did);
            }
        }
        return arrayList;
    }

    public final void cancelAlarms() {
        UserManager userInfoHelper = UserManager.getInstance();
        UserInfo userInfo = userInfoHelper.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            initUser();
            return;
        }
        cancelAlarmRequest();
    }

    private final void cancelAlarmRequest() {
        if (getActivity() != null && isAdded()) {
            List<String> allAlarmDid = getAllAlarmDid();
            if (allAlarmDid.isEmpty()) {
                cancelSuccess();
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("alarm_status", "0");
            for (String did : allAlarmDid) {
                ResourceApi.writeResource(did, hashMap, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int code, @NotNull String errorMessage) {
                        AqaraHubAlarmFragment.this.cancelFailed(code, errorMessage);
                    }

                    @Override
                    public void onSuccessMain(@Nullable String result) {
                        if (AqaraHubAlarmFragment.this.isFirst()) {
                            AqaraHubAlarmFragment.this.cancelSuccess();
                            AqaraHubAlarmFragment.this.setFirst(false);
                        }
                    }
                });
            }
        }
    }

    private final void initUser() {
        this.isNotLogin = true;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            UserAccount.autoLogin(activity);
        }
    }

    public final boolean isFirst() {
        return this.isFirst;
    }

    public final void setFirst(boolean first) {
        this.isFirst = first;
    }

    // Orders alarms newest first
    public static final class WrapComparator implements Comparator<AqaraHubAlarmEvent> {
        @Override
        public int compare(@Nullable AqaraHubAlarmEvent aqaraHubAlarmEvent, @Nullable AqaraHubAlarmEvent aqaraHubAlarmEvent2) {
            return Long.compare(aqaraHubAlarmEvent2 != null ? aqaraHubAlarmEvent2.getTimeStamp() : 0L, aqaraHubAlarmEvent != null ? aqaraHubAlarmEvent.getTimeStamp() : 0L);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final AqaraHubAlarmFragment newInstance() {
            return new AqaraHubAlarmFragment();
        }
    }
}
