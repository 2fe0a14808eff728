package com.evririo.aqara.device.meldador.learn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.api.requests.IftttRepository;
import app.ui.dialog.ClearableEditDialog;

/**
 * The screen that waits for the IR gateway to learn a new key of a custom remote, started by
 * CustomControllerSettingFragment with the gateway's did, the remote's did and the number of keys it
 * already has. It opens the gateway's 30 s learning window (learn/start, which answers the keyId),
 * reads the learned code under that keyId until it comes or the window passes (then it offers to try
 * again), asks the key's name, saves the key to the remote (key/add) and hands it back for request
 * code 19520 (keyId, ircode, freq, len, name). Leaving while the gateway still learns cancels it.
 */
public class IrLearnWaitingActivity extends BaseActivity {

    public static final int REQUEST_LEARN = 19520;

    /** The learning window observeLearnIrCode asks the gateway for, and how often the code is read in it. */
    private static final long LEARN_WINDOW = 30_000L;
    private static final long READ_INTERVAL = 2_000L;

    public TitleBar titleBar;
    public TextView tipView;
    public TextView retryButton;
    public ClearableEditDialog nameDialog;

    public String irDid;
    public int keyCount;
    /** The gateway's learning window, from learn/start; null when none is open. */
    public String keyId;
    private long deadline;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readTask = this::readCode;

    public static void launch(Activity activity, String did, String irDid, int keyCount) {
        Intent intent = new Intent(activity, IrLearnWaitingActivity.class);
        intent.putExtra("did", did);
        intent.putExtra("irDid", irDid);
        intent.putExtra("keyCount", keyCount);
        activity.startActivityForResult(intent, REQUEST_LEARN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_learn_waiting);
        did = getIntent().getStringExtra("did");
        irDid = getIntent().getStringExtra("irDid");
        keyCount = getIntent().getIntExtra("keyCount", 0);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.ir_learn_title));
        titleBar.setOnLeftClickListener(this::finish);
        tipView = findViewById(R.id.tv_learn_tip);
        retryButton = findViewById(R.id.tv_learn_retry);
        retryButton.setOnClickListener(v -> {
            startLearning();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        startLearning();
    }

    @SuppressLint("AutoDispose")
    private void startLearning() {
        tipView.setText(R.string.ir_learn_waiting);
        retryButton.setVisibility(View.GONE);
        disposables.add(IftttRepository.observeLearnIrCode(did).subscribe(result -> {
            JSONObject window = JSON.parseObject(result);
            keyId = window == null ? null : window.getString("keyId");
            if (TextUtils.isEmpty(keyId)) {
                showFailed();
                return;
            }
            deadline = SystemClock.uptimeMillis() + LEARN_WINDOW;
            handler.postDelayed(readTask, READ_INTERVAL);
        }, err -> {
            handleError(err);
            showFailed();
        }));
    }

    /** Reads the code the gateway learned; none yet reads again until the window passes. */
    @SuppressLint("AutoDispose")
    private void readCode() {
        disposables.add(IftttRepository.observeIrLearnCode(did, keyId).subscribe(result -> {
            JSONObject code = JSON.parseObject(result);
            if (code != null && !TextUtils.isEmpty(code.getString("ircode"))) {
                showNameDialog(keyId, code);
                keyId = null;
            } else {
                readLater();
            }
        }, err -> readLater()));
    }

    private void readLater() {
        if (SystemClock.uptimeMillis() < deadline) {
            handler.postDelayed(readTask, READ_INTERVAL);
        } else {
            cancelLearning();
            showFailed();
        }
    }

    private void showFailed() {
        tipView.setText(R.string.ir_learn_failed);
        retryButton.setVisibility(View.VISIBLE);
    }

    /** The learned key's name, proposed as the next key of the remote; an empty name is not taken. */
    private void showNameDialog(String learnedKeyId, JSONObject code) {
        nameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .setHint(getString(R.string.btn_name_hint))
                .setText(getString(R.string.ir_learn_key_default_name, keyCount + 1))
                .setTitle(getString(R.string.btn_name)).build();
        nameDialog.setLeftClickListener(view -> {
            nameDialog.dismiss();
            finish();
        });
        nameDialog.setRightClickListener(text -> {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            nameDialog.dismiss();
            saveKey(learnedKeyId, code, text);
        });
        nameDialog.show();
    }

    @SuppressLint("AutoDispose")
    private void saveKey(String learnedKeyId, JSONObject code, String name) {
        showLoadingDialog();
        int len = code.getIntValue("len");
        disposables.add(IftttRepository.observeSaveIrCode(irDid, name, learnedKeyId, code.getString("ircode"), len).subscribe(result -> {
            dismissLoadingDialog();
            setResult(RESULT_OK, new Intent()
                    .putExtra("keyId", learnedKeyId)
                    .putExtra("ircode", code.getString("ircode"))
                    .putExtra("freq", code.getString("freq"))
                    .putExtra("len", len)
                    .putExtra("name", name));
            finish();
        }, err -> {
            dismissLoadingDialog();
            handleError(err);
            nameDialog.show();
        }));
    }

    /** Closes the gateway's learning window, if one is open; the request outlives the page. */
    @SuppressLint({"AutoDispose", "CheckResult"})
    private void cancelLearning() {
        handler.removeCallbacks(readTask);
        if (keyId != null) {
            IftttRepository.observeCancelLearn(did, keyId).subscribe(result -> {
            }, this::logError);
            keyId = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelLearning();
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        super.onDestroy();
    }
}
