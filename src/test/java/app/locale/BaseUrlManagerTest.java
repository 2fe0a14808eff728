/*
 * Checks the base-URL lookup two ways: a fresh BaseUrlManager answers per environment code from
 * the entries it loads, and the shared instance picks its current entry from the country
 * RegionHelper has saved. The second test changes that saved country, so it puts CN back before
 * leaving.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The base URLs come from the bundled base-URL data (json/base_url.json), which points the app at
 * loopback; an unknown environment has none.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUrlManagerTest {

    @Test
    public void loadsTheBundledBaseUrlsPerEnvironment() {
        BaseUrlManager manager = new BaseUrlManager();
        assertEquals("http://127.0.0.1:18080/", manager.getBaseUrl("CN"));
        assertEquals("http://127.0.0.1:18080/", manager.getBaseUrl("USA"));
        assertEquals("http://127.0.0.1:18080/img/", manager.getAppImgPrefix("CN"));
        assertNotNull("entries without their own identity share the default one",
                manager.baseUrls.get("CN").getAppIdentify());
        // An unknown code gives a null base URL, while asking for the image prefix of an empty
        // code gives an empty string rather than null.
        assertNull(manager.getBaseUrl("NOWHERE"));
        assertEquals("", manager.getAppImgPrefix(""));
    }

    @Test
    public void theCurrentRegionPicksItsEntry() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("CN", BaseUrlManager.getInstance().getCurrentBaseUrlEntity().getDeployEnvCode());
        RegionHelper.saveCountryCode(app, "US");
        // The cached country is cleared so the next lookup reads the code just saved; the country
        // code US selects the entry whose environment code is USA.
        RegionHelper.currentCountry = null;
        try {
            assertEquals("USA", BaseUrlManager.getInstance().getCurrentBaseUrlEntity().getDeployEnvCode());
        } finally {
            RegionHelper.saveCountryCode(app, "CN");
            RegionHelper.currentCountry = null;
        }
    }
}
