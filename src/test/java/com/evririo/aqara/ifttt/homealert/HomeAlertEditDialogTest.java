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

import me.drakeet.multitype.MultiTypeAdapter;

import testsupport.SignedInUser;

/**
 * The home alert's edit sheet lists the home's security modes; a mode not configured yet opens the
 * security editor in create mode for it, and the sheet closes; a configured one that is on opens
 * for editing in protect mode.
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

        // a set-up mode that is on opens for editing, in protect mode
        HomeAlertEditDialog again = HomeAlertEditDialog.Companion.newInstance(modes);
        again.show(page.getSupportFragmentManager(), "edit again");
        ShadowLooper.idleMainLooper();
        HomeAlertPages.tap(again.alertListView, ((MultiTypeAdapter) again.alertListView.getAdapter()).getItems().get(0));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("L.home", home.getStringExtra("linkageId"));
        assertFalse(home.getBooleanExtra("is_add", true));
        assertTrue(home.getBooleanExtra("in_protect_mode", false));
    }

    private static SecurityQueryEntity mode(String linkageId, String name, int state) {
        SecurityQueryEntity entity = new SecurityQueryEntity();
        entity.setLinkageId(linkageId);
        entity.setLinkageGroupId("G.1");
        entity.setName(name);
        entity.setState(state);
        entity.enable = state;
        return entity;
    }
}
