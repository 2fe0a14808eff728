/*
 * Exercises the finger and password part of the BLE lock request layer, reached through the
 * BleReqImpl singleton. Reply bytes are built by hand and fed to the parsers, which return
 * entities, or null for a report too short to read. Command matching compares a reply's main and
 * sub command with a CmdEntity, and a main command with its 0x80 bit set is accepted as the
 * special reply form. A ReceiveCallback subclass shows the order of checks a reply passes: a null
 * or too-short reply fails first, and a non-zero status is refused before its data is handled.
 */
package app.lock.ble.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabevan.blelibrary.ble.ReceiveDataEntity;
import com.evririo.aqara.device.lock.bean.CmdEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;
import com.evririo.aqara.device.lock.bean.UserIdStatusEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.ResultCallback;
import app.lock.cmd.UserCmds;

/**
 * Reading the lock's replies: the user-id report the add-user pages parse, which reply answers
 * which command, the checks every reply passes before it is handled, and the key list.
 */
@RunWith(RobolectricTestRunner.class)
public class BleFingerPasswordImplTest {

    @Test
    public void userIdReport() {
        BleFingerPasswordImpl impl = BleReqImpl.Companion.getInstance().getFingerPasswordImpl();

        // Result byte 0, group at 2, user code at 9.
        UserIdStatusEntity user = impl.parseUserIdStatus(new byte[]{0, 0, 4, 0, 1, 0, 0, 0, 0, 12});
        // The group id comes back as a long: the 4 at index 2 reads as 4L.
        assertEquals(4L, user.getUserGroupId());
        // The user code is the decimal text of the byte at index 9, so 12 becomes "12".
        assertEquals("12", user.getUserCode());

        // A failed result carries its code; a short success report is no report.
        assertEquals("3", impl.parseUserIdStatus(new byte[]{3}).getUserCode());
        // Three bytes with result 0 are too short to reach the index-9 field, so the parser gives
        // null.
        assertNull(impl.parseUserIdStatus(new byte[]{0, 1, 2}));
    }

    /** The lock's key list: a record of type 0x42 (a password added from the app) is a password. */
    @Test
    public void listedKeysKeepTheirType() {
        // Only the three leading bytes are filled; the rest of the 23-byte record stays zero.
        byte[] record = new byte[23];
        record[0] = 2;
        record[1] = 0x42;
        record[2] = 9;
        // Main command 0xbf, sub command 9, status 0; ackData is set on its field afterwards
        // because the constructor takes no ack bytes.
        ReceiveDataEntity list = new ReceiveDataEntity((byte) 0xbf, (byte) 9, 0, record);
        list.ackData = new byte[]{1, 0};
        List<RemoteLocalFingerPasswordsEntity> keys = BleReqImpl.Companion.getInstance().getFingerPasswordImpl().parseRemoteFingerPasswords(list, "lumi.lock.1");
        assertEquals(2, keys.get(0).getType());
    }

    @Test
    public void repliesAreMatchedAndChecked() {
        BleFingerPasswordImpl impl = BleReqImpl.Companion.getInstance().getFingerPasswordImpl();
        CmdEntity addUser = UserCmds.INSTANCE.getUserCmd01();
        // A reply matches when both its main and its sub command equal the command's.
        assertTrue(impl.isRsp(addUser, new ReceiveDataEntity(addUser.getMainCmd(), addUser.getSubCmd(), 0, new byte[0])));
        // The same sub command with the 0x80 bit added to the main command is the special reply
        // form.
        assertTrue(impl.isSpecialRsp(addUser,
                new ReceiveDataEntity((byte) (addUser.getMainCmd() | 0x80), addUser.getSubCmd(), 0, new byte[0])));
        // Differing only in the sub command is enough for the reply not to answer this command.
        assertFalse(impl.isRsp(addUser,
                new ReceiveDataEntity(addUser.getMainCmd(), (byte) (addUser.getSubCmd() + 1), 0, new byte[0])));

        List<Integer> failures = new ArrayList<>();
        List<byte[]> handled = new ArrayList<>();
        BaseBleReq.ReceiveCallback reply = new BaseBleReq.ReceiveCallback(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code);
            }
        }) {
            // Two bytes is the least data this callback accepts; shorter data is refused before
            // handle runs.
            @Override
            public int getMinDataLength() {
                return 2;
            }

            @Override
            public void handle(ReceiveDataEntity entity) {
                if (checkStatus(entity)) {
                    handled.add(entity.getData());
                }
            }
        };
        // Four replies in order: a null entity, one byte (below the minimum of 2), two bytes with
        // status 2, and two bytes with status 0. The first two fail with ERR_DATA_INVALID, the
        // third with ERR_STATUS, and only the last reaches the handled list.
        reply.onReceive(null, null);
        reply.onReceive(null, new ReceiveDataEntity((byte) 1, (byte) 1, 0, new byte[1]));
        reply.onReceive(null, new ReceiveDataEntity((byte) 1, (byte) 1, 2, new byte[2]));
        reply.onReceive(null, new ReceiveDataEntity((byte) 1, (byte) 1, 0, new byte[2]));
        assertEquals(3, failures.size());
        assertEquals(BaseBleReq.ERR_DATA_INVALID, (int) failures.get(0));
        assertEquals(BaseBleReq.ERR_DATA_INVALID, (int) failures.get(1));
        assertEquals(BaseBleReq.ERR_STATUS, (int) failures.get(2));
        assertEquals(1, handled.size());
    }
}
