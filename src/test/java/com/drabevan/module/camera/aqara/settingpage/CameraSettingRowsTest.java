package com.drabevan.module.camera.aqara.settingpage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.module.camera.settingpage.bean.SettingPageBean;
import app.model2.MediaItem;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row of every page of the Aqara camera's settings (the /camera/AqaraCameraMoreSettingActivity
 * route, each page opened by its type) taps without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingRowsTest {

    private static final String DID = "lumi.54ef4410000c24";
    private static final String MODEL = "lumi.camera.gwpagl01";
    private static final int[] PAGES = {1, 2, 3, 5, 6, 210, 220, 230, 260, 265, 371, 500};

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void everyRowOfEveryPageTaps() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "led_enable", "1");
        home.report(DID, "set_video", "1");
        home.report(DID, "detection", "{\"motion_detect\":1,\"motion_push\":1,\"voice_detect\":1,\"motion_sensivity\":1,"
                + "\"voice_sensivity\":1,\"alarm_peroid\":300,\"starttime\":\"08:00\",\"endtime\":\"18:00\",\"repeat\":[1,1,1,1,1,1,1],\"detect_region\":[1,0,1,0]}");
        home.report(DID, "tlp", "{\"enable\":1,\"starttime\":\"08:00\",\"endtime\":\"18:00\",\"repeat\":[1,1,1,1,1,1,1]}");
        home.report(DID, "time_sleep", "{\"enable\":1,\"starttime\":\"22:00\",\"endtime\":\"06:00\",\"repeat\":[1,1,1,1,1,1,1]}");
        home.report(DID, "sdcard_status", "{\"sdstatus\":0,\"totalsize\":100,\"freesize\":40,\"othersize\":10}");
        home.report(DID, "record_mode", "{\"mode\":1,\"cover\":1}");
        home.report(DID, "ir_cut", "2");
        home.report(DID, "image_flip", "1");
        home.report(DID, "osd_enable", "1");
        home.report(DID, "ldc", "1");
        home.report(DID, "video_mode", "0");
        home.report(DID, "camera_volume", "50");

        List<String> failures = new ArrayList<>();
        for (int type : PAGES) {
            int rows = open(type).items.size();
            for (int i = 0; i < rows; i++) {
                CameraMoreSettingFragment page = open(type);
                Object item = i < page.items.size() ? page.items.get(i) : null;
                View row = new View(page.getContext());
                row.setTag(i);
                try {
                    if (item instanceof SettingPageBean && ((SettingPageBean) item).getItemViewType() == SettingPageBean.TYPE_SWITCH) {
                        page.switchListener.onSwitchClick(row, true);
                    } else if (item instanceof SettingPageBean) {
                        page.itemClickListener.onClick(row);
                    } else if (item instanceof MediaItem) {
                        page.fullWidthClickListener.onClick(row);
                    }
                    ShadowLooper.idleMainLooper();
                } catch (Throwable t) {
                    StringWriter trace = new StringWriter();
                    t.printStackTrace(new PrintWriter(trace));
                    failures.add("page " + type + " row " + i + ": " + trace.toString().substring(0, Math.min(3000, trace.toString().length())));
                }
            }
        }
        for (String f : failures) {
            System.out.println("FAIL " + f);
        }
        assertEquals(new ArrayList<String>(), failures);
    }

    private static CameraMoreSettingFragment open(int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Postcard route = ARouter.getInstance().build("/camera/AqaraCameraMoreSettingActivity")
                .withString("extra_path", "/camera/AqaraCameraMoreSettingFragment")
                .withString("did", DID)
                .withString("model", MODEL)
                .withInt("type", type);
        LogisticsCenter.completion(route);
        Intent started = new Intent(app, route.getDestination()).putExtras(route.getExtras());
        CameraSettingActivity activity = Robolectric.buildActivity(CameraSettingActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CameraMoreSettingFragment) {
                CameraMoreSettingFragment page = (CameraMoreSettingFragment) fragment;
                SignedInHome.await(() -> page.items.size() > 0);
                return page;
            }
        }
        throw new AssertionError("the settings page is not shown");
    }
}
