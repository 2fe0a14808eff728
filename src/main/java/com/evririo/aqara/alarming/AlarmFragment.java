/*
 * Shows the signed-in user's alarms as a newest-first list and lets the user close them all on the
 * server. The list lives in an AlarmViewModel scoped to the host activity. updateList filters and
 * sorts that list in place whenever the fragment resumes or an AlarmingEvent arrives on the
 * EventBus. A close starts from the go button or from a matching cancelRequest in the view model,
 * runs through resetViewCreated, and retries failures every three seconds until retryCount runs
 * out. The outcome is reported on cancelResult as a pair of this class name and a not-logged-in
 * flag.
 */
package com.evririo.aqara.alarming;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.view.AlarmViewBinder;
import com.evririo.aqara.alarming.view.GradientRecyclerview;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.login.bean.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.reflect.KProperty;

import me.drakeet.multitype.MultiTypeAdapter;

import app.core.common.base.mvp.BasePresenter2;
import app.account.MainHandler;
import app.account.UserAccount;
import app.account.UserManager;
import app.api.requests.IftttApi;
import app.device.util2.MainThreadCallback;
import app.push.PushClientManager;

import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class AlarmFragment extends BaseFragment<BasePresenter2<?>> {

    @Nullable
    public GradientRecyclerview recyclerview;

    @Nullable
    public ImageView goImageView;

    @Nullable
    public MultiTypeAdapter adapter;

    /**
     * Remaining close attempts. Each failure takes one off, and the go button restores it to 3, so
     * one click sends at most three requests.
     */
    public int retryCount = 3;

    /**
     * Set when a close is attempted with no user id, and sent as the second value of the success
     * pair. No method in this class sets it back to false.
     */
    public boolean isNotLogin;

    /**
     * Resolves the activity-scoped AlarmViewModel on first access through the store and factory
     * providers built in the constructor.
     */
    @NotNull
    public final Lazy alarmViewModelLazy;

    public String alarmType;

    /**
     * Posted with a 3000 ms delay after a failure to run the close again. onDestroy removes it
     * from the handler.
     */
    public final Runnable retryRunnable;

    public final WrapComparator wrapComparator;

    public HashMap viewCache;

    public static final Companion COMPANION = new Companion(null);

    /**
     * Property metadata for the lazy view model. The getter reads it but does not use it to get
     * the value.
     */
    public static final KProperty[] delegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlarmFragment.class), "mAlarmViewModel", "getMAlarmViewModel()Lcom/evririo/aqara/alarming/AlarmViewModel;"))};

    /**
     * The event object itself is not read. The shared list is re-filtered and re-sorted, and the
     * alarm notifications are cancelled, because the list now shows them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void dispatchEvent(@Nullable AlarmingEvent event) {
        this.updateList();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            PushClientManager.getInstance().cancelAlarmNotifications(activity);
        }

    }

    // Keeps only the current user's alarms and shows them newest first
    public final void updateList() {
        List alarmList = this.getAlarmList();
        // Removing through the list iterator edits the view model's list in place. For example,
        // with user id u1 and events from u1 and u2, the u2 event is dropped. With an empty user
        // id, nothing is removed.
        ListIterator iterator = alarmList.listIterator();

        AlarmingEvent event;
        while(iterator.hasNext()) {
            event = (AlarmingEvent)iterator.next();
            UserManager userManager = UserManager.getInstance();
            UserInfo userInfo = userManager.getUserInfo();
            if (!TextUtils.isEmpty(userInfo.getUserId())) {
                userManager = UserManager.getInstance();
                userInfo = userManager.getUserInfo();
                if (!Intrinsics.areEqual(userInfo.getUserId(), event.getUserId())) {
                    iterator.remove();
                }
            }
        }

        List sortList = this.getAlarmList();

        // Sorts in place with WrapComparator, for example timestamps 100, 300, 200 become 300,
        // 200, 100.
        Collections.sort(sortList, this.wrapComparator);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.setItems(this.getAlarmList());
        }

        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter != null) {
            // A full refresh, since both filtering and sorting can move any row.
            recyclerAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Runs the close flow. With no user id it starts auto-login and posts no result itself. With
     * no linkage ids it reports success without a request. Otherwise it sends the unique linkage
     * ids to closeAlarms.
     */
    public final void resetViewCreated() {
        JSONObject jsonObject = new JSONObject();
        UserManager userManager = UserManager.getInstance();
        UserInfo userInfo = userManager.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getUserId())) {
            this.handleNotLogin();
        } else {
            List linkageIds = this.filterSameLinkageIdAlarm(this.getAlarmList());
            if (linkageIds.isEmpty()) {
                this.cancelSuccess();
            } else {
                IftttApi.closeAlarms(linkageIds, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(@Nullable String result) {
                        AlarmFragment.invokeCancelSuccess(AlarmFragment.this);
                    }

                    @Override
                    public void onFailedMain(int errCode, @NotNull String errMessage) {
                        // The attempt count is lowered before cancelFailed reads it. For example,
                        // 3 becomes 2 and a retry is scheduled, and the third failure reaches 0
                        // and ends the flow.
                        setRetryCount(AlarmFragment.this, getRetryCount(AlarmFragment.this) - 1);
                        notifyCancelFailed(AlarmFragment.this, errCode, errMessage);
                    }
                });
            }
        }
    }

    private final void handleNotLogin() {
        isNotLogin = true;
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Only runs while attached, since getActivity is null otherwise.
            UserAccount.autoLogin(activity);
        }
    }

    private final void initView(View view) {
        // The layout must contain both ids. A null result would fail at the setAdapter or
        // setOnClickListener calls below.
        recyclerview = view != null ? view.findViewById(R.id.alarming_list): null;
        goImageView = view != null ? view.findViewById(R.id.iv_alarm_go): null;
        adapter = new MultiTypeAdapter();
        MultiTypeAdapter adapter = this.adapter;
        assert adapter != null;

        // Each AlarmingEvent row is drawn by AlarmViewBinder.
        adapter.register(AlarmingEvent.class, new AlarmViewBinder());
        RecyclerView listView = recyclerview;
        assert listView != null;

        listView.setAdapter(this.adapter);
        ImageView goView = goImageView;
        assert goView != null;

        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(@Nullable View it) {
                // A manual attempt gets a fresh budget of three tries, even if an earlier run used
                // them all.
                retryCount = 3;
                showLoading4(false);
                resetViewCreated();
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            PushClientManager.getInstance().cancelAlarmNotifications(activity);
        }

        // Set up here, not in onCreate, because the observer is tied to the view lifecycle owner,
        // which only exists once the view is created.
        this.initViewModel();
    }

    private final void initViewModel() {
        LiveData<String> className = this.getMAlarmViewModel().getCancelRequest();
        LifecycleOwner lifecycleOwner = this.getViewLifecycleOwner();
        Observer<String> observer = new Observer<String>() {
            @Override
            public final void onChanged(String it) {
                // The view model is shared across the activity, so only requests tagged with this
                // class's full name start a close here. Empty or other names are ignored.
                if (!TextUtils.isEmpty(it) && Intrinsics.areEqual(it, AlarmFragment.this.getClass().getName())) {
                    resetViewCreated();
                }
            }
        };

        // Bound to the view lifecycle, so observation stops in onDestroyView and is set up again
        // with the next view.
        className.observe(lifecycleOwner, observer);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarming, container, false);
        initView(view);
        // A clickable root consumes touches, so taps on empty space don't reach views behind this
        // fragment.
        view.setClickable(true);
        return view;
    }

    @Nullable
    public final ImageView getMGoImageView() {
        return this.goImageView;
    }

    public final void setMGoImageView(@Nullable ImageView imageView) {
        this.goImageView = imageView;
    }

    @Nullable
    public final MultiTypeAdapter getMAdapter() {
        return this.adapter;
    }

    public final void setMAdapter(@Nullable MultiTypeAdapter multiTypeAdapter) {
        this.adapter = multiTypeAdapter;
    }

    @Nullable
    public final GradientRecyclerview getRecyclerview() {
        return this.recyclerview;
    }

    public final void setRecyclerview(@Nullable GradientRecyclerview gradientRecyclerview) {
        this.recyclerview = gradientRecyclerview;
    }

    // Collects each non-empty linkage id once
    private final List<String> filterSameLinkageIdAlarm(List<? extends AlarmingEvent> events) {
        List linkageIds = new ArrayList();
        Iterator eventIterator = events.iterator();

        while(true) {
            AlarmingEvent event;
            boolean isNew;
            do {
                if (!eventIterator.hasNext()) {
                    return linkageIds;
                }

                event = (AlarmingEvent)eventIterator.next();
                Iterable addedIds = linkageIds;
                isNew = true;
                Iterator iterator = addedIds.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    String it = (String)element;
                    if (Intrinsics.areEqual(it, event.getLinkageId())) {
                        isNew = false;
                        break;
                    }
                }
            } while(!isNew);

            if (!TextUtils.isEmpty(event.getLinkageId())) {
                String linkageId = event.getLinkageId();
                linkageIds.add(linkageId);
            }
        }
    }

    private final void cancelSuccess() {
        Activity activity = this.getActivity();
        // Nothing is posted if the fragment was detached or the activity is finishing, for example
        // when a late network callback arrives.
        if (activity != null && this.isAdded()) {
            if (activity.isFinishing()) {
                return;
            }

            this.dismissLoading();
            // LiveData.setValue must run on the main thread. The pair carries this class name, so
            // observers of the shared result can tell which screen finished and whether login was
            // missing.
            this.getMAlarmViewModel().getCancelResult().setValue(new Pair<>(AlarmFragment.class.getName(), this.isNotLogin));
        }

    }

    private final void cancelFailed(int code, String msg) {
        if (this.getActivity() != null && this.isAdded()) {
            // Retry after a delay while attempts remain
            if (this.retryCount > 0) {
                MainHandler.getInstance().getHandler().postDelayed(this.retryRunnable, 3000L);
            } else {
                this.dismissLoading();
                // Code 402 ends the flow without a toast. Any other code shows the server message.
                if (code != 402) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                }

                // A final failure always reports false, whatever isNotLogin holds.
                this.getMAlarmViewModel().getCancelResult().setValue(new Pair<>(AlarmFragment.class.getName(), false));
            }

        }
    }

    @NotNull
    public final AlarmViewModel getMAlarmViewModel() {
        Lazy lazy = this.alarmViewModelLazy;
        KProperty property = delegates[0];
        // The first call creates the view model, so it needs an attached fragment, because both
        // providers call requireActivity.
        return (AlarmViewModel) lazy.getValue();
    }

    private final List<AlarmingEvent> getAlarmList() {
        return this.getMAlarmViewModel().getAlarmList();
    }

    @Override
    public void onDestroy() {
        // The view model is activity-scoped, so this empties the list for the whole activity, not
        // just this view.
        this.getAlarmList().clear();
        // Zeroing the budget means a failure that arrives after this point does not schedule
        // another retry.
        this.retryCount = 0;
        MainHandler.getInstance().getHandler().removeCallbacks(this.retryRunnable);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        this.updateList();
        // EventBus throws if a subscriber registers twice, so the check covers repeated resumes.
        // Events are only received between onResume and onStop.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onBackPressedSupport() {
        // Leaving by back reports the same false result as a final failure. Returning true tells
        // the caller that the back press was handled.
        this.getMAlarmViewModel().getCancelResult().setValue(new Pair<>(AlarmFragment.class.getName(), false));
        return true;
    }

    /**
     * These static helpers let the anonymous callback in resetViewCreated reach the private
     * methods and the retry counter.
     */
    public static final void invokeCancelSuccess(AlarmFragment fragment) {
        fragment.cancelSuccess();
    }

    public static final void notifyCancelFailed(AlarmFragment fragment, int code, String msg) {
        fragment.cancelFailed(code, msg);
    }

    public static final void setRetryCount(com.evririo.aqara.alarming.AlarmFragment fragment, int count) {
        fragment.retryCount = count;
    }

    public static final int getRetryCount(com.evririo.aqara.alarming.AlarmFragment fragment) {
        return fragment.retryCount;
    }

    public AlarmFragment() {
        ActivityViewModelFactoryProvider factoryProvider = new ActivityViewModelFactoryProvider(this);
        ActivityViewModelStoreProvider storeProvider = new ActivityViewModelStoreProvider(this);
        // The store comes from the activity, so every fragment in that activity that asks this way
        // receives the same AlarmViewModel instance.
        this.alarmViewModelLazy = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AlarmViewModel.class), storeProvider, factoryProvider);
        this.retryRunnable = new Runnable() {
            @Override
            public final void run() {
                resetViewCreated();
            }
        };
        this.wrapComparator = new WrapComparator();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied to stop a new
        // view from receiving them.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }

    }

    /**
     * Looks up a view by id and stores it in viewCache. A null lookup is stored as null and looked
     * up again on the next call. Without a root view it returns null and stores nothing.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        View cachedView;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        cachedView = view;
        return cachedView;
    }

    // Newest alarms first
    public static final class WrapComparator implements Comparator<AlarmingEvent> {
        @Override
        public int compare(@Nullable AlarmingEvent o1, @Nullable AlarmingEvent o2) {
            long o2TimeStamp = 0L;
            if (o2 != null) {
                o2TimeStamp = o2.getTimeStamp();
            }

            long o1TimeStamp = 0L;
            if (o1 != null) {
                o1TimeStamp = o1.getTimeStamp();
            }

            return Long.compare(o2TimeStamp, o1TimeStamp);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final AlarmFragment newInstance() {
            return new AlarmFragment();
        }

        /**
         * Only delegates to the no-argument constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
