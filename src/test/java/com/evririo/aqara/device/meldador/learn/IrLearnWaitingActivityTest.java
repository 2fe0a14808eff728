package com.evririo.aqara.device.meldador.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.device.meldador.bean.KeyInfo;
import com.evririo.aqara.device.meldador.match.CustomControllerSettingActivity;
import com.evririo.aqara.device.meldador.match.CustomControllerSettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The key learning page of a custom IR remote, started by the remote's keys page: the gateway
 * learns a key, the key is named, saved to the remote and joins the keys page.
 */
@RunWith(RobolectricTestRunner.class)
public class IrLearnWaitingActivityTest {

    private static final String GATEWAY = "lumi.gateway.aqcn02";
    private static final String REMOTE = "ir.1234567890";

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void aLearnedKeyIsNamedSavedAndHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomControllerSettingActivity.class)
                .putExtra("did", REMOTE).putExtra("model", "virtual.ir.default").putExtra("parentId", GATEWAY);
        CustomControllerSettingActivity keysPage = OpenedPages.track(Robolectric.buildActivity(CustomControllerSettingActivity.class, intent).setup()).get();
        CustomControllerSettingFragment keys = (CustomControllerSettingFragment) keysPage.getSupportFragmentManager().findFragmentById(R.id.fl_meldador_content);
        keys.mBtnRight.performClick();
        Intent learning = shadowOf(keysPage).getNextStartedActivity();
        IrLearnWaitingActivity page = open(learning).get();

        // the gateway hears the key in its window; the page reads it and asks for its name
        user.cloud.irLearn.heard(GATEWAY, "AAEC", "38000", 4);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SignedInUser.await(() -> page.nameDialog != null);
        assertEquals("Key 1", page.nameDialog.editText.getText().toString());
        page.nameDialog.editText.setText("Mute");
        page.nameDialog.rightButton.performClick();
        SignedInUser.await(page::isFinishing);
        assertEquals(Collections.singletonList("Mute"), user.cloud.irKeys.keyNames(REMOTE));

        shadowOf(keysPage).receiveResult(learning, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
        KeyInfo key = (KeyInfo) keys.itemList.get(0);
        assertEquals("Mute", key.getKeyName());
        assertEquals("AAEC", key.getIrcode());
        assertEquals(4, key.getLen());
    }

    /** No key in the 30 s window: the gateway stops learning and the page offers to learn again; leaving stops it too. */
    @Test
    public void noKeyInTheWindowStopsLearning() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrLearnWaitingActivity.class)
                .putExtra("did", GATEWAY).putExtra("irDid", REMOTE).putExtra("keyCount", 2);
        ActivityController<IrLearnWaitingActivity> controller = open(intent);
        IrLearnWaitingActivity page = controller.get();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        SignedInUser.await(() -> page.retryButton.getVisibility() == View.VISIBLE && !user.cloud.irLearn.learning(GATEWAY));

        page.retryButton.performClick();
        SignedInUser.await(() -> page.keyId != null && user.cloud.irLearn.learning(GATEWAY));
        controller.pause().stop().destroy();
        SignedInUser.await(() -> !user.cloud.irLearn.learning(GATEWAY));
    }

    /** The learning page, started; answers once the gateway's learning window is open. */
    private ActivityController<IrLearnWaitingActivity> open(Intent intent) throws InterruptedException {
        ActivityController<IrLearnWaitingActivity> controller = OpenedPages.track(Robolectric.buildActivity(IrLearnWaitingActivity.class, intent).setup());
        SignedInUser.await(() -> controller.get().keyId != null && user.cloud.irLearn.learning(GATEWAY));
        return controller;
    }
}
