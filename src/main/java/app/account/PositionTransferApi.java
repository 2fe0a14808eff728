/*
 * Wraps the home-transfer endpoints. Each method builds a JSON body with the signed-in user's id
 * and posts it to one of the relative paths below through HttpManager.requestApi, and the result
 * comes back through a ResultCallback. notifyPositionTransfer first classifies the target account
 * and can decline without sending. queryTransferLogs parses the reply into TransferLogEntity
 * objects before passing it on.
 */
package app.account;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.user.minepage.setting.view.transfer.bean.TransferLogEntity;

import java.util.List;

import app.device.util2.ResultCallback;
import app.ifttt.cache.AccountRegionHelper;

public class PositionTransferApi {
    /**
     * Paths are relative and public non-final, so any code can reassign them before a request is
     * made.
     */
    public static String positionNotifyPath = "app/v1.0/lumi/user/permission/transfer/position/notify";
    public static String positionConfirmPath = "app/v1.0/lumi/user/permission/transfer/position/confirm";
    public static String positionRejectPath = "app/v1.0/lumi/user/permission/transfer/position/reject";
    public static String transferQueryListPath = "app/v1.0/lumi/user/permission/transfer/query/list";

    public static int statusCode401 = 401;
    public static int statusCode414 = 414;
    public static int statusCode415 = 415;
    public static int statusCode418 = 418;
    public static int statusCode419 = 419;


    /**
     * 发送家庭转让通知
     */
    public static boolean notifyPositionTransfer(String positionId, String targetAccount,
                                                 final ResultCallback<String> resultCallback) {
        // Type 0 returns false without a request, so resultCallback is never called; callers must
        // check the return value.
        int accountType = AccountRegionHelper.getAccountType(targetAccount);
        if (accountType == 0) return false;
        String key = "phoneNum";
        // Type 16 sends the account under targetAccountType email, and every other non-zero type
        // sends it as phoneNum.
        if (accountType == 16) {
            key = "email";
        }
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // positionType is always home; the other calls send no position type.
        object.put("positionType", "home");
        object.put("positionId", positionId);
        object.put("targetAccountType", key);
        object.put("targetAccount", targetAccount);
        HttpManager.getInstance().requestApi(positionNotifyPath, object, resultCallback);
        return true;
    }

    /**
     * 确认转让通知
     */
    public static void confirmPositionTransfer(String positionId, String tcode,
                                               final ResultCallback<String> resultCallback) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        object.put("positionId", positionId);
        // tcode is passed through unchanged; the server checks it when the transfer is confirmed.
        object.put("tcode", tcode);
        HttpManager.getInstance().requestApi(positionConfirmPath, object, resultCallback);
    }

    /**
     * 拒绝转让通知
     */
    public static void rejectPositionTransfer(String positionId,
                                              final ResultCallback<String> resultCallback) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        object.put("positionId", positionId);
        HttpManager.getInstance().requestApi(positionRejectPath, object, resultCallback);
    }

    /**
     * 查询转让记录
     */
    public static void queryTransferLogs(final ResultCallback<List<TransferLogEntity>> resultCallback) {
        JSONObject object = new JSONObject();
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        // The raw string reply is wrapped, so the caller gets parsed entities while failures pass
        // through with their original code and message.
        HttpManager.getInstance().requestApi(transferQueryListPath, object, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as a JSON array of TransferLogEntity, and any exception
                // thrown while parsing is not caught here.
                resultCallback.onSuccess(JSON.parseArray(result, TransferLogEntity.class));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                resultCallback.onFailed(errorCode, errorMsg);
            }
        });
    }


}
