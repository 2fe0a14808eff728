package testsupport;

import com.drabevan.module.account.AccountManager;
import com.drabevan.module.account.model.entity.UserInfo;

import org.junit.rules.ExternalResource;

import app.locale.BaseUrlManager;
import cloud.standin.CloudStandIn;

/**
 * A signed-in user of the app, with the cloud stand-in running on the app's base URL for the test:
 * the stored account the app reads at start, cleared again after the test.
 */
public class SignedInUser extends ExternalResource {

    public CloudStandIn cloud;

    @Override
    protected void before() throws Exception {
        cloud = CloudStandIn.start(BaseUrlManager.getInstance().getCurrentBaseUrl());
        UserInfo user = new UserInfo();
        user.setUserId("user-1");
        user.setToken("token-1");
        user.setUserType(0);
        AccountManager.Companion.getInstance().saveData("token-1", "user-1", "someone@example.org", user);
    }

    @Override
    protected void after() {
        AccountManager.Companion.getInstance().cleanData();
        cloud.stop();
    }
}
