/*
 * Seeds the cloud with one fingerprint user of a Zigbee lock, then opens the fingerprint
 * management through VerifyManageActivity.startFingerprintManage and reads the page's mItems list.
 * The upload is blocked on before the page starts, so the page's first load already finds the
 * entry. The list then holds two items, and the second is the user's row, titled with the user's
 * name.
 */
package com.evririo.aqara.device.lock.verifymanagepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.app.Activity;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.lock.bean.RemoteLocalFingerPasswordsEntity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.device.lock.push.UserManagerHelper;
import app.ui.widget.item.ActionItemBean;

/**
 * A Zigbee lock's fingerprint management, opened as its feature settings open it (the fingerprint
 * row): the page lists the lock's fingerprints the cloud holds, by the name of the user holding each.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyManageActivityTest {

    @Rule
    public final BoundDevice lock = new BoundDevice("lumi.lock.z0001", "lumi.lock.acn02");

    @Test
    public void fingerprintManagementListsTheLocksFingerprints() throws Exception {
        // blockingGet waits for the upload to finish; without it the page could load before the
        // entry exists.
        UserManagerHelper.INSTANCE.uploadRemoteUser(lock.did, Collections.singletonList(RemoteLocalFingerPasswordsEntity.Factory
                .create(lock.did, 1, 2L, 2, "9", "Fingerprint 09", "9", "", true, "Alice"))).blockingGet();
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyManageActivity.startFingerprintManage(settings, lock.did, lock.model);
        ActivityController<VerifyManageActivity> controller = Robolectric.buildActivity(VerifyManageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        VerifyManageActivity page = controller.get();
        // Polled because the page fills mItems only after its own cloud read.
        await(() -> page.mItems.size() == 2);

        assertEquals(page.getString(R.string.finger_print), page.mTitleBar.getTextCenter());
        assertEquals("Alice", ((ActionItemBean) page.mItems.get(1)).getTitle());
        // Destroyed by hand, since this page is not tracked for an After hook.
        controller.pause().stop().destroy();
    }
}
