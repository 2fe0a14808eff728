package app.device.config;

/**
 * Holds the list of models with a cloud UI configuration (support_config_ui_list) once read from
 * storage; reset drops it, so the next reader takes the newly stored list.
 */
public class UiConfigManager {

    private static volatile String supportConfigUiList;

    public static void reset() {
        supportConfigUiList = null;
        app.camera.p2p.CastHelper.clearConfigCache();
    }
}
