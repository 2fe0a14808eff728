/*
 * Walks from the main screen's position chooser to the favourites page, builds a favourite there
 * through the editor and the service picker, and checks what the cloud holds and what the page
 * lists. Each page is started from the intent its predecessor recorded and kept as an
 * ActivityController, so the test pauses and resumes the favourites page itself to make it reload.
 * Favourites are also added and deleted directly on the cloud, behind the page. This tests that a
 * delete the cloud refuses keeps the row, while a real delete removes it.
 */
package com.evririo.aqara.position.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.dialog.ActionItemsDialog;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.position.PositionChooseDialogFragment;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;
import com.evririo.aqara.service.servicefilterpage.ServiceFilterFragment;
import com.evririo.aqara.service.servicefilterpage.ServiceFilterPageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.device.util2.FastClickHelper;
import app.home.ui.PositionManager;
import app.ui.dialog.ClearableEditDialog;
import cloud.standin.PanelState;
import n.v.c.b0.item.ItemModel;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * The favourites page, opened from the position chooser's favourite manage row: its add opens the
 * favourite editor, whose picked services are saved on the cloud under a name in the order shown,
 * and the page then lists the new favourite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMangeActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    /**
     * The home selected for this test is cleared from the shared PositionManager.
     */
    @After
    public void leave() {
        PositionManager.getDefault().setCurrentHome(null);
    }

    /**
     * measure(0, 0) passes an unspecified spec and lets the list size itself. The 5000-pixel-tall
     * layout then binds enough rows that positions used below, such as 3, have holders.
     */
    private static void layOut(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 5000);
    }

    @Test
    public void savedFavouriteIsListed() throws Exception {
        home.bind("lumi.plug1", "lumi.plug.v1");
        home.bind("lumi.plug2", "lumi.plug.v1");
        // Loads the home list first, so that the home id selected next is among the loaded homes.
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        MainActivity main = SignedInUser.openMainScreen();
        ServiceControlFragment page = (ServiceControlFragment) main.pages.get(0);
        // onCenterTextClick opens the chooser as a child fragment tagged
        // ServiceControlFragment.TAG, and idling the looper commits it.
        page.onCenterTextClick(null);
        ShadowLooper.idleMainLooper();
        PositionChooseDialogFragment chooser = (PositionChooseDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag(ServiceControlFragment.TAG);
        chooser.getView().findViewById(R.id.tv_favorite_manage).performClick();
        ActivityController<FavoriteMangeActivity> manage = testsupport.OpenedPages.track(Robolectric.buildActivity(FavoriteMangeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup());
        // The empty count is read only after the first refresh ends; before that, zero could mean
        // the list has not loaded yet.
        SignedInUser.await(() -> !manage.get().swipeRefreshLayout.isRefreshing());
        assertEquals(0, manage.get().items.size());

        manage.get().titleBar.getTvRight().performClick();
        Intent editing = shadowOf(manage.get()).getNextStartedActivity();
        // Pausing here lets the later resume act as a return to the page, after which its list is
        // expected to hold the new favourites.
        manage.pause();
        ActivityController<FavoriteServiceEditActivity> editor = testsupport.OpenedPages.track(Robolectric.buildActivity(FavoriteServiceEditActivity.class, editing).setup());
        layOut(editor.get().recyclerView);
        // The add button in row 3 opens the service picker.
        editor.get().recyclerView.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_add).performClick();
        ActivityController<ServiceFilterPageActivity> picker = testsupport.OpenedPages.track(Robolectric.buildActivity(ServiceFilterPageActivity.class,
                shadowOf(editor.get()).getNextStartedActivity()).setup());
        ServiceFilterFragment filter = picker.get().filterFragment;
        SignedInUser.await(() -> filter.items.size() == 2);
        RecyclerView services = filter.getView().findViewById(R.id.rv_service);
        layOut(services);
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        services.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Confirming the picker returns the two ticked services to the editor.
        // dismissLoadingDelayed is read next for the services the editor shows, in order.
        filter.titleBar.getTvRight().performClick();
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        for (BlockDetailEntity block : editor.get().dismissLoadingDelayed()) {
            shown.add(block.getServiceId());
        }
        assertEquals(2, shown.size());

        editor.get().titleBar.getTvRight().performClick();
        ClearableEditDialog name = (ClearableEditDialog) ShadowDialog.getLatestDialog();
        name.editText.setText("Evening");
        name.rightButton.performClick();
        SignedInUser.await(() -> editor.get().isFinishing());
        // fastjson's JSONArray is a List, so the ids are compared element by element, order
        // included.
        assertEquals("the services saved in the order shown", shown, home.cloud.panels.named("Evening").getJSONArray("sids"));

        JSONObject morningPanel = new JSONObject();
        morningPanel.put("name", "Morning");
        morningPanel.put("type", "love");
        morningPanel.put("sids", new JSONArray());
        // Morning is added on the cloud directly, outside the page, and its returned id is kept
        // for the delete below.
        String morningId = SignedInUser.post(PanelState.ADD, morningPanel);
        manage.resume();
        // After resuming, the list has four entries, with Evening at index 1 and Morning at index
        // 2.
        SignedInUser.await(() -> manage.get().items.size() == 4);
        assertEquals("Evening", ((ItemModel) manage.get().items.get(1)).getTitle());

        // a favourite deleted on the cloud meanwhile: its delete is refused, the refusal shows and the row stays
        ItemModel morning = (ItemModel) manage.get().items.get(2);
        // The delete request needs the panel id. After it, the cloud no longer has Morning, but
        // the page still lists it.
        morningPanel.put("panelId", morningId);
        SignedInUser.post(PanelState.DELETE, morningPanel);
        deleteFromMenu(manage.get(), morning);
        // The refusal's toast is expected to name the missing favourite's id.
        SignedInUser.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(morningId));
        assertTrue(manage.get().items.contains(morning));

        // its row menu's delete takes it off the cloud and the list
        ItemModel evening = (ItemModel) manage.get().items.get(1);
        deleteFromMenu(manage.get(), evening);
        SignedInUser.await(() -> home.cloud.panels.named("Evening") == null && !manage.get().items.contains(evening));
        // The controllers are torn down in the reverse of the order they were opened.
        picker.pause().stop().destroy();
        editor.pause().stop().destroy();
        manage.pause().stop().destroy();
    }

    private static void deleteFromMenu(FavoriteMangeActivity manage, ItemModel row) {
        // the menu's clicks are guarded against a quick second click
        FastClickHelper.LAST_CLICK_TIMES.clear();
        // Sets the row as selected and calls dismissLoadingDelayed, which shows the row menu as an
        // ActionItemsDialog tagged with the activity's simple name. The menu's second action is
        // the delete.
        manage.selectedItem = row;
        manage.dismissLoadingDelayed();
        ShadowLooper.idleMainLooper();
        ActionItemsDialog menu = (ActionItemsDialog) manage.getSupportFragmentManager()
                .findFragmentByTag(FavoriteMangeActivity.class.getSimpleName());
        ((ViewGroup) menu.getView().findViewById(R.id.ll_action_container)).getChildAt(1).performClick();
    }
}
