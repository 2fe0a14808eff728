/*
 * Shows a lock's speaker volume, language and doorbell volume, and opens the pages for alarm,
 * password, fingerprint and key management. onCreateView registers the fragment with EventBus and
 * binds the views. onViewCreated reads the arguments, hides the cells the model does not support
 * and calls resetViewCreated, which restarts the fast-polling request and queries the three
 * attributes to fill the cells. When a ConfigEvent arrives, the matching cell shows the new value
 * at once and the attributes are queried again two seconds later. onDestroyView undoes the binding
 * and the registration and disposes both subscriptions.
 */
package com.evririo.aqara.device.lock.moresettingpage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.common.ui.lifehelper.LifeHelperViewBean;
import com.evririo.aqara.device.devicepage.subdevice.lock.LockDevice;
import com.evririo.aqara.device.lock.lockcontrolpage.ConfigChooseActivity;
import com.evririo.aqara.device.lock.verifymanagepage.VerifyManageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.net.retry.RetryWithDelay;
import app.device.util2.MainThreadCallback;
import app.bluetooth.gateway.model.StringWrapper;
import app.lock.cmd.ConfigEvent;
import app.device.DeviceRepository;
import app.device.common.LockModelUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class OridinaryMoreSettingsFrag extends BaseFragment {

    @BindView(R.id.cell_prompt_volume)
    public CommonCell cellSpkVol;

    @BindView(R.id.cell_language)
    public CommonCell cellSpkLang;

    @BindView(R.id.cell_door_bell)
    public CommonCell cellDoorBell;

    @BindView(R.id.cell_alarm)
    public CommonCell cellAlarmSetting;
    @BindView(R.id.cell_key_management)
    public CommonCell cellKeyManagement;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; unbinding sets the cell fields
     * back to null.
     */
    public Unbinder unbinder2;

    /**
     * The pending one-shot re-query started by scheduleRefresh; each new schedule replaces it, so
     * a burst of events produces a single query.
     */
    public Disposable delayDisposable;
    /**
     * The repeating fast_polling request; dismissLoadingDelayed disposes the previous one before
     * starting another, so one loop runs at a time.
     */
    public Disposable pollingDisposable;
    public Activity activity;
    public String model;
    public String deviceId;
    public ActionItemsDialog optionDialog;
    public ActionItemsDialog actionDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each view lifecycle registers once and
        // receives ConfigEvent and StringWrapper on the main thread.
        EventBus.getDefault().register(this);
        View contentView = inflater.inflate(R.layout.fragment_moresettings_oridinary, container, false);
        unbinder2 = ButterKnife.bind(this, contentView);
        // Cached for starting other pages and for the isFinishing check in the query callback.
        activity = getActivity();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no device id is known, so nothing is polled or queried and the cells
        // keep their layout text.
        if (bundle == null) {
            return;
        }
        deviceId = bundle.getString("did");
        model = bundle.getString("model");
        // Precondition: a bundle that exists must carry "device_info", because getModel is called
        // on it with no null check.
        BaseDeviceEntity deviceEntity = bundle.getParcelable("device_info");
        // Visibility comes from the entity's model, not from the "model" argument:
        // isSupportedLockModel decides the alarm cell and isSupportedLockVariant decides the
        // key-management cell.
        cellAlarmSetting.setVisibility(LockModelUtils.isSupportedLockModel(deviceEntity.getModel()) ? View.VISIBLE : View.GONE);
        cellKeyManagement.setVisibility(LockModelUtils.isSupportedLockVariant(deviceEntity.getModel()) ? View.VISIBLE : View.GONE);
        resetViewCreated();
    }

    // Asks the device for fast polling; the request is kept alive until disposed.
    private void dismissLoadingDelayed() {
        // Disposing the old subscription first means repeated calls from onResume, events and
        // refreshes restart one loop instead of stacking several.
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
        }
        // After each successful send, repeatWhen resends the same value 40 seconds later. Errors
        // go to RetryWithDelay(255, 5000), and handleError runs only once that handler gives up.
        pollingDisposable = DeviceRepository.getInstance()
                .setPropRx(deviceId, "fast_polling", "230")
                .repeatWhen(l_ -> l_.delay(40, TimeUnit.SECONDS))
                .retryWhen(new RetryWithDelay(255, 5000))
                .subscribe(s -> {

                }, this::handleError);
        // Also tracked in the inherited disposables collection, in addition to the explicit
        // dispose in onDestroyView.
        disposables.add(pollingDisposable);
    }

    @OnClick({R.id.cell_alarm, R.id.cell_prompt_volume, R.id.cell_language, R.id.cell_password_management,
            R.id.cell_fingerprint_management,
            R.id.cell_key_management, R.id.cell_door_bell})

    public void onCellItemClick(View view) {
        // The volume, language and doorbell cells pass their key and the text they currently show.
        // The management pages receive deviceId and model, and key management also passes 102.
        switch (view.getId()) {
            case R.id.cell_prompt_volume:
                ConfigChooseActivity.companion.start(activity, "spk_vol", deviceId, cellSpkVol.getTvCellRight().getText().toString());
                break;
            case R.id.cell_language:
                ConfigChooseActivity.companion.start(activity, "spk_lang", deviceId, cellSpkLang.getTvCellRight().getText().toString());
                break;
            case R.id.cell_password_management:
                VerifyManageActivity.startPasswordManage(activity, deviceId, model);
                break;
            case R.id.cell_fingerprint_management:
                VerifyManageActivity.startFingerprintManage(activity, deviceId, model);
                break;
            case R.id.cell_alarm:
                openAlarmSetting();
                break;
            case R.id.cell_key_management:
                VerifyManageActivity.startManage(activity, deviceId, 102, model);
                break;
            case R.id.cell_door_bell:
                ConfigChooseActivity.companion.start(activity, "doorbell_vol", deviceId,
                        cellDoorBell.getTvCellRight().getText().toString());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the cells here is what the cellSpkLang null check in the query callback detects.
        unbinder2.unbind();
        EventBus.getDefault().unregister(this);
        // Stops the pending re-query and the polling loop so that neither reaches a view that has
        // been unbound.
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConfigEvent event) {
        Logger.d(new Object[]{"onEvent # " + event.getClass().getSimpleName(), event.toString()});
        // event.getValue() is used as a string resource id; keys other than these three are
        // ignored.
        switch (event.getKey()) {
            case "spk_vol":
                cellSpkVol.setTvCellRight(getString(event.getValue()));
                // The cell shows the chosen value at once, and scheduleRefresh re-reads all three
                // values from the device two seconds later.
                scheduleRefresh();
                break;
            case "spk_lang":
                cellSpkLang.setTvCellRight(getString(event.getValue()));
                scheduleRefresh();
                break;
            case "doorbell_vol":
                cellDoorBell.setTvCellRight(getString(event.getValue()));
                scheduleRefresh();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFastPolling(StringWrapper event) {
        // Any StringWrapper event restarts the polling loop, whatever it contains.
        dismissLoadingDelayed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The polling loop restarts on every resume, for example when the user comes back from a
        // config page.
        dismissLoadingDelayed();
    }

    private void scheduleRefresh() {
        // Example: events at 0 s and 1.5 s dispose the first timer, so only one query runs, at 3.5
        // s.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        // interval(2, 1) limited by take(1) emits once, after 2 s, on RxJava's computation
        // scheduler; observeOn moves resetViewCreated onto the main thread, where it updates
        // views.
        delayDisposable = Observable.interval(2, 1, TimeUnit.SECONDS)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> resetViewCreated());
    }

    private void openAlarmSetting() {
        // The alarm page receives only a title and the device id.
        LifeHelperViewBean viewBean = new LifeHelperViewBean();
        viewBean.setTitle(getString(R.string.lock_alarm));
        LockAlarmSettingPage.start(activity, viewBean, deviceId);
    }

    public void resetViewCreated() {
        // Each refresh also restarts the polling loop.
        dismissLoadingDelayed();
        // All three keys are queried in one call, and the JSON reply is read back under the same
        // names.
        List<String> propKeys = new ArrayList<>();
        propKeys.add("spk_lang");
        propKeys.add("spk_vol");
        propKeys.add("doorbell_vol");
        DeviceRepository.getInstance()
                .queryDeviceAttrs(deviceId, propKeys, new MainThreadCallback<String>() {
                    @Override
                    public void onFailedMain(int error, String desc) {
                        // A failure only shows a toast; the cells keep their previous text.
                        showToast(desc);
                    }

                    @Override
                    public void onSuccessMain(String s) {
                        // The callback can arrive after the user leaves; this skips updating views
                        // of a finishing activity or of a view that has been unbound.
                        if (activity.isFinishing() || cellSpkLang == null) {
                            return;
                        }

                        Logger.json(s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Each raw value is turned into a string resource id by
                        // LockDevice.parseValue2StringId before it is shown.
                        int stringResId1 = LockDevice.parseValue2StringId("spk_lang", jsonObject.getString("spk_lang"));
                        int stringResId2 = LockDevice.parseValue2StringId("spk_vol", jsonObject.getString("spk_vol"));
                        int stringResId3 = LockDevice.parseValue2StringId("doorbell_vol",
                                jsonObject.getString("doorbell_vol"));

                        cellSpkLang.setTvCellRight(getString(stringResId1));
                        cellSpkVol.setTvCellRight(getString(stringResId2));
                        cellDoorBell.setTvCellRight(getString(stringResId3));
                    }
                });
    }


    /**
     * Sends a single key/value to the device. On success it shows the label for the value that was
     * sent, without querying again, and keys other than these three change no cell.
     */
    private void updateSetting(final String key, final String value) {
        HashMap<String, String> props = new HashMap<>();
        props.put(key, value);
        DeviceRepository.getInstance().sendDeviceProps(deviceId, props, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int error, String desc) {
                // Failures are passed to the inherited onError2.
                onError2(error, desc);
            }

            @Override
            public void onSuccessMain(String s) {
                // The label comes from the value sent, not from the response string s.
                int stringResId = LockDevice.parseValue2StringId(key, value);
                switch (key) {
                    case "spk_lang":
                        cellSpkLang.setTvCellRight(getString(stringResId));
                        break;
                    case "spk_vol":
                        cellSpkVol.setTvCellRight(getString(stringResId));
                        break;
                    case "doorbell_vol":
                        cellDoorBell.setTvCellRight(getString(stringResId));
                        break;
                }
            }
        });
    }
}
