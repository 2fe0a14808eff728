/*
 * Drives an infrared air-conditioner panel that runs in one of two modes, chosen by the device's
 * type. loadKeyInfo starts loadAcInfo, which fetches the device info. Type 2 then loads the AC
 * state array and the supported function list, while any other type falls back to the base class's
 * per-key list. In AC-state mode, key presses become command strings built from acState, and the
 * state in the reply is stored and redrawn. refreshPanel rebuilds the key views, then the status
 * line and the temperature display.
 */
package com.evririo.aqara.service.mainpage.subpage.ir;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;
import com.evririo.aqara.device.meldador.ctrl.MeldaDorCtrlActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.net.error.ApiException2;
import app.device.DeviceRepository;
import app.device.control.command.ControlCommand;
import app.main.core.device.common.BaseEditPresenter;
import ir.IrAcDeviceCallback;
import ir.IrAcFunctionsCallback;
import ir.IrAcIntegersCallback;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class IrAcCtrlPanelFragment extends MeldaDorCtrlBasePanelFragment {

    public static final int TYPE_KEY = 1;

    /**
     * Device-info type value that switches the panel into AC-state mode; any other value uses the
     * plain key list.
     */
    public static final int TYPE_AC_STATE = 2;

    /**
     * Function entries per mode as loaded by loadAcState; set to null rather than an empty list
     * when none come back, so one null check covers both cases.
     */
    public List<AcStatusFunctionsBean> acFunctions;

    /**
     * State array from the device; index 1 is matched against a function entry's mode and index 2
     * is shown as the temperature value.
     */
    public Integer[] acState;

    @BindView(R.id.stateless_icon)
    public ImageView mIvStatelessIcon;

    @BindView(R.id.iv_left)
    public ImageView mIvTempDown;

    @BindView(R.id.iv_right)
    public ImageView mIvTempUp;

    @BindView(R.id.tv_temp)
    public TextView mTvTempValue;

    @BindView(R.id.tv_temp_unit)
    public TextView mTvTempUnit;

    @BindView(R.id.tv_aircondition_status)
    public TextView mTvACStatus;

    /**
     * Null until a type is known, which holds back refreshPanel, openFullScreen and
     * resetViewCreated; the base key load can also set it from its reply.
     */
    public Integer irType = null;

    /**
     * Set only by loadAcInfo, when the type is 2.
     */
    public boolean hasAcState = false;

    public List<ControlCommand> controlCommands = new ArrayList();

    /**
     * Shows mode, wind and temperature only when AC-state mode is on, acState and acFunctions are
     * loaded and acState[0] is 0; otherwise the status is blanked and the icon is shown.
     */
    private void updateAcStatusView() {
        boolean showTemp;
        if (!this.hasAcState || this.acState == null || this.acState[0].intValue() != 0 || this.acFunctions == null) {
            this.mTvACStatus.setText("");
            showStatelessIcon();
            return;
        }
        Iterator<AcStatusFunctionsBean> it = this.acFunctions.iterator();
        while (true) {
            if (!it.hasNext()) {
                showTemp = false;
                break;
            }
            AcStatusFunctionsBean next = it.next();
            // The first entry for the current mode decides whether a temperature is shown
            if (this.acState[1].intValue() == next.getMode()) {
                // For example, an entry whose temps list holds one value gives false and the icon
                // stays, while two or more values show acState[2]; if no entry matches, showTemp
                // stays false.
                showTemp = next.getTemps().size() > 1;
                break;
            }
        }
        String modeText = BaseEditPresenter.describeIrValue(getActivity(), this.acState[1], (Integer) 1);
        String windText = BaseEditPresenter.describeIrValue(getActivity(), this.acState[3], (Integer) 3);
        // Text takes the form "mode | wind", joined from the two described values.
        this.mTvACStatus.setText(modeText + " | " + windText);
        if (showTemp) {
            this.mTvTempValue.setText(this.acState[2] + "");
            this.mTvTempUnit.setVisibility(View.VISIBLE);
            this.mTvTempValue.setVisibility(View.VISIBLE);
            this.mIvStatelessIcon.setVisibility(View.INVISIBLE);
            return;
        }
        showStatelessIcon();
    }

    private void showStatelessIcon() {
        this.mTvTempUnit.setVisibility(View.INVISIBLE);
        this.mTvTempValue.setVisibility(View.INVISIBLE);
        this.mIvStatelessIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the panel, which refreshPanel sets visible again, and applies the font asset to both
     * temperature text views.
     */
    private void initTempViews() {
        this.panelView.setVisibility(View.INVISIBLE);
        Typeface createFromAsset = Typeface.createFromAsset(getContext().getAssets(), "font/D-DIN.otf");
        this.mTvTempUnit.setTypeface(createFromAsset);
        this.mTvTempValue.setTypeface(createFromAsset);
    }

    /**
     * With a loaded acState, hands acState and acFunctions to adjustIrCodeForKey, redraws, then
     * encodes the key from acState; without one, only key 1 gets a fixed command and other keys
     * yield an empty string, which sendAcCommand drops.
     */
    private String buildKeyCommand(Integer keyId) {
        if (this.acState != null) {
            BaseEditPresenter.adjustIrCodeForKey(this.acState, this.acFunctions, keyId.intValue());
            refreshPanel();
            return BaseEditPresenter.keyToIrCodePart(this.acState, keyId.intValue());
        } else if (1 == keyId.intValue()) {
            return "P0";
        } else {
            return "";
        }
    }

    private void loadAcInfo(String did) {
        // Wraps the callback-based device-info request in a Single that emits the type.
        this.disposables.add(Single.create((SingleOnSubscribe<Integer>) emitter -> {
            DeviceRepository.getInstance().fetchDeviceInfo(did, new IrAcDeviceCallback(this, emitter));
        }).hide().flatMap((Function<Integer, SingleSource<List<AcStatusFunctionsBean>>>) type -> {
            this.irType = type;
            // Type 2 is controlled by a full AC state, other types by plain keys
            this.hasAcState = type.intValue() == TYPE_AC_STATE;
            if (type.intValue() == TYPE_AC_STATE) {
                return loadAcState();
            }
            // Key-list mode: the base load fills keyInfos and refreshes on its own, so this branch
            // emits an empty list only to finish the chain.
            super.loadKeyInfo();
            return Single.<List<AcStatusFunctionsBean>>just(new ArrayList<>());
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (list.isEmpty()) {
                this.acFunctions = null;
            } else {
                this.acFunctions = list;
            }
            // Runs once irType is set, so the panel can draw for either type.
            refreshPanel();
        }, throwable -> {
            // Server errors keep their code, and any other failure is reported with -1.
            if (throwable instanceof ApiException2) {
                ApiException2 apiException2 = (ApiException2) throwable;
                onError2(apiException2.getCode(), throwable.getMessage());
                return;
            }
            onError2(-1, throwable.getMessage());
        }));
    }

    @Override
    public void loadKeyInfo() {
        // Loading is skipped once a type is known, so repeated reloadDevice calls do not fetch the
        // device info again.
        if (this.irType == null) {
            loadAcInfo(this.deviceId);
        }
    }

    /**
     * Empty commands are dropped before the red dot flashes or any request goes out.
     */
    public void sendAcCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        flashRedDot();
        // Sends key 0 with an explicit command string; the reply carries the device's new state
        // under "acState".
        IftttRepository.pressKey(this.deviceId, 0, command, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String message) {
                if (IrAcCtrlPanelFragment.this.isAdded() && IrAcCtrlPanelFragment.this.getActivity() != null) {
                    IrAcCtrlPanelFragment.this.onError2(code, message);
                }
            }

            @Override
            public void onSuccessMain(String result) {
                if (IrAcCtrlPanelFragment.this.isAdded() && IrAcCtrlPanelFragment.this.getActivity() != null) {
                    JSONObject parseObject = JSON.parseObject(result);
                    IrAcCtrlPanelFragment.this.acState = BaseEditPresenter.parseIrCode(parseObject.getString("acState"));
                    // The parsed state goes with acFunctions through clampAcValues before the
                    // redraw.
                    BaseEditPresenter.clampAcValues(IrAcCtrlPanelFragment.this.acState, IrAcCtrlPanelFragment.this.acFunctions);
                    IrAcCtrlPanelFragment.this.refreshPanel();
                }
            }
        });
    }

    @Override
    public boolean isKeyAvailable(Integer num) {
        // In AC-state mode acState must already be loaded, since its first element is read
        // directly. When it is 1, only key 1 is accepted; otherwise availability follows
        // isModeSupported.
        if (this.hasAcState) {
            if (this.acState[0].intValue() == 1) {
                return num.intValue() == 1;
            }
            return BaseEditPresenter.isModeSupported(this.acState, this.acFunctions, num);
        }
        return super.isKeyAvailable(num);
    }

    @Override
    public boolean resetViewCreated() {
        // Reports the view as ready only once the type is known, while the base class always
        // reports true.
        return this.irType != null;
    }

    @Override
    public void openFullScreen() {
        if (getActivity() == null || this.blockDetail == null || this.irType == null) {
            return;
        }
        // Passes the loaded type on, where the base class always passes 1.
        MeldaDorCtrlActivity.startWithDevice(getActivity(), this.deviceId, this.deviceModel, this.blockDetail.getName(), this.irType);
    }

    @Override
    public void refreshPanel() {
        if (this.irType == null) {
            return;
        }
        String model = this.deviceModel;
        if (model == null) {
            return;
        }
        // The keys are rebuilt from scratch on each refresh, so their icons and the AC-state
        // variant match the current state.
        int deviceType = BaseEditPresenter.virtualTypeToIndex(model);
        this.controlCommands.clear();
        this.controlCommands.addAll(BaseEditPresenter.buildHalfKeys(getActivity(), deviceType, this.hasAcState));
        this.panelView.setVisibility(View.VISIBLE);
        for (ControlCommand controlCommand : this.controlCommands) {
            int type = controlCommand.getType();
            // Type 0 keys get an icon, a label and a fixed px78 square size; KIND_AC_TEMPERATURE
            // keys get only the touch and icon binding; other kinds are left untouched.
            if (type != 0) {
                if (type == ControlCommand.KIND_AC_TEMPERATURE) {
                    bindKeyView(this.panelView, controlCommand);
                }
            } else {
                bindKeyWithTextView(this.panelView, controlCommand);
                View keyView = this.panelView.findViewById(((Integer) controlCommand.getRange().first).intValue());
                if (keyView != null) {
                    keyView.getLayoutParams().width = this.panelView.getContext().getResources().getDimensionPixelOffset(R.dimen.px78);
                    keyView.getLayoutParams().height = this.panelView.getContext().getResources().getDimensionPixelOffset(R.dimen.px78);
                    // Setting the same params object again is what makes the size change get laid
                    // out.
                    keyView.setLayoutParams(keyView.getLayoutParams());
                }
            }
        }
        updateAcStatusView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ctrl_ir_ac_panel;
    }

    @Override
    public void sendKey(int keyId) {
        if (this.hasAcState) {
            // If functions are missing, a load is started and its result refreshes the panel.
            // The command still goes out from the current acState when one exists.
            if (this.acFunctions == null) {
                this.disposables.add(loadAcState().observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    this.acFunctions = list.isEmpty() ? null : list;
                    refreshPanel();
                }, throwable -> {
                    if (throwable instanceof ApiException2) {
                        onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
                        return;
                    }
                    onError2(-1, throwable.getMessage());
                }));
            }
            if (this.acState == null) {
                return;
            }
            sendAcCommand(buildKeyCommand(Integer.valueOf(keyId)));
            return;
        }
        super.sendKey(keyId);
    }

    /**
     * Fetches the state array, stores it in acState as a side effect, then emits the function list
     * from a second request, so subscribers see only the list.
     */
    public Single<List<AcStatusFunctionsBean>> loadAcState() {
        return Single.create((SingleOnSubscribe<Integer[]>) emitter -> {
            IftttRepository.getAcState(this.deviceId, new IrAcIntegersCallback(this, emitter));
        }).flatMap((Function<Integer[], SingleSource<? extends List<AcStatusFunctionsBean>>>) state -> {
            this.acState = state;
            return Single.create((SingleOnSubscribe<List<AcStatusFunctionsBean>>) emitter -> {
                IftttRepository.getAcFunctions(this.deviceId, new IrAcFunctionsCallback(this, emitter));
            });
        });
    }
}
