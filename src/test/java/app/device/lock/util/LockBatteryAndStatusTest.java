/*
 * Reports lock attributes into the signed-in home and reads them back two ways. BatteryUtils loads
 * the battery percentages over the network. DeviceRepository queries the door and tongue
 * attributes as JSON, which LockStatusParser turns into a LockStatus. Each later report changes
 * one attribute before querying again, so the three status checks build on each other and must run
 * in this order.
 */
package app.device.lock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.lock.bean.BatteryEntity;
import com.evririo.aqara.device.lock.bean.LockStatus;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.DeviceRepository;
import app.device.util2.ResultCallback;
import testsupport.SignedInUser;

/**
 * A lock's battery and door status as the cloud answers them: the batteries' percentages with the
 * times they were reported, and the status worked out from the door state and the tongue events.
 */
@RunWith(RobolectricTestRunner.class)
public class LockBatteryAndStatusTest {

    /**
     * The device id and model are used for binding, reporting and every query. The parser and the
     * battery loader also take the model.
     */
    private static final String DID = "lumi.lock.158d0001";
    private static final String MODEL = "lumi.lock.dq1";

    @Rule
    public SignedInHome home = new SignedInHome();

    @Test
    public void batteryAndStatusFromTheCloud() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "li_bat_remain_percentage", "85");
        home.report(DID, "dry_bat_remain_percentage", "40");
        home.report(DID, "door_state", "1");
        home.report(DID, "lock_event", "1");
        home.report(DID, "lockout_event", "0");

        AtomicReference<BatteryEntity> battery = new AtomicReference<>();
        // The loader answers asynchronously. onFailed throws with the code and message, and the
        // wait below polls until onSuccess has stored an entity.
        BatteryUtils.INSTANCE.loadBatteryByNet(DID, MODEL, new ResultCallback<BatteryEntity>() {
            @Override
            public void onSuccess(BatteryEntity data) {
                battery.set(data);
            }

            @Override
            public void onFailed(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        SignedInUser.await(() -> battery.get() != null);
        assertEquals(85, battery.get().getLi());
        assertEquals(40, battery.get().getDry());
        assertTrue("the report time of each battery is read", battery.get().getLiTime() > 0 && battery.get().getDryTime() > 0);
        // Only the li and dry percentages were reported, and the third battery reads -1.
        assertEquals(-1, battery.get().getZero());

        // door closed with the square tongue out and no anti-lock: locked, at the latest event's time
        String props = SignedInUser.<String>call(cb -> DeviceRepository.getInstance().queryPropsJson(DID,
                Arrays.asList("door_state", "lock_event", "lockout_event"), cb));
        // getInnerMap gives the parsed reply as a plain map, the form that parseLockStatus takes.
        // The reply also holds an attribute_timeStamp key for each attribute, which the loop below
        // reads.
        Map<String, Object> map = JSON.parseObject(props).getInnerMap();
        LockStatus status = LockStatusParser.INSTANCE.parseLockStatus(map, MODEL);
        assertEquals(LockStatus.Companion.locked(), status);
        // The status must carry the newest report time of its three attributes. For example, times
        // 10, 12 and 11 give 12.
        long latest = 0;
        for (String attr : new String[]{"door_state", "lock_event", "lockout_event"}) {
            latest = Math.max(latest, Long.parseLong(String.valueOf(map.get(attr + "_timeStamp"))));
        }
        // This guards against all timestamps being missing or zero, in which case the equality
        // below would hold without proving anything.
        assertTrue(latest > 0);
        assertEquals(latest, status.getTimeStamp());

        // the anti-lock tongue out as well: locked from inside
        home.report(DID, "lockout_event", "1");
        // Only lockout_event changed, so a closed door with the lock tongue and the anti-lock
        // tongue both out must map to lockedInside.
        props = SignedInUser.<String>call(cb -> DeviceRepository.getInstance().queryPropsJson(DID,
                Arrays.asList("door_state", "lock_event", "lockout_event"), cb));
        assertEquals(LockStatus.Companion.lockedInside(),
                LockStatusParser.INSTANCE.parseLockStatus(JSON.parseObject(props).getInnerMap(), MODEL));
        // an open door (door state 2) is "not closed" whatever the tongues say
        home.report(DID, "door_state", "2");
        props = SignedInUser.<String>call(cb -> DeviceRepository.getInstance().queryPropsJson(DID,
                Arrays.asList("door_state", "lock_event", "lockout_event"), cb));
        assertEquals(LockStatus.Companion.doorNotClosed(),
                LockStatusParser.INSTANCE.parseLockStatus(JSON.parseObject(props).getInnerMap(), MODEL));
    }
}
