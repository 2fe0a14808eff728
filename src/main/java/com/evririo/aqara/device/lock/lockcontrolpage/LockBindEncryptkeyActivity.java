package com.evririo.aqara.device.lock.lockcontrolpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.device.lock.event.LockEncryptResultEvent;

import org.greenrobot.eventbus.EventBus;

import app.api.requests.ResourceApi;
import app.device.util2.MainThreadCallback;
import app.ui.dialog.CustomAlertDialog;

/**
 * Binds the lock's encrypt key: hosts LockInputEncryptKeyFragment, writes the entered key to the
 * lock and returns result 200 to the caller once it is accepted.
 */
public class LockBindEncryptkeyActivity extends BaseActivity<Object> {

    private LockInputEncryptKeyFragment inputFragment;

    public static void start(Activity activity, String did, int requestCode) {
        Intent intent = new Intent(activity, LockBindEncryptkeyActivity.class);
        intent.putExtra("did", did);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        did = getIntent().getStringExtra("did");
        inputFragment = LockInputEncryptKeyFragment.newInstance();
        loadRootFragment(R.id.container, inputFragment);
    }

    public void submitBindKey(String key) {
        ResourceApi.writeResourceValue(did, "bind_key", key, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                EventBus.getDefault().post(new LockEncryptResultEvent(did, true));
                setResult(200);
                finish();
            }

            @Override
            public void onFailedMain(int code, String msg) {
                showError(code, msg);
            }
        });
    }

    /**
     * Tells the user where the bind key is found, so it can be copied into the manual input.
     */
    public void showCopyDialog() {
        inputFragment.dismissEncryptKeyDialog();
        new CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.encrypt_hint))
                .setContent(getString(R.string.please_input_right_lock_bind_key))
                .setOkText(getString(R.string.confirm))
                .build()
                .show();
    }
}
