/*
 * Wraps the IR remote and air-conditioner matching requests: IR code learning and management,
 * virtual-remote keys, controller key clicks, feedback and file upload. Most calls post a JSON
 * body through HttpManager with a relative path and hand the raw response to a ResultCallback. The
 * key delete and update calls instead return an RxJava Single built by observePost. AC brand lists
 * and per-brand remote lists are fetched by GET from the current base URL as base64 gzip payloads,
 * decoded, and kept in static caches that later calls return without a request.
 */
package app.api.requests;

import android.text.TextUtils;
import android.util.LongSparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACRemoteItem;
import com.evririo.aqara.device.devicepage.gateway.rallator.match.bean.ACBrandsWrapEntity;
import com.evririo.aqara.login.bean.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.account.UserManager;
import app.locale.BaseUrlManager;
import app.device.util2.ResultCallback;
import app.util.zip.ZipUtils;
import com.drabevan.external.http.exception.ApiException;
import io.reactivex.Single;

public class IrRemoteApi {

    public static final String irLearnStartPath = "app/v1.0/lumi/dev/ircode/learn/start";
    public static final String irLearnCancelPath = "app/v1.0/lumi/dev/ircode/learn/cancel";
    public static final String irQueryListPath = "app/v1.0/lumi/dev/ircode/query/list";
    public static final String irSetDeletePath = "app/v1.0/lumi/dev/ircode/set/delete";
    public static final String irRemoteFunctionsPath = "app/v1.0/lumi/meldador/remote/functions";

    /**
     * Unlike the constants above, these key and controller paths are public and non-final, so an
     * assignment anywhere changes every later request that reads them.
     */
    public static String irKeyAddPath = "app/v1.0/lumi/meldador/key/add";
    public static String irKeyDelPath = "app/v1.0/lumi/meldador/key/del";
    public static String irControllerInfoPath = "app/v1.0/lumi/meldador/controller/info";
    public static String irControllerKeyClickPath = "app/v1.0/lumi/meldador/controller/key/click";
    public static String irKeyUpdatePath = "app/v1.0/lumi/meldador/key/update";
    public static String irKeyQueryPath = "app/v1.0/lumi/meldador/key/query";
    /**
     * Filled only by a successful fetch in getAcBrandsType5 or getAcBrandsType12; while a cache is
     * null every call sends a new request, so two calls made before the first reply both fetch.
     */
    public static ACBrandsWrapEntity acBrandsCache5;
    public static ACBrandsWrapEntity acBrandsCache12;
    /**
     * Keyed by brand id, and each list already includes the entries from fillPresetRemotes;
     * getBrandRemotes re-creates the array if it is ever null.
     */
    public static LongSparseArray<List<ACRemoteItem>> remoteItemCache = new LongSparseArray<>();


    // The IR server's paths, under the app's base URL (BaseUrlManager).
    public static final String acListUrl5 = "api/v1/ir/aclist/5";
    public static final String acListUrl12 = "api/v1/ir/aclist/12";
    /**
     * A brand id goes between prefix and suffix, e.g. brand 192 gives api/v1/ir/brandici/192/5/1.
     */
    public static final String brandIciUrlPrefix = "api/v1/ir/brandici/";
    public static final String brandIciUrlSuffix = "/5/1";
    public static final String additionalFileUploadPath = "app/v1.0/lumi/app/additional/file/upload";
    public static final String feedbackSubmitPath = "app/v1.0/lumi/user/feedback/submit";

    /** The custom keys learned for the virtual remote irDid: {"keys":[KeyInfo...]}. */
    public static void getDeviceKeys(String irDid, ResultCallback<String> listener) {
        IftttRepository.getDeviceKeys(irDid, listener);
    }

    /** Deletes the remote's keys keyIds in one request. */
    public static Single<String> observeDeleteKeys(String irDid, List<String> keyIds) {
        JSONObject param = new JSONObject();
        param.put("did", irDid);
        param.put("keyIds", keyIds);
        // keyIds is put as a list, so it is serialized as a JSON array and all keys go in one
        // body.
        return observePost(irKeyDelPath, param);
    }

