/*
 * Base for lock screens that ties a lazily resolved view model, optional EventBus registration, a
 * title bar and direction-aware slide animations to the fragment lifecycle. Subclasses supply the
 * layout through setLayoutId and fill hooks that run in a fixed order: getIntentData during
 * onCreateView, then configTitle, initView, initData and observe during onViewCreated. The view
 * model is built on first access in onCreate and gets onCreate and onDestroy calls from this
 * class. Two one-shot flags, isFirstOpen and isBackPress, choose the enter and exit animations.
 */
package com.evririo.aqara.device.lock.fragment;

import android.os.Bundle;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.application.base.IBaseView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import app.lock.ui.LockViewModelHelper;
import com.evririo.aqara.device.lock.viewmodel.BaseLockViewModel;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseLockFragment<VM extends BaseLockViewModel> extends BaseFragment<IBasePresenter<IBaseView>> implements View.OnTouchListener {

    /**
     * Resolution runs once, on the first getValue, which onCreate triggers; the value it holds may
     * be null.
     */
    public final Lazy mViewModel$delegate = LazyKt.lazy(new ViewModelResolver());

    /**
     * Cleared by the first enter animation, so every later entry slides in from the left.
     */
    public boolean isFirstOpen = true;

    /**
     * Set by back handling or enableBackAnimator and cleared by the next exit animation, so it
     * affects exactly one exit.
     */
    public boolean isBackPress;

    public HashMap _$_findViewCache;

    /**
     * Assigned in onViewCreated; getTitleBar returns null before that.
     */
    @NotNull
    public TitleBar titleBar;

    /**
     * The lock the page is about, handed over in the arguments under "device_info".
     */
    public BaseDeviceEntity mBaseDevice;

    public abstract int setLayoutId();

    public void configTitle(@NotNull TitleBar titleBar) {
    }

    /**
     * Lets a subclass make its next exit use slide_out_right without a back press.
     */
    public final void enableBackAnimator(boolean enable) {
        this.isBackPress = enable;
    }

    /**
     * A subclass returns true to be registered with the default EventBus from onCreateView until
     * onDestroyView.
     */
    public boolean enableEventBus() {
        return false;
    }

    public void getIntentData(@Nullable Bundle bundle) {
    }

    @NotNull
    public final TitleBar getTitleBar() {
        return this.titleBar;
    }

    public void initData() {
    }

    public void initView(@NotNull View view) {
    }

    public void observe() {
    }

    public final void setTitleBar(@NotNull TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    private final VM getMViewModel() {
        Lazy lazy = this.mViewModel$delegate;
        return (VM) lazy.getValue();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Set before the super call so that any exit animation that follows slides out to the
        // right.
        this.isBackPress = true;
        return super.onBackPressedSupport();
    }

    public final void onBackPress() {
        get_mActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        BaseLockViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.onCreate();
        }
    }

    @Override
    @Nullable
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // The first entry and back navigation slide from the right, everything else from the left
        if (enter) {
            // Example: on its first showing the fragment gets slide_in_right and the flag is
            // cleared. When it shows again after a screen above it is popped, it gets
            // slide_in_left.
            if (this.isFirstOpen) {
                this.isFirstOpen = false;
                animation = AnimationUtils.loadAnimation(get_mActivity(), com.evririo.aqara.R.anim.fragment_lock_slide_in_right);
            } else {
                animation = AnimationUtils.loadAnimation(get_mActivity(), com.evririo.aqara.R.anim.fragment_lock_slide_in_left);
            }
        } else if (this.isBackPress) {
            this.isBackPress = false;
            animation = AnimationUtils.loadAnimation(get_mActivity(), com.evririo.aqara.R.anim.fragment_lock_slide_out_right);
        } else {
            animation = AnimationUtils.loadAnimation(get_mActivity(), com.evririo.aqara.R.anim.fragment_lock_slide_out_left);
        }
        return animation;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        if (getArguments() != null) {
            // Read again on every view creation; stays null when there are no arguments or the key
            // is absent.
            mBaseDevice = getArguments().getParcelable("device_info");
        }
        getIntentData(getArguments());
        // The isRegistered check prevents a second registration when the view is recreated, which
        // EventBus would reject.
        if (enableEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View inflate = layoutInflater.inflate(setLayoutId(), viewGroup, false);
        // Touches on the root view go to onTouch.
        inflate.setOnTouchListener(this);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration check in onCreateView.
        if (enableEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The view model's onDestroy follows the view, while its onCreate runs only in the
        // fragment's onCreate, so a recreated view does not give it a second onCreate.
        BaseLockViewModel mViewModel = getMViewModel();
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        // Use the layout's own title bar if present, otherwise the activity's, otherwise a new one
        if (view.findViewById(com.evririo.aqarahome.R.id.title_bar) == null) {
            View titleBarView = get_mActivity().findViewById(com.evririo.aqarahome.R.id.title_bar);
            if (titleBarView == null) {
                titleBarView = new TitleBar(view.getContext());
            }
            // The view found under that id must be a TitleBar, or the cast throws
            // ClassCastException. A TitleBar created here is not attached to any layout by this
            // code.
            this.titleBar = (TitleBar) titleBarView;
        } else {
            View titleBarView = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
            if (titleBarView == null) {
                titleBarView = new TitleBar(get_mActivity());
            }
            this.titleBar = (TitleBar) titleBarView;
        }
        TitleBar titleBar = this.titleBar;
        configTitle(titleBar);
        initView(view);
        initData();
        observe();
    }

    // Consumes all touches so they do not reach the fragment underneath
    @Override
    public boolean onTouch(@Nullable View view, @Nullable MotionEvent motionEvent) {
        return true;
    }

    public final class ViewModelResolver extends Lambda<VM> implements Function0<VM> {

        public ViewModelResolver() {
            super(0);
        }

        @Override
        @Nullable
        public final VM invoke() {
            // Passes this fragment to LockViewModelHelper to find the class and build the
            // instance; a null result makes getMViewModel return null.
            Class viewModelClass = LockViewModelHelper.findViewModelClass(BaseLockFragment.this);
            return (VM) LockViewModelHelper.createViewModel(viewModelClass, null, BaseLockFragment.this);
        }
    }

    @NotNull
    public final VM getViewModel() {
        VM mViewModel = getMViewModel();
        // With no resolved view model, a new BaseLockViewModel is returned on every call, so state
        // put into it is not kept.
        return mViewModel == null ? (VM) new BaseLockViewModel() : mViewModel;
    }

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
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
