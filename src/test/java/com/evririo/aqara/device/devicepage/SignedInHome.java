package com.evririo.aqara.device.devicepage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseDeviceEntity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.account.HttpManager;
import app.api.requests.PositionApi;
import app.api.requests.ResourceApi;
import app.device.DeviceRepository;
import cloud.standin.DeviceState;
import cloud.standin.SceneState;
import testsupport.SignedInUser;

/**
 * A user signed up and signed in on the cloud stand-in, with one home, for the device page tests;
 * bind puts a device in it as a gateway binds its sub-devices.
 */
public class SignedInHome extends SignedInUser {

    public String homeId;

    @Override
    protected void before() throws Exception {
        super.before();
        homeId = createHome("Home");
    }

    /** Binds the device did of model in the home; answers it as the app reads it from the cloud. */
    public BaseDeviceEntity bind(String did, String model) throws Exception {
        JSONObject device = new JSONObject();
        device.put("did", did);
        device.put("model", model);
        device.put("positionId", homeId);
        JSONArray dids = new JSONArray();
        dids.add(device);
        JSONObject bind = new JSONObject();
        bind.put("dids", dids);
        post(DeviceState.GATEWAY_BIND, bind);
        return SignedInUser.<BaseDeviceEntity>call(cb -> DeviceRepository.getInstance().fetchDeviceInfo(did, cb));
    }

    /** The device did reports attr = value (the cloud holds it). */
    public void report(String did, String attr, String value) throws Exception {
        SignedInUser.<String>call(cb -> ResourceApi.writeResource(did, Collections.singletonMap(attr, value), cb));
    }

    /** A scene named name in the home (as the scene editor creates it); answers its id. */
    public String createScene(String name) throws Exception {
        JSONObject scene = new JSONObject();
        scene.put("positionId", homeId);
        scene.put("name", name);
        return JSONObject.parseObject(post(SceneState.SCENE_CREATE, scene)).getString("sceneId");
    }

    /** The scene as the cloud answers its detail. */
    public JSONObject scene(String sceneId) throws Exception {
        return JSONObject.parseObject(SignedInUser.<String>call(cb -> HttpManager.getInstance().getWithParams(
                SceneState.SCENE_DETAIL, Collections.<String, Object>singletonMap("sceneId", sceneId), cb)));
    }

    /** The position the cloud holds the device did in. */
    public static String cloudPosition(String did) {
        try {
            String where = SignedInUser.<String>call(cb -> PositionApi.queryDevicePositions(did, cb));
            return JSONArray.parseArray(where).getJSONObject(0).getString("positionId");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the room picker's list that names the room, laid out; null while there is none. */
    public static View roomRow(RecyclerView rooms, String name) {
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView label = rooms.getChildAt(i).findViewById(com.drabevan.module.position.R.id.tv_room_name);
            if (label != null && name.contentEquals(label.getText())) {
                return rooms.getChildAt(i);
            }
        }
        return null;
    }
}
