/*
 * Holds string key constants such as entity, device id, model, name and the online flag, along
 * with the route names of the more-settings and log-list pages.
 */
package app.rn.util;

public class ParamKeys {
    public static final String ENTITY = "entity";
    public static final String DEVICE_ID = "deviceId";
    public static final String FROM_DETAIL = "fromDetail";
    public static final String MODEL = "model";
    public static final String NAME = "name";


    public static final String EXTRA_BUNDLE_PARAMS = "extralBundleParams";
    public static final String ENTRANCE = "entrance";
    public static final String FORM_RN = "formRN";
    public static final String PARAMS = "params";

    public static final String IS_ONLINE = "isOnline";


    public static final String MORE_SETTINGS_PAGE = "MoreSettings";


    public static final String LOG_LIST_PAGE = "LogListPage";
}
