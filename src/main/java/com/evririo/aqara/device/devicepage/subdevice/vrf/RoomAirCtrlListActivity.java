package com.evririo.aqara.device.devicepage.subdevice.vrf;

import app.device.roomaircontrol.scene.RoomAirCtrlPresenter;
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
import com.evririo.aqara.application.util.ActivityUtils;
import com.evririo.aqara.application.util.StringUtils;
import com.evririo.aqara.common.ui.adapter.BaseMultiTypeAdapter;
import com.evririo.aqara.common.ui.dialog.InputDialog;
import com.evririo.aqara.common.ui.slideList.SlideRecyclerView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.common.ui.util.ScreenUtils;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.view.ButtonItemBean;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBeanViewBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RoomAirCtrlListActivity extends BaseActivity<RoomAirCtrlContract.Presenter>
        implements View.OnClickListener, TitleBar.OnLeftClickListener,
        TitleBar.OnRightClickListener, RoomAirCtrlContract.View {

    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SlideRecyclerView mRecyclerView;
    private BaseMultiTypeAdapter adapter;
    private RoomAirCtrlAdapter roomAirCtrlAdapter;
    private TextView selectAllTip;
    private View selectAllLayout;
    private InputDialog renameDialog;

    /**
     * Opens the list to choose air conditioners for a scene or automation action; roomID travels
     * under the "index" extra.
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
        ActivityUtils.startActivity(context, intent);
    }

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
        ActivityUtils.startActivity(context, intent);
    }

    public static void startForDevice(Context context, String did, String model, String deviceName) {
        Intent intent = new Intent(context, RoomAirCtrlListActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("model", model);
        intent.putExtra("deviceName", deviceName);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * Fixes mode to 3 and passes no room id, so the presenter gets the target from
     * jump_class_name.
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
        ActivityUtils.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_air_ctrl_list);
        // The presenter is built from the intent before initView, because initView reads its
        // device name, mode and data list.
        this.mPresenter = new RoomAirCtrlPresenter(this, getIntent());
        initView();
        // Attached only after the views exist, so callbacks from the presenter find the views
        // ready.
        this.mPresenter.attach(this);
    }

    private void adjustSwipeTopMargin() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSwipeRefreshLayout.getLayoutParams();
        // Moves the list below the status bar and title bar.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mSwipeRefreshLayout.setLayoutParams(layoutParams);
    }

    private void initView() {
        mTitleBar = findViewById(com.evririo.aqarahome.R.id.title_bar);
        mTitleBar.setTextCenter(mPresenter.getDeviceName());
        mTitleBar.setOnRightClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.layout_swipe_refresh);
        // Pull to refresh stays off; refreshListener is never attached to it here.
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView = findViewById(R.id.slide_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseMultiTypeAdapter(mPresenter.getDataList());
        adapter.register(ButtonItemBean.class, new CommonRvSpaceBeanViewBinder());
        roomAirCtrlAdapter = new RoomAirCtrlAdapter(mPresenter.getMode(), mPresenter.isSingleChoice());
        roomAirCtrlAdapter.setOnSelectClickListener(clickListener);
        roomAirCtrlAdapter.setItemListener(itemListener);
        adapter.register(RoomAirCtrlBean.class, roomAirCtrlAdapter);
        mRecyclerView.setAdapter(adapter);

        // Any non-zero mode is a picking mode: it adds a confirm button and select-all, and turns
        // off swipe actions on rows.
        if (mPresenter.getMode() != 0) {
            mTitleBar.setTextViewRight(getString(R.string.confirm));
            selectAllLayout = findViewById(R.id.layout_select_all);
            selectAllTip = findViewById(R.id.tv_select_all_tip);
            // Select-all only makes sense when more than one row may be chosen.
            selectAllLayout.setVisibility(mPresenter.isSingleChoice() ? View.GONE : View.VISIBLE);
            selectAllLayout.setOnClickListener(this);
            mRecyclerView.setSlideEnable(false);
        }
        adjustSwipeTopMargin();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_select_all) {
            mPresenter.onSelectAllClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        mPresenter.onConfirm();
    }

    @Override
    public void showRenameDialog(RoomAirCtrlBean item) {
        renameDialog = new InputDialog.Builder(this)
                .setTitle(getString(R.string.rename))
                .setInputText(item.getName())
                .setCancelText(getString(android.R.string.cancel))
                .setConfirmText(getString(android.R.string.ok))
                .build();
        renameDialog.setOnConfirmListener((InputDialog.OnConfirmListener) name -> onRenameConfirmed(item, name));
        renameDialog.show();
    }

    private void onRenameConfirmed(RoomAirCtrlBean item, String name) {
        // Trims the name before checking, so a name of only spaces is rejected as empty.
        String finalName = name.trim();
        if (!TextUtils.isEmpty(finalName) && StringUtils.isLegalName(finalName)) {
            mPresenter.renameItem(item, finalName);
            renameDialog.dismiss();
        } else {
            // Both branches close the dialog; an illegal name shows the error and drops the input
            // rather than leaving the dialog open.
            onError(-1, getString(R.string.accessory_dialog_limit_character));
            renameDialog.dismiss();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = this::refreshData;

    private void refreshData() {
        mPresenter.loadData();
    }

    private RoomAirCtrlAdapter.ItemListener itemListener = new RoomAirCtrlAdapter.ItemListener() {
        @Override
        public void onRenameClick(RoomAirCtrlBean item) {
            mPresenter.onRenameRequested(item);
        }

        @Override
        public void onDeleteClick(RoomAirCtrlBean item) {
            mPresenter.onDeleteRequested(item);
        }
    };

    private View.OnClickListener clickListener = this::onSelectClick;

    private void onSelectClick(View view) {
        // The row adapter must set an Integer position as the view tag, or this cast fails.
        int pos = (int) view.getTag();
        mPresenter.onItemSelect(pos);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateSelectState(boolean enabled, boolean selectAll) {
        mTitleBar.getTvRight().setClickable(enabled);
        mTitleBar.getTvRight().setTextColor(getResources().getColor(enabled ? R.color.colorPrimary : R.color.gray_989EA1));
        // selectAllTip is found only in a non-zero mode, so this call assumes a picking mode.
        selectAllTip.setText(getString(selectAll ? R.string.cancel_select_all : R.string.select_all));
    }

    @Override
    public void refreshItem(int position) {
        // A negative position means the whole list changed.
        if (position < 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void setTitleBarMode(int mode) {
        // 32 shows loading, 48 shows error and 16 shows normal; other values leave the title bar
        // unchanged.
        switch (mode) {
            case 32:
                mTitleBar.showLoadingState();
                break;
            case 48:
                mTitleBar.showErrorState();
                break;
            case 16:
                mTitleBar.showNormalState();
                break;
        }
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        mTitleBar.showNormalState();
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        mTitleBar.showErrorState();
    }

    @Override
    public void showEmptyHint() {
        // The empty hint is shown only when browsing in mode 0, not while picking.
        if (mPresenter.getMode() == 0) {
            adapter.showEmpty(getString(R.string.no_room_air_ctrl), "", null);
        }
    }

}
