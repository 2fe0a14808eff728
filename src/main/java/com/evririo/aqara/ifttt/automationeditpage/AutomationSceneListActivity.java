/*
 * Loads either the current home's scenes in one request or its automations in pages into a
 * MultiTypeAdapter list, turning each into an ActionEntity subject, and on a tap routes that
 * subject to a build page chosen by viewType. The filter type decides the loader, the title and
 * what retry calls. The list always ends with an ActionCell spacer, which the automation loader
 * removes before appending a page and adds back after. loadedCount, totalCount and loading are the
 * paging state shared by the scroll listener and loadAutomations.
 */
package com.evririo.aqara.ifttt.automationeditpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.sceneeditpage.actionbuild.ActionBuildActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import app.automation.listener.ActionCell;
import app.automation.listener.SceneCellAdapter;
import app.automation.listener.SceneCellItem;
import app.device.util2.PageSkipUtils;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.home.ui.PositionManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Picks the scene (filter type 2, "app.scene.v1") or the automation (filter type 6,
 * "app.ifttt.v1") of the current home that an action works on. The scene or automation being
 * edited is left out of the list. A tapped row opens the action build page of that subject for the
 * caller's view type (100 linkage, 101 picker, 102 build, as in IFTTTActionListFragment), which
 * posts the chosen action; this page then closes.
 */
public class AutomationSceneListActivity extends BaseActivity {
    /**
     * Only FILTER_TYPE_IFTTT is tested for; any other value, including the default 2 of a missing
     * extra, loads scenes.
     */
    public static final int FILTER_TYPE_SCENE = 2;
    public static final int FILTER_TYPE_IFTTT = 6;
    /** The list is opened to choose a trigger subject (startTriggerList). */
    public static final int VIEW_TYPE_TRIGGER = 110;

    public TitleBar titleBar;
    public RecyclerView listView;
    public MultiTypeAdapter adapter;
    public Items items = new Items();

    public int filterType;
    public String excludedId;
    public int viewType;
    public String positionId;
    /**
     * Automations received so far, skipped ones included; used as the offset of the next page.
     */
    public int loadedCount = 0;
    /**
     * The server's total from the latest page; paging stops once loadedCount reaches it.
     */
    public int totalCount = 0;
    /**
     * True while a page request is in flight.
     */
    public boolean loading = false;

    /**
     * Both entry points only forward; the id becomes excludedId.
     */
    public static void startForScene(Activity activity, int filterType, String sceneId, int viewType) {
        start(activity, filterType, sceneId, viewType);
    }

    public static void startForIfttt(Activity activity, int filterType, String linkageGroupId, int viewType) {
        start(activity, filterType, linkageGroupId, viewType);
    }

    /**
     * The scenes or automations to choose one from as the trigger subject of the automation
     * linkageGroupId (left out of the list); a tapped row opens its trigger conditions.
     */
    public static void startTriggerList(Activity activity, int filterType, String linkageGroupId) {
        start(activity, filterType, linkageGroupId, VIEW_TYPE_TRIGGER);
    }

    private static void start(Activity activity, int filterType, String excludedId, int viewType) {
        Intent intent = new Intent(activity, AutomationSceneListActivity.class);
        intent.putExtra("filterType", filterType);
        intent.putExtra("excludedId", excludedId);
        intent.putExtra("viewType", viewType);
        PageSkipUtils.startIntent(activity, intent);
    }

