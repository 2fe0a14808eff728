package com.evririo.aqara.device.devicepage.gateway.rallator.match.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.adddevicepage.gateway.AddDeviceListChoicesTest;
import com.evririo.aqara.device.adddevicepage.gateway.view.AddGatewayTipsFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceListPageFragment;
import com.evririo.aqara.device.adddevicepage.view.AddDeviceMainActivity;
import com.evririo.aqara.web.commonpage.SettingWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.SignedInUser;

/**
 * A device type whose terms must be read first: choosing it on the add-device list opens the privacy
 * dialog, which asks the cloud for the model's terms document; its link opens that document.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePrivacyAgreementDialogTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theLinkOpensTheTermsTheCloudNamesForTheModel() throws Exception {
        AddDeviceMainActivity activity = openTheHubsTerms();
        DevicePrivacyAgreementDialog dialog = (DevicePrivacyAgreementDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(DevicePrivacyAgreementDialog.class.toString());
        TextView tips = dialog.getView().findViewById(R.id.privacy_tips);
        ClickableSpan link = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0];
        // the link opens nothing until the cloud's answer names the document
        SignedInUser.await(() -> {
            link.onClick(tips);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://static.device-docs.example/cdn/app/mainland/h5/pdfjs/web/view.html?pdf=g3_terms.pdf",
                web.getStringExtra("url"));

        // agreed to, the hub's adding goes on to its tips
        dialog.getView().findViewById(R.id.btn_privacy_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddGatewayTipsFragment);
    }

    /** Not agreed to, the dialog closes and the add-device list stays. */
    @Test
    public void cancelLeavesTheList() throws Exception {
        AddDeviceMainActivity activity = openTheHubsTerms();
        DevicePrivacyAgreementDialog dialog = (DevicePrivacyAgreementDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(DevicePrivacyAgreementDialog.class.toString());
        dialog.getView().findViewById(R.id.btn_privacy_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(DevicePrivacyAgreementDialog.class.toString()));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddDeviceListPageFragment);
    }

    /** The hub whose terms must be read first, chosen on the add-device list: its privacy dialog shows. */
    private AddDeviceMainActivity openTheHubsTerms() throws Exception {
        user.cloud.deviceCatalog.publish("Cameras", JSONObject.parseObject("{\"model\":\"lumi.camera.gwpagl01\","
                + "\"deviceName\":\"Camera Hub G3\",\"isPopupTerm\":1,\"supportModels\":[\"lumi.camera.gwpagl01\"]}"));
        user.cloud.languageTexts.publish("lumi.camera.gwpagl01", "device_term", "g3_terms.pdf");

        AddDeviceMainActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(AddDeviceMainActivity.class).setup()).get();
        AddDeviceListPageFragment list = (AddDeviceListPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SignedInUser.await(() -> list.categoryEntities.size() == 1);
        list.deviceClickListener.onDeviceClick(AddDeviceListChoicesTest.listed(list, "lumi.camera.gwpagl01"));
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
