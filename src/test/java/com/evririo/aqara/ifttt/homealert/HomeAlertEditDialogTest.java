package com.evririo.aqara.ifttt.homealert;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evririo.aqara.ifttt.homealert.editpage.security.view.SecurityMainActivity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import testsupport.SignedInUser;

/**
 * The home alert's edit sheet lists the home's security modes; a mode not configured yet opens the
 * security editor in create mode for it, and the sheet closes.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAlertEditDialogTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void opensTheSecurityEditor() throws Exception {
        HomeAlertActivity<?> page = HomeAlertPages.openWithAlert("Intruder alert");
        ArrayList<SecurityStatusBean> modes = new ArrayList<>();
        modes.add(new SecurityStatusBean(mode("L.home", "Home guard", 1)));
        modes.add(new SecurityStatusBean(mode("L.away", "Away guard", 0)));
        HomeAlertEditDialog sheet = HomeAlertEditDialog.Companion.newInstance(modes);
        sheet.show(page.getSupportFragmentManager(), "edit");
        ShadowLooper.idleMainLooper();
        assertEquals(2, sheet.alertListView.getAdapter().getItemCount());

        Object away = ((me.drakeet.multitype.MultiTypeAdapter) sheet.alertListView.getAdapter()).getItems().get(1);
        HomeAlertPages.tap(sheet.alertListView, away);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecurityMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("L.away", started.getStringExtra("linkageId"));
        assertEquals("Away guard", started.getStringExtra("name"));
        assertTrue(started.getBooleanExtra("is_add", false));
        assertTrue("one of the first three modes is editable", started.getBooleanExtra("editable", false));
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
    }

    private static SecurityQueryEntity mode(String linkageId, String name, int state) {
        SecurityQueryEntity entity = new SecurityQueryEntity();
        entity.setLinkageId(linkageId);
        entity.setLinkageGroupId("G.1");
        entity.setName(name);
        entity.setState(state);
        return entity;
    }
}
