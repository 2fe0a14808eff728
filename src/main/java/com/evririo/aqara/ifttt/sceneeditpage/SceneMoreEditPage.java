/*
 * Screen for one scene's settings: renaming it, changing its icon, toggling whether it shows on
 * the home shortcut panel, and deleting it. onCreate binds the views, then reads the
 * SceneEditEntity extra and fetches the scene. On success it binds the name and icon, then fetches
 * the shortcut blocks to set the home switch. Successful renames and deletions are broadcast
 * through EventBus as SceneItemModel with status 101 or 103. Status 100 events received on the
 * main thread update the icon. Clicks are ignored while scene is null, which lasts until the fetch
 * succeeds unless no extra was passed.
 */
package com.evririo.aqara.ifttt.sceneeditpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.utils.DisposableUtils;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.choose.icon.ChangeIconActivity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModelFactory;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingResponseEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.common.base.context.AppContext;
import app.device.util2.ActivityStack;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.device.common.DeviceResourceHelper;
import app.home.ui.PositionManager;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.scenemodel.SceneItemModel;
import app.event.UnusedEvent;
import app.ui.dialog.ClearableEditDialog;
import app.ui.dialog.CustomAlertDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SceneMoreEditPage extends BaseActivity implements TitleBar.OnLeftClickListener, View.OnClickListener {
    public TitleBar titleBar;
    public CommonCell nameCell, iconCell, addedHomeCell;
    public IFTTTViewModel viewModel;
    public SceneEditEntity sceneEditEntity;
    public SceneEntity scene;
    public String pendingSceneId;
    public ClearableEditDialog renameDialog;
    public CustomAlertDialog deleteDialog;
    public boolean hasShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_more_edit_page);
        // Binds views and listeners before the load starts, because the load callbacks write to
        // nameCell, iconCell and addedHomeCell.
        showCopyDialog();
        bindLoadingCancelListener();
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showCopyDialog() {
        titleBar = (TitleBar) findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setTextCenter(getString(R.string.device_page_more));
        nameCell = (CommonCell) findViewById(R.id.common_cell_name);
        iconCell = (CommonCell) findViewById(R.id.common_cell_icon);
        nameCell.setOnClickListener(this);
        iconCell.setOnClickListener(this);
        iconCell.getIvCellRightAdj().setVisibility(View.VISIBLE);
        addedHomeCell = (CommonCell) findViewById(R.id.common_added_home);
        // The switch reports its new checked state; it is ignored until a scene has been loaded.
        addedHomeCell.setOnSwitchClickListener((view, isChecked) -> {
            if (scene == null) return;
            updateAddedHome(scene.getSceneId(), isChecked);
        });
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    private void bindLoadingCancelListener() {
        // The key must match the one written in start().
        sceneEditEntity = getIntent().getParcelableExtra("sceneEditEntity");
        // With no extra, an empty SceneEntity is used and nothing is fetched, and viewModel stays
        // null on this path.
        if (sceneEditEntity == null) {
            scene = new SceneEntity();
            return;
        }
        viewModel = ViewModelProviders.of(this, new IFTTTViewModelFactory(
                IftttRepository.getInstance(getApplication())))
                .get(IFTTTViewModel.class);
        // This is the app.core.client IftttRepository, a different class from the imported
        // IftttRepository used for the view model and the other requests.
        app.core.client.ifttt.IftttRepository.getInstance().fetchSceneEdit(sceneEditEntity.getSceneId(), new MainThreadCallback<SceneEditEntity>() {
            @Override
            public void onSuccessMain(SceneEditEntity sceneEntity) {
                // The callback can arrive after the activity is destroyed, so UI work is skipped
                // then.
                if (isDestroyed()) return;
                // Only the id, name and icon are copied from the response into a fresh
                // SceneEntity.
                scene = new SceneEntity();
                scene.setSceneId(sceneEntity.getSceneId());
                scene.setName(sceneEntity.getName());
                scene.setIconId(sceneEntity.getIconId());
                bindScene(scene);
                // Blocks are requested only once the scene id is known, so the home switch
                // reflects this scene.
                requestSceneBlocks(scene.getSceneId());
            }

            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (isDestroyed()) return;
                showError(errorCode, msg);
            }
        });
    }

    private void requestSceneBlocks(String sceneId) {
        DisposableUtils.add(IftttRepository.getInstance(AppContext.get())
                .fetchPanelPageByPosition(sceneId, "shortcut", null, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        entity -> applyHasShow(entity, sceneId))
        );
    }

    /**
     * Takes the first block whose subjectId matches the scene and sets the switch from it. For
     * example, blocks [other: hasShow 1, this scene: hasShow 0] give hasShow false. A hasShow of 1
     * counts as shown and any other value as not shown. With no match, hasShow and the switch are
     * left as they were.
     */
    private void applyHasShow(PanelPagingResponseEntity entity, String sceneId) {
        if (entity == null) return;
        List<PanelPagingResponseEntity.BlocksBean> blocks = entity.getBlocks();
        for (PanelPagingResponseEntity.BlocksBean block : blocks) {
            // Calling equals on sceneId lets a block with a null subjectId simply fail the match.
            if (sceneId.equals(block.getSubjectId())) {
                hasShow = block.getHasShow() == 1;
                addedHomeCell.setIvCellRightSelected(hasShow);
                break;
            }
        }
    }

    private void bindScene(SceneEntity scene) {
        if (scene == null) return;
        this.scene = scene;
        nameCell.setTvCellRightStyle(-1, scene.getName());
        // With an empty icon id the cell keeps whatever image it already shows.
        if (!TextUtils.isEmpty(scene.getIconId())) {
            DeviceResourceHelper.loadImageWithMode(iconCell.getIvCellRightAdj(), scene.getIconId(),
                    0, 2);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching views that are being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    private void showRenameDialog(String name) {
        ClearableEditDialog.ClearableEditBuilder builder = new ClearableEditDialog.ClearableEditBuilder(this);
        renameDialog = builder
                .setTitle(getString(R.string.rename))
                .setText(name)
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .build();
        // The cast selects the OnRightClickListener overload, so renameScene receives the text
        // entered in the dialog.
        renameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) this::renameScene);
        renameDialog.show();
    }

    private void showDeleteDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);

        // The title is formatted with the current scene name.
        deleteDialog = builder.setTitle(getString(R.string.delete_hint, scene.getName()))
                .setLeftText(getString(android.R.string.cancel), view -> {
                    deleteDialog.cancel();
                }).setRightText(getString(R.string.delete), view -> {
                    // Confirming runs dismissLoadingDelayed, which sends the request for this
                    // scene and handles the outcome; the delete dialog stays open until the result
                    // arrives.
                    dismissLoadingDelayed();
                }
                ).build();
        deleteDialog.show();
    }

    private void renameScene(String name) {
        // An empty name is rejected locally: an error is shown and the dialog closed without any
        // request.
        if (TextUtils.isEmpty(name)) {
            showError(-1, getString(R.string.name_can_not_null));
            if (renameDialog != null) {
                renameDialog.dismiss();
            }
        } else if (DateUtils3.isValidName(name)) {
            DisposableUtils.add(IftttRepository.getInstance(getApplicationContext())
                    .updateSceneName(scene.getSceneId(), name)
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Type 1 is handled as success and type 2 as failure with a code and
                        // message. Any other type does nothing and leaves the dialog open. Local
                        // state changes only after the server result.
                        if (result.getType() == 1) {
                            renameDialog.dismiss();
                            scene.setName(name);
                            nameCell.setTvCellRightStyle(-1, scene.getName());
                            // 101: scene renamed
                            SceneItemModel sceneItem
                                    = new SceneItemModel(101, scene.getSceneId(),
                                    scene.getName(), scene.getIconId());
                            // Other subscribers to SceneItemModel receive the new name through
                            // this event.
                            EventBus.getDefault().post(sceneItem);
                        } else if (result.getType() == 2) {
                            showError(result.getCode(), result.getMessage());
                        }
                    }));
        } else {
            showError(-1, getString(R.string.accessory_dialog_limit_character));
            if (renameDialog != null) {
                renameDialog.dismiss();
            }
        }
    }

    private void dismissLoadingDelayed() {
        // The request uses viewModel.fetchDeviceStatus with the scene id. The dialog is dismissed
        // whatever the result. Only type 1 is treated as a completed deletion; every other type
        // shows the returned error.
        DisposableUtils.add(viewModel.fetchDeviceStatus(scene.getSceneId()).toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    deleteDialog.dismiss();
                    if (result.getType() == 1) {
                        // 103: scene deleted
                        SceneItemModel sceneItem = new SceneItemModel(103, scene.getSceneId(),
                                scene.getName(), scene.getIconId());
                        EventBus.getDefault().post(sceneItem);
                        // Both this page and the SceneEditActivity found by simple name in
                        // ActivityStack are finished, so the user does not return to the editor of
                        // the deleted scene.
                        finish();
                        Activity activity = ActivityStack.getInstance().findActivityByName(SceneEditActivity.class.getSimpleName());
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        showError(result.getCode(), result.getMessage());
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until a scene exists, so the dialogs never read a null scene.
        if (scene == null) return;
        int id = view.getId();
        if (id == R.id.common_cell_name) {
            showRenameDialog(scene.getName());
        } else if (id == R.id.common_cell_icon) {
            // The chosen icon is applied here only when a status 100 event reaches
            // onSceneChangeEvent.
            ChangeIconActivity.startForScene(this, scene.getSceneId(), scene.getIconId(), true);
        } else if (id == R.id.btn_delete) {
            showDeleteDialog();
        }
    }

    /**
     * Delivered on the main thread because it touches views. Only status 100 is acted on. The new
     * icon id is stored even when empty, but the image is reloaded only when it is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneChangeEvent(SceneItemModel sceneItem) {
        // 100: scene icon changed
        if (sceneItem.getStatus() == 100) {
            if (scene != null) {
                scene.setIconId(sceneItem.getIconId());
                if (!TextUtils.isEmpty(sceneItem.getIconId())) {
                    DeviceResourceHelper.loadImageWithMode(iconCell.getIvCellRightAdj(), sceneItem.getIconId(),
                            0, 2);
                }
            }

        }
    }

    /**
     * The entity travels as an intent extra under the key read back in bindLoadingCancelListener.
     */
    public static void start(Context context, SceneEditEntity sceneEntity) {
        Intent intent = new Intent(context, SceneMoreEditPage.class);
        intent.putExtra("sceneEditEntity", sceneEntity);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * 是否添加到首页
     */
    private void updateAddedHome(String sceneId, boolean addedHome) {
        // Builds a request with a single block for this scene (second argument 0) and the function
        // list ["scene"]. It targets the current position's panel and the "shortcut" view. Option
        // 1 is sent when the switch is turned on, 2 when turned off.
        BlockSortRequestEntity entity = new BlockSortRequestEntity();
        List<String> functions = new ArrayList<>();
        List<BlockSortRequestEntity.BlocksBean> blocks = new ArrayList<>();
        BlockSortRequestEntity.BlocksBean sceneBean = new BlockSortRequestEntity.BlocksBean(sceneId, 0);
        blocks.add(sceneBean);
        functions.add("scene");
        entity.setPanelId(PositionManager.getDefault().getCurrentPositionValue());
        entity.setViewId("shortcut");
        entity.setOption(addedHome ? 1 : 2);
        entity.setBlocks(blocks);
        entity.setFunctions(functions);
        // On success hasShow records the new state and an UnusedEvent is posted. On error the
        // switch is reset to the last confirmed hasShow. For example, with hasShow false, turning
        // the switch on and then failing puts it back to unselected.
        DisposableUtils.add(IftttRepository.getInstance(AppContext.get()).sortBlocks(entity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stringApiResult -> {
                                hasShow = addedHome;
                                EventBus.getDefault().post(new UnusedEvent());
                        },
                        throwable ->
                                addedHomeCell.setIvCellRightSelected(hasShow)
                )
        );
    }
}
