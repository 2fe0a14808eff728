/*
 * Presents a curtain sub-device on a panel view. View actions become property writes or queries
 * through DeviceRepository, and replies arrive on the main thread, where they update the device's
 * property cache and then the view if one is still attached. Models matched by isCurtainHagl04Or06
 * or isCurtainHagl07Group keep polarity, pos_limit and run_time as separate properties. Other
 * models pack their settings into one bracketed 14-digit cfg_param string that is edited by
 * character index. posLimitEnabled is set by onDeviceReady, refreshView and parseLimitFlag and
 * read back through isBusy, while property-change events from the event bus keep the cache current
 * for this device only.
 */
package app.device.curtain;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.subdevice.curtain.CurtainDevice;
import com.evririo.aqara.device.event.DevicePropChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.camera.core.BaseSubDevicePresenter;
import app.camera.p2p.DeviceModelUtils;
import app.device.DeviceRepository;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.util2.NumberUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurtainPresenter extends BaseSubDevicePresenter<PanelContract.PanelPresenterApi, CurtainDevice> implements PanelContract.PanelView {

    /**
     * Scratch map reused by setTabIndex and setVisible: each clears it and puts a single property
     * before sending, and onDetach clears it too.
     */
    public HashMap<String, String> pendingProps = new HashMap<>();

    //增加的属性是打开是否有位置限制 true:有 false:没有
    public boolean posLimitEnabled = true;

    /**
     * Needs a whole-string match of an 18-character value (bracket, quote, 14 digits, quote,
     * bracket), so payload digit k sits at string index k+2, which every substring and replace
     * offset below relies on.
     */
    public static final String CFG_PARAM_PATTERN = "\\[\"\\d{14}\"\\]";

    public static final String RUN_TIME_KEY = "run_time";
    public static final String POLARITY_KEY = "polarity";
    public static final String POS_LIMIT_KEY = "pos_limit";
    public static final String MANUAL_ENABLED_KEY = "manual_enabled";

    // the sixth digit of cfg_param carries the position limit flag
    private void parseLimitFlag(String cfg_param) {
        // A null value leaves posLimitEnabled as it was, whereas a value shorter than six
        // characters clears it.
        if (cfg_param == null) {
            return;
        }
        // Strips the bracket-quote wrapping so indexes count from the first digit; e.g.
        // ["00000100000000"] becomes 00000100000000, whose index 5 is 1, giving true.
        String param = cfg_param.replace("[\"", "").replace("\"]", "");
        if (param.length() >= 6) {
            String manualFlag = param.substring(5, 6);
            if (manualFlag.equals("1")) {
                posLimitEnabled = true;
            } else {
                posLimitEnabled = false;
            }

        } else {
            posLimitEnabled = false;
        }
    }

    @Override
    public void showLoading() {
        // Writes curtain_status 0 with type 3, so only a successful write reaches the view,
        // through onPanelStop.
        sendProp(3, "curtain_status", "0");
    }

    @Override
    public void hideLoading() {
        // These two model families keep polarity as its own property instead of inside cfg_param.
        if (DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel())) {
            String polarity = device.getStatusByPropName(POLARITY_KEY);
            // A missing or non-numeric polarity is treated as 0 and stored in the local status
            // map, so later reads agree with what was toggled.
            if (TextUtils.isEmpty(polarity) || !TextUtils.isDigitsOnly(polarity)) {
                device.getDeviceStatusMap().put(POLARITY_KEY, "0");
                polarity = "0";
            }
            // Toggles the value: 0 sends 1, and any other digit string sends 0; type 1 means
            // success calls onPanelResume and failure calls onDestroyView2.
            sendProp(1, POLARITY_KEY, "0".equals(polarity) ? "1" : "0");
        } else {

            String cfg_param = device.getStatusByPropName("cfg_param");
            // Only a fully bracketed 14-digit value is edited; anything else sends nothing.
            if (!TextUtils.isEmpty(cfg_param) && cfg_param.matches(CFG_PARAM_PATTERN)) {

                try {

                    if (!cfg_param.contains("[")) {
                        cfg_param = String.format("[\"%s\"]", cfg_param);
                    }

                    StringBuilder sb = new StringBuilder(cfg_param);
                    // Sets payload digits 0 to 3 to 0002, then flips digits 6 and 7 (string
                    // indexes 8 to 10): 00 becomes 01, and any other pair becomes 00. For example,
                    // ["00010001000000"] becomes ["00020000000000"].
                    sb.replace(2, 6, "0002");
                    String tmp = sb.substring(8, 10);
                    sb.replace(8, 10, "00".equals(tmp) ? "01" : "00");
                    String newCfg_param = sb.toString();
                    sendProp(1, "cfg_param", newCfg_param);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void showEmpty() {
        // Same path as showLoading, but writing curtain_status 1.
        sendProp(3, "curtain_status", "1");
    }


    @Override
    public void onDeviceReady() {
        // When cfg_param is listed and present, it alone decides the flag and pos_limit is not
        // consulted. If it is listed but null, the flag is cleared and pos_limit is checked next.
        // If neither property is listed, the flag keeps its previous value, initially true.
        if (device.getAllPropList().contains("cfg_param")) {
            if (device.getStatusByPropName("cfg_param") != null) {
                parseLimitFlag(device.getStatusByPropName("cfg_param"));
                return;
            } else {
                posLimitEnabled = false;
            }
        }
        if (device.getAllPropList().contains(POS_LIMIT_KEY)) {
            try {
                String polarity = device.getStatusByPropName(POS_LIMIT_KEY);
                // Only the exact string 1 enables the limit; null or any other value disables it.
                if ("1".equals(polarity)) {
                    posLimitEnabled = true;
                } else {
                    posLimitEnabled = false;
                }
            } catch (Exception e) {
                posLimitEnabled = false;
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropChange(DevicePropChangeEvent event) {
        // Events for other devices are ignored.
        if (!event.getSubjectId().equals(device.getDid())) {
            return;
        }
        String value = event.getValue();

        // Empty values are dropped before the cache is touched, so an empty update never
        // overwrites a known value.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The cache is updated even with no view attached, so the getters stay current for the
        // next attach.
        device.updateSingleDeviceProp(event.getAttr(), value);
        if (!isViewAttached()) {
            return;
        }
        if (event.getAttr().equals("cfg_param")) {
            // cfg_param changes need no view update
        } else if (event.getAttr().equals("curtain_open_percentage")) {
            getView().onRefresh2(DateUtils3.toInt(value));
        } else if ("curtain_running_status".equals(event.getAttr())) {
            String valueTemp = value;
            // For the V1 model group, a running status of 2 is passed on as 3; other values pass
            // through unchanged.
            if (DeviceModelUtils.isCurtainV1Group(device.getModel()) && TextUtils.equals("2", value)) {
                valueTemp = "3";
            }
            getView().onNameChanged(valueTemp);
        }
    }

    @Override
    public CurtainDevice createDevice() {
        return new CurtainDevice();
    }

    @Override
    public void setTabIndex(final int index) {
        pendingProps.clear();
        pendingProps.put("curtain_open_percentage", index + "");
        // The requested index is sent as the open percentage. It is cached only on success, so a
        // failed move leaves getCount on the old value while the view gets the error code and the
        // requested index.
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), pendingProps, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().onItemSelected(errorCode, index);
            }

            @Override
            public void onSuccessMain(String data) {
                device.updateSingleDeviceProp("curtain_open_percentage", index + "");
                if (!isViewAttached()) {
                    return;
                }
                getView().onPanelStop();
            }
        });
    }


    @Override
    public void sendAllProps(String did, List<String> propList) {
        // The caller's list is cleared and refilled in place with a model-specific property list
        // before the base class sends it.
        propList.clear();
        if (DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel())) {
            propList.add(RUN_TIME_KEY);
            propList.add(POLARITY_KEY);
            propList.add(POS_LIMIT_KEY);
            propList.add("curtain_running_status");
            propList.add("curtain_open_percentage");
            propList.add("cfg_param");
        } else {
            propList.add("cfg_param");
            propList.add("curtain_open_percentage");
            propList.add("curtain_running_status");
            propList.add("curtain_status");
        }
        super.sendAllProps(did, propList);
    }

    @Override
    public void dismissDialog() {
        // These models reset the limit by writing pos_limit 0 instead of editing cfg_param.
        if (DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel()) || "lumi.curtain.eicn01".equals(device.getModel())) {
            sendProp(1, POS_LIMIT_KEY, "0");
        } else {
            String cfg_param = device.getStatusByPropName("cfg_param");
            if (!TextUtils.isEmpty(cfg_param) && cfg_param.matches(CFG_PARAM_PATTERN)) {

                if (!cfg_param.contains("[")) {
                    cfg_param = String.format("[\"%s\"]", cfg_param);
                }
                StringBuilder sb;
                try {
                    sb = new StringBuilder(cfg_param);
                    // Sets payload digits 0 to 3 to 0001 and digits 4 and 5 to 00, which clears
                    // both the pair isChecked tests and the sixth digit parseLimitFlag reads. For
                    // example, ["00020100000007"] becomes ["00010000000007"].
                    sb.replace(2, 6, "0001");
                    sb.replace(6, 8, "00");
                    String newCfg_param = sb.toString();
                    sendProp(1, "cfg_param", newCfg_param);
                } catch (Exception e) {
                }
            } else {
                // Without a valid cfg_param, a whole default value is sent: 0001 leading, zeros in
                // the remaining digits.
                sendProp(1, "cfg_param", "[\"00010000000000\"]");
            }

        }
    }

    @Override
    public void showDialog() {
        final List<String> propList = new ArrayList<>();
        propList.add("curtain_running_status");
        // Asks the device for curtain_running_status rather than reading the cache, and the reply
        // is not cached.
        DeviceRepository.getInstance().queryPropsJson(device.getDid(), propList, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    Integer curtainRunnintStatus = jsonObject.getInteger("curtain_running_status");
                    if (curtainRunnintStatus == null) {
                        return;
                    }
                    // Only statuses 2 and 3 reach the view; a missing key, an empty reply, any
                    // other status or a failed query does nothing.
                    if ((curtainRunnintStatus == 3 || 2 == curtainRunnintStatus) && isViewAttached()) {
                        viewRef.get().onNameChanged(String.valueOf(curtainRunnintStatus));
                    }
                }

            }

            @Override
            public void onFailedMain(int errorCode, String msg) {

            }
        });
    }

    @Override
    public boolean isChecked() {
        String cfg_param = device.getStatusByPropName("cfg_param");
        if (!TextUtils.isEmpty(cfg_param) && cfg_param.matches(CFG_PARAM_PATTERN)) {
            // String indexes 6 to 8 hold payload digits 4 and 5, compared against 01. For example,
            // ["00000100000000"] is checked, and the same value makes parseLimitFlag return true
            // because digit 5 is 1.
            String tmp = device.getStatusByPropName("cfg_param").substring(6, 8);
            return "01".equals(tmp);
        } else {
            return false;
        }
    }

    @Override
    public boolean isBusy() {
        return posLimitEnabled;
    }


    @Override
    public int getCount() {
        String percentage = device.getStatusByPropName("curtain_open_percentage");
        // Parsing as a float and then calling intValue truncates, so 45.7 yields 45; values
        // isNumeric rejects give 0.
        if (DateUtils3.isNumeric(percentage)) {
            return Float.valueOf(percentage).intValue();
        } else {
            return 0;
        }
    }


    @Override
    public int getIndex() {
        // On these models run time is a decimal property that defaults to 7 when missing or
        // non-numeric.
        if (DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel())) {
            String runTime = device.getStatusByPropName(RUN_TIME_KEY);
            if (TextUtils.isEmpty(runTime) || !TextUtils.isDigitsOnly(runTime)) {
                return 7;
            }
            return Integer.parseInt(runTime);
        }
        String cfg_param = device.getStatusByPropName("cfg_param");
        if (!TextUtils.isEmpty(cfg_param) && cfg_param.matches(CFG_PARAM_PATTERN)) {
            // String indexes 14 to 16 hold the last two payload digits, parsed as hexadecimal: 07
            // gives 7, and 10 gives 16.
            return Integer.valueOf(device.getStatusByPropName("cfg_param").substring(14, 16), 16);
        } else {
            return 7;
        }
    }


    @Override
    public void refreshView() {
        final List<String> propList = new ArrayList<>();
        // Queries pos_limit for the two model families and cfg_param for the rest.
        propList.add(DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel()) ? POS_LIMIT_KEY : "cfg_param");
        DeviceRepository.getInstance().queryPropsJson(device.getDid(), propList, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                // On failure the view is reset if still attached, and posLimitEnabled is left
                // unchanged.
                getView().onReset();
            }

            @Override
            public void onSuccessMain(String data) {
                // With no view attached the flag stays untouched; otherwise it is cleared first
                // and set again only by the reply.
                if (isViewAttached()) {
                    posLimitEnabled = false;

                } else {
                    return;
                }
                if (DeviceModelUtils.isCurtainHagl04Or06(device.getModel()) || DeviceModelUtils.isCurtainHagl07Group(device.getModel())) {
                    try {
                        // Parse errors are swallowed, leaving the flag cleared and the view
                        // unrefreshed.
                        String polarity = JSON.parseObject(data).getString(POS_LIMIT_KEY);
                        device.updateSingleDeviceProp(POS_LIMIT_KEY, polarity);
                        if ("1".equals(polarity)) {
                            posLimitEnabled = true;
                        }
                        getView().onRefresh();

                    } catch (Exception e) {
                    }
                } else {
                    try {
                        JSONObject jsonObject = JSON.parseObject(data);
                        String cfg_param = jsonObject.getString("cfg_param");
                        // The flag is parsed from the raw reply before the format check below, so
                        // it is updated even when the value is later rejected.
                        parseLimitFlag(cfg_param);

                        // Brackets and quotes are optional in this check, so a bare value such as
                        // 00000100000000 passes and is wrapped to ["00000100000000"] before
                        // caching. The stricter CFG_PARAM_PATTERN checks in isChecked, getIndex
                        // and the editing methods then accept it.
                        if (!TextUtils.isEmpty(cfg_param) && cfg_param.matches("\\[?\"?\\d{14}\"?\\]?")) {

                            if (!cfg_param.contains("[")) {
                                cfg_param = String.format("[\"%s\"]", cfg_param);
                            }

                            device.updateSingleDeviceProp("cfg_param", cfg_param);
                            getView().onRefresh();
                        } else {
                            // A value failing the check is not cached, and the view is reset.
                            getView().onReset();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * type selects the view callbacks. Type 1 gives onPanelResume or onDestroyView2, type 2 gives
     * onPanelStart or onItemClick, and type 3 gives onPanelStop on success and nothing on failure.
     * An empty value sends nothing and triggers no callback.
     */
    private void sendProp(final int type, final String prop, final String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        final HashMap<String, String> propValues = new HashMap<>();
        propValues.put(prop, value);
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), propValues, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {
                if (1 == type) {
                    getView().onDestroyView2();
                } else if (2 == type) {
                    getView().onItemClick();
                }
            }

            @Override
            public void onSuccessMain(String data) {
                // The cache is updated only after the device confirms, and before the attachment
                // check, so it is updated even with no view attached.
                device.updateSingleDeviceProp(prop, value);
                if (!isViewAttached()) {
                    return;
                }
                if (1 == type) {
                    getView().onPanelResume();
                } else if (2 == type) {
                    getView().onPanelStart();
                } else if (3 == type) {
                    getView().onPanelStop();
                }
            }
        });
    }

    @Override
    public void setVisible(final boolean visible) {
        pendingProps.clear();
        // true sends curtain_status 4, false sends 5. Both outcomes are ignored and the cache is
        // not updated, so getStatusByPropName keeps the old curtain_status.
        pendingProps.put("curtain_status", "" + (visible ? 4 : 5));
        DeviceRepository.getInstance().sendDeviceProps(device.getDid(), pendingProps, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int errorCode, String msg) {

            }

            @Override
            public void onSuccessMain(String data) {

            }
        });
    }

    @Override
    public void onDetach() {
        // Clears any pending values before the base class detaches.
        if (pendingProps != null) {
            pendingProps.clear();
        }
        super.onDetach();
    }

    public boolean onDeviceReady2() {
        return true;
    }


}
