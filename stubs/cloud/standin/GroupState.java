// Stand-in for the app's cloud API (see CloudStandIn): device groups. Paths, forms and answers as
// app/device/DeviceRepository.queryGroupConfig and setGroup send them (GroupConfigForm,
// GroupSetForm) and the group pages (com/evririo/aqara/group) read them (DeviceInGroupBean,
// GroupBean).
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's device groups: a group is a device of its own (did virtual.N, in its first member's
 * room) of its members' model, and holds its member devices, which take what is written to it
 * (DeviceState.writeProps).
 */
public final class GroupState {
    public static final String GROUP_CONFIG = "app/v1.0/lumi/app/group/config/get";
    public static final String GROUP_SET = "app/v1.0/lumi/app/group/set";

    private final DeviceState devices;
    private final Map<String, List<String>> membersByGroup = new LinkedHashMap<>();

    GroupState(DeviceState devices) {
        this.devices = devices;
        devices.groups = this;
    }

    /** Serves its endpoints on server; answers itself. */
    GroupState registeredOn(CloudStandIn server) {
        server.serve("GET", GROUP_CONFIG, this::config);
        server.serve("POST", GROUP_SET, this::set);
        return this;
    }

    /** The member devices of the group did, in the order chosen; null when no such group. */
    public synchronized List<String> members(String did) {
        return membersByGroup.get(did);
    }

    /**
     * did (a new group's device) or groupDeviceId (a group's): the devices of the home of that
     * model that are no group, each with status 1 when offline and choice 1 when in the group;
     * state 1: the group's members only.
     */
    private synchronized Object config(CloudStandIn.Request request) {
        String user = request.user();
        String groupId = request.param("groupDeviceId");
        List<String> members = groupId == null || groupId.isEmpty() ? Collections.emptyList() : group(user, groupId);
        String of = members.isEmpty() ? request.required("did") : members.get(0);
        String model = devices.modelsOf(user).get(of);
        if (model == null) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + of);
        }
        PositionState.Position position = devices.positionOf(of);
        JSONArray result = new JSONArray();
        for (JSONObject device : devices.devicesIn(user, position.isHome() ? position.id : position.home.id)) {
            String did = device.getString("did");
            boolean member = members.contains(did);
            if (!model.equals(device.getString("model")) || membersByGroup.containsKey(did)
                    || "1".equals(request.param("state")) && !member) {
                continue;
            }
            JSONObject bean = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"did", "model", "deviceName", "positionId", "positionName"}) {
                bean.put(key, device.get(key));
            }
            bean.put("status", device.getIntValue("state") == 1 ? 0 : 1);
            bean.put("choice", member ? 1 : 0);
            bean.put("serviceList", new JSONArray());
            result.add(bean);
        }
        return result;
    }

    /**
     * data: [{did, ridList}]: the member devices; groupDeviceId: the group they now make up, else a
     * new group (model: the form's, else its members'). Answers the group {did, model, name}.
     */
    private synchronized Object set(CloudStandIn.Request request) {
        String user = request.user();
        JSONArray data = request.body.getJSONArray("data");
        if (data == null || data.isEmpty()) {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing data");
        }
        List<String> members = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String did = data.getJSONObject(i).getString("did");
            if (!devices.modelsOf(user).containsKey(did)) {
                throw new StandInError(StandInError.NO_SUCH_DEVICE, "no device " + did);
            }
            members.add(did);
        }
        String groupId = request.param("groupDeviceId");
        if (groupId == null || groupId.isEmpty()) {
            groupId = "virtual." + (membersByGroup.size() + 1);
            String model = request.param("model");
            devices.bindItself(user, devices.positionOf(members.get(0)).id, groupId,
                    model == null || model.isEmpty() ? devices.modelsOf(user).get(members.get(0)) : model);
        } else {
            group(user, groupId);
        }
        membersByGroup.put(groupId, members);
        JSONObject group = new JSONObject(new LinkedHashMap<>());
        group.put("did", groupId);
        group.put("model", devices.modelsOf(user).get(groupId));
        group.put("name", devices.name(groupId));
        return group;
    }

    private List<String> group(String user, String groupId) {
        List<String> members = membersByGroup.get(groupId);
        if (members == null || !devices.modelsOf(user).containsKey(groupId)) {
            throw new StandInError(StandInError.NO_SUCH_DEVICE, "no group " + groupId);
        }
        return members;
    }
}
