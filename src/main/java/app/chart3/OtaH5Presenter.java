/*
 * Extends the web presenter with firmware-upgrade features: it tracks which gateway devices are
 * online, sends or queries the two upgrade properties for those ids, and uploads a firmware file
 * whose returned id is handed back to the page. loadOnlineDevices must run first, because it fills
 * onlineDeviceIds; the subscribe and unsubscribe calls do nothing while that list is null or
 * empty. Script calls are handled here only for one api name, and all other calls go to the base
 * presenter.
 */
package app.chart3;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import app.camera.p2p.DeviceListCache;
import app.device.DeviceRepository;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;

public class OtaH5Presenter<T extends OtaContract.OtaViewContract>
        extends H5Presenter<T> implements OtaContract.OtaPresenterContract<T> {

    public static final int TYPE_UPGRADE_PROGRESS = 1;

    public static final int TYPE_UPGRADE_RESULT = 2;

    /**
     * Relative path passed to uploadFiles, without the base URL.
     */
    public static final String UPLOAD_FILE_PATH = "app/v1.0/lumi/app/additional/file/upload";

    /**
     * Ids of devices that were online when loadOnlineDevices last succeeded; cleared on detach.
     */
    public List<String> onlineDeviceIds;

    /**
     * Set by loadOnlineDevices and cleared by stopOnlineTracking; no other shown code reads it.
     */
    public boolean subscribed = false;

    @Override
    public void stopOnlineTracking() {
        if (!subscribed) {
            return;
        }
        subscribed = false;
    }

    @Override
    public void unsubscribeUpgradeStatus() {
        // Queries both upgrade properties for every online id, and the results are ignored either
        // way.
        if (onlineDeviceIds != null && onlineDeviceIds.size() > 0) {
            DeviceRepository.getInstance().querySubjectProps("ota_upgrade_progress", onlineDeviceIds, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(int i, String s) {

                }
            });
            DeviceRepository.getInstance().querySubjectProps("ota_upgrade_result", onlineDeviceIds, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFailed(int i, String s) {

                }
            });
        }
    }

    @Override
    public void subscribeUpgradeStatus() {
        // Sends both property names for the online ids; only failures reach the view.
        if (onlineDeviceIds != null && onlineDeviceIds.size() > 0) {
            DeviceRepository.getInstance().sendPropsList("ota_upgrade_progress", onlineDeviceIds, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String entityDto) {

                }

                @Override
                public void onFailedMain(int errorCode, String errorMsg) {
                    if (viewRef.get() != null) {
                        viewRef.get().showError(errorCode, errorMsg);
                    }
                }
            });
            DeviceRepository.getInstance().sendPropsList("ota_upgrade_result", onlineDeviceIds, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String entityDto) {

                }

                @Override
                public void onFailedMain(int errorCode, String errorMsg) {
                    if (viewRef.get() != null) {
                        viewRef.get().showError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachView() {
        if (onlineDeviceIds != null) {
            onlineDeviceIds.clear();
        }
        super.onDetachView();
    }

    @Override
    public void handleJsBridgeCall(String serviceType, String apiName, String args) {
        if (apiName.equals("guideToMiJia")) {
            if (getView() != null) {
                getView().showMiJiaGuide();
            }
        } else {
            super.handleJsBridgeCall(serviceType, apiName, args);
        }
    }

    @Override
    public void loadOnlineDevices() {
        // Marked before the request, so it stays true even if the device query fails.
        subscribed = true;
        DeviceListCache.queryGatewayDevices(new MainThreadCallback<List<BaseDeviceEntity>>() {
            @Override
            public void onSuccessMain(List<BaseDeviceEntity> list) {
                // Replaces the previous list instead of adding to it, so devices that went offline
                // drop out.
                onlineDeviceIds = new ArrayList<>();
                for (BaseDeviceEntity device : list) {
                    if (device.isOnline()) {
                        onlineDeviceIds.add(device.getDid());
                    }
                }
                if (viewRef.get() != null) {
                    viewRef.get().onDevicesLoaded();
                }
            }

            @Override
            public void onFailedMain(int errorCode, String errorMsg) {
                if (viewRef.get() != null) {
                    viewRef.get().showDeviceListError(errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void uploadFile(final String callbackApi, String firmwareFilePath) {
        HashMap<String, Object> params = new HashMap<>();
        // The form carries the user id and the file itself; a missing user info object throws
        // here, before any request is made.
        params.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        params.put("file", new File(firmwareFilePath));
        try {
            HttpManager.getInstance().uploadFiles(
                    UPLOAD_FILE_PATH,
                    params,
                    HttpManager.buildRequestHeaders(),
                    new MainThreadCallback<String>() {
                        @Override
                        public void onSuccessMain(String entityDto) {
                            // A non-empty result is the uploaded file's id; an empty result is
                            // treated as a failure with the message "data invalid".
                            String result = JSON.parseObject(entityDto).getString("result");
                            if (!TextUtils.isEmpty(result)) {
                                List<String> firmwareIds = new ArrayList<>();
                                firmwareIds.add(result);
                                // callbackApi is a JSON object string holding onSuccess and
                                // onFailed function names.
                                String callback = JSON.parseObject(callbackApi).getString("onSuccess");
                                // Encoded twice, so the page receives a string, e.g. result "f1"
                                // gives H5Invoke('cb',"[\"f1\"]").
                                String arg = JSON.toJSONString(JSON.toJSONString(firmwareIds));
                                String params = String.format("H5Invoke('%s',%s)", callback, arg);
                                if (getContext() != null) {
                                    viewRef.get().onUploadSuccess(params);
                                }
                            } else {
                                String callback = JSON.toJSONString(JSON.parseObject(callbackApi).getString("onFailed"));
                                // Failures pass the string "[]" to the page's onFailed function.
                                String params = String.format("H5Invoke(%s,%s)", callback, "\"[]\"");
                                if (getContext() != null) {
                                    viewRef.get().showUploadError("data invalid", params);
                                }
                            }
                        }

                        @Override
                        public void onFailedMain(int errorCode, String errorMsg) {
                            if (getContext() == null) {
                                return;
                            }
                            String callback = JSON.toJSONString(JSON.parseObject(callbackApi).getString("onFailed"));
                            String params = String.format("H5Invoke(%s,%s)", callback, "\"[]\"");
                            viewRef.get().showUploadError(errorMsg, params);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from starting the upload gets the same failure script as a failed
            // request, carrying the exception message.
            if (getContext() != null) {
                String callback = JSON.toJSONString(JSON.parseObject(callbackApi).getString("onFailed"));
                viewRef.get().showUploadError(e.getMessage(), String.format("H5Invoke(%s,%s)", callback, "\"[]\""));
            }
        }
    }
}
