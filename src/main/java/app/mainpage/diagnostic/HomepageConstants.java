/*
 * String constants for home page device cards. They cover state names for default, alarming,
 * alarmed, unconfirmed, normal, selected and disabled, plus several device fault conditions. They
 * also cover keys naming parts of a card, suffixes for normal, abnormal and alarm variants, and a
 * camera key.
 */
package app.mainpage.diagnostic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomepageConstants {

    /**
     * Source-only marker annotation with no members; it is discarded at compile time and cannot be
     * read through reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateRetention {}

    // 默认状态
    public static final String DEFAULT_STATE = "default";

    // 正在报警状态
    public static final String ALARMING_STATE = "alarming";
    public static final String ALARMED_STATE = "alarmed";
    public static final String UNCONFIRMED_STATE = "unfirmed";
    public static final String NORMAL_STATE = "normal";
    public static final String SELECTED_STATE = "selected";
    public static final String DISABLED_STATE = "disable";


    public final static String OVER_TEMP_STATE = "overTemp";
    public final static String TEMP_PROTECT_STATE = "tempProtect";
    public final static String OVERLOAD_STATE = "overload";
    public final static String LOAD_PROTECT_STATE = "loadProtect";
    public final static String LOW_BATTERY_STATE = "lowBattery";


    public final static String MAIN_KEY = "main";
    // 副标题
    public final static String SUB_TITLE_KEY = "subTitle";
    public final static String RTOP_LABEL_KEY = "rtop_label";
    public final static String RTOP_SWITCH_KEY = "rtop_switch";
    public final static String RTOP_IMAGE_KEY = "rtop_image";
    public final static String RBOTTOM_IMAGE_KEY = "rbottom_image";
    public final static String NORMAL_SUFFIX = "_nor";
    public final static String ABNORMAL_SUFFIX = "_abnor";
    public final static String ALARM_SUFFIX = "_alarm";

    // camera类型的key值
    public final static String HOMEPAGE_CAMERA_KEY = "homepage_camera";

}
