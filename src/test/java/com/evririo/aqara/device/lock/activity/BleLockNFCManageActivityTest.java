package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lock's NFC cards, opened as the lock settings open it (BleLockNFCManageActivity.start with
 * the did and the lock): a card the add-card page reports joins the list once, and fingerprints
 * reported the same way stay off it.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockNFCManageActivityTest {

    @Test
    public void anAddedCardJoinsTheList() {
        BaseDeviceEntity lock = new BaseDeviceEntity();
        lock.setDid("lumi.lock.0005");
        lock.setModel("aqara.lock.wbzac1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        BleLockNFCManageActivity.Companion.start(settings, lock.getDid(), lock);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BleLockNFCManageActivity page = Robolectric.buildActivity(BleLockNFCManageActivity.class, intent).setup().get();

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
    }
}
