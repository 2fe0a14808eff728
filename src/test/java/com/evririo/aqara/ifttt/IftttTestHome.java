package com.evririo.aqara.ifttt;

import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.ActionEntity;
import com.evririo.aqara.ifttt.sceneeditpage.bean.SceneEditEntity;

import org.robolectric.RuntimeEnvironment;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * For the tests of automations, scenes and alerts: a home of the signed-in user chosen in the
 * app, and automations and scenes saved through the app's repository.
 */
public final class IftttTestHome {

    private IftttTestHome() {
    }

    /** Makes the home through the app's position API, loads the homes and chooses it; answers its id. */
    public static String chooseNewHome(String homeName) throws Exception {
        String homeId = SignedInUser.createHome(homeName);
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(homeId);
        return homeId;
    }

    /** Chooses a new home holding three automations, more than a page of two. */
    public static String chooseHomeWithThreeAutomations() throws Exception {
        String homeId = chooseNewHome("Lake house");
        saveAutomation(homeId, "Night light off");
        saveAutomation(homeId, "Morning blinds");
        saveAutomation(homeId, "Porch light on");
        return homeId;
    }

    /** An automation of the home saved through the app's repository, as its editor saves one. */
    public static void saveAutomation(String homeId, String name) {
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName(name);
        automation.setPositionId(homeId);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createAutomation(automation).blockingGet();
    }

    /** A scene of the home saved through the app's repository, with one action: a message to the phone. */
    public static void saveScene(String homeId, String name) {
        ActionEntity push = new ActionEntity();
        push.setSubjectModel("app.mobilepush.v1");
        push.setActionDefinitionId("AD.app.mobilepush.message");
        SceneEditEntity scene = new SceneEditEntity();
        scene.setName(name);
        scene.setPositionId(homeId);
        scene.getContent().add(push);
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).createScene(scene).blockingGet();
    }
}
