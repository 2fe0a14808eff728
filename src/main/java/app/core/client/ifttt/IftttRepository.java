/*
 * Wraps IftttApi requests for scenes, automations, triggers, actions, home alerts, security checks
 * and service alarms, and turns the JSON text those requests return into entity objects with
 * fastjson. Two styles sit side by side. Callback methods take a ResultCallback and often wrap it
 * in an anonymous ResultCallback<String> that parses the payload and forwards success or failure.
 * Single methods start the request inside Single.create, hand the emitter to a dedicated callback
 * class, and sometimes map the raw text afterwards. The class keeps no per-request state; its only
 * mutable field is defaultStartTime, which the two service alarm log queries read on each call.
 */
package app.core.client.ifttt;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.adddevicepage.bean.AutoTemplate;
import com.evririo.aqara.ifttt.SceneEntity;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.automationeditpage.TriggerEntity;
import com.evririo.aqara.ifttt.automationpage.AutomationEntity;
import com.evririo.aqara.ifttt.bean.HomeAlertLogEntity;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityCheckEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryTriggerEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecuritySelectRequestEntity;
import com.evririo.aqara.ifttt.homealert.entity.TimeBandEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmEditEntity;
import com.evririo.aqara.ifttt.servicealarm.ServiceAlarmRule;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmLog;
import com.evririo.aqara.ifttt.servicealarm.bean.ServiceAlarmStatusEntity;
import com.evririo.aqara.ifttt.weather.AutomationWeatherBean;

import java.util.ArrayList;
import java.util.List;

import app.api.requests.IftttApi;
import app.ifttt.callback.ActionRangeCallback;
import app.ifttt.callback.AlarmStatusCallback;
import app.ifttt.callback.AlertInfoCallback;
import app.ifttt.callback.AlertScheduleCallback;
import app.ifttt.callback.AutomationEditCallback;
import app.ifttt.callback.AutomationJsonCallback;
import app.ifttt.callback.CreateAutomationCallback;
import app.ifttt.callback.RawTextCallback;
import app.ifttt.callback.RecordListCallback;
import app.ifttt.callback.RuleBySpecCallback;
import app.ifttt.callback.SaveAutomationCallback;
import app.ifttt.callback.SaveHomeAlertCallback;
import app.ifttt.callback.SaveTimeBandCallback;
import app.ifttt.callback.SceneByNameCallback;
import app.ifttt.callback.SceneJsonCallback;
import app.ifttt.callback.SecurityCheckCallback;
import app.ifttt.callback.SecurityDetailCallback;
import app.ifttt.callback.SecurityQueryCallback;
import app.ifttt.callback.SecuritySelectCallback;
import app.ifttt.callback.SecurityTriggerQueryCallback;
import app.ifttt.callback.SubmitArrayCallback;
import app.ifttt.callback.SwitchAutomationCallback;
import app.ifttt.callback.TextCallback;
import app.ifttt.callback.TimeBandsCallback;
import app.ifttt.callback.TriggerListCallback;
import app.ifttt.callback.TriggerRangeCallback;
import app.ifttt.callback.WeatherCallback;
import app.device.util2.ResultCallback;
import app.core.client.shared.constants.ErrorMessages;
import app.net.error.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.annotations.NonNull;

public class IftttRepository {

    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;
    public static final int MODE_LIMIT = 6;

    // Lower time bound (epoch millis) for alarm log queries
    public String defaultStartTime = "1262275200000";

    /**
     * Single.create runs this lambda once per subscription, so every subscribe starts a new
     * queryModel request. No scheduler is set here, so the request starts on whichever thread
     * subscribes. WeatherCallback is given the repository and the emitter, and the Single finishes
     * only through that emitter.
     */
    public Single<List<AutomationWeatherBean>> fetchWeatherRules(String parentModel) {
        return Single.create((SingleOnSubscribe<List<AutomationWeatherBean>>) emitter -> IftttApi.queryModel(parentModel, new WeatherCallback(this, emitter)));
    }

    /**
     * Initialization-on-demand holder: the JVM initializes Holder, and so creates instance, on
     * first access from getInstance. This happens once per class loader and needs no explicit
     * locking.
     */
    public static class Holder {
        public static final IftttRepository instance = new IftttRepository();
    }


    /**
     * The constructor is public, so instances other than the shared one can be created. Such
     * instances carry only their own copy of defaultStartTime.
     */
    public IftttRepository() {

    }

