package com.evririo.aqara.ifttt.morescenespage;

import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import app.ui.dialog.CustomAlertDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.home.event.HomeSceneChangedEvent;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.bean.SceneExecuteDetailEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import app.ifttt.scene.ui.DelayTimerManager;
import app.ifttt.scene.ui.EmptyBean;
import app.ifttt.scene.ui.TitleItemBean;
import app.ifttt.scenemodel.SceneItemModel;
import app.location.timezone.PositionHelper;
import com.evririo.aqara.service.event.SceneExecuteResultEvent;
import com.evririo.aqara.statistics.Statistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.Sdk27PropertiesKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0087\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\b\u0003\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006*\u0003\u001fBE\u0018\0 \u009d\u00012\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u00012\u00020\u00032\u00020\u00042\u00020\u0005:\u0002\u009d\u0001B\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010S\u001a\u00020TH\u0002J\u001a\u0010U\u001a\u00020T2\u0006\u0010V\u001a\u00020\u00122\b\b\u0002\u0010W\u001a\u00020\nH\u0002J\u0010\u0010X\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0002J\u001a\u0010Z\u001a\u00020T2\b\u0010[\u001a\u0004\u0018\u00010\\2\u0006\u0010]\u001a\u00020\nH\u0003J\b\u0010^\u001a\u00020TH\u0002J\b\u0010_\u001a\u00020TH\u0002J\u0016\u0010`\u001a\b\u0012\u0004\u0012\u00020b0a2\u0006\u0010c\u001a\u00020\u0012H\u0002J\u0012\u0010d\u001a\u0004\u0018\u00010e2\u0006\u0010c\u001a\u00020\u0012H\u0002J\b\u0010f\u001a\u00020gH\u0002J \u0010h\u001a\u00020T2\u0006\u0010i\u001a\u00020R2\u0006\u0010j\u001a\u00020R2\u0006\u0010k\u001a\u00020RH\u0002J\u0006\u0010l\u001a\u00020TJ\b\u0010m\u001a\u00020TH\u0003J\b\u0010n\u001a\u00020TH\u0002J\b\u0010o\u001a\u00020\u0012H\u0002J\b\u0010p\u001a\u00020TH\u0002J&\u0010q\u001a\u0004\u0018\u00010r2\u0006\u0010s\u001a\u00020t2\b\u0010u\u001a\u0004\u0018\u00010v2\b\u0010w\u001a\u0004\u0018\u00010xH\u0016J\b\u0010y\u001a\u00020TH\u0016J\b\u0010z\u001a\u00020TH\u0016J\b\u0010{\u001a\u00020TH\u0016J\b\u0010|\u001a\u00020TH\u0016J\u0010\u0010}\u001a\u00020T2\u0006\u0010~\u001a\u00020\u007fH\u0007J\u0012\u0010\u0080\u0001\u001a\u00020T2\u0007\u0010~\u001a\u00030\u0081\u0001H\u0007J\u0011\u0010\u0082\u0001\u001a\u00020T2\u0006\u0010~\u001a\u00020\u007fH\u0007J\u001c\u0010\u0083\u0001\u001a\u00020T2\u0007\u0010\u0084\u0001\u001a\u00020r2\b\u0010w\u001a\u0004\u0018\u00010xH\u0016J\u001a\u0010\u0085\u0001\u001a\u00020T2\u0006\u0010]\u001a\u00020\n2\u0007\u0010\u0086\u0001\u001a\u00020\u0012H\u0002J\u0011\u0010\u0087\u0001\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0002J\u001c\u0010\u0088\u0001\u001a\u00020T2\b\u0010[\u001a\u0004\u0018\u00010\\2\u0007\u0010\u0089\u0001\u001a\u00020\nH\u0002J\t\u0010\u008a\u0001\u001a\u00020TH\u0002J\t\u0010\u008b\u0001\u001a\u00020TH\u0002J\t\u0010\u008c\u0001\u001a\u00020TH\u0002J\u0011\u0010\u008d\u0001\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0002J\u0011\u0010\u008e\u0001\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0003J\u0011\u0010\u008f\u0001\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0003J\t\u0010\u0090\u0001\u001a\u00020TH\u0002J\t\u0010\u0091\u0001\u001a\u00020TH\u0002J\t\u0010\u0092\u0001\u001a\u00020TH\u0002J\u0019\u0010\u0093\u0001\u001a\u00020T2\u0006\u0010V\u001a\u00020\u00122\u0006\u0010[\u001a\u00020\\H\u0002JC\u0010\u0094\u0001\u001a\u00020T28\u0010\u0095\u0001\u001a3\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\\0\u0097\u0001j\t\u0012\u0004\u0012\u00020\\`\u0098\u0001\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\\0\u0097\u0001j\t\u0012\u0004\u0012\u00020\\`\u0098\u00010\u0096\u0001H\u0002JC\u0010\u0099\u0001\u001a\u00020T28\u0010\u0095\u0001\u001a3\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\\0\u0097\u0001j\t\u0012\u0004\u0012\u00020\\`\u0098\u0001\u0012\u0016\u0012\u0014\u0012\u0004\u0012\u00020\\0\u0097\u0001j\t\u0012\u0004\u0012\u00020\\`\u0098\u00010\u0096\u0001H\u0002J\u001c\u0010\u009a\u0001\u001a\u00020T2\b\u0010[\u001a\u0004\u0018\u00010\\2\u0007\u0010\u009b\u0001\u001a\u00020\nH\u0002J\u0011\u0010\u009c\u0001\u001a\u00020T2\u0006\u0010Y\u001a\u00020\u0012H\u0002R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u000b\u001a\u00020\f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u001a\u0010\u0011\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001b\u0010\u0017\u001a\u00020\u00188BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001b\u0010\u0010\u001a\u0004\b\u0019\u0010\u001aR\u001a\u0010\u001c\u001a\u00020\u0012X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u0014\"\u0004\b\u001d\u0010\u0016R\u0010\u0010\u001e\u001a\u00020\u001fX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010 R\u0010\u0010!\u001a\u0004\u0018\u00010\"X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020\u0012X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010$\u001a\u0004\u0018\u00010%X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010&\u001a\u00020'8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\u001e\u0010,\u001a\u00020-8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010/\"\u0004\b0\u00101R\u000e\u00102\u001a\u000203X\u0082.\u00a2\u0006\u0002\n\0R\u001e\u00104\u001a\u0002058\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b6\u00107\"\u0004\b8\u00109R\u000e\u0010:\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010;\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010<\u001a\u00020=X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010>\u001a\u00020=\u00a2\u0006\b\n\0\u001a\u0004\b?\u0010@R\u0010\u0010A\u001a\u00020BX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010CR\u0010\u0010D\u001a\u00020EX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010FR\u000e\u0010G\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010H\u001a\u00020IX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010J\u001a\u00020KX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010L\u001a\u00020MX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010N\u001a\u00020OX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010P\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010Q\u001a\u0004\u0018\u00010RX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u009e\u0001", d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesFragment;",
        "Lcom/evririo/aqara/application/base/BaseFragment;",
        "Lcom/evririo/aqara/application/base/IBasePresenter;",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnLeftClickListener;",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnRightClickListener;",
        "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout$OnRefreshListener;", "()V", "adapter",
        "Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;", "currentExecuteIndex", "", "editViewModel",
        "Lcom/evririo/aqara/ifttt/morescenespage/EditSceneViewModel;", "getEditViewModel",
        "()Lcom/evririo/aqara/ifttt/morescenespage/EditSceneViewModel;", "editViewModel$delegate", "Lkotlin/Lazy;",
        "hasChanged", "", "getHasChanged", "()Z", "setHasChanged", "(Z)V", "homeViewModel",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;", "getHomeViewModel",
        "()Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;", "homeViewModel$delegate", "isLoadMore",
        "setLoadMore", "itemDragAndSwipeListener",
        "com/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$itemDragAndSwipeListener$1",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$itemDragAndSwipeListener$1;", "mExitDialog",
        "Lcom/evririo/aqara/common/ui/dialog/CustomAlertDialog;", "mIsScrollUpward", "mItemTouchHelper",
        "Landroidx/recyclerview/widget/ItemTouchHelper;", "mSwipeRefreshLayout",
        "Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "getMSwipeRefreshLayout",
        "()Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;", "setMSwipeRefreshLayout",
        "(Landroidx/swiperefreshlayout/widget/SwipeRefreshLayout;)V", "mTitleBar",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "getMTitleBar",
        "()Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "setMTitleBar",
        "(Lcom/evririo/aqara/common/ui/titlebar/TitleBar;)V", "moreSceneItemViewBinder",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesItemViewBinder;", "moreScenesView",
        "Landroidx/recyclerview/widget/RecyclerView;", "getMoreScenesView",
        "()Landroidx/recyclerview/widget/RecyclerView;", "setMoreScenesView",
        "(Landroidx/recyclerview/widget/RecyclerView;)V", "notEditSize", "notEditThisTimeRequestSize",
        "onEmptyClickListener", "Landroid/view/View$OnClickListener;", "onItemClickListener", "getOnItemClickListener",
        "()Landroid/view/View$OnClickListener;", "onSceneItemClickListener",
        "com/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$onSceneItemClickListener$1",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$onSceneItemClickListener$1;", "onScrollListener",
        "com/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$onScrollListener$1",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesFragment$onScrollListener$1;", "pageSize",
        "sceneExecDetailEntity", "Lcom/evririo/aqara/ifttt/bean/SceneExecuteDetailEntity;", "sceneManager",
        "Lcom/evririo/aqara/ifttt/morescenespage/SceneManager;", "scenesTouchCallback",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesTouchCallback;", "showItems",
        "Lme/drakeet/multitype/Items;", "startIndex", "triggerCode", "", "addNoMoreTitle", "", "addTitle",
        "isAddedHome", "index", "enterEditScene", "isEdit", "executeScene", "wrapper",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreSceneWrapper;", "position", "exitActivity", "exitAndReset",
        "generateBlockBeans", "", "Lcom/evririo/aqara/ifttt/bean/BlockSortRequestEntity$BlocksBean;", "hasRemove",
        "getBlockRequestBean", "Lcom/evririo/aqara/ifttt/bean/BlockSortRequestEntity;", "getPanelRequestBean",
        "Lcom/evririo/aqara/ifttt/bean/PanelPagingRequestEntity;", "gotoSceneDetail", "sceneId", "sceneName",
        "sceneIcon", "gotoSceneExecuteDetail", "initData", "initView", "judgeBack2LastPage", "loadMoreData",
        "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container",
        "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onLeftClick",
        "onRefresh", "onRightClick", "onSceneChangeEvent", "event",
        "Lcom/evririo/aqara/ifttt/sceneeditpage/event/SceneChangeEvent;", "onSceneExecuteResultRefresh",
        "Lcom/evririo/aqara/service/event/SceneExecuteResultEvent;", "onSceneInfoChangeEvent", "onViewCreated",
        "view", "operateHomeScene", "isAddHome", "preEnterEditScene", "refreshSceneExecShow", "executeResult",
        "resetPreStatus", "resetStatus", "resetVisibility", "saveAndReset", "saveDataRequest",
        "saveDataRequestWithDelete", "showEditScenes", "showExitDialog", "showNotEditScenes", "updateDeletedTempList",
        "updateEditScenes", "pair", "Lkotlin/Pair;", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;",
        "updateNotEditScenes", "updateSceneExecuteView", "status", "updateTitleBar", "Companion", "app_homekitRelease"}, k = 1, mv = {1,
        1, 15})
public final class MoreScenesFragment extends BaseFragment<IBasePresenter<?>> implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final KProperty[] viewModelProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MoreScenesFragment.class), "homeViewModel", "getHomeViewModel()Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MoreScenesFragment.class), "editViewModel", "getEditViewModel()Lcom/evririo/aqara/ifttt/morescenespage/EditSceneViewModel;"))};
    public static final Companion Companion = new Companion();
    public static int homeShowLimit = 8;
    public ItemTouchHelper mItemTouchHelper;
    public MoreScenesTouchCallback scenesTouchCallback;
    public boolean isLoadMore;
    public int notEditThisTimeRequestSize;
    public int notEditSize;
    public boolean hasChanged;
    public int startIndex;
    public boolean mIsScrollUpward;
    public CustomAlertDialog mExitDialog;
    public HashMap _$_findViewCache;
    @BindView(com.evririo.aqara.R.id.more_scene_title_bar)
    @NotNull
    public TitleBar mTitleBar;
    @BindView(com.evririo.aqara.R.id.rv_more_scenes)
    @NotNull
    public RecyclerView moreScenesView;
    @BindView(com.drabevan.commonui.R.id.swipe_refresh_layout)
    @NotNull
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public BaseMultiTypeAdapter adapter;
    public Items showItems;
    public MoreScenesItemViewBinder moreSceneItemViewBinder;
    public final Lazy homeViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MoreScenesViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
    public final Lazy editViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(EditSceneViewModel.class), new ViewModelStoreProviderAlt(this), new ViewModelFactoryProviderAlt(this));
    public DelayTimerManager sceneManager = new DelayTimerManager(0L, 2L, 1, null);
    public String triggerCode = "";
    public SceneExecuteDetailEntity sceneExecDetailEntity = new SceneExecuteDetailEntity();
    public int currentExecuteIndex = -1;
    public int pageSize = 20;
    public final MoreScenesTouchCallback.ItemDragAndSwipeListener itemDragAndSwipeListener = new MoreScenesTouchCallback.ItemDragAndSwipeListener() {
        @Override
        public void onDragEnd() {
            RecyclerView.Adapter multiTypeAdapter = adapter;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyItemRangeChanged(moreSceneItemViewBinder.getNotDataCount(),
                        moreSceneItemViewBinder.getNotDataCount() + getEditViewModel().getAddedHomeList().size());
            }
        }

        @Override
        public boolean onMove(int from, int to) {
            Object fromObj = showItems.get(from);
            Object toObj = showItems.get(to);
            if (fromObj instanceof MoreSceneWrapper && toObj instanceof MoreSceneWrapper) {
                PanelPagingResponseEntity.BlocksBean fromBlock = ((MoreSceneWrapper) fromObj).getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(fromBlock, "fromObj.blockBean");
                int hasShow = fromBlock.getHasShow();
                PanelPagingResponseEntity.BlocksBean toBlock = ((MoreSceneWrapper) toObj).getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(toBlock, "toObj.blockBean");
                // Only scenes within the same section can be swapped
                if (hasShow == toBlock.getHasShow()) {
                    RecyclerView.Adapter multiTypeAdapter = adapter;
                    if (multiTypeAdapter != null) {
                        multiTypeAdapter.notifyItemMoved(from, to);
                    }
                    Object moved = showItems.remove(from);
                    if (to >= showItems.size()) {
                        showItems.add(moved);
                    } else {
                        showItems.add(to, moved);
                    }
                    int fromIndex = getEditViewModel().getAddedHomeList().indexOf(fromObj);
                    int toIndex = getEditViewModel().getAddedHomeList().indexOf(toObj);
                    Object removed = getEditViewModel().getAddedHomeList().remove(fromIndex);
                    Intrinsics.checkExpressionValueIsNotNull(removed, "editViewModel.addedHomeList.removeAt(fromIndex)");
                    MoreSceneWrapper wrapper = (MoreSceneWrapper) removed;
                    getEditViewModel().getAddedHomeList().add(toIndex, wrapper);
                    setHasChanged(true);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onDragStart() {
        }
    };
    public final View.OnClickListener onEmptyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            setLoadMore(false);
            startIndex = 0;
            initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    @NotNull
    public final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            Intrinsics.checkExpressionValueIsNotNull(view, "v");
            Object tag = view.getTag();
            if (tag instanceof MoreSceneWrapper) {
                MoreSceneWrapper wrapper = (MoreSceneWrapper) tag;
                if (wrapper.getBlockBean() != null && !moreSceneItemViewBinder.isEdit()) {
                    PanelPagingResponseEntity.BlocksBean blocksBean = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean, "wrapper.blockBean");
                    String subjectId = blocksBean.getSubjectId();
                    Intrinsics.checkExpressionValueIsNotNull(subjectId, "wrapper.blockBean.subjectId");
                    PanelPagingResponseEntity.BlocksBean blocksBean2 = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "wrapper.blockBean");
                    String subjectName = blocksBean2.getSubjectName();
                    Intrinsics.checkExpressionValueIsNotNull(subjectName, "wrapper.blockBean.subjectName");
                    PanelPagingResponseEntity.BlocksBean blocksBean3 = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean3, "wrapper.blockBean");
                    String iconId = blocksBean3.getIconId();
                    Intrinsics.checkExpressionValueIsNotNull(iconId, "wrapper.blockBean.iconId");
                    gotoSceneDetail(subjectId, subjectName, iconId);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                Intrinsics.throwNpe();
            }
            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int itemCount = layoutManager.getItemCount();
            if (isLoadMore() && newState == 0 && lastVisiblePosition == itemCount - 1 && mIsScrollUpward) {
                getMSwipeRefreshLayout().setRefreshing(true);
                loadMoreData();
            }
        }

        @Override
        public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
            super.onScrolled(recyclerView, dx, dy);
            mIsScrollUpward = dy > 0;
        }
    };
    public final MoreScenesItemViewBinder.OnItemClickListener onSceneItemClickListener = new MoreScenesItemViewBinder.OnItemClickListener() {
        @Override
        public void onDetailClick(int position, @NotNull MoreSceneWrapper moreSceneWrapper) {
            Intrinsics.checkParameterIsNotNull(moreSceneWrapper, "moreSceneWrapper");
            gotoSceneExecuteDetail();
            moreSceneWrapper.setStatus(0);
            RecyclerView.Adapter multiTypeAdapter = adapter;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyItemChanged(position);
            }
        }

        @Override
        public void onExecuteClick(@Nullable MoreSceneWrapper wrapper, int position) {
            try {
                if (wrapper != null) {
                    JSONObject object = new JSONObject();
                    PanelPagingResponseEntity.BlocksBean blocksBean = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean, "it.blockBean");
                    object.put("msg1", blocksBean.getSubjectId());
                    PanelPagingResponseEntity.BlocksBean blocksBean2 = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "it.blockBean");
                    object.put("msg2", blocksBean2.getSubjectName());
                    Statistics.trackEvent("Scene$Control$Click", object);
                }
                executeScene(wrapper, position);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        @Override
        public void onDeleteOrAddClick(boolean isAddHome, int position) {
            operateHomeScene(position, isAddHome);
            showEditScenes();
            RecyclerView.Adapter multiTypeAdapter = adapter;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
        }

        // Rethrows checked exceptions unchanged
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    private final boolean judgeBack2LastPage() {
        FragmentActivity activity = getActivity();
        return activity != null && activity instanceof MoreScenesActivity && ((MoreScenesActivity) activity).isOnlyEditScene();
    }

    private final void loadMoreData() {
        initData();
    }

    public static final void setHomeShowLimit(int limit) {
        homeShowLimit = limit;
    }

    public static final int getHomeShowLimit() {
        return homeShowLimit;
    }

    private final MoreScenesViewModel getHomeViewModel() {
        Lazy lazy = this.homeViewModel$delegate;
        KProperty kProperty = viewModelProperties[0];
        return (MoreScenesViewModel) lazy.getValue();
    }

    private final EditSceneViewModel getEditViewModel() {
        Lazy lazy = this.editViewModel$delegate;
        KProperty kProperty = viewModelProperties[1];
        return (EditSceneViewModel) lazy.getValue();
    }

    private final void resetPreStatus() {
        int index = this.currentExecuteIndex;
        if (index >= 0) {
            Items items = this.showItems;
            if (items == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            if (index < items.size()) {
                Items items2 = this.showItems;
                if (items2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("showItems");
                }
                Object obj = items2.get(this.currentExecuteIndex);
                if (obj != null && obj instanceof MoreSceneWrapper) {
                    MoreSceneWrapper wrapper = (MoreSceneWrapper) obj;
                    if (wrapper.getStatus() != 0) {
                        wrapper.setStatus(0);
                    }
                }
            }
        }
    }

    private final List<BlockSortRequestEntity.BlocksBean> generateBlockBeans(boolean isDelete) {
        ArrayList<BlockSortRequestEntity.BlocksBean> blockBeans = new ArrayList<>();
        if (isDelete) {
            Iterable deletedList = getEditViewModel().getDeletedTempList();
            Collection addResults = new ArrayList(CollectionsKt.collectionSizeOrDefault(deletedList, 10));
            Iterator deletedIterator = deletedList.iterator();
            while (deletedIterator.hasNext()) {
                MoreSceneWrapper moreSceneWrapper = (MoreSceneWrapper) deletedIterator.next();
                PanelPagingResponseEntity.BlocksBean blocksBean = moreSceneWrapper.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean, "it.blockBean");
                String subjectId = blocksBean.getSubjectId();
                PanelPagingResponseEntity.BlocksBean blocksBean2 = moreSceneWrapper.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "it.blockBean");
                addResults.add(Boolean.valueOf(blockBeans.add(new BlockSortRequestEntity.BlocksBean(subjectId, blocksBean2.getIndex()))));
            }
        } else {
            Iterable addedList = getEditViewModel().getAddedHomeList();
            Collection addedBlocks = new ArrayList(CollectionsKt.collectionSizeOrDefault(addedList, 10));
            Iterator addedIterator = addedList.iterator();
            while (addedIterator.hasNext()) {
                MoreSceneWrapper moreSceneWrapper2 = (MoreSceneWrapper) addedIterator.next();
                PanelPagingResponseEntity.BlocksBean blocksBean3 = moreSceneWrapper2.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean3, "it.blockBean");
                String subjectId2 = blocksBean3.getSubjectId();
                PanelPagingResponseEntity.BlocksBean blocksBean4 = moreSceneWrapper2.getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean4, "it.blockBean");
                addedBlocks.add(new BlockSortRequestEntity.BlocksBean(subjectId2, blocksBean4.getIndex()));
            }
            blockBeans.addAll(addedBlocks);
        }
        return blockBeans;
    }

    private final void resetStatus() {
        for (MoreSceneWrapper moreSceneWrapper : getHomeViewModel().getAddedHomeList()) {
            PanelPagingResponseEntity.BlocksBean blocksBean = moreSceneWrapper.getBlockBean();
            Intrinsics.checkExpressionValueIsNotNull(blocksBean, "it.blockBean");
            blocksBean.setHasShow(1);
        }
        for (MoreSceneWrapper moreSceneWrapper2 : getHomeViewModel().getOtherHomeList()) {
            PanelPagingResponseEntity.BlocksBean blocksBean2 = moreSceneWrapper2.getBlockBean();
            Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "it.blockBean");
            blocksBean2.setHasShow(0);
        }
    }

    private final BlockSortRequestEntity getBlockRequestBean(boolean isDelete) {
        List<BlockSortRequestEntity.BlocksBean> blocks = generateBlockBeans(isDelete);
        if (blocks == null || blocks.isEmpty()) {
            return null;
        }
        BlockSortRequestEntity blockSortRequestEntity = new BlockSortRequestEntity();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("scene");
        PositionHelper positionHelper = PositionHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
        blockSortRequestEntity.setPanelId(positionHelper.getCurrentPositionValue());
        blockSortRequestEntity.setViewId("shortcut");
        blockSortRequestEntity.setOption(isDelete ? 2 : 0);
        blockSortRequestEntity.setFunctions(arrayList);
        blockSortRequestEntity.setBlocks(blocks);
        return blockSortRequestEntity;
    }

    private final void resetVisibility() {
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        ImageView imageView = titleBar.getIvRight();
        Intrinsics.checkExpressionValueIsNotNull(imageView, "mTitleBar.ivRight");
        if (imageView.getVisibility() == View.GONE) {
            TitleBar titleBar2 = this.mTitleBar;
            if (titleBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView = titleBar2.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(textView, "mTitleBar.tvRight");
            if (textView.getVisibility() == View.GONE) {
                MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
                if (moreScenesItemViewBinder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
                }
                updateTitleBar(moreScenesItemViewBinder.isEdit());
            }
        }
    }

    private final void enterEditScene(boolean isEdit) {
        Statistics.trackEvent("Scene$Edit$Click");
        MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        moreScenesItemViewBinder.setEdit(isEdit);
        this.mIsScrollUpward = false;
        MoreScenesTouchCallback moreScenesTouchCallback = this.scenesTouchCallback;
        if (moreScenesTouchCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scenesTouchCallback");
        }
        moreScenesTouchCallback.setIsCanDrag(true);
        resetPreStatus();
        this.sceneManager.stopAllDelay();
        getEditViewModel().clearAll();
        getEditViewModel().addAll(getHomeViewModel().getAddedHomeList(), getHomeViewModel().getOtherHomeList());
        getEditViewModel().setThisTimeRequestSize(this.notEditThisTimeRequestSize);
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setEnabled(false);
    }

    private final void showEditScenes() {
        if (getEditViewModel().getThisTimeRequestSize() == 0 && getEditViewModel().getAllSize() == 0) {
            addNoMoreTitle();
            return;
        }
        Items items = this.showItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        items.clear();
        Collection addedHomeList = getEditViewModel().getAddedHomeList();
        if (addedHomeList == null || addedHomeList.isEmpty()) {
            Items items2 = this.showItems;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items2.add(new TitleItemBean(false, (String) null, (String) null, false, true, false, true, 47, null));
            addTitle$default(this, false, 0, 2);
            MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
            if (moreScenesItemViewBinder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
            }
            moreScenesItemViewBinder.setNotDataCount(2);
            Items items3 = this.showItems;
            if (items3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items3.addAll(getEditViewModel().getOtherHomeList());
            this.isLoadMore = getEditViewModel().getThisTimeRequestSize() >= this.pageSize;
            if (!this.isLoadMore) {
                addNoMoreTitle();
                return;
            }
            return;
        }
        addTitle$default(this, true, 0, 2);
        MoreScenesItemViewBinder moreScenesItemViewBinder2 = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        moreScenesItemViewBinder2.setNotDataCount(1);
        Items items4 = this.showItems;
        if (items4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        items4.addAll(getEditViewModel().getAddedHomeList());
        this.isLoadMore = getEditViewModel().getThisTimeRequestSize() >= this.pageSize;
        if (!this.isLoadMore) {
            if (getEditViewModel().getOtherHomeList().size() <= 0) {
                addNoMoreTitle();
                return;
            }
            addTitle$default(this, false, 0, 2);
            Items items5 = this.showItems;
            if (items5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items5.addAll(getEditViewModel().getOtherHomeList());
            addNoMoreTitle();
        } else if (getEditViewModel().getOtherHomeList().size() > 0) {
            addTitle$default(this, false, 0, 2);
            Items items6 = this.showItems;
            if (items6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items6.addAll(getEditViewModel().getOtherHomeList());
        }
    }

    private final void saveAndReset(boolean isEdit) {
        getEditViewModel().getDeletedTempList().clear();
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setEnabled(true);
        this.isLoadMore = false;
        this.hasChanged = false;
        this.mIsScrollUpward = false;
        MoreScenesTouchCallback moreScenesTouchCallback = this.scenesTouchCallback;
        if (moreScenesTouchCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scenesTouchCallback");
        }
        moreScenesTouchCallback.setIsCanDrag(false);
        MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        moreScenesItemViewBinder.setEdit(isEdit);
        this.startIndex = 0;
    }

    private final void showExitDialog() {
        if (this.mExitDialog == null) {
            this.mExitDialog = new CustomAlertDialog.Builder(getContext()).setTitle(getString(com.evririo.aqara.R.string.common_modify_quit_tips)).setLeftText(getString(com.evririo.aqara.R.string.cancel), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(@Nullable View view) {
                    Statistics.trackEvent("Scene_edit$Popup$Cancel");
                    Dialog dialog = mExitDialog;
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).setRightText(getString(com.evririo.aqara.R.string.common_exit), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public final void onClick(@Nullable View view) {
                    Statistics.trackEvent("Scene_edit$Popup$Confirm");
                    Dialog dialog = mExitDialog;
                    if (dialog == null) {
                        Intrinsics.throwNpe();
                    }
                    dialog.dismiss();
                    exitAndReset();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).build();
        }
        Dialog dialog = this.mExitDialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }
        dialog.show();
    }

    @SuppressLint({"AutoDispose"})
    private final void saveDataRequest(final boolean toEdit) {
        BlockSortRequestEntity blockRequestBean = getBlockRequestBean(false);
        if (blockRequestBean == null) {
            if (!judgeBack2LastPage()) {
                saveAndReset(toEdit);
                initData();
            } else {
                exitActivity();
            }
            return;
        }
        showLoading4(false);
        this.disposables.add(getHomeViewModel().blockSort(blockRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public final void accept(String result) {
                dismissLoading();
                saveAndReset(toEdit);
                Statistics.trackEvent("Scene_edit$Save$Result", "msg1", "\u6210\u529f");
                EventBus.getDefault().post(new HomeSceneChangedEvent());
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("close_home_edit_window", true));
                }
                if (!judgeBack2LastPage()) {
                    initData();
                } else {
                    exitActivity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) throws JSONException {
                dismissLoading();
                JSONObject object = new JSONObject();
                object.put("msg1", "\u5931\u8d25");
                object.put("msg2", throwable.getCause());
                Statistics.trackEvent("Scene_edit$Save$Result", object);
                handleError(throwable);
            }
        }));
    }

    private final void showNotEditScenes() {
        boolean canLoadMore = false;
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        ImageView imageView = titleBar.getIvRight();
        Intrinsics.checkExpressionValueIsNotNull(imageView, "mTitleBar.ivRight");
        imageView.setVisibility(View.VISIBLE);
        if (getHomeViewModel().getAllSize() == 0) {
            TitleBar titleBar2 = this.mTitleBar;
            if (titleBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            ImageView imageView2 = titleBar2.getIvRight();
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "mTitleBar.ivRight");
            imageView2.setVisibility(View.GONE);
            Items items = this.showItems;
            if (items == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items.clear();
            Items items2 = this.showItems;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            String noSceneText = getString(com.evririo.aqara.R.string.no_scene);
            Intrinsics.checkExpressionValueIsNotNull(noSceneText, "getString(R.string.no_scene)");
            items2.add(new EmptyBean(com.evririo.aqara.R.drawable.default_blankpage, noSceneText, null, false, 4, null));
            RecyclerView.Adapter multiTypeAdapter = this.adapter;
            if (multiTypeAdapter != null) {
                multiTypeAdapter.notifyDataSetChanged();
            }
            return;
        }
        Items items3 = this.showItems;
        if (items3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        items3.clear();
        Collection c2 = getHomeViewModel().getAddedHomeList();
        if (c2 == null || c2.isEmpty()) {
            Items items4 = this.showItems;
            if (items4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items4.add(new TitleItemBean(false, (String) null, (String) null, false, true, false, false, 111, null));
            addTitle$default(this, false, 0, 2);
            MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
            if (moreScenesItemViewBinder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
            }
            moreScenesItemViewBinder.setNotDataCount(2);
            Items items5 = this.showItems;
            if (items5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items5.addAll(getHomeViewModel().getOtherHomeList());
            if (this.notEditThisTimeRequestSize < this.pageSize) {
                addNoMoreTitle();
            } else {
                canLoadMore = true;
            }
            this.isLoadMore = canLoadMore;
            return;
        }
        int limit = homeShowLimit;
        int size = getHomeViewModel().getAddedHomeList().size();
        if (1 > size || limit <= size) {
            addTitle$default(this, true, 0, 2);
            MoreScenesItemViewBinder moreScenesItemViewBinder3 = this.moreSceneItemViewBinder;
            if (moreScenesItemViewBinder3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
            }
            moreScenesItemViewBinder3.setShowGray(true);
        } else {
            MoreScenesItemViewBinder moreScenesItemViewBinder2 = this.moreSceneItemViewBinder;
            if (moreScenesItemViewBinder2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
            }
            moreScenesItemViewBinder2.setShowGray(false);
            Items items6 = this.showItems;
            if (items6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            String homeSceneTitle = getString(com.evririo.aqara.R.string.home_scene);
            String showNumberHint = getString(com.evririo.aqara.R.string.home_scene_show_number, String.valueOf(homeShowLimit));
            items6.add(new TitleItemBean(true, homeSceneTitle, showNumberHint, false, false, false, false, 88, null));
        }
        MoreScenesItemViewBinder moreScenesItemViewBinder4 = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        moreScenesItemViewBinder4.setNotDataCount(1);
        Items items7 = this.showItems;
        if (items7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        items7.addAll(getHomeViewModel().getAddedHomeList());
        if (this.notEditThisTimeRequestSize < this.pageSize) {
            this.isLoadMore = false;
            if (getHomeViewModel().getOtherHomeList().size() <= 0) {
                addNoMoreTitle();
                return;
            }
            addTitle$default(this, false, 0, 2);
            Items items8 = this.showItems;
            if (items8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items8.addAll(getHomeViewModel().getOtherHomeList());
            addNoMoreTitle();
        } else {
            this.isLoadMore = true;
            if (getHomeViewModel().getOtherHomeList().size() > 0) {
                addTitle$default(this, false, 0, 2);
                Items items9 = this.showItems;
                if (items9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("showItems");
                }
                items9.addAll(getHomeViewModel().getOtherHomeList());
            }
        }
    }

    @SuppressLint({"AutoDispose"})
    private final void saveDataRequestWithDelete(boolean toEdit) {
        showLoading4(false);
        CompositeDisposable compositeDisposable = this.disposables;
        MoreScenesViewModel homeViewModel = getHomeViewModel();
        BlockSortRequestEntity blockRequestBean = getBlockRequestBean(true);
        if (blockRequestBean == null) {
            Intrinsics.throwNpe();
        }
        compositeDisposable.add(homeViewModel.blockSort(blockRequestBean).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveConsumer(this, toEdit), new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) throws JSONException {
                dismissLoading();
                JSONObject object = new JSONObject();
                object.put("msg1", "\u5931\u8d25");
                object.put("msg2", throwable.getCause());
                Statistics.trackEvent("Scene_edit$Save$Result", object);
                handleError(throwable);
            }
        }));
    }

    private final void updateTitleBar(boolean isEdit) {
        if (isEdit) {
            TitleBar titleBar = this.mTitleBar;
            if (titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            ImageView imageView = titleBar.getIvLeft();
            Intrinsics.checkExpressionValueIsNotNull(imageView, "mTitleBar.ivLeft");
            imageView.setVisibility(View.GONE);
            TitleBar titleBar2 = this.mTitleBar;
            if (titleBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            ImageView imageView2 = titleBar2.getIvRight();
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "mTitleBar.ivRight");
            imageView2.setVisibility(View.GONE);
            TitleBar titleBar3 = this.mTitleBar;
            if (titleBar3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView = titleBar3.getTvLeft();
            Intrinsics.checkExpressionValueIsNotNull(textView, "mTitleBar.tvLeft");
            textView.setVisibility(View.VISIBLE);
            TitleBar titleBar4 = this.mTitleBar;
            if (titleBar4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView2 = titleBar4.getTvLeft();
            Intrinsics.checkExpressionValueIsNotNull(textView2, "mTitleBar.tvLeft");
            textView2.setText(getResources().getString(com.evririo.aqara.R.string.cancel));
            TitleBar titleBar5 = this.mTitleBar;
            if (titleBar5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView3 = titleBar5.getTvLeft();
            Intrinsics.checkExpressionValueIsNotNull(textView3, "mTitleBar.tvLeft");
            Sdk27PropertiesKt.setTextColor(textView3, getResources().getColor(com.evririo.aqara.R.color.color_7F000000));
            TitleBar titleBar6 = this.mTitleBar;
            if (titleBar6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView4 = titleBar6.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(textView4, "mTitleBar.tvRight");
            textView4.setVisibility(View.VISIBLE);
            TitleBar titleBar7 = this.mTitleBar;
            if (titleBar7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView5 = titleBar7.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(textView5, "mTitleBar.tvRight");
            textView5.setText(getResources().getString(com.evririo.aqara.R.string.save));
            Activity activity = getActivity();
            if (activity != null) {
                if ((activity instanceof MoreScenesActivity) && ((MoreScenesActivity) activity).isOnlyEditScene()) {
                    TitleBar titleBar8 = this.mTitleBar;
                    if (titleBar8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
                    }
                    TextView textView6 = titleBar8.getTvCenter();
                    Intrinsics.checkExpressionValueIsNotNull(textView6, "mTitleBar.tvCenter");
                    textView6.setText(activity.getString(com.evririo.aqara.R.string.home_edit_scene));
                } else {
                    TitleBar titleBar9 = this.mTitleBar;
                    if (titleBar9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
                    }
                    TextView textView7 = titleBar9.getTvCenter();
                    Intrinsics.checkExpressionValueIsNotNull(textView7, "mTitleBar.tvCenter");
                    textView7.setText(activity.getString(com.evririo.aqara.R.string.home_scene_edit_more));
                }
            }
        } else {
            TitleBar titleBar10 = this.mTitleBar;
            if (titleBar10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            ImageView imageView3 = titleBar10.getIvLeft();
            Intrinsics.checkExpressionValueIsNotNull(imageView3, "mTitleBar.ivLeft");
            imageView3.setVisibility(View.VISIBLE);
            TitleBar titleBar11 = this.mTitleBar;
            if (titleBar11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            ImageView imageView4 = titleBar11.getIvRight();
            Intrinsics.checkExpressionValueIsNotNull(imageView4, "mTitleBar.ivRight");
            imageView4.setVisibility(View.VISIBLE);
            TitleBar titleBar12 = this.mTitleBar;
            if (titleBar12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView8 = titleBar12.getTvLeft();
            Intrinsics.checkExpressionValueIsNotNull(textView8, "mTitleBar.tvLeft");
            textView8.setVisibility(View.GONE);
            TitleBar titleBar13 = this.mTitleBar;
            if (titleBar13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView9 = titleBar13.getTvRight();
            Intrinsics.checkExpressionValueIsNotNull(textView9, "mTitleBar.tvRight");
            textView9.setVisibility(View.GONE);
            TitleBar titleBar14 = this.mTitleBar;
            if (titleBar14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
            }
            TextView textView10 = titleBar14.getTvCenter();
            Intrinsics.checkExpressionValueIsNotNull(textView10, "mTitleBar.tvCenter");
            textView10.setText(getString(com.evririo.aqara.R.string.home_scene_more));
        }
    }

    private final void addNoMoreTitle() {
        Items items = this.showItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        if (items.size() > 0) {
            Items items2 = this.showItems;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            Items items3 = this.showItems;
            if (items3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            Object obj = items2.get(items3.size() - 1);
            if (!(obj instanceof TitleItemBean) || !((TitleItemBean) obj).isEnd()) {
                Items items4 = this.showItems;
                if (items4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("showItems");
                }
                String noMoreText = getString(com.evririo.aqara.R.string.home_scene_no_more_scenes);
                items4.add(new TitleItemBean(false, noMoreText, (String) null, true, false, false, false, 117, null));
            }
            return;
        }
        Items items5 = this.showItems;
        if (items5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        String noSceneText = getString(com.evririo.aqara.R.string.no_scene);
        Intrinsics.checkExpressionValueIsNotNull(noSceneText, "getString(R.string.no_scene)");
        items5.add(new EmptyBean(com.evririo.aqara.R.drawable.abnormaly_blankpage, noSceneText, null, false, 12, null));
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        TextView textView = titleBar.getTvRight();
        Intrinsics.checkExpressionValueIsNotNull(textView, "mTitleBar.tvRight");
        textView.setAlpha(0.7f);
        TitleBar titleBar2 = this.mTitleBar;
        if (titleBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        TextView textView2 = titleBar2.getTvRight();
        Intrinsics.checkExpressionValueIsNotNull(textView2, "mTitleBar.tvRight");
        textView2.setEnabled(false);
    }

    private final void exitActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof me.yokeyword.fragmentation.ISupportActivity) {
            ((me.yokeyword.fragmentation.ISupportActivity) activity).onBackPressedSupport();
        }
    }

    private final void exitAndReset() {
        this.hasChanged = false;
        this.mIsScrollUpward = false;
        MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        moreScenesItemViewBinder.setEdit(false);
        updateTitleBar(false);
        this.isLoadMore = this.notEditThisTimeRequestSize >= this.pageSize;
        this.startIndex = getHomeViewModel().getAllSize();
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setEnabled(true);
        MoreScenesTouchCallback moreScenesTouchCallback = this.scenesTouchCallback;
        if (moreScenesTouchCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scenesTouchCallback");
        }
        moreScenesTouchCallback.setIsCanDrag(false);
        resetStatus();
        showNotEditScenes();
        RecyclerView.Adapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    private final PanelPagingRequestEntity getPanelRequestBean() {
        PanelPagingRequestEntity panelPagingRequestEntity = new PanelPagingRequestEntity();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("scene");
        PositionHelper positionHelper = PositionHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
        panelPagingRequestEntity.setPanelId(positionHelper.getCurrentPositionValue());
        panelPagingRequestEntity.setViewId("shortcut");
        panelPagingRequestEntity.setFunctions(arrayList);
        panelPagingRequestEntity.setAccess("rw");
        panelPagingRequestEntity.setStartIndex(this.startIndex);
        panelPagingRequestEntity.setSize(this.pageSize);
        return panelPagingRequestEntity;
    }

    @SuppressLint({"AutoDispose"})
    private final void initData() {
        final long currentTimeMillis = System.currentTimeMillis();
        final JSONObject jSONObject = new JSONObject();
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setRefreshing(true);
        this.disposables.add(getHomeViewModel().newQuerySceneList(getPanelRequestBean()).subscribe(new Consumer<Pair<? extends ArrayList<MoreSceneWrapper>, ? extends ArrayList<MoreSceneWrapper>>>() {
            @Override
            public final void accept(Pair<? extends ArrayList<MoreSceneWrapper>, ? extends ArrayList<MoreSceneWrapper>> pair) throws JSONException {
                getMSwipeRefreshLayout().setRefreshing(false);
                if (!isLoadMore()) {
                    getHomeViewModel().clearAll();
                }
                resetVisibility();
                if (!moreSceneItemViewBinder.isEdit()) {
                    Intrinsics.checkExpressionValueIsNotNull(pair, "pair");
                    updateNotEditScenes(pair);
                    showNotEditScenes();
                } else {
                    Intrinsics.checkExpressionValueIsNotNull(pair, "pair");
                    updateEditScenes(pair);
                    showEditScenes();
                }
                RecyclerView.Adapter multiTypeAdapter = adapter;
                if (multiTypeAdapter != null) {
                    multiTypeAdapter.notifyDataSetChanged();
                }
                jSONObject.put("msg1", "\u6210\u529f");
                jSONObject.put("msg2", "");
                jSONObject.put("msg3", System.currentTimeMillis() - currentTimeMillis);
                Statistics.trackEvent(!moreSceneItemViewBinder.isEdit() ? "Scene$Loading$Result"
                        : "Scene_edit$Loading$Result", jSONObject);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable throwable) throws JSONException {
                getMSwipeRefreshLayout().setRefreshing(false);
                if (!isLoadMore()) {
                    ImageView ivRight = getMTitleBar().getIvRight();
                    Intrinsics.checkExpressionValueIsNotNull(ivRight, "mTitleBar.ivRight");
                    ivRight.setVisibility(View.GONE);
                    TextView tvRight = getMTitleBar().getTvRight();
                    Intrinsics.checkExpressionValueIsNotNull(tvRight, "mTitleBar.tvRight");
                    tvRight.setVisibility(View.GONE);
                }
                showItems.clear();
                ArrayList list = showItems;
                String networkErrorText = getString(com.evririo.aqara.R.string.common_network_exception);
                Intrinsics.checkExpressionValueIsNotNull(networkErrorText, "getString(R.string.common_network_exception)");
                String retryText = getString(com.evririo.aqara.R.string.retry);
                Intrinsics.checkExpressionValueIsNotNull(retryText, "getString(R.string.retry)");
                list.add(new EmptyBean(com.evririo.aqara.R.drawable.abnormaly_blankpage, networkErrorText, retryText, true));
                RecyclerView.Adapter multiTypeAdapter = adapter;
                if (multiTypeAdapter != null) {
                    multiTypeAdapter.notifyDataSetChanged();
                }
                jSONObject.put("msg1", "\u5931\u8d25");
                jSONObject.put("msg2", throwable.getCause());
                jSONObject.put("msg3", System.currentTimeMillis() - currentTimeMillis);
                Statistics.trackEvent(!moreSceneItemViewBinder.isEdit() ? "Scene$Loading$Result"
                        : "Scene_edit$Loading$Result", jSONObject);
            }
        }));
    }

    private final void initView() {
        this.showItems = new Items();
        Items items = this.showItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        this.adapter = new BaseMultiTypeAdapter(items);
        RecyclerView recyclerView = this.moreScenesView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
        }
        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.moreSceneItemViewBinder = new MoreScenesItemViewBinder(this.onItemClickListener, this.onSceneItemClickListener);
        MultiTypeAdapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.register(TitleItemBean.class, new TitleItemViewBinder());
        }
        MultiTypeAdapter multiTypeAdapter2 = this.adapter;
        if (multiTypeAdapter2 != null) {
            MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
            if (moreScenesItemViewBinder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
            }
            multiTypeAdapter2.register(MoreSceneWrapper.class, moreScenesItemViewBinder);
        }
        MultiTypeAdapter multiTypeAdapter3 = this.adapter;
        if (multiTypeAdapter3 != null) {
            multiTypeAdapter3.register(EmptyBean.class, new EmptyItemViewBinder(this.onEmptyClickListener));
        }
        RecyclerView recyclerView2 = this.moreScenesView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
        }
        recyclerView2.setAdapter(this.adapter);
        RecyclerView recyclerView3 = this.moreScenesView;
        if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
        }
        recyclerView3.addOnScrollListener(this.onScrollListener);
        this.scenesTouchCallback = new MoreScenesTouchCallback();
        MoreScenesTouchCallback moreScenesTouchCallback = this.scenesTouchCallback;
        if (moreScenesTouchCallback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scenesTouchCallback");
        }
        moreScenesTouchCallback.setItemDragAndMoveListener(this.itemDragAndSwipeListener);
        MoreScenesTouchCallback moreScenesTouchCallback2 = this.scenesTouchCallback;
        if (moreScenesTouchCallback2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scenesTouchCallback");
        }
        this.mItemTouchHelper = new ItemTouchHelper(moreScenesTouchCallback2);
        ItemTouchHelper itemTouchHelper = this.mItemTouchHelper;
        if (itemTouchHelper != null) {
            RecyclerView recyclerView4 = this.moreScenesView;
            if (recyclerView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
            }
            itemTouchHelper.attachToRecyclerView(recyclerView4);
        }
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        titleBar.setOnLeftClickListener(this);
        TitleBar titleBar2 = this.mTitleBar;
        if (titleBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        titleBar2.setOnRightClickListener(this);
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public final void setHasChanged(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }

    public final void setLoadMore(boolean loadMore) {
        this.isLoadMore = loadMore;
    }

    @NotNull
    public final SwipeRefreshLayout getMSwipeRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.mSwipeRefreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipeRefreshLayout");
        }
        return swipeRefreshLayout;
    }

    public final boolean getHasChanged() {
        return this.hasChanged;
    }

    @NotNull
    public final TitleBar getMTitleBar() {
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        return titleBar;
    }

    @NotNull
    public final RecyclerView getMoreScenesView() {
        RecyclerView recyclerView = this.moreScenesView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
        }
        return recyclerView;
    }

    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(com.evririo.aqara.R.layout.fragment_more_scenes, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        this.isLoadMore = false;
        this.startIndex = 0;
        this.mIsScrollUpward = false;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSceneChangeEvent(@NotNull SceneItemModel event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getStatus() == 100) {
            this.isLoadMore = false;
            this.startIndex = 0;
            this.mIsScrollUpward = false;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSceneExecuteResultRefresh(@NotNull SceneExecuteResultEvent sceneExecuteResultEvent) {
        Intrinsics.checkParameterIsNotNull(sceneExecuteResultEvent, "event");
        if (Intrinsics.areEqual(sceneExecuteResultEvent.getTriggerCode(), this.triggerCode)) {
            this.sceneManager.stopExecuteDelay();
            this.sceneExecDetailEntity.setExecuteCode(sceneExecuteResultEvent.getExecuteCode());
            Items items = this.showItems;
            if (items == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            Iterator it2 = ((Iterable) items).iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (next instanceof MoreSceneWrapper) {
                    MoreSceneWrapper moreSceneWrapper = (MoreSceneWrapper) next;
                    if (moreSceneWrapper.getStatus() != 0) {
                        refreshSceneExecShow(moreSceneWrapper, sceneExecuteResultEvent.getExecuteResult());
                        return;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSceneInfoChangeEvent(@NotNull SceneItemModel event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.getStatus() == 103) {
            onRefresh();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ButterKnife.bind(this, view);
        initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof MoreScenesActivity) && ((MoreScenesActivity) activity).isOnlyEditScene()) {
            updateTitleBar(true);
            enterEditScene(true);
        }
        initData();
    }

    public final void gotoSceneExecuteDetail() {
        start(SceneExecuteDetailFragment.Companion.newInstance(this.sceneExecDetailEntity));
    }

    public final boolean isLoadMore() {
        return this.isLoadMore;
    }

    private final void preEnterEditScene(boolean isEdit) {
        enterEditScene(isEdit);
        showEditScenes();
        RecyclerView.Adapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    private final void refreshSceneExecShow(MoreSceneWrapper moreSceneWrapper, int executeResult) {
        if (executeResult != -1) {
            if (executeResult != 0) {
                updateSceneExecuteView(moreSceneWrapper, 2);
            } else {
                updateSceneExecuteView(moreSceneWrapper, 3);
                this.sceneManager.startQueryDelay(() -> {
                    updateSceneExecuteView(moreSceneWrapper, 0);
                    return Unit.INSTANCE;
                }, throwable -> {
                    Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                    handleError(throwable);
                    return Unit.INSTANCE;
                });
            }
        } else {
            updateSceneExecuteView(moreSceneWrapper, 4);
            this.sceneManager.startQueryDelay(() -> {
                updateSceneExecuteView(moreSceneWrapper, 0);
                return Unit.INSTANCE;
            }, throwable -> {
                Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                handleError(throwable);
                return Unit.INSTANCE;
            });
        }
    }

    private final void operateHomeScene(int position, boolean isAddHome) {
        this.hasChanged = true;
        Items items = this.showItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        Object obj = items.get(position);
        if (obj instanceof MoreSceneWrapper) {
            if (isAddHome) {
                int indexOf = getEditViewModel().getOtherHomeList().indexOf(obj);
                getEditViewModel().getOtherHomeList().remove(indexOf);
                PanelPagingResponseEntity.BlocksBean blocksBean = ((MoreSceneWrapper) obj).getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean, "wrapper.blockBean");
                blocksBean.setHasShow(1);
                ((ArrayList) getEditViewModel().getAddedHomeList()).add(0, obj);
            } else {
                int indexOf2 = getEditViewModel().getAddedHomeList().indexOf(obj);
                getEditViewModel().getAddedHomeList().remove(indexOf2);
                PanelPagingResponseEntity.BlocksBean blocksBean2 = ((MoreSceneWrapper) obj).getBlockBean();
                Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "wrapper.blockBean");
                blocksBean2.setHasShow(0);
                ((ArrayList) getEditViewModel().getOtherHomeList()).add(0, obj);
            }
            updateDeletedTempList(isAddHome, (MoreSceneWrapper) obj);
        }
    }

    @Override
    public void onRightClick() {
        MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        boolean toEdit = !moreScenesItemViewBinder.isEdit();
        if (!judgeBack2LastPage()) {
            updateTitleBar(toEdit);
        }
        if (!toEdit) {
            Statistics.trackEvent("Scene_edit$Save$Click");
            if (getEditViewModel().getDeletedTempList().size() > 0) {
                saveDataRequestWithDelete(toEdit);
            } else {
                saveDataRequest(toEdit);
            }
        } else {
            preEnterEditScene(toEdit);
        }
    }

    @Override
    public void onLeftClick() {
        this.isLoadMore = false;
        MoreScenesItemViewBinder moreScenesItemViewBinder = this.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        if (moreScenesItemViewBinder.isEdit()) {
            if (this.hasChanged) {
                Statistics.trackEvent("Scene_edit$Popup$Show");
                showExitDialog();
                return;
            }
            Statistics.trackEvent("Scene_edit$Cancel$Click");
            if (!judgeBack2LastPage()) {
                exitAndReset();
            } else {
                exitActivity();
            }
        } else {
            Statistics.trackEvent("Scene$Return$Click");
            exitActivity();
        }
    }

    private final void updateSceneExecuteView(MoreSceneWrapper moreSceneWrapper, int status) {
        if (moreSceneWrapper != null) {
            moreSceneWrapper.setStatus(status);
        }
        RecyclerView.Adapter multiTypeAdapter = this.adapter;
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    private final void updateNotEditScenes(Pair<? extends ArrayList<MoreSceneWrapper>, ? extends ArrayList<MoreSceneWrapper>> pageResult) {
        this.notEditThisTimeRequestSize = pageResult.getFirst().size() + pageResult.getSecond().size();
        this.notEditSize = pageResult.getFirst().size();
        getHomeViewModel().addAll(pageResult.getFirst(), pageResult.getSecond());
        this.isLoadMore = this.notEditThisTimeRequestSize >= this.pageSize;
        this.startIndex = getHomeViewModel().getAllSize();
    }

    private final void updateEditScenes(Pair<? extends ArrayList<MoreSceneWrapper>, ? extends ArrayList<MoreSceneWrapper>> pageResult) {
        int size = pageResult.getFirst().size() + pageResult.getSecond().size();
        getEditViewModel().addAll(pageResult.getFirst(), pageResult.getSecond());
        this.startIndex = getEditViewModel().getAllSize();
        this.isLoadMore = size >= this.pageSize;
        getEditViewModel().setThisTimeRequestSize(size);
    }

    private final void addTitle(boolean isHomeScene, int index) {
        if (isHomeScene) {
            if (index < 0) {
                Items items = this.showItems;
                if (items == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("showItems");
                }
                items.add(new TitleItemBean(true, getString(com.evririo.aqara.R.string.home_scene),
                        getString(com.evririo.aqara.R.string.home_scene_show_number, String.valueOf(homeShowLimit)), false, false, false,
                        false, 120, null));
                return;
            }
            Items items2 = this.showItems;
            if (items2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items2.add(index, new TitleItemBean(true, getString(com.evririo.aqara.R.string.home_scene),
                    getString(com.evririo.aqara.R.string.home_scene_show_number, String.valueOf(homeShowLimit)), false, false, false,
                    false, 120, null));
        } else if (index < 0) {
            Items items3 = this.showItems;
            if (items3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items3.add(new TitleItemBean(false, getString(com.evririo.aqara.R.string.home_scene_other), (String) null, false, false, false, false, 124, null));
        } else {
            Items items4 = this.showItems;
            if (items4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items4.add(index, new TitleItemBean(false, getString(com.evririo.aqara.R.string.home_scene_other), (String) null, false, false, false, false, 124, null));
        }
    }

    // Bit 2 of the mask means the index was omitted, so the title is appended
    public static void addTitle$default(MoreScenesFragment fragment, boolean isHomeScene, int index, int mask) {
        fragment.addTitle(isHomeScene, (mask & 2) != 0 ? -1 : index);
    }

    private final void gotoSceneDetail(String sceneId, String sceneName, String sceneIcon) {
        Context context = getContext();
        PositionHelper positionHelper = PositionHelper.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
        SceneEditActivity.startEdit(context, sceneId, sceneName, sceneIcon, positionHelper.getCurrentPositionValue(), "");
    }

    @SuppressLint({"AutoDispose"})
    private final void executeScene(final MoreSceneWrapper moreSceneWrapper, int position) {
        resetPreStatus();
        updateSceneExecuteView(moreSceneWrapper, 1);
        this.sceneManager.stopAllDelay();
        this.currentExecuteIndex = position;
        MoreScenesViewModel homeViewModel = getHomeViewModel();
        Disposable disposable = null;
        PanelPagingResponseEntity.BlocksBean blocksBean;
        String subjectId;
        if (moreSceneWrapper != null && (blocksBean = moreSceneWrapper.getBlockBean()) != null) {
            subjectId = blocksBean.getSubjectId();
        } else {
            subjectId = null;
        }
        io.reactivex.Single<String> request = homeViewModel.runScene(subjectId);
        if (request != null) {
            disposable = request.subscribe(new TriggerCodeConsumer(this, moreSceneWrapper), new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) throws JSONException {
                    if (moreSceneWrapper != null) {
                        JSONObject object = new JSONObject();
                        PanelPagingResponseEntity.BlocksBean blocksBean1 = moreSceneWrapper.getBlockBean();
                        Intrinsics.checkExpressionValueIsNotNull(blocksBean1, "it.blockBean");
                        object.put("msg1", blocksBean1.getSubjectId());
                        PanelPagingResponseEntity.BlocksBean blocksBean2 = moreSceneWrapper.getBlockBean();
                        Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "it.blockBean");
                        object.put("msg2", blocksBean2.getSubjectName());
                        object.put("msg3", "");
                        object.put("msg4", "\u5931\u8d25");
                        object.put("msg5", throwable.getCause());
                        Statistics.trackEvent("Scene$Control$Result", object);
                    }
                    sceneManager.stopDismissDelay();
                    updateSceneExecuteView(moreSceneWrapper, 0);
                    handleError(throwable);
                }
            });
        }
        if (disposable != null) {
            this.disposables.add(disposable);
        }
        final Disposable executeDisposable = disposable;
        // On timeout the pending request is cancelled and the item reset
        this.sceneManager.startDismissDelay(() -> {
            Disposable pending = executeDisposable;
            if (pending != null) {
                pending.dispose();
                disposables.delete(pending);
            }
            updateSceneExecuteView(moreSceneWrapper, 0);
            onError2(-1, getResources().getString(com.evririo.aqara.R.string.time_out_tips));
            return Unit.INSTANCE;
        }, it -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            handleError(it);
            return Unit.INSTANCE;
        });
    }

    private final void updateDeletedTempList(boolean isAddHome, MoreSceneWrapper wrapper) {
        ArrayList<MoreSceneWrapper> deletedList = getEditViewModel().getDeletedTempList();
        int removeIndex = -1;
        if (!isAddHome) {
            deletedList.add(wrapper);
        } else {
            int size = deletedList.size() - 1;
            if (size >= 0) {
                int index = 0;
                while (true) {
                    MoreSceneWrapper sceneWrapper = deletedList.get(index);
                    PanelPagingResponseEntity.BlocksBean blocksBean = wrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean, "wrapper.blockBean");
                    String subjectId = blocksBean.getSubjectId();
                    PanelPagingResponseEntity.BlocksBean blocksBean2 = sceneWrapper.getBlockBean();
                    Intrinsics.checkExpressionValueIsNotNull(blocksBean2, "sceneWrapper.blockBean");
                    if (Intrinsics.areEqual(subjectId, blocksBean2.getSubjectId())) {
                        removeIndex = index;
                    }
                    if (index == size) {
                        break;
                    }
                    index++;
                }
            }
        }
        if (removeIndex >= 0) {
            deletedList.remove(removeIndex);
        }
    }

    public final void setMoreScenesView(@NotNull RecyclerView moreScenesView) {
        Intrinsics.checkParameterIsNotNull(moreScenesView, "<set-?>");
        this.moreScenesView = moreScenesView;
    }

    public final void setMTitleBar(@NotNull TitleBar mTitleBar) {
        Intrinsics.checkParameterIsNotNull(mTitleBar, "<set-?>");
        this.mTitleBar = mTitleBar;
    }

    public final void setMSwipeRefreshLayout(@NotNull SwipeRefreshLayout mSwipeRefreshLayout) {
        Intrinsics.checkParameterIsNotNull(mSwipeRefreshLayout, "<set-?>");
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    public static final void access$executeScene(MoreScenesFragment fragment, MoreSceneWrapper wrapper, int position) {
        fragment.executeScene(wrapper, position);
    }

    public static final void access$exitAndReset(MoreScenesFragment fragment) {
        fragment.exitAndReset();
    }

    public static final BaseMultiTypeAdapter access$getAdapter$p(MoreScenesFragment fragment) {
        return fragment.adapter;
    }

    public static final CompositeDisposable access$getDisposables$p(MoreScenesFragment fragment) {
        return fragment.disposables;
    }

    public static final EditSceneViewModel access$getEditViewModel(MoreScenesFragment fragment) {
        return fragment.getEditViewModel();
    }

    public static final MoreScenesViewModel access$getHomeViewModel(MoreScenesFragment fragment) {
        return fragment.getHomeViewModel();
    }

    public static final CustomAlertDialog access$getMExitDialog$p(MoreScenesFragment fragment) {
        return fragment.mExitDialog;
    }

    public static final boolean access$getMIsScrollUpward$p(MoreScenesFragment fragment) {
        return fragment.mIsScrollUpward;
    }

    public static final MoreScenesItemViewBinder access$getMoreSceneItemViewBinder$p(MoreScenesFragment fragment) {
        MoreScenesItemViewBinder moreScenesItemViewBinder = fragment.moreSceneItemViewBinder;
        if (moreScenesItemViewBinder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreSceneItemViewBinder");
        }
        return moreScenesItemViewBinder;
    }

    public static final SceneExecuteDetailEntity access$getSceneExecDetailEntity$p(MoreScenesFragment fragment) {
        return fragment.sceneExecDetailEntity;
    }

    public static final DelayTimerManager access$getSceneManager$p(MoreScenesFragment fragment) {
        return fragment.sceneManager;
    }

    public static final Items access$getShowItems$p(MoreScenesFragment fragment) {
        Items items = fragment.showItems;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        return items;
    }

    public static final int access$getStartIndex$p(MoreScenesFragment fragment) {
        return fragment.startIndex;
    }

    public static final String access$getTriggerCode$p(MoreScenesFragment fragment) {
        return fragment.triggerCode;
    }

    public static final void access$initData(MoreScenesFragment fragment) {
        fragment.initData();
    }

    public static final boolean access$judgeBack2LastPage(MoreScenesFragment fragment) {
        return fragment.judgeBack2LastPage();
    }

    public static final void access$loadMoreData(MoreScenesFragment fragment) {
        fragment.loadMoreData();
    }

    public static final void access$resetVisibility(MoreScenesFragment fragment) {
        fragment.resetVisibility();
    }

    public static final void access$showEditScenes(MoreScenesFragment fragment) {
        fragment.showEditScenes();
    }

    public static final void access$showNotEditScenes(MoreScenesFragment fragment) {
        fragment.showNotEditScenes();
    }

    public static final void access$exitActivity(MoreScenesFragment fragment) {
        fragment.exitActivity();
    }

    public static final void access$refreshSceneExecShow(MoreScenesFragment fragment, MoreSceneWrapper wrapper, int executeResult) {
        fragment.refreshSceneExecShow(wrapper, executeResult);
    }

    public static final void access$setMIsScrollUpward$p(MoreScenesFragment fragment, boolean isScrollUpward) {
        fragment.mIsScrollUpward = isScrollUpward;
    }

    public static final BlockSortRequestEntity access$getBlockRequestBean(MoreScenesFragment fragment, boolean isDelete) {
        return fragment.getBlockRequestBean(isDelete);
    }

    public static final void access$saveAndReset(MoreScenesFragment fragment, boolean isEdit) {
        fragment.saveAndReset(isEdit);
    }

    public static final void access$updateSceneExecuteView(MoreScenesFragment fragment, MoreSceneWrapper wrapper, int status) {
        fragment.updateSceneExecuteView(wrapper, status);
    }

    public static final void access$gotoSceneDetail(MoreScenesFragment fragment, String sceneId, String sceneName, String sceneIcon) {
        fragment.gotoSceneDetail(sceneId, sceneName, sceneIcon);
    }

    public static final void access$updateNotEditScenes(MoreScenesFragment fragment, Pair pair) {
        fragment.updateNotEditScenes(pair);
    }

    public static final void access$operateHomeScene(MoreScenesFragment fragment, int index, boolean isAddHome) {
        fragment.operateHomeScene(index, isAddHome);
    }

    public static final void access$setAdapter$p(MoreScenesFragment fragment, BaseMultiTypeAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static final void access$setDisposables$p(MoreScenesFragment fragment, CompositeDisposable disposables) {
        fragment.disposables = disposables;
    }

    public static final void access$setMExitDialog$p(MoreScenesFragment fragment, CustomAlertDialog dialog) {
        fragment.mExitDialog = dialog;
    }

    public static final void access$setMoreSceneItemViewBinder$p(MoreScenesFragment fragment, MoreScenesItemViewBinder binder) {
        fragment.moreSceneItemViewBinder = binder;
    }

    public static final void access$setSceneExecDetailEntity$p(MoreScenesFragment fragment, SceneExecuteDetailEntity entity) {
        fragment.sceneExecDetailEntity = entity;
    }

    public static final void access$setSceneManager$p(MoreScenesFragment fragment, DelayTimerManager sceneManager) {
        fragment.sceneManager = sceneManager;
    }

    public static final void access$setShowItems$p(MoreScenesFragment fragment, Items items) {
        fragment.showItems = items;
    }

    public static final void access$setStartIndex$p(MoreScenesFragment fragment, int startIndex) {
        fragment.startIndex = startIndex;
    }

    public static final void access$setTriggerCode$p(MoreScenesFragment fragment, String triggerCode) {
        fragment.triggerCode = triggerCode;
    }

    public static final void access$updateEditScenes(MoreScenesFragment fragment, Pair pair) {
        fragment.updateEditScenes(pair);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap findViewCache = this._$_findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        this.sceneManager.stopAllDelay();
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        public final int getHomeShowLimit() {
            return MoreScenesFragment.getHomeShowLimit();
        }

        @NotNull
        public final MoreScenesFragment newInstance() {
            return new MoreScenesFragment();
        }

        public final void setHomeShowLimit(int i) {
            MoreScenesFragment.setHomeShowLimit(i);
        }
    }
}
