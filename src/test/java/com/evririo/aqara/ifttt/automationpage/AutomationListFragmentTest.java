package com.evririo.aqara.ifttt.automationpage;

import testsupport.Finger;
import testsupport.OpenedPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.drabevan.module.camera.lg.entity.BlockDetailAttrsEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.architecture.viewmodel.IFTTTViewModel;
import com.evririo.aqara.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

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

import app.api.requests.IftttApi;
import app.home.core.ifttt.data.dao.IftttRepository;
import app.ifttt.automation.adapter.AutomationAdapter;
import model.AttrHolder;
import testsupport.SignedInUser;

/**
 * The automation tab of the main screen lists the automations of the current home that the cloud
 * holds; a row opens the editor on that automation, the title bar's add button opens it for a new
 * one in the home, the row's switch turns the automation off on the cloud and its delete action,
 * once confirmed, deletes it there and takes the row away.
 */
@RunWith(RobolectricTestRunner.class)
public class AutomationListFragmentTest {

    @After
    public void closeOpenedPages() {
        OpenedPages.closeAll();
    }

    @Rule
    public final SignedInUser user = new SignedInUser();

    /**
     * The main screen's automation page, once the cloud's answer to its load is shown and its rows
     * stay: a load still running would store the cloud's older rows over what the test does next.
     */
    private AutomationListFragment openList(String homeId, int count) throws Exception {
        MainActivity main = testsupport.SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(2);
        AutomationListFragment list = (AutomationListFragment) main.pages.get(2);
        SignedInUser.awaitSettled(list.displayItems, () -> list.automations.size() == count
                && list.recyclerView.findViewHolderForAdapterPosition(2) != null
                && list.iftttViewModel.getAutomationListByHome().getValue() != null
                && list.iftttViewModel.getAutomationListByHome().getValue().getType() == 1);
        return list;
    }

    private AutomationAdapter.AutomationViewHolder row(AutomationListFragment list, AutomationEntity automation) {
        return (AutomationAdapter.AutomationViewHolder) list.recyclerView
                .findViewHolderForAdapterPosition(list.displayItems.indexOf(automation));
    }

    private static List<AutomationEntity> onTheCloud(String homeId) {
        return IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .fetchAutomationPage(homeId, 0, "", "", "", 50).blockingGet().getData().second;
    }

    private static AutomationEntity shown(AutomationListFragment list, String id) {
        for (AutomationEntity automation : list.automations) {
            if (automation.getLinkageGroupId().equals(id)) {
                return automation;
            }
        }
        return null;
    }

    @Test
    public void listsTheHomesAutomationsAndOpensTheEditor() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationListFragment list = openList(homeId, 2);

        List<String> names = new ArrayList<>();
        for (AutomationEntity automation : list.automations) {
            names.add(automation.getName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("Night light off") && names.contains("Morning blinds"));
        AutomationEntity first = list.automations.get(0);
        AutomationAdapter.AutomationViewHolder holder = row(list, first);
        assertEquals(first.getName(), holder.cell.getTvCellLeft().getText().toString());

        holder.itemView.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getLinkageGroupId(), edit.getStringExtra("linkageGroupId"));
        assertTrue(edit.getBooleanExtra("isUpdate", false));

