/*
 * Publishes the current home id, room id, shared flag, rooms and positions from UserSession to
 * JavaScript under the name "Home". They are offered both as blocking synchronous methods and as
 * module constants. Each getter reads UserSession.instance afresh and yields null, or false for
 * getShared, when there is no session. getConstants builds its map from these getters and replaces
 * nulls with empty strings.
 */
package com.drabevan.arn.modules;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

import java.util.HashMap;
import java.util.Map;

import app.arn.bridge.base.UserSession;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HomeModule extends BaseJavaModule {

    @Override
    @NotNull
    public String getName() {
        return "Home";
    }


    /**
     * Blocking synchronous means JS receives the value as a direct return while its thread waits
     * for this method.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public final String getHomeId() {
        UserSession instance = UserSession.instance.get();
        return instance != null?instance.getHomeId():null;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public final String getRoomId() {
        UserSession instance = UserSession.instance.get();
        return instance != null?instance.getRoomId():null;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public final WritableArray getRooms() {
        UserSession instance = UserSession.instance.get();
        return instance != null?instance.getRooms():null;
    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    @Nullable
    public final WritableArray getPositions() {
        UserSession instance = UserSession.instance.get();
        return instance != null?instance.getPositions():null;
    }


    /**
     * A missing session and a null shared value both collapse to false. For example, no session
     * gives sharedValue null, which gives false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public final boolean getShared() {
        UserSession instance = UserSession.instance.get();
        Boolean sharedValue;
        if(instance != null) {
            Boolean shared = instance.getShared();
            sharedValue = shared;
        } else {
            sharedValue = null;
        }

        return sharedValue != null?sharedValue.booleanValue():false;
    }


    /**
     * React Native reads these constants when it sets up the module, so they are a snapshot. Later
     * session changes show up only through the synchronous getters.
     */
    @Override
    @NotNull
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        String homeIdValue;
        String homeId = this.getHomeId();
        if(homeId != null) {
            homeIdValue = homeId;
        } else {
            homeIdValue = "";
        }
        constants.put("homeId", homeIdValue);

        String roomIdValue;
        String roomId = this.getRoomId();
        if(roomId != null) {
            roomIdValue = roomId;
        } else {
            roomIdValue = "";
        }
        constants.put("roomId", roomIdValue);

        boolean shared = this.getShared();
        constants.put("isShare", Boolean.valueOf(shared));

        // Declared as Object because the value is a WritableArray or the "" fallback, so JS must
        // handle both an array and a string.
        Object rooms = this.getRooms();
        if(rooms == null) {
            rooms = "";
        }
        constants.put("rooms", rooms);

        Object positions = this.getPositions();
        if(positions == null) {
            positions = "";
        }
        constants.put("positions", positions);
        return constants;
    }
}
