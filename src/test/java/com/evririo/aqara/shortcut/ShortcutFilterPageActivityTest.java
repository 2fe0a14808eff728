/*
 * Drives the shortcut picker and the card editor together. openPicker binds two devices into the
 * signed-in home, opens the editor, waits until both cards are listed, taps add, and builds the
 * picker from the intent that the editor started for a result. The tests then work on the picker's
 * fragment and its RecyclerView. The first test hands the picker's result back to the editor by
 * hand through the shadow, saves, and reads the home's cards back from the cloud. The editor, its
 * list and the request are kept in fields because the result has to reach that same editor
 * together with the request's intent.
 */
package com.evririo.aqara.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.home.activity.CardEditActivity;
import com.evririo.aqara.home.activity.CardEditActivityTest;
import com.evririo.aqara.home.fragment.EditCardListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import testsupport.SignedInUser;

/**
 * The shortcut picker, opened from the card editor's add button, lists the home's blocks with the
 * cards already shown picked; a block unpicked there goes back to the editor, which saves the
 * picked ones as the home's shortcut cards; the editor's list shows the picked cards on return.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutFilterPageActivityTest {

    /**
     * Supplies the signed-in user and home whose bind and homeId the setup uses.
     */
    @Rule
    public final SignedInHome home = new SignedInHome();

    private CardEditActivity editor;
    private EditCardListFragment list;
    /**
     * The editor's request; its intent builds the picker, and it is passed back with the result so
     * the shadow can match the result to that request.
     */
    private ShadowActivity.IntentForResult opened;

    /** Opens the card editor on a home with two blocks shown as cards, then the picker from its add button. */
    private ShortcutFilterPageActivity openPicker() throws Exception {
        // The first argument becomes the block's subject id, which the picker rows report back.
        home.bind("lumi.card1", "lumi.sensor_magnet.v2");
        home.bind("lumi.card2", "lumi.plug.v1");
        editor = CardEditActivityTest.open(home.homeId);
        list = CardEditActivityTest.cardList(editor);
        // The list fills asynchronously; the picker is opened only once both cards are present, so
        // both start picked.
        SignedInUser.await(() -> CardEditActivityTest.cards(list).size() == 2);
        list.shortcutAddBtn.performClick();
        // The add button starts the picker for a result; the test builds the picker from that
        // intent rather than letting the editor launch it.
        opened = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ShortcutFilterPageActivity.class, opened.intent).setup().get();
    }

    @Test
    public void unpickedBlocksLeaveTheHomePage() throws Exception {
        ShortcutFilterPageActivity picker = openPicker();
        ShortcutFilterFragment page = picker.mShortcutFilterFragment;
        RecyclerView rows = page.getView().findViewById(R.id.rv_service);
        // Rows load asynchronously, so the count is polled until both blocks are listed.
        SignedInUser.await(() -> rows.getAdapter().getItemCount() == 2);
        // Index 1 is expected to be the second bound device, and the subject id assertion below
        // confirms that.
        ShortcutFilterBean plug = (ShortcutFilterBean) ((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(1);
        assertEquals("lumi.card2", plug.getInfo().getSubjectId());
        assertTrue("the cards shown are picked", plug.getChecked());

        // Lets the list lay out; findViewHolderForAdapterPosition gives null for a row that has
        // not been laid out yet.
        ShadowLooper.idleMainLooper();
        // Tapping the row unpicks the plug; the title bar's right action then confirms, and the
        // picker finishes with its result.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((TitleBar) page.getView().findViewById(R.id.title_bar)).tvRight.performClick();
        assertTrue(picker.isFinishing());

        // Reads what the picker set as its result before finishing.
        ShadowActivity result = shadowOf(picker);
        // the switch's card stays one that controls it
        assertEquals("device", JSON.parseArray(result.getResultIntent().getStringExtra("add_edit")).getJSONObject(0).getString("cardType"));
        // Delivers the result to the editor as the framework would, matched to the request by its
        // intent.
        shadowOf(editor).receiveResult(opened.intent, result.getResultCode(), result.getResultIntent());
        ShadowLooper.idleMainLooper();
        // After the result, the editor's list holds only the card that is still picked.
        assertEquals(Arrays.asList("lumi.card1"), CardEditActivityTest.cards(list));
        ((TitleBar) editor.findViewById(R.id.edit_title_bar)).tvRight.performClick();
        // Saving goes through the cloud, so the test waits for the editor to close before reading
        // the stored cards.
        SignedInUser.await(editor::isFinishing);
        // The cloud's shortcut cards for the home now match the editor's list.
        assertEquals(Arrays.asList("lumi.card1"), CardEditActivityTest.cloudCards(home.homeId));
    }

    /** Back, pressed while searching, ends the search and leaves the picker open. */
    @Test
    public void backWhileSearchingEndsTheSearch() throws Exception {
        ShortcutFilterPageActivity picker = openPicker();
        View page = picker.mShortcutFilterFragment.getView();
        RecyclerView rows = page.findViewById(R.id.rv_service);
        SignedInUser.await(() -> rows.getAdapter().getItemCount() == 2);
        // Tapping the search bar's background opens the search field.
        page.findViewById(R.id.search_click_bar_bg).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.et_search).getVisibility());

        // Called directly on the activity; with search open, the press ends the search instead of
        // finishing.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.et_search).getVisibility());
    }

    @Test
    public void searchListsTheBlocksWhoseNameHoldsTheText() throws Exception {
        ShortcutFilterFragment page = openPicker().mShortcutFilterFragment;
        RecyclerView rows = page.getView().findViewById(R.id.rv_service);
        SignedInUser.await(() -> rows.getAdapter().getItemCount() == 2);

        ((EditText) page.getView().findViewById(R.id.et_search)).setText("plug");
        // Filtering is not immediate, so the count is polled down to the single match.
        SignedInUser.await(() -> rows.getAdapter().getItemCount() == 1);
        // The one row left must be the plug, the only block whose name holds the text.
        ShortcutFilterBean plug = (ShortcutFilterBean) ((me.drakeet.multitype.MultiTypeAdapter) rows.getAdapter()).getItems().get(0);
        assertEquals("lumi.card2", plug.getInfo().getSubjectId());
    }
}
