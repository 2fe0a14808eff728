package com.evririo.aqara.device.lock.activity;

import static org.junit.Assert.assertEquals;

import org.robolectric.android.controller.ActivityController;
import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.adddevicepage.view.bean.CategoryDeviceItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock's network-access guide, started as the add-device list starts it when the lock's own
 * page can't be shown (the chosen lock in "entity"): it shows the lock's name and its guide.
 */
@RunWith(RobolectricTestRunner.class)
public class BleLockNetAccessActivityTest {

    @Test
    public void showsTheChosenLocksGuide() {
        CategoryDeviceItemEntity chosen = new CategoryDeviceItemEntity();
        chosen.setDeviceName("Smart Lock U100");
        chosen.setModel("aqara.lock.wbzac1");
        chosen.setGuideContent("Hold the lock's button until it beeps");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleLockNetAccessActivity.class).putExtra("entity", chosen);
        ActivityController<BleLockNetAccessActivity> controller = Robolectric.buildActivity(BleLockNetAccessActivity.class, intent).setup();
        BleLockNetAccessActivity page = controller.get();

        assertEquals("Smart Lock U100", ((TitleBar) page.findViewById(R.id.titleBar)).getTextCenter());
        assertEquals("Hold the lock's button until it beeps", ((TextView) page.findViewById(R.id.tv_guide_content)).getText().toString());
        controller.pause().stop().destroy();
    }
}
