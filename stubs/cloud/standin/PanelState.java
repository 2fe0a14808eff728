// Stand-in for the app's cloud API (see CloudStandIn): the user's panels, its favourites (type
// "love"), each a name and the services on it. Paths, parameters and answers as
// com/drabevan/module/position/PositionSupportService (loadPanels, savePanelOrder, savePanel,
// deletePanel) sends and app/home/ui/PositionManager reads them; position/api/PanelApi names the
// same paths.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The panels in the order made: an add gives a new one an id; an update replaces a panel's name
 * and services; a list answers the user's panels of the asked type.
 */
public final class PanelState {
    public static final String LIST = "app/v1.0/lumi/app/panel/query/list";
    public static final String ADD = "app/v1.0/lumi/app/panel/add";
    public static final String UPDATE = "app/v1.0/lumi/app/panel/update";
    public static final String DELETE = "app/v1.0/lumi/app/panel/delete";

    private final Map<String, JSONObject> byId = new LinkedHashMap<>();
    private final Map<String, String> owners = new LinkedHashMap<>();
    private int nextId = 1;

    PanelState registeredOn(CloudStandIn server) {
        server.serve("GET", LIST, this::list);
        server.serve("POST", ADD, this::add);
        server.serve("POST", UPDATE, this::update);
        server.serve("POST", DELETE, this::delete);
        return this;
    }

    /** The panel with the name (panelId, name, type, sids), as saved; null when there is none. */
    public synchronized JSONObject named(String name) {
        for (JSONObject panel : byId.values()) {
            if (name.equals(panel.getString("name"))) {
                return panel;
            }
        }
        return null;
    }

    private synchronized Object list(CloudStandIn.Request request) {
        String user = request.user();
        String type = request.param("type");
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> panel : byId.entrySet()) {
            if (user.equals(owners.get(panel.getKey()))
                    && (type == null || type.equals(panel.getValue().getString("type")))) {
                list.add(panel.getValue());
            }
        }
        return list;
    }

    private synchronized Object add(CloudStandIn.Request request) {
        String user = request.user();
        JSONObject panel = new JSONObject(new LinkedHashMap<>());
        String id = "BP." + nextId++;
        panel.put("panelId", id);
        panel.put("name", request.required("name"));
        panel.put("type", request.param("type"));
        panel.put("sids", sids(request));
        byId.put(id, panel);
        owners.put(id, user);
        return id;
    }

    private synchronized Object update(CloudStandIn.Request request) {
        JSONObject panel = own(request);
        panel.put("name", request.required("name"));
        panel.put("sids", sids(request));
        return "";
    }

    private synchronized Object delete(CloudStandIn.Request request) {
        byId.remove(own(request).getString("panelId"));
        return "";
    }

    private JSONObject own(CloudStandIn.Request request) {
        String user = request.user();
        String id = request.required("panelId");
        if (!byId.containsKey(id) || !user.equals(owners.get(id))) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no panel " + id);
        }
        return byId.get(id);
    }

    private static JSONArray sids(CloudStandIn.Request request) {
        JSONArray sids = request.body.getJSONArray("sids");
        return sids == null ? new JSONArray() : sids;
    }
}
