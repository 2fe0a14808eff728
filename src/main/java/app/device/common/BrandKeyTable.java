package app.device.common;

import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;
import com.evririo.aqara.device.meldador.bean.BrandsItem;
import com.evririo.aqara.device.meldador.bean.SearchableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The index letters of the brand lists outside the Chinese region: A to Z, then '#' for the rest.
 */
public class BrandKeyTable {

    public static final Character[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    /**
     * Whether the brand's name starts with the letter, ignoring case.
     */
    public static boolean matches(Character c, BrandsItem item) {
        String name = item.getName();
        return name != null && name.length() > 0 && Character.toLowerCase(name.charAt(0)) == Character.toLowerCase(c);
    }

    /**
     * The brands (or the IR remote's regions) under their index letter: the upper-cased first letter of the real name, '#' for
     * a name that is empty or does not start with a letter of INITIALS. The list order is kept.
     */
    public static <T extends SearchableInfo> HashMap<Character, List<T>> groupByFirstLetter(List<T> sortedBrands) {
        HashMap<Character, List<T>> map = new HashMap<>();
        for (T item : sortedBrands) {
            String name = item.getRealName();
            Character key = '#';
            if (name != null && name.length() > 0) {
                char first = Character.toUpperCase(name.charAt(0));
                if (first >= 'A' && first <= 'Z') {
                    key = first;
                }
            }
            List<T> group = map.get(key);
            if (group == null) {
                group = new ArrayList<>();
                map.put(key, group);
            }
            group.add(item);
        }
        return map;
    }

    /**
     * The brands whose real name holds key, ignoring case (the AC brand search); the list order
     * is kept.
     */
    public static List<ACBrandItem> filter(String key, List<ACBrandItem> brands) {
        List<ACBrandItem> found = new ArrayList<>();
        String lower = key.toLowerCase();
        for (ACBrandItem item : brands) {
            String name = item.getRealName();
            if (name != null && name.toLowerCase().contains(lower)) {
                found.add(item);
            }
        }
        return found;
    }
}
