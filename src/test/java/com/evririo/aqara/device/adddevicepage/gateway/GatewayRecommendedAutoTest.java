package com.evririo.aqara.device.adddevicepage.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.guide.RecommendedAutoActivity;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import app.account.HttpManager;
import app.home.ui.PositionManager;
import cloud.standin.SceneState;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * Adding an LTE gateway from its scanned code: the waiting page gets a bind key for the home and
 * polls the bind result; once the gateway has bound itself with the key, the automation templates
 * the cloud offers for its model are set up in the home and the recommended-automation page lists
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayRecommendedAutoTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aBoundGatewaysTemplatesBecomeAutomationsAndAreListed() throws Exception {
        // Published first so the template is already offered for lumi.gateway.agl01 when the
        // gateway binds with that model further down.
        home.cloud.bindKeys.publishTemplate("lumi.gateway.agl01", "Night light", "tpl.1", "Night light", "Lights up at night");
        // Loads the homes and selects this one, so the waiting page asks for a key for
        // home.homeId, which lastKey then finds.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        ShadowLooper.idleMainLooper();
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        // The scan result as an intent; the waiting flow reads the LTE code from ScanLTEResult.
        Intent scanned = new Intent().putExtra("result_type", 1).putExtra("ScanLTEResult", "imei=860000000000001");
        // Hands the scan result straight to the fragment in the container, as a returning scan
        // page would, with request code 19321 and RESULT_OK.
        activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .onActivityResult(19321, Activity.RESULT_OK, scanned);

        // The page fetches the key asynchronously, so the test waits for it before the gateway can
        // join with it.
        SignedInUser.await(() -> home.cloud.bindKeys.lastKey(home.homeId) != null);
        // Stands in for the gateway reaching the cloud with the key, its did and the model whose
        // template was published.
        home.cloud.bindKeys.join(home.cloud.bindKeys.lastKey(home.homeId), "lumi.54ef44000001", "lumi.gateway.agl01");
        // peek leaves the intent queued, so getNextStartedActivity below still takes it.
        SignedInUser.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendedAutoActivity.class.getName(), started.getComponent().getClassName());
        // Reads the home's linkages through the app's own HTTP client; the raw JSON body is
        // searched for the template's name.
        String automations = SignedInUser.call(cb -> HttpManager.getInstance().getWithParams(SceneState.POSITION_LINKAGES,
                Collections.<String, Object>singletonMap("positionId", home.homeId), cb));
        assertTrue(automations, automations.contains("\"name\":\"Night light\""));

        RecommendedAutoActivity page = keep(Robolectric.buildActivity(RecommendedAutoActivity.class, started).setup());
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.rv_templates);
        // Row 1 is read as the published template's row; its title and subtitle match the last two
        // arguments given to publishTemplate.
        TextView title = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals("Night light", title.getText().toString());
        TextView subtitle = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_sub_title);
        assertEquals("Lights up at night", subtitle.getText().toString());
    }
}
