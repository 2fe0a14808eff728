/*
 * Builds the HTTP requests for scenes, automations (linkages), alert corners, arm/disarm
 * schedules, service rules, security panels and panel shortcut blocks, and hands each reply or
 * failure to a caller-supplied ResultCallback. Every method is static. Each one packs its
 * arguments into a query string, a HashMap, a fastjson JSONObject or a serialized entity, picks
 * one of the path constants, and calls the HttpManager singleton. Several GET methods put a
 * wrapper callback between HttpManager and the caller to reshape the reply before forwarding it,
 * for example by renaming state keys to status or by extracting one model's entry; the rest pass
 * the caller's callback straight through. Apart from closeAlarms setting
 * HttpManager.pendingRefresh, no method keeps or changes state between calls, so the methods can
 * be called in any order.
 */
package app.api.requests;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.bean.BlockSortRequestEntity;
import com.evririo.aqara.ifttt.bean.PanelPagingRequestEntity;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity;
import com.evririo.aqara.ifttt.homealert.entity.TimeBandEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmRule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.HttpManager;
import app.account.UserManager;
import n.v.c.h.url.ApiUrls;
import app.device.util2.DateUtils3;
import app.device.util2.ResultCallback;

/**
 * Holds only static path fields and static request methods. Each path is relative. Methods hand
 * the bare path to postBody, postJsonObject, getRequest or getWithParams, but prefix it with
 * ApiUrls.waitForBaseUrl() for requestByMethod, postJsonWithHeaders and getWithQuery, so a method
 * moved from one call style to the other must change its path form too. Fields without final are
 * read at each call, so reassigning one changes every later request that uses it.
 */
public class IftttApi {

    // 启用/禁用关联（场景/自动化/服务）
    public static String enablePath = "app/v1.0/lumi/ifttt/enable";

    // 获取关联（自动化/服务）详情
    public static String linkageDetailPath = "app/v1.0/lumi/ifttt/linkage/query/detail";

    // 获取Subject的触发器列表（不分页）
    public static String subjectTriggerPath = "app/v1.0/lumi/ifttt/subject/trigger/query";

    // 更新自动化
    public static String iftttUpdatePath = "app/v1.0/lumi/ifttt/update";

    // 分页获取Subject的触发器列表
    public static String triggerQueryPath = "app/v1.0/lumi/ifttt/trigger/query";

    // 重命名关联（自动化/服务）
    public static String renamePath = "app/v1.0/lumi/ifttt/rename";

    // 删除关联（自动化/服务）
    public static String deletePath = "app/v1.0/lumi/ifttt/delete";

    // 创建自动化
    public static String createPath = "app/v1.0/lumi/ifttt/create";

    // 根据Subject获取服务规则动作
    public static String serviceRuleActionPath = "app/v1.0/lumi/service/rule/action/query";

    //家庭设备告警信息查询
    public static final String alertQueryPath = "app/v1.0/lumi/alert/query";

    //【告警通知】修改角落设备告警信息
    public static final String alertUpdatePath = "app/v1.0/lumi/alert/update";

    //【告警通知】启停-角落设备告警信息
    public static final String alertSelectPath = "app/v1.0/lumi/alert/select";

    //【告警通知】创建角落
    public static final String alertIftttCreatePath = "app/v1.0/lumi/alert/ifttt/create";

    //【告警通知】删除角落
    public static final String alertIftttDeletePath = "app/v1.0/lumi/alert/ifttt/delete";

    //【告警通知】更新角落
    public static final String alertIftttUpdatePath = "app/v1.0/lumi/alert/ifttt/update";

    //【告警通知】查询角落详细信息
    public static final String alertIftttDetailPath = "app/v1.0/lumi/alert/ifttt/query/detail";

    //【告警通知】告警确认接口
    public static final String alertConfirmPath = "app/v1.0/lumi/alert/confirm";

    //【告警通知】告警批量确认接口
    public static final String alertConfirmBatchPath = "app/v1.0/lumi/alert/confirm/batch";

    //【安防】安防面板详情和联动列表查询
    public static final String securityListPath = "app/v1.0/lumi/app/security/list/query";

    //【安防】安防联动冲突检测
    public static final String securityCheckPath = "app/v1.0/lumi/app/security/check";

    //【安防】启停安防面板下联动按钮
    public static final String securitySelectPath = "app/v1.0/lumi/app/security/select";

    //【安防】安防触发源列表查询
    public static final String securityTriggerQueryPath = "app/v1.0/lumi/app/security/trigger/query";

    //【告警通知】设置报警设备定时布放防
    public static final String alertScheduleCreatePath = "app/v1.0/lumi/alert/schedule/create";

    //【告警通知】查询报警设备定时布防角落列表
    public static final String alertScheduleQueryPath = "app/v1.0/lumi/alert/schedule/query";

    //【告警通知】更新定时布防计划
    public static final String alertScheduleUpdatePath = "app/v1.0/lumi/alert/schedule/update";

    //【告警通知】删除报警设备定时布防角落
    public static final String alertScheduleDeletePath = "app/v1.0/lumi/alert/schedule/delete";

    //查询分区下场景
    public static final String positionScenePath = "app/v1.0/lumi/app/position/scene/query";

    //查询家庭告警日志接口
    public static final String alertLogQueryPath = "app/v1.0/lumi/alert/log/query";

    //【场景相关接口】执行场景
    public static final String sceneRunPath = "app/v1.0/lumi/ifttt/scene/run";

    /**
     * Relative path of the log removal endpoint; deleteAlertLogs posts a startTime and endTime
     * pair to it through postJsonObject.
     */
    public static final String alertLogRemovePath = "app/v1.0/lumi/alert/log/remove";

    /**
     * Queried by queryExecuteResult with a triggerCode in a GET query; executeDetailPath is the
     * separate POST lookup that takes an executeCode in its body.
     */
    public static final String executeResultQueryPath = "app/v1.0/lumi/ifttt/scene/execute/result/query";

    //【FAQ】FAQ敏感词校验
    public static final String sensitiveJudgePath = "app/v1.0/lumi/app/additional/sensitive/judge";

    //【场景相关接口】场景试运行
    public static final String sceneTryPath = "app/v1.0/lumi/ifttt/scene/try";

    //【模版相关接口】模版查询
    public static final String modelQueryPath = "app/v1.0/lumi/ifttt/model/query";

    //模版相关 场景编辑创建
    public static final String sceneCreatePath = "app/v1.0/lumi/ifttt/scene/create";

