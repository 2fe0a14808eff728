/*
 * Presenter that bridges a web page's script calls to native code: handleJsBridgeCall picks a
 * branch from the api name and arguments and either proxies an HTTP request, loads chart history,
 * opens a scene or automation editor, or updates the upgrade-all button. When blocks load, they
 * are serialised into blockListJson (sometimes after an asynchronous density_level lookup) and a
 * one-day history query is started through the same dispatcher. History is fetched page by page,
 * joined, and returned through H5Invoke with the page's callback name and the block JSON.
 * successCallback, pendingCallback and idle are shared by the page's requests and the asynchronous
 * results, so a result that arrives before the page asks for it can be held.
 */
package app.chart3;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.PatternsCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.drabevan.external.utils.EncryptUtils;
import com.drabevan.external.utils.json.JsonsKt;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEditPage;
import com.evririo.aqara.ifttt.sceneeditpage.SceneEditActivity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.web.repository.WebHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.account.HttpManager;
import n.v.c.h.url.ApiUrls;
import app.api.requests.ServiceRequests;
import app.api.requests.WebUrlBuilder;
import app.device.util2.DateUtils3;
import app.device.util2.MainThreadCallback;
import app.device.DeviceRepository;
import app.core.client.ifttt.IftttRepository;
import app.core.common.base.context.AppContext;
import app.base.BasePresenter;

