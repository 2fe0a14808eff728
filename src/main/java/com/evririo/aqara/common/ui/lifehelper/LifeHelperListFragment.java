/*
 * Base fragment for a list page whose rows are shown by a multi-type RecyclerView adapter.
 * onCreate creates the shared Items list. onCreateView inflates getLayoutId(), then initView finds
 * the title bar, refresh layout and RecyclerView, builds a BaseMultiTypeAdapter over that list and
 * registers one binder per row bean class; initData runs after that. Row clicks, seek-bar moves,
 * pull-to-refresh, the title bar's right button and stopping at the end of the list are all sent
 * to overridable hooks, which do nothing here. Fields marked @NotNull stay null until initView or
 * onCreate sets them, and their getters throw if read earlier.
 */
package com.evririo.aqara.common.ui.lifehelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.memoryspacecell.MemorySpaceItemViewBinder;
import com.evririo.aqara.common.ui.recycleritem.CenterTextItemBeanBinder;
import com.evririo.aqara.common.ui.recycleritem.CommonDividerLineBinder;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperViewBinder;
import com.evririo.aqara.common.ui.recycleritem.RecycleActionBean;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBean;
import com.evririo.aqara.device.devicewidgets.horizontallist.HorizontalListViewBinder;
import com.evririo.aqara.device.settingWidget.viewBinder.GroupEmptyViewBean;
import com.evririo.aqara.device.settingWidget.viewBinder.GroupEmptyViewBinder;
import com.evririo.aqara.device.settingWidget.viewBinder.SeekBarViewBinder;
import com.evririo.aqara.device.settingWidget.viewBinder.SettingBigPicEntity;
import com.evririo.aqara.device.settingWidget.viewBinder.SettingBigPicViewBinder;
import com.evririo.aqara.device.settingWidget.viewBinder.SettingLevelEntity;
import com.evririo.aqara.device.settingWidget.SettingLevelViewBinder;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;

import java.util.HashMap;

import app.core.common.base.mvp.BasePresenter2;
import app.ui.widget.item.ActionItemBean;
import app.ui.widget.item.CenterTextItemBean;
import app.ui.widget.item.DividerBean;
import app.seekbar.bean.SeekBarViewBean;
import app.automation.listener.ActionCell;
import app.ui.storage.StorageUsage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import me.drakeet.multitype.Items;

/**
 * T is the presenter type handed on to BaseFragment; implementing OnRefreshListener lets initView
 * register the fragment itself with the swipe-refresh layout.
 */
public class LifeHelperListFragment<T extends BasePresenter2<?>> extends BaseFragment<T> implements SwipeRefreshLayout.OnRefreshListener {

    @NotNull
    public RelativeLayout mRootView;
    @NotNull
    public TitleBar mTitleBar;
    @NotNull
    public BaseMultiTypeAdapter mAdapter;
    /**
     * The one row list the adapter is built over in initView; it is created in onCreate and
     * emptied in onDetach, and every getter, finder and setter works on this same reference.
     */
    @NotNull
    public Items mShowItems;
    @NotNull
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @NotNull
    public RecyclerView mRecycleView;
    /**
     * Taken from the arguments bundle under "view_bean"; it stays null when there are no arguments
     * or the key is absent.
     */
    @Nullable
    public LifeHelperViewBean mViewBean;
    /**
     * Maps a view id (autoboxed Integer) to the view found for it; it is created lazily on the
     * first lookup and emptied in onDestroyView.
     */
    public HashMap cachedViews;


    /**
     * Each id is looked up at most once per view hierarchy while the result is non-null. Before
     * the fragment has a view, getView() is null, so this returns null and caches nothing, letting
     * a later call retry. An id that findViewById cannot find is stored as null, and get() then
     * returns null again, so that id is searched on every call.
     */
    public View _$_findCachedViewById(final int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View cachedMView = (View) this.cachedViews.get(id);

        if (cachedMView == null) {
            final View mView = this.getView();
            if (mView == null) {
                return null;
            }

            cachedMView = mView.findViewById(id);
            this.cachedViews.put(id, cachedMView);
        }

        return cachedMView;
    }


