/*
 * Searches the actions or triggers available for one position, using the search page this fragment
 * extends. initData builds the ViewModel, registers the list binder and starts loadActions, whose
 * observer fills allActions and the total count. search then either filters allActions locally or
 * asks the ViewModel, whose responseLiveData observer shows the remote results. Matches collect in
 * filteredActions and are copied into the adapter's items. A click opens the trigger or action
 * build screen chosen by triggerType and viewType.
 */
package com.evririo.aqara.search.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.drabevan.external.http.ApiResponseWithJava;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionListBinder;
import com.evririo.aqara.ifttt.actionlistpage.IFTTTActionViewModel;
import com.evririo.aqara.ifttt.automationeditpage.TriggerBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmField;

/**
 * ifttt搜索界面
 */
@Route(path = "/ifttt/action/search_fragment")
public class IFTTTActionSearchFragment extends CommonSearchFragment {
    /**
     * Holds the full list from the latest loadActions emission and stays empty until that LiveData
     * delivers.
     */
    public List<ActionEntity> allActions = new ArrayList<>();
    /**
     * Holds the matches for the current query and is emptied by clearResults at the start of every
     * search.
     */
    public List<ActionEntity> filteredActions = new ArrayList<>();
    public IFTTTActionViewModel viewModel;
    @Autowired(name = "position_id")
    @JvmField
    public String positionId = "";
    @Autowired(name = "view_type")
    @JvmField
    public int viewType = -1;
    @Autowired(name = "trigger_type")
    @JvmField
    public int triggerType = -1;//如果是-1，则是Action的搜索；
    public View.OnClickListener itemClickListener = v -> {
        // The tag is expected to hold an ActionEntity. Any other tag, or none, opens nothing,
        // though the click is still tracked below.
        Object o = v.getTag();
        if (o != null && o instanceof ActionEntity) {
            ActionEntity action = ((ActionEntity) o);
            // triggerType 0 opens the trigger builder whatever viewType is. Otherwise viewType
            // 100, 101 or 102 picks the automation, scene or automation-alert action builder, and
            // any other value, such as the -1 default, opens nothing.
            if (triggerType == 0) {
                TriggerBuildActivity.startTriggerBuild(getContext(), action.getSubjectModel(), action.getSubjectId(),
                        action.getSubjectName(), action.state, action.getSubjectType());
            } else {
                if (viewType == 102) {
                    ActionBuildActivity.startAutomationAlertBuild(getContext(), -1, action);
                } else if (viewType == 100) {
                    ActionBuildActivity.startAutomationBuild(getContext(), action);
                } else if (viewType == 101) {
                    ActionBuildActivity.startSceneBuild(getContext(), action);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    private void appendToAdapter(List<ActionEntity> list) {
        // Adds to the shared item list rather than replacing it, so callers clear the list first
        // through clearResults.
        getItems().addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Follows the same triggerType choice as loadActions between the Did and subject queries.
     * Results are not returned here; they arrive on responseLiveData, which initData observes.
     */
    private void searchRemote(String item) {
        if (triggerType == 0) {
            viewModel.searchByDid(positionId, item);
        } else {
            viewModel.searchBySubject(positionId, item);
        }
    }

    private void clearResults() {
        filteredActions.clear();
        getItems().clear();
        getAdapter().notifyDataSetChanged();
    }

    private void loadActions() {
        // Each observer replaces the contents of allActions, so a later LiveData emission does
        // not append the same entities again.
        allActions.clear();
        // Both branches load with an empty query string and differ only in which ViewModel query
        // is observed.
        if (triggerType == 0) {
            LiveData<List<ActionEntity>> actions = viewModel.getActionsByDid(positionId, "");
            actions.observe(this, new Observer<List<ActionEntity>>() {
                @Override
                public void onChanged(List<ActionEntity> actionEntities) {
                    allActions.clear();
                    if (actionEntities != null) {
                        int size = actionEntities.size();
                    }
                    // The total count set here decides in search whether filtering stays local. A
                    // null or empty list sets it to 0.
                    if (actionEntities == null || actionEntities.size() == 0) {
                        setTotalCount(0);
                        return;

                    }
                    setTotalCount(actionEntities.size());
                    allActions.addAll(actionEntities);
                }
            });
        } else {
            LiveData<List<ActionEntity>> actions = viewModel.getActionsBySubject(positionId, "");
            actions.observe(this, new Observer<List<ActionEntity>>() {
                @Override
                public void onChanged(List<ActionEntity> actionEntities) {
                    allActions.clear();
                    if (actionEntities == null || actionEntities.size() == 0) {
                        setTotalCount(0);
                        return;

                    }
                    setTotalCount(actionEntities.size());
                    allActions.addAll(actionEntities);
                }
            });
        }

    }

    @NotNull
    @Override
    public String getSearchHint() {
        return getString(com.evririo.aqara.R.string.homepage_search_by_name_hint);
    }

    @Override
    public void search(@NotNull String item) {
        // Clearing first means every new query, including an empty one, starts from an empty list.
        // An empty query then just shows the success state with no rows.
        clearResults();
        if (TextUtils.isEmpty(item)) {
            showSuccess("");
            return;
        }

        // 数量较少时在本地过滤，否则交给ViewModel搜索
        if (getTotalCount() < 300) {
            if (allActions.isEmpty()) {
                showEmpty();
                return;
            }
            for (ActionEntity action : allActions) {
                // Matching is a case-insensitive substring test on the subject name, so the query
                // "lamp" matches "Desk Lamp". Entries with an empty name never match.
                if (!TextUtils.isEmpty(action.getSubjectName()) && action.getSubjectName().toLowerCase()
                        .contains(item.toLowerCase())) {
                    // 更新内容
                    showSuccess("");
                    filteredActions.add(action);
                }
            }
            if (TextUtils.isEmpty(item) || filteredActions.size() == 0) {
                showEmpty();
                return;
            }
            // 更新ui
            appendToAdapter(filteredActions);
        } else {
            searchRemote(item);
        }

    }

    @NotNull
    @Override
    public LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(
                getActivity().getApplication())).get(IFTTTActionViewModel.class);
        viewModel.initData(getApplicationContext());
        getAdapter().setItems(getItems());
        getAdapter().register(ActionEntity.class, new IFTTTActionListBinder(getContext(), itemClickListener));
        loadActions();
        viewModel.responseLiveData.observe(this, new Observer<ApiResponseWithJava<List<ActionEntity>>>() {
            @Override
            public void onChanged(ApiResponseWithJava<List<ActionEntity>> listApiResponse) {
                // LOADING shows the loading state. SUCCESS with data adds the results to
                // filteredActions, which search emptied, and then to the adapter. Any other status
                // shows the response message as an error.
                if (listApiResponse.status == ApiResponseWithJava.Status.LOADING) {
                    showLoading("");
                } else if (listApiResponse.status == ApiResponseWithJava.Status.SUCCESS) {
                    if (listApiResponse.data.isEmpty()) {
                        showEmpty();
                    } else {
                        showSuccess("");
                        filteredActions.addAll(listApiResponse.data);
                        appendToAdapter(filteredActions);
                    }
                } else {
                    showApiError(listApiResponse.message);
                }
            }
        });

    }
}
