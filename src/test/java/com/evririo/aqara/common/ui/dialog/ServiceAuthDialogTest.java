/*
 * Checks the service authorisation dialog inside a bare fragment activity. An operation order
 * built with setters is handed to the dialog, the dialog is shown, and the main looper is idled.
 * The test then reads the dialog's text and the tip page it starts. The authorised time goes in as
 * milliseconds and comes back as whole days, both in the text and in the started page's params.
 */
package com.evririo.aqara.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evririo.aqara.main.entity.ServiceOrderListEntity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.api.requests.WebUrlBuilder;

/**
 * The service authorisation dialog lists the service, engineer, home and the authorised days;
 * its notice opens the authorisation tip page with those days.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceAuthDialogTest {

    @Test
    public void showsTheRequestAndOpensTheTip() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceOrderListEntity.Operation operation = new ServiceOrderListEntity.Operation();
        operation.setOperationOrderNo("O.1");
        operation.setServiceProviderName("Fixers");
        operation.setOperatorName("Ann");
        operation.setPositionName("My home");
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms, which is three whole days. The dialog's text ends
        // with that count, and its tip page gets d=3.
        operation.setAuthTime(3L * 24 * 3600 * 1000);
        ServiceAuthDialog dialog = new ServiceAuthDialog();
        dialog.setServiceOrderEntity(operation);
        dialog.show(page);
        // Runs the tasks that show queued on the main looper, so authContent and authTips exist
        // before they are read.
        ShadowLooper.idleMainLooper();

        String content = dialog.authContent.getText().toString();
        assertTrue(content, content.contains("Fixers") && content.contains("Ann") && content.contains("My home"));
        assertTrue(content, content.endsWith("3天"));

        dialog.authTips.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(WebUrlBuilder.PageType.SERVICE_AUTH_INFO_TIP, started.getSerializableExtra("aiotType"));
        assertEquals("d=3", started.getStringExtra("params"));
    }
}
