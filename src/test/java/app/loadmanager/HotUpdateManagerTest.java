package app.loadmanager;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.model.UpdateResult;
import kotlin.Unit;
import reactnative.bean.HotUpdateEntity;
import reactnative.data.BundleModelCache;
import testsupport.SignedInUser;

/**
 * A device's React Native page updates the bundle of the fetched hot-update list that serves the
 * device's model, as CommonGuideRNActivity asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateManagerTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void theBundleServingTheModelIsDownloaded() throws Exception {
        user.cloud.rnBundles.publish("lumi.airmonitor", "1.0.0", "lumi.airmonitor.acn01");
        SignedInUser.<List<HotUpdateEntity>>call(cb -> HotUpdateManager.Companion.getInstance().bundleUpdateInfoQuery(cb));
        // as after a restart: the emptied cache reads the kept list back
        BundleModelCache.getInstance().saveBundleList("[]");
        assertEquals("lumi.airmonitor", BundleModelCache.getInstance().getBundleIdByModel("lumi.airmonitor.acn01"));

        // the stand-in's bundle names no package, so the download the match starts fails
        assertEquals(UpdateResult.NET_ERROR, update("lumi.airmonitor.acn01"));
        assertEquals(UpdateResult.NO_UPDATE, update("lumi.weather.v1"));
    }

    @Test
    public void theBaseBundleCheckFailsWithoutTheCloud() throws Exception {
        user.cloud.stop();
        AtomicReference<UpdateResult> result = new AtomicReference<>();
        HotUpdateManager.Companion.getInstance().updateBaseBundle(0, null, r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        SignedInUser.await(() -> result.get() != null);
        assertEquals(UpdateResult.NET_ERROR, result.get());
    }

    private static UpdateResult update(String model) throws InterruptedException {
        AtomicReference<UpdateResult> result = new AtomicReference<>();
        HotUpdateManager.Companion.getInstance().updateBusinessBundle(model, null, r -> {
            result.set(r);
            return Unit.INSTANCE;
        });
        SignedInUser.await(() -> result.get() != null);
        return result.get();
    }
}
