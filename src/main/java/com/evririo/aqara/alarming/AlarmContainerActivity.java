/*
 * Hosts the alarm pages in one container activity and picks an alarm fragment from the alarm-type
 * intent extra. It keeps three process-wide alarm lists, each a synchronized list created lazily
 * on first access. The static start helpers build a new-task intent carrying the type, plus a
 * linkage group id for the guard page. onCreate hands the lists to AlarmViewModel, selects or adds
 * the fragment, observes the view model's pop-back requests and registers for auto-login events;
 * onDestroy unregisters and clears the lists. Each fragment's class name is used as both its tag
 * and its back-stack name, and every lookup in the activity depends on that.
 */
package com.evririo.aqara.alarming;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.evririo.aqara.alarming.event.AlarmingEvent;
import com.evririo.aqara.alarming.event.AqaraHubAlarmEvent;
import com.evririo.aqara.alarming.event.GuardEvent;
import com.evririo.aqara.alarming.event.Message;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import app.device.util2.PageSkipUtils;
import app.ifttt.setting.state.StateConstants;
import com.evririo.aqara.login.event.AutoLoginEvent;
import com.evririo.aqara.main.MainActivity;

import java.util.HashMap;
import java.util.List;

import com.orhanobut.logger.Logger;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Reflection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Desc  报警页容器
 *
 */
public final class AlarmContainerActivity extends BaseActivity<IBasePresenter<?>> {
    /**
     * Holds the launch helpers and list accessors; the static methods of the activity delegate to
     * it.
     */
    public static final Companion Companion;
    /**
     * Intent extra key that the launch helpers write and initView reads.
     */
    @NotNull
    public static String alarmTypeKey;
    @NotNull
    public static String linkageGroupIdKey;
    /**
     * Each delegate builds its list on the first getValue and then returns that same list for the
     * life of the process, so its contents outlive a single activity until onDestroy clears them.
     */
    public static final Lazy iftttAlarmListDelegate;
    @NotNull
    public static final Lazy aqaraHubAlarmListDelegate;
    public static final Lazy securityGuardAlarmListDelegate;
    /**
     * Created on the first cached lookup; maps a view id to the result of findViewById.
     */
    public HashMap findViewCache;
    @NotNull
    public final String TAG;
    /**
     * ViewModelLazy resolves the AlarmViewModel from this activity's store with the default
     * factory on the first getValue, and returns the same instance after that.
     */
    @NotNull
    public final Lazy mAlarmViewModelDelegate;

    static {
        Companion = new Companion();
        alarmTypeKey = "alarm_type";
        linkageGroupIdKey = "linkageGroupId";
        iftttAlarmListDelegate = LazyKt.lazy(IftttAlarmListFactory.INSTANCE);
        aqaraHubAlarmListDelegate = LazyKt.lazy(AqaraHubAlarmListFactory.INSTANCE);
        securityGuardAlarmListDelegate = LazyKt.lazy(SecurityGuardAlarmListFactory.INSTANCE);
    }