    /** Renames the remote's key keyId to name. */
    public static Single<String> observeUpdateKey(String irDid, String name, String keyId) {
        JSONObject param = new JSONObject();
        param.put("did", irDid);
        param.put("keyId", keyId);
        param.put("keyName", name);
        return observePost(irKeyUpdatePath, param);
    }

    private static Single<String> observePost(String path, JSONObject param) {
        // Single.create is lazy: the POST is sent only when the Single is subscribed, and each new
        // subscription sends it again. A failure's code and message reach subscribers inside an
        // ApiException.
        return Single.create(emitter -> HttpManager.getInstance().postJsonObject(path, param, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                emitter.onSuccess(data);
            }

            @Override
            public void onFailed(int error, String message) {
                emitter.onError(new ApiException(error, message));
            }
        }));
    }

    public static void queryRemoteFunctions(String remoteId, final ResultCallback<String> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("remoteId", remoteId);
        // Sent as a GET with remoteId as a query parameter, unlike the POSTed JSON bodies of the
        // other IR calls.
        HttpManager.getInstance().getWithParams(irRemoteFunctionsPath, param, listener);
    }

    public static void queryIrCodeList(String deviceId, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("did", deviceId);
        HttpManager.getInstance().postJsonObject(irQueryListPath, param, listener);
    }


    /**
     * irid is sent singular here, while deleteIrCodes sends a list under irids; the update path is
     * written inline rather than taken from a constant.
     */
    public static void updateIrCodeName(String deviceId, String irid, String name, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("did", deviceId);
        param.put("irid", irid);
        param.put("name", name);
        HttpManager.getInstance().postJsonObject("app/v1.0/lumi/dev/ircode/set/update", param, listener);
    }

    public static void startIrLearn(String deviceId,boolean isMatch,ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        // This request names the device field deviceId, whereas the other IR calls here use did.
        param.put("deviceId", deviceId);
        // timeLength is always 30; callers cannot change it.
        param.put("timeLength",30);
        // isMatch true sends type 0, false sends type 1.
        int type = 0;
        if (!isMatch) {
            type = 1;
        }
        param.put("type",type);
        HttpManager.getInstance().postJsonObject(irLearnStartPath, param, listener);
    }

    public static void cancelIrLearn(String deviceId,ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("did", deviceId);

        HttpManager.getInstance().postJsonObject(irLearnCancelPath, param, listener);
    }


    public static void deleteIrCodes(String deviceId, List<String> irIds, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("did", deviceId);
        // irIds goes out as a JSON array under irids, so several codes are removed in one request.
        param.put("irids", irIds);
        HttpManager.getInstance().postJsonObject(irSetDeletePath, param, listener);
    }


    public static void clickControllerKey(String deviceId,String keyId,ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("did", deviceId);
        param.put("keyId", keyId);
        HttpManager.getInstance().postJsonObject(irControllerKeyClickPath, param, listener);
    }



    public static void submitFeedbackWithFiles(String title, List<String> urls, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Contact info is the first non-empty value among the phone number and then three other
        // account identifiers, in the order checked, falling back to an empty string when all are
        // empty.
        String contactInfo = (!TextUtils.isEmpty(userInfo.getPhoneNum()) ?
                userInfo.getPhoneNum() :
                (!TextUtils.isEmpty(userInfo.getWechatId()) ?
                        userInfo.getWechatId() :
                        (!TextUtils.isEmpty(userInfo.getEmail()) ?
                                userInfo.getEmail() :
                                (!TextUtils.isEmpty(userInfo.getFacebookId()) ?
                                        userInfo.getFacebookId() : ""))));
        param.put("type", 0);
        param.put("title", title);
        // title is reused as content, so the feedback title and body carry the same text.
        param.put("content", title);
        // The URL list is serialized to a JSON string first, so attachFileUrls carries text rather
        // than a nested array.
        param.put("attachFileUrls", JSON.toJSONString(urls));
        param.put("contactInfo", contactInfo);
        // The flag is raised before the request is posted and is not reset here, so it stays set
        // whether or not the post succeeds.
        HttpManager.pendingRefresh = true;
        HttpManager.getInstance().postJsonObject(IrRemoteApi.feedbackSubmitPath, param, listener);
    }


    public static void uploadFileStream(InputStream inputStream, ResultCallback<String> listener) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        params.put("file", inputStream);
        HashMap<String, String> headers = HttpManager.buildRequestHeaders();

        try {
            // Only an IOException thrown by uploadFiles becomes onFailed(-1, "file not found")
            // here; every other outcome reaches the listener through uploadFiles itself.
            HttpManager.getInstance().uploadFiles(additionalFileUploadPath, params, headers, listener);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed(-1, "file not found");
        }
    }

    public static void uploadFileByPath(String filepath, ResultCallback<String> listener) {

        // The path is not checked here; a missing or unreadable file is reported only if
        // uploadFiles throws an IOException.
        File file = new File(filepath);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        params.put("file", file);
        HashMap<String, String> headers = HttpManager.buildRequestHeaders();
        try {
            HttpManager.getInstance().uploadFiles(additionalFileUploadPath, params, headers, listener);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed(-1, "file not found");
        }

    }

    public static void submitAcMatchingFeedback(String info, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        String contactInfo = (!TextUtils.isEmpty(userInfo.getPhoneNum()) ?
                userInfo.getPhoneNum() :
                (!TextUtils.isEmpty(userInfo.getWechatId()) ?
                        userInfo.getWechatId() :
                        (!TextUtils.isEmpty(userInfo.getEmail()) ?
                                userInfo.getEmail() :
                                (!TextUtils.isEmpty(userInfo.getFacebookId()) ?
                                        userInfo.getFacebookId() : ""))));
        // Type 3 with the fixed title ac_matching sets this apart from the general feedback above,
        // which sends type 0.
        param.put("type", 3);
        param.put("title", "ac_matching");
        param.put("content", info);
        param.put("contactInfo", contactInfo);
        HttpManager.pendingRefresh = true;
        HttpManager.getInstance().postJsonObject(IrRemoteApi.feedbackSubmitPath, param, listener);
    }


    // 获取空调品牌
    public static void getAcBrandsType5(final ResultCallback<ACBrandsWrapEntity> callback) {
        // A cache hit calls callback.onSuccess synchronously, before this method returns; a miss
        // answers later from the HTTP callback.
        if (acBrandsCache5 != null) {
            acBrandsCache5.setAll(acBrandsCache5.getAll());
            callback.onSuccess(acBrandsCache5);
        } else {
            HttpManager.getInstance().
                    requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + acListUrl5, "GET", null, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            // a 200 reported as failure carries the raw result payload
                            if (code == 200) {
                                onSuccess("{\"result\": \"" + msg + "\"}");
                            } else {
                                callback.onFailed(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                // The result field is base64-decoded to bytes and gunzipped to
                                // JSON text. That text is parsed into ACBrandsWrapEntity and
                                // stored in the cache before the callback runs.
                                byte[] source = ZipUtils.base64Decode((String) JSONObject.parseObject(data).get("result"));
                                String result = ZipUtils.gzipDecompress(source);
                                acBrandsCache5 = JSON.parseObject(result, ACBrandsWrapEntity.class);
                                callback.onSuccess(acBrandsCache5);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFailed(-1, "IOException");
                            }
                        }
                    });
        }
    }


    // 获取空调品牌
    public static void getAcBrandsType12(final ResultCallback<ACBrandsWrapEntity> callback) {
        // Same flow as getAcBrandsType5, but with its own cache and the aclist/12 path; the two
        // caches never share entries.
        if (acBrandsCache12 != null) {
            acBrandsCache12.setAll(acBrandsCache12.getAll());

            callback.onSuccess(acBrandsCache12);
        } else {
            HttpManager.getInstance().
                    requestByMethod(BaseUrlManager.getInstance().getCurrentBaseUrl() + acListUrl12, "GET", null, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            // a 200 reported as failure carries the raw result payload
                            if (code == 200) {
                                onSuccess("{\"result\": \"" + msg + "\"}");
                            } else {
                                callback.onFailed(code, msg);
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            try {
                                byte[] source = ZipUtils.base64Decode((String) JSONObject.parseObject(data).get("result"));
                                String result = ZipUtils.gzipDecompress(source);
                                acBrandsCache12 = JSON.parseObject(result, ACBrandsWrapEntity.class);
                                callback.onSuccess(acBrandsCache12);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onFailed(-1, "IOException");
                            }
                        }
                    });
        }

    }

    public static void getBrandRemotes(final long brand, final ResultCallback<List<ACRemoteItem>> callback) {
        if(remoteItemCache != null) {
            // An empty cached list counts as a miss, so a brand with no remotes and no presets is
            // fetched again on every call.
            List<ACRemoteItem> list = remoteItemCache.get(brand);

            if(list != null && list.size() > 0) {
                // A cache hit returns the cached list without running the request below.
                callback.onSuccess(list);
                return;
            }
        }
        final String url = BaseUrlManager.getInstance().getCurrentBaseUrl() + brandIciUrlPrefix + brand + brandIciUrlSuffix;

        HttpManager.getInstance().
                requestByMethod(url, "GET", null, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // a 200 reported as failure carries the raw result payload
                        if (code == 200) {
                            onSuccess("{\"result\": \"" + msg + "\"}");
                        } else {
                            callback.onFailed(code, msg);
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        try {
                            byte[] source = ZipUtils.base64Decode((String) JSONObject.parseObject(data).get("result"));
                            String result = ZipUtils.gzipDecompress(source);
                            // Presets are added before caching, so the stored list already holds
                            // them and a cache hit must not add them again.
                            List<ACRemoteItem> modes = JSON.parseArray(result, ACRemoteItem.class);
                            addPresetRemotes(modes, brand);
                            if (remoteItemCache == null) {
                                remoteItemCache = new LongSparseArray<>();
                            }
                            remoteItemCache.put(brand, modes);
                            callback.onSuccess(modes);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailed(-1, "IOException");
                        }
                    }
                });
    }

    /**
     * Delegates unchanged to fillPresetRemotes; the list is modified in place and nothing is
     * returned.
     */
    public static void addPresetRemotes(List<ACRemoteItem> list, long brand) {
        fillPresetRemotes(list, brand);
    }

    // Prepends built-in remotes (type 2) for certain brands
    public static void fillPresetRemotes(List<ACRemoteItem> remotes, long brand) {
        // Switches on the decimal text of brand, and brands without a case leave the list
        // unchanged. Each preset is a bare ACRemoteItem carrying only a fixed id and type 2,
        // inserted at index 0, so the list must accept add(0, item).
        switch ("" + brand) {
            case "192": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80666661L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "197": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80777771L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "2782": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80555551L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "202": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80444441L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "37": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80333331L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "97": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80222221L);
                empty.setType(2);
                remotes.add(0, empty);
            }
            break;
            case "182": {
                ACRemoteItem empty = new ACRemoteItem();
                empty.setId(80111111L);
                empty.setType(2);

                ACRemoteItem empty2 = new ACRemoteItem();
                empty2.setId(80111112L);
                empty2.setType(2);
                // Brand 182 gets two presets: 80111112 is inserted first, then 80111111 goes in
                // front of it, giving [80111111, 80111112, then the server items].
                remotes.add(0, empty2);
                remotes.add(0, empty);
            }
            break;

        }
    }

}
