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

    @Test
    public void opensOnTheCategoryList() {
        AddDeviceMainActivity activity = Robolectric.buildActivity(AddDeviceMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AddDeviceListPageFragment page = (AddDeviceListPageFragment) activity.getSupportFragmentManager()
                .getFragments().get(0);
        assertNotNull(page.mCategoryListView.getAdapter());
        assertSame(page.categoryAdapter, page.mCategoryListView.getAdapter());
    }
}