    //根据触发器查询服务规则列表
    public static String serviceRuleQueryPath = "app/v1.0/lumi/service/rule/query";

    //更新场景
    public static final String sceneUpdatePath = "app/v1.0/lumi/ifttt/scene/update";

    //创建服务规则
    public static String serviceRuleCreatePath = "app/v1.0/lumi/service/rule/create";

    //获取执行结果详情
    public static final String executeDetailPath = "app/v1.0/lumi/ifttt/execute/query/detail";

    //更新服务规则
    public static String serviceRuleUpdatePath = "app/v1.0/lumi/service/rule/update";

    //查询场景详情
    public static final String sceneDetailPath = "app/v1.0/lumi/ifttt/scene/query/detail";

    /**
     * Shared by queryServiceDetail, which sends only serviceId, and queryServiceDetailBySubject,
     * which sends subjectId and index instead, so this endpoint is reached with two different
     * parameter sets.
     */
    public static String serviceDetailPath = "app/v1.0/lumi/app/service/query/detail";

    //查询场景列表
    public static final String sceneListPath = "app/v1.0/lumi/ifttt/scene/query/list";

    //根据Subject分页查询服务规则日志
    public static String serviceRuleLogPath = "app/v1.0/lumi/service/rule/log/query";

    // 根据Subject查询动作
    public static final String subjectActionQueryPath = "app/v1.0/lumi/ifttt/subject/action/query";

    //删除服务规则
    public static String serviceRuleDeletePath = "app/v1.0/lumi/service/rule/delete";

    /**
     * Used by queryActions with group fixed to alert, and by queryActionsByPosition and
     * queryActionsByDevice, whose wrappers rename every state key in the reply to status.
     */
    public static final String actionQueryPath = "app/v1.0/lumi/ifttt/action/query";

    //告警确认
    public static String alertConfirmLegacyPath = "app/v1.0/lumi/alert/confirm";

    //查询分区下联动
    public static final String positionLinkagePath = "app/v1.0/lumi/app/position/linkage/query";

    //查询面板报警状态
    public static String blockAlertStatusPath = "app/v1.0/lumi/app/block/alert/status/query";

    //查询 联动列表
    public static final String linkageListPath = "app/v1.0/lumi/ifttt/linkage/query/list";

    //订阅面板报警
    public static String blockAlertSubscribePath = "app/v1.0/lumi/app/block/alert/status/subscribe";

    //删除场景
    public static final String sceneDeletePath = "app/v1.0/lumi/ifttt/scene/delete";

    //重命名场景
    public static final String sceneRenamePath = "app/v1.0/lumi/ifttt/scene/rename";

    //更新场景图标
    public static final String sceneIconUpdatePath = "app/v1.0/lumi/ifttt/scene/icon/update";

    //关闭报警提示
    public static final String closeAlarmPath = "app/v1.0/lumi/app/dev/close/alarm";

    //创建模板
    public static final String templateCreatePath = "app/v1.0/lumi/ifttt/template/create";

    //删除场景的某个分区
    public static final String scenePositionDeletePath = "app/v1.0/lumi/ifttt/scene/delete/position";

    //app面板快捷按钮列表
    public static final String panelBlockListPath = "app/v1.0/lumi/app/view/panel/block/list";

    //根据subject实体查询面板
    public static final String subjectBlockQueryPath = "app/v1.0/lumi/app/view/subject/block/query";

    //分配快捷按钮到面板
    public static final String blockAssignPath = "app/v1.0/lumi/app/view/block/assign";

    //根据分类查询icon
    public static final String categoryIconQueryPath = "app/v1.0/lumi/app/view/category/icon/query";

    /**
     * Target of updateServiceRuleEnable, which posts subjectId, index and an integer state through
     * the header-carrying call with the base URL prefixed.
     */
    public static final String serviceRuleEnablePath = "app/v1.0/lumi/service/rule/update/enable";

    //复制角落
    public static final String linkageCopyPath = "app/v1.0/lumi/ifttt/linkage/copy";

    //复制场景
    public static final String sceneCopyPath = "app/v1.0/lumi/ifttt/scene/copy";

    /**
     * 告警确认（一次确认只能同时确认一个）
     *
     * @param linkageGroupId 关联组ID
     * @param linkageId      关联ID
     * @param callback       回调
     */
    public static void confirmAlert(String linkageGroupId, String linkageId,
                                    String serviceId, ResultCallback<String> callback) {
        // Exactly one identifier is sent, chosen by precedence: a non-empty linkageGroupId wins,
        // then linkageId, then serviceId. For example, ("g1", "l1", null) sends only
        // {"linkageGroupId":"g1"}, and (null, "", "s1") sends only {"serviceId":"s1"}.
        JSONObject body = new JSONObject();
        if (!TextUtils.isEmpty(linkageGroupId)) {
            body.put("linkageGroupId", linkageGroupId);
        } else if (!TextUtils.isEmpty(linkageId)) {
            body.put("linkageId", linkageId);
        } else if (!TextUtils.isEmpty(serviceId)) {
            body.put("serviceId", serviceId);
        }
        // When all three are null or empty, no branch fires and the body is the empty object {}.
        // The request is still sent in that case.
        String bodyStr = body.toJSONString();
        // Posts to alertConfirmPath, which holds the same path string as alertConfirmLegacyPath
        // used by confirmServiceRule; the two methods reach the same endpoint and differ only in
        // the keys they send.
        HttpManager.getInstance().postBody(alertConfirmPath, bodyStr, callback);
    }

    /**
     * 策略创建
     *
     * @param entity   策略Entity
     * @param callback 回调
     */
    public static void createAlertAutomation(AutomationEditEntity entity, ResultCallback<String> callback) {
        // DisableCircularReferenceDetect makes fastjson write an object that appears more than
        // once in the entity graph in full each time, instead of as a $ref pointer, so the body is
        // plain nested JSON.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        // Goes to the alert corner create path. createAutomation serializes the same entity type
        // with the same feature but targets createPath.
        HttpManager.getInstance().postBody(alertIftttCreatePath, body, callback);
    }

