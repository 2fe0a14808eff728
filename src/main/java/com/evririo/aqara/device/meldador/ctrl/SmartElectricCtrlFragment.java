/*
 * Drives the control screen for smart appliances, with a plain mode and an AC mode chosen by
 * acMode. refreshControls rebuilds the command list for the current mode and binds each command
 * into one of three lazily inflated stubs. It then either sets the animated appliance icon or
 * writes the AC temperature and status texts. In AC mode, showCustomCtrlDialog loads the current
 * state array and the function list one after the other. sendKey changes acState locally, redraws,
 * and sends a code part to the server. The state the server sends back replaces acState and
 * triggers another redraw.
 */
package com.evririo.aqara.device.meldador.ctrl;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.loading.SpinView;
import com.evririo.aqara.device.meldador.bean.AcStatusFunctionsBean;

import app.api.requests.IftttRepository;
import app.main.core.device.common.BaseEditPresenter;
import app.device.control.command.ControlCommand;
import app.device.util2.MainThreadCallback;
import app.meldador.callback.AcStatusFunctionsCallback;
import app.meldador.callback.IntegerArrayCallback;
import app.net.error.ApiException2;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

public class SmartElectricCtrlFragment extends MeldaDorCtrlBaseFragment {

    @BindView(R.id.iv_electric_icon)
    public SpinView mIvElectricIcon;
    @BindView(R.id.viewstub_main_control_list)
    public ViewStub mViewStubMainCtrlList;
    @BindView(R.id.viewstub_sub_control_list)
    public ViewStub mViewStubSubCtrlList;
    @BindView(R.id.viewstub_ac)
    public ViewStub mViewStubAC;

    public TextView tempText;
    public TextView tempUnitText;
    public TextView statusText;

    public View mainCtrlView;
    public View subCtrlView;
    public View acView;

    public List<ControlCommand> ctrlItems = new ArrayList<>();

    /**
     * Switches key building, key enabling and key sending to the AC paths. The shown code never
     * sets it to true.
     */
    public boolean acMode = false;
    /**
     * State array from the server or from a key reply. It is indexed 0 to 3 below and is null
     * until the first load.
     */
    public Integer[] acState = null;
    public Typeface typeface;
    /**
     * Guards showCustomCtrlDialog against a second load while one is running.
     */
    public boolean loadingFunctions = false;
    /**
     * The function entries, each with a mode and a temperature list. They are null until the load
     * finishes.
     */
    public List<AcStatusFunctionsBean> functions;


    public static SmartElectricCtrlFragment newInstance(String deviceId, String parentDeviceId) {
        SmartElectricCtrlFragment ctrlFragment = new SmartElectricCtrlFragment();
        ctrlFragment.setArguments(createArguments(deviceId, parentDeviceId));
        return ctrlFragment;
    }


