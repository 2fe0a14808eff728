package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.loadedHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static testsupport.SignedInUser.createHome;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.home.binder.HomeViewBinder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.home.ui.PositionManager;
import io.reactivex.disposables.Disposable;
import testsupport.SignedInUser;

/**
 * The home chooser sheet: it lists the user's homes with the current one marked, and a tap on
 * another home makes that one current.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChooseDialogFragmentTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    private final PositionManager positions = PositionManager.getDefault();

    @After
    public void forgetHomes() {
        positions.setCurrentHome(null);
    }

    @Test
    public void marksTheCurrentHomeAndATapSwitchesHome() throws Exception {
        String flatId = createHome("Flat");
        String lakeId = createHome("Lake house");
        loadedHome(lakeId);
        positions.setCurrentHome(null);
        positions.selectPosition(lakeId);

        RecyclerView list = openSheet(2);
        layOut(list);

        int flat = -1;
        for (int i = 0; i < 2; i++) {
            HomeViewBinder.ViewHolder row = (HomeViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(i);
            String name = row.getNameText().getText().toString();
            boolean marked = row.getCheckedIcon().getVisibility() == View.VISIBLE;
            assertEquals(name + " marked", name.equals("Lake house"), marked);
            if (name.equals("Flat")) {
                flat = i;
            }
        }

        list.findViewHolderForAdapterPosition(flat).itemView.performClick();
        SignedInUser.await(() -> flatId.equals(positions.getCurrentHomeId()));
        layOut(list);
        HomeViewBinder.ViewHolder flatRow = (HomeViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(flat);
        assertEquals(View.VISIBLE, flatRow.getCheckedIcon().getVisibility());
        HomeViewBinder.ViewHolder lakeRow = (HomeViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(1 - flat);
        assertNotEquals(View.VISIBLE, lakeRow.getCheckedIcon().getVisibility());
    }

    @Test
    public void theCurrentHomeStaysMarkedWhenAHomeBeforeItIsDeleted() throws Exception {
        String flatId = createHome("Flat");
        String lakeId = createHome("Lake house");
        createHome("Barn");
        loadedHome(lakeId);
        positions.setCurrentHome(null);
        positions.selectPosition(lakeId);

        RecyclerView list = openSheet(3);

        // the flat, listed before the current home, is deleted on the cloud; the app's next reload lists two homes
        SignedInUser.<String>call(cb -> app.api.requests.PositionApi.deletePosition(flatId, cb));
        positions.reloadPositions();
        Disposable secondReload = positions.positionDisposable;
        SignedInUser.await(() -> secondReload.isDisposed() && list.getAdapter().getItemCount() == 2);
        layOut(list);

        for (int i = 0; i < 2; i++) {
            HomeViewBinder.ViewHolder row = (HomeViewBinder.ViewHolder) list.findViewHolderForAdapterPosition(i);
            String name = row.getNameText().getText().toString();
            assertEquals(name + " marked", name.equals("Lake house"), row.getCheckedIcon().getVisibility() == View.VISIBLE);
        }
    }

    /** Opens the sheet and returns its list once its reload from the cloud shows the given number of homes. */
    private RecyclerView openSheet(int homes) throws InterruptedException {
        FragmentActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        HomeChooseDialogFragment sheet = HomeChooseDialogFragment.Companion.newInstance();
        sheet.show(host.getSupportFragmentManager(), HomeChooseDialogFragment.TAG);
        host.getSupportFragmentManager().executePendingTransactions();
        RecyclerView list = sheet.requireView().findViewById(R.id.rv_position_list);
        // the sheet shows the homes it holds, then reloads them from the cloud and rebuilds its rows (and their marks)
        Disposable reload = positions.positionDisposable;
        SignedInUser.await(() -> reload.isDisposed() && list.getAdapter().getItemCount() == homes);
        return list;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
