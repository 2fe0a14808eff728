package app.lib.core.common.util;

/**
 * The names of the theme's icons (files of the current theme folder, which
 * app.device.util2.AssetPathHelper resolves) for the automation and control kinds of subjects.
 */
public final class IconNameHelper {

    private IconNameHelper() {
    }

    /** The icon of an automation kind, e.g. "aut_scenes" or "aut_security". */
    public static String getAutIconName(String autType) {
        return autType;
    }

    /** The control icon of a scene, e.g. "ctrl_scene_default". */
    public static String getCtrlIconName(String ctrlType) {
        return ctrlType;
    }
}
