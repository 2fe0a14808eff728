/*
 * Collects shared constants for the address flow: string keys naming the screen a flow starts
 * from, the address levels from continent down to region, and the outcomes of matching an address,
 * plus two int codes. Every string key's value is its own name in lower case, e.g. HOME_ID holds
 * home_id.
 */
package app.client.core.position.data.constants;

import org.jetbrains.annotations.NotNull;

/**
 * Final and made only of static constants, so it holds no per-instance state.
 */
public final class AddressKeys {

    /**
     * Each key is a distinct string, so no two constants can stand for the same entry.
     */
    @NotNull
    public static final String EVENT = "event";
    /**
     * 从家庭设置页面过来的
     */
    @NotNull
    public static final String FROM_HOME_SETTING = "from_home_setting";
    /**
     * 从首页的添加家庭过来的
     */
    @NotNull
    public static final String FROM_NEW_HOME = "from_new_home";
    /**
     * 从自动化的天气条件过来的
     */
    @NotNull
    public static final String FROM_AUTOMATION_WEATHER = "from_automation_weather";
    /**
     * 从环境信息页面过来的
     */
    @NotNull
    public static final String FROM_ENVIRONMENT_INFO = "from_environment_info";
    /**
     * 位置的关键词
     */
    @NotNull
    public static final String SELECTED_ADDRESS = "selected_address";
    /**
     * homeId的关键词
     */
    @NotNull
    public static final String HOME_ID = "home_id";
    /**
     * 夏令时关键词
     */
    @NotNull
    public static final String IS_OPEN_DST = "is_open_dst";
    /**
     * 洲的关键词
     */
    @NotNull
    public static final String CONTINENT = "continent";
    /**
     * 国家的关键词
     */
    @NotNull
    public static final String COUNTRY = "country";
    /**
     * 省级行政区的关键词
     */
    @NotNull
    public static final String PROVINCE = "province";
    /**
     * 市级行政区的关键词
     */
    @NotNull
    public static final String CITY = "city";
    /**
     * 区级行政区的的关键词
     */
    @NotNull
    public static final String REGION = "region";
    /**
     * 匹配到的位置返回的key
     */
    @NotNull
    public static final String GOTTEN_ADDRESS = "gotten_address";
    /**
     * 未获取到位置的key
     */
    @NotNull
    public static final String NO_GET_ADDRESS = "no_get_address";
    /**
     * 一系列的位置的关键词
     */
    @NotNull
    public static final String NEXT_ADDRESS_LIST = "next_address_list";
    /**
     * 匹配位置失败的关键词
     */
    @NotNull
    public static final String GET_ADDRESS_FAILED = "get_address_failed";
    public static final int CODE_16 = 16;
    /**
     * 网络错误的关键词
     */
    @NotNull
    public static final String NET_ERROR = "net_error";
    /**
     * 家庭地址的关键字
     */
    @NotNull
    public static final String HOME_ADDRESS = "home_address";
    /**
     * 当前位置的关键字
     */
    @NotNull
    public static final String CURRENT_ADDRESS = "current_address";

    public static final int CODE_32 = 32;

    /**
     * Created once when the class loads; the constants are static, so they can be read without it.
     */
    public final static AddressKeys INSTANCE = new AddressKeys();
}
