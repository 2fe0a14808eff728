package com.drabevan.api.position;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The position service (ARouter "/position/IPosition"): moving a device between the rooms of its
 * home, adding a room to a home and opening a home's settings.
 */
public interface IPosition extends IProvider {

    /**
     * Lets the user move the device to another room, starting from its current position; the
     * callback gets the room it was moved to.
     */
    void changePosition(String did, String positionId, Function1<RoomsEntity, Unit> callback);

    /**
     * Lets the user add a room to the home (its rooms and room count filled in, so the new name
     * can be checked against them); the callback gets the room that was created.
     */
    void addRoom(HomeEntity home, Function1<RoomsEntity, Unit> callback);

    /**
     * Opens the settings page of the home.
     */
    void openHomeSetting(HomeEntity home);

    /**
     * Opens the position's face settings for the device (a camera turning on face detection the
     * first time).
     */
    void openPositionSetting(String did);
}
