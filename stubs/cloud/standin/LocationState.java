// Stand-in for the app's cloud API (see CloudStandIn): the location tree that a home's address is
// picked from, and a home's location. Paths, parameters and answers as app/api/requests/PositionApi
// (searchLocations, saveLocation, getAddress) and position/api/LocationApi (queryLocationLevel, queryLocations)
// send them and position/entity/LocationEntity, the position module's model/entity/result/LocationEntity,
// app/device/common/LocationUtils, position/callback/SaveLocationCallback and AddressCallback read them.
package cloud.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The locations a test puts in with {@link #add}, a tree: the top ones are level 1, their children
 * level 2, and so on down; a location with no children is the bottom of its branch.
 */
public final class LocationState {
    public static final String LOCATION_QUERY = "app/v1.0/lumi/position/location/query";
    public static final String POSITION_TIMEZONE_UPDATE = "app/v1.0/lumi/position/update/info/timezone";
    public static final String ADDRESS_QUERY = "app/v1.0/lumi/ifttt/location/query";

    private static final class Location {
        String id;
        Location parent;
        String name;
        String timeZone;
        String timeZoneCity;
        int level;
        String summerTimeZone;
        String summerTimeStart;
        String summerTimeEnd;
        Double latitude;
        Double longitude;
        final List<Location> children = new ArrayList<>();
    }

    private final PositionState positions;
    private final Map<String, Location> byId = new LinkedHashMap<>();

    LocationState(PositionState positions) {
        this.positions = positions;
    }

    /** Serves its endpoints on server; answers itself. */
    LocationState registeredOn(CloudStandIn server) {
        server.serve("GET", LOCATION_QUERY, this::query);
        server.serve("POST", POSITION_TIMEZONE_UPDATE, this::updateLocation);
        server.serve("GET", ADDRESS_QUERY, this::address);
        return this;
    }

    /**
     * Puts a location in under parentId (null for a top one), with its time zone (e.g.
     * "GMT+01:00") and the city that zone is named after; answers its id.
     */
    public synchronized String add(String parentId, String name, String timeZone, String timeZoneCity) {
        Location location = new Location();
        location.id = String.valueOf(byId.size() + 1);
        location.parent = parentId == null ? null : byId.get(parentId);
        if (parentId != null && location.parent == null) {
            throw new IllegalArgumentException("no location " + parentId);
        }
        location.name = name;
        location.timeZone = timeZone;
        location.timeZoneCity = timeZoneCity;
        location.level = location.parent == null ? 1 : location.parent.level + 1;
        if (location.parent != null) {
            location.parent.children.add(location);
        }
        byId.put(location.id, location);
        return location.id;
    }

    /**
     * Gives the location summer time: its time zone then (e.g. "GMT+02:00") from start to end, as
     * the app shows them.
     */
    public synchronized void summerTime(String locationId, String summerTimeZone, String start, String end) {
        Location location = find(locationId);
        location.summerTimeZone = summerTimeZone;
        location.summerTimeStart = start;
        location.summerTimeEnd = end;
    }

    /** Gives the location coordinates (degrees), by which an address query finds it. */
    public synchronized void coordinates(String locationId, double latitude, double longitude) {
        Location location = find(locationId);
        location.latitude = latitude;
        location.longitude = longitude;
    }

    /**
     * The address of a place: name, the location of that name; else lat and lng, the nearest of
     * the locations that have coordinates. Answers its locationId.
     */
    private synchronized Object address(CloudStandIn.Request request) {
        request.user();
        String name = request.param("name");
        Location found = null;
        if (name != null && !name.isEmpty()) {
            for (Location location : byId.values()) {
                if (found == null && name.equals(location.name)) {
                    found = location;
                }
            }
        } else {
            double latitude = Math.toRadians(Double.parseDouble(request.required("lat")));
            double longitude = Math.toRadians(Double.parseDouble(request.required("lng")));
            double nearest = Double.MAX_VALUE;
            for (Location location : byId.values()) {
                if (location.latitude != null) {
                    // the central angle between the two points (haversine)
                    double lat = Math.toRadians(location.latitude);
                    double a = Math.pow(Math.sin((lat - latitude) / 2), 2) + Math.cos(latitude) * Math.cos(lat)
                            * Math.pow(Math.sin((Math.toRadians(location.longitude) - longitude) / 2), 2);
                    if (a < nearest) {
                        nearest = a;
                        found = location;
                    }
                }
            }
        }
        if (found == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no location found");
        }
        JSONObject json = new JSONObject();
        json.put("locationId", found.id);
        return json;
    }

    /**
     * pLocationId: its children; locationId: the location as the top of its branch with each one
     * below it down to the location as the only child; level: the locations of that level.
     */
    private synchronized Object query(CloudStandIn.Request request) {
        request.user();
        String parentId = request.param("pLocationId");
        String locationId = request.param("locationId");
        String level = request.param("level");
        JSONArray result = new JSONArray();
        if (parentId != null && !parentId.isEmpty()) {
            for (Location child : find(parentId).children) {
                result.add(json(child));
            }
        } else if (locationId != null && !locationId.isEmpty()) {
            JSONObject below = null;
            for (Location at = find(locationId); at != null; at = at.parent) {
                JSONObject json = json(at);
                if (below != null) {
                    JSONArray child = new JSONArray();
                    child.add(below);
                    json.put("child", child);
                }
                below = json;
            }
            result.add(below);
        } else if (level != null && !level.isEmpty()) {
            for (Location location : byId.values()) {
                if (String.valueOf(location.level).equals(level)) {
                    result.add(json(location));
                }
            }
        } else {
            throw new StandInError(StandInError.BAD_PARAMETER, "missing locationId, pLocationId or level");
        }
        return result;
    }

    /**
     * A home's location (locationId, kept as it is when not sent), which gives the home its time
     * zone, and whether its summer time follows the location (defaultSummer).
     */
    private synchronized Object updateLocation(CloudStandIn.Request request) {
        PositionState.Position home = positions.find(request.user(), request.required("positionId"));
        String locationId = request.param("locationId");
        if (locationId != null && !locationId.isEmpty()) {
            Location location = find(locationId);
            home.locationId = location.id;
            home.timeZone = location.timeZone;
        }
        home.summerTimeZoneAutoSwitch = request.intParam("defaultSummer", home.summerTimeZoneAutoSwitch) == 0 ? 0 : 1;
        return "";
    }

    private Location find(String id) {
        Location location = byId.get(id);
        if (location == null) {
            throw new StandInError(StandInError.BAD_PARAMETER, "no location " + id);
        }
        return location;
    }

    /**
     * The location as the app's LocationEntity reads it, with its summer time when it has one; its
     * nowTimeZone is its standard one (the stand-in does not work out whether summer time is on).
     */
    private static JSONObject json(Location location) {
        JSONObject json = new JSONObject(new LinkedHashMap<>());
        json.put("locationId", location.id);
        json.put("name", location.name);
        json.put("level", location.level);
        json.put("bottom", location.children.isEmpty());
        json.put("timeZone", location.timeZone);
        json.put("nowTimeZone", location.timeZone);
        json.put("timeZoneCity", location.timeZoneCity);
        if (location.summerTimeStart != null) {
            json.put("summerTimeZone", location.summerTimeZone);
            json.put("summerTimeStart", location.summerTimeStart);
            json.put("summerTimeEnd", location.summerTimeEnd);
        }
        return json;
    }
}
