package app.device.common;

import com.evririo.aqara.device.meldador.bean.BrandsItem;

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
}
