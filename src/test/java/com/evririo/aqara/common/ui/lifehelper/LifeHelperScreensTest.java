/*
 * Opens four list hosts the way app code would, from an intent or from their own start helper,
 * with a signed-in user rule in place. For each host it checks what it reads from its extras: the
 * setting list's device and title, the fragment host's fragment class with its bean, the simple
 * host's fragment name with its JSON object, and the sample's did, model and default index. Every
 * page is tracked and closed after the test. Idling the main looper lets queued fragment
 * transactions finish before a container is inspected. The list page's error display is also
 * checked against a request the cloud really refuses.
 */
package com.evririo.aqara.common.ui.lifehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evririo.aqara.R;
import com.evririo.aqara.device.settingWidget.SettingPageListViewFragment;
import com.evririo.aqara.group.ConfigGroupFragment;
import com.evririo.aqara.group.bean.GroupPassDataBean;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.net.error.ApiClient;
import app.net.error.ApiException2;
import app.locale.BaseUrlManager;
import cloud.standin.AccountState;
import cloud.standin.PositionState;
import testsupport.SignedInUser;

import com.alibaba.fastjson.JSONObject;

/**
 * The common list screens opened the way the app's code opens them: the setting-list page with the
 * device and the page's title, the fragment host with the fragment and its data as JSON, the
 * simple fragment host with its "object", and the settings sample with did, model and index.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeHelperScreensTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void listPageShowsItsTitleAndTheCloudsErrors() throws Exception {
        LifeHelperViewBean title = new LifeHelperViewBean();
        title.setTitle("Alarm settings");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeHelperListActivity.class)
                .putExtra("did", "lumi.lock.1").putExtra("view_bean", title);
        // setup runs create, start and resume, so the views read below are bound; track hands the
        // page to the After method for closing.
        LifeHelperListActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(LifeHelperListActivity.class, intent).setup()).get();

        assertEquals("lumi.lock.1", page.did);
        assertEquals("Alarm settings", page.mTitleBar.tvCenter.getText().toString());
        // The adapter field must be the instance attached to the recycler view, not a second copy.
        assertSame(page.mAdapter, page.mRecyclerView.getAdapter());

        // A request the cloud refuses (the session is closed): its message is what the page shows;
        // other failures show nothing.
        SignedInUser.post(AccountState.SIGN_OUT, new JSONObject());
        // After sign-out the home list query is refused; the test observer waits up to 30 seconds
        // and yields that refusal as its first error.
        Throwable refused = ApiClient.getJson(BaseUrlManager.getInstance().getCurrentBaseUrl() + PositionState.HOME_LIST_QUERY,
                new JSONObject(), String.class).test().awaitDone(30, TimeUnit.SECONDS).errors().get(0);
        // Confirms the failure is the cloud's refusal rather than a transport error, otherwise the
        // toast check below would prove nothing.
        assertTrue(refused instanceof ApiException2);
        page.onError(refused);
        assertEquals("token invalid, sign in again", ShadowToast.getTextOfLatestToast());
        // Clears the toast log so the count below covers only the IOException.
        ShadowToast.reset();
        page.onError(new IOException("closed"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void fragmentHostShowsTheFragmentWithItsData() {
        Application app = RuntimeEnvironment.getApplication();
        GroupPassDataBean bean = new GroupPassDataBean();
        bean.setGroupDeviceId("group.7");
        // startWithData only records an intent on the shadow application; nothing is created until
        // that intent is built into the host below.
        CommonLifeHelperListActivity.startWithData(app, ConfigGroupFragment.class, bean);
        Intent started = shadowOf(app).getNextStartedActivity();

        CommonLifeHelperListActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class, started).setup()).get();
        // Lets the host's fragment transaction commit before the container is looked up.
        ShadowLooper.idleMainLooper();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        assertTrue(shown instanceof ConfigGroupFragment);
        // groupDeviceId has to survive the trip from the bean, through the intent, into the
        // fragment.
        assertEquals("group.7", ((ConfigGroupFragment) shown).groupDeviceId);
    }

    @Test
    public void simpleHostShowsTheNamedFragmentWithItsObject() {
        LifeHelperListActivity caller = testsupport.OpenedPages.track(Robolectric.buildActivity(LifeHelperListActivity.class).setup()).get();
        String page = "{\"did\":\"lumi.plug.2\"}";
        SimpleFragmentActivity.start(caller, DefaultSingleLifeHelperListFragment.class.getName(), "");
        assertNull("nothing opens without the object", shadowOf(caller).getNextStartedActivity());
        SimpleFragmentActivity.start(caller, DefaultSingleLifeHelperListFragment.class.getName(), page);
        Intent started = shadowOf(caller).getNextStartedActivity();

        SimpleFragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(SimpleFragmentActivity.class, started).setup()).get();
        ShadowLooper.idleMainLooper();
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(shown instanceof DefaultSingleLifeHelperListFragment);
        // The fragment's pageJson equals the string passed to start, character for character.
        assertEquals(page, ((DefaultSingleLifeHelperListFragment) shown).pageJson);
    }

    @Test
    public void sampleShowsTheSettingsOfTheDevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SampleTestActivity.class)
                .putExtra("did", "lumi.plug.2").putExtra("model", "lumi.plug.v1");
        SampleTestActivity sample = testsupport.OpenedPages.track(Robolectric.buildActivity(SampleTestActivity.class, intent).setup()).get();
        ShadowLooper.idleMainLooper();

        Fragment shown = sample.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        assertTrue(shown instanceof SettingPageListViewFragment);
        assertEquals("lumi.plug.2", shown.getArguments().getString("did"));
        assertEquals("lumi.plug.v1", shown.getArguments().getString("model"));
        // No index extra was put on the intent, so -1 is the value the sample supplies when the
        // index is absent.
        assertEquals(-1, shown.getArguments().getInt("index"));
    }
}
