/*
 * Builds the request that binds the current user to a device for HomeKit. It holds the user id and
 * a single device entry with the push client id, device id, language, position, position type and
 * time zone. The position comes from the current room if it has an id, else from a room of the
 * current home, else from the current position id.
 */
package device.gateway;

import android.content.Context;
import android.content.res.Configuration;

import com.evririo.aqara.device.adddevicepage.bean.BindUserWithHomeKit;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.account.UserManager;
import app.device.util2.DateUtils3;
import app.location.timezone.PositionHelper;
import app.home.ui.PositionManager;
import app.push.PushClientManager;

public class HomeKitBindFactory {

    public static BindUserWithHomeKit buildHomeKitBind(Context context, String deviceId) {
        BindUserWithHomeKit bindUserWithHomeKit = new BindUserWithHomeKit();
        bindUserWithHomeKit.setUid(UserManager.getInstance().getUserInfo().getUserId());
        BindUserWithHomeKit.DeviceInfo deviceInfo = new BindUserWithHomeKit.DeviceInfo();
        deviceInfo.setClientId(PushClientManager.getInstance().getClientId());
        deviceInfo.setDid(deviceId);

        // Without a context the language stays unset.
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            Locale locale = configuration.locale;
            String language = locale.getLanguage();
            deviceInfo.setLang(language);
        }
        deviceInfo.setPositionId(PositionManager.getDefault().getCurrentPositionId());
        RoomsEntity currentRoom = PositionManager.getDefault().getCurrentRoom();
        HomeEntity currentHome = PositionManager.getDefault().getCurrentHome();
        // A current room with an id wins outright.
        if (currentRoom != null && currentRoom.getRoomId() != null) {
            deviceInfo.setPositionId(currentRoom.getRoomId());
            deviceInfo.setPositionType("room");
        } else if (currentHome != null && !currentHome.getRooms().isEmpty()) {
            // Walks the rooms in order and skips any without an id; the first room marked default
            // is taken, otherwise the first room with an id. Example: rooms A without an id, plain
            // B and default C give C, and without C they give B.
            RoomsEntity defaultRoom = null;
            for (RoomsEntity room : currentHome.getRooms()) {
                if (room.getRoomId() == null) continue;
                if (room.isDefault()) {
                    defaultRoom = room;
                    break;
                }
                if (defaultRoom == null) {
                    defaultRoom = room;
                }
            }
            // If no room has an id, the current position id set above stays.
            if (defaultRoom != null) {
                deviceInfo.setPositionId(defaultRoom.getRoomId());
            }
        }
        // The type is recomputed from the final id, replacing the "room" value set for a current
        // room.
        String positionType = PositionHelper.getTypeFromId(deviceInfo.getPositionId());
        deviceInfo.setPositionType(positionType);
        deviceInfo.setTimeZone(DateUtils3.getTimeZone());
        List<BindUserWithHomeKit.DeviceInfo> infoList = new ArrayList<>();
        infoList.add(deviceInfo);
        bindUserWithHomeKit.setDids(infoList);
        return bindUserWithHomeKit;
    }
}
