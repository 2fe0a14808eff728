/*
 * A single Robolectric test takes a new scene's save through its checks in order. It opens the
 * editor in create mode for a new home and adds actions by posting ActionItemState, as action
 * pages do. It taps save after each step and reads how far the save got from the latest toast,
 * nameDialog and sceneEditEntity. The steps depend on one another: the delay added first stays in
 * the editor and is later carried by the push action.
 */
package com.evririo.aqara.ifttt.sceneeditpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ifttt.actionbuild.ActionItemState;
import testsupport.SignedInUser;

/**
 * The rules of saving a new scene: a delay may not be the last action (the save stops with a
 * hint), a delay is not sent as an action but carried by the action after it, and the name asked
 * for may be neither empty nor hold characters names can't have.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneEditRulesTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Posts the action as an action-building page would, and the editor's subscriber appends it to
     * the scene.
     */
    private static void built(ActionEntity action) {
        EventBus.getDefault().post(new ActionItemState(action));
    }

    @Test
    public void delaysAndNamesFollowTheSaveRules() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        SceneEditActivity.startCreate(RuntimeEnvironment.getApplication(), homeId);
        Intent create = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SceneEditActivity edit = OpenedPages.track(Robolectric.buildActivity(SceneEditActivity.class, create)).setup().get();

        ActionEntity delay = new ActionEntity();
        delay.setSubjectModel("AD.delay");
        delay.setDelayType("1");
        delay.setDelayTime("5");
        delay.setDelayTimeUnit("1");
        built(delay);
        // With only a delay in the scene, the save stops before asking for a name: the hint toast
        // shows and nameDialog is still null.
        edit.titleBar.getTvRight().performClick();
        assertEquals(edit.getString(R.string.delay_hint_for_last_one), ShadowToast.getTextOfLatestToast());
        assertNull(edit.nameDialog);

        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        built(push);
        // the icon picked on the icon page
        edit.onActivityResult(edit.iconRequestCode, Activity.RESULT_OK, new Intent().putExtra("iconId", "ctrl_scene_movie"));
        Thread.sleep(600);
        edit.titleBar.getTvRight().performClick();
        // The content holds a single action: the delay is not sent but folded into the push after
        // it, which now carries delay time "5".
        assertEquals(1, edit.sceneEditEntity.getContent().size());
        assertEquals("app.mobilepush.v1", edit.sceneEditEntity.getContent().get(0).getSubjectModel());
        assertEquals("5", edit.sceneEditEntity.getContent().get(0).getDelayTime());

        // An empty name is refused with the name_can_not_null toast, and the dialog stays open for
        // another try.
        edit.nameDialog.getEditText().setText("");
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        assertEquals(edit.getString(R.string.name_can_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.nameDialog.isShowing());

        // A valid name is accepted, and the scene keeps the icon picked earlier.
        edit.nameDialog.getEditText().setText("Movie time");
        ShadowDialog.getLatestDialog().findViewById(com.drabevan.external.R.id.tv_dialog_right).performClick();
        assertEquals("ctrl_scene_movie", edit.sceneEditEntity.getIconId());
    }
}
