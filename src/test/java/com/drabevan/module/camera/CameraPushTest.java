package com.drabevan.module.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.evririo.aqara.device.event.DevicePropChangeEvent;
import com.evririo.aqara.gcm.GCMService;
import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The camera module's config (manifest "ConfigApp") takes the app's pushes: a value push becomes a property change. */
@RunWith(RobolectricTestRunner.class)
public class CameraPushTest {

    private final List<DevicePropChangeEvent> changes = new ArrayList<>();

    @Subscribe
    public void onPropChanged(DevicePropChangeEvent event) {
        changes.add(event);
    }

    @Test
    public void aValuePushIsPostedAsAPropertyChange() {
        EventBus.getDefault().register(this);
        try {
            GCMService service = Robolectric.setupService(GCMService.class);
            Bundle data = new Bundle();
            data.putString("message", "{\"type\":\"res\",\"result\":{\"pushType\":\"res_subscribe\","
                    + "\"subjectId\":\"lumi.cam1\",\"attr\":\"alarm_status\",\"value\":\"1\"}}");
            service.onMessageReceived(new RemoteMessage(data));
            data.putString("message", "{\"type\":\"res\",\"result\":{\"pushType\":\"alarm\",\"subjectId\":\"lumi.cam1\"}}");
            service.onMessageReceived(new RemoteMessage(data));

            // each application the run creates has added its config to the one push manager, so
            // the value push may arrive more than once; the other push never does
            assertFalse(changes.isEmpty());
            for (DevicePropChangeEvent change : changes) {
                assertEquals("lumi.cam1", change.subjectId);
                assertEquals("alarm_status", change.attr);
                assertEquals("1", change.value);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
