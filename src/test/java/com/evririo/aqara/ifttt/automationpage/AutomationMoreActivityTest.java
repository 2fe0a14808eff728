/*
 * Drives the automation "more" page through Robolectric against the signed-in user's cloud. The
 * rename test creates an automation on the cloud and starts the editor for it. It waits until the
 * editor fragment's presenter holds the loaded automation, then taps the title bar's right button
 * and builds the more page from the intent that tap queued. The confirmed rename is checked twice:
 * by reading the name back from the cloud, and by the editor's centre title. Each activity built
 * here is handed to OpenedPages, so the @After method can close it.
 */
package com.evririo.aqara.ifttt.automationpage;

import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.editpage.HomeAlertIFTTTEditFragmentPage;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.core.ifttt.data.dao.IftttRepository;
import testsupport.SignedInUser;

/**
 * The automation editor's title button, with nothing changed, opens the automation's "more" page;
 * a new name confirmed there renames the automation on the cloud and the page closes, leaving the
 * editor titled with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationMoreActivityTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * Reads the automation's current name straight from the cloud through the client repository, a
     * different class from the imported one used to create it. The checked exception is rethrown
     * unchecked so the call can sit inside an await condition.
     */
    private static String nameOnTheCloud(String linkageId) {
        try {
            return SignedInUser.<AutomationEditEntity>call(cb -> app.core.client.ifttt.IftttRepository.getInstance()
                    .fetchAutomationDetail(linkageId, cb)).getName();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void renamesTheAutomationOnTheCloud() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        AutomationEditEntity automation = new AutomationEditEntity();
        automation.setName("Door alert");
        automation.setPositionId(homeId);
        // Blocks on the create, so the linkage group id exists before the editor is started with
        // it.
        String linkageId = IftttRepository.getInstance(app).createAutomation(automation).blockingGet().getData().getLinkageGroupId();

        // The start only queues an intent on the application; the next line takes that intent from
        // the shadow and builds the activity from it.
        AutomationEditPage.startEditLinkage(app, linkageId, "Door alert");
        AutomationEditPage editor = OpenedPages.track(Robolectric.buildActivity(AutomationEditPage.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        HomeAlertIFTTTEditFragmentPage page = (HomeAlertIFTTTEditFragmentPage)
                editor.getSupportFragmentManager().getFragments().get(0);
        // The automation loads asynchronously, so the condition idles the main looper on every
        // check to let posted results land before the title bar is used.
        SignedInUser.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.presenter.getAutomationEntity() != null;
        });
        com.evririo.aqara.common.ui.titlebar.TitleBar titleBar = page.getView().findViewById(com.evririo.aqarahome.R.id.title_bar);
        titleBar.tvRight.performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(AutomationMoreActivity.class.getName(), more.getComponent().getClassName());

        AutomationMoreActivity page2 = OpenedPages.track(Robolectric.buildActivity(AutomationMoreActivity.class, more)).setup().get();
        // The dialog opens already filled with the automation's current name.
        assertEquals("Door alert", page2.renameDialog.editText.getText().toString());
        page2.renameDialog.editText.setText("Garden gate");
        page2.renameDialog.rightButton.performClick();
        // The cloud is polled until the new name is visible there, and only then is the page's
        // closing checked.
        SignedInUser.await(() -> "Garden gate".equals(nameOnTheCloud(linkageId)));
        SignedInUser.await(page2::isFinishing);
        assertTrue(page2.isFinishing());
        // the edit page under it takes the new name
        assertEquals("Garden gate", titleBar.tvCenter.getText().toString());
    }

    @Test
    public void cancelClosesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        AutomationEntity automation = new AutomationEntity();
        automation.setLinkageGroupId("linkage.1");
        automation.setName("Door alert");
        // No cloud automation is needed here: the page starts from an entity that carries only an
        // id and a name.
        AutomationMoreActivity.startAutomationEdit(app, automation);
        AutomationMoreActivity page = OpenedPages.track(Robolectric.buildActivity(AutomationMoreActivity.class,
                shadowOf(app).getNextStartedActivity())).setup().get();
        page.renameDialog.leftButton.performClick();
        assertTrue(page.isFinishing());
    }
}
