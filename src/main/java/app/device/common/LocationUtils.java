/*
 * Filters location entries by name and walks their child chains. It builds a display name from the
 * first child at each level down to the leaf. Only the first element of each child list is
 * followed; later children are ignored.
 */
package app.device.common;

import android.text.TextUtils;

import com.evririo.aqara.position.entity.LocationEntity;

import reactnative.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * An empty or null query returns the same list instance. Otherwise a new list holds the
     * entries whose name is non-empty and contains the query as a case-sensitive substring.
     */
    public static List<LocationEntity> filterByName(List<LocationEntity> mData, String s) {
        if (TextUtils.isEmpty(s)) {
            return mData;
        }
        List<LocationEntity> list = new ArrayList<>();
        for (LocationEntity entity : mData) {
            if (!entity.getName().isEmpty() && entity.getName().contains(s)) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 获取位置展示的名称
     *
     * @param selectBean
     * @return
     */
    public static String getFullName(LocationEntity selectBean, Boolean isNotTwo) {
        if (selectBean == null) {
            return "";
        }
        String name = "";

        if (isNotTwo) {   //是否需要二级房间
            if (selectBean.getLevel() != 1) {
                name = selectBean.getName();
            }
        } else if (selectBean.getLevel() != 1 && selectBean.getLevel() != 2) {
            name = selectBean.getName();
        }

        // Example chain: Home (level 1), then Floor1 (level 2), then Bedroom (level 3, no
        // children). With isNotTwo true the result is "Floor1 Bedroom", or "Bedroom Floor1" when
        // the language code contains "en". With isNotTwo false it is "Bedroom". A leaf returns its
        // own name whatever its level. A non-null but empty child list makes get(0) throw.
        List<?> list = selectBean.getChild();
        if (list != null) {
            LocationEntity next = (LocationEntity) list.get(0);
            Locale locale = AppConfig.getAppContext().getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.contains("en")) {
                if (name.isEmpty()) {
                    name = name + getFullName(next, isNotTwo);
                } else {
                    name = getFullName(next, isNotTwo) + " " + name;
                }

            } else {
                if (name.isEmpty()) {
                    name = name + getFullName(next, isNotTwo);
                } else {
                    name = name + " " + getFullName(next, isNotTwo);
                }
            }
        } else {
            return selectBean.getName();
        }
        return name;
    }

    /**
     * Follows the first child down until it reaches an entity with no child list. Returns null for
     * null input or for a null first child.
     */
    public static LocationEntity getLeafEntity(LocationEntity etity) {
        if (etity == null) return null;
        if (etity.getChild() == null) {
            return etity;
        }
        if (etity.getChild().get(0) != null) {
            return getLeafEntity((LocationEntity) etity.getChild().get(0));
        }
        return null;
    }


}
