/*
 * Shows the custom buttons stored for one infrared remote in a three-column grid and lets the user
 * add, rename and delete them. loadKeys fills keyInfos from the server, and updateKeyList copies
 * it into itemList, which backs the adapter. The two bottom buttons switch meaning with editMode:
 * outside it they enter edit mode or start learning a new key, inside it they rename or delete the
 * keys collected in selectedKeys. Each change the server accepts is applied to the local lists and
 * then announced with a SceneConfig event on EventBus.
 */
package com.evririo.aqara.device.meldador.match;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.learn.IrLearnWaitingActivity;
import com.evririo.aqara.device.meldador.match.binder.CustomEditBinder;
import com.evririo.aqarahome.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.model3.SceneConfig;
import com.drabevan.external.http.exception.ApiException;
import app.api.requests.IrRemoteApi;
import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.ClearableEditDialog;

import me.drakeet.multitype.Items;

/**
 * The title-bar back arrow and the system back key both go through resetViewCreated, so leaving
 * edit mode takes priority over leaving the screen.
 */
public class CustomControllerSettingFragment extends MatchBaseFragment {

    @BindView(R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(com.evririo.aqara.R.id.custom_button_list)
    public RecyclerView mCustomBtnListView;
    @BindView(R.id.btn_left)
    public ImageView mBtnLeft;
    @BindView(R.id.btn_right)
    public ImageView mBtnRight;
    @BindView(com.evririo.aqara.R.id.tv_btn_left)
    public TextView mTvBtnLeft;
    @BindView(com.evririo.aqara.R.id.tv_btn_right)
    public TextView mTvBtnRight;
    @BindView(R.id.no_data_view)
    public NoDataView noDataView;

    /**
     * Adapter over itemList; after changing itemList, notifyDataSetChanged must be called for the
     * grid to show it.
     */
    public MultiTypeAdapter adapter;
    /**
     * Display copy of keyInfos, refilled by updateKeyList and also edited directly when keys are
     * deleted.
     */
    public Items itemList = new Items();
    public CustomEditBinder editBinder;

    public String deviceId;
    public String meldaDorId;

    /**
     * Keys known for this remote, filled by loadKeys, by a successful learning result, and reduced
     * by deleteSelectedKeys.
     */
    public List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Keys ticked in edit mode; its size decides which bottom buttons are enabled and which key is
     * renamed.
     */
    public List<KeyInfo> selectedKeys = new ArrayList<>();

    public ClearableEditDialog inputDialog;

    /**
     * When true, item taps toggle selection and the bottom buttons act as rename and delete.
     */
    public boolean editMode = false;

    public KeyInfo selectedKey;

    /**
     * The argument keys "did" and "irDid" must match the ones read back in onCreateView.
     */
    public static CustomControllerSettingFragment newInstance(String did, String meldaDor) {
        CustomControllerSettingFragment fragment = new CustomControllerSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("did", did);
        bundle.putString("irDid", meldaDor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean finishWithResult(String jsonResult) {
        return super.finishWithResult(jsonResult);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before loadKeys runs, because the request uses meldaDorId.
        View root = inflater.inflate(com.evririo.aqara.R.layout.fragment_custom_button_setting, container, false);
        if (getArguments() != null) {
            deviceId = getArguments().getString("did");
            meldaDorId = getArguments().getString("irDid");
        }
        ButterKnife.bind(this, root);
        initViews();
        loadKeys();
        return root;
    }


    /**
     * Shared by every grid cell; the cell's tag holds its KeyInfo. Outside edit mode a tap only
     * records the analytics event.
     */
    public View.OnClickListener itemClickListener = view -> {
        KeyInfo keyInfo = (KeyInfo) view.getTag();
        if (editMode) {
            //选中
            keyInfo.setSelected(!keyInfo.isSelected());
            // A key that was selected and is now cleared leaves the list; every other toggle
            // appends the key.
            if (selectedKeys.contains(keyInfo) && !keyInfo.isSelected()) {
                selectedKeys.remove(keyInfo);
            } else {
                selectedKeys.add(keyInfo);
            }
            // Refreshing here updates the rename and delete buttons to the new selection count.
            refreshUi();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };


    @Override
    public boolean resetViewCreated() {
        // Returning true tells the caller the back action was handled, so the screen stays open.
        if (editMode) {
            exitEditMode();
            return true;
        }
        return super.resetViewCreated();
    }

    @Override
    public void onDestroy() {
        if (keyInfos != null) {
            keyInfos.clear();
        }
        if (itemList != null) {
            itemList.clear();
        }
        super.onDestroy();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views.
     */
    private void initViews() {
        editBinder = new CustomEditBinder(itemClickListener);
        adapter = new MultiTypeAdapter(itemList);
        adapter.register(KeyInfo.class, editBinder);
        mCustomBtnListView.setAdapter(adapter);
        mCustomBtnListView.setLayoutManager(new GridLayoutManager(this.getActivity(), 3, GridLayoutManager.VERTICAL, false));
        //初始化无数据视图
        noDataView.setVisibility(View.GONE);
        noDataView.showEmptyWithImageAndButton("", com.evririo.aqara.R.drawable.default_blankpage, getString(com.evririo.aqara.R.string.rallator_control_add_title), (v) -> {
            addKey();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The right title text only appears in edit mode, where it ends edit mode.
        mTitleBar.getTvRight().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(this::resetViewCreated);
        mTitleBar.setOnRightClickListener(() -> {
            if (editMode) {
                exitEditMode();
            }
        });
    }

    @SensorsDataInstrumented
    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // Clicks that come too quickly are dropped but are still reported to analytics.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left: {
                if (editMode) {
                    showRenameDialog();
                } else {
                    enterEditMode();
                }
                break;
            }
            case R.id.btn_right: {
                if (editMode) {
                    deleteSelectedKeys();
                } else {
                    addKey();
                }
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showRenameDialog() {
        // Only runs with exactly one key selected, which matches the only state in which the
        // rename button is enabled.
        if (selectedKeys.size() != 1) {
            return;
        }
        KeyInfo keyInfo = selectedKeys.get(0);
        ClearableEditDialog dialog = inputDialog = new ClearableEditDialog.ClearableEditBuilder(this.getActivity())
                .setLeftText(getString(com.evririo.aqara.R.string.cancel))
                .setRightText(getString(com.evririo.aqara.R.string.confirm))
                .setHint(getString(com.evririo.aqara.R.string.btn_name_hint))
                .setText(keyInfo.getKeyName())
                .setTitle(getString(com.evririo.aqara.R.string.btn_name)).build();
        inputDialog.setLeftClickListener((clicked) -> {
            dialog.dismiss();
        });
        // An empty name leaves the dialog open and sends no request.
        inputDialog.setRightClickListener((text) -> {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            inputDialog.dismiss();
            renameKey(keyInfo, text);
        });
        inputDialog.show();
    }

    private void enterEditMode() {
        editMode = true;
        refreshUi();
    }

    /**
     * Learning is started in another activity; the new key comes back through onActivityResult.
     */
    private void addKey() {
        updateTitleBar();
        startLearning();
    }

    private void startLearning() {
        if (this.getActivity() != null) {
            // The current key count is passed along to the learning screen.
            IrLearnWaitingActivity.launch(this.getActivity(), deviceId, meldaDorId, keyInfos.size());
        }
    }

    /**
     * Clears both the selection list and each key's own selected flag, so no tick survives into
     * the next edit session.
     */
    private void exitEditMode() {
        editMode = false;
        selectedKeys.clear();
        for (Object object : itemList) {
            if (object instanceof KeyInfo) {
                ((KeyInfo) object).setSelected(false);
            }
        }
        refreshUi();
    }

    /**
     * Buttons, title bar and the binder's select mode are all redrawn from editMode and
     * selectedKeys, so call this after changing either.
     */
    private void refreshUi() {
        updateBottomButtons();
        updateTitleBar();
        editBinder.setSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    private void updateBottomButtons() {
        // In edit mode the buttons are dimmed to 0.3 alpha and disabled when their action is
        // unavailable; for example, with two keys selected rename is disabled and delete is
        // enabled.
        if (editMode) {
            mBtnLeft.setEnabled(selectedKeys.size() == 1);
            mBtnLeft.setImageResource(com.evririo.aqara.R.drawable.device_rename);
            mBtnLeft.setAlpha(selectedKeys.size() == 1 ? 1.0f : 0.3f);
            mTvBtnLeft.setText(this.getString(com.evririo.aqara.R.string.rename));
            mTvBtnLeft.setAlpha(selectedKeys.size() == 1 ? 1.0f : 0.3f);
            mBtnRight.setEnabled(selectedKeys.size() > 0);
            mBtnRight.setImageResource(com.evririo.aqara.R.drawable.device_delete);
            mBtnRight.setAlpha(selectedKeys.size() > 0 ? 1.0f : 0.3f);
            mTvBtnRight.setText(this.getString(com.evririo.aqara.R.string.delete));
            mTvBtnRight.setAlpha(selectedKeys.size() > 0 ? 1.0f : 0.3f);
        } else {
            mBtnLeft.setAlpha(1.0f);
            mBtnLeft.setEnabled(true);
            mBtnLeft.setImageResource(com.evririo.aqara.R.drawable.edit_remote_controller);
            mTvBtnLeft.setText(this.getString(com.evririo.aqara.R.string.edit));
            mTvBtnLeft.setAlpha(1.0f);

            mBtnRight.setAlpha(1.0f);
            mBtnRight.setEnabled(true);
            mBtnRight.setImageResource(com.evririo.aqara.R.drawable.add_remote_controller);
            mTvBtnRight.setText(this.getString(com.evririo.aqara.R.string.add));
            mTvBtnRight.setAlpha(1.0f);
        }
    }

    private void updateKeyList() {
        // With no keys only the empty view is shown and itemList is left as it is;
        // deleteSelectedKeys removes entries from itemList itself before calling this.
        if (keyInfos.size() > 0) {
            noDataView.setVisibility(View.GONE);
            itemList.clear();
            itemList.addAll(keyInfos);
            adapter.notifyDataSetChanged();
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static entry point that refreshes the list of a given fragment instance.
     */
    public static void refreshKeys(CustomControllerSettingFragment fragment) {
        fragment.updateKeyList();
    }

    /**
     * Fetches the saved keys for meldaDorId. The callbacks act only while the fragment is still
     * attached to an activity.
     */
    public void loadKeys() {
        hideLoading5();
        IrRemoteApi.getDeviceKeys(meldaDorId, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                // The callbacks can arrive after the fragment is detached, so UI work only happens
                // while it is still added to an activity.
                if (CustomControllerSettingFragment.this.isAdded() && CustomControllerSettingFragment.this.getActivity() != null) {
                    dismissLoading();
                    // On failure the list is still refreshed, so the empty view appears if no keys
                    // are known.
                    refreshKeys(CustomControllerSettingFragment.this);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (CustomControllerSettingFragment.this.isAdded() && CustomControllerSettingFragment.this.getActivity() != null) {
                    dismissLoading();
                    JSONObject resultObject = JSON.parseObject(result);
                    if (resultObject != null) {
                        // The result is an object whose "keys" field holds the key array; if the
                        // object or the array is missing, the current list and UI stay unchanged.
                        List<KeyInfo> list = JSON.parseArray(resultObject.getString("keys"), KeyInfo.class);
                        if (list != null) {
                            keyInfos.clear();
                            keyInfos.addAll(list);
                            refreshKeys(CustomControllerSettingFragment.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Builds the learned key from the result extras; the length is only set when the extra is
        // present and positive, because a missing extra reads as 0.
        if (requestCode == IrLearnWaitingActivity.REQUEST_LEARN && resultCode == Activity.RESULT_OK) {
            KeyInfo keyInfo = new KeyInfo();
            keyInfo.setKeyId(data.getStringExtra("keyId"));
            keyInfo.setIrcode(data.getStringExtra("ircode"));
            keyInfo.setFreq(data.getStringExtra("freq"));
            int len = data.getIntExtra("len", 0);
            keyInfo.setKeyName(data.getStringExtra("name"));
            if (len > 0) {
                keyInfo.setLen(len);
            }
            keyInfos.add(keyInfo);
            updateKeyList();
            // The same SceneConfig(104) event is posted after every add, delete and rename.
            EventBus.getDefault().post(new SceneConfig(104));
        }
    }

    @SuppressLint("AutoDispose")
    private void deleteSelectedKeys() {
        // The server call takes the key ids, not the KeyInfo objects.
        List<String> keyIds = new ArrayList<>();
        for (KeyInfo keyInfo : selectedKeys) {
            keyIds.add(keyInfo.getKeyId());
        }
        hideLoading5();
        // The subscription is kept in disposables and the results are handled on the main thread,
        // because they touch views.
        disposables.add(IrRemoteApi.observeDeleteKeys(meldaDorId, keyIds).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                (result) -> {
                    dismissLoading();
                    // Local lists change only after the server confirms the delete; selectedKeys
                    // is cleared after this loop because the loop reads from it.
                    for (KeyInfo keyInfo : selectedKeys) {
                        keyInfos.remove(keyInfo);
                        itemList.remove(keyInfo);
                    }
                    selectedKeys.clear();
                    updateKeyList();
                    // The fragment stays in edit mode, and with the selection now empty both
                    // bottom buttons become disabled.
                    refreshUi();
                    EventBus.getDefault().post(new SceneConfig(104));
                },
                (err) -> {
                    dismissLoading();
                    // Errors that are not ApiException only close the loading state.
                    if (err instanceof ApiException) {
                        onError2(((ApiException) err).getErrCode(), err.getMessage());
                    }
                })
        );
    }

    @SuppressLint("AutoDispose")
    private void renameKey(KeyInfo keyInfo, String newName) {
        hideLoading5();
        disposables.add(IrRemoteApi.observeUpdateKey(meldaDorId, newName, keyInfo.getKeyId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                (result) -> {
                    // The local name changes only after the server accepts the rename, so a failed
                    // request leaves the old name shown.
                    keyInfo.setKeyName(newName);
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                    EventBus.getDefault().post(new SceneConfig(104));
                },
                (err) -> {
                    dismissLoading();
                    if (err instanceof ApiException) {
                        onError2(((ApiException) err).getErrCode(), err.getMessage());
                    }
                })
        );
    }

    private void updateTitleBar() {
        // Keeps the right title text visible exactly while editMode is set; its text and colour
        // are reapplied on each call in edit mode.
        mTitleBar.getTvRight().setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (editMode) {
            mTitleBar.getTvRight().setText(this.getString(com.evririo.aqara.R.string.finish));
            mTitleBar.getTvRight().setTextColor(getResources().getColor(com.evririo.aqara.R.color.color_7096E5));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return this.resetViewCreated();
    }
}
