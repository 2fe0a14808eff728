package com.evririo.aqara.device.adddevicepage.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The add-device screen opens on its category list: the category binder is registered before it
 * is given the selected category.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceMainActivityTest {

    /** Keeps the page to close it after the test (a page left open takes a later test's events and answers). */
    private static <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        return testsupport.OpenedPages.track(controller).get();
    }

    @org.junit.After
    public void closeOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void opensOnTheCategoryList() {
        AddDeviceMainActivity activity = keep(Robolectric.buildActivity(AddDeviceMainActivity.class).setup());
        ShadowLooper.idleMainLooper();
        AddDeviceListPageFragment page = (AddDeviceListPageFragment) activity.getSupportFragmentManager()
                .getFragments().get(0);
        assertNotNull(page.mCategoryListView.getAdapter());
        assertSame(page.categoryAdapter, page.mCategoryListView.getAdapter());
    }
}
