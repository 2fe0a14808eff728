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

import app.core.common.base.config.ErrorMessages;
import app.device.util2.ResultCallback;
import cloud.standin.AccountState;
import cloud.standin.PositionState;
import testsupport.SignedInUser;

/**
 * A request the cloud refuses reaches the caller's failure callback with the cloud's code and
 * message (here: the stored session is not one the cloud knows); one that can't reach the cloud
 * reports the connection code (20) with the app's message, which the pages' no-network branches read.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void aRefusedRequestReportsTheCloudsCodeAndMessage() throws Exception {
        SignedInUser.post(AccountState.SIGN_OUT, new JSONObject());
        assertEquals("108 token invalid, sign in again", outcome(PositionState.HOME_LIST_QUERY));
        // a path the cloud does not serve fails on its HTTP status
        assertEquals("404 Http response is unSuccessful", outcome("app/v1.0/lumi/no/such/path"));
    }

    @Test
    public void anUnreachableCloudReportsTheConnectionCode() throws Exception {
        user.cloud.stop();
        assertEquals("20 " + ErrorMessages.connectFailed, outcome(PositionState.HOME_LIST_QUERY));
    }

    /** What a request of path through the app's HTTP client ends with: its code and message. */
    private static String outcome(String path) throws Exception {
        CompletableFuture<String> failure = new CompletableFuture<>();
        HttpManager.getInstance().getWithParams(path, new HashMap<>(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                failure.complete("success " + result);
            }

            @Override
            public void onFailed(int code, String message) {
                failure.complete(code + " " + message);
            }
        });
        return failure.get(30, TimeUnit.SECONDS);
    }
}
