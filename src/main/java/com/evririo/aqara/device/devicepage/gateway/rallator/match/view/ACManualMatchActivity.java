package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.util2.MainThreadCallback;
import rallator.remote.RemoteControlContract;
import rallator.remote.RemoteControlPresenterImpl;

/**
 * The next step after a brand is picked in ACBrandListActivity: the manual match of an AC whose remote shows the
 * temperature, opened with the device ("entity") and the chosen brand ("brand"). It is the view of the first
 * commit's RemoteControlPresenterImpl: the brand's remotes are loaded (RallaTorController.loadRemotes) and tried one
 * by one (previous / next); the power test binds the remote shown to the partner (saveRemote: brand_id, remote_id,
 * status_type) and powers the AC on (togglePower; a remote without state sends its power command). Save binds the
 * remote and closes the page with RESULT_OK; leaving without saving binds the partner's earlier remote again.
 */
public class ACManualMatchActivity extends BaseActivity<RemoteControlContract.RemoteControlPresenter>
        implements RemoteControlContract.RemoteControlView, View.OnClickListener {

    public BaseDeviceEntity device;
    public ACBrandItem brand;
    public TextView remoteText;
    public View previousButton;
    public View nextButton;
    public boolean saved = false;

    @Override
    public boolean usesPresenter() {
        return true;
    }

    @Override
    public RemoteControlContract.RemoteControlPresenter createPresenter() {
        return new RemoteControlPresenterImpl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = getIntent().getParcelableExtra("entity");
        brand = getIntent().getParcelableExtra("brand");
        setContentView(R.layout.activity_ac_manual_match);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter(brand == null ? "" : brand.getRealName());
        remoteText = findViewById(R.id.tv_ac_manual_match_remote);
        previousButton = findViewById(R.id.btn_ac_manual_match_previous);
        nextButton = findViewById(R.id.btn_ac_manual_match_next);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_ac_manual_match_power).setOnClickListener(this);
        findViewById(R.id.btn_ac_manual_match_save).setOnClickListener(this);
        presenter.setupDevice(device, brand);
        if (presenter.getTipTexts() != null) {
            ((TextView) findViewById(R.id.tv_ac_manual_match_tip)).setText(presenter.getTipTexts().get(0));
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ac_manual_match_previous) {
            // the presenter's "left" moves forward
            presenter.setPreviousEnabled(false);
        } else if (id == R.id.btn_ac_manual_match_next) {
            presenter.setPreviousEnabled(true);
        } else if (id == R.id.btn_ac_manual_match_power) {
            showLoadingDialog();
            presenter.saveRemote(new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String message) {
                    onMatchFailed();
                }

                @Override
                public void onSuccessMain(String result) {
                    presenter.togglePower();
                }
            });
        } else if (id == R.id.btn_ac_manual_match_save) {
            showLoadingDialog();
            presenter.saveRemote(new MainThreadCallback<String>() {
                @Override
                public void onFailedMain(int code, String message) {
                    dismissLoadingDialog();
                    showError(code, message);
                }

                @Override
                public void onSuccessMain(String result) {
                    dismissLoadingDialog();
                    saved = true;
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        if (!saved) {
            presenter.restoreState(2);
        }
        super.onBackPressed();
    }

    @Override
    public void setLoading(boolean loading) {
        // the presenter reports a failed send this way
        dismissLoadingDialog();
        if (loading) {
            onMatchFailed();
        }
    }

    @Override
    public void setPowerState(boolean open) {
        dismissLoadingDialog();
    }

    @Override
    public void onValueChanged(int action) {
        dismissLoadingDialog();
    }

    @Override
    public void onRemoteSelected(long id, int index, int count) {
        remoteText.setText(getString(R.string.rallator_match_remote, index + 1) + " / " + count);
    }

    @Override
    public void onCommandResult(int action) {
        dismissLoadingDialog();
        if (action == -1) {
            onMatchFailed();
        }
    }

    @Override
    public void setNextEnabled(boolean enable) {
        nextButton.setEnabled(enable);
    }

    @Override
    public void setPreviousEnabled(boolean enable) {
        previousButton.setEnabled(enable);
    }

    /** A remote without state has no power-on state: its power command is sent. */
    @Override
    public void onPowerOff() {
        presenter.sendCommand(0);
    }

    @Override
    public void onShortcutSaved() {
    }

    @Override
    public void onMatchFailed() {
        dismissLoadingDialog();
        showToast(getString(R.string.ac_match_fail));
    }

    @Override
    public void onRetrySuccess() {
    }
}
