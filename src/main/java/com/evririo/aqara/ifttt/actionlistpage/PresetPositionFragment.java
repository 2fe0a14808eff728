/*
 * Lists the gesture items for one device action, checks the one already saved, and lets the user
 * pick another. onCreateView runs three steps in a fixed order: read the arguments, build the
 * title bar and list, then start the query. Arguments must come first because the title and the
 * query read actionEntity, and views must come second because the query callback fills items and
 * adapter and toggles the title bar. Picking an item writes it into the action's first parameter,
 * posts an ActionItemState on EventBus, and then opens the scene or automation editor.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevan.external.http.exception.ApiException;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.bean.GestureItemBean;
import com.evririo.aqara.ifttt.binder.LinearVerticalBinder;
import com.evririo.aqara.ifttt.repository.AutomationRepository;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionParams;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import app.device.util2.PageSkipUtils;
import app.device.util2.FastClickHelper;
import app.ifttt.actionbuild.ActionItemState;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;

public class PresetPositionFragment extends BaseFragment implements View.OnClickListener {
    public AutomationRepository repository;
    public ActionEntity actionEntity;
    public boolean isScene;
    public int preIndex;
    /**
     * Stays 100 when the arguments carry no "buildType", as is the case for fragments made by
     * newInstance.
     */
    public int buildType = 100;
    /**
     * Bid of the first saved parameter. Left empty, no item is pre-checked.
     */
    public String selectedBid = "";
    public Items items;
    public BaseMultiTypeAdapter adapter;
    public TitleBar titleBar;

    public RecyclerView recyclerView;

    /**
     * Puts only data, isScene and preIndex into the arguments, so buildType falls back to its
     * default.
     */
    public static PresetPositionFragment newInstance(ActionEntity actionEntity, int preIndex, boolean isScene) {
        PresetPositionFragment fragment = new PresetPositionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", actionEntity);
        bundle.putBoolean("isScene", isScene);
        bundle.putInt("preIndex", preIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates items and adapter, which the query callback later clears and refills.
     */
    private void initViews30(View view) {
        items = new Items();
        adapter = new BaseMultiTypeAdapter(items);
        adapter.register(GestureItemBean.class, new LinearVerticalBinder(getContext(), itemClickListener));

        titleBar = view.findViewById(R.id.title_bar);
        recyclerView = view.findViewById(com.aqara.module.access.R.id.recyclerview);

        titleBar.setTextViewRight(getString(com.evririo.aqara.R.string.add));
        if (actionEntity != null) {
            titleBar.setTextCenter(actionEntity.getActionName());
        }
        // The right-hand "add" text stays hidden until a successful result gives the adapter more
        // than one item.
        titleBar.getTvRight().setVisibility(View.INVISIBLE);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Needs arguments to be set, as newInstance does, because getArguments() is dereferenced
     * without a null check.
     */
    private void resetViewCreated() {
        isScene = getArguments().getBoolean("isScene");
        preIndex = getArguments().getInt("preIndex");
        actionEntity = getArguments().getParcelable("data");
        buildType = getArguments().getInt("buildType", 100);
        repository = new AutomationRepository();
    }

    /**
     * Needs a non-null actionEntity, which is dereferenced here with no check. It queries the
     * gesture list for the action's subject, using the first parameter's id as key. With no
     * parameters, the key is "" and selectedBid keeps its previous value.
     */
    private void dismissLoadingDelayed() {
        String subjectId = actionEntity.getSubjectId();
        String subjectModel = actionEntity.getSubjectModel();
        String actionKey = "";
        if (actionEntity.getParams() != null && actionEntity.getParams().size() > 0) {
            ActionParams actionParams = actionEntity.getParams().get(0);
            actionKey = actionParams.getParamId();
            selectedBid = actionParams.bid;
        }
        // The result is observed on the main thread, and the subscription is disposed at
        // ON_DESTROY so the callback cannot touch views after the fragment is destroyed.
        new AutomationRepository().queryGestureList(subjectId, actionKey, subjectModel)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    // Results that are neither successful nor loading show their message as a
                    // toast. A loading result shows nothing.
                    if (result.isSuccess()) {
                        items.clear();
                        if (result.data != null && result.data.size() > 0) {
                            // 勾选与已保存 bid 相同的项
                            if (selectedBid != null && !selectedBid.isEmpty()) {
                                // Only the first item whose bid matches is checked, and then the
                                // loop stops.
                                for (int i = 0; i < result.data.size(); i++) {
                                    if (selectedBid.equals(result.data.get(i).bid)) {
                                        result.data.get(i).isChecked = true;
                                        break;
                                    }
                                }
                            }
                            items.addAll(result.data);
                            adapter.notifyDataSetChanged();
                        }
                        // Counts everything the adapter holds. For example, 1 item keeps "add"
                        // hidden, while 2 items show it.
                        if (adapter.getItemCount() > 1) {
                            titleBar.getTvRight().setVisibility(View.VISIBLE);
                        } else {
                            titleBar.getTvRight().setVisibility(View.INVISIBLE);
                        }
                    } else if (!result.isLoading()) {
                        FastClickHelper.showToast(result.message);
                    }
                }, throwable -> {
                    // Shows ApiException's own error text, and otherwise the throwable's message.
                    FastClickHelper.showToast(throwable instanceof ApiException ?
                            ((ApiException) throwable).getErrMsg() : throwable.getMessage());
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.evririo.aqara.R.layout.activity_preset_position, container, false);
        resetViewCreated();
        initViews30(view);
        dismissLoadingDelayed();
        return view;
    }

    /**
     * Expects the clicked view's tag to be a GestureItemBean, and needs actionEntity to have at
     * least one parameter. The item's key, name and bid become the first parameter's name, value
     * and bid. The change is posted as an ActionItemState carrying preIndex before the editor is
     * opened.
     */
    public View.OnClickListener itemClickListener = view -> {
        GestureItemBean itemBean = (GestureItemBean) view.getTag();
        Class target = isScene ? SceneEditActivity.class : AutomationEditPage.class;
        actionEntity.getParams().get(0).setParamName(itemBean.key);
        actionEntity.getParams().get(0).setValue(itemBean.name);
        actionEntity.getParams().get(0).bid = itemBean.bid;
        ActionItemState itemState = new ActionItemState(actionEntity);
        itemState.setPosition(preIndex);
        EventBus.getDefault().post(itemState);

        Intent intent = new Intent(getContext(), target);
        // With FLAG_ACTIVITY_CLEAR_TOP, an editor already in the task is brought forward and the
        // activities above it are finished, instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PageSkipUtils.startIntent(getContext(), intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reads the id and reports the click; no view id leads to any action.
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
