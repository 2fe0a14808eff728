/*
 * Builds and sends the cloud requests for services: subscription, attribute writes and queries,
 * history queries, renaming and icons, and the blocks shown on a panel. Each method assembles a
 * JSON body or a query string, attaches headers from HttpManager and hands the reply string to the
 * caller's ResultCallback. Some methods pass the callback straight through, and others pass a
 * wrapper that forwards onSuccess and onFailed unchanged. The three history queries share
 * isMotionSensorType to pick the aggregation, and addBlock and removeBlock share
 * changeBlockService. None of the methods reads or writes the static int fields.
 */
package app.api.requests;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.service.mainpage.bean.BlockOrderBeanEntity;
import com.evririo.aqara.service.repository.ServiceHelper;
import com.evririo.aqara.web.repository.WebHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.account.HttpManager;
import app.account.UserManager;
import n.v.c.h.url.ApiUrls;
import app.device.util2.ResultCallback;
import app.push.PushClientManager;

public class ServiceRequests {
    public static final String ADD_BLOCK_URL = "app/v1.0/lumi/app/block/add";
    public static final String AGGR_ATTRIBUTE_HISTORY_URL = "app/v1.0/lumi/service/attribute/history/aggr/query/new";
    public static int activeStatus = 1;
    public static final String ATTRIBUTE_HISTORY_URL = "app/v1.0/lumi/service/attribute/history/query";
    public static final String CATEGORY_ICON_QUERY_URL = "app/v1.0/lumi/app/view/category/icon/query";
    public static int inactiveStatus = -1;
    public static int lastStatus = 0;
    /**
     * Page size for position service queries; queryPositionServices sends the same number, 300, as
     * a literal.
     */
    public static final int PAGE_SIZE = 300;
    public static final String POSITION_SERVICE_QUERY_URL = "app/v1.0/lumi/position/service/query";
    public static final String QUERY_ATTRIBUTE_URL = "app/v1.0/lumi/service/attribute/query";
    public static final String QUERY_DETAIL_URL = "app/v1.0/lumi/service/query/detail";
    public static final String REMOVE_BLOCK_URL = "app/v1.0/lumi/app/block/remove";
    /**
     * renameService, updateServiceIcon and updateServiceNameAndIcon post to this same path,
     * written there as a literal.
     */
    public static final String UPDATE_SERVICE_URL = "app/v1.0/lumi/service/update";

    /**
     * panelId comes first here but second in changeBlockService, which takes the service id before
     * the panel id.
     */
    public static void addBlock(String panelId, String serviceId, final ResultCallback<String> listener) {
        changeBlockService(ApiUrls.waitForBaseUrl() + ADD_BLOCK_URL, serviceId, panelId, listener);
    }