    /**
     * Returns the same instance on every call, created lazily through Holder.
     */
    public static IftttRepository getInstance() {
        return Holder.instance;
    }

    /**
     * 查询场景列表
     */
    public void fetchScenesPage(String homeId, int page, ResultCallback<List<SceneEntity>> callback) {
        // Passes page and a fixed size of 10 to queryPositionScenes. A blank payload reports
        // success with null rather than an empty list, so callers must handle a null result. A
        // non-blank payload is parsed as an array of SceneEntity.
        IftttApi.queryPositionScenes(homeId, page, 10, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    callback.onSuccess(null);
                    return;
                }
                List<SceneEntity> entities = JSON.parseArray(data, SceneEntity.class);
                if (callback != null)
                    callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }

    public void sortAutomations(String positionId, int rowId, int targetId, ResultCallback<String> callback) {
        // A blank positionId fails locally with code 1001, and no request is sent.
        if (TextUtils.isEmpty(positionId)) {
            if (callback != null)
                callback.onFailed(1001, "no position");

            return;
        }

        // The caller's callback is passed straight through, so it receives the unparsed response
        // text.
        IftttApi.queryPositionScenes(positionId, rowId, targetId, callback);
    }

    /**
     * 获取自定义联动列表
     */
    public void fetchAutomationList(String homeId, ResultCallback<List<AutomationEntity>> callback) {
        // A blank homeId fails locally with -100 before any request is made.
        if (TextUtils.isEmpty(homeId)) {
            if (callback != null)
                callback.onFailed(-100, "position is empty");
            return;
        }

        // Sends the fixed values 0 and 300 alongside homeId in a single call. The method never
        // issues a follow-up request for more results.
        IftttApi.queryLinkages(homeId, 0, 300, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Unlike fetchScenesPage, a blank payload yields a new empty list, so success
                // carries a list on this path.
                if (TextUtils.isEmpty(data)) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }

                List<AutomationEntity> entities = JSON.parseArray(data, AutomationEntity.class);
                if (callback != null)
                    callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }


    public void fetchAutomationsByPosition(String homeId, int page, ResultCallback<List<AutomationEntity>> callback) {
        if (TextUtils.isEmpty(homeId)) {
            if (callback != null)
                callback.onFailed(-100, "position is empty");
        }
    }

    public void deleteScene(String sceneId, ResultCallback<String> callback) {
        // A blank sceneId fails with -1 locally. Otherwise the callback receives the raw
        // deleteScene response.
        if (TextUtils.isEmpty(sceneId)) {
            if (callback != null)
                callback.onFailed(-1, "scene id is empty");

            return;
        }

        IftttApi.deleteScene(sceneId, callback);
    }

    public void renameGroup(String linkageId, String newName, ResultCallback<String> callback) {
        // No validation happens here: an empty linkageId or name is sent as is, and the raw
        // response is forwarded.
        IftttApi.renameScene(linkageId, newName, callback);
    }

    public void fetchSceneEdit(String sceneId, ResultCallback<SceneEditEntity> callback) {
        // Parses the response as one SceneEditEntity object. A blank payload reports success with
        // null, so callers tell "no detail" from failure by checking for a null result.
        IftttApi.querySceneDetail(sceneId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    if (callback != null)
                        callback.onSuccess(null);

                    return;
                }

                SceneEditEntity entity = JSON.parseObject(data, SceneEditEntity.class);
                if (callback != null)
                    callback.onSuccess(entity);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }

