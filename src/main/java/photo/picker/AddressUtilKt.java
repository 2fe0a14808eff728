/*
 * Helpers over a tree of LocationEntity nodes. Each node's first child holds the next, more
 * specific place. filterByKey narrows a list by a name substring. fillAddress copies each node's
 * name into the AddressEntity field for its level. buildAddressString does the same filling and
 * also joins the names into one string, ordered by the app locale. findLeafEntity walks down to
 * the deepest node. Every walk follows only child index 0, so later siblings are never visited.
 */
package photo.picker;

import android.content.res.Resources;
import android.text.TextUtils;

import app.arms.base.util.context.AppContextHolder;

import com.drabevan.module.position.model.entity.result.AddressEntity;
import com.drabevan.module.position.model.entity.result.Level;
import com.drabevan.module.position.model.entity.result.LocationEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AddressUtilKt {
    /**
     * 获取并过滤出与关键字相匹配的列表
     */
    @Nullable
    public static final List<LocationEntity> filterByKey(@NotNull List<LocationEntity> locations, @NotNull String key) {
        Intrinsics.checkNotNullParameter(locations, "$this$filterByKey");
        Intrinsics.checkNotNullParameter(key, "key");

        List<LocationEntity> sourceList;
        // An empty key returns the caller's own list instance, not a copy. Otherwise a new list
        // keeps the input order and holds only entries whose name is non-empty and contains the
        // key, compared case-sensitively.
        if (!TextUtils.isEmpty(key)) {
            sourceList = new ArrayList<>();
            Iterator<LocationEntity> iterator = locations.iterator();

            while (iterator.hasNext()) {
                LocationEntity it = iterator.next();
                if (it.getName().length() > 0) {
                    if (StringsKt.contains(it.getName(), key, false)) {
                        sourceList.add(it);
                    }
                }

            }
        } else {
            sourceList = locations;
        }

        return sourceList;
    }

    /**
     * 利用递归构造地址字符串，同时把各级名称填入address
     */
    @NotNull
    public static final String buildAddressString(@Nullable LocationEntity location, boolean shouldAppendCountry, @Nullable AddressEntity address) {
        String result = "";
        // A null location gives "". When address is null, a new AddressEntity is created and
        // filled during the recursion but never returned, so callers who need the level names must
        // pass their own.
        if (location != null) {
            if (address == null) {
                address = new AddressEntity();
            }

            int level = location.getLevel();
            if (level == Level.COUNTRY.getValue()) {
                address.setCountry(location.getName());
            } else if (level == Level.PROVINCE.getValue()) {
                address.setRegion1(location.getName());
            } else if (level == Level.CITY.getValue()) {
                address.setRegion2(location.getName());
            } else if (level == Level.REGION.getValue()) {
                address.setRegion3(location.getName());
            }

            String current = "";
            // With shouldAppendCountry true, only a level-1 node leaves out its own name; with it
            // false, levels 1 and 2 do. A node with no children still uses its name in the leaf
            // branch below.
            if (shouldAppendCountry) {
                if (location.getLevel() != 1) {
                    current = location.getName();
                }
            } else if (location.getLevel() != 1 && location.getLevel() != 2) {
                current = location.getName();
            }

            if (!location.getChild().isEmpty()) {
                Resources resources = AppContextHolder.getContext().getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "getApp().resources");
                Locale locale = resources.getConfiguration().locale;
                Intrinsics.checkNotNullExpressionValue(locale, "getApp().resources.configuration.locale");
                String language = locale.getLanguage();
                LocationEntity child = (LocationEntity) location.getChild().get(0);
                Intrinsics.checkNotNullExpressionValue(language, "language");
                // Language codes containing "en" put the deeper part first; all others put it
                // last. Parts are joined by one space, with no space when this node added nothing.
                // Example with the flag true and a chain of levels 1, 2, 3 named A, B, C: A gives
                // "", B gives "B" and C gives "C", so English yields "C B" and other languages "B
                // C". With the flag false the result is just "C".
                if (StringsKt.contains(language, "en", false)) {
                    // 英文环境下下级地址排在前面
                    current = current.length() == 0
                            ? current + buildAddressString(child, shouldAppendCountry, address)
                            : buildAddressString(child, shouldAppendCountry, address) + " " + current;
                } else {
                    current = new StringBuilder().append(current)
                            .append(current.length() == 0
                                    ? buildAddressString(child, shouldAppendCountry, address)
                                    : " " + buildAddressString(child, shouldAppendCountry, address))
                            .toString();
                }
            } else {
                current = location.getName();
            }

            result = current;
        }

        return result;
    }

    /**
     * 利用递归把各级名称填入address
     */
    @NotNull
    public static final AddressEntity fillAddress(@Nullable LocationEntity location, @Nullable AddressEntity address) {
        if (address == null) {
            address = new AddressEntity();
        }

        if (location != null) {
            // A level that matches none of the four Level values leaves the entity unchanged. If
            // two nodes share a level, the deeper name wins because it is written last.
            int level = location.getLevel();
            if (level == Level.COUNTRY.getValue()) {
                address.setCountry(location.getName());
            } else if (level == Level.PROVINCE.getValue()) {
                address.setRegion1(location.getName());
            } else if (level == Level.CITY.getValue()) {
                address.setRegion2(location.getName());
            } else if (level == Level.REGION.getValue()) {
                address.setRegion3(location.getName());
            }

            if (!location.getChild().isEmpty()) {
                address = fillAddress((LocationEntity) location.getChild().get(0), address);
            }
        }

        return address;
    }

    /**
     * 获取叶子结点
     */
    @Nullable
    public static final LocationEntity findLeafEntity(@Nullable LocationEntity location) {
        // Returns the first node on the first-child path whose child list is null or empty. That
        // is the input itself when it has no children. Returns null when the input or any first
        // child on the way is null.
        return location != null ? (location.getChild() != null && !location.getChild().isEmpty() ? (location.getChild().get(0) != null ? findLeafEntity((LocationEntity) location.getChild().get(0)) : null) : location) : null;
    }
}
