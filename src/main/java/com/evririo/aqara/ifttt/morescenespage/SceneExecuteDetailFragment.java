package com.evririo.aqara.ifttt.morescenespage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.application.base.IBasePresenter;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.bean.DeviceDetailEntity;
import com.evririo.aqara.ifttt.bean.SceneDetailEntity;
import com.evririo.aqara.ifttt.bean.SceneExecuteDetailEntity;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import app.location.timezone.PositionHelper;
import app.camera.p2p.CastHelper;
import app.ifttt.scene.ui.EmptyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import me.drakeet.multitype.Items;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0090\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 F2\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\u00020\u00012\u00020\u0003:\u0001FB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010-\u001a\u00020.2\u0006\u0010/\u001a\u00020\t2\u0006\u00100\u001a\u00020\tH\u0002J\b\u00101\u001a\u00020.H\u0002J\b\u00102\u001a\u00020.H\u0002J\u0010\u00103\u001a\u00020\u00132\u0006\u00100\u001a\u00020\tH\u0002J&\u00104\u001a\u0004\u0018\u0001052\u0006\u00106\u001a\u0002072\b\u00108\u001a\u0004\u0018\u0001092\b\u0010:\u001a\u0004\u0018\u00010;H\u0016J\b\u0010<\u001a\u00020.H\u0016J\u001a\u0010=\u001a\u00020.2\u0006\u0010>\u001a\u0002052\b\u0010:\u001a\u0004\u0018\u00010;H\u0016J\u0018\u0010?\u001a\u00020.2\u000e\u0010@\u001a\n\u0012\u0004\u0012\u00020A\u0018\u00010\bH\u0002J\u0018\u0010B\u001a\u00020.2\u000e\u0010C\u001a\n\u0012\u0004\u0012\u00020D\u0018\u00010\bH\u0002J\u0016\u0010E\u001a\u00020.2\u000e\u0010@\u001a\n\u0012\u0004\u0012\u00020A\u0018\u00010\bR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\u0014\u001a\u00020\u00158\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001b\u0010\u001a\u001a\u00020\u001b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001e\u0010\u001f\u001a\u0004\b\u001c\u0010\u001dR\u001e\u0010 \u001a\u00020!8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u000e\u0010&\u001a\u00020'X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010(\u001a\u00020'\u00a2\u0006\b\n\0\u001a\u0004\b)\u0010*R\u000e\u0010+\u001a\u00020,X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006G", d2 = {"Lcom/evririo/aqara/ifttt/morescenespage/SceneExecuteDetailFragment;",
        "Lcom/evririo/aqara/application/base/BaseFragment;",
        "Lcom/evririo/aqara/application/base/IBasePresenter;",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar$OnLeftClickListener;", "()V", "adapter",
        "Lcom/evririo/aqara/common/ui/adapter/BaseMultiTypeAdapter;", "deviceArray", "", "", "editSceneView",
        "Landroid/widget/TextView;", "getEditSceneView", "()Landroid/widget/TextView;", "setEditSceneView",
        "(Landroid/widget/TextView;)V", "execDetailEntity",
        "Lcom/evririo/aqara/ifttt/bean/SceneExecuteDetailEntity;", "hasNoData", "", "mTitleBar",
        "Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "getMTitleBar",
        "()Lcom/evririo/aqara/common/ui/titlebar/TitleBar;", "setMTitleBar",
        "(Lcom/evririo/aqara/common/ui/titlebar/TitleBar;)V", "moreScenesModel",
        "Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;", "getMoreScenesModel",
        "()Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;", "moreScenesModel$delegate",
        "Lkotlin/Lazy;", "moreScenesView", "Landroidx/recyclerview/widget/RecyclerView;", "getMoreScenesView",
        "()Landroidx/recyclerview/widget/RecyclerView;", "setMoreScenesView",
        "(Landroidx/recyclerview/widget/RecyclerView;)V", "onEmptyClickListener", "Landroid/view/View$OnClickListener;",
        "onItemClickListener", "getOnItemClickListener", "()Landroid/view/View$OnClickListener;", "showItems",
        "Lme/drakeet/multitype/Items;", "gotoDeviceDetail", "", "subjectModel", "subjectId", "initData", "initView",
        "isControlDevice", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;",
        "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onLeftClick",
        "onViewCreated", "view", "queryDeviceInfo", "list",
        "Lcom/evririo/aqara/ifttt/bean/SceneDetailEntity$ActionExecuteHistoryListBean;", "updateDeviceRoomInfo",
        "detailEntityList", "Lcom/evririo/aqara/ifttt/bean/DeviceDetailEntity;", "updateUI", "Companion",
        "app_homekitRelease"}, k = 1, mv = {1, 1, 15})
