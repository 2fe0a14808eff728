/*
 * Wraps remote-API calls for codes, learn start and cancel, brands and file uploads, and sends
 * air-conditioner state to the device through the device repository. State changes decode the
 * device's packed status long into a flag map, change some entries, repack it and send it as the
 * ac_state property. The same value is written back to the device object only after the server
 * accepts it. Two shared maps hold the outgoing properties and are cleared before each send. Two
 * methods expose calls as singles with shared schedulers applied.
 */
package app.camera.p2p;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACRemoteItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.RallaTorDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.entity.ACIntervalParamsEntity;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.rallator.codec.AcStatusCodec;
import app.api.requests.IrRemoteApi;
import app.device.util2.ResultCallback;
import app.net.error.RxSchedulers;
import app.device.DeviceRepository;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class RallaTorController {

    /**
     * Created lazily on the first getInstance call and then reused, so the two maps below are
     * shared by every caller.
     */
    public static RallaTorController instance;
    /**
     * Insertion order is kept, so bindRemote sends brand_id, status_type and remote_id in that
     * order; setAcStateWithRetry also reuses this map.
     */
    public LinkedHashMap<String, String> orderedParams = new LinkedHashMap<>();
    /**
     * Reused by sendAcState and sendAcStateHex; each clears it first, so only ac_state is sent.
     */
    public HashMap<String, String> params = new HashMap<>();

    public static RallaTorController getInstance() {
        if (instance == null) {
            instance = new RallaTorController();
        }
        return instance;
    }

    public void postRequest(String did, String fileName, String irCode, final ResultCallback<String> callback) {
        IrRemoteApi.updateIrCodeName(did, fileName, irCode, callback);
    }

    public void fetchResult(String category, final ResultCallback<String> callback) {
        IrRemoteApi.uploadFileByPath(category, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(String s) {
                // parseObject returns null for a null or empty body, which is treated like a
                // missing result and reported through the failure branch.
                JSONObject jsonObject = JSON.parseObject(s);
                String url = jsonObject == null ? null : jsonObject.getString("result");
                // A missing result key or an empty string counts as invalid and is reported with
                // code -1.
                if (!TextUtils.isEmpty(url)) {
                    callback.onSuccess(url);
                } else {
                    callback.onFailed(-1, "data invalid");
                }
            }
        });
    }

    public void requestByKey(String did, final ResultCallback<String> callback) {
        IrRemoteApi.queryIrCodeList(did, callback);
    }

    public void fetchBrands(final ResultCallback<ACBrandsWrapEntity> callback) {
        IrRemoteApi.getAcBrandsType12(callback);
    }

    public void sendBoolean(String did, boolean isOpenElse, final ResultCallback<String> callback) {
        IrRemoteApi.startIrLearn(did, isOpenElse, callback);
    }

    public void powerOnDefault(RallaTorDevice device, final ResultCallback<String> callback) {
        // Only status type 1 is handled; for any other type nothing is sent and the callback is
        // never called.
        if (device.getRealStatusType() == 1) {
            // Existing flags are decoded and kept; only power, mode and temperature are
            // overwritten, with 1, 1 and 28.
            HashMap<String, Integer> hashMap = AcStatusCodec.parseAircFlags(device.getAirconditionStatusInLong());
            hashMap.put("is_on", 1);
            hashMap.put("mode", 1);
            hashMap.put("temperature", 28);
            sendAcState(hashMap, device, callback);
        }
    }

    public void sendString(String did, final ResultCallback<String> callback) {
        IrRemoteApi.cancelIrLearn(did, callback);
    }

    public void sendList(String did, List<String> urlList, final ResultCallback<String> callback) {
        IrRemoteApi.deleteIrCodes(did, urlList, callback);
    }

    public void loadBrands(final ResultCallback<ACBrandsWrapEntity> callback) {
        IrRemoteApi.getAcBrandsType5(callback);
    }

    public void loadRemotes(long brandId, final ResultCallback<List<ACRemoteItem>> callback) {
        IrRemoteApi.getBrandRemotes(brandId, callback);
    }

    public void uploadStream(InputStream inputStream, final ResultCallback<String> callback) {
        IrRemoteApi.uploadFileStream(inputStream, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(String s) {
                // Same unwrapping as fetchResult: the result field of the body becomes the success
                // value.
                JSONObject jsonObject = JSON.parseObject(s);
                String url = jsonObject == null ? null : jsonObject.getString("result");
                if (!TextUtils.isEmpty(url)) {
                    callback.onSuccess(url);
                } else {
                    callback.onFailed(-1, "data invalid");
                }
            }
        });
    }

    public void sendPair(String houseId, String imageUrl, String otaFile, ResultCallback<String> resultCallback) {
        List<String> urls = new ArrayList<>();
        // Image first, then the other file; the order in the list is the order sent.
        urls.add(imageUrl);
        urls.add(otaFile);
        IrRemoteApi.submitFeedbackWithFiles(houseId, urls, resultCallback);
    }

    public Single<String> observeRequest(String fileUrl) {
        // EmitterCallback turns a failure into onError carrying code and message; hide keeps the
        // created source from being seen through, and the shared transformer applies the single
        // schedulers.
        return Single.create((SingleOnSubscribe<String>) emitter ->
                        IrRemoteApi.submitAcMatchingFeedback(fileUrl, new EmitterCallback(this, emitter)))
                .hide()
                .compose(RxSchedulers.singleSchedulers());
    }

    public void bindRemote(RallaTorDevice mDevice, ResultCallback<String> callback) {
        orderedParams.clear();
        // Numbers become strings by appending empty text, so brand id 12 is sent as "12".
        orderedParams.put("brand_id", mDevice.getRealBrandId() + "");
        orderedParams.put("status_type", mDevice.getRealStatusType() + "");
        orderedParams.put("remote_id", mDevice.getRealRemoteId() + "");
        DeviceRepository.getInstance().sendDeviceProps(mDevice.getDid(), orderedParams, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(String s) {
                // On success only brand_id and remote_id are cached on the device object;
                // status_type is not stored as a prop here.
                mDevice.updateSingleDeviceProp("brand_id", mDevice.getRealBrandId() + "");
                mDevice.updateSingleDeviceProp("remote_id", mDevice.getRealRemoteId() + "");
                if(mDevice.getRealStatusType() == 1){
                    HashMap<String, Integer> hashMap = AcStatusCodec.parseAircFlags(mDevice.getAirconditionStatusInLong());
                    // The status type, here always 1, is written into the packed status as
                    // air_condition_type and then repacked.
                    hashMap.put("air_condition_type", (int) mDevice.getRealStatusType());
                    mDevice.setAirconditionStatusInLong(AcStatusCodec.toAircFlags(hashMap));
                }
                callback.onSuccess(s);
            }
        });
    }

    public void setAcStateWithRetry(RallaTorDevice mDevice, long liveStatus, int retryCount, ResultCallback<String> callback) {
        orderedParams.clear();
        orderedParams.put("ac_state", liveStatus + "");
        DeviceRepository.getInstance().sendDeviceProps(mDevice.getDid(), orderedParams, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                // Each failure retries with one fewer: retryCount 2 gives up to three sends, and
                // only the last failure's code reaches the callback. A retry clears and refills
                // orderedParams with the same value.
                if(retryCount <= 0){
                    callback.onFailed(i, s);
                }else{
                    setAcStateWithRetry(mDevice, liveStatus, retryCount - 1, callback);
                }
            }

            @Override
            public void onSuccess(String s) {
                // The local status changes only after the server accepts the value.
                mDevice.setAirconditionStatusInLong(liveStatus);
                callback.onSuccess(s);
            }
        });
    }

    public void setAcMode(RallaTorDevice mDevice, int mode, ResultCallback<String> callback) {
        // Type 1 only, like powerOnDefault; the chosen mode is applied together with power on,
        // temperature 18 and wind speed 2.
        if (mDevice.getRealStatusType() == 1) {
            HashMap<String, Integer> hashMap = AcStatusCodec.parseAircFlags(mDevice.getAirconditionStatusInLong());
            hashMap.put("is_on", 1);
            hashMap.put("mode", mode);
            hashMap.put("temperature", 18);
            hashMap.put("wind_speed", 2);
            sendAcState(hashMap, mDevice, callback);

        }
    }

    public void sendAcState(HashMap<String, Integer> statusMap, RallaTorDevice mDevice, ResultCallback<String> callback) {
        // The codec adjusts the map for the device's status type before it is packed into one
        // long; liveStatus is kept so the exact value sent is the one stored on success.
        AcStatusCodec.applyDefaultValues(statusMap, (int) mDevice.getRealStatusType());
        long liveStatus = AcStatusCodec.toAircFlags(statusMap);
        params.clear();
        params.put("ac_state", liveStatus + "");
        DeviceRepository.getInstance().sendDeviceProps(mDevice.getDid(), params, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(String s) {
                mDevice.setAirconditionStatusInLong(liveStatus);
                callback.onSuccess(s);
            }
        });
    }

    public void sendAcStateHex(RallaTorDevice mDevice, String originStatus, ResultCallback<String> callback) {
        // The codec's string for the key is sent unchanged; on success it is read as base 16, so
        // "1A" is stored as 26.
        String liveStatusInt = AcStatusCodec.getStatusCodeForKey(originStatus);
        params.clear();
        params.put("ac_state", liveStatusInt);
        DeviceRepository.getInstance().sendDeviceProps(mDevice.getDid(), params, new ResultCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                callback.onFailed(i, s);
            }

            @Override
            public void onSuccess(String s) {
                // the status code is a hex string
                mDevice.setAirconditionStatusInLong(Long.parseLong(liveStatusInt, 16));
                callback.onSuccess(s);
            }
        });
    }

    /**
     * A failed query gives an entity with no models instead of an error.
     */
    public Single<ACIntervalParamsEntity> observeIntervalParams(String did) {
        // IntervalParamsCallback parses the body into the entity; hide and the shared transformer
        // work as in observeRequest.
        return Single.create((SingleOnSubscribe<ACIntervalParamsEntity>) emitter ->
                        IrRemoteApi.queryRemoteFunctions(did, new IntervalParamsCallback(this, emitter)))
                .hide()
                .compose(RxSchedulers.singleSchedulers());
    }
}
