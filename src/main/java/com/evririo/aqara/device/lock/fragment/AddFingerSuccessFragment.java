/*
 * Shows the naming step after a lock fingerprint, password or NFC card entry has been added,
 * prefilling a name and, for fingerprints, offering finger labels in a grid that stays in sync
 * with the text field. getIntentData reads the arguments into fields, observe fills the default
 * name and the label list, and the title bar's right button drives saveName, which hands the entry
 * to UserManageModel. The model's add-status LiveData, subscribed in initData, decides the
 * outcome. On success an UpgradeTask event is posted, a follow-up screen may be launched and the
 * activity finishes. On failure the disabled button is enabled again.
 */
package com.evririo.aqara.device.lock.fragment;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.lock.activity.BleLockAddFingerActivity;
import com.evririo.aqara.device.lock.activity.BleLockAddPasswordActivity;
import com.evririo.aqara.device.lock.activity.BleLockQuickGuideActivity;
import com.evririo.aqara.device.lock.bean.AddUserStatusEntity;
import com.evririo.aqara.device.lock.bean.FingerNoticeEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserManageEntity;
import com.evririo.aqara.device.lock.viewmodel.UserManageModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import app.device.util2.FastClickHelper;
import app.ui.dialog.ClearableEditDialog;
import app.bluetooth.gateway.model.UpgradeTask;
import device.lock.adapter.FingerNoticeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import me.drakeet.multitype.Items;

public class AddFingerSuccessFragment extends BaseLockFragment<UserManageModel> implements TitleBar.OnRightClickListener {

    @BindView(R.id.tv_user_title)
    public TextView mTvUserTitle;

    @BindView(R.id.et_name)
    public EditText mEditText;

    @BindView(R.id.rv_name_notice)
    public RecyclerView mRvNameNotice;