    /**
     * The post is made only when the push client has an id; without one nothing is sent and the
     * listener is never called. unsubscribeServices follows the same rule.
     */
    public static void subscribeServices(List<String> serviceIds, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/subscribe";
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            obj.put("serviceIds", serviceIds);
            HttpManager.getInstance().post(url, obj.toString(), HttpManager.buildRequestHeaders(), listener);
        }
    }

    public static void unsubscribeServices(List<String> serviceIds, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/unsubscribe";
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(PushClientManager.getInstance().getClientId())) {
            obj.put("serviceIds", serviceIds);
            HttpManager.getInstance().post(url, obj.toString(), HttpManager.buildRequestHeaders(), listener);
        }
    }

    /**
     * The isUserInteractive filter is sent only when active is positive, so 0 or -1 posts an empty
     * object; headers come from addCommonHeaders(null) instead of buildRequestHeaders.
     */
    public static void querServiceTypes(int active, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/servicetype/query/all";
        JSONObject obj = new JSONObject();
        if (active > 0) {
            obj.put("isUserInteractive", Integer.valueOf(active));
        }
        HttpManager.getInstance().post(url, obj.toString(), HttpManager.addCommonHeaders(null), listener);
    }

    /**
     * Flattens the attribute list into one data object keyed by attribute name: attrs [(on, 1),
     * (level, 50)] become data {on: 1, level: 50}. A repeated name keeps the last value, since put
     * replaces the earlier entry.
     */
    public static void writeService(ServiceHelper.AttrUpdateRequest request, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/write";
        JSONObject params = new JSONObject();
        params.put("serviceId", request.subjectId);
        JSONObject map = new JSONObject();
        for (ServiceHelper.AttrValue item : request.attrs) {
            map.put(item.name, item.value);
        }
        params.put("data", map);
        HttpManager.getInstance().post(url, params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * Only the first log entry's sid is queried, so a logList with sids s1 and s2 asks for s1
     * alone. A null or empty logList sends nothing and calls no listener.
     */
    public static void queryServiceHistoryByLogs(String startDate, String endDate, String serviceType, int offset, int size, List<WebHelper.ServiceLogQuery> logList, final ResultCallback<String> listener) {
        if (logList != null && logList.size() > 0) {
            JSONObject param = new JSONObject();
            param.put("startTime", startDate);
            param.put("endTime", endDate);
            param.put("serviceId", logList.get(0).sid);
            param.put("size", Integer.valueOf(size));
            param.put("startIndex", Integer.valueOf(offset));
            if (isMotionSensorType(serviceType)) {
                param.put("aggrType", "frequency");
            } else {
                param.put("aggrType", "average");
            }
            HttpManager.getInstance().postBody(ATTRIBUTE_HISTORY_URL, param.toJSONString(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // A null listener is tolerated here and in the other two history queries,
                    // unlike the wrappers in querySubscribedAttributes, queryBlockList and
                    // queryPositionServices. ATTRIBUTE_HISTORY_URL is a relative path handed to
                    // postBody.
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onFailed(int code, String errmsg) {
                    if (listener != null) {
                        listener.onFailed(code, errmsg);
                    }
                }
            });
        }
    }

    /**
     * Joins the ids with commas into one query parameter: ["a", "b", "c"] gives serviceIds=a,b,c,
     * and an empty list gives serviceIds= with no ids. The ids are not encoded, and listener must
     * not be null because the wrapper calls it directly.
     */
    public static void querySubscribedAttributes(List<String> subList, final ResultCallback<String> listener) {
        StringBuilder param = new StringBuilder();
        param.append("serviceIds=");
        for (int i = 0; i < subList.size(); i++) {
            if (i != 0) {
                param.append(",");
            }
            param.append(subList.get(i));
        }
        HttpManager.getInstance().request(ApiUrls.waitForBaseUrl() + QUERY_ATTRIBUTE_URL, "GET", param.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String errmsg) {
                listener.onFailed(code, errmsg);
            }
        });
    }

    /**
     * serviceId is appended to the query unencoded, and the listener gets the raw reply.
     */
    public static void queryServiceDetail(String serviceId, ResultCallback<String> listener) {
        HttpManager.getInstance().request(ApiUrls.waitForBaseUrl() + QUERY_DETAIL_URL, "GET", "serviceId=" + serviceId, HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * Sends only serviceId and name, leaving the icon out of the body; updateServiceIcon sends
     * iconId alone and updateServiceNameAndIcon sends both.
     */
    public static void renameService(String name, String serviceId, final ResultCallback<String> listener) {
        JSONObject params = new JSONObject();
        params.put("serviceId", serviceId);
        params.put("name", name);
        HttpManager.getInstance().post(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/update", params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    public static void updateServiceIcon(String iconId, String serviceId, final ResultCallback<String> listener) {
        JSONObject params = new JSONObject();
        params.put("serviceId", serviceId);
        params.put("iconId", iconId);
        HttpManager.getInstance().post(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/update", params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    public static void updateServiceNameAndIcon(String serviceId, String name, String iconId, final ResultCallback<String> listener) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("serviceId", serviceId);
        params.put("iconId", iconId);
        HttpManager.getInstance().post(ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/update", params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    public static void removeBlock(String panelId, String serviceId, final ResultCallback<String> listener) {
        changeBlockService(ApiUrls.waitForBaseUrl() + REMOVE_BLOCK_URL, serviceId, panelId, listener);
    }

    /**
     * An empty or null panelId fails at once with code -1 and sends nothing, and with a null
     * listener it simply returns. After that check, listener is called without a null test.
     */
    public static void queryBlockList(String panelId, final ResultCallback<String> listener) {
        String blockListUrl = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/block/query";
        if (TextUtils.isEmpty(panelId)) {
            if (listener != null) {
                listener.onFailed(-1, "panelId params is empty!");
                return;
            }
            return;
        }
        HttpManager.getInstance().request(blockListUrl, "GET", "panelId=" + panelId, HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String errmsg) {
                listener.onFailed(code, errmsg);
            }
        });
    }

    /**
     * Requires a logged-in user id; otherwise it fails with -1 "not login" when a listener is
     * present. The block list is sorted by order in place, so the caller's list is reordered, and
     * its sids are sent in that order: orders 3, 1, 2 on sids A, B, C send serviceIds [B, C, A].
     */
    public static void assignBlockOrder(String panelId, List<BlockOrderBeanEntity> uiListBlock, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/app/block/assign";
        JSONObject params = new JSONObject();
        if (TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getUserId())) {
            if (listener != null) {
                listener.onFailed(-1, "not login");
            }
            return;
        }
        params.put("panelId", panelId);
        List<String> orderSids = new ArrayList<>();
        Collections.sort(uiListBlock, (entity1, entity2) -> entity1.getOrder() - entity2.getOrder());
        for (BlockOrderBeanEntity entity : uiListBlock) {
            orderSids.add(entity.getSid());
        }
        params.put("serviceIds", orderSids);
        HttpManager.getInstance().post(url, params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * Builds the same body as queryServiceHistoryByLogs, but the service id is passed in directly,
     * so the request is always sent.
     */
    public static void queryServiceHistory(String startDate, String endDate, String serviceType, int offset, int size, String sid, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("startTime", startDate);
        param.put("endTime", endDate);
        param.put("serviceId", sid);
        param.put("size", Integer.valueOf(size));
        param.put("startIndex", Integer.valueOf(offset));
        if (isMotionSensorType(serviceType)) {
            param.put("aggrType", "frequency");
        } else {
            param.put("aggrType", "average");
        }
        HttpManager.getInstance().postBody(ATTRIBUTE_HISTORY_URL, param.toJSONString(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailed(int code, String errmsg) {
                if (listener != null) {
                    listener.onFailed(code, errmsg);
                }
            }
        });
    }

    /**
     * Works like queryServiceHistoryByLogs but queries the aggregated history path with
     * dimensionType hour. The same first-entry, empty-list and null-listener rules apply.
     */
    public static void queryServiceAggrHistory(String startDate, String endDate, String serviceType, int offset, int size, List<WebHelper.ServiceLogQuery> logList, ResultCallback<String> listener) {
        if (logList != null && logList.size() > 0) {
            JSONObject param = new JSONObject();
            param.put("startTime", startDate);
            param.put("endTime", endDate);
            param.put("serviceId", logList.get(0).sid);
            param.put("dimensionType", "hour");
            if (isMotionSensorType(serviceType)) {
                param.put("aggrType", "frequency");
            } else {
                param.put("aggrType", "average");
            }
            param.put("size", Integer.valueOf(size));
            param.put("startIndex", Integer.valueOf(offset));
            HttpManager.getInstance().postBody(AGGR_ATTRIBUTE_HISTORY_URL, param.toJSONString(), new ResultCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onFailed(int code, String errmsg) {
                    if (listener != null) {
                        listener.onFailed(code, errmsg);
                    }
                }
            });
        }
    }

    // Motion sensor history is aggregated by frequency, everything else by average.
    public static boolean isMotionSensorType(String serviceType) {
        // serviceType must not be null, since equals is called on it, and the match is exact and
        // case-sensitive.
        return serviceType.equals("S_SENSOR_MOTION");
    }

    // Posts a single service id together with the panel id to the given block endpoint.
    public static void changeBlockService(String url, String oldSid, String panelId, ResultCallback<String> listener) {
        // The single id is wrapped in an array, so serviceIds is serialized as a one-element JSON
        // array such as ["s1"]. This is the same field shape that assignBlockOrder sends as a
        // list.
        String[] sids = {oldSid};
        JSONObject params = new JSONObject();
        params.put("serviceIds", sids);
        params.put("panelId", panelId);
        HttpManager.getInstance().post(url, params.toString(), HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * Only the name is encoded; positionId goes into the query as given.
     */
    public static void searchServicesByName(String key, String positionId, ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + "app/v1.0/lumi/service/name/fuzzy";
        // The name is encoded, so spaces, ampersands and the like reach the cloud as typed.
        HttpManager.getInstance().request(url, "GET", "name=" + Uri.encode(key) + "&positionId=" + positionId, HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * category is appended unencoded, and the request goes through getWithQuery rather than
     * request.
     */
    public static void queryServiceCategoryIcons(String category, ResultCallback<String> listener) {
        HttpManager.getInstance().getWithQuery(ApiUrls.waitForBaseUrl() + CATEGORY_ICON_QUERY_URL, "category=" + category, HttpManager.buildRequestHeaders(), listener);
    }

    /**
     * Asks for up to 300 services of a position, starting at startIdx, with read-only access sent
     * as "r" and otherwise "rw". The serviceTypes field is omitted when null, and listener must
     * not be null.
     */
    public static void queryPositionServices(String positionId, boolean isReadAccess, int startIdx, List<String> serviceTypes, final ResultCallback<String> listener) {
        String url = ApiUrls.waitForBaseUrl() + POSITION_SERVICE_QUERY_URL;
        JSONObject paramObj = new JSONObject();
        paramObj.put("positionId", positionId);
        paramObj.put("access", isReadAccess ? "r" : "rw");
        paramObj.put("startIndex", Integer.valueOf(startIdx));
        paramObj.put("size", 300);
        if (serviceTypes != null) {
            paramObj.put("serviceTypes", serviceTypes);
        }
        HttpManager.getInstance().post(url, paramObj.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailed(int code, String errmsg) {
                listener.onFailed(code, errmsg);
            }
        });
    }
}
