/*
 * Drives the air conditioner companion's learned keys row through its two pages against the cloud
 * that the SignedInHome rule provides. row() builds a view model holding the bound device and a
 * widget with three UI elements, then binds a LightProfileAdapter view holder to it. The first
 * test opens the learning page from that row, has the cloud hear a code, names it in the dialog
 * and checks the cloud's code names. The second test seeds two named keys through learned(), opens
 * the editing page, renames one key and deletes both. Each page is taken from the application's
 * next started intent, so it must be read right after the call that starts it.
 */
package com.evririo.aqara.device.devicepage.gateway.rallator.ctrl.view.learn.p3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.device.PelraRoEntity;
import com.evririo.aqara.device.architecture.viewmodel.DeviceViewModel;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicewidgets.configlightprofiles.LightProfileViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.device.widget.configlightprofiles.LightProfileAdapter;
import app.device.widget.configlightprofiles.ProfileGridWidgetBean;
import app.ui.dialog.ClearableEditDialog;
import cloud.standin.IrLearnState;
import testsupport.OpenedPages;
import testsupport.SignedInUser;

/**
 * The air conditioner companion's learned keys row opens its learning page (add tile) and its
 * editing page (edit button): the companion learns a key that is then named, and learned keys are
 * renamed and deleted, on the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ACP3PartnerLearnTest {

    /**
     * The same id binds the device in row(), is sent in learned()'s posts and is the key for every
     * codeNames query.
     */
    private static final String DID = "lumi.158d0000ac0a01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void theAddTileLearnsAKeyAndNamesIt() throws Exception {
        LightProfileViewHolder row = row();
        // The first grid item is passed as the tapped tile, and the action string matches the
        // last_item element built in row().
        row.nextPage(row.itemView.getContext(), "push_ac_p3_add_learn_infrared", row.getDataBean().getProfilesGridItems().get(0));
        // setup() runs the page's lifecycle up to resumed, so it starts loading and learning
        // before the wait below.
        ACP3PartnerControlLearnActivity page = OpenedPages.track(Robolectric.buildActivity(ACP3PartnerControlLearnActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The cloud hears the code only after the page has started learning.
        SignedInHome.await(() -> page.learning);

        home.cloud.irLearn.heard(DID, "AAEC", "38000", 4);
        // Two seconds of main looper time let the page's posted and delayed work run, so that the
        // name dialog can appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SignedInHome.await(() -> page.nameDialog != null);
        page.nameDialog.editText.setText("Fan");
        page.nameDialog.rightButton.performClick();
        // Saving the name closes the page, and only then is the cloud's list read.
        SignedInHome.await(page::isFinishing);
        assertEquals(Collections.singletonList("Fan"), home.cloud.irLearn.codeNames(DID));
    }

    @Test
    public void theEditButtonRenamesAndDeletesLearnedKeys() throws Exception {
        // The keys are seeded in this order, so codeNames is expected to return Fan and then
        // Swing.
        learned("Fan");
        learned("Swing");
        row().edit(RuntimeEnvironment.getApplication());
        ACP3PartnerLearningEditActivity page = OpenedPages.track(Robolectric.buildActivity(ACP3PartnerLearningEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup()).get();
        // The edit page loads its codes asynchronously, so the list is tapped only after both keys
        // have arrived.
        SignedInHome.await(() -> page.codes.size() == 2);

        code(page, 0).performClick();
        page.renameButton.performClick();
        ClearableEditDialog rename = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        rename.editText.setText("Fan high");
        rename.rightButton.performClick();
        // Only the selected first key changes, and the list keeps its order.
        SignedInHome.await(() -> home.cloud.irLearn.codeNames(DID).equals(Arrays.asList("Fan high", "Swing")));
        // rename takes one selected key, delete all selected
        code(page, 1).performClick();
        // With both rows selected, the rename button is disabled.
        assertEquals(false, page.renameButton.isEnabled());
        page.deleteButton.performClick();
        // The delete must reach the cloud and empty the page's own list.
        SignedInHome.await(() -> home.cloud.irLearn.codeNames(DID).isEmpty() && page.codes.isEmpty());
    }

    /** The companion's learned keys row of its device page, bound. */
    private LightProfileViewHolder row() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceViewModel viewModel = new DeviceViewModel(app);
        // bind returns the device entity, and the adapter reads it through this view model.
        viewModel.device.setValue(home.bind(DID, "lumi.acpartner.mcn02"));
        PelraRoEntity widget = new PelraRoEntity();
        // mutable_list holds the learned keys under its data key with a maximum of 10. last_item
        // and bottom_button carry the add and edit actions that the two tests trigger.
        widget.uiElement = JSON.parseArray("[{\"key\":\"mutable_list\",\"dataKey\":\"hongwaixuexi\",\"maxValue\":\"10\"},"
                + "{\"key\":\"last_item\",\"title\":\"Add\",\"nextPage\":{\"action\":\"push_ac_p3_add_learn_infrared\"}},"
                + "{\"key\":\"bottom_button\",\"nextPage\":{\"action\":\"push_ac_p3_edit_learn_infrared\"}}]");
        LightProfileAdapter binder = new LightProfileAdapter(viewModel);
        LightProfileViewHolder row = binder.onCreateViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        // Binding is what gives the row its data bean and grid items, which the first test reads.
        binder.onBindViewHolder(row, new ProfileGridWidgetBean(widget));
        return row;
    }

    /** A key the companion learned (in a learning of type 1) and was named. */
    private void learned(String name) throws Exception {
        JSONObject start = new JSONObject();
        start.put("deviceId", DID);
        start.put("type", 1);
        // A learning of type 1 is started for the device, and the keyId in the reply is the id
        // that the rename below must use.
        String irid = JSON.parseObject(SignedInUser.post(IrLearnState.START, start)).getString("keyId");
        // The cloud hears the same code arguments as in the first test, which completes this
        // learning.
        home.cloud.irLearn.heard(DID, "AAEC", "38000", 4);
        JSONObject rename = new JSONObject();
        rename.put("did", DID);
        rename.put("irid", irid);
        rename.put("name", name);
        // CODE_UPDATE names the key by its irid, as the editing page then lists it.
        SignedInUser.post(IrLearnState.CODE_UPDATE, rename);
    }

    private static View code(ACP3PartnerLearningEditActivity page, int position) {
        // Without a measure and a layout the RecyclerView has created no view holders, and
        // findViewHolderForAdapterPosition would return null.
        page.codeList.measure(0, 0);
        page.codeList.layout(0, 0, 1080, 1920);
        return page.codeList.findViewHolderForAdapterPosition(position).itemView;
    }
}
