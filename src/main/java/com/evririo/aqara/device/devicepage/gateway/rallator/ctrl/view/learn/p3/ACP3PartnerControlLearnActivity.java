/*
 * Runs one learning round as a chain of main-thread callbacks. startLearning snapshots the held
 * codes and then opens the window. readCodes and readLater poll on the handler until an unseen
 * irid appears or the deadline passes, and showNameDialog then saves the new code. The learning
 * flag is the state every callback checks, so replies that arrive after a cancel or a found code
 * change nothing. cancelLearning stops polling and closes the window only while the flag is still
 * set.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashSet;
import java.util.Set;

import app.camera.p2p.RallaTorController;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.ui.dialog.ClearableEditDialog;

/**
 * The screen where the air conditioner companion (P3) learns a new infrared key, opened by the add
 * tile of the learned keys' row (LightProfileViewHolder, "push_ac_p3_add_learn_infrared") with the
 * companion's did. It notes the codes the companion holds (RallaTorController.requestByKey), starts its
 * 30 s learning (sendBoolean, not matching), reads the codes again until a new one is there or the
 * window passes (then it offers to try again), and names the new code (postRequest). Leaving while
 * the companion still learns cancels it (sendString).
 */
public class ACP3PartnerControlLearnActivity extends BaseActivity {

    /** The learning window IrRemoteApi.startIrLearn asks for, and how often the codes are read in it. */
    private static final long LEARN_WINDOW = 30_000L;
    /**
     * Each read is posted only before the deadline, so with 30 s and 2 s at most fifteen reads
     * run: the k-th starts no earlier than 2k s in and is posted only if 2(k-1) s < 30 s.
     */
    private static final long READ_INTERVAL = 2_000L;

    public TextView tipView;
    public TextView retryButton;
    public ClearableEditDialog nameDialog;
    /** Whether the companion's learning window is open. */
    public boolean learning;

    /**
     * irids the companion held before the window opened; any irid outside this set is taken as the
     * newly learned code.
     */
    private final Set<String> knownCodes = new HashSet<>();
    /**
     * Uses the uptime clock, so a change of wall-clock time does not move the end of the window.
     */
    private long deadline;
    /**
     * Bound to the main looper, so readCodes runs on the same thread as the MainThreadCallback
     * handlers that share these fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeCallbacks in cancelLearning can drop a read that is still
     * pending.
     */
    private final Runnable readTask = this::readCodes;

    public static void start(Context context, String did) {
        Intent intent = new Intent(context, ACP3PartnerControlLearnActivity.class);
        intent.putExtra("did", did);
        PageSkipUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ir_learn_waiting);
        did = getIntent().getStringExtra("did");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(getString(R.string.ir_learn_title));
        titleBar.setOnLeftClickListener(this::finish);
        tipView = findViewById(R.id.tv_learn_tip);
        retryButton = findViewById(R.id.tv_learn_retry);
        // Retry repeats the whole round, taking a fresh snapshot before opening a new window.
        retryButton.setOnClickListener(v -> {
            startLearning();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        startLearning();
    }

    /** The companion's codes first, so that the one it learns is told apart. */
    private void startLearning() {
        tipView.setText(R.string.ir_learn_waiting);
        retryButton.setVisibility(View.GONE);
        // The snapshot has to come before sendBoolean; taken afterwards, a quickly learned code
        // would already count as known and would never be detected.
        RallaTorController.getInstance().requestByKey(did, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                // Replaced rather than merged, so a retry compares against the companion's current
                // codes.
                knownCodes.clear();
                knownCodes.addAll(irids(result));
                RallaTorController.getInstance().sendBoolean(did, false, new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        // If the page closed while the start request was in flight, onDestroy's
                        // cancelLearning found learning false and sent nothing, so the flag is set
                        // here only so that this call sends the close.
                        if (isFinishing()) {
                            learning = true;
                            cancelLearning();
                            return;
                        }
                        learning = true;
                        // The window is counted from the companion's confirmation, not from the
                        // tap.
                        deadline = SystemClock.uptimeMillis() + LEARN_WINDOW;
                        handler.postDelayed(readTask, READ_INTERVAL);
                    }

                    @Override
                    public void onFailedMain(int error, String message) {
                        onError2(error, message);
                        showFailed();
                    }
                });
            }

