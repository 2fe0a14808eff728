/*
 * Shows a pull-to-refresh, load-more list of actions whose content comes from an
 * ActionListContract presenter. The factory methods store positionId, a viewType code (100, 101 or
 * 102) and linkageGroupId in the arguments; the linkage variant also stores a didList. lazyLoad
 * passes those arguments to the presenter and starts loading, and the presenter pushes each result
 * back through showAdapter. Row clicks are dispatched by the action's subject model to one of
 * three things: a scene or automation list, an action build screen, or a delay picker. The delay
 * picker posts the new action on EventBus and finishes the activity. The IFTTTEditViewModel is
 * obtained with the host activity as owner, so it is the same instance other fragments of that
 * activity get.
 */
package com.evririo.aqara.ifttt.actionlistpage;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabevan.commonui.R;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTEditViewModel;
import com.evririo.aqara.ifttt.automationeditpage.AutomationSceneListActivity;
import com.evririo.aqara.ifttt.automationeditpage.homealert.HomeAlertAutomationSettingActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.PushMsgActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import app.device.util2.DateUtils3;
import app.ifttt.actionlist.ActionListContract;
import app.ifttt.actionlist.ActionListPresenter;
import app.ifttt.actionbuild.ActionItemState;
import app.automation.listener.ActionCell;
import app.automation.listener.SceneCellAdapter;
import app.automation.listener.SceneCellItem;
import app.ui.picker.TimePickerDialog;

import me.drakeet.multitype.Items;

