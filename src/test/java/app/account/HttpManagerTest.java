package app.account;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.util2.ResultCallback;
import cloud.standin.AccountState;
import cloud.standin.PositionState;
import testsupport.SignedInUser;

/**
 * A request the cloud refuses reaches the caller's failure callback with the cloud's code and
 * message (here: the stored session is not one the cloud knows).
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void aRefusedRequestReportsTheCloudsCodeAndMessage() throws Exception {
        SignedInUser.post(AccountState.SIGN_OUT, new JSONObject());
        CompletableFuture<String> failure = new CompletableFuture<>();
        HttpManager.getInstance().getWithParams(PositionState.HOME_LIST_QUERY, new HashMap<>(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                failure.complete("success " + result);
            }

            @Override
            public void onFailed(int code, String message) {
                failure.complete(code + " " + message);
            }
        });
        assertEquals("108 token invalid, sign in again", failure.get(30, TimeUnit.SECONDS));
    }
}