public final class SceneExecuteDetailFragment extends BaseFragment<IBasePresenter<?>> implements TitleBar.OnLeftClickListener {
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SceneExecuteDetailFragment.class), "moreScenesModel", "getMoreScenesModel()Lcom/evririo/aqara/ifttt/morescenespage/MoreScenesViewModel;"))};
    public static final Companion Companion = new Companion();
    public BaseMultiTypeAdapter adapter;
    public SceneExecuteDetailEntity execDetailEntity;
    public boolean hasNoData = true;
    public HashMap findViewCache;
    @BindView(R.id.tv_edit_scene)
    @NotNull
    public TextView editSceneView;
    public Items showItems;
    @BindView(R.id.detail_title_bar)
    @NotNull
    public TitleBar mTitleBar;
    @BindView(R.id.rv_scene_execute_detail)
    @NotNull
    public RecyclerView moreScenesView;
    public final Lazy moreScenesModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MoreScenesViewModel.class), new ActivityViewModelStoreSupplier(this), new ActivityViewModelFactorySupplier(this));
    // Subject id fragments that identify devices whose room info can be queried
    public final List<String> deviceArray = kotlin.collections.CollectionsKt.listOf(new String[]{"lumi", "hn", "miot", "ir", "virtual", "O"});
    public final View.OnClickListener onEmptyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            SceneExecuteDetailFragment.this.initData();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    @NotNull
    public final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            Object tag = view.getTag();
            if (tag instanceof SceneDetailEntity.ActionExecuteHistoryListBean) {
                SceneDetailEntity.ActionExecuteHistoryListBean bean = (SceneDetailEntity.ActionExecuteHistoryListBean) tag;
                String subjectId = bean.getSubjectId();
                Intrinsics.checkExpressionValueIsNotNull(subjectId, "bean.subjectId");
                if (SceneExecuteDetailFragment.this.isControlDevice(subjectId)) {
                    String subjectModel = bean.getSubjectModel();
                    Intrinsics.checkExpressionValueIsNotNull(subjectModel, "bean.subjectModel");
                    String subjectId1 = bean.getSubjectId();
                    Intrinsics.checkExpressionValueIsNotNull(subjectId1, "bean.subjectId");
                    SceneExecuteDetailFragment.this.gotoDeviceDetail(subjectModel, subjectId1);
                } else {
                    AutomationEditPage.startEditLinkage(SceneExecuteDetailFragment.this.getContext(), bean.getSubjectId(),
                            bean.getSubjectName());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final SceneExecuteDetailFragment newInstance(@NotNull SceneExecuteDetailEntity sceneExecuteDetailEntity) {
            Intrinsics.checkParameterIsNotNull(sceneExecuteDetailEntity, "execDetailEntity");
            SceneExecuteDetailFragment sceneExecuteDetailFragment = new SceneExecuteDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("execute_detail", sceneExecuteDetailEntity);
            sceneExecuteDetailFragment.setArguments(bundle);
            return sceneExecuteDetailFragment;
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    private final void gotoDeviceDetail(String model, String did) {
        BaseDeviceEntity baseDeviceEntity = new BaseDeviceEntity();
        baseDeviceEntity.setDid(did);
        baseDeviceEntity.setModel(model);
        if (CastHelper.isNoModelSupported(model, "control")) {
            Context context = getContext();
            if (context != null) {
                DeviceActivity.startWithDevice(context, baseDeviceEntity);
                return;
            }
            return;
        }
        DeviceActivity.startWithDevice(getContext(), baseDeviceEntity);
    }

    private final boolean isControlDevice(String subjectId) {
        Iterator<String> it = this.deviceArray.iterator();
        boolean isControl = false;
        while (it.hasNext()) {
            if (kotlin.text.StringsKt.startsWith(subjectId, it.next(), false)) {
                isControl = true;
            }
        }
        return isControl;
    }

    private final void initData() {
        CharSequence executeCode;
        this.hasNoData = true;
        SceneExecuteDetailEntity sceneExecuteDetailEntity = this.execDetailEntity;
        if (sceneExecuteDetailEntity != null && !((executeCode = sceneExecuteDetailEntity.getExecuteCode()) == null || executeCode.length() == 0)) {
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            MoreScenesViewModel moreScenesModel2 = getMoreScenesModel();
            String executeCode2 = sceneExecuteDetailEntity.getExecuteCode();
            Intrinsics.checkExpressionValueIsNotNull(executeCode2, "executeCode");
            io.reactivex.Single<SceneDetailEntity> request = moreScenesModel2.queryExecuteDetail(executeCode2).observeOn(AndroidSchedulers.mainThread());
            Intrinsics.checkExpressionValueIsNotNull(request, "moreScenesModel.queryExe\u2026dSchedulers.mainThread())");
            Object as = request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)));
            Intrinsics.checkExpressionValueIsNotNull(as, "this.`as`(AutoDispose.autoDisposable(provider))");
            compositeDisposable.add(((com.uber.autodispose.SingleSubscribeProxy) as).subscribe(new Consumer<SceneDetailEntity>() {
                @Override
                public final void accept(SceneDetailEntity sceneDetailEntity) {
                    SceneExecuteDetailFragment.this.showItems.clear();
                    Intrinsics.checkExpressionValueIsNotNull(sceneDetailEntity, "sceneDetailEntity");
                    List<SceneDetailEntity.ActionExecuteHistoryListBean> actionExecuteHistoryList = sceneDetailEntity.getActionExecuteHistoryList();
                    if (actionExecuteHistoryList.size() > 0) {
                        SceneExecuteDetailFragment.this.hasNoData = false;
                    }
                    if (SceneExecuteDetailFragment.this.hasNoData) {
                        SceneExecuteDetailFragment.this.getEditSceneView().setVisibility(View.GONE);
                        Items items = SceneExecuteDetailFragment.this.showItems;
                        String string = SceneExecuteDetailFragment.this.getString(R.string.home_result_generated);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.home_result_generated)");
                        String string1 = SceneExecuteDetailFragment.this.getString(R.string.home_obtain_again);
                        Intrinsics.checkExpressionValueIsNotNull(string1, "getString(R.string.home_obtain_again)");
                        items.add(new EmptyBean(R.drawable.abnormaly_blankpage, string, string1, true));
                        BaseMultiTypeAdapter baseMultiTypeAdapter = SceneExecuteDetailFragment.this.adapter;
                        if (baseMultiTypeAdapter != null) {
                            baseMultiTypeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        PositionHelper positionHelper = PositionHelper.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
                        if (positionHelper.canEdit()) {
                            SceneExecuteDetailFragment.this.getEditSceneView().setVisibility(View.VISIBLE);
                        }
                        SceneExecuteDetailFragment.this.updateUI(actionExecuteHistoryList);
                        SceneExecuteDetailFragment.this.queryDeviceInfo(actionExecuteHistoryList);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    SceneExecuteDetailFragment.this.getEditSceneView().setVisibility(View.GONE);
                    SceneExecuteDetailFragment.this.showItems.clear();
                    Items items = SceneExecuteDetailFragment.this.showItems;
                    String string = SceneExecuteDetailFragment.this.getString(R.string.common_network_exception);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.common_network_exception)");
                    String string1 = SceneExecuteDetailFragment.this.getString(R.string.retry);
                    Intrinsics.checkExpressionValueIsNotNull(string1, "getString(R.string.retry)");
                    items.add(new EmptyBean(R.drawable.abnormaly_blankpage, string, string1, true));
                    BaseMultiTypeAdapter baseMultiTypeAdapter = SceneExecuteDetailFragment.this.adapter;
                    if (baseMultiTypeAdapter != null) {
                        baseMultiTypeAdapter.notifyDataSetChanged();
                    }
                }
            }));
        }
    }

    public final void updateUI(@Nullable List<? extends SceneDetailEntity.ActionExecuteHistoryListBean> list) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        if (list != null) {
            for (SceneDetailEntity.ActionExecuteHistoryListBean actionExecuteHistoryListBean : list) {
                int executeResult = actionExecuteHistoryListBean.getExecuteResult();
                if (executeResult == 0 || executeResult == 10 || executeResult == 20) {
                    arrayList2.add(actionExecuteHistoryListBean);
                } else {
                    arrayList.add(actionExecuteHistoryListBean);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            Items items = this.showItems;
            if (items == null) {
                Intrinsics.throwUninitializedPropertyAccessException("showItems");
            }
            items.addAll(arrayList);
            if (!arrayList2.isEmpty()) {
                Object obj = arrayList2.get(0);
                Intrinsics.checkExpressionValueIsNotNull(obj, "succList[0]");
                ((SceneDetailEntity.ActionExecuteHistoryListBean) obj).setIsSecondTop(1);
            }
        }
        Items items2 = this.showItems;
        if (items2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("showItems");
        }
        items2.addAll(arrayList2);
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter != null) {
            baseMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    private final void initView() {
        TitleBar titleBar = this.mTitleBar;
        if (titleBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        titleBar.setOnLeftClickListener(this);
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        this.execDetailEntity = (SceneExecuteDetailEntity) arguments.getParcelable("execute_detail");
        TitleBar titleBar2 = this.mTitleBar;
        if (titleBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTitleBar");
        }
        SceneExecuteDetailEntity sceneExecuteDetailEntity = this.execDetailEntity;
        titleBar2.setTextCenter(sceneExecuteDetailEntity != null ? sceneExecuteDetailEntity.getSceneName() : null);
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
        recyclerView.setAdapter(this.adapter);
        RecyclerView recyclerView2 = this.moreScenesView;
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moreScenesView");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter != null) {
            baseMultiTypeAdapter.register(SceneDetailEntity.ActionExecuteHistoryListBean.class, new SceneDetailItemViewBinder(this.onItemClickListener));
        }
        BaseMultiTypeAdapter baseMultiTypeAdapter2 = this.adapter;
        if (baseMultiTypeAdapter2 != null) {
            baseMultiTypeAdapter2.register(EmptyBean.class, new EmptyItemViewBinder(this.onEmptyClickListener));
        }
        TextView textView = this.editSceneView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editSceneView");
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                if (SceneExecuteDetailFragment.this.hasNoData) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                SceneExecuteDetailEntity entity = SceneExecuteDetailFragment.this.execDetailEntity;
                if (entity != null) {
                    Context context = SceneExecuteDetailFragment.this.getContext();
                    String sceneId = entity.getSceneId();
                    String sceneName = entity.getSceneName();
                    String sceneIcon = entity.getSceneIcon();
                    PositionHelper positionHelper = PositionHelper.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(positionHelper, "PositionHelper.getInstance()");
                    SceneEditActivity.startEdit(context, sceneId, sceneName, sceneIcon, positionHelper.getCurrentPositionId(), "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NotNull
    public final TextView getEditSceneView() {
        TextView textView = this.editSceneView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editSceneView");
        }
        return textView;
    }

    @NotNull
    public final View.OnClickListener getOnItemClickListener() {
        return this.onItemClickListener;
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

    private final void updateDeviceRoomInfo(List<? extends DeviceDetailEntity> list) {
        if (list != null) {
            for (DeviceDetailEntity next : list) {
                for (SceneDetailEntity.ActionExecuteHistoryListBean actionExecuteHistoryListBean : getMoreScenesModel().getDeviceDetailList()) {
                    if (Intrinsics.areEqual(next.getDid(), actionExecuteHistoryListBean.getSubjectId())) {
                        actionExecuteHistoryListBean.setRoomName(next.getPositionName());
                    }
                }
            }
        }
        BaseMultiTypeAdapter baseMultiTypeAdapter = this.adapter;
        if (baseMultiTypeAdapter != null) {
            baseMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    private final void queryDeviceInfo(List<? extends SceneDetailEntity.ActionExecuteHistoryListBean> list) {
        ArrayList arrayList = new ArrayList();
        if (list != null) {
            for (SceneDetailEntity.ActionExecuteHistoryListBean actionExecuteHistoryListBean : list) {
                String subjectId = actionExecuteHistoryListBean.getSubjectId();
                Intrinsics.checkExpressionValueIsNotNull(subjectId, "it.subjectId");
                if (isControlDevice(subjectId)) {
                    arrayList.add('\"' + actionExecuteHistoryListBean.getSubjectId() + '\"');
                    getMoreScenesModel().getDeviceDetailList().add(actionExecuteHistoryListBean);
                }
            }
        }
        if (!arrayList.isEmpty()) {
            io.reactivex.disposables.CompositeDisposable compositeDisposable = this.disposables;
            io.reactivex.Single<List<DeviceDetailEntity>> request = getMoreScenesModel().queryDeviceInfo(arrayList);
            Object as = request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)));
            Intrinsics.checkExpressionValueIsNotNull(as, "this.`as`(AutoDispose.autoDisposable(provider))");
            compositeDisposable.add(((com.uber.autodispose.SingleSubscribeProxy) as).subscribe(new Consumer<List<? extends DeviceDetailEntity>>() {
                @Override
                public final void accept(List<? extends DeviceDetailEntity> detailEntityList) {
                    SceneExecuteDetailFragment.this.updateDeviceRoomInfo(detailEntityList);
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable throwable) {
                    SceneExecuteDetailFragment.this.handleError(throwable);
                }
            }));
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_more_scenes_detail, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        ButterKnife.bind((Object) this, view);
        initView();
        initData();
    }

    private final MoreScenesViewModel getMoreScenesModel() {
        Lazy lazy = this.moreScenesModelDelegate;
        KProperty kProperty = delegatedProperties[0];
        return (MoreScenesViewModel) lazy.getValue();
    }

    @Override
    public void onLeftClick() {
        FragmentActivity activity = getActivity();
        if (activity instanceof me.yokeyword.fragmentation.ISupportActivity) {
            ((me.yokeyword.fragmentation.ISupportActivity) activity).onBackPressedSupport();
        }
    }

    public final void setEditSceneView(@NotNull TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.editSceneView = textView;
    }

    public final void setMTitleBar(@NotNull TitleBar titleBar) {
        Intrinsics.checkParameterIsNotNull(titleBar, "<set-?>");
        this.mTitleBar = titleBar;
    }

    public final void setMoreScenesView(@NotNull RecyclerView recyclerView) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "<set-?>");
        this.moreScenesView = recyclerView;
    }
}