    /**
     * Only rows tagged with a SceneCellItem react; finish runs after any branch, so a viewType
     * matching none of the four values just closes the page.
     */
    public View.OnClickListener itemClickListener = v -> {
        Object tag = v.getTag();
        if (tag instanceof SceneCellItem) {
            ActionEntity entity = ((SceneCellItem) tag).getActionEntity();
            if (viewType == 102) {
                ActionBuildActivity.startSceneBuild(this, -1, entity);
            } else if (viewType == 100) {
                ActionBuildActivity.startAutomationActionBuild(this, entity);
            } else if (viewType == 101) {
                ActionBuildActivity.startSceneActionBuild(this, entity);
            } else if (viewType == VIEW_TYPE_TRIGGER) {
                TriggerBuildActivity.start(this, entity.getSubjectModel(), entity.getSubjectId(),
                        entity.getSubjectName(), entity.getStatus(), entity.getSubjectType());
            }
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_build);
        // A missing filter type loads scenes and a missing view type behaves as 101.
        filterType = getIntent().getIntExtra("filterType", FILTER_TYPE_SCENE);
        excludedId = getIntent().getStringExtra("excludedId");
        viewType = getIntent().getIntExtra("viewType", 101);
        // The home is read once here; later pages and retries keep using it.
        positionId = PositionManager.getDefault().getCurrentPositionValue();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(filterType == FILTER_TYPE_IFTTT ? R.string.automation : R.string.scene));
        listView = findViewById(R.id.action_list);
        adapter = new MultiTypeAdapter(items);
        // Spacer rows use the spacer binder; only SceneCellItem rows get the click listener.
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        adapter.register(SceneCellItem.class, new SceneCellAdapter(itemClickListener));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        if (filterType == FILTER_TYPE_IFTTT) {
            // Automations come in pages: the next one is asked for when the list stops scrolling
            // with its last row visible.
            listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // With 20 of 45 loaded and the spacer as the last visible row when scrolling
                    // stops, the next page is asked for at offset 20. The cast relies on the
                    // LinearLayoutManager set above.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && loadedCount < totalCount
                            && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == items.size() - 1) {
                        loadAutomations();
                    }
                }
            });
            // The first page, at offset 0.
            loadAutomations();
        } else {
            loadScenes();
        }
    }

    private void loadScenes() {
        titleBar.showLoadingState();
        disposables.add(IftttRepository.getInstance(this).fetchSceneListWithCount(positionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On failure the list is left as it was and the title bar offers a retry.
                    if (!result.isSuccess()) {
                        showLoadFailure(result.getCode(), result.getMessage());
                        return;
                    }
                    titleBar.showSuccessState();
                    items.clear();
                    for (SceneEntity scene : result.getData().second) {
                        // Scenes without an id are skipped too; with a null excludedId no other
                        // scene is left out.
                        if (scene.getSceneId() == null || scene.getSceneId().equals(excludedId)) {
                            continue;
                        }
                        ActionEntity entity = createSubject("app.scene.v1", scene.getSceneId(), scene.getName());
                        // The icon also goes on the entity, so the build page opened from this row
                        // gets it.
                        entity.setIconId(scene.getIconId());
                        items.add(new SceneCellItem(scene.getIconId(), scene.getName(), entity));
                    }
                    // The list is rebuilt from empty on each load, so the spacer is added once.
                    items.add(new ActionCell(true, false));
                    adapter.notifyDataSetChanged();
                }, throwable -> showLoadFailure(-1, throwable.getMessage())));
    }

    private void loadAutomations() {
        // Returning here keeps the scroll listener and retry from starting two requests for the
        // same offset.
        if (loading) {
            return;
        }
        loading = true;
        titleBar.showLoadingState();
        disposables.add(IftttRepository.getInstance(this).fetchAutomationPage(positionId, loadedCount, "", "", "", IFTTTViewModel.pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Cleared before the success check so a failed page can be asked for again.
                    loading = false;
                    if (!result.isSuccess()) {
                        showLoadFailure(result.getCode(), result.getMessage());
                        return;
                    }
                    titleBar.showSuccessState();
                    totalCount = result.getData().first;
                    List<AutomationEntity> automations = result.getData().second;
                    // The closing spacer of the previous page goes; the new page's rows follow the
                    // old ones.
                    if (!items.isEmpty()) {
                        // On the first page the list is empty and nothing is removed.
                        items.remove(items.size() - 1);
                    }
                    if (automations != null) {
                        // Counting every returned automation, skipped ones too, keeps the offset
                        // in step with the server; a page of 20 with one excluded adds 19 rows but
                        // 20 to loadedCount.
                        loadedCount += automations.size();
                        for (AutomationEntity automation : automations) {
                            if (automation.getLinkageGroupId() == null || automation.getLinkageGroupId().equals(excludedId)) {
                                continue;
                            }
                            ActionEntity entity = createSubject("app.ifttt.v1", automation.getLinkageGroupId(), automation.getName());
                            items.add(new SceneCellItem("automation_default_nor", automation.getName(), entity));
                        }
                        if (automations.isEmpty()) {
                            // An empty page ends paging even if the server's total said more
                            // remained.
                            totalCount = loadedCount;
                        }
                    }
                    items.add(new ActionCell(true, false));
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    loading = false;
                    showLoadFailure(-1, throwable.getMessage());
                }));
    }

    /**
     * Every subject made here is marked with status 1 and online 1.
     */
    private ActionEntity createSubject(String subjectModel, String subjectId, String subjectName) {
        ActionEntity entity = new ActionEntity();
        entity.setSubjectModel(subjectModel);
        entity.setSubjectId(subjectId);
        entity.setSubjectName(subjectName);
        entity.setStatus(1);
        entity.setIsOnline(1);
        return entity;
    }

    private void showLoadFailure(int code, String message) {
        showError(code, message);
        // The retry calls the loader for the current filter; for automations it goes on from
        // loadedCount.
        titleBar.showFailRetry(() -> {
            if (filterType == FILTER_TYPE_IFTTT) {
                loadAutomations();
            } else {
                loadScenes();
            }
        });
    }
}
