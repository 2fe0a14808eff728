/*
 * Checks the global search against two bound devices: a plug, and a door sensor renamed "Slug
 * trap" through a posted device-info update. The main screen opens the search from the automation
 * tab's left title click. The keyword "plug" is then searched through the editor's search action.
 * Only service rows (BlockDetailWrapEntity) are collected, and exactly the plug must be found,
 * under a header naming the controllable services. Both controllers are destroyed by hand at the
 * end.
 */
package com.evririo.aqara.search.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationpage.AutomationListFragment;
import com.evririo.aqara.ifttt.sceneeditpage.view.CommonRvSpaceBean;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloud.standin.DeviceState;
import testsupport.SignedInUser;

/**
 * The global search, opened from the automation tab's title: a keyword searched from the keyboard
 * lists the user's services whose name holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void keywordFindsTheMatchingServices() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        home.bind("lumi.magnet1", "lumi.sensor_magnet.v2");
        // a name that holds part of the keyword ("lug") but not the keyword
        JSONObject name = new JSONObject();
        name.put("did", "lumi.magnet1");
        name.put("name", "Slug trap");
        // The posted update renames the sensor, so its name shares letters with the keyword but
        // doesn't contain it.
        SignedInUser.post(DeviceState.DEV_INFO_UPDATE, name);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((AutomationListFragment) main.get().pages.get(2)).onLeftClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<SearchActivity> page = Robolectric.buildActivity(SearchActivity.class, opened).setup();

        page.get().searchEdit.setText("plug");
        // The search runs from the editor action, as from the keyboard's search key, not from the
        // typed text alone.
        page.get().searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously, so the test polls until the list has rows.
        SignedInUser.await(() -> !page.get().items.isEmpty());
        List<String> found = new ArrayList<>();
        for (Object row : page.get().items) {
            // Items mix header beans and service rows; skipping the headers leaves only matched
            // services.
            if (row instanceof BlockDetailWrapEntity) {
                found.add(((BlockDetailWrapEntity) row).getBlockDetailEntity().getServiceId());
            }
        }
        assertEquals(Collections.singletonList("lumi.plug1"), found);
        // a switch is listed under the controllable services
        Application app = RuntimeEnvironment.getApplication();
        // The first item is the section header, whose title joins the controllable-service and
        // automation strings with "/".
        assertEquals(app.getString(R.string.service_ctrl_title) + "/" + app.getString(R.string.automation),
                ((CommonRvSpaceBean) page.get().items.get(0)).getTitle().toString());
        // These pages aren't tracked by OpenedPages, so they are paused, stopped and destroyed
        // here to stop them loading into later tests.
        page.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
