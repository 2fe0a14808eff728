/*
 * Decides, through a chain of asynchronous checks, whether a device may be swapped for another,
 * and reports the answer once through a ResultCallback<Boolean>. canReplaceDevice screens the two
 * entities locally, then checkDeviceReplace runs the remote checks in order. For gateway models it
 * first checks whether any device in the home still names this did as its parent. Next it checks
 * whether any automation is fetched for the did, and then whether querySceneList returns any
 * scene. The first hit answers false and a clear run answers true, while any failed request ends
 * the chain through onFailed with its code and message.
 */
package app.camera.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;

import java.util.ArrayList;
import java.util.List;

import app.api.requests.IftttApi;
import app.device.DeviceRepository;
import app.device.common.DeviceResourceHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.ResultCallback;
import app.core.client.ifttt.IftttRepository;

public class DeviceReplaceChecker {

    /**
     * Created lazily on the first getInstance call and then shared; the field is public and no
     * lock guards its creation.
     */
    public static DeviceReplaceChecker instance;
    public static DeviceReplaceChecker getInstance() {
        if (instance == null) {
            instance = new DeviceReplaceChecker();

        }
        return instance;
    }

    // Only an online device may replace an offline one of the same model under the same parent.
    public void canReplaceDevice(BaseDeviceEntity deviceEntity, BaseDeviceEntity newDeviceEntity, final String homeId, final ResultCallback<Boolean> callback) {
        // Missing entities or an empty homeId end the check with code -1 before any request is
        // made.
        if (deviceEntity == null || newDeviceEntity == null || TextUtils.isEmpty(homeId)) {
            callback.onFailed(-1, "invalid data");
            return;
        }
        // All five conditions must hold: the first entity online, the second offline, different
        // dids, equal parent ids and equal models. Any mismatch answers false without a request,
        // and only the first entity's did and model are checked further.
        if (deviceEntity.isOnline() && !deviceEntity.getDid().equals(newDeviceEntity.getDid())  &&
                deviceEntity.getParentDeviceId().equals(newDeviceEntity.getParentDeviceId()) && deviceEntity.getModel().equals(newDeviceEntity.getModel())
                 && !newDeviceEntity.isOnline()) {
            checkDeviceReplace(deviceEntity.getDid(), homeId, deviceEntity.getModel(), callback);
        } else {
            callback.onSuccess(false);
        }
    }

    /**
     * Entry point for the remote checks that can also be called directly; an empty did, homeId or
     * model fails with -1 and "invalid data".
     */
    public void checkDeviceReplace(String did, final String homeId, final String model, final ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(homeId) || TextUtils.isEmpty(model)) {
            callback.onFailed(-1, "invalid data");
            return;
        }
        // Only gateway models need the child-device scan; other models go straight to the
        // automation check.
        if (DeviceResourceHelper.isGatewayModel(model)) {
            DeviceRepository.getInstance().queryDevicesByKey(homeId, null, new ResultCallback<List<BaseDeviceEntity>>() {

                @Override
                public void onFailed(int code, String msg) {
                    callback.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<BaseDeviceEntity> data) {
                            // A gateway that still has child devices cannot be replaced.
                            for (BaseDeviceEntity deviceEntity : data) {
                                // The comparison is string equality on getParentDeviceId; the
                                // first match answers false and skips the automation and scene
                                // requests.
                                if (deviceEntity.getParentDeviceId().equals(did)) {
                                    callback.onSuccess(false);
                                    return;
                                }
                            }
                            checkAutomationBinding(did, homeId, callback);
                }
            });

        } else {
            checkAutomationBinding(did, homeId, callback);
        }
    }

    private void checkAutomationBinding(String did, String homeId, final ResultCallback<Boolean> callback) {
        IftttRepository.getInstance().fetchAutomationList(did, new MainThreadCallback<List<AutomationEntity>>() {
                    @Override
                    public void onFailedMain(int code, String msg) {
                        callback.onFailed(code, msg);
                    }

                    @Override
                    public void onSuccessMain(List<AutomationEntity> data) {
                        // A null or empty automation list passes on to the scene check; one or
                        // more automations answer false.
                        if (data != null && data.size() > 0) {
                            callback.onSuccess(false);
                        } else {
                            checkSceneBindingOf(did, homeId, callback);
                        }
                    }
        });
    }

    private void checkSceneBindingOf(final String did,final String homeId, final ResultCallback<Boolean> callback) {
        final List<String> binded = new ArrayList<>();
        binded.add(did);

        // The scenes asked for are those with an action on this device; any such scene gives
        // false.
        IftttApi.querySceneList(did, new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onSuccessMain(String response) {
                // The reply is a JSON array parsed with fastjson; a null or empty result is the
                // only path in the whole chain that answers true.
                List<SceneEntity> data = JSON.parseArray(response, SceneEntity.class);
                if (data != null && data.size() > 0) {
                    callback.onSuccess(false);
                } else {
                    callback.onSuccess(true);
                }
            }
        });
    }





}
