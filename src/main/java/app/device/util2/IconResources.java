/*
 * Maps string keys to drawable or mipmap resource ids for scenario icons, a few button icons and
 * the constant-current driver icon. It also lists the scenario keys for a style. getScenarioNames
 * yields the keys scenario_a to scenario_j, which getScenarioIconRes resolves. Unknown keys fall
 * back to fixed icons instead of failing.
 */
package app.device.util2;

import android.text.TextUtils;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

public class IconResources {

    /**
     * This is the only style for which getScenarioNames returns keys; any other style gives an
     * empty list.
     */
    public static final int STYLE_DEFAULT = 1;

    public static final String SCENARIO_A_KEY = "scenario_a";
    public static final String HEATER_ICON_BUTTON_KEY = "heater_icon_button";
    public static final String FULL_SCREEN_PLUS_ICON_KEY = "full_screen_plus_icon";
    public static final String AC_ICON_ADD_KEY = "ac_icon_add";

    public static int getScenarioIconRes(String key) {
        // A null key returns scenario_b, while an unrecognised non-null key reaches the default
        // branch and gets scenario_a, so the two fallbacks differ.
        int resId = R.mipmap.scenario_b;
        if (key == null) {
            return resId;
        }
        switch (key) {
            case SCENARIO_A_KEY:
                resId = R.mipmap.scenario_a;
                break;
            case "scenario_b":
                resId = R.mipmap.scenario_b;
                break;
            case "scenario_c":
                resId = R.mipmap.scenario_c;
                break;
            case "scenario_d":
                resId = R.mipmap.scenario_d;
                break;
            case "scenario_e":
                resId = R.mipmap.scenario_e;
                break;
            case "scenario_f":
                resId = R.mipmap.scenario_f;
                break;
            case "scenario_g":
                resId = R.mipmap.scenario_g;
                break;
            case "scenario_h":
                resId = R.mipmap.scenario_h;
                break;
            case "scenario_i":
                resId = R.mipmap.scenario_i;
                break;
            case "scenario_j":
                resId = R.mipmap.scenario_j;
                break;
            case FULL_SCREEN_PLUS_ICON_KEY:
                resId = R.drawable.full_screen_plus_icon;
                break;
            case HEATER_ICON_BUTTON_KEY:
                // The heater key resolves to the ac_icon_mode drawable.
                resId = R.drawable.ac_icon_mode;
                break;
            case AC_ICON_ADD_KEY:
                resId = R.drawable.ac_icon_add;
                break;
            // For example, "scenario_k" or an empty string ends here and returns scenario_a.
            default:
                resId = R.mipmap.scenario_a;
                break;
        }
        return resId;
    }

    /**
     * 恒流驱动器的图标
     */
    public static int getDriverIconRes(String key) {
        // Null and "" both return the off icon. Only the exact key "constant_current_driver_gif"
        // selects the constant_current_driver_gif drawable; every other key keeps the off icon.
        if (TextUtils.isEmpty(key)) {
            return R.mipmap.constant_current_driver_dynamic_off;
        }
        int resId = R.mipmap.constant_current_driver_dynamic_off;
        switch (key) {
            case "constant_current_driver_gif":
                resId = R.drawable.constant_current_driver_gif;
                break;
            default:
                break;
        }
        return resId;
    }

    public static List<String> getScenarioNames(int style) {
        List<String> names = new ArrayList<>();
        // The keys are added in order a to j and match the case labels in getScenarioIconRes, so
        // each listed name resolves to its own mipmap.
        if (style == STYLE_DEFAULT) {
            names.add(SCENARIO_A_KEY);
            names.add("scenario_b");
            names.add("scenario_c");
            names.add("scenario_d");
            names.add("scenario_e");
            names.add("scenario_f");
            names.add("scenario_g");
            names.add("scenario_h");
            names.add("scenario_i");
            names.add("scenario_j");
        }

        // A new list is built on each call, so callers can modify it without affecting later
        // calls.
        return names;
    }


}
