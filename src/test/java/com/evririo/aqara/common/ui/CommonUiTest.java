/*
 * Each test builds one widget or dialog on the Robolectric application or on a bare
 * AppCompatActivity, drives it through its exposed views with performClick or setText, and checks
 * visibility, text or enabled state right away. Dialogs need an activity window to show, so those
 * tests set up a plain AppCompatActivity and finish it at the end. RecyclerViews inside dialogs
 * are measured and laid out by hand, since no row view exists to tap before then.
 */
package com.evririo.aqara.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.adapter.NoDataView;
import com.evririo.aqara.common.ui.cell.CommonCell;
import com.evririo.aqara.common.ui.dialog.CenterItemListDialog;
import com.evririo.aqara.common.ui.titlebar.TitleBar;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.checkable.CheckableAdapter;
import app.ui.checkable.CheckableDialog;
import app.ui.dialog.BottomMultiChoiceDialog;
import app.ui.dialog.ClearableEditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The common title bar shows its state strip, and the empty-state view's retry hides its button
 * and shows the spinner before it calls back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {

    @Test
    public void titleBarShowsItsStates() {
        Application app = RuntimeEnvironment.getApplication();
        // The title bar is built straight on the application context; no activity is needed for
        // its state views.
        TitleBar bar = new TitleBar(app);

        // Loading is shown first so the check proves that success replaces it, with both the text
        // and the icon showing.
        bar.showLoadingState();
        bar.showSuccessStatic();
        assertEquals(app.getString(R.string.state_success), bar.tvState.getText().toString());
        assertEquals(View.VISIBLE, bar.ivState.getVisibility());
    }

    @Test
    public void theRightLoadingClickShowsTheSpinnerInPlaceOfTheButton() {
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        AtomicBoolean started = new AtomicBoolean();
        bar.setOnRightClickWithLoadingListener(view -> started.set(true));

        // A tap on the right icon runs the listener and swaps the icon for the spinner in the same
        // step.
        bar.getIvRight().performClick();
        assertTrue(started.get());
        assertEquals(View.VISIBLE, bar.svRightLoading.getVisibility());
        assertEquals(View.GONE, bar.getIvRight().getVisibility());
    }

    @Test
    public void aTapBesideASwitchCellsIconSwitchesIt() {
        CommonCell cell = new CommonCell(RuntimeEnvironment.getApplication());
        // Puts the cell's right side in switch mode, so the hot zone toggles the switch.
        cell.setIvCellRight(CommonCell.RIGHT_ICON_SWITCH);
        AtomicBoolean switchedOn = new AtomicBoolean();
        cell.setOnSwitchClickListener((view, checked) -> switchedOn.set(checked));

        // the enlarged touch area around the switch
        cell.rightClickHotZone.performClick();
        // The switch starts off, so one tap turns it on; the listener gets true and the cell's
        // selected state matches.
        assertTrue(switchedOn.get());
        assertTrue(cell.getIvCellRightSelected());
    }

    @Test
    public void anEmptyStateShowsItsTitle() {
        NoDataView view = new NoDataView(RuntimeEnvironment.getApplication());
        // The button callback does nothing, since only the layout and title are checked.
        view.showEmptyWithButton("No scenes yet", "Add", v -> { });
        assertEquals(View.VISIBLE, view.emptyDataLayout.getVisibility());
        assertEquals("No scenes yet", view.emptyTipsText.getText().toString());
    }

    @Test
    public void aNumberOutsideTheDialogsRangeCannotBeConfirmed() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Accepts digits from 1 to 10 in at most two characters.
        ClearableEditDialog dialog = new ClearableEditDialog.ClearableEditBuilder(page)
                .setNumericOnly(true).setMinNumber(1).setMaxNumber(10).setMaxLength(2).build();
        dialog.show();
        dialog.editText.requestFocus();
        // "5" lies inside 1..10, so the confirm button takes taps.
        dialog.editText.setText("5");
        assertTrue(dialog.rightButton.isClickable());
        dialog.editText.setText("");
        dialog.editText.setText("0");
        // "0" is below the minimum of 1, so confirm is not clickable.
        assertFalse(dialog.rightButton.isClickable());
        // no more figures than its length takes
        dialog.editText.setText("123");
        // The length limit of 2 cuts "123" to "12".
        assertEquals("12", dialog.editText.getText().toString());
        page.finish();
    }

    @Test
    public void aNumberTypedOnPastTheDialogsRangeCannotBeConfirmed() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Without a length limit, typing can run past the maximum.
        ClearableEditDialog dialog = new ClearableEditDialog.ClearableEditBuilder(page)
                .setNumericOnly(true).setMinNumber(1).setMaxNumber(10).build();
        dialog.show();
        dialog.editText.requestFocus();
        dialog.editText.setText("5");
        assertTrue(dialog.rightButton.isClickable());
        // Appending turns "5" into "50", above the maximum of 10, so confirm stops taking taps.
        dialog.editText.append("0");
        assertFalse(dialog.rightButton.isClickable());
        page.finish();
    }

    @Test
    public void aChoiceTappedOffLeavesNothingToConfirm() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Two items, with item 0 selected from the start, so confirm begins enabled.
        CheckableDialog dialog = new CheckableDialog.Builder<String>(page).setItems(Arrays.asList("Mon", "Tue"))
                .setSelectedPositions(Collections.singletonList(0)).build();
        dialog.show();
        assertTrue(dialog.buttonView.isEnabled());
        // Exactly 1080 wide and at most 1920 tall, so both rows are measured and get view holders.
        dialog.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.recyclerView.layout(0, 0, 1080, 1920);
        ((CheckableAdapter.ViewHolder) dialog.recyclerView.findViewHolderForAdapterPosition(0)).layout.performClick();
        // Tapping the only selected row unchecks it, leaving nothing chosen, so the button is
        // disabled.
        assertFalse(dialog.items.get(0).isChecked());
        assertFalse(dialog.buttonView.isEnabled());
        page.finish();
    }

    @Test
    public void aMultiChoiceWithNothingChosenCannotBeConfirmed() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicBoolean confirmed = new AtomicBoolean();
        // Mon is chosen at the start and Tue is not.
        BottomMultiChoiceDialog dialog = new BottomMultiChoiceDialog.MultiChoiceDialogBuilder(page)
                .setChoices(Arrays.asList(new BottomMultiChoiceDialog.ChoiceItem("Mon", "1", true),
                        new BottomMultiChoiceDialog.ChoiceItem("Tue", "2", false)))
                .setConfirmButton("OK", v -> confirmed.set(true)).build();
        dialog.show();
        dialog.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dialog.recyclerView.layout(0, 0, 1080, 1920);
        // the one chosen day tapped off: the confirm button takes no tap
        dialog.recyclerView.getChildAt(0).performClick();
        // With nothing chosen, the confirm tap does not run the listener.
        dialog.btnConfirm.performClick();
        assertFalse(confirmed.get());
        // Tapping Tue chooses it, so the next confirm runs the listener.
        dialog.recyclerView.getChildAt(1).performClick();
        dialog.btnConfirm.performClick();
        assertTrue(confirmed.get());
        // Only Tue is counted, since Mon was tapped off earlier.
        assertEquals(1, BottomMultiChoiceDialog.countSelected(dialog.getChoices()));
        page.finish();
    }

    @Test
    public void aPageShowingAListDialogIsRecreatedWithIt() {
        ActivityController<AppCompatActivity> page = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new CenterItemListDialog.Builder(page.get()).setTitle("Add")
                .addItems(Arrays.asList("Fixed period", "Cancel"), (position, item) -> { }).build()
                .show(page.get().getSupportFragmentManager(), "kinds");
        // Adds the dialog fragment now, so it is in the fragment manager before the page is
        // recreated.
        page.get().getSupportFragmentManager().executePendingTransactions();
        // e.g. the phone turned
        page.recreate();
        // The fragment manager restores the dialog under the same tag after recreation.
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag("kinds"));
        page.get().finish();
    }

    @Test
    public void noNetworkRetryShowsTheSpinner() {
        NoDataView view = new NoDataView(RuntimeEnvironment.getApplication());
        AtomicBoolean retried = new AtomicBoolean();

        view.showNoNet(v -> retried.set(true));
        assertEquals(View.VISIBLE, view.noNetLayout.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_dns_error_des), view.noNetTipsText.getText().toString());
        // The retry tap runs the callback, hides the button as INVISIBLE rather than GONE, and
        // shows the spinner in its place.
        view.noNetButton.performClick();

        assertTrue(retried.get());
        assertEquals(View.INVISIBLE, view.noNetButton.getVisibility());
        assertEquals(View.VISIBLE, view.loadingView.getVisibility());
    }
}