    @Override
    public void refreshControls() {
        if (null == model) {
            return;
        }
        int type = BaseEditPresenter.virtualTypeToIndex(model);
        ctrlItems.clear();
        // The acMode flag goes into key building, so the command set changes with the mode.
        List<ControlCommand> cs = BaseEditPresenter.buildKeysWithFlag(getActivity(), type, acMode);
        ctrlItems.addAll(cs);
        // Set to the custom command found in the loop and labelled after the loop ends. If several
        // custom commands appear, only the last one is labelled.
        ControlCommand customCommand = null;
        for (ControlCommand c : ctrlItems) {
            switch (c.getType()) {
                case 2: {
                    if (null == mainCtrlView) {
                        mainCtrlView = mViewStubMainCtrlList.inflate();
                    }
                    bindMainKeyItem(mainCtrlView, c);
                    break;
                }

                case 3: {
                    if (null == subCtrlView) {
                        subCtrlView = mViewStubSubCtrlList.inflate();
                    }
                    bindMainKeyItem(subCtrlView, c);
                    break;
                }

                // The custom command needs the sub-list stub, because its label is bound into
                // subCtrlView after the loop.
                case ControlCommand.KIND_CUSTOM: {
                    if (null == subCtrlView) {
                        subCtrlView = mViewStubSubCtrlList.inflate();
                    }
                    customCommand = c;
                    break;
                }

                case ControlCommand.KIND_AC_TEMPERATURE: {
                    if (null == acView) {
                        acView = mViewStubAC.inflate();
                    }
                    // bindAcView also hides the electric icon, which moves later refreshes into
                    // the temperature branch below.
                    bindAcView(acView, c);
                    break;
                }

                default:
                    continue;
            }
            setCallback(c);
        }
        if (null != customCommand) {
            bindKeyLabel(subCtrlView, customCommand);
        }
        // Icon visibility picks the branch. It stays visible until an AC temperature command has
        // been bound. After that, tempText exists and the AC texts are drawn instead.
        if (mIvElectricIcon.getVisibility() == View.VISIBLE) {
            mIvElectricIcon.setImageResource(getIconResId());
            mIvElectricIcon.setmCusotomFrameTime(1);
            mIvElectricIcon.setmFrameCount(200);
        } else if (tempText != null) {
            // The texts are shown only when a state whose element 0 is 0 and the function list are
            // both loaded. Otherwise all three are hidden with INVISIBLE, which keeps their layout
            // space.
            if (acMode && null != acState && acState[0] == 0 && null != functions) {
                tempText.setVisibility(View.VISIBLE);
                tempUnitText.setVisibility(View.VISIBLE);

                // the first function entry of the current mode decides whether a temperature is shown
                boolean hasTemp = false;
                for (AcStatusFunctionsBean f : functions) {
                    // Example: acState[1] = 2 with function modes [0, 2, 2]. The first mode-2
                    // entry decides, and a temps list of size 1 leaves hasTemp false, so "-" is
                    // shown.
                    if (acState[1] != (f.getMode())) continue;
                    if (f.getTemps().size() > 1) {
                        hasTemp = true;
                    }
                    break;
                }
                if (hasTemp) {
                    // Element 2 of the state is shown as the temperature.
                    tempText.setText("" + acState[2]);
                } else {
                    tempText.setText("-");
                }

                statusText.setVisibility(View.VISIBLE);
                // Element 1 is described under category 1 and element 3 under category 3, and the
                // two are joined as "x | y".
                String mode = BaseEditPresenter.describeIrValue(getActivity(), acState[1], 1);
                String windDirection = BaseEditPresenter.describeIrValue(getActivity(), acState[3], 3);
                statusText.setText(mode + " | " + windDirection);

            } else {
                tempText.setVisibility(View.INVISIBLE);
                tempUnitText.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void bindKeyLabel(View subCtrlView, ControlCommand customCommand) {
        // The command itself is changed. Its range first becomes key_view_0 and its range second
        // is kept, before the base class binds the label.
        customCommand.setRange(new Pair<>(R.id.key_view_0, customCommand.getRange().second));
        super.bindKeyLabel(subCtrlView, customCommand);
    }

    @Override
    public boolean isKeyEnabled(Integer keyValue) {
        if (acMode) {
            // Key -1 is enabled only when customKeys exists and has entries.
            if (keyValue == -1) return null != customKeys && customKeys.size() > 0;

            // Without a state, or when state element 0 is 1, only key 1 is enabled. Otherwise the
            // presenter checks the key against the current state and functions.
            if (null == acState) return keyValue == 1;
            if (acState[0] == 1) return keyValue == 1;

            return BaseEditPresenter.isModeSupported(acState, functions, keyValue);

        } else {
            return super.isKeyEnabled(keyValue);
        }
    }

    @Override
    public void sendKey(int key) {
        if (acMode) {
            // A missing function list starts a reload, but the key is still turned into a command
            // from the current acState and sent.
            if (null == functions) {
                showCustomCtrlDialog();
            }
            String data = getAcCommand(key);
            sendAcCommand(data);
        } else {
            super.sendKey(key);
        }
    }

    /**
     * With a known state, acState is adjusted in place for the key and the screen is redrawn
     * before the code part is built from it. Without a state, only key 1 gives "P0", and any other
     * key gives an empty string, which sendAcCommand drops.
     */
    private String getAcCommand(Integer key) {
        if (null != acState) {
            BaseEditPresenter.adjustIrCodeForKey(acState, functions, key);

            refreshControls();
            return BaseEditPresenter.keyToIrCodePart(acState, key);
        }
        if (1 == key) return "P0";
        return "";
    }

    public void sendAcCommand(final String data) {
        // Empty data means nothing to send, so no request is made and dismissLoadingDelayed is not
        // called.
        if (TextUtils.isEmpty(data)) return;
        dismissLoadingDelayed();
        // The reply can come after the fragment has left its activity, so both callbacks return
        // early when it is not added or has no activity.
        IftttRepository.pressKey(deviceId, 0, data, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String error) {
                if (!SmartElectricCtrlFragment.this.isAdded()) return;
                if (null == getActivity()) return;
                onError2(code, error);
                // Reload the state from the server so the locally adjusted state is replaced.
                showCustomCtrlDialog();
            }

            @Override
            public void onSuccessMain(String t) {
                if (!SmartElectricCtrlFragment.this.isAdded()) {
                    return;
                }
                if (null == getActivity()) return;
                // The reply's acState string replaces the local state. Its values are clamped
                // against the function list before redrawing.
                JSONObject json = JSON.parseObject(t);
                acState = BaseEditPresenter.parseIrCode(json.getString("acState"));
                BaseEditPresenter.clampAcValues(acState, functions);
                refreshControls();
            }
        });
    }

    @Override
    public void resetViewCreated() {
        // Both branches run the base reset. AC mode also reloads the state and functions.
        if (acMode) {
            super.resetViewCreated();
            showCustomCtrlDialog();
        } else {
            super.resetViewCreated();
        }
    }

    @SuppressWarnings("unchecked")
    public void showCustomCtrlDialog() {
        if (loadingFunctions) return; //防止重复进入
        // Reset in both subscribe handlers, so a failed load does not block later attempts.
        loadingFunctions = true;
        // The state is fetched first, and the functions request starts only after it succeeds.
        // acState is assigned inside flatMap, before the functions arrive. Results are handled on
        // the Android main thread, and the subscription is added to disposables.
        disposables.add(Single.create((SingleOnSubscribe<Object>) emitter -> {
            IftttRepository.getAcState(deviceId, new IntegerArrayCallback(this, emitter));
        }).flatMap((io.reactivex.functions.Function<Object, SingleSource<Object>>) integer -> {
            acState = (Integer[]) integer;
            return Single.create((SingleOnSubscribe<Object>) emitter -> {
                IftttRepository.getAcFunctions(deviceId, new AcStatusFunctionsCallback(this, emitter));
            });
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(acStatusFunctionsBeans -> {
            loadingFunctions = false;
            functions = (List<AcStatusFunctionsBean>) acStatusFunctionsBeans;
            refreshControls();
        }, throwable -> {
            loadingFunctions = false;
            // ApiException2 keeps its own code, and any other error is reported with code -1.
            if (throwable instanceof ApiException2) {
                onError2(((ApiException2) throwable).getCode(), throwable.getMessage());
            } else {
                onError2(-1, throwable.getMessage());
            }
        }));

    }

    private void bindAcView(View contentView, ControlCommand c) {
        bindKeyView(contentView, c);
        // A null tempText marks the first AC binding in this view, so the three text views are
        // looked up and styled only once per view. The font asset is loaded only while an activity
        // is attached.
        if (null == tempText) {
            tempText = contentView.findViewById(R.id.tv_temp);
            tempUnitText = contentView.findViewById(R.id.tv_temp_unit);
            statusText = contentView.findViewById(R.id.tv_ac_status);
            if (null != getActivity()) {
                typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/D-DIN.otf");
                tempText.getPaint().setTypeface(typeface);
                tempUnitText.getPaint().setTypeface(typeface);
            }
        }
        // Hiding the icon is what makes refreshControls show the AC texts instead of the
        // animation.
        mIvElectricIcon.setVisibility(View.GONE);
    }

    private int getIconResId() {
        // Any model other than the two listed falls to the fan drawable. A null model never
        // reaches here, because refreshControls returns first.
        switch (model) {
            case "virtual.ir.aircleaner":
                return R.drawable.device_aircleaner_graphics;
            case "virtual.ir.waterheater":
                return R.drawable.device_calorifier_graphics;
            case "virtual.ir.fan":
            default:
                return R.drawable.device_fan_graphics;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_ctrl_smart_electric, container, false);
        ButterKnife.bind(this, v);
        refreshControls();
        return v;
    }

    @Override
    public void onDestroy() {
        if (null != ctrlItems) {
            ctrlItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached stub views are cleared so the next view inflates fresh ones. Clearing
        // tempText makes bindAcView look up and style the text views again.
        mainCtrlView = null;
        subCtrlView = null;
        acView = null;
        tempText = null;
    }


}