    /**
     * Called from onDestroyView so the next view hierarchy never gets views cached from the
     * destroyed one.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Nullable
    public final RecycleActionBean findItemByAction(@NotNull final String action) {
        Intrinsics.checkParameterIsNotNull(action, "action");

        for (final Object value : this.mShowItems) {
            if (value instanceof RecycleActionBean && ((RecycleActionBean) value).checkAction(action)) {
                return (RecycleActionBean) value;
            }
        }

        return null;
    }

    @NotNull
    public final BaseMultiTypeAdapter getMAdapter() {
        final BaseMultiTypeAdapter mAdapter = this.mAdapter;

        if (mAdapter == null) {
            // Throws an UninitializedPropertyAccessException naming the field rather than handing
            // out null; the other view getters below follow the same pattern, so they must not be
            // called before initView.
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return mAdapter;
    }

    @NotNull
    public final Items getMShowItems() {
        final Items mShowItems = this.mShowItems;

        if (mShowItems == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }

        return mShowItems;
    }

    @NotNull
    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        final SwipeRefreshLayout mSwipeRefreshLayout = this.mSwipeRefreshLayout;

        if (mSwipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }

        return mSwipeRefreshLayout;
    }

    @NotNull
    public final RecyclerView getMRecycleView() {
        final RecyclerView mRecycleView = this.mRecycleView;

        if (mRecycleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        return mRecycleView;
    }

    public final StateLayout stateLayout = new StateLayout();

    /**
     * The list page's state: its list, or the empty state (the list hidden).
     */
    public final StateLayout getStateLayout() {
        return stateLayout;
    }

    /**
     * Switches only the RecyclerView's visibility and reaches it through getMRecycleView, so
     * calling either method before initView throws; the title bar and refresh layout are left
     * unchanged.
     */
    public final class StateLayout {

        public void showContent() {
            getMRecycleView().setVisibility(View.VISIBLE);
        }

        public void showEmpty() {
            // GONE takes the list out of layout, unlike INVISIBLE, so siblings in the root layout
            // can take its space.
            getMRecycleView().setVisibility(View.GONE);
        }
    }

    @NotNull
    public final RelativeLayout getMRootView() {
        final RelativeLayout mRootView = this.mRootView;

        if (mRootView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRootView");
        }

        return mRootView;
    }

    @NotNull
    public final TitleBar getMTitleBar() {
        final TitleBar mTitleBar = this.mTitleBar;

        if (mTitleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }

        return mTitleBar;
    }

    /**
     * Hook that runs right after initView in onCreateView, when the views, adapter and mViewBean
     * are already set up.
     */
    public void initData() {
    }

    /**
     * Views are looked up on the freshly inflated view passed in, not through getView(), because
     * onCreateView has not returned yet and getView() would still be null.
     */
    public void initView(@NotNull final View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // The casts throw ClassCastException if a layout from getLayoutId() gives these ids a
        // different view type, and a missing id leaves the field null.
        final View rootView = view.findViewById(com.evririo.aqara.R.id.fragment_root_layout);
        this.mRootView = (RelativeLayout) rootView;

        final View titleBarView = view.findViewById(com.evririo.aqarahome.R.id.title_bar);
        this.mTitleBar = (TitleBar) titleBarView;

        final TitleBar titleBar = (TitleBar) titleBarView;
        // onTitleBarRightBtnClickListener is a final field set when the fragment is constructed,
        // so it is non-null here; it forwards to onTitleBarRightBtnClick.
        titleBar.setOnRightClickListener(this.onTitleBarRightBtnClickListener);
        final View itemListView = view.findViewById(com.drabevan.commonui.R.id.rv_items);
        this.mRecycleView = (RecyclerView) itemListView;

        final View refreshLayoutView = view.findViewById(com.drabevan.commonui.R.id.swipe_refresh_layout);
        this.mSwipeRefreshLayout = (SwipeRefreshLayout) refreshLayoutView;

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) refreshLayoutView;
        swipeRefreshLayout.setOnRefreshListener(this);

