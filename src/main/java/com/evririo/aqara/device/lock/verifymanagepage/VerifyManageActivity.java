package com.evririo.aqara.device.lock.verifymanagepage;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperListActivity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.ArrayList;
import java.util.List;

import app.automation.listener.ActionCell;
import app.device.lock.push.UserManagerHelper;
import app.device.util2.PageSkipUtils;
import app.ui.widget.item.ActionItemBean;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The keys of one kind that a lock holds (passwords, fingerprints, keys), listed by the name of the
 * user holding each, as the cloud lists them. The kind is the lock's key type: 1 fingerprint, 2
 * password, 102 key.
 */
public class VerifyManageActivity extends LifeHelperListActivity {

    private static final String TYPE_EXTRA = "verify_type";

    private static final int TYPE_FINGERPRINT = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_KEY = 102;

    private int verifyType;

    public static void startPasswordManage(Activity activity, String did, String model) {
        startManage(activity, did, TYPE_PASSWORD, model);
    }

    public static void startFingerprintManage(Activity activity, String did, String model) {
        startManage(activity, did, TYPE_FINGERPRINT, model);
    }

    public static void startManage(Activity activity, String did, int verifyType, String model) {
        Intent intent = new Intent(activity, VerifyManageActivity.class);
        intent.putExtra("did", did);
        intent.putExtra(TYPE_EXTRA, verifyType);
        PageSkipUtils.startIntent(activity, intent);
    }

    @Override
    public void initViews() {
        super.initViews();
        verifyType = getIntent().getIntExtra(TYPE_EXTRA, TYPE_PASSWORD);
        if (verifyType == TYPE_FINGERPRINT) {
            mTitleBar.setTextCenter(getString(R.string.finger_print));
        } else if (verifyType == TYPE_KEY) {
            mTitleBar.setTextCenter(getString(R.string.lock_key));
        } else {
            mTitleBar.setTextCenter(getString(R.string.password));
        }
        loadKeys();
    }

    @Override
    public void onRefresh() {
        loadKeys();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The lock's keys of this page's kind, one row each.
     */
    private void loadKeys() {
        disposables.add(UserManagerHelper.INSTANCE.queryUserList(did, verifyType, new ArrayList<>())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showKeys, this::onError));
    }

    private void showKeys(List<RemoteLocalFingerPasswordsEntity> keys) {
        mItems.clear();
        mItems.add(new ActionCell(true, true));
        for (RemoteLocalFingerPasswordsEntity entity : keys) {
            if (entity.getType() != verifyType || !TextUtils.equals(did, entity.getDeviceId())) {
                continue;
            }
            ActionItemBean item = new ActionItemBean();
            item.setActionType(ActionItemBean.TYPE_ACTION);
            item.setTitle(UserManagerHelper.INSTANCE.getUserName(verifyType, entity.getTypeValueInt()));
            item.setData(entity);
            mItems.add(item);
        }
        mAdapter.notifyDataSetChanged();
    }
}