    /**
     * 更新角落名称，图标
     *
     * @param linkageName 角落名称，可不传
     * @param iconId      角落图标ID，可不传
     * @param groupId     角落ID
     * @param callback    回调
     */
    public static void updateAlert(String linkageName, String iconId, String groupId,
                                   ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        // The groupId argument is sent under the linkageId key, and it is always put, whatever its
        // value.
        object.put("linkageId", groupId);
        // Icon and name are optional. Each is added only when non-empty, so ("", "i3", "g1") gives
        // {"linkageId":"g1","iconId":"i3"} with no linkageName key.
        if (!TextUtils.isEmpty(iconId)) {
            object.put("iconId", iconId);
        }
        if (!TextUtils.isEmpty(linkageName)) {
            object.put("linkageName", linkageName);
        }
        String bodyStr = object.toJSONString();
        // Shares alertUpdatePath with updateAlertLinkage, which sends linkageGroupName and
        // linkageGroupId instead of these keys.
        HttpManager.getInstance().postBody(alertUpdatePath, bodyStr, callback);
    }

    /**
     * 更新策略
     *
     * @param entity   策略
     * @param callback 回调
     */
    public static void updateAlertAutomation(AutomationEditEntity entity, ResultCallback callback) {
        // Takes a raw ResultCallback, unlike the typed callbacks elsewhere, and passes it to
        // postBody unchanged. The target is the alert corner update path, not the iftttUpdatePath
        // used by updateAutomation for the same entity type.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postBody(alertIftttUpdatePath, body, callback);
    }

    /**
     * 删除策略
     *
     * @param linkageId 关联ID
     * @param callback  回调
     */
    public static void deleteAlertAutomation(String linkageId, ResultCallback<String> callback) {
        // The body is {"linkageId": id}, built without any check, so an empty id is sent as is.
        JSONObject object = new JSONObject();
        object.put("linkageId", linkageId);
        String bodyStr = object.toJSONString();
        HttpManager.getInstance().postBody(alertIftttDeletePath, bodyStr, callback);
    }

    /**
     * Deletes one arm/disarm schedule by posting {"scheduleId": id} to the schedule delete path.
     * It uses the same scheduleId key that updateAlertSchedule reads from TimeBandEntity.
     */
    public static void deleteAlertSchedule(String scheduleId, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("scheduleId", scheduleId);
        String bodyStr = object.toJSONString();
        HttpManager.getInstance().postBody(alertScheduleDeletePath, bodyStr, callback);
    }