public class H5Presenter<T extends WebContract.WebViewContract>
        extends BasePresenter<T> implements WebContract.WebPresenterContract<T> {
    /**
     * Name of the page's onSuccess function for history results; sendH5Callback clears it after
     * one use, so each name gets at most one result.
     */
    public volatile String successCallback = null;
    /**
     * Set from the page's onFailed key.
     */
    public String failCallback = null;
    /**
     * Holds a finished history result (a JSON array string), not a function name; it is stored
     * when a load completes while no success callback is set.
     */
    public String pendingCallback = null;
    /**
     * Set to false when a history load starts; shouldDeferCallback treats false as a load in
     * progress.
     */
    public boolean idle = true;
    /**
     * One query per block, rebuilt on each block load; the page's dateType is pushed into all of
     * them, and they are cleared on detach.
     */
    public List<WebHelper.ServiceLogQuery> serviceLogQueries;
    /**
     * JSON array of block descriptions sent as the third argument of every H5Invoke history call.
     */
    public String blockListJson;


    public String getBlockListJson() {
        return blockListJson;
    }

    public void setBlockListJson(String blockListJson) {
        this.blockListJson = blockListJson;

    }

    private boolean hasSuccessCallback() {
        return !TextUtils.isEmpty(successCallback);
    }

    /**
     * Checks for null only, so an empty name counts as set here although hasSuccessCallback treats
     * it as missing.
     */
    private boolean shouldDeferCallback() {
        return successCallback == null || !idle;
    }

    private String getEmptyValue() {
        return "";
    }


    @Override
    public void onBlockListLoaded(List<BlockDetailEntity> blocks, boolean hasSubscribedBlocks) {
        if (blocks == null) {
            return;
        }

        // Built before prepareBlockList so the history requests it starts can already pass these
        // queries.
        serviceLogQueries = new ArrayList<>();
        for (BlockDetailEntity block : blocks) {
            serviceLogQueries.add(new WebHelper.ServiceLogQuery(block, WebHelper.DEFAULT_DATE_TYPE));
        }

        // False means a density_level lookup is still running; its callback does the refresh, so
        // returning here avoids starting the history query twice.
        if (!prepareBlockList(blocks))
            return;


        // refresh service log for all after filled block names
        if (blocks.size() > 0 && blocks.get(0).getSubjectModel() != null) {
            refreshServiceLog(blocks.get(0).getServiceType());
        } else {
            refreshServiceLog("");
        }
    }


    /**
     * 收集block数据时，同时检查是否需要添加density_level字段
     */
    public boolean prepareBlockList(List<BlockDetailEntity> blocks) {
        List<JSONObject> blockList = new ArrayList<>();
        boolean addDetailFinish = true;
        for (BlockDetailEntity block : blocks) {
            JSONObject blockItem = new JSONObject();

            blockItem.put("serviceId", block.getServiceId());
            blockItem.put("serviceType", block.getServiceType());
            blockItem.put("name", block.getName());
            blockItem.put("model", block.getSubjectModel());
            blockItem.put("curveType", WebHelper.getInstance().getCurveType(block.getServiceType(), block.getSubjectModel()));

            blockItem.put("attrs", collectAttrs(block));
            // Smoke and gas blocks also get an alertVal threshold; the lookup may finish later and
            // rewrite blockListJson.
            if (block.getServiceType().equals("S_SENSOR_SMOKE") || block.getServiceType().equals("S_SENSOR_NATGAS")) {
                addDetailFinish = checkDensityLevel(blocks, blockList, blockItem);
            }


            blockList.add(blockItem);
        }

        // Written now, with alertVal missing on blocks whose lookup is still running; the lookup
        // callback re-serialises the same list once the value is known.
        setBlockListJson(JSON.toJSONString(blockList));

        // Carries the result of the last smoke or gas block's check, or true when there is none.
        return addDetailFinish;
    }


    private void refreshServiceLog(String serviceType) {

        Calendar cal = Calendar.getInstance();
        long todayEnd = System.currentTimeMillis();
        cal.setTimeInMillis(todayEnd);

        // Steps back one calendar day; a lenient Calendar rolls day 1 back to the last day of the
        // previous month, so the range is one day ending now.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1);
        long weekStart = cal.getTimeInMillis();

        // Both values are quoted strings, e.g.
        // {"startDate":"1699900000000","endDate":"1699986400000"}; they are parsed back with
        // Long.parseLong later.
        String args = String.format("{\"startDate\":\"%d\",\"endDate\":\"%d\"}", weekStart, todayEnd);
        // The api name "curve" matches no named branch, but the args hold both date keys, so the
        // history branch runs; no onSuccess key is given, so successCallback stays as it was.
        handleJsBridgeCall(serviceType, "curve", args);
    }

    @Override
    public void handleJsBridgeCall(String serviceType, String apiName, String args) {
        if (apiName.equals("queryTransfer")) {
            JSONObject json = JSON.parseObject(args);
            String queryUrl = json.getString("queryUrl");
            // A relative path such as "/x/y" becomes the API base URL plus "app/v1.0/lumi/x/y"; a
            // full URL is used unchanged.
            if (!PatternsCompat.WEB_URL.matcher(queryUrl).matches()) {
                queryUrl = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi" + queryUrl;
            }
            JSONObject queryParams = json.getJSONObject("queryParams");
            String queryType = json.getString("queryType");
            // Any queryType other than exactly "GET", including a missing one, is sent as POST.
            boolean isPost = !"GET".equals(queryType);
            String onSuccess = json.getString("onSuccess");
            JSONObject header = null;
            List<Integer> errorCodes = null;
            if (json.containsKey("errorCode")) {
                JSONArray errorCodesJson = json.getJSONArray("errorCode");
                if (errorCodesJson != null) {
                    // Round-trips the array through JSON so its elements come back as Integers for
                    // the contains check in sendRequest.
                    errorCodes = JSON.parseArray(JSON.toJSONString(errorCodesJson), Integer.class);
                }
            }
            if (json.containsKey("header")) {
                header = json.getJSONObject("header");
            }
            sendRequest(onSuccess, isPost, queryUrl, queryParams, errorCodes, header);
        } else if (args.contains("startDate") && args.contains("endDate")) {
            JSONObject jsonArgs = JSON.parseObject(args);
            // Only the integer 1 asks for the earlier data point; a missing key or any other value
            // does not.
            boolean needPrevData = jsonArgs.getInteger("needPrevData") != null && jsonArgs.getInteger("needPrevData") == 1;

            String startDate = getEmptyValue();
            String endDate = getEmptyValue();

            if (jsonArgs.containsKey("startDate")) {
                startDate = jsonArgs.getString("startDate");
            }

            if (jsonArgs.containsKey("endDate")) {
                endDate = jsonArgs.getString("endDate");
            }
            if (jsonArgs.containsKey("onSuccess")) {
                successCallback = jsonArgs.getString("onSuccess");
            }
            if (jsonArgs.containsKey("onFailed")) {
                failCallback = jsonArgs.getString("onFailed");
            }

            int dateType = 0;
            if (jsonArgs.containsKey("dateType")) {
                // Parsed from its string form, so a non-numeric dateType throws
                // NumberFormatException out of this call.
                dateType = Integer.parseInt(jsonArgs.getString("dateType"));
            }

            if (serviceLogQueries != null) {
                for (WebHelper.ServiceLogQuery serviceLogQuery : serviceLogQueries) {
                    serviceLogQuery.UpdateDateType(dateType);
                }
            }

            // data already loaded: deliver the pending result
            if (!shouldDeferCallback() && !needPrevData && !TextUtils.isEmpty(pendingCallback)) {
                if (!TextUtils.isEmpty(pendingCallback)) {
                    sendH5Callback(pendingCallback);
                }
                return;
            }

            // need one previous data point before the start date
            if (needPrevData) {
                requestServiceLog(startDate, endDate, serviceType);
                return;
            }

            // Offset 0 and a null seed start a fresh paged load.
            loadServiceLogs(startDate, endDate, serviceType, 0, null);
        } else if (apiName.contains("turn2Scene")) {
            openScene(apiName, args);
        } else if (apiName.contains("turn2Linkage")) {
            openLinkage(apiName, args);
        } else if (apiName.contains("upgradeAllBtnStatus")) {
            JSONObject json = JSON.parseObject(args);
            int status = json.getIntValue("status");
            String tip = json.getString("text");
            // Status 1 means an upgrade is running; any other value shows the idle state.
            if (isAttached()) {
                boolean isUpgrading = status == 1;
                getView().showUpgradeAllStatus(isUpgrading, tip);
            }
        }

    }


    private void requestServiceLog(String startDate, String endDate, String serviceType) {
        idle = false;
        // One millisecond before the range, e.g. startDate "5000" gives "4999", so the earlier
        // query cannot overlap the main range; an empty or non-numeric startDate throws here.
        String startDatePrev = "" + (Long.parseLong(startDate) - 1);
        MainThreadCallback<String> callback = new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String entityDto) {
                // These records become the seed of the paged load, so they end up in front of the
                // in-range data.
                String resultList = JSON.parseObject(entityDto).getString("resultList");
                if (isAttached()) {
                    // When a callback name is set and no load is running, the held result is sent
                    // instead and no new load starts.
                    if (!shouldDeferCallback()) {
                        sendH5Callback(pendingCallback);
                        return;
                    }
                    loadServiceLogs(startDate, endDate, serviceType, 0, resultList);
                }
            }

            @Override
            public void onFailedMain(int code, String errorMsg) {
                if (isAttached()) {
                    Toast.makeText(AppContext.get(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // query from a fixed early start up to just before startDate
        String reqStartTime = "1420041600000";
        String reqEndTime = startDatePrev;
        if (shouldUseLocalApi(serviceType)) {
            ServiceRequests.queryServiceAggrHistory(reqStartTime, reqEndTime, serviceType, 0, 10, serviceLogQueries, callback);
        } else {
            ServiceRequests.queryServiceHistoryByLogs(reqStartTime, reqEndTime, serviceType, 0, 10, serviceLogQueries, callback);
        }
    }

    /**
     * Fetches pages of 300 records from offset, prepends resultAccumulator, and calls itself until
     * count is reached; for example, with count 650 the calls use offsets 0, 300 and 600, and the
     * third, holding 50 rows, brings fetched to 650 and ends the chain.
     */
    private void loadServiceLogs(String startDate, String endDate, String serviceType, int offset, String resultAccumulator) {
        idle = false;
        MainThreadCallback<String> queryCallback = new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String entityDto) {

                String resultList = JSON.parseObject(entityDto).getString("resultList");
                int count = JSON.parseObject(entityDto).getIntValue("count");

                String accumulated = resultAccumulator;
                // A null seed becomes an empty array so the first page can be joined to it.
                if (accumulated == null && TextUtils.isEmpty(accumulated)) {
                    accumulated = "[]";
                }
                // An empty page ends the chain at once, and whatever was accumulated so far is
                // delivered.
                if (!TextUtils.isEmpty(resultList)) {
                    JSONArray accumulatorData = JSON.parseArray(accumulated);
                    JSONArray listData = JSON.parseArray(resultList);
                    int fetched = offset + listData.size();
                    if (accumulatorData != null) {
                        // The earlier data goes in front, so records stay in the order they were
                        // fetched, including any earlier-point seed.
                        listData.addAll(0, accumulatorData);
                    }
                    accumulated = listData.toJSONString();
                    if (count > fetched) {
                        loadServiceLogs(startDate, endDate, serviceType, fetched, accumulated);
                        return;
                    }
                }
                // With no callback name yet, the result is kept in pendingCallback for the page's
                // next date request.
                if (hasSuccessCallback()) {
                    sendH5Callback(accumulated);
                } else {
                    setPendingCallback(accumulated);
                }
            }

            @Override
            public void onFailedMain(int code, String errorMsg) {
                if (getContext() != null) {
                    Toast.makeText(AppContext.get(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        String reqStartTime = startDate;
        String reqEndTime = endDate;
        if (shouldUseLocalApi(serviceType)) {
            ServiceRequests.queryServiceAggrHistory(reqStartTime, reqEndTime, serviceType, offset, 300, serviceLogQueries, queryCallback);
        } else {
            ServiceRequests.queryServiceHistoryByLogs(reqStartTime, reqEndTime, serviceType, offset, 300, serviceLogQueries, queryCallback);
        }
    }

    /**
     * Returns false for every type, so history always comes from queryServiceHistoryByLogs.
     */
    private boolean shouldUseLocalApi(String serviceType) {
        return false;
    }

    /**
     * Synchronized so that reading and clearing successCallback happen together. Each argument is
     * JSON-encoded into a script literal, producing H5Invoke("name","[...]","[...]").
     */
    private synchronized void sendH5Callback(final String jsonResult) {
        String callback = JSON.toJSONString(successCallback);
        String result = JSON.toJSONString(jsonResult);
        String blockJson = JSON.toJSONString(getBlockListJson());
        // Cleared before the script runs, so a later result cannot reuse this name and is held as
        // pending instead.
        successCallback = null;
        final String finalCall = String.format("H5Invoke(%s,%s,%s)", callback, result, blockJson);
        if (isAttached()) {
            getView().evaluateJs(finalCall);
        }
    }

    private void setPendingCallback(String callback) {
        pendingCallback = callback;
    }

    /**
     * 检测联动/多联动/场景/多场景等，前往详情编辑页
     */
    private void openScene(String apiName, String args) {
        // The scene id comes from the api name itself, e.g. "turn2Scene,sceneId=42" gives "42";
        // without a comma nothing happens.
        String[] array = apiName.split(",");
        if (array.length > 1) {
            String sceneId = array[1].replace("sceneId=", "");
            IftttRepository.getInstance()
                    .fetchSceneEdit(sceneId, new MainThreadCallback<SceneEditEntity>() {
                        @Override
                        public void onFailedMain(int code, String message) {
                            if (viewRef.get() != null) {
                                viewRef.get().showError(code, message);
                            }
                        }

                        @Override
                        public void onSuccessMain(SceneEditEntity entity) {
                            if (viewRef.get() != null) {
                                //跳转到场景编辑页
                                SceneEditActivity.startEdit(getContext(), entity.getSceneId(), entity.getName(), entity.getIconId(), entity.getPositionId());
                            }
                        }
                    });
        }
    }

    private void openLinkage(String apiName, String args) {
        // Same pattern as openScene, e.g. "turn2Linkage,linkageGroupId=7" fetches the automation
        // with id "7".
        String[] array = apiName.split(",");
        if (array.length > 1) {
            String linkageGroupId = array[1].replace("linkageGroupId=", "");
            IftttRepository.getInstance()
                    .fetchAutomationDetail(linkageGroupId,
                            new MainThreadCallback<AutomationEditEntity>() {
                                @Override
                                public void onFailedMain(int code, String message) {
                                    if (viewRef.get() == null) {
                                        return;
                                    }
                                    viewRef.get().showError(code, message);
                                }

                                @Override
                                public void onSuccessMain(AutomationEditEntity entity) {
                                    if (viewRef.get() != null) {
                                        //跳转到自动化编辑页
                                        AutomationEditPage.startEditLinkage(getContext(), entity.getLinkageId(), entity.getName());
                                    }
                                }
                            });
        }
    }

    /**
     * Returns only the attribute names of the block, in order.
     */
    private List<String> collectAttrs(BlockDetailEntity block) {
        List<String> attrs = new ArrayList<>();
        for (BlockDetailAttrsEntity attr : block.getAttrs()) {
            attrs.add(attr.getAttr());
        }
        return attrs;
    }

    /**
     * Reads density_level from the first block's subject, whatever block is passed in. Returns
     * false when a lookup starts, so the caller leaves the history refresh to the callback, and
     * true when there is no subject id; in that case alertVal is set to "2" at once.
     */
    public boolean checkDensityLevel(final List<BlockDetailEntity> blocks, final List<JSONObject> blockList, final JSONObject blockItem) {
        ArrayList<String> densityLevel = new ArrayList<>();
        densityLevel.add("density_level");
        if (blocks.size() > 0 && blocks.get(0).getSubjectId() != null) {
            DeviceRepository.getInstance().queryPropsJson(blocks.get(0).getSubjectId(), densityLevel, new MainThreadCallback<String>() {
                @Override
                public void onSuccessMain(String entityDto) {
                    if (getContext() == null) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(entityDto);
                    for (String attr : jsonObject.keySet()) {
                        switch (attr) {
                            case "density_level":
                                String densityLevel = jsonObject.getString(attr);
                                // Only a numeric value is used; a non-numeric one falls through to
                                // the default "2" below.
                                if (DateUtils3.isNumeric(densityLevel)) {


                                    // blockItem is the same object held in blockList, so setting
                                    // it here changes the serialisation on the next line.
                                    blockItem.put("alertVal", densityLevel);

                                    setBlockListJson(JSON.toJSONString(blockList));


                                    // refresh service log for all after filled block names
                                    if (blocks.size() > 0 && blocks.get(0).getSubjectModel() != null) {
                                        refreshServiceLog(blocks.get(0).getServiceType());
                                    } else {
                                        refreshServiceLog("");
                                    }
                                    return;
                                }
                        }
                    }
                    // Reached when the response has no numeric density_level; "2" is used as the
                    // threshold.
                    blockItem.put("alertVal", "2");
                    setBlockListJson(JSON.toJSONString(blockList));


                    // refresh service log for all after filled block names
                    if (blocks.size() > 0 && blocks.get(0).getSubjectModel() != null) {
                        refreshServiceLog(blocks.get(0).getServiceType());
                    } else {
                        refreshServiceLog("");
                    }
                }

                @Override
                public void onFailedMain(int i, String s) {
                    // A failed lookup still fills the default and refreshes, so the page gets its
                    // data anyway.
                    blockItem.put("alertVal", "2");
                    setBlockListJson(JSON.toJSONString(blockList));


                    if (blocks.size() > 0 && blocks.get(0).getSubjectModel() != null) {
                        refreshServiceLog(blocks.get(0).getServiceType());
                    } else {
                        refreshServiceLog("");
                    }

                }
            });
            return false;
        } else {
            blockItem.put("alertVal", "2");
        }


        return true;
    }

    @Override
    public void onDetachView() {
        // Clears the shared list in place before the base class detaches the view.
        if (serviceLogQueries != null) {
            serviceLogQueries.clear();
        }
        super.onDetachView();
    }

    /**
     * 发送http请求到rn，并执行其结果
     *
     * @param queryUrl     queryUrl该请求的地址
     * @param isPost       queryType请求的方式
     * @param params       queryParams请求的参数
     * @param callbackName onSuccess成功时rn执行的回调
     */
    private void sendRequest(final String callbackName,
                             final boolean isPost,
                             final String queryUrl,
                             final JSONObject params,
                             final List<Integer> codes,
                             final JSONObject header) {
        // For GET, parameters become a query string, e.g. {"a":"1","b":"x y"} gives "a=1&b=x%20y";
        // the trailing "&" is removed after the loop. POST sends the object as a JSON body
        // instead.
        final StringBuilder sb = new StringBuilder();
        JSONObject paramsObj = params == null ? new JSONObject() : params;
        if (!isPost) {
            for (String key : paramsObj.keySet()) {
                sb.append(Uri.encode(key) + "=" + Uri.encode(paramsObj.getString(key)) + "&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        HttpManager.getInstance().requestByMethod(
                queryUrl, isPost ? "POST" : "GET", isPost ? paramsObj.toJSONString() : sb.toString(),
                buildRequestHeaders(queryUrl, header),
                new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String entityDto) {
                        String funName = JSON.toJSONString(callbackName);
                        String response = JSON.toJSONString(entityDto);
                        if (response != null) {
                            String code = JSON.parseObject(entityDto).getString("code");
                            // A response code of "100" shows the time-out toast and does not call
                            // the page at all.
                            if ("100".equals(code) && getContext() != null) {
                                Toast.makeText(AppContext.get(), getContext().getString(R.string.time_out_tips), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        // The whole response body is passed as one JSON string literal, e.g.
                        // H5Invoke("cb","{...}").
                        String sendToRN = String.format(
                                "H5Invoke(%s,%s)",
                                funName, response);

                        if (getView() != null) {
                            getView().evaluateJs(sendToRN);
                        }
                    }

                    @Override
                    public void onFailedMain(int errorCode, String errorMsg) {
                        if (getView() != null) {
                            // Only error codes the page listed in errorCode go back to the page as
                            // {code,message}; all others are shown natively.
                            if (codes != null && codes.contains(errorCode)) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("code", errorCode);
                                jsonObject.addProperty("message", errorMsg);
                                String sendToRN = String.format(
                                        "H5Invoke(%s,%s)",
                                        JsonsKt.toJson(callbackName),
                                        JsonsKt.toJson(jsonObject));

                                if (getView() != null) {
                                    getView().evaluateJs(sendToRN);
                                }
                            } else {
                                getView().showError(errorCode, errorMsg);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Compares only scheme and host, case-insensitively, with the base URL; port and path are not
     * checked.
     */
    private boolean isApiHost(final String queryUrl) {
        Uri uri = Uri.parse(queryUrl);
        Uri base = Uri.parse(ApiUrls.waitForBaseUrl());
        return base.getHost() != null && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    private HashMap<String, String> buildRequestHeaders(final String queryUrl, final JSONObject header) {
        // Other hosts get an empty map, so the session headers built by HttpManager are sent only
        // to the API host.
        if (queryUrl == null || !isApiHost(queryUrl)) {
            return new HashMap<>();
        }
        final HashMap<String, String> headers = HttpManager.buildRequestHeaders();

        Uri uri = Uri.parse(queryUrl);
        // Only the feedback-create path is signed, and only when the page supplied a header
        // object.
        if (header != null && WebUrlBuilder.FEEDBACK_CREATE_PATH.equals(uri.getPath())) {
            String appid = header.getString("appid");

            StringBuilder signBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(appid)) {
                headers.put("Appid", appid);
            }
            // If the page gave no appid, the value already in the built headers is used, which may
            // print as "null".
            signBuilder.append("appid").append("=").append(headers.get("Appid"));
            // A new nonce per request: the MD5 hex of a random UUID.
            String nonce = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
            String time = headers.get("Time");
            String token = headers.get("Token");
            String userid = headers.get("Userid");
            signBuilder.append("&").append("nonce").append("=").append(nonce)
                    .append("&").append("time").append("=").append(time)
                    .append("&").append("token").append("=").append(token)
                    .append("&").append("userid").append("=").append(userid);

            String appSecret = WebUrlBuilder.APP_SECRET;
            // The signed text is appid, nonce, time, token and userid in that fixed order,
            // followed by the app secret constant; it is lowercased before the MD5, so the whole
            // string is hashed in lower case.
            signBuilder.append("&").append(appSecret);

            headers.put("Nonce", nonce);
            String sign = EncryptUtils.encryptMD5ToString(signBuilder.toString().toLowerCase().getBytes(StandardCharsets.UTF_8));
            headers.put("Sign", sign);
        }
        return headers;
    }
}
