package com.evririo.aqara.ifttt.homealert.editpage.security.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityCellContentBean;
import com.evririo.aqara.ifttt.homealert.editpage.security.bean.SecurityInfo;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ifttt.actionbuild.ActionItemState;
import app.security.repository.SecurityApi;
import testsupport.SignedInUser;

/**
 * The 7x24 guard opens on its own page, which reads the guard and lists its alarm actions (the push
 * alert first); a changed alert (as the alert builder posts it) enables Save, and Save writes the
 * guard with the new alarm type.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityAllTimeFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void changesTheAlarmOfTheAllTimeGuard() throws Exception {
        IftttTestHome.chooseNewHome("Lake house");
        SecurityInfo guard = JSON.parseObject("{\"linkageId\":\"L.24h\",\"name\":\"7x24\","
                + "\"actions\":{\"content\":[{\"subjectId\":\"\",\"subjectModel\":\"app.alert.v1\","
                + "\"actionDefinitionId\":\"AD.app.alert.msg\",\"actionName\":\"Push\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"0\",\"originValue\":\"0\"}]}]}}",
                SecurityInfo.class);
        SignedInUser.<String>call(cb -> SecurityApi.saveOrSecurityDetails(guard, cb));

        SecurityMainActivity.Companion.startAllTimeSecurity(RuntimeEnvironment.getApplication(), "L.24h");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SecurityMainActivity page = Robolectric.buildActivity(SecurityMainActivity.class, started).setup().get();
        SecurityAllTimeFragment allTime = page.findFragment(SecurityAllTimeFragment.class);
        SignedInUser.await(() -> alertRow(allTime) >= 0);
        assertFalse(allTime.titleBar.tvRight.isEnabled());

        int row = alertRow(allTime);
        ActionEntity changed = JSON.parseObject("{\"subjectId\":\"\",\"subjectModel\":\"app.alert.v1\","
                + "\"actionDefinitionId\":\"AD.app.alert.sms\",\"actionName\":\"Push+SMS\","
                + "\"params\":[{\"paramId\":\"PD.alarmType\",\"value\":\"1\"}]}", ActionEntity.class);
        ActionItemState state = new ActionItemState(changed);
        state.setPosition(row);
        EventBus.getDefault().post(state);
        assertTrue(allTime.titleBar.tvRight.isEnabled());

        allTime.titleBar.tvRight.performClick();
        SignedInUser.await(page::isFinishing);
        JSONArray actions = user.cloud.security.guard("L.24h").getJSONObject("actions").getJSONArray("content");
        JSONObject alert = actions.getJSONObject(0);
        assertEquals("app.alert.v1", alert.getString("subjectModel"));
        assertEquals("1", alert.getJSONArray("params").getJSONObject(0).getString("value"));
    }

    private static int alertRow(SecurityAllTimeFragment page) {
        for (int i = 0; i < page.getItems().size(); i++) {
            Object item = page.getItems().get(i);
            if (item instanceof SecurityCellContentBean && ((SecurityCellContentBean) item).getActionEntity() != null
                    && "app.alert.v1".equals(((SecurityCellContentBean) item).getActionEntity().subjectModel)) {
                return i;
            }
        }
        return -1;
    }
}
