/*
 * Holds the route path strings for the position module's activities, fragments and service. Each
 * path is the /position/ prefix followed by the target's name. A route is matched by its exact
 * text, so callers must use these strings unchanged.
 */
package position.common;

import org.jetbrains.annotations.NotNull;

public final class RoutePaths {
 @NotNull
 public static final String positionActivity = "/position/PositionActivity";
 @NotNull
 public static final String homeManagerFragment = "/position/HomeManagerFragment";
 /**
  * This route names an interface, IPosition, rather than a screen class like the others.
  */
 @NotNull
 public static final String positionService = "/position/IPosition";
 @NotNull
 public static final String addNewHomeFragment = "/position/AddNewHomeFragment";
 @NotNull
 public static final String homeSettingFragment = "/position/HomeSettingFragment";
 @NotNull
 public static final String roomSettingFragment = "/position/RoomSettingFragment";
 @NotNull
 public static final String homeInfoFragment = "/position/HomeInfoFragment";
 @NotNull
 public static final String timeZoneFragment = "/position/TimeZoneFragment";
 @NotNull
 public static final String addressRootFragment = "/position/AddressRootFragment";
 @NotNull
 public static final String addressListFragment = "/position/AddressListFragment";
 @NotNull
 public static final String wallpaperSettingFragment = "/position/WallpaperSettingFragment";
 /**
  * The string spells RoomWallPaperFragment with a capital P, unlike the field name, and only the
  * string is matched.
  */
 @NotNull
 public static final String roomWallpaperFragment = "/position/RoomWallPaperFragment";
 @NotNull
 public static final String inviteMemberFragment = "/position/InviteMemberFragment";
 @NotNull
 public static final String roomManagerFragment = "/position/RoomManagerFragment";
 @NotNull
 public static final String writeInfoFragment = "/position/WriteInfoFragment";
 @NotNull
 public static final String memberManagerFragment = "/position/MemberManagerFragment";
 @NotNull
 public static final String memberAgreedFragment = "/position/MemberAgreedFragment";
 @NotNull
 public static final String memberWaitingAgreeFragment = "/position/MemberWaitingAgreeFragment";
 @NotNull
 public static final String changeRoomFragment = "/position/ChangeRoomFragment";
 @NotNull
 public static final String createNewRoomFragment = "/position/CreateNewRoomFragment";
 /**
  * The face routes from here on sit under the same /position/ prefix as the home and room screens.
  */
 @NotNull
 public static final String faceActivity = "/position/FaceActivity";
 @NotNull
 public static final String faceManagerFragment = "/position/FaceManagerFragment";
 @NotNull
 public static final String addFaceFragment = "/position/AddFaceFragment";
 @NotNull
 public static final String removeFaceFragment = "/position/RemoveFaceFragment";
 @NotNull
 public static final String faceStatusFragment = "/position/FaceStatusFragment";
 @NotNull
 public static final String syncDeviceFragment = "/position/SyncDeviceFragment";
}