        list.titleBar.getIvRight().performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), create.getComponent().getClassName());
        assertEquals(homeId, create.getStringExtra("positionId"));
    }

    @Test
    public void switchTurnsTheAutomationOffAndDeleteRemovesIt() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationListFragment list = openList(homeId, 2);
        AutomationEntity night = list.automations.get(0);
        String nightId = night.getLinkageGroupId();
        assertEquals(1, night.getEnable());
        // a delete cancelled in its dialog leaves the automation
        row(list, list.automations.get(1)).deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();

        row(list, night).cell.getIvCellRight().performClick();
        SignedInUser.await(() -> onTheCloud(homeId).get(0).getEnable() == 0);

        // The list reloads after the switch: the row is found again by its automation's id.
        SignedInUser.await(() -> shown(list, nightId) != null && row(list, shown(list, nightId)) != null);
        row(list, shown(list, nightId)).deleteView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> list.automations.size() == 1);
        assertEquals(1, onTheCloud(homeId).size());
        assertEquals("Morning blinds", onTheCloud(homeId).get(0).getName());
        assertTrue(shown(list, nightId) == null);

        // one deleted on the cloud meanwhile: its delete is refused and the refusal shows
        AutomationEntity morning = list.automations.get(0);
        SignedInUser.<String>call(cb -> IftttApi.deleteLinkage(morning.getLinkageGroupId(), cb));
        SignedInUser.await(() -> row(list, morning) != null);
        row(list, morning).deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(morning.getLinkageGroupId()));
    }

    /**
     * A finger drags a row to the left: the row opens by its copy, rename and delete; its delete,
     * tapped where it shows, asks, and confirmed deletes the automation on the cloud.
     */
    @Test
    public void aRowDraggedOpenDeletesByItsShownDelete() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        IftttTestHome.saveAutomation(homeId, "Morning blinds");
        AutomationListFragment list = openList(homeId, 2);
        SignedInUser.awaitSettled(list.displayItems, () -> list.automations.size() == 2);
        AutomationEntity night = list.automations.get(0);
        AutomationAdapter.AutomationViewHolder holder = row(list, night);

        Finger.dragLeft(list.recyclerView, holder.itemView);
        assertEquals(holder.copyView.getWidth() + holder.renameView.getWidth() + holder.deleteView.getWidth(),
                holder.itemView.getScrollX());
        Finger.tap(list.recyclerView, holder.deleteView);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("the delete asks", ask != null && ask.isShowing());
        ask.findViewById(R.id.tv_dialog_right).performClick();
        SignedInUser.await(() -> onTheCloud(homeId).size() == 1);
        assertFalse(onTheCloud(homeId).get(0).getLinkageGroupId().equals(night.getLinkageGroupId()));
    }

    /** A pushed ifttt_status of an automation is kept as its stored switch state. */
    @Test
    public void pushedStatusTurnsTheStoredAutomationOff() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        AutomationListFragment list = openList(homeId, 1);
        String nightId = list.automations.get(0).getLinkageGroupId();
        List<AutomationEntity> stored = new ArrayList<>();
        IftttRepository.getInstance(RuntimeEnvironment.getApplication()).loadAutomations(homeId).observeForever(rows -> {
            stored.clear();
            stored.addAll(rows);
        });
        SignedInUser.await(() -> stored.size() == 1 && stored.get(0).getEnable() == 1);

        BlockDetailAttrsEntity status = new BlockDetailAttrsEntity();
        status.setAttr("ifttt_status");
        status.setSubjectId(nightId);
        status.setValue("0");
        EventBus.getDefault().post(new AttrHolder(status));
        SignedInUser.await(() -> stored.size() == 1 && stored.get(0).getEnable() == 0);
    }

    /**
     * The switch of an automation that is gone from the cloud: the cloud refuses, the row stops
     * loading, keeps its state and the refusal is shown.
     */
    @Test
    public void switchOfAnAutomationGoneFromTheCloudShowsTheRefusal() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        AutomationListFragment list = openList(homeId, 1);
        AutomationEntity night = list.automations.get(0);
        SignedInUser.<String>call(cb -> IftttApi.deleteLinkage(night.getLinkageGroupId(), cb));

        row(list, night).cell.getIvCellRight().performClick();
        // another page's toast may come first: wait for the refusal's
        SignedInUser.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains(night.getLinkageGroupId()));
        assertFalse(night.isShowLoading());
        assertEquals(1, night.getEnable());
    }
    /** A row's slide rename, confirmed with a new name, renames the automation on the cloud and the row. */
    @Test
    public void renameRenamesTheAutomationOnTheCloud() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        AutomationListFragment list = openList(homeId, 1);
        AutomationEntity night = list.automations.get(0);

        row(list, night).renameView.performClick();
        list.renameDialog.editText.setText("Hall light off");
        list.renameDialog.rightButton.performClick();
        SignedInUser.await(() -> "Hall light off".equals(onTheCloud(homeId).get(0).getName()));
        // the list reloads after the rename: the row is found again by its automation's id
        SignedInUser.await(() -> shown(list, night.getLinkageGroupId()) != null
                && row(list, shown(list, night.getLinkageGroupId())) != null
                && "Hall light off".equals(row(list, shown(list, night.getLinkageGroupId())).cell.getTvCellLeft().getText().toString()));
    }

    /** A row's slide copy makes a copy of the automation on the cloud. */
    @Test
    public void copyCopiesTheAutomationOnTheCloud() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        IftttTestHome.saveAutomation(homeId, "Night light off");
        AutomationListFragment list = openList(homeId, 1);

        row(list, list.automations.get(0)).copyView.performClick();
        SignedInUser.await(() -> onTheCloud(homeId).size() == 2);
        assertEquals("Night light off", onTheCloud(homeId).get(1).getName());
    }
    /** A home with no automation shows the empty state, whose button opens the editor on a new one. */
    @Test
    public void emptyStatesButtonCreatesAnAutomation() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        MainActivity main = SignedInUser.openMainScreen();
        main.viewPager.setCurrentItem(2);
        AutomationListFragment list = (AutomationListFragment) main.pages.get(2);
        SignedInUser.await(() -> list.adapter.getStateCode() == 2 && list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        com.evririo.aqara.common.ui.adapter.NoDataView empty = ((com.evririo.aqara.common.ui.adapter.NoDataBinder.NoDataHolder)
                list.recyclerView.findViewHolderForAdapterPosition(0)).noDataView;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ifttt_create), empty.emptyButton.getText().toString());

        empty.emptyButton.performClick();
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AutomationEditPage.class.getName(), create.getComponent().getClassName());
        assertEquals(homeId, create.getStringExtra("positionId"));
    }

    /** More automations than a page: the list's end, once it stops scrolling, loads the next page after the shown ones. */
    @Test
    public void theListsEndLoadsTheNextPage() throws Exception {
        int pageSize = IFTTTViewModel.pageSize;
        IFTTTViewModel.pageSize = 2;
        try {
            String homeId = IftttTestHome.chooseHomeWithThreeAutomations();
            AutomationListFragment list = openList(homeId, 2);
            SignedInUser.await(() -> !list.swipeRefreshLayout.isRefreshing());
            list.recyclerView.smoothScrollBy(0, 1);
            list.recyclerView.stopScroll();
            SignedInUser.await(() -> list.automations.size() == 3);
            List<String> names = new ArrayList<>();
            for (AutomationEntity automation : list.automations) {
                names.add(automation.getName());
            }
            assertTrue(names.contains("Night light off") && names.contains("Morning blinds") && names.contains("Porch light on"));
        } finally {
            IFTTTViewModel.pageSize = pageSize;
        }
    }
}
