package com.evririo.aqara.device.devicepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.device.devicewidgets.WidgetData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * An air purifier's filter page, opened as its filter row opens it (CommonLifeHelperListActivity
 * with the row's reading): it shows how much of the filter remains.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanFilterFragmentTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void showsTheFiltersRemainingLife() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.view_remain) + "42%", shownFor(app, "42"));
        // a row without a reading shows a dash
        assertEquals(app.getString(R.string.view_remain) + "-%", shownFor(app, ""));
    }

    private static String shownFor(Application app, String reading) {
        CommonLifeHelperListActivity.startWithData(app, CleanFilterFragment.class, new WidgetData("filter_life", reading));
        CommonLifeHelperListActivity host = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        ShadowLooper.idleMainLooper();
        return ((TextView) host.findViewById(R.id.tv_filter_val)).getText().toString();
    }
}
