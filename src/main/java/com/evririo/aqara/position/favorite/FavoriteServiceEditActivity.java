/*
 * Builds a new favorite panel from chosen services in a three-column grid with an info section and
 * a control section, then saves it under a name. items keeps a fixed head (info title, full-width
 * info list row, control title, fake add placeholder at index 3), then control cells;
 * notifyItemChanged(1) and the long-press check rely on that order. Tapping a placeholder opens
 * ServiceFilterPageActivity with the blocks already chosen, and the answer returns as a
 * BlockSelection on EventBus. The right title button asks for a name, then saveOrder sends both
 * sections as one numbered list.
 */
package com.evririo.aqara.position.favorite;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;
import com.evririo.aqara.service.mainpage.view.ServiceItemTouchCallback;
import com.evririo.aqara.service.mainpage.view.viewbinder.BlockCtrlDetailWrapEntityViewBinder;
import com.evririo.aqara.service.mainpage.view.viewbinder.InfoViewBlockListViewBinder;
import com.evririo.aqara.service.servicefilterpage.ServiceFilterPageActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.PositionManager;
import app.device.util2.PageSkipUtils;
import app.device.util2.MainThreadCallback;
import app.device.util2.FastClickHelper;
import app.block.mapper.TitleItem;
import app.blockstate.BlockStateHelper;
import app.service.mainpage.card.binder.ServiceTitleBinder;
import app.service.blockpicker.BlockSelection;
import app.ui.dialog.ClearableEditDialog;

import org.greenrobot.eventbus.ThreadMode;

public class FavoriteServiceEditActivity extends BaseActivity implements TitleBar.OnRightClickListener, TitleBar.OnLeftClickListener {

    public TitleBar titleBar;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Single row that shows the whole info section; its block list starts with a fake placeholder.
     */
    public InfoViewBlockListViewBinder.BlockListModel infoBlockModel;
    public InfoViewBlockListViewBinder infoBlockBinder;
    /**
     * Binds control cells, routing taps to onBlockActionListener and long presses to
     * onBlockLongClickListener.
     */
    public BlockCtrlDetailWrapEntityViewBinder ctrlBlockBinder;

    public TitleItem infoTitleHeader;
    public TitleItem ctrlTitleHeader;
    public List<BlockDetailWrapEntity> infoBlocks = new ArrayList<>();
    public Items items = new Items();
    public ClearableEditDialog createDialog;
    /**
     * True while a save request is outstanding; saveOrder returns early during that time and both
     * callbacks reset it.
     */
    public boolean saving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is built so a BlockSelection can be received; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(com.evririo.aqara.R.layout.activity_favorite_service_edit);
        showCopyDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (infoBlocks != null)
            infoBlocks.clear();
        if (items != null)
            items.clear();
        super.onDestroy();
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    /**
     * Runs on the main thread. Type 1 replaces the control section: items is rebuilt with the four
     * fixed head rows, then one edit-mode cell per picked block, so two picked blocks give six
     * rows. Type 0 replaces only the blocks inside the info list row. Other types are ignored, and
     * a null block list leaves just the placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceListChangeEvent(BlockSelection selection) {
        if (1 == selection.getType()) {
            items.clear();
            items.add(infoTitleHeader);
            items.add(infoBlockModel);
            items.add(ctrlTitleHeader);
            // The control placeholder is added back each time so the picker can be opened again.
            items.add(BlockDetailWrapEntity.getFakeOne());
            if (selection.getBlocks() != null)
                for (BlockDetailEntity entity
                        : selection.getBlocks()) {
                    BlockDetailWrapEntity wrapEntity = BlockStateHelper.createBlockDetailWrap(entity, this);
                    wrapEntity.setEditMode(true);
                    items.add(wrapEntity);
                }
            adapter.notifyDataSetChanged();
        } else if (selection.getType() == 0) {
            infoBlockModel.blocks.clear();
            // The fake entry goes in first, so the info placeholder stays in front of the picked
            // blocks.
            infoBlockModel.blocks.add(BlockDetailWrapEntity.getFakeOne());
            if (selection.getBlocks() != null)
                for (BlockDetailEntity entity
                        : selection.getBlocks()) {
                    BlockDetailWrapEntity wrapEntity = BlockStateHelper.createBlockDetailWrap(entity, this);
                    wrapEntity.setEditMode(true);
                    infoBlockModel.blocks.add(wrapEntity);
                }
            // Row 1 is the info list row in the fixed layout, so only that row is redrawn.
            adapter.notifyItemChanged(1);
        }
    }

    /**
     * Sets edit mode on the info list row and every block inside it, and on each control cell,
     * placeholders included.
     */
    private void setEditMode2(boolean b) {
        for (Object o : items) {
            if (o instanceof InfoViewBlockListViewBinder.BlockListModel) {
                InfoViewBlockListViewBinder.BlockListModel list = (InfoViewBlockListViewBinder.BlockListModel) o;
                list.setEditMode(b);
                for (BlockDetailWrapEntity wrap : list.getBlocks()) {
                    wrap.setEditMode(b);
                }
                // A list row is never a cell, so the cell check is skipped for it.
                continue;
            }
            if (o instanceof BlockDetailWrapEntity) {
                ((BlockDetailWrapEntity) o).setEditMode(b);
            }
        }
    }

