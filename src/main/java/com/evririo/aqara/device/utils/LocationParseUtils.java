package com.evririo.aqara.device.utils;

import android.text.TextUtils;

import com.evririo.aqara.position.entity.LocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers over the area lists of the address picker.
 */
public final class LocationParseUtils {

    private LocationParseUtils() {
    }

    /**
     * The areas whose name contains the key, ignoring case; an empty key keeps every area.
     */
    public static List<LocationEntity> filterAreaBykey(List<LocationEntity> areas, String key) {
        List<LocationEntity> result = new ArrayList<>();
        if (areas == null) {
            return result;
        }
        if (TextUtils.isEmpty(key)) {
            result.addAll(areas);
            return result;
        }
        String lowerKey = key.toLowerCase(Locale.getDefault());
        for (LocationEntity area : areas) {
            if (area.name != null && area.name.toLowerCase(Locale.getDefault()).contains(lowerKey)) {
                result.add(area);
            }
        }
        return result;
    }

    /**
     * The areas grouped by the upper-case first letter of their name; names that start with no
     * letter A-Z go under '#'.
     */
    public static Map<Character, List<LocationEntity>> groupByFirstLetter(List<LocationEntity> areas) {
        Map<Character, List<LocationEntity>> map = new HashMap<>();
        for (LocationEntity area : areas) {
            Character key = '#';
            if (area.name != null && area.name.length() > 0) {
                char first = Character.toUpperCase(area.name.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    key = first;
                }
            }
            List<LocationEntity> group = map.get(key);
            if (group == null) {
                group = new ArrayList<>();
                map.put(key, group);
            }
            group.add(area);
        }
        return map;
    }
}
