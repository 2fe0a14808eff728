package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import com.evririo.aqara.device.lock.viewmodel.NFCManageModel;
import org.junit.After;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.Collections;

import app.bluetooth.gateway.model.StringTriple;
import app.device.lock.push.UserManagerHelper;
import app.device.util2.DateUtils3;
import app.empty.state.EmptyState;
import app.lock.cmd.CommandType;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock's NFC cards, opened as the lock settings open it (BleLockNFCManageActivity.start with
 * the did and the lock): a card the add-card page reports joins the list once, and fingerprints
 * reported the same way stay off it; with the lock in reach, a card deleted from its row leaves the
 * lock and the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockNFCManageActivityTest {

    /** The pages go (they take a later test's lock frames and card events), and the lock goes out of reach. */
    @After
    public void closePages() {
        BleLockUserAddActivityTest.closeOpened();
    }

    @Test
    public void anAddedCardJoinsTheList() throws Exception {
        // no lock in reach (an earlier test may have left one logged in, whose list would replace the page's)
        LockLink.disconnect();
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0005");
        lock.setModel("aqara.lock.wbzac1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockNFCManageActivity.Companion.start(settings, lock.getDid(), lock);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BleLockNFCManageActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockNFCManageActivity.class, intent).setup()).get();
        // the page's own load of the cloud's cards answers first (a list posted after the added cards would replace them)
        NFCManageModel model = page.bindLoadingCancelListener();
        await(() -> model.mNFCList != null || model.statusData.getValue() != null);

        RemoteLocalFingerPasswordsEntity card = RemoteLocalFingerPasswordsEntity.Factory.create(lock.getDid(),
                3, 5L, 2, "9", "NFC card 07", "7", "", true, "Alice");
        EventBus.getDefault().post(card);
        EventBus.getDefault().post(RemoteLocalFingerPasswordsEntity.Factory.create(lock.getDid(),
                3, 5L, 2, "9", "NFC card 07", "7", "", true, "Alice"));
        EventBus.getDefault().post(RemoteLocalFingerPasswordsEntity.Factory.create(lock.getDid(),
                1, 5L, 2, "10", "Finger 01", "8", "", true, "Alice"));
        ShadowLooper.idleMainLooper();

        // The list shows a spacer row, then the card.
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.rv_items)).getAdapter();
        assertEquals(2, list.getItems().size());
        assertEquals("NFC card 07", ((RemoteLocalFingerPasswordsEntity) list.getItems().get(1)).getTypeName());

        // the time page saved a window for the card: its row takes it
        EventBus.getDefault().post(new StringTriple("2027/01/02 08:30", "2027/02/03 20:00", "9"));
        ShadowLooper.idleMainLooper();
        assertEquals(DateUtils3.parseTime("2027/01/02 08:30", "yyyy/MM/dd HH:mm"),
                ((RemoteLocalFingerPasswordsEntity) list.getItems().get(1)).getStartTime());
    }

    @Rule
    public final BoundDevice cloudLock = new BoundDevice("lumi.lock.u0003", "aqara.lock.dacn03");

    /** A lock with no cards shows the empty list, whose button adds one, and no add icon. */
    @Test
    public void noCardsShowTheEmptyList() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockNFCManageActivity.Companion.start(settings, cloudLock.did, cloudLock.entity());
        BleLockNFCManageActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockNFCManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup()).get();
        await(() -> page.bindLoadingCancelListener().getUsesListLiveData().getValue() != null);
        ShadowLooper.idleMainLooper();
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.rv_items)).getAdapter();
        assertEquals(1, list.getItems().size());
        assertTrue(list.getItems().get(0) instanceof EmptyState);
        assertEquals(View.GONE, ((TitleBar) page.findViewById(R.id.title_bar)).getIvRight().getVisibility());
    }

    /** The lock's cards are listed by their number, lowest first, whatever order the lock holds them in. */
    @Test
    public void theLocksCardsAreListedByNumber() throws Exception {
        LockLink.allowBluetooth();
        LockLink.connect().enrol(0x83, 10, 10);
        LockLink.lock.enrol(0x83, 7, 7);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockNFCManageActivity.Companion.start(settings, cloudLock.did, cloudLock.entity());
        BleLockNFCManageActivity page = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockNFCManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup()).get();
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) page.findViewById(R.id.rv_items)).getAdapter();
        await(() -> list.getItems().size() == 3);
        assertEquals("7", ((RemoteLocalFingerPasswordsEntity) list.getItems().get(1)).getUserCode());
        assertEquals("10", ((RemoteLocalFingerPasswordsEntity) list.getItems().get(2)).getUserCode());
        // with cards listed, the add icon shows
        assertEquals(View.VISIBLE, ((TitleBar) page.findViewById(R.id.title_bar)).getIvRight().getVisibility());
    }

    @Test
    public void aDeletedCardLeavesTheLockAndTheCloud() throws Exception {
        RemoteLocalFingerPasswordsEntity card = RemoteLocalFingerPasswordsEntity.Factory.create(cloudLock.did,
                3, 2L, 2, "7", "NFC card 07", "7", "", true, "Alice");
        UserManagerHelper.INSTANCE.uploadRemoteUser(cloudLock.did, Collections.singletonList(card)).blockingGet();
        LockLink.allowBluetooth();
        LockLink.connect().enrol(0x83, 7); // the lock holds the card too (type 3, added at the lock)
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockNFCManageActivity.Companion.start(settings, cloudLock.did, cloudLock.entity());
        ActivityController<BleLockNFCManageActivity> controller = BleLockUserAddActivityTest.open(Robolectric.buildActivity(BleLockNFCManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup());
        RecyclerView rows = controller.get().findViewById(R.id.rv_items);
        // the page loads the cloud's cards, then the lock's list: a spacer row, then the card
        MultiTypeAdapter list = (MultiTypeAdapter) rows.getAdapter();
        await(() -> list.getItems().size() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("NFC card 07", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_main_info)).getText().toString());

        // the confirm's cancel keeps the card on the lock
        rows.getChildAt(1).findViewById(R.id.delete_slide_item).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(LockLink.lock.received().stream().anyMatch(f -> f[0] == CommandType.USERS.getValue() && f.length > 3 && f[3] == 7));

        rows.getChildAt(1).findViewById(R.id.delete_slide_item).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();

        await(() -> cloudLock.cloud.lockUsers.keys(cloudLock.did).isEmpty());
        // the lock was asked to delete user 7 (users group, delete command, id little-endian)
        assertTrue(LockLink.lock.received().stream().anyMatch(f -> f[0] == CommandType.USERS.getValue() && f.length > 3 && f[3] == 7));
    }
}
