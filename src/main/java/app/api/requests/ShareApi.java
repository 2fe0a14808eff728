/*
 * Sends the position-sharing and user-relation requests: share invites and replies, share removal,
 * share message queries and removal, and relation remarks. Writes serialize a JSON object and send
 * it with postBody, while lookups send a map of query parameters with getWithParams. Every call
 * passes the raw response string to the caller's ResultCallback without parsing it.
 */
package app.api.requests;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.device.util2.ResultCallback;

public class ShareApi {

    public static final String relationRemarkPath = "app/v1.0/lumi/user/relation/remark";
    public static final String relationQueryPath = "app/v1.0/lumi/user/relation/query";
    public static final String shareQueryPath = "app/v1.0/lumi/position/share/query";
    public static final String shareRemovePath = "app/v1.0/lumi/position/share/remove";
    public static final String shareInvitePath = "app/v1.0/lumi/position/share/invite";
    public static final String shareInviteReplyPath = "app/v1.0/lumi/position/share/invite/reply";

    public static final String shareMessageQueryPath = "app/v1.0/lumi/position/share/message/query";
    public static final String shareMessageUnreadCountPath = "app/v1.0/lumi/position/share/message/unread/count";
    public static final String shareMessageRemovePath = "app/v1.0/lumi/position/share/message/remove";

    public static String[] getShareMessageStates() {
        // A new array is built on each call, so a caller may change it without affecting later
        // requests; queryShareMessages sends these values as its states filter.
        return new String[]{"00","01","04","06","10","11","12","13","14","15","16","17"};
    }


    public static void removeShare(String shareId, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("shareId", shareId);
        HttpManager.getInstance().postBody(shareRemovePath, param.toString(), listener);
    }

    public static void removeShareMessages(String startTimeStamp, String endTimeStamp, int sourceType, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("startTime", startTimeStamp);
        param.put("endTime", endTimeStamp);
        // Both timestamps are sent as strings exactly as given, and sourceType goes into the type
        // field.
        param.put("type", sourceType);
        HttpManager.getInstance().postBody(shareMessageRemovePath, param.toString(), listener);
    }

    public static void querySharedPosition(String sharedPositionId, ResultCallback<String> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("positionId", sharedPositionId);
        // positionId travels as a query parameter on a GET rather than in a JSON body.
        HttpManager.getInstance().getWithParams(shareQueryPath, param, listener);
    }


    public static void setRelationRemark(String userName, String remark, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("account", userName);
        param.put("remark", remark);
        // userName is sent under the account key.
        HttpManager.getInstance().postBody(relationRemarkPath, param.toString(), listener);
    }


    public static void queryRelation(String account, ResultCallback<String> listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("account", account);
        HttpManager.getInstance().getWithParams(relationQueryPath, param, listener);
    }


    public static void invitePositionShare(String positionId, String account, int permission, String remark, String hint, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("positionId", positionId);
        param.put("account", account);
        // permission, remark and hint are sent as given; none of them is validated here.
        param.put("permission", permission);
        param.put("remark", remark);
        param.put("hint", hint);
        HttpManager.getInstance().postBody(shareInvitePath, param.toString(), listener);
    }

    public static void replyShareInvite(String shareId, int result, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("shareId", shareId);
        // result is sent as the given int, and this method does not limit its values.
        param.put("result", result);
        HttpManager.getInstance().postBody(shareInviteReplyPath, param.toString(), listener);
    }

    public static void getUnreadShareMessageCount(ResultCallback<String> listener) {
        // Goes through getRequest with the path alone, unlike the map-based lookups above.
        HttpManager.getInstance().getRequest(shareMessageUnreadCountPath, "", listener);
    }

    public static void queryShareMessages(int pageSize, int currentIndex, long startTimeStamp, long endTimeStamp, List<Integer> sourceType, ResultCallback<String> listener) {
        JSONObject param = new JSONObject();
        param.put("size", pageSize);
        param.put("startIndex", currentIndex);
        // The states filter is always the full fixed set from getShareMessageStates, while
        // pageSize and currentIndex become size and startIndex for paging.
        param.put("states", getShareMessageStates());

        HttpManager.getInstance().postBody(shareMessageQueryPath, param.toString(), listener);
    }
}
