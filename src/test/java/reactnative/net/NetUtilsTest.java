/*
 * Sends requests through NetUtils' sendHttpRequest the way a React Native page does, with a
 * hand-made Promise, and checks how that promise was settled. The requests run in order: the home
 * created first must be the first one the list returns and the one whose rooms are queried.
 */
package reactnative.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SignedInUser;

/** The React Native pages' requests: an API path of the app, with the page's own headers, settle the page's promise. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Rule
    public SignedInUser user = new SignedInUser();

    /** Sends one request as a page does and answers what the promise got: "resolve:<result>" or "reject:<code>". */
    private static String send(String method, String api, JavaOnlyMap params) throws Exception {
        // Filled by whichever promise method is called; the wait ends once it is non-null.
        AtomicReference<String> settled = new AtomicReference<>();
        // A dynamic proxy records any Promise call by name and first argument, so resolve with the
        // result JSON gives "resolve:" followed by that JSON.
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, m, args) -> {
                    settled.set(m.getName() + ":" + args[0]);
                    return null;
                });
        // The last map is the page's own headers, here just Lang set to en.
        NetUtils.Companion.getInstance().sendHttpRequest(method, api, params, promise, 0, JavaOnlyMap.of("Lang", "en"));
        SignedInUser.await(() -> settled.get() != null);
        return settled.get();
    }

    @Test
    public void createsAHomeAndListsIt() throws Exception {
        String created = send("POST", "/app/position/create", JavaOnlyMap.of("positionName", "Cabin"));
        assertTrue(created, created.startsWith("resolve:"));

        String listed = send("GET", "/app/position/query/home/list", new JavaOnlyMap());
        assertTrue(listed, listed.startsWith("resolve:"));
        // The list's first home must be the one just created, with the same name and the same id.
        com.alibaba.fastjson.JSONObject home = JSON.parseObject(listed.substring("resolve:".length()))
                .getJSONArray("homes").getJSONObject(0);
        assertEquals("Cabin", home.getString("homeName"));
        assertEquals(JSON.parseObject(created.substring("resolve:".length())).getString("homeId"), home.getString("homeId"));

        String rooms = send("GET", "/app/position/query/room/list", JavaOnlyMap.of("homeId", home.getString("homeId")));
        assertTrue(rooms, rooms.startsWith("resolve:"));
        // a body the page has written itself goes as it is
        String barn = send("POST", "/app/position/create", JavaOnlyMap.of("params_json", "{\"positionName\":\"Barn\"}"));
        assertTrue(barn, barn.startsWith("resolve:"));
    }
}
