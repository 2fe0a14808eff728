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

    /** The pages this test opened, closed after it (a page left open takes a later test's events and answers). */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T keep(org.robolectric.android.controller.ActivityController<T> controller) {
        opened.add(controller);
        return controller.get();
    }

    @org.junit.After
    public void closeOpened() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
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
