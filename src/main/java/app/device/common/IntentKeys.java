/*
 * Holds string keys and a few numbers that device screens share for passing values through intents
 * and fragment arguments and for naming pages. The class has only constants, so sender and
 * receiver must use the same constant for a value to be found.
 */
package app.device.common;

public class IntentKeys {

    public static final String FIRMWARE_VERSION = "firmwareVersion";
    public static final String ICON_URL = "iconUrl";
    /**
     * 当前版本号
     */
    public static final String CURRENT_VERSION = "currentVersion";

    /**
     * 当前平台版本号
     */
    public static final String CURRENT_AGL_VERSION = "currentAglVersion";

    /**
     * The two cache keys have distinct strings, so a device id and a device entity can travel in
     * the same bundle without overwriting each other.
     */
    public static final String CACHE_DID_DEVICE = "cache_did_device";

    public static final String CACHE_DEVICE_ENTITY = "cache_device_entity";

    public static final String USER_ENTITY = "userEntity";


    public static final String TITLE = "title";

    /**
     * The frag_key_ prefix groups the keys used for fragment arguments; each has its own string,
     * so they can share one bundle.
     */
    public static final String FRAG_KEY_CONNECTING_TXT = "frag_key_connecting_txt";

    public static final String FRAG_KEY_FRAGMENT_NAME = "frag_key_fragment_name";

    public static final String FRAG_KEY_DEVICE_ID = "frag_key_deviceid";

    public static final String FRAG_KEY_ENTITY = "frag_key_entity";

    public static final String PERMISSION_USER_LIST = "permission_userlist";

    public static final String PERMISSION_USER_LIST_ADD = "permission_userlist_add";

    public static final String PERMISSION_DETAIL = "permission_detail";

    public static final String PERMISSION_USER = "permission_user";


    /**
     * VALUE_ONE and VALUE_TWO are plain ints 1 and 2; this class gives them no further meaning.
     */
    public static final int VALUE_ONE = 1;

    public static final int VALUE_TWO = 2;


    public static final String KEY_USER_ID = "key_userid";

    /**
     * timeOut seconds unit:s
     */
    public static final int TIMEOUT_SECONDS = 900;

    /**
     * NEW_USER and EXISTS_USER hold different strings, so a receiver can tell the two cases apart
     * by key alone.
     */
    public static final String NEW_USER = "newUser";
    public static final String EXISTS_USER = "exitsUser";

    public static final String MORE_SETTINGS = "MoreSettings";

    /*************************窗帘*********************/
    public static final String CURTAIN_AUTO_INSTALL = "CurtainAutoInstall";       // 自动校准界面
    /**
     * Like the curtain and Lite entries around it, this is a page name string rather than an
     * argument key.
     */
    public static final String CURTAIN_REMOTE_CONTROL = "CurtainRemoteControl";   // 遥控器控制界面

    /*************************Lite*********************/
    // 路由设置指南
    public static final String LITE_ROUTE_SETTING_GUIDE = "LiteRouteSettingGuide";
    // 联动灯效页面
    public static final String LITE_FOLLOW_LIGHT_PATTERN = "LiteFollowLightPattern";
    // 遥控器页面
    public static final String LITE_REMOTE_CONTROL = "LiteRemoteControl";

}
