package app.device.lock.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The JSON object a lock's Wi-Fi reply carries, as BleWifiImpl takes it out of the reply's bytes.
 */
public class ParseUtilsTest {

    @Test
    public void aGarbledReplyWithNoObjectGivesAnEmptyString() {
        byte[] reply = "ok}\u0001{".getBytes(StandardCharsets.UTF_8);

        assertEquals("", ParseUtils.INSTANCE.extractJsonObject(reply));
    }
}