        // Handles ActionItemBean rows, with three click targets: a whole-row click goes through
        // onClickListener to onItemClickListener, the action view goes to onItemRightClickListener
        // and the icon goes to onStateIvClickListener. The binder receives the onClickListener
        // value current at this moment.
        final LifeHelperViewBinder binder = new LifeHelperViewBinder(this.onClickListener);
        binder.setActionClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LifeHelperListFragment<T> lifeHelperListFragment = LifeHelperListFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                lifeHelperListFragment.onItemRightClickListener(it);
            }
        });
        binder.setIconClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                LifeHelperListFragment<T> lifeHelperListFragment = LifeHelperListFragment.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                lifeHelperListFragment.onStateIvClickListener(it);
            }
        });
        // mShowItems is null unless onCreate has already run, so initView cannot be called before
        // onCreate.
        final Items mShowItems = this.mShowItems;

        if (mShowItems == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }

        // A new adapter is made on each view creation, but always over the same mShowItems
        // reference, so entries added earlier are shown again when the view is recreated.
        this.mAdapter = new BaseMultiTypeAdapter(mShowItems);
        BaseMultiTypeAdapter mAdapter;
        BaseMultiTypeAdapter adapter = (mAdapter = this.mAdapter);

        if (mAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.register(ActionItemBean.class, binder);
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // The first callback runs while the bar moves and always passes fromUser as true; the
        // second runs when tracking stops. The Integer values are unboxed to int, so a null value
        // would throw.
        adapter.register(SeekBarViewBean.class, new SeekBarViewBinder(new Function2<SeekBarViewBean, Integer, Unit>() {
            @Override
            public Unit invoke(SeekBarViewBean seekBarViewBean, Integer value) {
                onSeekBarChange(seekBarViewBean, true, value);
                return Unit.INSTANCE;
            }
        }, new Function2<SeekBarViewBean, Integer, Unit>() {
            @Override
            public Unit invoke(SeekBarViewBean seekBarViewBean, Integer value) {
                onSeekBarTrackingStop(seekBarViewBean, value);
                return Unit.INSTANCE;
            }
        }));
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // 占位bean
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean.class, new com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder());
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // 中间的text bean
        adapter.register(CenterTextItemBean.class, new CenterTextItemBeanBinder(this.onClickListener));
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // Level rows and horizontal-list rows both report edits through onDataChange, so one
        // override handles changes from either kind of row.
        adapter.register(SettingLevelEntity.class,
                new SettingLevelViewBinder((new Function1<RecycleActionBean, Unit>() {
                    @Override
                    public Unit invoke(RecycleActionBean bean) {
                        onDataChange(bean);
                        return Unit.INSTANCE;
                    }
                })));
        adapter = this.mAdapter;
        // 空白bean
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.register(GroupEmptyViewBean.class, new GroupEmptyViewBinder());
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.register(StorageUsage.class, new MemorySpaceItemViewBinder(null));
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.register(SettingBigPicEntity.class, new SettingBigPicViewBinder());
        adapter = this.mAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapter.register(DividerBean.class, new CommonDividerLineBinder());
        adapter = this.mAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapter.register(HorizontalListViewBean.class, new HorizontalListViewBinder((new Function1<RecycleActionBean, Unit>() {
            @Override
            public Unit invoke(RecycleActionBean bean) {
                onDataChange(bean);
                return Unit.INSTANCE;
            }
        })));
        RecyclerView mRecycleView = this.mRecycleView;

        if (mRecycleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        // Turning off change animations makes a row that is notified as changed rebind in place,
        // without the cross-fade DefaultItemAnimator would run; other item animators are left as
        // they are.
        final RecyclerView.ItemAnimator itemAnimator = mRecycleView.getItemAnimator();
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        final RecyclerView mRecycleView2 = this.mRecycleView;

        if (mRecycleView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        // LinearLayoutManager with only a context lays rows out vertically, which the scroll-end
        // check below relies on.
        mRecycleView2.setLayoutManager(new LinearLayoutManager(getActivity()));
        final RecyclerView mRecycleView3 = this.mRecycleView;

        if (mRecycleView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }

        final BaseMultiTypeAdapter mAdapter2 = this.mAdapter;

        if (mAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        mRecycleView3.setAdapter(mAdapter2);
        // Without arguments, mViewBean keeps its earlier value and the title is left as the layout
        // set it; with arguments but no bean under the key, the centre title is set to null.
        if (this.getArguments() != null) {
            final Bundle arguments = this.getArguments();
            if (arguments == null) {
                Intrinsics.throwNpe();
            }

            this.mViewBean = (LifeHelperViewBean) arguments.getParcelable("view_bean");
            final TitleBar mTitleBar2 = this.mTitleBar;

            if (mTitleBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }

            final LifeHelperViewBean mViewBean = this.mViewBean;
            mTitleBar2.setTextCenter(mViewBean != null ? mViewBean.getTitle() : null);
        }

        final RecyclerView mRecycleView4 = this.mRecycleView;
        if (mRecycleView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecycleView");
        }
        // When scrolling comes to rest and the list cannot scroll any further down
        // (canScrollVertically(1) is false), scroll2TheBottom runs. It also runs when a list
        // shorter than the screen is dragged and released, because the state still goes back to
        // idle.
        mRecycleView4.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    scroll2TheBottom();
                }

            }
        });

    }

    /**
     * Hook called each time scrolling stops at the bottom; it can run many times for the same
     * position.
     */
    public void scroll2TheBottom() {

    }

    /**
     * Called by level and horizontal-list rows with the bean they changed; the bean may be null.
     */
    public void onDataChange(@Nullable final RecycleActionBean bean) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }


    public void onItemClickListener(@NotNull final View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    public void onItemRightClickListener(@NotNull final View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    /**
     * fromUser is always true when the registered SeekBarViewBinder calls this.
     */
    public void onSeekBarChange(@NotNull final SeekBarViewBean bean, final boolean fromUser, final int value) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
    }

    public void onSeekBarTrackingStop(@NotNull final SeekBarViewBean bean, final int value) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
    }

    @Override
    public void onRefresh() {
    }

    public void onStateIvClickListener(@NotNull final View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    public void onTitleBarRightBtnClick() {
    }

    /**
     * An overriding layout must still contain fragment_root_layout, title_bar, rv_items and
     * swipe_refresh_layout with the matching view types, or initView will fail.
     */
    public int getLayoutId() {
        return com.evririo.aqara.R.layout.layout_common_recycle_view;
    }

    public final void setMAdapter(@NotNull BaseMultiTypeAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "<set-?>");
        this.mAdapter = adapter;
    }

    public final void setMRootView(@NotNull RelativeLayout rootView) {
        Intrinsics.checkParameterIsNotNull(rootView, "<set-?>");
        this.mRootView = rootView;
    }

    /**
     * Only binders created later see the new listener; the LifeHelperViewBinder and
     * CenterTextItemBeanBinder registered in initView keep the one passed to them then, until the
     * view is recreated.
     */
    public final void setOnClickListener(@NotNull View.OnClickListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "<set-?>");
        this.onClickListener = listener;
    }

    public final void setMShowItems(@NotNull Items items) {
        Intrinsics.checkParameterIsNotNull(items, "<set-?>");
        this.mShowItems = items;
    }

    public final void setMSwipeRefreshLayout(@NotNull SwipeRefreshLayout layout) {
        Intrinsics.checkParameterIsNotNull(layout, "<set-?>");
        this.mSwipeRefreshLayout = layout;
    }

    public final void setMRecycleView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "<set-?>");
        this.mRecycleView = recyclerView;
    }

    public final void setMTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "<set-?>");
        this.mTitleBar = titleBar;
    }

    @Nullable
    public final LifeHelperViewBean getMViewBean() {
        return this.mViewBean;
    }

    public final void setMViewBean(@Nullable LifeHelperViewBean viewBean) {
        this.mViewBean = viewBean;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        final View view = inflater.inflate(this.getLayoutId(), container, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(getLayoutId(), container, false)");

        // initView must come first: initData overrides expect the adapter and views to be ready.
        this.initView(view);
        this.initData();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh empty list each time the fragment is created; it has to exist before
        // onCreateView, because initView builds the adapter over it.
        mShowItems = new Items();
    }

    @NotNull
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            LifeHelperListFragment<T> lifeHelperListFragment = LifeHelperListFragment.this;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            lifeHelperListFragment.onItemClickListener(it);
        }
    };

    @NotNull
    public final TitleBar.OnRightClickListener onTitleBarRightBtnClickListener = new TitleBar.OnRightClickListener() {
        @Override
        public void onRightClick() {
            onTitleBarRightBtnClick();
        }
    };

    @NotNull
    public final View.OnClickListener getOnClickListener() {
        return this.onClickListener;
    }

    @NotNull
    public final TitleBar.OnRightClickListener getOnTitleBarRightBtnClickListener() {
        return this.onTitleBarRightBtnClickListener;
    }

    @Override
    public void onDetach() {
        // Empties the list the adapter was built over. The null check covers a fragment detached
        // before onCreate assigned mShowItems.
        if (mShowItems != null) {
            mShowItems.clear();
        }
        super.onDetach();
    }

    @NotNull
    public final Items getShowItems() {
        final Items mShowItems = this.mShowItems;
        if (mShowItems == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShowItems");
        }
        // Returns a new Items built from the current entries, so adding to or removing from the
        // result leaves the displayed list unchanged; the row objects themselves are the same ones
        // the list holds.
        return new Items(mShowItems);

    }






}
