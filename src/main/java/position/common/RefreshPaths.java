/*
 * Holds path strings that name refresh signals for the home settings, home list, room list and
 * members data.
 */
package position.common;

import org.jetbrains.annotations.NotNull;

public final class RefreshPaths {
 @NotNull
 public static final String homeSettingRefreshPath = "/position/_refresh_home_setting_data";
 @NotNull
 public static final String homeListRefreshPath = "/position/_refresh_home_list_data";
 @NotNull
 public static final String roomListRefreshPath = "/position/_refresh_room_list_data";
 @NotNull
 public static final String membersRefreshPath = "/position/_refresh_members";
}
