/*
 * Holds the string keys and two request codes that the position screens share when they pass
 * extras or results, so sender and receiver agree on the exact spellings.
 */
package position.common;

import org.jetbrains.annotations.NotNull;

public final class IntentKeys {
 @NotNull
 public static final String event = "event";
 @NotNull
 public static final String fromHomeSetting = "from_home_setting";
 @NotNull
 public static final String fromNewHome = "from_new_home";
 @NotNull
 public static final String fromAutomationWeather = "from_automation_weather";
 @NotNull
 public static final String fromEnvironmentInfo = "from_environment_info";
 @NotNull
 public static final String selectedAddress = "selected_address";
 @NotNull
 public static final String homeId = "home_id";
 @NotNull
 public static final String isOpenDst = "is_open_dst";
 @NotNull
 public static final String continent = "continent";
 @NotNull
 public static final String country = "country";
 @NotNull
 public static final String province = "province";
 @NotNull
 public static final String city = "city";
 @NotNull
 public static final String region = "region";
 @NotNull
 public static final String gottenAddress = "gotten_address";
 @NotNull
 public static final String noGetAddress = "no_get_address";
 @NotNull
 public static final String nextAddressList = "next_address_list";
 @NotNull
 public static final String getAddressFailed = "get_address_failed";
 @NotNull
 public static final String netError = "net_error";
 @NotNull
 public static final String homeAddress = "home_address";
 @NotNull
 public static final String currentAddress = "current_address";
 /**
  * The two request codes, 16 and 32, differ, so a result handler that compares codes can tell an
  * address request from a home request.
  */
 public static final int requestCodeAddress = 16;
 public static final int requestCodeHome = 32;
 @NotNull
 public static final String selectRoom = "select_room";
 @NotNull
 public static final String createNewRoom = "create_new_room";
}
