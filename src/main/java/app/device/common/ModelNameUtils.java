/*
 * Returns the part of a model string before its first underscore, e.g. "ab_cd_ef" gives "ab". A
 * string with no underscore is returned whole, and empty or null gives "".
 */
package app.device.common;

import android.text.TextUtils;

public final class ModelNameUtils {

    public static String getModelPrefix(String therapyModel) {
        if (TextUtils.isEmpty(therapyModel)) {
            return "";
        }
        if (therapyModel.contains("_")) {
            int startM = therapyModel.indexOf("_");
            return therapyModel.substring(0, startM);
        } else {
            return therapyModel;
        }
    }
}