    public void fetchTriggersByIds(String triggers, String subjectId, ResultCallback<List<TriggerEntity>> callback) {
        // There is no blank check here. The payload goes straight to parseArray, and whatever
        // parseArray yields is forwarded unchanged.
        IftttApi.querySubjectData(triggers, subjectId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<TriggerEntity> triggerEntities = JSON.parseArray(data, TriggerEntity.class);
                if (callback != null)
                    callback.onSuccess(triggerEntities);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }


    public void saveSceneDraft(SceneEditEntity entity, ResultCallback<String> callback) {
        // Sends the entity to trySceneEdit and forwards the raw response text.
        IftttApi.trySceneEdit(entity, callback);
    }

    public void removeAutomation(String linkageId, ResultCallback<String> callback) {
        IftttApi.runScene(linkageId, callback);
    }

    public void fetchAutomationDetail(String sceneId, ResultCallback<AutomationEditEntity> callback) {
        // A blank id fails with -1 before the request is made.
        if (TextUtils.isEmpty(sceneId)) {
            if (callback != null)
                callback.onFailed(-1, "linkage group id is empty");
            return;
        }

        IftttApi.queryLinkageDetail(sceneId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A blank payload is reported as success with null. Otherwise the payload is
                // parsed as one AutomationEditEntity object.
                if (TextUtils.isEmpty(data)) {
                    if (callback != null)
                        callback.onSuccess(null);
                    return;
                }

                AutomationEditEntity entity = JSON.parseObject(data, AutomationEditEntity.class);
                callback.onSuccess(entity);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchTriggerList(String triggerUrl, ResultCallback<List<TriggerEntity>> callback) {
        // Expects a JSON object whose "triggers" field holds the trigger array. For example,
        // {"triggers":[{...},{...}]} gives a two-element list.
        IftttApi.queryServiceDetail(triggerUrl, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Each of the three checks below falls back to a new empty list, so a successful
                // callback on this path never receives null. A missing object, a missing
                // "triggers" field and a null array all read as "no triggers".
                if (jsonObject == null) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }

                String listStr = jsonObject.getString("triggers");
                if (listStr == null) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }
                List<TriggerEntity> triggerEntities = JSON.parseArray(listStr, TriggerEntity.class);
                if (triggerEntities == null) {
                    triggerEntities = new ArrayList<>();
                }
                callback.onSuccess(triggerEntities);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    /**
     * createScene and saveScene differ only in the endpoint: createScene calls
     * IftttApi.createScene and saveScene calls updateScene. Both forward the raw response text.
     */
    public void createScene(SceneEditEntity entity, ResultCallback<String> callback) {
        IftttApi.createScene(entity, callback);
    }

    public void saveScene(SceneEditEntity entity, ResultCallback<String> callback) {
        IftttApi.updateScene(entity, callback);
    }

    public void deleteSceneItem(String itemId) {
        IftttApi.subscribePanelAlertStatus(itemId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void addServiceAlarmRule(ServiceAlarmRule rule, ResultCallback<String> callback) {
        // Hands the rule to updateServiceRule without checks and forwards the response text
        // unchanged.
        IftttApi.updateServiceRule(rule, callback);
    }

    public void updateIconName(String sceneId, String iconName, ResultCallback<String> callback) {
        // Only iconName is checked. A blank sceneId is still sent to updateSceneIcon.
        if (TextUtils.isEmpty(iconName)) {
            if (callback != null)
                callback.onFailed(-1, "icon name is empty");
            return;
        }

        IftttApi.updateSceneIcon(sceneId, iconName, callback);
    }

    public void closeAlarm(String id, ResultCallback<String> callback) {
        // closeAlarms takes a list, so the single id is wrapped in a one-element list. The id is
        // not checked before it is added.
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        // The wrapper callback only adds null checks around the caller's callback. Success data
        // and failure codes pass through unchanged.
        IftttApi.closeAlarms(ids, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null)
                    callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }


    public void fetchTriggersPage(String linkageId, int size, int mode, @NonNull ResultCallback<List<TriggerEntity>> callback) {
        // The callback is marked @NonNull and is called without null checks, so callers must
        // supply one. A blank payload becomes an empty list.
        IftttApi.queryTriggers(linkageId, size, mode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }

                List<TriggerEntity> triggerEntities = JSON.parseArray(data, TriggerEntity.class);
                callback.onSuccess(triggerEntities);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchTriggersByRange(String linkageId, String linkageDetail, int size, int rule, int mode, @NonNull ResultCallback<List<TriggerEntity>> callback) {
        // Parses the same way as fetchTriggersPage, but also forwards linkageDetail and rule to
        // queryTriggersPaged.
        IftttApi.queryTriggersPaged(linkageId, linkageDetail, size, rule, mode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }

                List<TriggerEntity> triggerEntities = JSON.parseArray(data, TriggerEntity.class);
                callback.onSuccess(triggerEntities);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchActions(String actionId, int page, int rule, ResultCallback<List<ActionEntity>> callback) {
        // Any null result from parseArray is replaced with an empty list, so success delivers a
        // list whenever a callback is present.
        IftttApi.queryActionsByPosition(actionId, page, rule, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ActionEntity> entities = JSON.parseArray(data, ActionEntity.class);

                if (entities == null)
                    entities = new ArrayList<>();

                if (callback != null)
                    callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }

    public void fetchActionsByKey(String deviceKey, String checkSubject, String controlSubject, ResultCallback<List<ActionEntity>> callback) {
        // Parsing happens only when a callback exists. Unlike fetchActions there is no fallback,
        // so a null parse result reaches the callback as null.
        IftttApi.querySubjectActions(deviceKey, checkSubject, controlSubject, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    List<ActionEntity> entities = JSON.parseArray(data, ActionEntity.class);
                    callback.onSuccess(entities);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public void fetchActionsByRange(String linkageId, String linkageDetail, int size, int rule, int mode, ResultCallback<List<ActionEntity>> callback) {
        // Uses the same null-to-empty fallback as fetchActions, but for the queryActionsByDevice
        // request with its linkage and range arguments.
        IftttApi.queryActionsByDevice(linkageId, linkageDetail, size, rule, mode, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ActionEntity> entities = JSON.parseArray(data, ActionEntity.class);

                if (entities == null)
                    entities = new ArrayList<>();

                if (callback != null)
                    callback.onSuccess(entities);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }

    public void updateTriggers(String id, String linkageId, ResultCallback<String> callback) {
        // Both ids must be non-blank. Otherwise the call fails with -1 and "params error", and no
        // request is sent.
        if (TextUtils.isEmpty(linkageId) || TextUtils.isEmpty(id)) {
            if (callback != null)
                callback.onFailed(-1, "params error");
            return;
        }
        IftttApi.renameLinkage(id, linkageId, callback);
    }

    public void removeScene(String itemId, ResultCallback<String> callback) {
        // A blank itemId fails with -1. Otherwise the raw deleteLinkage response is forwarded.
        if (TextUtils.isEmpty(itemId)) {
            if (callback != null)
                callback.onFailed(-1, "id is empty");

            return;
        }
        IftttApi.deleteLinkage(itemId, callback);
    }

    public void setAutomationEnabled(String id, boolean enable, ResultCallback<Boolean> callback) {
        // Unlike the other guards in this class, a blank id returns without touching the callback,
        // so a caller waiting on it gets neither success nor failure.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        IftttApi.enableLinkage(id, enable, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The response body is discarded: any success becomes true, and failures pass
                // their code and message through unchanged.
                if (callback != null)
                    callback.onSuccess(true);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (callback != null)
                    callback.onFailed(code, msg);
            }
        });
    }

    public void submitAutomation(AutomationEditEntity param, ResultCallback<String> callback) {
        // Forwards to createAutomation without checks. Compare checkAutomation, which rejects a
        // null entity first.
        IftttApi.createAutomation(param, callback);
    }

    public void applyTemplates(List<AutoTemplate> templates, String positionId, String bindDevice, ResultCallback<String> callback) {
        // The template list, position and bound device go to createTemplate together in one
        // request.
        IftttApi.createTemplate(templates, positionId, bindDevice, callback);
    }

    public Single<List<SecurityQueryEntity>> fetchSecurityQueries(String subject) {
        // subscribeOn(Schedulers.io()) moves the subscription, and so the querySecurityList call,
        // onto the io scheduler. The four security methods that follow use the same pattern, while
        // most later Single methods set no scheduler.
        return Single.create((SingleOnSubscribe<List<SecurityQueryEntity>>) emitter -> {
            IftttApi.querySecurityList(subject, new SecurityQueryCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<SecurityCheckEntity>> fetchSecurityChecks(List<String> keys, String subject) {
        // The keys list and subject are passed together. SecurityCheckCallback holds the emitter
        // and is what finishes the Single.
        return Single.create((SingleOnSubscribe<List<SecurityCheckEntity>>) emitter -> {
            IftttApi.checkSecurity(keys, subject, new SecurityCheckCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    public Single<SecuritySelectEntity> fetchSecuritySelect(SecuritySelectRequestEntity param) {
        return Single.create((SingleOnSubscribe<SecuritySelectEntity>) emitter -> {
            IftttApi.selectSecurity(param, new SecuritySelectCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<SecurityQueryTriggerEntity>> fetchSecurityTriggers(int triggerQueryType, int queryType, String subject) {
        // Both integer selectors and the subject are passed through unvalidated to
        // querySecurityTriggers.
        return Single.create((SingleOnSubscribe<List<SecurityQueryTriggerEntity>>) emitter -> {
            IftttApi.querySecurityTriggers(triggerQueryType, queryType, subject, new SecurityTriggerQueryCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    public Single<String> fetchSecurityDetail(String key, String modelKey, int type) {
        // The result type is String, so any parsing of this response is left to the subscriber.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.copyLinkage(key, modelKey, type, new SecurityDetailCallback(this, emitter));
        }).subscribeOn(Schedulers.io());
    }

    public Single<String> fetchSceneByName(String controlSubjectName) {
        // Without subscribeOn, this request and the ones in the methods below start on the
        // subscribing thread, unless the caller adds a scheduler.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.deleteServiceRule(controlSubjectName, new SceneByNameCallback(this, emitter));
        });
    }

    public Single<String> saveHomeAlert(HomeAlertInfoEntity entity) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.updateAlertLinkage(entity, new SaveHomeAlertCallback(this, emitter));
        });
    }

    public Single<HomeAlertInfoEntity> fetchAlertInfo(String param, String key) {
        // Builds a Single<String> first and converts it with map, so AlertInfoCallback only deals
        // with raw text.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.queryAlerts(param, key, new AlertInfoCallback(this, emitter));
        }).map(resp -> {
            // RxJava 2 map may not return null, so every branch returns an entity. Blank text or
            // an empty array gives a new default HomeAlertInfoEntity, and for an array [a, b] only
            // a is kept.
            if (TextUtils.isEmpty(resp)) {
                return new HomeAlertInfoEntity();
            }
            List<HomeAlertInfoEntity> entities = JSON.parseArray(resp, HomeAlertInfoEntity.class);
            if (entities != null && !entities.isEmpty()) {
                return entities.get(0);
            }
            return new HomeAlertInfoEntity();
        });
    }

    public Single<String> fetchRecordList(String requestKey, String key, String param) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // The arguments reach updateAlert in a different order than they are declared: key
            // first, param second and requestKey last.
            IftttApi.updateAlert(key, param, requestKey, new RecordListCallback(this, emitter));
        });
    }

    public Single<List<HomeAlertLogEntity>> fetchAlertLogs(String key, String subject, String startTime, String endTime, int type, int offset, int limit) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // startTime, endTime, type, offset and limit are passed straight through with no range
            // check.
            IftttApi.queryAlertLogs(key, subject, startTime, endTime, type, offset, limit, new TextCallback(this, emitter));
        }).map(resp -> {
            // A blank response maps to an empty list, since map may not emit null.
            if (TextUtils.isEmpty(resp)) {
                return new ArrayList<>();
            }
            return JSON.parseArray(resp, HomeAlertLogEntity.class);
        });
    }

    public void checkAutomation(AutomationEditEntity editEntity, ResultCallback<String> callback) {
        // A null entity fails with -1 locally before updateAutomation is called.
        if (editEntity == null) {
            if (callback != null)
                callback.onFailed(-1, "entity is empty");

            return;
        }

        IftttApi.updateAutomation(editEntity, callback);
    }

    public Single<List<TriggerEntity>> fetchSceneTriggers(String param, String key) {
        return Single.create((SingleOnSubscribe<List<TriggerEntity>>) emitter -> {
            // Uses the same querySubjectData request as fetchTriggersByIds, but finishes through
            // TriggerListCallback instead of parsing inline.
            IftttApi.querySubjectData(param, key, new TriggerListCallback(this, emitter));
        });
    }

    public Single<String> saveAutomation(AutomationEditEntity automationEditEntity) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // saveAutomation and createAutomation differ in the endpoint, updateAlertAutomation
            // versus createAlertAutomation, and in their callback class. Both emit raw text.
            IftttApi.updateAlertAutomation(automationEditEntity, new SaveAutomationCallback(this, emitter));
        });
    }

    public Single<String> createAutomation(AutomationEditEntity entity) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.createAlertAutomation(entity, new CreateAutomationCallback(this, emitter));
        });
    }

    public Single<String> switchAutomation(String automationId, boolean enabled, int flag) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // enabled and flag are forwarded as given; nothing here ties one value to the other.
            IftttApi.selectAlertLinkage(automationId, enabled, flag, new SwitchAutomationCallback(this, emitter));
        });
    }

