/*
 * Shows a list of StateBean items with slide menus, driven by a RoomAirCtrlPresenter built from
 * the launching intent. Four static starters pack different sets of intent extras for action,
 * trigger, device or class-named trigger use. The activity forwards taps, slide-menu actions and
 * title bar clicks to the presenter, and the presenter calls back through the SlidePresenter
 * methods here to update menu state, refresh items, scroll and set the title bar's loading,
 * success or failure state. Whether the screen offers confirmation and select-all depends on
 * presenter.getPosition() being nonzero.
 */
package com.evririo.aqara.device.devicepage.subdevice.vrf;

import app.device.roomaircontrol.scene.RoomAirCtrlPresenter;
import app.device.roomaircontrol.scene.SlideContract;
import app.device.roomaircontrol.scene.SlideRvAdapter;
import app.automation.listener.ActionCell;
import app.device.util2.DateUtils3;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.ClearableEditDialog;
import app.ui.widget.statusbar.StatusBarUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.common.ui.recycleritem.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RoomAirCtrlListActivity extends BaseActivity<SlideContract.SlideView>
        implements View.OnClickListener, TitleBar.OnLeftClickListener,
        TitleBar.OnRightClickListener, SlideContract.SlidePresenter {

    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SlideRecyclerView mRecyclerView;
    private BaseMultiTypeAdapter adapter;
    private SlideRvAdapter roomAirCtrlAdapter;
    private TextView selectAllTip;
    private View selectAllLayout;
    private ClearableEditDialog renameDialog;

    /**
     * Starts the list for a scene action; the room id travels under the "index" key and the state
     * value under "acStateValue".
     */
    public static void startForAction(Context context,
                                      int mode,
                                      int roomID,
                                      String value,
                                      ActionEntity actionEntity,
                                      boolean isScene,
                                      boolean singleChoice) {
        Intent intent = new Intent(context, RoomAirCtrlListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("index", roomID);
        intent.putExtra("acStateValue", value);
        intent.putExtra("actionEntity", actionEntity);
        intent.putExtra("isScene", isScene);
        intent.putExtra("isSingleChoice", singleChoice);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Same extras as startForAction but with a trigger entity and no isScene flag.
     */
    public static void startForTrigger(Context context,
                                       int mode,
                                       int roomID,
                                       String value,
                                       TriggerEntity triggerEntity,
                                       boolean singleChoice) {
        Intent intent = new Intent(context, RoomAirCtrlListActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("index", roomID);
        intent.putExtra("acStateValue", value);
        intent.putExtra("triggerEntity", triggerEntity);
        intent.putExtra("isSingleChoice", singleChoice);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Puts only the device id, model and name, with no mode, index or selection flags.
     */
    public static void startForDevice(Context context, String did, String model, String deviceName) {
        Intent intent = new Intent(context, RoomAirCtrlListActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("deviceName", deviceName);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Fixes mode at 3, passes a class name under "jump_class_name", and sends no room id.
     */
    public static void startForTriggerByClass(Context context, String className, String value,
                                              TriggerEntity triggerEntity,
                                              boolean singleChoice) {
        Intent intent = new Intent(context, RoomAirCtrlListActivity.class);
        intent.putExtra("mode", 3);
        intent.putExtra("acStateValue", value);
        intent.putExtra("triggerEntity", triggerEntity);
        intent.putExtra("isSingleChoice", singleChoice);
        intent.putExtra("jump_class_name", className);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_air_ctrl_list);
        // The presenter must exist before initView, which reads its device name, adapter data,
        // position and slide flag; attachView is called only after the views exist.
        this.presenter = new RoomAirCtrlPresenter(this, getIntent());
        initView();
        this.presenter.attachView(this);
    }

    private void adjustSwipeTopMargin() {
        // Assumes the swipe layout sits in a RelativeLayout; the cast throws otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
        // Top margin is status bar height plus title bar height, for example 63 + 144 = 207 px, so
        // the list starts below both.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mSwipeRefreshLayout.setLayoutParams(layoutParams);
    }

    private void initView() {
        mTitleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        mTitleBar.setTextCenter(presenter.getDeviceName());
        mTitleBar.setOnRightClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        // Pull-to-refresh is turned off, so swiping down does not refresh the list.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView = findViewById(R.id.slide_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The outer adapter holds the presenter's items and binds ActionCell entries with
        // CommonRvSpaceBeanViewBinder and StateBean entries through the slide adapter.
        adapter = new BaseMultiTypeAdapter(presenter.getAdapter());
        adapter.register(ActionCell.class, new CommonRvSpaceBeanViewBinder());
        // The slide adapter receives the position and slide flag once, at creation.
        roomAirCtrlAdapter = new SlideRvAdapter(presenter.getPosition(), presenter.isSlideEnabled());
        roomAirCtrlAdapter.setClickListener(clickListener);
        roomAirCtrlAdapter.setMenuListener(itemListener);
        adapter.register(StateBean.class, roomAirCtrlAdapter);
        mRecyclerView.setAdapter(adapter);

        // A nonzero position turns on the confirm text, shows the select-all bar only when sliding
        // is off, and disables swipe sliding on the list; selectAllLayout and selectAllTip are
        // looked up only here.
        if (presenter.getPosition() != 0) {
            mTitleBar.setTextViewRight(getString(R.string.confirm));
            selectAllLayout = findViewById(R.id.layout_select_all);
            selectAllTip = findViewById(R.id.tv_select_all_tip);
            selectAllLayout.setVisibility(presenter.isSlideEnabled() ? View.GONE : View.VISIBLE);
            selectAllLayout.setOnClickListener(this);
            mRecyclerView.setSlideEnable(false);
        }
        adjustSwipeTopMargin();
    }

    @Override
    public void onClick(View v) {
        // Only the select-all bar acts, but every click is still reported to the analytics helper.
        if (v.getId() == R.id.layout_select_all) {
            presenter.resetSlide();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        presenter.openMenus();
    }

    @Override
    public void onItemClick(StateBean item) {
        // Opens a rename dialog filled with the item's current name; its confirm button passes the
        // typed text to onRenameConfirmed.
        renameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setTitle(getString(R.string.rename))
                .setText(item.getName())
                .setLeftText(getString(android.R.string.cancel))
                .setRightText(getString(android.R.string.ok))
                .build();
        renameDialog.setRightClickListener((ClearableEditDialog.OnRightClickListener) name -> onRenameConfirmed(item, name));
        renameDialog.show();
    }

    private void onRenameConfirmed(StateBean item, String name) {
        // Whitespace is trimmed before the checks, so "  Den  " is saved as "Den"; an empty or
        // rejected name shows the limit-character error and puts the title bar into its fail state
        // through onError. The dialog is dismissed on both paths.
        String finalName = name.trim();
        if (!TextUtils.isEmpty(finalName) && DateUtils3.isValidName(finalName)) {
            presenter.renameItem(item, finalName);
            renameDialog.dismiss();
        } else {
            onError(-1, getString(R.string.accessory_dialog_limit_character));
            renameDialog.dismiss();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = this::refreshData;

    private void refreshData() {
        presenter.hideMenus();
    }

    private SlideRvAdapter.OnSlideMenuListener itemListener = new SlideRvAdapter.OnSlideMenuListener() {
        @Override
        public void onRenameClick(StateBean item) {
            presenter.selectItem(item);
        }

        @Override
        public void onSettingClick(StateBean item) {
            presenter.removeItem(item);
        }
    };

    private View.OnClickListener clickListener = this::onSelectClick;

    private void onSelectClick(View view) {
        // The clicked view's tag must hold an Integer position, or the cast throws.
        int pos = (int) view.getTag();
        presenter.setSlideMode(pos);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onMenuStateChanged(boolean enabled, boolean selectAll) {
        // Confirm text is clickable and primary-coloured only while enabled; the label switches
        // between select all and cancel select all.
        mTitleBar.getTvRight().setClickable(enabled);
        mTitleBar.getTvRight().setTextColor(getResources().getColor(enabled ? R.color.colorPrimary : R.color.gray_989EA1));
        selectAllTip.setText(getString(selectAll ? R.string.cancel_select_all : R.string.select_all));
    }

    @Override
    public void onModeChanged(int position) {
        // A negative position refreshes the whole list; any other value refreshes just that row.
        if (position < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onMenuSelected(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void onPositionChanged(int mode) {
        // The title bar's states: 16 shows loading, 32 success and 48 failure; other values leave
        // the title bar unchanged.
        switch (mode) {
            case 16:
                mTitleBar.showLoadingState();
                break;
            case 48:
                mTitleBar.showFailState();
                break;
            case 32:
                mTitleBar.showSuccessState();
                break;
        }
    }

    public void onLoadSuccess() {
        mTitleBar.showSuccessState();
    }

    @Override
    public void onError(int code, String message) {
        // After the base class handles the error, the title bar switches to its fail state.
        super.onError(code, message);
        mTitleBar.showFailState();
    }

    @Override
    public void initSlide() {
        // The empty view is shown only when position is 0; otherwise nothing is drawn here.
        if (presenter.getPosition() == 0) {
            adapter.showEmptyView(getString(R.string.no_room_air_ctrl), "", null);
        }
    }

}