    /**
     * 根据设备获取Subject的触发器
     *
     * @param subjectId    设备ID
     * @param subjectModel 设备模型
     * @param callback     回调
     */
    public static void querySubjectData(String subjectId, String subjectModel,
                                        final ResultCallback<String> callback) {
        // subjectModel is always the first parameter; with a null model, StringBuilder appends the
        // text null. subjectId is appended only when non-empty, so (null, "m1") gives
        // subjectModel=m1 and ("d1", "m1") gives subjectModel=m1&subjectId=d1.
        StringBuilder query = new StringBuilder();
        query.append("subjectModel=");
        query.append(subjectModel);
        if (!TextUtils.isEmpty(subjectId)) {
            query.append("&subjectId=");
            query.append(subjectId);
        }
        // requestByMethod is given the full URL built from ApiUrls.waitForBaseUrl(), the literal
        // GET method, the prebuilt query and headers from HttpManager.buildRequestHeaders(). A
        // wrapper callback sits between it and the caller.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + subjectTriggerPath, "GET", query.toString(),
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // Failures pass through with the same code and message.
                        callback.onFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The reply is parsed as a JSON object keyed by model, and only the entry
                        // under this call's subjectModel is forwarded as JSON text. For example, a
                        // reply of {"m1":[...]} with model m1 yields the array text, while a reply
                        // without that key gives the caller null.
                        String data = JSON.parseObject(result).getString(subjectModel);
                        callback.onSuccess(data);
                    }
                });
    }

    /**
     * 重命名关联
     *
     * @param name       关联名称
     * @param linkageId 关联ID
     * @param callback   回调
     */
    public static void renameLinkage(String name, String linkageId, ResultCallback<String> callback) {
        // A name rejected by DateUtils3.isInvalidName fails at once with code 21 and a null
        // message, and no request is made. The callback therefore runs on the calling thread,
        // before this method returns.
        if (DateUtils3.isInvalidName(name)) {
            callback.onFailed(21, null);
            return;
        }
        // postJsonObject receives the JSONObject itself and the bare renamePath, whereas
        // renameScene serializes to a string and prefixes the base URL.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("linkageId", linkageId);
        HttpManager.getInstance().postJsonObject(renamePath, jsonObject, callback);
    }

    /**
     * 重命名场景
     *
     * @param sceneId  场景Id
     * @param name     场景名称
     * @param callback 回调
     */
    public static void renameScene(String sceneId, String name, ResultCallback<String> callback) {
        // Applies the same name check and code 21 as renameLinkage before any request is built.
        if (DateUtils3.isInvalidName(name)) {
            callback.onFailed(21, null);
            return;
        }
        JSONObject params = new JSONObject();
        params.put("sceneId", sceneId);
        params.put("name", name);
        // params.toString() on a fastjson JSONObject yields its JSON text, so the body is
        // {"sceneId":...,"name":...} sent with headers to the full URL.
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + sceneRenamePath, params.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 根据设备Id查询场景列表
     */
    public static void querySceneList(String did, final ResultCallback<String> callback) {
        // The device id is sent as subjectId. The wrapper forwards success and failure unchanged,
        // so the caller sees the raw reply.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + sceneListPath, "GET", "subjectId=" + did,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 获取执行结果
     *
     * @param executeCode
     * @param callback
     */
    public static void queryExecuteDetail(String executeCode, ResultCallback<String> callback) {
        // The execute code travels in a POST body here, whereas queryExecuteResult sends a
        // triggerCode as a GET query to a different path.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("executeCode", executeCode);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + executeDetailPath, jsonObject.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }


    /**
     * 获取角落详情信息
     *
     * @param linkageId 角落ID
     * @param callback  回调
     */
    public static void queryAlertAutomationDetail(String linkageId, ResultCallback<String> callback) {
        // getRequest receives the bare path and a query string. String concatenation turns a null
        // id into the text linkageId=null.
        HttpManager.getInstance().getRequest(alertIftttDetailPath, "linkageId=" + linkageId, callback);
    }

    /**
     * 获取布防和撤防列表
     */
    public static void queryAlertSchedules(String linkageGroupId, ResultCallback<String> callback) {
        // With a null or empty group id the query stays empty, and the schedule list is requested
        // with no parameters at all.
        StringBuilder query = new StringBuilder();
        if (!TextUtils.isEmpty(linkageGroupId)) {
            query.append("linkageGroupId=").append(linkageGroupId);
        }
        HttpManager.getInstance().getRequest(alertScheduleQueryPath, query.toString(), callback);
    }

    /**
     * 根据分类查询icon列表
     */
    public static void queryCategoryIcons(String category, ResultCallback<String> callback) {
        // getWithParams receives the map rather than a prebuilt query string; category is put
        // whatever its value.
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        HttpManager.getInstance().getWithParams(categoryIconQueryPath, params, callback);
    }

    /**
     * 根据场景Id查询场景详情
     */
    public static void querySceneDetail(String sceneId, ResultCallback<String> callback) {
        // The wrapper forwards reply and failure unchanged, so the result is the raw scene detail
        // text.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + sceneDetailPath, "GET", "sceneId=" + sceneId,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 获取场景执行结果
     *
     * @param triggerCode 触发码
     * @param callback    回调
     */
    public static void queryExecuteResult(String triggerCode,
                                          ResultCallback<String> callback) {
        // Builds triggerCode=<value> as the whole query; a null code becomes the text null.
        StringBuilder query = new StringBuilder();
        query.append("triggerCode=").append(triggerCode);
        HttpManager.getInstance().getRequest(executeResultQueryPath, query.toString(), callback);
    }

    /**
     * 【安防】安防面板详情和联动列表查询
     *
     * @param positionId 分区ID
     * @param callback   回调
     */
    public static void querySecurityList(String positionId, ResultCallback<String> callback) {
        // The position id is concatenated straight into the query, and the caller's callback goes
        // to getRequest unchanged.
        HttpManager.getInstance().getRequest(securityListPath, "positionId=" + positionId, callback);
    }

    /**
     * 获取服务规则详情
     *
     * @param serviceId 规则id
     * @param callback  回调
     */
    public static void queryServiceDetail(String serviceId, ResultCallback<String> callback) {
        // Looks the rule up by serviceId alone; queryServiceDetailBySubject uses the same path
        // with subjectId and index.
        HttpManager.getInstance().getRequest(serviceDetailPath, "serviceId=" + serviceId, callback);
    }

    /**
     * 获取服务规则动作列表
     */
    public static void queryServiceAction(String subjectId, ResultCallback<String> callback) {
        // The subjectId argument is sent under the positionId key.
        HttpManager.getInstance().getRequest(serviceRuleActionPath, "positionId=" + subjectId, callback);
    }

    /**
     * 获取子模型或触发动作
     *
     * @param parentModel
     * @param callback
     */
    public static void queryModel(String parentModel, ResultCallback<String> callback) {
        // fastjson's JSONObject implements Map, so it can be passed to getWithParams where other
        // methods pass a HashMap.
        JSONObject object = new JSONObject();
        object.put("parentModel", parentModel);
        HttpManager.getInstance().getWithParams(modelQueryPath, object, callback);
    }

    //执行场景
    public static void runScene(String sceneId, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        // The user id is read from UserManager when the call runs. getUserInfo() must return an
        // object at that moment, because getUserId() is called on it directly.
        object.put("userId", UserManager.getInstance().getUserInfo().getUserId());
        object.put("sceneId", sceneId);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + sceneRunPath, object.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * <p>
     * 创建角落定时布防撤防计划
     *
     * @param timeBandList 布防撤防数据
     * @param groupId      分组id
     * @param callback     回调
     */
    public static void createAlertSchedule(String timeBandList, String groupId, ResultCallback<String> callback) {
        // timeBandList is a String, so it goes under beginTimeBand as a JSON string value; if it
        // holds JSON text, that text is sent quoted and escaped, not nested. groupId is sent as
        // linkageId.
        JSONObject object = new JSONObject();
        object.put("beginTimeBand", timeBandList);
        object.put("linkageId", groupId);
        String bodyStr = object.toJSONString();
        HttpManager.getInstance().postBody(alertScheduleCreatePath, bodyStr, callback);
    }

    /**
     * <p>
     * 获取告警设备列表
     *
     * @param positionId 分区
     * @param callback   回调
     */
    public static void queryAlerts(String positionId, String linkageGroupId, ResultCallback<String> callback) {
        // positionId is always included, and linkageGroupId only when non-empty, so an empty group
        // id sends positionId alone.
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        if (!TextUtils.isEmpty(linkageGroupId)) {
            params.put("linkageGroupId", linkageGroupId);
        }
        HttpManager.getInstance().getWithParams(alertQueryPath, params, callback);
    }

    /**
     * <p>
     * 获取触发器
     *
     * @param positionId 分区
     * @param callback   回调
     */
    public static void queryTriggers(String positionId, int startIndex, int subjectType, ResultCallback<String> callback) {
        // Parameters go in the order positionId, startIndex, subjectType, with ints appended as
        // decimal text. For example, ("p1", 0, 2) gives positionId=p1&startIndex=0&subjectType=2.
        String query = "positionId=" + positionId;
        query += "&startIndex=" + startIndex;
        query += "&subjectType=" + subjectType;
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + triggerQueryPath, "GET", query,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Every occurrence of the text "state": in the raw reply is rewritten to
                        // "status":, at any nesting depth and also inside string values.
                        // {"list":[{"state":1}]} arrives as {"list":[{"status":1}]}, so code that
                        // parses this reply must read status.
                        result = result.replace("\"state\":", "\"status\":");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 根据触发器获取服务规则列表
     *
     * @param subjectId 触发器Id
     * @param index     触发器分区
     * @param callback  回调
     */
    public static void queryServiceRules(String subjectId, String index, ResultCallback<String> callback) {
        // Both values go into the map as strings, whatever their value.
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("index", index);
        HttpManager.getInstance().getWithParams(serviceRuleQueryPath, params, callback);
    }

    /**
     * 更新场景图标
     */
    public static void updateSceneIcon(String sceneId, String iconId, ResultCallback<String> callback) {
        // Sends both ids in a JSON body to the full icon update URL with headers.
        JSONObject params = new JSONObject();
        params.put("sceneId", sceneId);
        params.put("iconId", iconId);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + sceneIconUpdatePath, params.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 删除场景
     *
     * @param sceneId
     * @param callback
     */
    public static void deleteScene(String sceneId, ResultCallback<String> callback) {
        // Posts {"sceneId": id} with headers to the full scene delete URL.
        JSONObject object = new JSONObject();
        object.put("sceneId", sceneId);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + sceneDeletePath, object.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 获取触发器
     *
     * @param positionId 分区
     * @param callback   回调
     */
    public static void queryTriggersPaged(String positionId, String did, int size, int startIndex, int subjectType,
                                          ResultCallback<String> callback) {
        // Adds size and did to the queryTriggers parameters. did is appended even when null, so
        // ("p1", null, 20, 0, 2) ends with &size=20&did=null.
        String query = "positionId=" + positionId;
        query += "&startIndex=" + startIndex;
        query += "&subjectType=" + subjectType;
        query += "&size=" + size;
        query += "&did=" + did;
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + triggerQueryPath, "GET", query,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Applies the same state to status rename as queryTriggers before
                        // forwarding.
                        result = result.replace("\"state\":", "\"status\":");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 删除服务规则
     *
     * @param ruleId   规则Id
     * @param callback 回调
     */
    public static void deleteServiceRule(String ruleId, final ResultCallback<String> callback) {
        // postJsonObject sends {"ruleId": id} to the bare service rule delete path.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruleId", ruleId);
        HttpManager.getInstance().postJsonObject(serviceRuleDeletePath, jsonObject, callback);
    }

    /**
     * 获取关联（自动化/服务）详情
     *
     * @param linkageId 关联ID
     * @param callback  回调
     */
    public static void queryLinkageDetail(String linkageId, ResultCallback<String> callback) {
        // The caller's callback goes straight to requestByMethod, so the reply reaches it
        // unmodified.
        String query = "linkageId=" + linkageId;
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + linkageDetailPath, "GET", query,
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 获取动作列表
     *
     * @param positionId 分区
     * @param callback   回调
     */
    public static void queryActions(String positionId, int startIndex, int size, ResultCallback<String> callback) {
        // group is fixed to alert, so only actions in that group are requested. size and
        // startIndex go in as Integer values.
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("size", size);
        params.put("startIndex", startIndex);
        params.put("group", "alert");
        HttpManager.getInstance().getWithParams(actionQueryPath, params, callback);
    }

    /**
     * 查询分区下场景
     *
     * @param positionId 分区
     * @param callback   回调
     */
    public static void queryPositionScenes(String positionId, int startIndex,
                                           int size, ResultCallback<String> callback) {
        // Query order is positionId, size, startIndex. queryScenesByPosition hits the same path
        // and adds optional filters.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + positionScenePath, "GET", "positionId=" + positionId +
                "&size=" + size + "&startIndex=" + startIndex, HttpManager.buildRequestHeaders(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 确认告警批量接口
     *
     * @param jsonArray 确认角落Id集合
     * @param callback  回调
     */
    public static void confirmAlertBatch(JSONArray jsonArray, ResultCallback<String> callback) {
        // The array itself becomes the body, so the top level of the JSON is an array, not an
        // object.
        String bodyStr = jsonArray.toJSONString();
        HttpManager.getInstance().postBody(alertConfirmBatchPath, bodyStr, callback);
    }

    /**
     * 查询告警日志
     *
     * @param linkageGroupId 关联ID
     * @param keyword        关键词
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param size           查询个数
     * @param callback       回调
     */
    public static void queryAlertLogs(String linkageGroupId, String keyword, String startTime,
                                      String endTime, int size, int state, int messageType, ResultCallback<String> callback) {
        // linkageGroupId, startTime and endTime are always put. The three numeric filters below
        // use sentinel values to leave themselves out.
        Map<String, Object> params = new HashMap<>();
        params.put("linkageGroupId", linkageGroupId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // A size of 0 means no size key. For example, size 0, state -1 and messageType 0 send only
        // the three fixed keys.
        if (size != 0) {
            params.put("size", size);
        }
        //0:未读,1:已读,-1:全部
        if (state >= 0) {
            // -1 fails this test, so the all option is expressed by sending no state key at all,
            // while 0 and 1 are sent.
            params.put("state", state);
        }
        // 记录类型,1:告警,2:事件,3:状态,4:有端操作 ,5:自动化， 6:系统消息
        if (messageType > 0) {
            // Any messageType of 0 or below counts as no filter and is left out.
            params.put("messageType", messageType);
        }
        HttpManager.getInstance().getWithParams(alertLogQueryPath, params, callback);
    }

    /**
     * 根据触发器获取服务规则详情
     *
     * @param subjectId 触发器Id
     * @param index     触发器分区
     * @param callback  回调
     */
    public static void queryServiceDetailBySubject(String subjectId, String index, ResultCallback<String> callback) {
        // Uses serviceDetailPath with subjectId and index in place of serviceId.
        Map<String, Object> params = new HashMap<>();
        params.put("subjectId", subjectId);
        params.put("index", index);
        HttpManager.getInstance().getWithParams(serviceDetailPath, params, callback);
    }

    /**
     * 删除关联
     *
     * @param linkageId 关联Id
     * @param callback
     */
    public static void deleteLinkage(String linkageId, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("linkageId", linkageId);
        // Sends {"linkageId": id} with headers to the full linkage delete URL.
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + deletePath, object.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 更新场景
     */
    public static void updateScene(SceneEditEntity entity, ResultCallback<String> callback) {
        // Delegates to postScene, as createScene and trySceneEdit do; only the target path
        // differs.
        postScene(ApiUrls.waitForBaseUrl() + sceneUpdatePath, entity, callback);
    }

    /**
     * 查询角落列表
     */
    public static void queryLinkages(String subjectId, int page, int size, final ResultCallback<String> callback) {
        // The page argument is sent as startIndex, so callers pass whatever start value the server
        // expects there.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + linkageListPath, "GET",
                "subjectId=" + subjectId + "&startIndex=" + page + "&size=" + size,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // A null or empty reply becomes the empty string, so on success the caller
                        // is never handed null.
                        if (!TextUtils.isEmpty(result)) {
                            callback.onSuccess(result);
                        } else {
                            callback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 角落相关接口 更新策略
     */
    public static void updateAutomation(AutomationEditEntity entity, ResultCallback<String> callback) {
        // Same serialization as updateAlertAutomation, but sent to iftttUpdatePath.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postBody(iftttUpdatePath, body, callback);
    }

    /**
     * FAQ敏感词校验
     *
     * @param content  待校验的内容
     * @param callback 回调
     */
    public static void judgeSensitiveContent(String content, ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        params.put("content", content);
        // The content is passed as query parameters through getWithParams, not as a body.
        HttpManager.getInstance().getWithParams(sensitiveJudgePath, params, callback);
    }

    /**
     * 启停角落设备告警
     */
    public static void selectAlertLinkage(String linkageId, boolean enable,
                                          int options, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("linkageId", linkageId);
        // enable is sent as 1 or 0 rather than as a boolean; options is forwarded as given.
        jsonObject.put("enable", enable ? 1 : 0);
        jsonObject.put("options", options);
        HttpManager.getInstance().postBody(alertSelectPath, jsonObject.toJSONString(), callback);
    }

    /**
     * 根据设备获取动作
     *
     * @param subjectModel 设备模型
     * @param subjectId    设备ID
     * @param group        动作组，可为空
     * @param callback     回调
     */
    public static void querySubjectActions(String subjectModel, String subjectId, String group,
                                           final ResultCallback<String> callback) {
        // subjectModel and subjectId are always present, and group only when non-empty. For
        // example, ("m1", "d1", "") gives subjectModel=m1&subjectId=d1.
        StringBuilder query = new StringBuilder();
        query.append("subjectModel=").append(subjectModel);
        query.append("&subjectId=").append(subjectId);
        if (!TextUtils.isEmpty(group)) {
            query.append("&group=").append(group);
        }
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + subjectActionQueryPath, "GET", query.toString(),
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Same extraction as querySubjectData: only the entry keyed by
                        // subjectModel is forwarded, or null if the reply lacks that key.
                        String data = JSON.parseObject(result).getString(subjectModel);
                        callback.onSuccess(data);
                    }
                });
    }


    /**
     * 清空设备告警日志
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  回调
     */
    public static void deleteAlertLogs(String startTime, String endTime, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        // Both bounds are put as given, and postJsonObject sends the object to the bare log
        // removal path.
        HttpManager.getInstance().postJsonObject(alertLogRemovePath, jsonObject, callback);
    }

    /**
     * 更新布防和撤防计划
     */
    public static void updateAlertSchedule(TimeBandEntity timeBandEntity, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        // Copies three fields from the entity. beginTimeBand keeps whatever type its getter
        // returns, unlike createAlertSchedule, which always sends a String.
        object.put("beginTimeBand", timeBandEntity.getBeginTimeBand());
        object.put("scheduleId", timeBandEntity.getScheduleId());
        object.put("linkageId", timeBandEntity.getLinkageId());
        HttpManager.getInstance().postBody(alertScheduleUpdatePath, object.toJSONString(), callback);
    }

    /**
     * 更新服务规则是否生效
     */
    public static void updateServiceRuleEnable(String subjectId, String index, int state, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("subjectId", subjectId);
        object.put("index", index);
        // state is sent as the caller's integer; this method applies no range check.
        object.put("state", state);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + serviceRuleEnablePath,
                object.toString(), HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 场景相关接口 场景试运行
     */
    public static void trySceneEdit(SceneEditEntity entity, ResultCallback<String> callback) {
        // The trial run sends the same body as create and update; only the path differs.
        postScene(ApiUrls.waitForBaseUrl() + sceneTryPath, entity, callback);
    }

    /**
     * 复制场景
     */
    public static void copyScene(String sceneId, String name, int check, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("sceneId", sceneId);
        object.put("name", name);
        // check is forwarded as an integer. copyLinkage posts the same shape with linkageId in
        // place of sceneId.
        object.put("check", check);
        HttpManager.getInstance().postBody(sceneCopyPath, object.toString(), callback);
    }

    /**
     * 更新角落名称，图标
     *
     * @param alertInfoEntity 角落
     * @param callback        回调
     */
    public static void updateAlertLinkage(HomeAlertInfoEntity alertInfoEntity, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        // The entity's name is sent as linkageGroupName, alongside its linkageGroupId, to the same
        // path updateAlert uses with different keys.
        object.put("linkageGroupName", alertInfoEntity.getName());
        object.put("linkageGroupId", alertInfoEntity.getLinkageGroupId());
        HttpManager.getInstance().postBody(alertUpdatePath, object.toJSONString(), callback);
    }

    /**
     * 分页获取告警设备列表
     *
     * @param positionId
     * @param startIndex
     * @param linkageGroupId
     * @param size
     * @param callback
     */
    public static void queryAlertsPaged(String positionId, int startIndex, String linkageGroupId, int size,
                                        ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("positionId", positionId);
        // The linkageGroupId argument goes under the did key to triggerQueryPath through
        // getWithParams, so unlike queryTriggersPaged, the reply keeps its state keys.
        params.put("did", linkageGroupId);
        params.put("size", size);
        params.put("startIndex", startIndex);
        HttpManager.getInstance().getWithParams(triggerQueryPath, params, callback);
    }

    /**
     * Subscribes to a panel's alert status by posting {"panelId": id}; queryBlockAlertStatus reads
     * that status with a GET.
     */
    public static void subscribePanelAlertStatus(String panelId, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("panelId", panelId);
        HttpManager.getInstance().postJsonObject(blockAlertSubscribePath, object, callback);
    }

    /**
     * 关联冲突检测
     */
    public static void checkSecurity(List<String> linkageIds, String positionId,
                                     ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("linkageIds", linkageIds);
        // checkDevice is always 1. The linkageIds list is put as is and serialized when
        // postJsonObject sends the object.
        object.put("checkDevice", 1);
        object.put("positionId", positionId);
        HttpManager.getInstance().postJsonObject(securityCheckPath, object, callback);
    }

    /**
     * 根据分区获取动作
     *
     * @param position
     * @param startIndex
     * @param subjectModel
     * @param callback
     */
    public static void queryActionsByPosition(String position, int startIndex,
                                              int subjectModel,
                                              final ResultCallback<String> callback) {
        // The int parameter subjectModel is sent as subjectType, and the failure parameter named
        // retry is forwarded as the code.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + actionQueryPath, "GET",
                "positionId=" + position + "&startIndex=" + startIndex + "&subjectType=" + subjectModel,
                HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Renames state to status throughout the reply text, as the trigger
                        // queries do.
                        result = result.replace("\"state\":", "\"status\":");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int retry, String msg) {
                        callback.onFailed(retry, msg);
                    }
                });
    }

    /**
     * 根据设备获取动作
     *
     * @param positionId
     * @param did
     * @param size
     * @param startIndex
     * @param subjectType
     * @param callback
     */
    public static void queryActionsByDevice(String positionId, String did,
                                            int size, int startIndex, int subjectType,
                                            final ResultCallback<String> callback) {
        // Same endpoint as queryActionsByPosition, plus size and did; a null did is sent as
        // did=null.
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + actionQueryPath, "GET",
                "positionId=" + positionId + "&startIndex=" + startIndex + "&size=" + size +
                        "&did=" + did + "&subjectType=" + subjectType, HttpManager.buildRequestHeaders(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        result = result.replace("\"state\":", "\"status\":");
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int retry, String msg) {
                        callback.onFailed(retry, msg);
                    }
                });
    }


    /**
     * 查询联动列表
     *
     * @param positionId
     * @param startIndex
     * @param linkageName
     * @param roomId
     * @param categoryValue
     * @param size
     * @param callback
     */
    public static void queryLinkagesByPosition(String positionId, int startIndex, String linkageName,
                                               String roomId, String categoryValue, int size,
                                               ResultCallback<String> callback) {
        // Required keys come first, then each of linkageName, roomId and categoryValue only when
        // non-empty. For example, ("p1", 0, null, "r1", "", 20) gives
        // positionId=p1&startIndex=0&size=20&roomId=r1.
        StringBuilder query = new StringBuilder();
        query.append("positionId=").append(positionId);
        query.append("&startIndex=").append(startIndex);
        query.append("&size=").append(size);
        if (!TextUtils.isEmpty(linkageName)) {
            query.append("&linkageName=").append(linkageName);
        }
        if (!TextUtils.isEmpty(roomId)) {
            query.append("&roomId=").append(roomId);
        }
        if (!TextUtils.isEmpty(categoryValue)) {
            query.append("&categoryValue=").append(categoryValue);
        }
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + positionLinkagePath, "GET",
                query.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * Scene counterpart of queryLinkagesByPosition on positionScenePath: first the required
     * positionId, size and startIndex, then optional sceneName, roomId and categoryValue. For
     * example, sceneName "a" with no room or category gives
     * positionId=p1&size=20&startIndex=0&sceneName=a.
     */
    public static void queryScenesByPosition(String positionId, String sceneName, String roomId,
                                             String categoryValue, int startIndex, int size,
                                             ResultCallback<String> callback) {
        StringBuilder query = new StringBuilder();
        query.append("positionId=").append(positionId);
        query.append("&size=").append(size);
        query.append("&startIndex=").append(startIndex);
        if (!TextUtils.isEmpty(sceneName)) {
            query.append("&sceneName=").append(sceneName);
        }
        if (!TextUtils.isEmpty(roomId)) {
            query.append("&roomId=").append(roomId);
        }
        if (!TextUtils.isEmpty(categoryValue)) {
            query.append("&categoryValue=").append(categoryValue);
        }
        HttpManager.getInstance().requestByMethod(ApiUrls.waitForBaseUrl() + positionScenePath, "GET",
                query.toString(), HttpManager.buildRequestHeaders(), new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        callback.onFailed(code, msg);
                    }
                });
    }

    /**
     * 分页获取面板快捷按钮
     *
     * @param entity
     * @param callback
     */
    public static void queryPanelBlocks(PanelPagingRequestEntity entity,
                                        ResultCallback<String> callback) {
        // A null entity returns with no request and no call to either callback method, so the
        // caller never hears back.
        if (entity == null) {
            return;
        }
        // The entity is serialized without reference detection and posted with headers to the full
        // panel block list URL.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + panelBlockListPath, body,
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 排序快捷按钮
     *
     * @param entity
     * @param callback
     */
    public static void assignBlocks(BlockSortRequestEntity entity,
                                    ResultCallback<String> callback) {
        // A null entity returns silently here too, and neither onSuccess nor onFailed is called.
        if (entity == null) {
            return;
        }
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + blockAssignPath, body,
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 通过设备subjectModel获取块及触发源状态列表
     *
     * @param did
     * @param positionId
     * @param callback
     */
    public static void querySubjectBlocks(String did, String positionId, boolean needTrigger,
                                          String index, ResultCallback<String> callback) {
        // positionId is sent as viewId, needTrigger as the text true or false under needTriggers,
        // and index only when non-empty. For example, ("d1", "v1", true, null) gives
        // subjectId=d1&viewId=v1&needTriggers=true.
        String query = "subjectId=" + did + "&viewId=" + positionId +
                "&needTriggers=" + needTrigger;
        if (!TextUtils.isEmpty(index)) {
            query += "&index=" + index;
        }
        // getWithQuery takes the full URL, the prebuilt query and headers, much like
        // requestByMethod without a method name.
        HttpManager.getInstance().getWithQuery(ApiUrls.waitForBaseUrl() + subjectBlockQueryPath,
                query, HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 创建场景
     *
     * @param entity   场景Entity
     * @param callback 回调
     */
    public static void createScene(SceneEditEntity entity, ResultCallback<String> callback) {
        postScene(ApiUrls.waitForBaseUrl() + sceneCreatePath, entity, callback);
    }

    /**
     * Shared sender for scene create, update and trial run. The path must already carry the base
     * URL, because it goes to postJsonWithHeaders unchanged.
     */
    public static void postScene(String path, SceneEditEntity entity, ResultCallback<String> callback) {
        // Disables fastjson's reference detection so that repeated sub-objects appear in full in
        // the body.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postJsonWithHeaders(path, body, HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 关闭告警提示
     *
     * @param devices
     * @param callback
     */
    public static void closeAlarms(List<String> devices,
                                   ResultCallback<String> callback) {
        // The shared HttpManager.pendingRefresh flag is set before the request is sent, whatever
        // the outcome, and this method never clears it.
        HttpManager.pendingRefresh = true;
        // The device ids are copied into a JSONArray and sent under linkageIds, so ["a", "b"]
        // gives {"linkageIds":["a","b"]}.
        JSONArray data = new JSONArray();
        data.addAll(devices);
        JSONObject params = new JSONObject();
        params.put("linkageIds", data);
        HttpManager.getInstance().postBody(closeAlarmPath, params.toJSONString(), callback);
    }

    /**
     * 启用/禁用关联
     *
     * @param linkageId 关联ID
     * @param enable     是否启用
     * @param callback   回调
     */
    public static void enableLinkage(String linkageId, boolean enable, ResultCallback<String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("linkageId", linkageId);
        // enable becomes 1 or 0, as in selectAlertLinkage, and the body goes with headers to the
        // full enable URL.
        jsonObject.put("enable", enable ? 1 : 0);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + enablePath, jsonObject.toString(),
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 策略创建
     *
     * @param entity   策略Entity
     * @param callback 回调
     */
    public static void createAutomation(AutomationEditEntity entity, ResultCallback<String> callback) {
        // Creates an ordinary automation through postBody and createPath. createAlertAutomation
        // sends the same entity type to the alert corner path.
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postBody(createPath, body, callback);
    }

    /**
     * <p>
     * 创建自定义模板
     *
     * @param autoTemplates 自定义角落
     * @param positionId    分区id
     * @param gatewayId     网关id
     * @param callback      回调
     */
    public static void createTemplate(List<AutoTemplate> autoTemplates, String positionId, String gatewayId,
                                      ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // Each template becomes an object of {name, templateId}, with templateId taken from
        // getLinkageTemplateId(). List order is kept, and an empty list sends "templates":[].
        for (AutoTemplate autoTemplate : autoTemplates) {
            JSONObject autoTemplateObject = new JSONObject();
            autoTemplateObject.put("name", autoTemplate.getName());
            autoTemplateObject.put("templateId", autoTemplate.getLinkageTemplateId());
            array.add(autoTemplateObject);
        }
        object.put("templates", array);
        object.put("positionId", positionId);
        object.put("gatewayId", gatewayId);
        String bodyStr = object.toString();
        HttpManager.getInstance().postBody(templateCreatePath, bodyStr, callback);
    }

    /**
     * 删除场景的某个分区下的所有联动和触发器
     *
     * @param positionIds
     * @param label       删除标识
     * @param callback
     */
    public static void deleteScenePositions(List<String> positionIds, String label,
                                            ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        // The id list is serialized to JSON text and parsed back into a JSONArray, so positionList
        // is a JSON array of strings in the body.
        String positions = JSON.toJSONString(positionIds);
        object.put("positionList", JSON.parseArray(positions));
        object.put("deleteLabel", label);
        HttpManager.getInstance().postBody(scenePositionDeletePath, object.toString(), callback);
    }

    /**
     * 复制角落
     */
    public static void copyLinkage(String linkageId, String name, int check, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("linkageId", linkageId);
        object.put("name", name);
        object.put("check", check);
        // Same shape as copyScene, with linkageId as the key and the bare linkage copy path as the
        // target.
        HttpManager.getInstance().postBody(linkageCopyPath, object.toString(), callback);
    }

    // 创建服务规则
    public static void createServiceRule(String subjectId, String index, ServiceAlarmRule serviceAlarmRule, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("subjectId", subjectId);
        object.put("index", index);
        // actions is put only when non-null, while conditions and colour are always taken from the
        // rule.
        if (serviceAlarmRule.getActions() != null) {
            object.put("actions", serviceAlarmRule.getActions());
        }
        object.put("conditions", serviceAlarmRule.getConditions());
        object.put("colour", serviceAlarmRule.getColour());
        HttpManager.getInstance().postJsonObject(serviceRuleCreatePath, object, callback);
    }

    // 更新服务规则
    public static void updateServiceRule(ServiceAlarmRule serviceAlarmRule, ResultCallback<String> callback) {
        // The whole rule is serialized with default fastjson settings, without the
        // DisableCircularReferenceDetect used by other entity posts. A repeated reference inside
        // it would therefore be written in fastjson's $ref form.
        String body = JSON.toJSONString(serviceAlarmRule);
        HttpManager.getInstance().postBody(serviceRuleUpdatePath, body, callback);
    }

    /**
     * 查询告警日志
     *
     * @param subjectId 设备ID
     * @param index     第几路
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param size      查询个数
     * @param callback  回调
     */
    public static void queryAlertLogsBySubject(String subjectId, String index, String startTime,
                                               String endTime, int size, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("subjectId", subjectId);
        object.put("index", index);
        // The time bounds are dropped only when null; an empty string is still sent.
        if (startTime != null) {
            object.put("startTime", startTime);
        }
        if (endTime != null) {
            object.put("endTime", endTime);
        }
        // size is always sent, even 0, whereas queryAlertLogs leaves out a zero size.
        object.put("size", size);
        object.put("state", 0); // 0:未读, 1:已读, -1:全部-1
        // 记录类型,1:告警,2:事件,3:状态,4:友端操作，5:自动化， 6:系统消息
        object.put("messageType", 1);
        // Unlike queryAlertLogs, this sends no linkageGroupId and fixes state and messageType. The
        // JSONObject is passed to getWithParams as a Map.
        HttpManager.getInstance().getWithParams(alertLogQueryPath, object, callback);
    }

    // 确认服务规则
    public static void confirmServiceRule(String subjectId, String index, ResultCallback<String> callback) {
        JSONObject object = new JSONObject();
        object.put("subjectId", subjectId);
        object.put("index", index);
        // alertConfirmLegacyPath holds the same path string as alertConfirmPath. This call
        // confirms by subjectId and index rather than by a linkage or service id.
        HttpManager.getInstance().postJsonObject(alertConfirmLegacyPath, object, callback);
    }

    /**
     * 检测面板所属联动或设备是否告警
     *
     * @param panelId
     * @param callback
     */
    public static void queryBlockAlertStatus(String panelId,
                                             ResultCallback<String> callback) {
        // GET counterpart of subscribePanelAlertStatus, with panelId concatenated into the query.
        HttpManager.getInstance().getRequest(blockAlertStatusPath, "panelId=" + panelId, callback);
    }

    /**
     * 启停安防面板下联动按钮
     *
     * @param entity
     * @param callback
     */
    public static void selectSecurity(SecuritySelectRequestEntity entity, ResultCallback<String> callback) {
        // A null entity returns with no request and no callback call.
        if (entity == null) {
            return;
        }
        String body = JSON.toJSONString(entity, SerializerFeature.DisableCircularReferenceDetect);
        HttpManager.getInstance().postJsonWithHeaders(ApiUrls.waitForBaseUrl() + securitySelectPath, body,
                HttpManager.buildRequestHeaders(), callback);
    }

    /**
     * 查询触发源列表（创建安防联动）
     *
     * @param startIndex
     * @param size
     * @param positionId
     * @param callback
     */
    public static void querySecurityTriggers(int startIndex, int size, String positionId,
                                             ResultCallback<String> callback) {
        // startIndex and size go in as Integer values alongside positionId, and getWithParams
        // receives the map directly.
        Map<String, Object> param = new HashMap<>();
        param.put("startIndex", startIndex);
        param.put("size", size);
        param.put("positionId", positionId);
        HttpManager.getInstance().getWithParams(securityTriggerQueryPath, param, callback);
    }
}
