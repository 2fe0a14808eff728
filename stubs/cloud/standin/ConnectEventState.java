// Stand-in for the app's cloud API (see CloudStandIn): the events of other devices that a camera
// is linked to (it records when they happen). Paths, parameters and answers as
// app/camera/api2/CameraApi sends them and com/drabevan/module/camera/model/repository/ConnectEventRepository
// and app/camera/subdevice/api/ColorListSubscriber read them; the events a subject offers as
// com/evririo/aqara/device/devicepage/subdevice/camera/viewmodel/ConnectEventViewModel asks for them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The linked events the app added for each camera (observer subject), each with the id the cloud
 * gave it, as the app last changed it. The colours a link can take are the palette a test offers
 * ({@link #offerColors}; none at the start); a colour in use by one of the camera's links is answered as selected (1). The subjects that can
 * be linked are the user's other devices; the events each subject offers (allow/definition/query)
 * are those published for its model (a test publishes them with {@link #publish}, as the cloud's
 * catalogue holds them), an event already linked to the camera for that subject answered as
 * selected (1).
 */
public final class ConnectEventState {
    public static final String SUBJECT_ADD = "app/v1.0/lumi/app/link/event/subject/add";
    public static final String SUBJECT_UPDATE = "app/v1.0/lumi/app/link/event/subject/update";
    public static final String SUBJECT_DELETE = "app/v1.0/lumi/app/link/event/subject/delete";
    public static final String SUBJECT_QUERY = "app/v1.0/lumi/app/link/event/subject/query";
    public static final String COLOR_OPTION = "app/v1.0/lumi/app/link/event/color/option";
    public static final String ALLOW_SUBJECT_QUERY = "app/v1.0/lumi/app/link/event/allow/subject/query";
    public static final String ALLOW_DEFINITION_QUERY = "app/v1.0/lumi/app/link/event/allow/definition/query";

    /** The palette of link colours, as offered. */
    private final List<String> palette = new ArrayList<>();

    private final DeviceState devices;
    /** Links by camera did. */
    private final Map<String, List<JSONObject>> byCamera = new LinkedHashMap<>();
    /** Event definitions by device model, in the order they were published. */
    private final Map<String, List<JSONObject>> definitionsByModel = new LinkedHashMap<>();
    private int lastId;

    ConnectEventState(CloudStandIn server) {
        this.devices = server.devices;
        server.serve("POST", SUBJECT_ADD, this::add);
        server.serve("POST", SUBJECT_UPDATE, this::update);
        server.serve("POST", SUBJECT_DELETE, this::delete);
        server.serve("GET", SUBJECT_QUERY, this::query);
        server.serve("GET", COLOR_OPTION, this::colors);
        server.serve("GET", ALLOW_SUBJECT_QUERY, this::subjects);
        server.serve("GET", ALLOW_DEFINITION_QUERY, this::definitions);
    }

    /**
     * Publishes an event a device of model offers for linking: its definition id, its name and
     * its linkEventType (EventEntity.LINK_EVENT_TYPE_ALERT for an alert).
     */
    public synchronized void publish(String model, String eventDefinitionId, String eventName, int linkEventType) {
        JSONObject definition = new JSONObject(new LinkedHashMap<>());
        definition.put("eventDefinitionId", eventDefinitionId);
        definition.put("eventName", eventName);
        definition.put("linkEventType", linkEventType);
        definitionsByModel.computeIfAbsent(model, key -> new ArrayList<>()).add(definition);
    }

    /** The camera's linked events as the app last wrote them (copies), in the order they were added. */
    public synchronized List<JSONObject> linked(String cameraDid) {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject link : links(cameraDid)) {
            copies.add(new JSONObject(new LinkedHashMap<>(link)));
        }
        return copies;
    }

    private List<JSONObject> links(String cameraDid) {
        return byCamera.computeIfAbsent(cameraDid, key -> new ArrayList<>());
    }

    /** observerSubjectId, linkEvents: [{color, eventDefinitionId, linkEventType, subjectId, subjectModel}]. */
    private synchronized Object add(CloudStandIn.Request request) {
        request.user();
        String camera = request.required("observerSubjectId");
        JSONArray linkEvents = request.body.getJSONArray("linkEvents");
        if (linkEvents == null || linkEvents.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing linkEvents");
        }
        for (int i = 0; i < linkEvents.size(); i++) {
            JSONObject link = new JSONObject(new LinkedHashMap<>());
            link.putAll(linkEvents.getJSONObject(i));
            link.put("eventId", String.valueOf(++lastId));
            link.put("linkState", 1);
            links(camera).add(link);
        }
        return "";
    }

    /** observerSubjectId, eventId and the link's new fields. */
    private synchronized Object update(CloudStandIn.Request request) {
        request.user();
        JSONObject link = find(request.required("observerSubjectId"), request.required("eventId"));
        for (String key : new String[]{"color", "eventDefinitionId", "linkState", "subjectId", "subjectModel", "linkEventType"}) {
            if (request.body.get(key) != null) {
                link.put(key, request.body.get(key));
            }
        }
        return "";
    }

    /** observerSubjectId, linkEventIds: the links to remove; without ids, all of the camera's. */
    private synchronized Object delete(CloudStandIn.Request request) {
        request.user();
        String camera = request.required("observerSubjectId");
        JSONArray ids = request.body.getJSONArray("linkEventIds");
        if (ids == null) {
            links(camera).clear();
            return "";
        }
        for (int i = 0; i < ids.size(); i++) {
            links(camera).remove(find(camera, ids.getString(i)));
        }
        return "";
    }

    /** observerSubjectId: the camera's links, each with the name of its subject device. */
    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        JSONArray answer = new JSONArray();
        for (JSONObject link : links(request.required("observerSubjectId"))) {
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.putAll(link);
            String subjectName = devices.name(link.getString("subjectId"));
            if (subjectName != null) {
                entry.put("subjectName", subjectName);
            }
            answer.add(entry);
        }
        return answer;
    }

    /**
     * observerSubjectId, startIndex, size: one page of the subjects whose events can be linked to
     * the camera, the user's other devices (subjectType 1, a device) in the order they were bound.
     */
    private synchronized Object subjects(CloudStandIn.Request request) {
        String user = request.user();
        String camera = request.required("observerSubjectId");
        int startIndex = Integer.parseInt(request.required("startIndex"));
        int size = Integer.parseInt(request.required("size"));
        JSONArray answer = new JSONArray();
        int index = 0;
        for (Map.Entry<String, String> device : devices.modelsOf(user).entrySet()) {
            if (device.getKey().equals(camera)) {
                continue;
            }
            if (index >= startIndex && index < startIndex + size) {
                JSONObject subject = new JSONObject(new LinkedHashMap<>());
                subject.put("subjectId", device.getKey());
                subject.put("subjectModel", device.getValue());
                subject.put("subjectName", devices.name(device.getKey()));
                subject.put("subjectType", 1);
                answer.add(subject);
            }
            index++;
        }
        return answer;
    }

    /**
     * observerSubjectId, linkSubjectId (one of the user's devices): the events published for the
     * subject's model, each selected (1) when the camera already links it for that subject.
     */
    private synchronized Object definitions(CloudStandIn.Request request) {
        String user = request.user();
        String camera = request.required("observerSubjectId");
        String subject = request.required("linkSubjectId");
        String model = devices.modelsOf(user).get(subject);
        if (model == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + subject);
        }
        JSONArray answer = new JSONArray();
        for (JSONObject definition : definitionsByModel.getOrDefault(model, new ArrayList<>())) {
            int linked = 0;
            for (JSONObject link : links(camera)) {
                if (subject.equals(link.getString("subjectId"))
                        && definition.getString("eventDefinitionId").equals(link.getString("eventDefinitionId"))) {
                    linked = 1;
                }
            }
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.putAll(definition);
            entry.put("selectedState", linked);
            answer.add(entry);
        }
        return answer;
    }

    /** The service offers these link colours (added to those it offers). */
    public synchronized void offerColors(String... colors) {
        palette.addAll(Arrays.asList(colors));
    }

    /** observerSubjectId: the palette, a colour used by one of the camera's links selected (1). */
    private synchronized Object colors(CloudStandIn.Request request) {
        request.user();
        List<JSONObject> camera = links(request.required("observerSubjectId"));
        JSONArray answer = new JSONArray();
        for (String color : palette) {
            int used = 0;
            for (JSONObject link : camera) {
                if (color.equalsIgnoreCase(link.getString("color"))) {
                    used = 1;
                }
            }
            JSONObject entry = new JSONObject(new LinkedHashMap<>());
            entry.put("color", color);
            entry.put("selected", used);
            answer.add(entry);
        }
        return answer;
    }

    private JSONObject find(String camera, String eventId) {
        for (JSONObject link : links(camera)) {
            if (eventId.equals(link.getString("eventId"))) {
                return link;
            }
        }
        throw new StandInError(StandInError.BAD_PARAMETER, "no linked event " + eventId);
    }
}
