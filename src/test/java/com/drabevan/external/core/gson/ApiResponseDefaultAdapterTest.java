/*
 * Checks two paths of the app's response handling under Robolectric, with a signed-in user from
 * the SignedInUser rule. The first test sets the account state to SIGN_OUT, runs a user-info
 * query, then waits for the next started activity and expects the sign-in page and an account no
 * longer signed in. The second builds a Gson whose ApiResponseWithJava types go through
 * ApiResponseDefaultAdapter and parses a number and a boolean result.
 */
package com.drabevan.external.core.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.drabevan.external.http.ApiResponseWithJava;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drabevan.module.account.AccountManager;
import com.drabevan.module.login.model.repository.UserInfoRepository;
import com.drabevan.module.login.ui.activity.LoginWrapperActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.standin.AccountState;
import testsupport.SignedInUser;

/**
 * A request of the app's services that the cloud refuses for a lost session (108) forgets the
 * stored user and opens the sign-in screen; a number or boolean result reaches its boxed type.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseDefaultAdapterTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void aLostSessionLeadsToSignIn() throws Exception {
        // The account state is set before the query runs, so that the query meets the lost
        // session.
        SignedInUser.post(AccountState.SIGN_OUT, new JSONObject());
        // This only waits, for up to 30 seconds, for the query to finish; what the test checks is
        // what follows the query, not its own outcome.
        new UserInfoRepository().queryUserInfo().test().awaitDone(30, TimeUnit.SECONDS);

        // A one-element array lets the lambda store the intent it polled, because a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        SignedInUser.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginWrapperActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(AccountManager.Companion.getInstance().isLogin());
    }

    @Test
    public void aNumberOrBooleanResultIsKeptForItsBoxedType() {
        Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(ApiResponseWithJava.class, new ApiResponseDefaultAdapter()).create();
        // The anonymous TypeToken subclass keeps the generic argument, so the adapter is given
        // ApiResponseWithJava<Integer> and not an erased type.
        ApiResponseWithJava<Integer> count = gson.fromJson("{\"code\":0,\"result\":5}", new TypeToken<ApiResponseWithJava<Integer>>() { }.getType());
        ApiResponseWithJava<Boolean> agreed = gson.fromJson("{\"code\":0,\"result\":true}", new TypeToken<ApiResponseWithJava<Boolean>>() { }.getType());
        assertEquals(Integer.valueOf(5), count.data);
        assertEquals(Boolean.TRUE, agreed.data);
    }
}