    /**
     * Read from the isHome argument; when true it changes the right button label and enables the
     * follow-up screens in jumpToNextStep and onBackPressedSupport.
     */
    public boolean fromHome;
    public RemoteLocalFingerPasswordsEntity passwordEntity;
    public String title;
    public String deviceId = "";
    public String typeName = "";
    /**
     * Finger label entries, filled only for type 1 in observe; the adapter's Items hold these same
     * objects, so setSelect on them changes what the grid draws after notifyDataSetChanged.
     */
    public List<FingerNoticeEntity> noticeList = new ArrayList<>();
    public ClearableEditDialog nameDialog;
    public Items noticeItems;
    public MultiTypeAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_add_verify_success;
    }

    @Override
    public boolean onBackPressedSupport() {
        // Going back from a fromHome fingerprint addition still opens the quick guide, as a
        // completed save does in jumpToNextStep; passwordEntity must be set here or getType
        // throws.
        if (fromHome && passwordEntity.getType() == 1) {
            BleLockQuickGuideActivity.launcher.start(getActivity(), mBaseDevice, true);
        }
        // When hosted by BleLockAddPasswordActivity, back also finishes that activity before the
        // default handling runs.
        if (getActivity() instanceof BleLockAddPasswordActivity) {
            getActivity().finish();
        }
        return super.onBackPressedSupport();
    }

    /**
     * Keys written here must match those read in getIntentData; device_info is not read by
     * getIntentData in this class.
     */
    public static AddFingerSuccessFragment newInstance(RemoteLocalFingerPasswordsEntity remoteLocalFingerPasswordsEntity, String title, boolean fromHome, BaseDeviceEntity deviceEntity) {
        AddFingerSuccessFragment addSuccessFragment = new AddFingerSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("remoteLocalFingerPasswordsEntity", remoteLocalFingerPasswordsEntity);
        bundle.putString("title", title);
        bundle.putBoolean("isHome", fromHome);
        bundle.putParcelable("device_info", deviceEntity);
        addSuccessFragment.setArguments(bundle);
        return addSuccessFragment;
    }

    @Override
    public void configTitle(@Nullable TitleBar titleBar) {
        if (titleBar == null) return;
        titleBar.getTvCenter().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title argument fills the placeholder of doorlock_successful.
        titleBar.setTextCenter(getString(R.string.doorlock_successful, title));
        titleBar.getTvRight().setVisibility(View.VISIBLE);
        // fromHome changes only the label; both labels lead to the same onRightClick save path.
        if (fromHome) {
            titleBar.getTvRight().setText(R.string.next_step);
        } else {
            titleBar.getTvRight().setText(R.string.complete);
        }
        titleBar.setOnRightClickListener(this);

    }

    @Override
    public void getIntentData(@Nullable Bundle bundle) {
        if (bundle != null) {
            passwordEntity = (RemoteLocalFingerPasswordsEntity) bundle.getSerializable("remoteLocalFingerPasswordsEntity");
            // A missing entry returns early, leaving deviceId empty and title and fromHome at
            // their defaults.
            if (passwordEntity == null) {
                return;
            }
            deviceId = passwordEntity.getDeviceId();
            title = bundle.getString("title");
            fromHome = bundle.getBoolean("isHome");
        }
    }

    @Override
    public void initData() {
        // Save results arrive later through this LiveData after getNameListAndCheck, so the
        // observer must be registered before any save.
        getViewModel().getAddStatusLiveData().observe(this, entity -> {
            handleAddUserStatus(entity);
        });
        // deviceId comes from getIntentData, which must have run first for the model to get a
        // non-empty id.
        getViewModel().setDeviceId(deviceId);
    }

    @Override
    public void initView(@NotNull View view) {
        ButterKnife.bind(this, view);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter exists only for fingerprints, because initRecycleView runs only for type
                // 1, so other types skip the sync.
                if (adapter != null) {
                    for (int i = 0; i < noticeList.size(); i++) {
                        // Selection follows an exact match with a label: typing the forefinger
                        // label selects it, while any other text, such as a label plus a number,
                        // clears every selection.
                        if (noticeList.get(i).getName().equals(s.toString())) {
                            noticeList.get(i).setSelect(true);
                        } else {
                            noticeList.get(i).setSelect(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void handleAddUserStatus(AddUserStatusEntity addUserStatusEntity) {
        // Statuses other than 3, 4 and 7 are ignored, leaving the right button disabled.
        int addStatus = addUserStatusEntity.getStatus();

        switch (addStatus) {
            case 3:
                // The event carries the group id as timestamp, the type value as title and the
                // name from the status as url; jumpToNextStep starts any follow-up activity before
                // the host activity is finished.
                UpgradeTask upgradeTask = new UpgradeTask(UpgradeTask.STATE_FOUR);
                upgradeTask.setTimestamp(passwordEntity.getTypeGroupId());
                upgradeTask.setTitle(passwordEntity.getTypeValue());
                upgradeTask.setUrl(addUserStatusEntity.getName());
                EventBus.getDefault().post(upgradeTask);
                jumpToNextStep();
                getActivity().finish();
                break;
            case 4:
                // Re-enables the button that onRightClick disabled so the user can try again.
                getTitleBar().getTvRight().setEnabled(true);
                showFailure();
                break;
            case 7: // 名字 已存在
                getTitleBar().getTvRight().setEnabled(true);
                showToast(getString(R.string.doorlock_name_existed));
                break;
        }
    }


    private void jumpToNextStep() {
        // Outside the home flow nothing is launched and the caller only finishes the activity.
        if (fromHome) {
            int type = passwordEntity.getType();
            // Type 1 goes to the quick guide; type 2 goes on to adding a fingerprint for a new
            // user in group 1 whose password list holds just this entry; type 3 launches nothing.
            if (type == 1) {
                BleLockQuickGuideActivity.launcher.start(getActivity(), mBaseDevice, true);
            } else if (type == 2) {
                List<RemoteLocalFingerPasswordsEntity> remoteLocalFingerPasswordsEntities = new ArrayList<>();
                remoteLocalFingerPasswordsEntities.add(passwordEntity);
                UserManageEntity userManageEntity = new UserManageEntity(1L,
                        getString(R.string.doorlock_my_group_name), 1, remoteLocalFingerPasswordsEntities, new ArrayList<>());
                userManageEntity.setNew(true);
                BleLockAddFingerActivity.launch(getContext(), deviceId, passwordEntity.getTypeGroup(), userManageEntity, passwordEntity.getTypeGroupName(), passwordEntity.getTypeGroupId(), deviceEntity);
            }
        }
    }

    public void saveName() {
        String name = mEditText.getText().toString();
        // An empty name re-enables the button and reports an error instead of saving; otherwise
        // the name is written into passwordEntity before it is passed to getNameListAndCheck.
        if (TextUtils.isEmpty(name)) {
            getTitleBar().getTvRight().setEnabled(true);
            onError2(-1, getString(R.string.input_right_name));
        } else {
            passwordEntity.setTypeName(name);
            getViewModel().getNameListAndCheck(deviceId, passwordEntity);
        }
    }

    @Override
    public void onRightClick() {
        // Repeat taps are dropped first; the button then stays disabled until status 4 or 7, or an
        // empty name, enables it again.
        if (FastClickHelper.isFastClick(this)) {
            return;
        }
        getTitleBar().getTvRight().setEnabled(false);
        saveName();
    }

    @Override
    public void observe() {
        String editName = "";
        // type 1: fingerprint, 2: password, 3: NFC card
        int type = passwordEntity.getType();
        if (type == 1) {
            noticeList.add(new FingerNoticeEntity(getString(R.string.doorlock_thumb), true));
            noticeList.add(new FingerNoticeEntity(getString(R.string.doorlock_forefinger), false));
            noticeList.add(new FingerNoticeEntity(getString(R.string.doorlock_middle_finger), false));
            noticeList.add(new FingerNoticeEntity(getString(R.string.doorlock_ring_finger), false));
            noticeList.add(new FingerNoticeEntity(getString(R.string.doorlock_little_finger), false));
            typeName = getString(R.string.finger_print);
            initRecycleView();
            // userCode must parse as an integer; %02d pads to two digits, so user code "5" gives
            // the thumb label followed by 05, while "123" keeps all three digits.
            editName = String.format(Locale.getDefault(), "%s%02d", noticeList.get(0).getName(), Integer.parseInt(passwordEntity.getUserCode()));
            mTvUserTitle.setText(getString(R.string.doorlock_add_user_title, passwordEntity.getTypeGroupName()));
        } else if (type == 2) {
            typeName = getString(R.string.password);
            editName = String.format(Locale.getDefault(), "%s%02d", typeName, Integer.parseInt(passwordEntity.getUserCode()));
            mTvUserTitle.setText(getString(R.string.doorlock_add_user_title, passwordEntity.getTypeGroupName()));
        } else if (type == 3) {
            typeName = getString(R.string.doorlock_nfc_card);
            editName = String.format(Locale.getDefault(), "%s%02d", typeName, Integer.parseInt(passwordEntity.getUserCode()));
            mTvUserTitle.setText(getString(R.string.doorlock_nfc_card_name));
        }

        // If the initView watcher is attached, this setText clears every selection because the
        // default name matches no label exactly, so the thumb is selected again below.
        mEditText.setText(editName);
        if (type == 1) {
            noticeList.get(0).setSelect(true);
            adapter.notifyDataSetChanged();
        }
        // Asks for the keyboard on the name field only when the fragment has an activity.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, 0);
            }
        }
    }

    /**
     * Reuses one dialog with a 30-character limit; an open instance is dismissed first, and the
     * confirm listener is rebound each time so it writes the newest result into the name field.
     */
    private void showNameDialog(String content) {
        if (nameDialog == null) {
            nameDialog = new ClearableEditDialog.ClearableEditBuilder(getContext())
                    .setTitle(getString(R.string.change_name))
                    .setLeftText(getString(R.string.cancel))
                    .setMaxLength(30)
                    .setRightText(getString(R.string.confirm))
                    .build();
        } else {
            nameDialog.dismiss();
        }
        nameDialog.setRightClickListener(newName -> {
            mEditText.setText(newName);
            nameDialog.dismiss();
        });
        nameDialog.setText(content);
        nameDialog.show();
    }

    public View.OnClickListener noticeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The clicked cell's tag holds its FingerNoticeEntity; setting the text fires the
            // watcher, and the loop then selects by identity so the clicked entry ends up the only
            // selected one.
            FingerNoticeEntity fingerNoticeEntity = (FingerNoticeEntity) v.getTag();
            mEditText.setText(fingerNoticeEntity.getName());
            for (FingerNoticeEntity entity : noticeList) {
                if (entity == fingerNoticeEntity) {
                    entity.setSelect(true);
                } else {
                    entity.setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void initRecycleView() {
        noticeItems = new Items();
        noticeItems.addAll(noticeList);
        // Five finger labels in a four-column grid lay out as four cells on the first row and one
        // on a second row.
        adapter = new MultiTypeAdapter(noticeItems);
        adapter.register(FingerNoticeEntity.class, new FingerNoticeAdapter(noticeClickListener));
        mRvNameNotice.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRvNameNotice.setAdapter(adapter);
    }


}