    /**
     * Finds the views, creates both section headers and the info list row, fills items with the
     * fixed head, then sets up the grid, adapter and drag helper.
     */
    private void showCopyDialog() {
        titleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.setOnRightClickListener(this);
        titleBar.setOnLeftClickListener(this);
        recyclerView = findViewById(com.evririo.aqara.R.id.rv_service);
        // Only a click listener is supplied for the info section; the second argument is null.
        infoBlockBinder = new InfoViewBlockListViewBinder(onBlockClickListener, null);
        ctrlBlockBinder = new BlockCtrlDetailWrapEntityViewBinder(onBlockActionListener, onBlockLongClickListener);
        infoTitleHeader = new TitleItem(getString(com.evririo.aqara.R.string.service_info_title));
        ctrlTitleHeader = new TitleItem(getString(com.evririo.aqara.R.string.service_ctrl_title));
        infoBlockModel = new InfoViewBlockListViewBinder.BlockListModel(infoBlocks);
        // The screen opens in edit mode, matching the edit mode set on every block added later.
        infoBlockModel.setEditMode(true);

        infoBlocks.add(BlockDetailWrapEntity.getFakeOne());

        items.add(infoTitleHeader);
        items.add(infoBlockModel);
        items.add(ctrlTitleHeader);
        //需增加一个控制区域增加事项
        items.add(BlockDetailWrapEntity.getFakeOne());

        adapter = new MultiTypeAdapter();
        adapter.register(InfoViewBlockListViewBinder.BlockListModel.class, infoBlockBinder);
        adapter.register(BlockDetailWrapEntity.class, ctrlBlockBinder);
        adapter.register(TitleItem.class, new ServiceTitleBinder());
        adapter.setItems(items);
        // Titles and the info list row take all three spans and fill a row alone; control cells
        // take one span, so a placeholder plus five blocks fill two rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                Object object = adapter.getItems().get(i);
                if (object instanceof TitleItem || object instanceof InfoViewBlockListViewBinder.BlockListModel) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Long presses on control cells start drags through this helper.
        itemTouchHelper = new ItemTouchHelper(new ServiceItemTouchCallback(3));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public View.OnClickListener onBlockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores a tap that arrives too soon after the previous one.
            if (FastClickHelper.isFastClick((Object) FavoriteServiceEditActivity.this))
                return;
            if (v.getTag() != null && v.getTag() instanceof BlockDetailWrapEntity) {
                BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) v.getTag();
                // Only the info placeholder reacts; it opens the picker preloaded with the current
                // info blocks and the current position value, with 2 as the last argument.
                if (wrapEntity.isFake()) {
                    ServiceFilterPageActivity.start(FavoriteServiceEditActivity.this, bindLoadingCancelListener(), PositionManager.getDefault().getCurrentPositionValue(), 2);
                }
            }

        }
    };

    public View.OnClickListener onBlockActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (FastClickHelper.isFastClick((Object) FavoriteServiceEditActivity.this))
                return;
            if (v.getTag() != null && v.getTag() instanceof BlockDetailWrapEntity) {
                BlockDetailWrapEntity wrapEntity = (BlockDetailWrapEntity) v.getTag();
                // The delete icon removes that cell from items; a tap elsewhere on a cell only
                // matters for the placeholder.
                if (v.getId() == com.evririo.aqara.R.id.iv_delete) {
                    if (v.getTag() != null && v.getTag() instanceof BlockDetailWrapEntity) {
                        int p = items.indexOf(v.getTag());
                        // A cell that is no longer in items is ignored.
                        if (p < 0) return;
                        recyclerView.getAdapter().notifyItemRemoved(p);
                        items.remove(p);
                    }
                } else {
                    if (wrapEntity.isFake()) {
                        // The control placeholder opens the same picker preloaded with the current
                        // control blocks, with 3 as the last argument.
                        ServiceFilterPageActivity.start(FavoriteServiceEditActivity.this, dismissLoadingDelayed(), PositionManager.getDefault().getCurrentPositionValue(), 3);
                    }
                }
            }
        }
    };
    public ItemTouchHelper itemTouchHelper;
    public View.OnLongClickListener onBlockLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            // the control placeholder position is not draggable
            if (holder.getAdapterPosition() == 3) {
                return true;
            }
            // Any other control cell starts a drag; returning true in both cases consumes the long
            // press.
            itemTouchHelper.startDrag(holder);
            return true;
        }
    };

    private void showCreateDialog() {
        createDialog = new ClearableEditDialog
                .ClearableEditBuilder(this)
                .setTitle(getString(com.evririo.aqara.R.string.favorite_name))
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(com.evririo.aqara.R.string.create))
                .build();
        createDialog.setRightClickListener(new ClearableEditDialog.OnRightClickListener() {
            @Override
            public void onRightClick(String value) {
                // An empty name shows a toast and leaves the dialog open.
                if (!TextUtils.isEmpty(value)) {
                    //保存字符串
                    createDialog.dismiss();
                    // The dialog is dismissed and dropped before saving; the next right-button tap
                    // builds a new one.
                    createDialog = null;
                    saveOrder(value);
                } else {
                    Toast.makeText(getApplicationContext(), getString(com.evririo.aqara.R.string.input_right_name), Toast.LENGTH_SHORT).show();
                }
            }
        });
        createDialog.show();

    }

    public void saveOrder(String name) {
        // Ignores the call while an earlier save is still pending.
        if (saving)
            return;
        // Each block gets the list size before it is added, so orders run 0..n-1 over info blocks
        // first, then control cells; placeholders are skipped and take no number. Two info blocks
        // and three control cells give orders 0 and 1, then 2, 3 and 4.
        final List<BlockOrderBeanEntity> orderList = new ArrayList<>();
        for (BlockDetailWrapEntity wrap : infoBlockModel.getBlocks()) {
            if (wrap.isFake())
                continue;
            BlockOrderBeanEntity entity = new BlockOrderBeanEntity();
            entity.setSid(wrap.getBlockDetailEntity().getServiceId());
            entity.setOrder(orderList.size());
            orderList.add(entity);
        }
        // Only BlockDetailWrapEntity rows are control cells here; info blocks sit inside the list
        // row, so none is counted twice.
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof BlockDetailWrapEntity) {
                BlockDetailWrapEntity wrap = (BlockDetailWrapEntity) o;
                if (wrap.isFake())
                    continue;
                BlockOrderBeanEntity entity = new BlockOrderBeanEntity();
                entity.setSid(wrap.getBlockDetailEntity().getServiceId());
                entity.setOrder(orderList.size());
                orderList.add(entity);
            }
        }
        saving = true;
        // The name and the ordered list go to PositionManager.savePanelOrder.
        PositionManager.getDefault().savePanelOrder(name, orderList, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                saving = false;
                // Closing returns to the previous screen; FavoriteMangeActivity reloads its list
                // when it resumes.
                finish();
            }

            @Override
            public void onFailedMain(int code, String message) {
                // On failure the screen stays, and the name has to be entered again through the
                // right button.
                showError(code, message);
                saving = false;
            }
        });
    }

    /**
     * Collects the chosen info blocks in display order, without the placeholder, as the picker's
     * preselection.
     */
    public ArrayList<BlockDetailEntity> bindLoadingCancelListener() {
        ArrayList<BlockDetailEntity> entities = new ArrayList<>();
        for (int i = 0; i < infoBlockModel.getBlocks().size(); i++) {
            BlockDetailWrapEntity wrap = infoBlockModel.getBlocks().get(i);
            if (wrap.isFake())
                continue;
            entities.add(wrap.getBlockDetailEntity());
        }
        return entities;
    }

    /**
     * Collects the chosen control blocks in grid order, without the placeholder, as the picker's
     * preselection.
     */
    public ArrayList<BlockDetailEntity> dismissLoadingDelayed() {
        ArrayList<BlockDetailEntity> entities = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof BlockDetailWrapEntity) {
                BlockDetailWrapEntity wrap = (BlockDetailWrapEntity) o;
                if (wrap.isFake())
                    continue;
                entities.add(wrap.getBlockDetailEntity());
            }
        }
        return entities;
    }

    @Override
    public void onRightClick() {
        // Naming comes first; saving starts only from the dialog's confirm button.
        showCreateDialog();
    }

    /**
     * Opens this screen through PageSkipUtils.
     */
    public static void start(Context context) {
        PageSkipUtils.startIntent(context, new Intent(context, FavoriteServiceEditActivity.class));
    }

}