public class IFTTTActionListFragment extends BaseFragment<ActionListContract.Presenter> implements
        SwipeRefreshLayout.OnRefreshListener, ActionListContract.View {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public BaseMultiTypeAdapter adapter;
    /**
     * The adapter wraps this exact Items instance, so showAdapter refills it in place instead of
     * replacing the reference.
     */
    public Items dataList = new Items();

    public int viewType;
    public String linkageGroupId;
    public IFTTTEditViewModel editViewModel;

    /**
     * The three entry points differ only in the viewType code they store: 102 here, 101 for the
     * picker and 100 for linkage. itemClickListener uses these codes to choose a build screen for
     * unrecognised subject models.
     */
    public static IFTTTActionListFragment newBuildInstance(String positionId) {
        return newInstance(positionId, 102, "");
    }

    public static IFTTTActionListFragment newPickerInstance(String positionId) {
        return newInstance(positionId, 101, "");
    }

    /**
     * The didList string is stored under "linkageGroupId", and the list is stored under "didList".
     */
    public static IFTTTActionListFragment newLinkageInstance(String positionId, String didList, ArrayList<String> list){
        return newInstanceWithDidList(positionId, 100, didList, list);
    }

    /**
     * The didList parameter is stored under the "linkageGroupId" key; no "didList" list is stored
     * here.
     */
    public static IFTTTActionListFragment newInstance(String positionId, int viewType, String didList) {
        Bundle args = new Bundle();
        args.putString("positionId", positionId);
        args.putInt("viewType", viewType);
        args.putString("linkageGroupId", didList);
        IFTTTActionListFragment fragment = new IFTTTActionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static IFTTTActionListFragment newInstanceWithDidList(String positionId, int viewType, String didListId, ArrayList<String> list) {
        Bundle args = new Bundle();
        args.putString("positionId", positionId);
        args.putInt("viewType", viewType);
        args.putString("linkageGroupId", didListId);
        args.putStringArrayList("didList", list);
        IFTTTActionListFragment fragment = new IFTTTActionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean hasPresenter() {
        return true;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        resetViewCreated();
    }

    /**
     * Hands the arguments to the presenter before asking it to refresh its display and then load.
     */
    private void resetViewCreated() {
        presenter.initData(getArguments());
        presenter.refreshDisplay(false);
        presenter.retryLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Using the activity as the ViewModelProvider owner shares this ViewModel with everything
        // else scoped to the same activity.
        editViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()))
                .get(IFTTTEditViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.evririo.aqara.R.layout.layout_action_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (dataList != null) {
            dataList.clear();
        }
        super.onDestroy();
    }

    public void initViews(View rootView) {
        // A missing viewType argument falls back to 101, the picker code.
        viewType = getArguments().getInt("viewType", 101);
        linkageGroupId = getArguments().getString("linkageGroupId");
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(com.evririo.aqara.R.id.rv_action_list);
        adapter = new BaseMultiTypeAdapter(dataList);
        // ActionCell rows are drawn by the space binder and SceneCellItem rows by
        // SceneCellAdapter, which receives itemClickListener for its row clicks.
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(SceneCellItem.class, new SceneCellAdapter(itemClickListener));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling has come to rest (state 0 is idle), the list
                // holds more than one item, and the last item is visible. For example, with 20
                // items and last visible position 19, it requests more; each time scrolling
                // settles at the bottom it requests again.
                if (newState == 0 && dataList.size() > 1 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == (recyclerView.getLayoutManager().getItemCount() - 1)) {
                    //加载更多
                    presenter.loadMoreActions();
                }
            }
        });
    }

    @Override
    public void onError2(int code, String message) {
        super.onError2(code, message);
        // Stops the refresh spinner after an error so a pull-to-refresh does not keep spinning.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the same retryLoad path as the initial load.
        presenter.retryLoad();
    }

    @Override
    public void showAdapter(Items data, int position) {
        // The whole list is replaced, not appended, and the view then jumps to the position the
        // presenter gives.
        swipeRefreshLayout.setRefreshing(false);
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(position);
    }


    @Override
    public ActionListContract.Presenter createPresenter() {
        return new ActionListPresenter();
    }

    /**
     * Maps the subject model to codes 0 to 5; any other model keeps -1 and falls through to the
     * default branch. That branch picks a build screen by viewType and does nothing for codes
     * other than 100, 101 and 102. The analytics call at the end runs for every click, even when
     * the tag is not a SceneCellItem.
     */
    public View.OnClickListener itemClickListener = v -> {
        Object tag = v.getTag();
        if (tag instanceof SceneCellItem) {
            final SceneCellItem entity = ((SceneCellItem) tag);
            int type = -1;
            switch (entity.getActionEntity().getSubjectModel()){
                case "app.scene.v1":
                    type = 0;
                    break;
                case "app.ifttt.v1":
                    type = 1;
                    break;
                case "AD.delay":
                    type = 2;
                    break;
                case "app.alert.v1":
                    type = 3;
                    break;
                case "app.mobilepush.v1":
                    type = 4;
                    break;
                case "app.ifttt.alert_home":
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    String positionId;
                    // Falls back to an empty id when there is no edit ViewModel, no scene or no
                    // scene id.
                    if (editViewModel != null && editViewModel.getScene() != null ){
                        String id = editViewModel.getScene().getSceneId();
                        positionId = id != null ? id : "";
                    }else {
                        positionId = "";
                    }
                    AutomationSceneListActivity.startForScene(getActivity(), 2, positionId, viewType);
                    break;
                case 1:
                    AutomationSceneListActivity.startForIfttt(getActivity(), 6, linkageGroupId, viewType);
                    break;
                case 2:
                    dismissLoadingDelayed();
                    break;
                case 3:
                    ActionBuildActivity.startAutomationActionBuild(getContext(), entity.getActionEntity());
                    break;
                case 4:
                    PushMsgActionBuildActivity.start(getContext(), entity.getActionEntity(), -1);
                    break;
                case 5:
                    HomeAlertAutomationSettingActivity.start(getContext(), entity.getActionEntity(), false);
                    break;
                default:
                    if (viewType == 102) {
                        ActionBuildActivity.startSceneBuild(getContext(), -1, entity.getActionEntity());
                    } else if (viewType == 100) {
                        ActionBuildActivity.startAutomationActionBuild(getContext(), entity.getActionEntity());
                    } else if (viewType == 101) {
                        ActionBuildActivity.startSceneActionBuild(getContext(), entity.getActionEntity());
                    }
                    break;
            }
        }
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    /**
     * Opens a delay picker; the action is only built once the user confirms a value.
     */
    private void dismissLoadingDelayed() {


        TimePickerDialog dialog = new TimePickerDialog(getContext());
        dialog.setTitle(getString(com.evririo.aqara.R.string.delay));

        dialog.setOnPairPickListener((hourValue, minuteValue) -> {

            // The picker's default mode shows minutes and seconds, so this gives a total in
            // seconds, for example 2 minutes 5 seconds becomes 125, as DateUtils3.formatSeconds takes.
            int time = Integer.parseInt(hourValue) * 60 + Integer.parseInt(minuteValue);


            // The new entity is built from scratch each time, with status 1, model "AD.delay", and
            // delay type and unit both "1".
            ActionEntity entity = new ActionEntity();
            entity.setStatus(1);
            entity.setSubjectModel("AD.delay");
            entity.setDelayType("1");
            entity.setDelayTimeUnit("1");
            entity.setDelayTime(String.valueOf(time));
            // The display name is built from the delay_later_hint string filled with the formatted
            // seconds, so 125 seconds is rendered through DateUtils3.formatSeconds.
            entity.setActionName(getContext().getString(com.evririo.aqara.R.string.delay_later_hint, DateUtils3.formatSeconds(getContext(), time)));
            entity.setSubjectName(getResources().getString(com.evririo.aqara.R.string.delay));
            // The action is delivered through the default EventBus as an ActionItemState, then the
            // dialog closes and the host activity finishes.
            EventBus.getDefault().post(new ActionItemState(entity));
            dialog.dismiss();
            getActivity().finish();
        });
        dialog.show();
    }




}
