package app.net.error;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.common.base.config.ErrorMessages;
import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * How the request client turns failures into the app's error: an HTTP failure keeps its status as
 * the code, a refusal the cloud's code and message, and a cloud that can't be reached gives the
 * connection code with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void httpAndConnectionFailuresBecomeTheAppsErrors() throws Exception {
        String base = BaseUrlManager.getInstance().getCurrentBaseUrl();
        CloudStandIn cloud = CloudStandIn.start(base);
        try {
            ApiException2 missing = fail(base + "app/v1.0/lumi/no/such/path");
            assertEquals(404, missing.getCode());
            assertEquals("Http response is unSuccessful", missing.getMessage());
            // a request the cloud refuses (no session here) keeps the cloud's code and message
            ApiException2 refused = fail(base + "app/v1.0/lumi/app/position/query/home/list");
            assertEquals(108, refused.getCode());
            assertEquals("token invalid, sign in again", refused.getMessage());
        } finally {
            cloud.stop();
        }

        ApiException2 unreachable = fail(base + "app/v1.0/lumi/app/position/query/home/list");
        assertEquals(20, unreachable.getCode());
        assertEquals(ErrorMessages.connectFailed, unreachable.getMessage());
    }

    private static ApiException2 fail(String url) {
        return (ApiException2) ApiClient.getJson(url, new JSONObject(), String.class)
                .test().awaitDone(30, TimeUnit.SECONDS).errors().get(0);
    }
}