    public AlarmContainerActivity() {
        TAG = "AlarmContainerActivity";
        // Both providers only capture the activity; the store and factory are fetched when
        // getValue first runs, not here in the constructor.
        DefaultFactoryProvider factoryProducer = new DefaultFactoryProvider(this);
        mAlarmViewModelDelegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(AlarmViewModel.class),
                new ViewModelStoreProvider(this), factoryProducer);
    }

    @NotNull
    public final AlarmViewModel getMAlarmViewModel() {
        return (AlarmViewModel) this.mAlarmViewModelDelegate.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        // A null lookup result is stored too, but get then yields null again, so the next call
        // repeats findViewById.
        View view = (View) this.findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shows the event's message as a short toast when there is one, then closes the container in
     * either case.
     */
    private final void autoLoginFail(AutoLoginEvent event) {
        if (event.getMessage() != null) {
            Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
        }

        this.finish();
    }

    private final void initViewModel() {
        // Each pop-back request is a pair of a fragment tag and whether to open MainActivity; a
        // null or empty tag is ignored.
        this.getMAlarmViewModel().getPopBackLiveData().observe(this, new Observer<Pair<String, Boolean>>() {
            @Override
            public void onChanged(Pair<String, Boolean> pair) {
                String tag = pair.getFirst();
                boolean backToMain = pair.getSecond().booleanValue();
                if (!TextUtils.isEmpty(tag)) {
                    Logger.d(new Object[]{"-----popBackFragment------: " + tag});
                    FragmentManager supportFragmentManager = AlarmContainerActivity.this.getSupportFragmentManager();
                    // When at most one fragment remains, removing it would leave the container
                    // empty, so the activity finishes instead.
                    if (supportFragmentManager.getFragments().size() <= 1) {
                        if (backToMain) {
                            Intent intent = new Intent(AlarmContainerActivity.this, MainActivity.class);
                            AlarmContainerActivity.this.startActivity(intent);
                        }

                        // Leaving the guard alarm page posts a StateConstants event only when the
                        // view model's notify flag is TRUE; null or FALSE posts nothing.
                        if (GuardAlarmFragment.class.getName().equals(tag)
                                && Boolean.TRUE.equals(AlarmContainerActivity.this.getMAlarmViewModel().getNotifyLiveData().getValue())) {
                            EventBus.getDefault().post(new StateConstants());
                        }

                        AlarmContainerActivity.this.finish();
                    } else {
                        // Otherwise the tagged fragment is removed synchronously, so getFragments
                        // no longer lists it and the last remaining fragment is shown; e.g. with
                        // AlarmFragment and GuardAlarmFragment present and tag GuardAlarmFragment,
                        // AlarmFragment is left and shown.
                        FragmentManager fragmentManager = AlarmContainerActivity.this.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        Fragment removed = fragmentManager.findFragmentByTag(tag);
                        if (removed != null) {
                            transaction.remove(removed);
                            transaction.commitNow();
                        }

                        List<Fragment> fragments = fragmentManager.getFragments();
                        Fragment last = fragments.get(fragments.size() - 1);
                        Logger.d(new Object[]{"-----currentFragmentTag------: " + last.getTag()});
                        fragments = fragmentManager.getFragments();
                        Fragment current = fragments.get(fragments.size() - 1);
                        if (current != null) {
                            transaction.show(current);
                        }

                        transaction.commitNow();
                    }
                }

            }
        });
    }

    /**
     * Reads the name of the newest back-stack entry, which addFragment sets to the fragment class
     * name, and publishes it as the current fragment; at least one back-stack entry must exist.
     */
    private final void autoLoginSuccess() {
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        FragmentManager.BackStackEntry backStackEntry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1);
        String name = backStackEntry.getName();
        Logger.d(new Object[]{"-----currentFragment------: " + name});
        this.getMAlarmViewModel().getCurrentFragmentLiveData().setValue(name);
    }

    // Shows the fragment for the requested alarm type, creating it if it is not there yet
    private final void initView() {
        // A missing extra defaults to the position-alarming type, so an intent without a type
        // opens GuardAlarmFragment.
        String alarmType = this.getIntent().getStringExtra(alarmTypeKey);
        if (alarmType == null) {
            alarmType = "ifttt_position_alarming";
        }

        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        String name;
        // The switch matches on hash codes and then confirms with equals; a different string with
        // the same hash, and any unknown type, fall back to AlarmFragment, so "aqara_hub_alert"
        // gives AqaraHubAlarmFragment and "foo" gives AlarmFragment.
        switch (alarmType.hashCode()) {
            case -1335141511:
                if (alarmType.equals("ifttt_alarming")) {
                    name = AlarmFragment.class.getName();
                } else {
                    name = AlarmFragment.class.getName();
                }
                break;
            case 276845503:
                if (alarmType.equals("ifttt_position_alarming")) {
                    name = GuardAlarmFragment.class.getName();
                } else {
                    name = AlarmFragment.class.getName();
                }
                break;
            case 993151027:
                if (alarmType.equals("aqara_hub_alert")) {
                    name = AqaraHubAlarmFragment.class.getName();
                } else {
                    name = AlarmFragment.class.getName();
                }
                break;
            default:
                name = AlarmFragment.class.getName();
        }

        // The tag lookup works because addFragment tags each fragment with its class name, which
        // is the same name computed above.
        Fragment existing = supportFragmentManager.findFragmentByTag(name);
        if (existing == null) {
            BaseFragment fragment;
            // This switch mirrors the one above case by case, so the class of the created fragment
            // matches the tag that was searched for.
            switch (alarmType.hashCode()) {
                case -1335141511:
                    if (alarmType.equals("ifttt_alarming")) {
                        fragment = AlarmFragment.COMPANION.newInstance();
                    } else {
                        fragment = AlarmFragment.COMPANION.newInstance();
                    }
                    break;
                case 276845503:
                    if (alarmType.equals("ifttt_position_alarming")) {
                        // Only the guard page receives the linkage group id; it is null when the
                        // activity was launched through start.
                        String linkageGroupId = this.getIntent().getStringExtra(linkageGroupIdKey);
                        fragment = GuardAlarmFragment.Companion.newInstance(linkageGroupId);
                    } else {
                        fragment = AlarmFragment.COMPANION.newInstance();
                    }
                    break;
                case 993151027:
                    if (alarmType.equals("aqara_hub_alert")) {
                        fragment = AqaraHubAlarmFragment.COMPANION.newInstance();
                    } else {
                        fragment = AlarmFragment.COMPANION.newInstance();
                    }
                    break;
                default:
                    fragment = AlarmFragment.COMPANION.newInstance();
            }

            this.addFragment(fragment);
        } else {
            // The existing instance is reused: every fragment of the same class is shown and all
            // others are hidden, and the commit goes through even after state has been saved.
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();

            for (Fragment fragment : fragments) {
                if (fragment.getClass().getName().equals(existing.getClass().getName())) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }

            transaction.commitAllowingStateLoss();
        }

    }

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.evririo.aqara.R.layout.activity_alarming);
        Logger.d(this.TAG, new Object[]{"onCreate"});
        // The shared lists are given to the view model before the fragment is chosen and added,
        // and the pop-back observer is attached after that.
        AlarmViewModel viewModel = this.getMAlarmViewModel();
        List<AlarmingEvent> iftttAlarmList = Companion.getIftttAlarmList();
        viewModel.setIftttAlarms(iftttAlarmList);
        this.getMAlarmViewModel().setAqaraHubAlarms(Companion.getAqaraHubAlarmList());
        AlarmViewModel guardViewModel = this.getMAlarmViewModel();
        List<GuardEvent> securityGuardAlarmList = Companion.getSecurityGuardAlarmList();
        guardViewModel.setSecurityGuardAlarms(securityGuardAlarmList);
        this.initView();
        this.initViewModel();
        // The isRegistered check is needed because EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Clearing empties the process-wide lists before the next launch; any other holder of
        // these same list objects sees them emptied as well.
        Companion.getIftttAlarmList().clear();
        Companion.getAqaraHubAlarmList().clear();
        Companion.getSecurityGuardAlarmList().clear();
        super.onDestroy();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onMessageEvent(@NotNull AutoLoginEvent event) {
        // Auto-login results are ignored once the activity is finishing; a success updates the
        // current fragment, and a failure shows a toast and finishes.
        if (!this.isFinishing()) {
            if (event.isSuccess()) {
                this.autoLoginSuccess();
            } else {
                this.autoLoginFail(event);
            }
        }
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        Logger.d(new Object[]{"onNewIntent"});
        super.onNewIntent(intent);
        // setIntent is needed so that initView reads the new intent's alarm type and not the one
        // from the first launch.
        this.setIntent(intent);
        this.initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The class name is used as both tag and back-stack name, which the lookups in initView, the
     * pop-back observer and autoLoginSuccess rely on; the commit is asynchronous and allows state
     * loss.
     */
    public final void addFragment(@NotNull BaseFragment<?> fragment) {
        this.getSupportFragmentManager().beginTransaction()
                .add(com.evririo.aqara.R.id.fl_alarming_container, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Delegates to Companion.launch; a null context ends in a NullPointerException.
     */
    @JvmStatic
    public static final void start(@Nullable Context context, @Nullable String alarmType) {
        Companion.launch(context, alarmType);
    }

    @JvmStatic
    public static final void startWithLinkage(@NotNull Context context, @Nullable String alarmType, @NotNull String linkageGroupId) {
        Companion.launchWithLinkage(context, alarmType, linkageGroupId);
    }

    /**
     * These static accessors return the same lazily created lists as the Companion.
     */
    @NotNull
    public static final List<AqaraHubAlarmEvent> getAqaraHubAlarmList() {
        return Companion.getAqaraHubAlarmList();
    }

    public static final List<AlarmingEvent> getIftttAlarmList() {
        return Companion.getIftttAlarmList();
    }

    public static final List<GuardEvent> getSecurityGuardAlarmList() {
        return Companion.getSecurityGuardAlarmList();
    }

    public static final Lazy getAqaraHubAlarmListLazy() {
        return aqaraHubAlarmListDelegate;
    }

    public static final Lazy getIftttAlarmListLazy() {
        return iftttAlarmListDelegate;
    }

    public static final String getAlarmTypeKey() {
        return alarmTypeKey;
    }

    public static final String getLinkageGroupIdKey() {
        return linkageGroupIdKey;
    }

    public static final Lazy getSecurityGuardAlarmListLazy() {
        return securityGuardAlarmListDelegate;
    }

    public static final class Companion {

        public Companion() {
        }

        @JvmStatic
        public final void launch(@Nullable Context context, @Nullable String alarmType) {
            // An ifttt_alarming launch first posts a Message event on the default EventBus.
            if ("ifttt_alarming".equals(alarmType)) {
                EventBus.getDefault().post(new Message());
            }

            Intent intent = new Intent(context, AlarmContainerActivity.class);
            // Both launch helpers set isCanNotifiedPage to true.
            intent.putExtra("isCanNotifiedPage", true);
            intent.putExtra(this.getAlarmTypeKey(), alarmType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context == null) {
                throw new NullPointerException();
            }

            PageSkipUtils.startIntent(context, intent);
        }

        @NotNull
        public final String getAlarmTypeKey() {
            return AlarmContainerActivity.getAlarmTypeKey();
        }

        @NotNull
        public final String getLinkageGroupIdKey() {
            return AlarmContainerActivity.getLinkageGroupIdKey();
        }

        /**
         * Builds the same intent as launch plus the linkage group id, but does not post the
         * Message event.
         */
        @JvmStatic
        public final void launchWithLinkage(@NotNull Context context, @Nullable String alarmType, @NotNull String linkageGroupId) {
            Intent intent = new Intent(context, AlarmContainerActivity.class);
            intent.putExtra("isCanNotifiedPage", true);
            intent.putExtra(this.getAlarmTypeKey(), alarmType);
            intent.putExtra(this.getLinkageGroupIdKey(), linkageGroupId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PageSkipUtils.startIntent(context, intent);
        }

        @NotNull
        public final List<AqaraHubAlarmEvent> getAqaraHubAlarmList() {
            // The first call creates the list through the lazy; later calls return the same
            // instance.
            Lazy lazy = AlarmContainerActivity.getAqaraHubAlarmListLazy();
            return (List) lazy.getValue();
        }

        public final List<AlarmingEvent> getIftttAlarmList() {
            Lazy lazy = AlarmContainerActivity.getIftttAlarmListLazy();
            return (List) lazy.getValue();
        }

        public final List<GuardEvent> getSecurityGuardAlarmList() {
            Lazy lazy = AlarmContainerActivity.getSecurityGuardAlarmListLazy();
            return (List) lazy.getValue();
        }
    }
}
