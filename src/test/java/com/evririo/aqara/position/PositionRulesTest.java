package com.evririo.aqara.position;

import static com.evririo.aqara.position.PositionTestHome.cloudHomeName;
import static testsupport.SignedInUser.createHome;
import static com.evririo.aqara.position.PositionTestHome.loadedHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.home.ui.PositionManager;
import testsupport.SignedInUser;

/**
 * The rules the home and room pages rest on: which home is current and whose settings are open,
 * who owns a home, what an empty rename does, and a failed delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionRulesTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    private final PositionManager positions = PositionManager.getDefault();

    @After
    public void forgetHomes() {
        positions.setCurrentHome(null);
        positions.setSelectedHome(null);
    }

    /**
     * Choosing a home makes it current; the home whose
     * settings are open decides ownership over the current one.
     */
    @Test
    public void currentAndSelectedHome() throws Exception {
        String flatId = createHome("Flat");
        HomeEntity lakeHouse = loadedHome(createHome("Lake house"));
        positions.setCurrentHome(null);
        positions.setSelectedHome(null);

        positions.selectPosition(lakeHouse.getHomeId());
        assertEquals("Lake house", positions.getCurrentHomeName());
        assertEquals(lakeHouse.getHomeId(), positions.getCurrentHomeId());
        positions.selectPosition(flatId);
        assertEquals("Flat", positions.getCurrentHomeName());
        assertTrue("the user made the current home", positions.isHomeOwner());

        HomeEntity shared = new HomeEntity();
        shared.setPermission(1);
        positions.setSelectedHome(shared);
        assertFalse("the open settings are of a home shared with the user", positions.isHomeOwner());
        positions.setSelectedHome(null);
        assertTrue(positions.isHomeOwner());

        assertEquals(0, positions.getPositionType(lakeHouse.getHomeId()));
        assertEquals(1, positions.getPositionType("real2.0f3a"));
        assertEquals(-1, positions.getPositionType("lumi.158d0001"));
    }

    /** An empty name sends nothing; a delete of a home the cloud doesn't have fails with its code. */
    @Test
    public void emptyRenameAndFailedDelete() throws Exception {
        String flatId = createHome("Flat");
        loadedHome(flatId);

        java.util.concurrent.atomic.AtomicReference<String> renamed = new java.util.concurrent.atomic.AtomicReference<>();
        positions.changePositionNames(flatId, "").subscribe(renamed::set);
        SignedInUser.await(() -> renamed.get() != null);
        assertEquals("no thing to change", renamed.get());
        assertEquals("Flat", cloudHomeName(flatId));

        try {
            SignedInUser.<Integer>call(cb -> positions.deletePosition("real1.gone", cb));
            fail("deleting a home the cloud doesn't have succeeded");
        } catch (java.util.concurrent.ExecutionException e) {
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("701 "));
        }
        assertEquals(1, positions.getHomeList().size());
        assertEquals("Flat", cloudHomeName(flatId));
    }
}