            @Override
            public void onFailedMain(int error, String message) {
                onError2(error, message);
                showFailed();
            }
        });
    }

    private void readCodes() {
        RallaTorController.getInstance().requestByKey(did, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String result) {
                // A read still in flight when learning ended (code found, timeout or page closed)
                // is ignored.
                if (!learning) {
                    return;
                }
                // The first unseen irid wins; clearing learning first makes later replies no-ops,
                // and skipping readLater stops the polling.
                for (String irid : irids(result)) {
                    if (!knownCodes.contains(irid)) {
                        learning = false;
                        showNameDialog(irid);
                        return;
                    }
                }
                readLater();
            }

            @Override
            public void onFailedMain(int error, String message) {
                // A failed read does not end the round; polling goes on until the deadline.
                if (learning) {
                    readLater();
                }
            }
        });
    }

    private void readLater() {
        // For example, a reply arriving 28.5 s into the window schedules one more read, while one
        // at 30.2 s ends the round.
        if (SystemClock.uptimeMillis() < deadline) {
            handler.postDelayed(readTask, READ_INTERVAL);
        } else {
            // Cancelled while learning is still true, so the close request is sent before the
            // failure is shown.
            cancelLearning();
            showFailed();
        }
    }

    private void showFailed() {
        tipView.setText(R.string.ir_learn_failed);
        retryButton.setVisibility(View.VISIBLE);
    }

    /** The irids of the codes listed ([{irid, name}]). */
    private static Set<String> irids(String result) {
        Set<String> irids = new HashSet<>();
        // An empty result gives an empty set; an entry without an irid adds null.
        JSONArray codes = TextUtils.isEmpty(result) ? null : JSON.parseArray(result);
        for (int i = 0; codes != null && i < codes.size(); i++) {
            irids.add(codes.getJSONObject(i).getString("irid"));
        }
        return irids;
    }

    /** The learned code's name; an empty name is not taken. */
    private void showNameDialog(String irid) {
        nameDialog = new ClearableEditDialog.ClearableEditBuilder(this)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.confirm))
                .setHint(getString(R.string.btn_name_hint))
                .setTitle(getString(R.string.btn_name)).build();
        nameDialog.setLeftClickListener(view -> {
            // Cancel drops the name and leaves the page.
            nameDialog.dismiss();
            finish();
        });
        nameDialog.setRightClickListener(text -> {
            // An empty name keeps the dialog open with nothing sent.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            nameDialog.dismiss();
            showLoadingDialog();
            RallaTorController.getInstance().postRequest(did, irid, text, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {
                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onFailedMain(int error, String message) {
                    dismissLoadingDialog();
                    onError2(error, message);
                    // The same dialog is reopened so the name can be sent again for the same irid.
                    nameDialog.show();
                }
            });
        });
        nameDialog.show();
    }

    /** Closes the companion's learning window, if it is open; the request outlives the page. */
    private void cancelLearning() {
        // The pending read is removed first, so none fires after the round has ended.
        handler.removeCallbacks(readTask);
        if (learning) {
            learning = false;
            // Replies are ignored: both handlers are empty, and the page may already be gone.
            RallaTorController.getInstance().sendString(did, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String data) {
                }

                @Override
                public void onFailedMain(int error, String message) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the window if the page is left mid-learning, and removes the dialog along with
        // the page.
        cancelLearning();
        if (nameDialog != null) {
            nameDialog.dismiss();
        }
        super.onDestroy();
    }
}