    public Single<String> saveTimeBand(TimeBandEntity timeBandEntity) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // The whole TimeBandEntity is sent in one request, and the raw result text is emitted.
            IftttApi.updateAlertSchedule(timeBandEntity, new SaveTimeBandCallback(this, emitter));
        });
    }

    public Single<String> fetchAutomationJson(String linkageId) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.deleteAlertAutomation(linkageId, new AutomationJsonCallback(this, emitter));
        });
    }

    public Single<String> fetchSceneJson(String param) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.deleteAlertSchedule(param, new SceneJsonCallback(this, emitter));
        });
    }

    public Single<AutomationEditEntity> fetchAutomationEdit(String linkageId) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // Fetches raw text through AutomationEditCallback, then map parses it into an entity.
            IftttApi.queryAlertAutomationDetail(linkageId, new AutomationEditCallback(this, emitter));
        }).map(resp -> {
            // Blank text maps to a new empty AutomationEditEntity rather than an error, so
            // subscribers cannot tell an empty response from a default entity.
            if (TextUtils.isEmpty(resp)) {
                return new AutomationEditEntity();
            }
            return JSON.parseObject(resp, AutomationEditEntity.class);
        });
    }

    public Single<List<TimeBandEntity>> fetchTimeBands(String linkageGroupId) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.queryAlertSchedules(linkageGroupId, new TimeBandsCallback(this, emitter));
        }).map(resp -> {
            // Blank text becomes an empty list of time bands; otherwise the text is parsed as a
            // TimeBandEntity array.
            if (TextUtils.isEmpty(resp)) {
                return new ArrayList<>();
            }
            return JSON.parseArray(resp, TimeBandEntity.class);
        });
    }

    public Single<String> fetchSceneStatus(String startTime, String endTime) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.deleteAlertLogs(startTime, endTime, new RawTextCallback(this, emitter));
        }).toFlowable().compose(RxSchedulers.<String>flowableSchedulers()).singleOrError();
    }

    public Single<String> fetchRuleBySpec(String triggerJson, String actionJson, String originalJson) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // The three JSON strings are sent as given; nothing here validates or merges them.
            IftttApi.confirmAlert(triggerJson, actionJson, originalJson, new RuleBySpecCallback(this, emitter));
        });
    }

    public Single<String> createAlertSchedule(String ruleJson, String actionJson) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // ruleJson and actionJson are passed unchanged, and AlertScheduleCallback finishes the
            // Single with the raw reply.
            IftttApi.createAlertSchedule(ruleJson, actionJson, new AlertScheduleCallback(this, emitter));
        });
    }

    public Single<String> submitArray(JSONArray jsonArray) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // The array is handed over whole in one confirmAlertBatch call, not one request per
            // element.
            IftttApi.confirmAlertBatch(jsonArray, new SubmitArrayCallback(this, emitter));
        });
    }

    public Single<List<TriggerEntity>> fetchTriggerRange(String param, String linkageGroupId, int range, int code) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            // In the queryAlertsPaged call, range comes before linkageGroupId, although it comes
            // after it in this method's parameter list.
            IftttApi.queryAlertsPaged(param, range, linkageGroupId, code, new TriggerRangeCallback(this, emitter));
        }).map(resp -> {
            // Blank text maps to an empty trigger list, because map may not emit null.
            if (TextUtils.isEmpty(resp)) {
                return new ArrayList<>();
            }
            return JSON.parseArray(resp, TriggerEntity.class);
        });
    }

    public Single<List<ActionEntity>> fetchActionRange(String positionId, int range, int code) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            IftttApi.queryActions(positionId, range, code, new ActionRangeCallback(this, emitter));
        }).map(resp -> {
            // Same blank-to-empty rule as fetchTriggerRange, here for an ActionEntity array.
            if (TextUtils.isEmpty(resp)) {
                return new ArrayList<>();
            }
            return JSON.parseArray(resp, ActionEntity.class);
        });
    }

    public void saveServiceAlarmRule(String triggerSubject, String subject, ServiceAlarmRule rule, ResultCallback<String> callback) {
        // Both subjects and the rule go to createServiceRule in one request, and the raw response
        // is forwarded.
        IftttApi.createServiceRule(triggerSubject, subject, rule, callback);
    }

    public void fetchAlertByKey(String checkSubject, String controlSubject, ResultCallback<String> callback) {
        IftttApi.confirmServiceRule(checkSubject, controlSubject, callback);
    }

    public Single<List<ServiceAlarmStatusEntity>> fetchServiceAlarmStatus(String key) {
        // Issues the same queryBlockAlertStatus request as fetchServiceAlarmStatusList, but as a
        // Single finished by AlarmStatusCallback.
        return Single.create((SingleOnSubscribe<List<ServiceAlarmStatusEntity>>) emitter -> {
            IftttApi.queryBlockAlertStatus(key, new AlarmStatusCallback(this, emitter));
        });
    }

    public void fetchServiceAlarmStatusList(String triggerSubject, ResultCallback<List<ServiceAlarmStatusEntity>> callback) {
        // The callback is used without null checks, and a null parse result is replaced by an
        // empty list.
        IftttApi.queryBlockAlertStatus(triggerSubject, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ServiceAlarmStatusEntity> serviceAlarmStatusEntities = JSON.parseArray(data, ServiceAlarmStatusEntity.class);
                if (serviceAlarmStatusEntities == null) {
                    serviceAlarmStatusEntities = new ArrayList<>();
                }
                callback.onSuccess(serviceAlarmStatusEntities);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchServiceAlarmEdit(String serviceUrl, String subjectId, ResultCallback<ServiceAlarmEditEntity> callback) {
        IftttApi.queryServiceDetailBySubject(serviceUrl, subjectId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Only null is rejected here; an empty string goes on to parseObject. A null parse
                // result then fails with the same code -1 and EMPTY_DATA message.
                if (data == null) {
                    callback.onFailed(-1, ErrorMessages.EMPTY_DATA);
                    return;
                }
                ServiceAlarmEditEntity serviceAlarmEditEntity = JSON.parseObject(data, ServiceAlarmEditEntity.class);
                if (serviceAlarmEditEntity == null) {
                    callback.onFailed(-1, ErrorMessages.EMPTY_DATA);
                    return;
                }
                callback.onSuccess(serviceAlarmEditEntity);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchServiceAlarmLogsByTime(String triggerSubject, String subject, String triggerUrl, ResultCallback<List<ServiceAlarmLog>> callback) {
        // Queries from the current defaultStartTime, passes triggerUrl as the next argument, and
        // passes the fixed value 100.
        IftttApi.queryAlertLogsBySubject(triggerSubject, subject, defaultStartTime, triggerUrl, 100, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ServiceAlarmLog> serviceAlarmLogList = JSON.parseArray(data, ServiceAlarmLog.class);
                // A null parse result is delivered as a new empty list, so success always carries
                // a list.
                if (serviceAlarmLogList == null) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }
                callback.onSuccess(serviceAlarmLogList);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchServiceAlarmLogs(String triggerSubject, String subject, ResultCallback<List<ServiceAlarmLog>> callback) {
        // The range end is the current time in epoch millis, turned into decimal text by string
        // concatenation. Each call therefore covers defaultStartTime up to the moment of the call,
        // with the same fixed value 100 as fetchServiceAlarmLogsByTime.
        IftttApi.queryAlertLogsBySubject(triggerSubject, subject, defaultStartTime, "" + System.currentTimeMillis(), 100, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                List<ServiceAlarmLog> serviceAlarmLogList = JSON.parseArray(data, ServiceAlarmLog.class);
                // A null parse result becomes a new empty list, matching
                // fetchServiceAlarmLogsByTime.
                if (serviceAlarmLogList == null) {
                    callback.onSuccess(new ArrayList<>());
                    return;
                }
                callback.onSuccess(serviceAlarmLogList);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    public void fetchServiceAlarm(String triggerSubject, String subject, ResultCallback<ServiceAlarmEditEntity> callback) {
        IftttApi.queryServiceRules(triggerSubject, subject, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // A null response fails with -1 and EMPTY_DATA instead of producing an entity with
                // no rules.
                if (data == null) {
                    callback.onFailed(-1, ErrorMessages.EMPTY_DATA);
                    return;
                }
                // The response is a bare rule array, so the entity is built here: rules come from
                // parseArray and serviceId is set to triggerSubject. For example, a response
                // holding two rules gives an entity with those two rules and the requested
                // triggerSubject as its serviceId.
                ServiceAlarmEditEntity editEntity = new ServiceAlarmEditEntity();
                editEntity.setRules(JSON.parseArray(data, ServiceAlarmRule.class));
                editEntity.setServiceId(triggerSubject);
                callback.onSuccess(editEntity);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
