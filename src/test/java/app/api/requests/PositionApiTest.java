package app.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.utils.json.JsonsKt;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.HttpManager;
import app.device.util2.ResultCallback;
import app.locale.BaseUrlManager;
import cloud.standin.AccountState;
import cloud.standin.CloudStandIn;

/**
 * A signed-in user creates a home through the app's position API against the cloud stand-in, on
 * the base URL that the app reads, and reads it back in the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionApiTest {

    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
    }

    @After
    public void stopCloud() {
        AccountManager.Companion.getInstance().cleanData();
        cloud.stop();
    }

    @Test
    public void createdHomeIsReadBack() throws Exception {
        JSONObject request = new JSONObject();
        request.put("account", "someone@example.org");
        post(AccountState.AUTH_CODE_SEND, request);
        request.put("authCode", cloud.accounts.lastAuthCode("someone@example.org"));
        request.put("password", "secret-hash");
        post(AccountState.SIGN_UP, request);
        UserInfo user = JsonsKt.toBean(post(AccountState.SIGN_IN, request), UserInfo.class);
        AccountManager.Companion.getInstance().saveData(user.getToken(), user.getUserId(), "someone@example.org", user);

        PositionDbEntity home = new PositionDbEntity();
        home.setPositionName("Lake house");
        JSONObject created = JSONObject.parseObject(call(cb -> PositionApi.updateHome(home, cb)));
        JSONObject listed = JSONObject.parseObject(call(cb -> PositionApi.getPositions(0, 50, null, cb)));

        JSONArray homes = listed.getJSONArray("homes");
        assertEquals(1, homes.size());
        assertEquals(created.getString("positionId"), homes.getJSONObject(0).getString("homeId"));
        assertEquals("Lake house", homes.getJSONObject(0).getString("homeName"));
        assertTrue(created.getJSONArray("subPositionList").getJSONObject(0).getBooleanValue("isDefault"));
    }

    private static String post(String path, JSONObject body) throws Exception {
        return call(cb -> HttpManager.getInstance().postJsonObject(path, body, cb));
    }

    /** Runs a request and waits for its answer; a failure fails the test with its code. */
    private static String call(Consumer<ResultCallback<String>> request) throws Exception {
        CompletableFuture<String> answer = new CompletableFuture<>();
        request.accept(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                answer.complete(data);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.completeExceptionally(new AssertionError(code + " " + message));
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }
}
