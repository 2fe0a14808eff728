// Stand-in for the app's cloud API (see CloudStandIn): the scenes and automations family (ifttt),
// with the home alerts and alarm rules built on them and the slots of scene panels. Paths,
// parameters and answers as app/api/requests/IftttApi and DeviceApi send them and
// app/core/client/ifttt/IftttRepository, app/home/core/ifttt/data/dao/IftttRepository and the
// app/ifttt/dao callbacks read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The scenes and automations the app saved, each in one position (a home or a room of it), in the
 * order made; the alarm rules of each device channel; the slots of each scene panel, and the device
 * models a slot of each type takes (the cloud's catalogue: a test publishes them). A scene or
 * automation is kept as the app sent it (its actions and conditions are the app's own JSON) and
 * answered back with the fields the server adds (ids, enable, times). A run drives no device (none
 * can be had): each action on a device is answered as done while the device is bound and online,
 * as failed otherwise; the app's own actions are done.
 */
public final class SceneState {
    public static final String SCENE_CREATE = "app/v1.0/lumi/ifttt/scene/create";
    public static final String SCENE_UPDATE = "app/v1.0/lumi/ifttt/scene/update";
    public static final String SCENE_TRY = "app/v1.0/lumi/ifttt/scene/try";
    public static final String SCENE_DETAIL = "app/v1.0/lumi/ifttt/scene/query/detail";
    public static final String POSITION_SCENES = "app/v1.0/lumi/app/position/scene/query";
    public static final String DEVICE_SCENES = "app/v1.0/lumi/ifttt/scene/query/list";
    public static final String SCENE_DELETE = "app/v1.0/lumi/ifttt/scene/delete";
    public static final String SCENE_RENAME = "app/v1.0/lumi/ifttt/scene/rename";
    public static final String SCENE_ICON_UPDATE = "app/v1.0/lumi/ifttt/scene/icon/update";
    public static final String SCENE_RUN = "app/v1.0/lumi/ifttt/scene/run";
    public static final String SCENE_RUN_RESULT = "app/v1.0/lumi/ifttt/scene/execute/result/query";
    public static final String RUN_DETAIL = "app/v1.0/lumi/ifttt/execute/query/detail";
    public static final String SCENE_COPY = "app/v1.0/lumi/ifttt/scene/copy";
    public static final String SCENE_LOGS_DELETE = "app/v1.0/lumi/ifttt/scene/delete/position";
    public static final String LINKAGE_CREATE = "app/v1.0/lumi/ifttt/create";
    public static final String TEMPLATE_CREATE = "app/v1.0/lumi/ifttt/template/create";
    public static final String LINKAGE_UPDATE = "app/v1.0/lumi/ifttt/update";
    public static final String LINKAGE_DETAIL = "app/v1.0/lumi/ifttt/linkage/query/detail";
    public static final String POSITION_LINKAGES = "app/v1.0/lumi/app/position/linkage/query";
    public static final String DEVICE_LINKAGES = "app/v1.0/lumi/ifttt/linkage/query/list";
    public static final String LINKAGE_DELETE = "app/v1.0/lumi/ifttt/delete";
    public static final String LINKAGE_RENAME = "app/v1.0/lumi/ifttt/rename";
    public static final String LINKAGE_ENABLE = "app/v1.0/lumi/ifttt/enable";
    public static final String LINKAGE_COPY = "app/v1.0/lumi/ifttt/linkage/copy";
    public static final String ALERT_QUERY = "app/v1.0/lumi/alert/query";
    public static final String ALERT_UPDATE = "app/v1.0/lumi/alert/update";
    public static final String BLOCK_ALERT_STATUS = "app/v1.0/lumi/app/block/alert/status/query";
    public static final String SECURITY_LIST = "app/v1.0/lumi/app/security/list/query";
    public static final String SECURITY_SELECT = "app/v1.0/lumi/app/security/select";
    public static final String RULE_CREATE = "app/v1.0/lumi/service/rule/create";
    public static final String RULE_UPDATE = "app/v1.0/lumi/service/rule/update";
    public static final String RULE_QUERY = "app/v1.0/lumi/service/rule/query";
    public static final String PANEL_SCENE_CONFIG = "app/v1.0/lumi/app/view/panel/scene/config";
    public static final String PANEL_SCENE_QUERY = "app/v1.0/lumi/app/view/panel/scene/query";
    public static final String PANEL_SUBDEVICE_QUERY = "app/v1.0/lumi/app/view/panel/scene/subdevice/query";

    /** The model the app gives an automation that raises a home alert, and any other automation. */
    static final String ALERT_MODEL = "app.ifttt.alert_user01";
    static final String AUTOMATION_MODEL = "app.ifttt.v1";

    /** A scene or an automation: what the app sent, with its owner and times. */
    private static final class Ifttt {
        String id;
        String owner;
        String positionId;
        JSONObject body;
        int enable = 1;
        long createTime;
        long updateTime;
    }

    private final PositionState positions;
    private final DeviceState devices;
    private final Map<String, Ifttt> scenes = new LinkedHashMap<>();
    private final Map<String, Ifttt> linkages = new LinkedHashMap<>();
    /** The runs of scenes by trigger code: {executeCode, executeResult, timeStamp, actionExecuteHistoryList}, with their user. */
    private final Map<String, JSONObject> runs = new LinkedHashMap<>();
    private final Map<String, String> runOwners = new LinkedHashMap<>();
    /** The alarm log (CloudStandIn hands it on): whether an alert linkage alarms. */
    AlarmState alarms;
    /** Alarm rules by owner, device (subjectId) and channel (index). */
    private final Map<String, List<JSONObject>> rules = new LinkedHashMap<>();
    /** Scene panel slots by owner and panel (subjectId), then by config id. */
    private final Map<String, Map<String, JSONObject>> panels = new LinkedHashMap<>();
    /** The device models a panel slot of each type can be bound to, by type. */
    private final Map<String, List<String>> slotModels = new LinkedHashMap<>();

    SceneState(PositionState positions, DeviceState devices) {
        this.positions = positions;
        this.devices = devices;
        positions.onRemoved = positions.onRemoved.andThen(this::positionRemoved);
    }

    void register(CloudStandIn server) {
        server.serve("POST", SCENE_CREATE, this::createScene);
        server.serve("POST", SCENE_UPDATE, this::updateScene);
        server.serve("POST", SCENE_TRY, request -> {
            // a try sends only the actions to run, with no name or position
            JSONArray content = request.body.getJSONArray("content");
            if (content == null || content.isEmpty()) {
                throw new StandInError(StandInError.BAD_PARAMETER, "no actions to try");
            }
            return "";
        });
        server.serve("GET", SCENE_DETAIL, request -> sceneDetail(find(scenes, request, "sceneId")));
        server.serve("GET", POSITION_SCENES, this::positionScenes);
        server.serve("GET", DEVICE_SCENES, this::deviceScenes);
        server.serve("POST", SCENE_DELETE, request -> remove(scenes, request, "sceneId"));
        server.serve("POST", SCENE_RENAME, request -> rename(find(scenes, request, "sceneId"), request.required("name")));
        server.serve("POST", SCENE_ICON_UPDATE, this::updateSceneIcon);
        server.serve("POST", SCENE_RUN, this::runScene);
        server.serve("GET", SCENE_RUN_RESULT, request -> {
            JSONObject run = run(request.user(), request.required("triggerCode"));
            JSONObject result = new JSONObject(new LinkedHashMap<>(run));
            result.remove("actionExecuteHistoryList");
            return result;
        });
        server.serve("POST", RUN_DETAIL, request -> {
            String code = request.required("executeCode");
            for (Map.Entry<String, JSONObject> run : runs.entrySet()) {
                if (code.equals(run.getValue().getString("executeCode"))) {
                    JSONObject detail = new JSONObject(new LinkedHashMap<>());
                    detail.put("actionExecuteHistoryList", run(request.user(), run.getKey()).get("actionExecuteHistoryList"));
                    return detail;
                }
            }
            throw new StandInError(StandInError.BAD_PARAMETER, "no run " + code);
        });
        server.serve("POST", SCENE_COPY, request -> copy(scenes, find(scenes, request, "sceneId"), request, "sceneId"));
        server.serve("POST", SCENE_LOGS_DELETE, this::deleteSceneLogs);
        server.serve("POST", LINKAGE_CREATE, this::createLinkage);
        server.serve("POST", TEMPLATE_CREATE, this::createFromTemplates);
        server.serve("POST", LINKAGE_UPDATE, this::updateLinkage);
        server.serve("POST", "app/v1.0/lumi/alert/ifttt/update", this::updateLinkage);
        server.serve("POST", ALERT_UPDATE, this::updateAlert);
        server.serve("GET", LINKAGE_DETAIL, request -> linkageDetail(find(linkages, request, "linkageId")));
        server.serve("GET", POSITION_LINKAGES, this::positionLinkages);
        server.serve("GET", DEVICE_LINKAGES, this::deviceLinkages);
        server.serve("POST", LINKAGE_DELETE, request -> remove(linkages, request, "linkageId"));
        server.serve("POST", LINKAGE_RENAME, request -> rename(find(linkages, request, "linkageId"), request.required("name")));
        server.serve("POST", LINKAGE_ENABLE, this::enableLinkage);
        server.serve("POST", LINKAGE_COPY, request -> copy(linkages, find(linkages, request, "linkageId"), request, "linkageId"));
        server.serve("GET", ALERT_QUERY, this::alerts);
        server.serve("GET", BLOCK_ALERT_STATUS, this::alertStatus);
        server.serve("GET", SECURITY_LIST, this::securityModes);
        server.serve("POST", SECURITY_SELECT, this::selectSecurity);
        server.serve("POST", RULE_CREATE, this::createRule);
        server.serve("POST", RULE_UPDATE, this::updateRule);
        server.serve("GET", RULE_QUERY, request -> new JSONArray(new ArrayList<>(rulesOf(request))));
        server.serve("POST", PANEL_SCENE_CONFIG, this::configPanel);
        server.serve("POST", PANEL_SCENE_QUERY, this::panelSlots);
        server.serve("POST", PANEL_SUBDEVICE_QUERY, this::slotDevices);
    }

    // ---- scenes ----

    /** The scene body of the request (SceneEditEntity), its position the user's; sceneId named when updating. */
    private JSONObject sceneBody(CloudStandIn.Request request, boolean update) {
        String user = request.user();
        JSONObject body = request.body;
        if (update) {
            find(scenes, request, "sceneId");
        }
        positions.find(user, body.getString("positionId"));
        if (body.getString("name") == null || body.getString("name").isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing name");
        }
        return body;
    }

    /** Answers {sceneId}, which SceneCreateCallback reads. */
    private synchronized Object createScene(CloudStandIn.Request request) {
        Ifttt scene = newIfttt(scenes, request.user(), sceneBody(request, false), "scene.");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("sceneId", scene.id);
        return result;
    }

    private synchronized Object updateScene(CloudStandIn.Request request) {
        JSONObject body = sceneBody(request, true);
        Ifttt scene = find(scenes, request, "sceneId");
        scene.body = body;
        scene.positionId = body.getString("positionId");
        scene.updateTime = System.currentTimeMillis();
        return "";
    }

    private synchronized Object updateSceneIcon(CloudStandIn.Request request) {
        Ifttt scene = find(scenes, request, "sceneId");
        scene.body.put("iconId", request.required("iconId"));
        scene.updateTime = System.currentTimeMillis();
        return "";
    }

    /**
     * Answers {triggerCode}, the code of this run; the run's result and each action's are kept
     * under it (SCENE_RUN_RESULT, RUN_DETAIL).
     */
    private synchronized Object runScene(CloudStandIn.Request request) {
        Ifttt scene = find(scenes, request, "sceneId");
        JSONArray done = new JSONArray();
        int failed = 0;
        JSONArray content = scene.body.getJSONArray("content");
        for (int i = 0; content != null && i < content.size(); i++) {
            JSONObject action = content.getJSONObject(i);
            String subjectId = action.getString("subjectId");
            boolean ran = subjectId == null || subjectId.isEmpty() || devices.reachable(scene.owner, subjectId);
            JSONObject row = new JSONObject(new LinkedHashMap<>());
            row.put("subjectId", subjectId);
            row.put("subjectModel", action.getString("subjectModel"));
            String name = subjectId == null ? null : devices.name(subjectId);
            row.put("subjectName", name != null ? name : action.getString("subjectName"));
            row.put("actionName", action.getString("actionName"));
            row.put("executeResult", ran ? 0 : 1);
            done.add(row);
            failed += ran ? 0 : 1;
        }
        String triggerCode = UUID.randomUUID().toString().replace("-", "");
        JSONObject run = new JSONObject(new LinkedHashMap<>());
        run.put("executeCode", UUID.randomUUID().toString().replace("-", ""));
        run.put("executeResult", failed == 0 ? 0 : 1);
        run.put("timeStamp", System.currentTimeMillis());
        run.put("actionExecuteHistoryList", done);
        runs.put(triggerCode, run);
        runOwners.put(triggerCode, request.user());
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("triggerCode", triggerCode);
        return result;
    }

    private synchronized JSONObject run(String user, String triggerCode) {
        if (!user.equals(runOwners.get(triggerCode))) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no run " + triggerCode);
        }
        return runs.get(triggerCode);
    }

    /** The user's scenes in the home (also in its rooms), as blocks of its panel (HomeCardState lists them). */
    synchronized List<JSONObject> sceneBlocks(String user, String homeId) {
        List<JSONObject> blocks = new ArrayList<>();
        for (Ifttt scene : scenes.values()) {
            if (scene.owner.equals(user) && inside(user, scene, homeId)) {
                JSONObject block = new JSONObject(new LinkedHashMap<>());
                block.put("subjectId", scene.id);
                block.put("subjectName", scene.body.getString("name"));
                block.put("iconId", scene.body.getString("iconId"));
                block.put("function", "scene");
                block.put("access", "rw");
                blocks.add(block);
            }
        }
        return blocks;
    }

    /**
     * positionId (with startIndex and size): the scenes of a home (also those of its rooms) or of a
     * room, as {scenes: [SceneEntity], count}; sceneName narrows them to names that contain it,
     * roomId to one room of the home.
     */
    private synchronized Object positionScenes(CloudStandIn.Request request) {
        List<Ifttt> found = inPosition(scenes, request, "sceneName");
        JSONArray page = new JSONArray();
        for (Ifttt scene : page(found, request)) {
            page.add(sceneJson(scene));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("scenes", page);
        result.put("count", found.size());
        return result;
    }

    /**
     * subjectId: a device, or a position (the device page asks with its home); the user's scenes
     * with an action on it, or in it, as a list of SceneResponseEntity.
     */
    private synchronized Object deviceScenes(CloudStandIn.Request request) {
        String user = request.user();
        String subject = request.required("subjectId");
        JSONArray result = new JSONArray();
        for (Ifttt scene : scenes.values()) {
            if (scene.owner.equals(user) && (inside(user, scene, subject) || names(scene.body.getJSONArray("content"), subject))) {
                result.add(sceneJson(scene));
            }
        }
        return result;
    }

    /** The scene as SceneEditEntity (its actions) and SceneEntity (the list row) read it. */
    private static JSONObject sceneDetail(Ifttt scene) {
        JSONObject json = sceneJson(scene);
        json.put("positionType", scene.body.getString("positionType"));
        json.put("clientId", scene.body.getString("clientId"));
        JSONArray content = scene.body.getJSONArray("content");
        json.put("content", content == null ? new JSONArray() : content);
        return json;
    }

    /** The scene as a row of the app's SceneEntity (and SceneResponseEntity) reads it. */
    private static JSONObject sceneJson(Ifttt scene) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("sceneId", scene.id);
        json.put("name", scene.body.getString("name"));
        json.put("iconId", scene.body.getString("iconId"));
        json.put("creator", scene.body.getString("creator"));
        json.put("positionId", scene.positionId);
        json.put("enable", scene.enable);
        times(json, scene);
        return json;
    }

    /**
     * positionList (a home) and deleteLabel ("scene" or "ifttt"): clears the run logs of the
     * home's scenes or automations. The stand-in runs nothing, so it keeps no logs to clear.
     */
    private synchronized Object deleteSceneLogs(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray ids = request.body.getJSONArray("positionList");
        if (ids == null || ids.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing positionList");
        }
        for (int i = 0; i < ids.size(); i++) {
            positions.find(user, ids.getString(i));
        }
        return "";
    }

    // ---- automations ----

    /** The automation body of the request (AutomationEditEntity), its position the user's. */
    private JSONObject linkageBody(CloudStandIn.Request request) {
        JSONObject body = request.body;
        positions.find(request.user(), body.getString("positionId"));
        return body;
    }

    /** Answers {linkageId}, which CreateAutomationCallback reads. */
    private synchronized Object createLinkage(CloudStandIn.Request request) {
        Ifttt linkage = newIfttt(linkages, request.user(), linkageBody(request), "linkage.");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("linkageId", linkage.id);
        return result;
    }

    /**
     * templates ({name, templateId}), positionId, gatewayId (IftttApi.createTemplate): one
     * automation a template in the position, named as the template, for the gateway.
     */
    private synchronized Object createFromTemplates(CloudStandIn.Request request) {
        JSONArray templates = request.body.getJSONArray("templates");
        if (templates == null || templates.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing templates");
        }
        positions.find(request.user(), request.required("positionId"));
        for (int i = 0; i < templates.size(); i++) {
            JSONObject body = new JSONObject(new LinkedHashMap<>());
            body.put("name", templates.getJSONObject(i).getString("name"));
            body.put("templateId", templates.getJSONObject(i).getString("templateId"));
            body.put("positionId", request.param("positionId"));
            body.put("gatewayId", request.param("gatewayId"));
            newIfttt(linkages, request.user(), body, "linkage.");
        }
        return "";
    }

    /**
     * The home alert's own settings: its name (linkageGroupName of linkageGroupId), or a mode's
     * name and icon (linkageName, iconId of linkageId; those not sent stay as they are).
     */
    private synchronized Object updateAlert(CloudStandIn.Request request) {
        JSONObject body = request.body;
        if (body.containsKey("linkageGroupName")) {
            return rename(find(linkages, request, "linkageGroupId"), request.required("linkageGroupName"));
        }
        Ifttt linkage = find(linkages, request, "linkageId");
        if (body.containsKey("iconId")) {
            linkage.body.put("iconId", body.getString("iconId"));
        }
        return body.containsKey("linkageName") ? rename(linkage, request.required("linkageName")) : "";
    }

    /** The body names the automation by linkageId (or linkageGroupId, the same id here). */
    private synchronized Object updateLinkage(CloudStandIn.Request request) {
        JSONObject body = linkageBody(request);
        String id = body.getString("linkageId");
        Ifttt linkage = find(linkages, request.user(), id == null || id.isEmpty() ? body.getString("linkageGroupId") : id);
        linkage.body = body;
        linkage.positionId = body.getString("positionId");
        linkage.updateTime = System.currentTimeMillis();
        return "";
    }

    private synchronized Object enableLinkage(CloudStandIn.Request request) {
        Ifttt linkage = find(linkages, request, "linkageId");
        linkage.enable = request.intParam("enable", 1) == 0 ? 0 : 1;
        linkage.updateTime = System.currentTimeMillis();
        return "";
    }

    /**
     * positionId (with startIndex and size): the automations of a home or room as
     * {ifttts: [AutomationEntity], count}; linkageName and roomId narrow them.
     */
    private synchronized Object positionLinkages(CloudStandIn.Request request) {
        List<Ifttt> found = inPosition(linkages, request, "linkageName");
        JSONArray page = new JSONArray();
        for (Ifttt linkage : page(found, request)) {
            page.add(linkageJson(linkage));
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("ifttts", page);
        result.put("count", found.size());
        return result;
    }

    /**
     * subjectId (with startIndex and size): the user's automations with a condition or action on
     * that device, or in that position, as a list of AutomationEntity.
     */
    private synchronized Object deviceLinkages(CloudStandIn.Request request) {
        String user = request.user();
        String subject = request.required("subjectId");
        List<Ifttt> found = new ArrayList<>();
        for (Ifttt linkage : linkages.values()) {
            JSONObject conditions = linkage.body.getJSONObject("conditions");
            JSONObject actions = linkage.body.getJSONObject("actions");
            if (linkage.owner.equals(user) && (inside(user, linkage, subject)
                    || (conditions != null && names(conditions.getJSONArray("content"), subject))
                    || (actions != null && names(actions.getJSONArray("content"), subject)))) {
                found.add(linkage);
            }
        }
        JSONArray result = new JSONArray();
        for (Ifttt linkage : page(found, request)) {
            result.add(linkageJson(linkage));
        }
        return result;
    }

    /** The automation as AutomationEditEntity reads it: what the app sent, with the server's fields. */
    private static JSONObject linkageDetail(Ifttt linkage) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.putAll(linkage.body);
        json.putAll(linkageJson(linkage));
        json.put("linkageId", linkage.id);
        return json;
    }

    /** The automation as a row of the app's AutomationEntity reads it. */
    private static JSONObject linkageJson(Ifttt linkage) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("linkageGroupId", linkage.id);
        json.put("name", linkage.body.getString("name"));
        json.put("option", linkage.body.getString("option"));
        json.put("notifyMethod", linkage.body.getString("notifyMethod"));
        json.put("autoCreator", linkage.body.getString("creator"));
        json.put("positionId", linkage.positionId);
        json.put("model", isAlert(linkage) ? ALERT_MODEL : AUTOMATION_MODEL);
        json.put("enable", linkage.enable);
        times(json, linkage);
        return json;
    }

    /** fastjson writes AutomationEditEntity's isAlarm as "alarm" (its getter isAlarm()). */
    private static boolean isAlert(Ifttt linkage) {
        return linkage.body.getBooleanValue("alarm") || linkage.body.getBooleanValue("isAlarm");
    }

    // ---- home alerts and alarm rules ----

    /** The name of the user's automation linkageId, or null when there is none. */
    synchronized String linkageName(String user, String linkageId) {
        Ifttt linkage = linkages.get(linkageId);
        return linkage == null || !linkage.owner.equals(user) ? null : linkage.body.getString("name");
    }

    /**
     * positionId (and linkageGroupId): the alert automations of the position as the app's
     * HomeAlertInfoEntity reads them, each its own linkage group holding itself as its one mode.
     */
    private synchronized Object alerts(CloudStandIn.Request request) {
        String group = request.param("linkageGroupId");
        JSONArray result = new JSONArray();
        for (Ifttt linkage : inPosition(linkages, request, null)) {
            if (isAlert(linkage) && (group == null || group.isEmpty() || group.equals(linkage.id))) {
                JSONObject json = new JSONObject(new LinkedHashMap<>());
                json.put("linkageGroupId", linkage.id);
                json.put("name", linkage.body.getString("name"));
                json.put("isInit", true);
                // The alert's one mode (LinkageInfoEntity): the user's own, so editable, not basic.
                JSONObject mode = new JSONObject(new LinkedHashMap<>());
                mode.put("linkageId", linkage.id);
                mode.put("name", linkage.body.getString("name"));
                mode.put("enable", linkage.enable);
                mode.put("options", 1);
                mode.put("editable", true);
                // alert_status and alert_confirm_status 1 while the linkage has an unread
                // (unconfirmed) alarm in the log
                String raised = alarms.raised(linkage.owner, linkage.id) ? "1" : "0";
                JSONObject status = new JSONObject(new LinkedHashMap<>());
                status.put("attr", "alert_status");
                status.put("value", raised);
                JSONObject confirm = new JSONObject(new LinkedHashMap<>());
                confirm.put("attr", "alert_confirm_status");
                confirm.put("value", raised);
                mode.put("attrs", new JSONArray(new ArrayList<>(Arrays.asList(status, confirm))));
                json.put("linkageInfo", new JSONArray(new ArrayList<>(Arrays.asList(mode))));
                result.add(json);
            }
        }
        return result;
    }

    /**
     * positionId: the alert automations of the position as its security modes (SecurityQueryEntity),
     * each its own linkage group; one with conditions is set up (state 1).
     */
    private synchronized Object securityModes(CloudStandIn.Request request) {
        JSONArray result = new JSONArray();
        for (Ifttt linkage : inPosition(linkages, request, null)) {
            if (isAlert(linkage)) {
                JSONObject conditions = linkage.body.getJSONObject("conditions");
                JSONArray content = conditions == null ? null : conditions.getJSONArray("content");
                JSONObject mode = new JSONObject(new LinkedHashMap<>());
                mode.put("linkageGroupId", linkage.id);
                mode.put("linkageId", linkage.id);
                mode.put("name", linkage.body.getString("name"));
                mode.put("enable", linkage.enable);
                mode.put("options", 1);
                mode.put("state", content == null || content.isEmpty() ? 0 : 1);
                result.add(mode);
            }
        }
        return result;
    }

    /** linkageId, enable (1 on, 0 off): turns the security mode on or off (SecuritySelectEntity). */
    private synchronized Object selectSecurity(CloudStandIn.Request request) {
        Ifttt linkage = find(linkages, request, "linkageId");
        linkage.enable = request.intParam("enable", 1) == 0 ? 0 : 1;
        linkage.updateTime = System.currentTimeMillis();
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("linkageId", linkage.id);
        result.put("hasAbnormal", false);
        return result;
    }

    /**
     * panelId: the alarms raised in the panel (ServiceAlarmStatusEntity). Alarms are raised by
     * device reports, and no device can be had, so none is ever raised.
     */
    private Object alertStatus(CloudStandIn.Request request) {
        request.user();
        request.required("panelId");
        return new JSONArray();
    }

    /** The user's rules of one device channel (subjectId, index), in the order made. */
    private List<JSONObject> rulesOf(CloudStandIn.Request request) {
        String key = request.user() + "/" + request.required("subjectId") + "/" + request.required("index");
        return rules.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** subjectId, index, conditions, actions, colour: a new rule, enabled; answers {ruleId}. */
    private synchronized Object createRule(CloudStandIn.Request request) {
        JSONObject rule = new JSONObject(new LinkedHashMap<>());
        rule.put("ruleId", "rule." + UUID.randomUUID().toString().replace("-", ""));
        rule.put("enable", 1);
        rule.put("colour", request.body.getString("colour"));
        rule.put("remark", "");
        rule.put("conditions", request.body.get("conditions"));
        rule.put("actions", request.body.get("actions"));
        rulesOf(request).add(rule);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("ruleId", rule.getString("ruleId"));
        return result;
    }

    /** A rule as ServiceAlarmRule writes it, named by its ruleId. */
    private synchronized Object updateRule(CloudStandIn.Request request) {
        String user = request.user();
        String ruleId = request.required("ruleId");
        for (Map.Entry<String, List<JSONObject>> entry : rules.entrySet()) {
            if (!entry.getKey().startsWith(user + "/")) {
                continue;
            }
            for (JSONObject rule : entry.getValue()) {
                if (ruleId.equals(rule.getString("ruleId"))) {
                    rule.putAll(request.body);
                    return "";
                }
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no rule " + ruleId);
    }

    // ---- scene panels ----

    private Map<String, JSONObject> slotsOf(CloudStandIn.Request request) {
        return panels.computeIfAbsent(request.user() + "/" + request.required("subjectId"), k -> new LinkedHashMap<>());
    }

    /** subjectId (the panel) and data: the slots (SceneRelatedBean) to save, each by its configId. */
    private synchronized Object configPanel(CloudStandIn.Request request) {
        JSONArray data = request.body.getJSONArray("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        Map<String, JSONObject> slots = slotsOf(request);
        for (int i = 0; i < data.size(); i++) {
            JSONObject slot = data.getJSONObject(i);
            if (slot.getString("configId") == null) {
                throw new StandInError(StandInError.BAD_PARAMETER, "missing configId");
            }
            slots.put(slot.getString("configId"), slot);
        }
        return "";
    }

    /**
     * subjectId (the panel) and configIds: each slot as SceneRelatedBean reads it, with its type (the
     * panel's pages name a slot's type by its id) and value 1; a slot bound to a scene carries the
     * scene's name and icon as they are now, one bound to a device is in state 2 with the device's
     * name, and a slot never set or bound to a scene or device since gone is empty (subjectType 2).
     */
    private synchronized Object panelSlots(CloudStandIn.Request request) {
        String user = request.user();
        Map<String, JSONObject> slots = slotsOf(request);
        JSONArray ids = request.body.getJSONArray("configIds");
        JSONArray result = new JSONArray();
        for (String configId : ids == null ? new ArrayList<>(slots.keySet()) : ids.toJavaList(String.class)) {
            JSONObject slot = slots.get(configId);
            Ifttt scene = null;
            boolean device = false;
            if (slot != null && Integer.valueOf(1).equals(slot.getInteger("subjectType"))) {
                scene = scenes.get(slot.getString("subjectId"));
                device = scene == null && devices.modelsOf(user).containsKey(slot.getString("subjectId"));
                if ((scene == null || !scene.owner.equals(user)) && !device) {
                    slot = null;
                }
            } else if (slot != null) {
                // the light and curtain pages bind a device keeping the slot's subjectType
                device = devices.modelsOf(user).containsKey(slot.getString("subjectId"));
            }
            JSONObject json = new JSONObject(new LinkedHashMap<>());
            if (slot == null) {
                json.put("configId", configId);
                json.put("subjectType", 2);
            } else {
                json.putAll(slot);
                if (scene != null) {
                    json.put("name", scene.body.getString("name"));
                    json.put("iconId", scene.body.getString("iconId"));
                }
                if (device) {
                    // state 2: the panel has taken the device over (there is no panel to wait for)
                    json.put("state", 2);
                    json.put("name", devices.name(slot.getString("subjectId")));
                }
            }
            json.put("type", configId);
            json.put("configValue", 1);
            result.add(json);
        }
        return result;
    }

    /** Publishes that a panel slot of type (as the panel's page sends it) can be bound to devices of model. */
    public synchronized void publishSlotModel(String type, String model) {
        slotModels.computeIfAbsent(type, k -> new ArrayList<>()).add(model);
    }

    /**
     * subjectId (the panel) and type (its slot's): the devices of the panel's home (and its rooms)
     * whose model a slot of that type takes, as SceneRelateSubDeviceBean reads them.
     */
    private synchronized Object slotDevices(CloudStandIn.Request request) {
        String user = request.user();
        String panel = request.required("subjectId");
        List<String> models = slotModels.getOrDefault(request.required("type"), new ArrayList<>());
        JSONArray result = new JSONArray();
        for (PositionState.Position home : positions.homesOf(user)) {
            List<JSONObject> inHome = devices.devicesIn(user, home.id);
            if (inHome.stream().noneMatch(device -> panel.equals(device.getString("did")))) {
                continue;
            }
            for (JSONObject device : inHome) {
                if (!panel.equals(device.getString("did")) && models.contains(device.getString("model"))) {
                    JSONObject json = new JSONObject(new LinkedHashMap<>());
                    json.put("did", device.getString("did"));
                    json.put("deviceName", device.getString("deviceName"));
                    json.put("model", device.getString("model"));
                    json.put("positionName", device.getString("positionName"));
                    json.put("state", device.getString("state"));
                    result.add(json);
                }
            }
            return result;
        }
        throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + panel);
    }

    // ---- shared ----

    private Ifttt newIfttt(Map<String, Ifttt> all, String user, JSONObject body, String prefix) {
        Ifttt ifttt = new Ifttt();
        ifttt.id = prefix + UUID.randomUUID().toString().replace("-", "");
        ifttt.owner = user;
        ifttt.positionId = body.getString("positionId");
        ifttt.body = body;
        ifttt.createTime = System.currentTimeMillis();
        ifttt.updateTime = ifttt.createTime;
        all.put(ifttt.id, ifttt);
        return ifttt;
    }

    private synchronized Ifttt find(Map<String, Ifttt> all, CloudStandIn.Request request, String idName) {
        return find(all, request.user(), request.required(idName));
    }

    private static Ifttt find(Map<String, Ifttt> all, String user, String id) {
        Ifttt ifttt = id == null ? null : all.get(id);
        if (ifttt == null || !ifttt.owner.equals(user)) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no scene or automation " + id);
        }
        return ifttt;
    }

    private synchronized Object remove(Map<String, Ifttt> all, CloudStandIn.Request request, String idName) {
        all.remove(find(all, request, idName).id);
        return "";
    }

    private synchronized Object rename(Ifttt ifttt, String name) {
        ifttt.body.put("name", name);
        ifttt.updateTime = System.currentTimeMillis();
        return "";
    }

    /**
     * A copy in the same position, named name (the original's name when name is empty). Nothing
     * here keeps a part from being copied, so check (whether to stop at such parts) changes nothing.
     */
    private synchronized Object copy(Map<String, Ifttt> all, Ifttt original, CloudStandIn.Request request, String idName) {
        JSONObject body = original.body.clone();
        String name = request.param("name");
        if (name != null && !name.isEmpty()) {
            body.put("name", name);
        }
        body.remove(idName);
        Ifttt copy = newIfttt(all, original.owner, body, idName.equals("sceneId") ? "scene." : "linkage.");
        copy.enable = original.enable;
        return "";
    }

    /** The user's (a shared home's: its owner's) scenes or automations in positionId (a home: also in its rooms), narrowed by name and roomId. */
    private List<Ifttt> inPosition(Map<String, Ifttt> all, CloudStandIn.Request request, String nameParam) {
        String user = positions.readingAs(request.user(), request.required("positionId"));
        PositionState.Position position = positions.find(user, request.required("positionId"));
        String name = nameParam == null ? null : request.param(nameParam);
        String roomId = request.param("roomId");
        List<Ifttt> found = new ArrayList<>();
        for (Ifttt ifttt : all.values()) {
            if (ifttt.owner.equals(user) && inside(user, ifttt, position.id)
                    && (name == null || name.isEmpty() || String.valueOf(ifttt.body.getString("name")).contains(name))
                    && (roomId == null || roomId.isEmpty() || roomId.equals(ifttt.positionId))) {
                found.add(ifttt);
            }
        }
        return found;
    }

    /** Whether the scene or automation is in positionId (a home: also in one of its rooms). */
    private boolean inside(String user, Ifttt ifttt, String positionId) {
        if (positionId.equals(ifttt.positionId)) {
            return true;
        }
        try {
            PositionState.Position at = positions.find(user, ifttt.positionId);
            return at.home != null && positionId.equals(at.home.id);
        } catch (StandInError gone) {
            return false;
        }
    }

    /** Whether a list of the app's actions or conditions has one on subjectId. */
    private static boolean names(JSONArray content, String subjectId) {
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.size(); i++) {
            JSONObject item = content.getJSONObject(i);
            if (item != null && subjectId.equals(item.getString("subjectId"))) {
                return true;
            }
        }
        return false;
    }

    private static void times(JSONObject json, Ifttt ifttt) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        json.put("createTime", ifttt.createTime);
        json.put("createDate", format.format(new Date(ifttt.createTime)));
        json.put("updateTime", ifttt.updateTime);
        json.put("updateDate", format.format(new Date(ifttt.updateTime)));
    }

    /** startIndex (an offset) and size of the request applied to all. */
    private static <T> List<T> page(List<T> all, CloudStandIn.Request request) {
        int start = Math.max(0, request.intParam("startIndex", 0));
        int size = request.intParam("size", PositionState.DEFAULT_PAGE_SIZE);
        if (size <= 0) {
            size = PositionState.DEFAULT_PAGE_SIZE;
        }
        if (start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + size)));
    }

    /** A removed room's scenes and automations go to its home; a removed home's are removed. */
    private synchronized void positionRemoved(PositionState.Position removed, PositionState.Position home) {
        for (Map<String, Ifttt> all : Arrays.asList(scenes, linkages)) {
            List<Ifttt> inside = new ArrayList<>();
            for (Ifttt ifttt : all.values()) {
                if (removed.id.equals(ifttt.positionId)) {
                    inside.add(ifttt);
                }
            }
            for (Ifttt ifttt : inside) {
                if (home == null) {
                    all.remove(ifttt.id);
                } else {
                    ifttt.positionId = home.id;
                    ifttt.body.put("positionId", home.id);
                }
            }
        }
    }
}
