/*
 * Shows the saved panels from PositionManager as a refreshable list and lets the user rename or
 * delete one. onCreate inflates the layout and wires the title bar, refresh layout and adapter in
 * showCopyDialog. onResume and pull-to-refresh both call loadPanels, which rebuilds the shared
 * items list between two spacer rows. Tapping a row stores it in selectedItem and opens an action
 * dialog; the rename and delete paths both read that field, so it must be set before either runs.
 * The title bar's right button opens FavoriteServiceEditActivity to build a new panel.
 */
package com.evririo.aqara.position.favorite;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.evririo.aqara.service.bean.PanelEntity;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import n.v.c.b0.item.RightMoreAdapter;
import n.v.c.b0.item.ItemModel;
import app.home.ui.PositionManager;
import app.home.ui.ResultEvent;
import app.device.util2.PageSkipUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import app.ui.dialog.ClearableEditDialog;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;

public class FavoriteMangeActivity extends BaseActivity implements TitleBar.OnRightClickListener {

    public TitleBar titleBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Backing list handed to the adapter once in showCopyDialog; every change to it is followed by
     * a notify call so the RecyclerView stays in step.
     */
    public Items items = new Items();
    /**
     * Row the action dialog works on, taken from the tapped view's tag; cleared after a successful
     * rename or after deleting that same row.
     */
    public ItemModel selectedItem;
    /**
     * Held so the rename success callback can dismiss it; on failure it stays open for another
     * try.
     */
    public ClearableEditDialog renameDialog;

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);
        setContentView(com.evririo.aqara.R.layout.activity_layout_favorite_manage);
        showCopyDialog();
    }

    @Override
    public void onDestroy() {
        // Drops the row references when the screen goes away.
        if (items != null)
            items.clear();
        super.onDestroy();
    }

    @Override
    public void onRightClick() {
        FavoriteServiceEditActivity.start(FavoriteMangeActivity.this);
    }

    private void showCopyDialog() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        swipeRefreshLayout = findViewById(com.evririo.aqarahome.R.id.swiperefresh_layout);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        recyclerView = findViewById(com.evririo.aqara.R.id.rv_favorite_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        // The same listener is passed for both click slots, so either action on a row leads to the
        // same rename/delete sheet.
        adapter.register(ItemModel.class, new RightMoreAdapter(onItemClickListener, onItemClickListener));
        adapter.register(CommonRvSpaceBean.class, new CommonRvSpaceBeanViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadPanels();
        }
    };

    private void loadPanels() {
        // The spinner is turned on here for both callers, and each callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
        PositionManager.getDefault().loadPanels(new MainThreadCallback<List<PanelEntity>>() {
            @Override
            public void onSuccessMain(List<PanelEntity> list) {
                // Clearing first keeps repeated refreshes from stacking rows. Rows are built from
                // the manager's getPanelList(); with three panels the list becomes five rows: top
                // spacer, three panels, bottom spacer.
                items.clear();
                swipeRefreshLayout.setRefreshing(false);
                List<PanelEntity> data = PositionManager.getDefault().getPanelList();
                // With no panels the list stays empty, without even the spacers.
                if (data == null || data.size() == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    items.add(new CommonRvSpaceBean(false, true));
                    for (PanelEntity entity : data) {
                        ItemModel itemModel = ItemModel.fromPanel(entity);
                        items.add(itemModel);
                    }
                    items.add(new CommonRvSpaceBean(true, false));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                swipeRefreshLayout.setRefreshing(false);
                showError(code, message);
            }
        });
    }

    public View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that arrive too soon after the previous one are ignored.
            if (FastClickHelper.isFastClick((Object) FavoriteMangeActivity.this)) return;
            // The view's tag must hold the row's ItemModel; anything else fails the cast.
            selectedItem = (ItemModel) v.getTag();
            dismissLoadingDelayed();
        }
    };

    /**
     * Builds a two-entry action sheet titled with the selected row; the click index follows the
     * addItem order, so 0 is rename and 1 is delete.
     */
    public void dismissLoadingDelayed() {
        new ActionItemsDialog.Builder()
                .title(selectedItem.getTitle())
                .addItem(com.evririo.aqara.R.drawable.edit, getString(com.evririo.aqara.R.string.rename))
                .addItem(com.evririo.aqara.R.drawable.delete, getString(com.evririo.aqara.R.string.delete))
                .clickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A rejected fast click returns before dismiss, so the sheet stays open.
                        if (FastClickHelper.isFastClick((Object) FavoriteMangeActivity.this)) return;
                        if (i == 0) {
                            showRenameDialog();
                        } else if (1 == i) {
                            deleteSelected();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), FavoriteMangeActivity.class.getSimpleName());
    }

    private void showRenameDialog() {
        renameDialog = new ClearableEditDialog
                .ClearableEditBuilder(this)
                .setTitle(getString(com.evririo.aqara.R.string.rename))
                .setText(selectedItem.getTitle())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(com.evririo.aqara.R.string.confirm))
                .build();
        renameDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
            @Override
            public void onRightClick(String value) {
                // An empty name shows an error and leaves the dialog open.
                if (!TextUtils.isEmpty(value)) {
                    renamePanel(value);
                } else {
                    showError(-1, getString(com.evririo.aqara.R.string.input_right_name));
                }
            }
        });
        renameDialog.show();
    }

    private void renamePanel(final String name) {
        // Only the new name and the panel id are sent, on a fresh entity, instead of the full
        // stored panel.
        PanelEntity newOneOne = new PanelEntity();
        newOneOne.setName(name);
        PanelEntity entity = (PanelEntity) selectedItem.getEntity();
        newOneOne.setPanelId(entity.getPanelId());
        PositionManager.getDefault().savePanel(newOneOne, null, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // Once the server accepts, the stored entity and the row title are updated in
                // place and just that row is redrawn.
                PanelEntity en = (PanelEntity) selectedItem.getEntity();
                en.setName(name);
                selectedItem.setTitle(name);
                adapter.notifyItemChanged(items.indexOf(selectedItem));
                //当前被使用的，则重命名位置名
                if (PositionManager.getDefault().getCurrentPositionId().equals(en.getPanelId())) {
                    // PositionManager.removeRoom gets the new name, and a ResultEvent with code
                    // 100 is posted on EventBus for other screens.
                    PositionManager.getDefault().removeRoom(name);
                    EventBus.getDefault().post(new ResultEvent(100));
                }
                // Selection is cleared only on success; a failure keeps it and the dialog so the
                // user can retry.
                selectedItem = null;
                renameDialog.dismiss();
            }

            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
            }
        });
    }

    private void deleteSelected() {
        bindLoadingCancelListener();
    }

    private void bindLoadingCancelListener() {
        // Nothing to delete when no row is selected.
        if (selectedItem == null) return;
        // Captured so the callback removes the row that was chosen, even if selectedItem changes
        // while the request is in flight.
        final ItemModel target = selectedItem;
        PositionManager.getDefault().deletePanel(((PanelEntity) target.getEntity()).getPanelId(), new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                // The index is looked up at success time because a refresh may have rebuilt the
                // list; -1 means the row is already gone and nothing is removed.
                int index = items.indexOf(target);
                if (index >= 0) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                }
                // Clears the selection only if the user has not picked another row in the
                // meantime.
                if (selectedItem == target) selectedItem = null;
            }

            @Override
            public void onFailedMain(int code, String message) {
                showError(code, message);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume covers the first display and the return from
        // FavoriteServiceEditActivity, so a newly saved panel appears.
        loadPanels();
    }

    /**
     * Opens this screen through PageSkipUtils.
     */
    public static void start(Context context) {
        PageSkipUtils.startIntent(context, new Intent(context, FavoriteMangeActivity.class));
    }
}
