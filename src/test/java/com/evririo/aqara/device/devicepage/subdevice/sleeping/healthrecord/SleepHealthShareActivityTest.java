/*
 * Posts a 120×300 white bitmap on the "Capture2" bus before the share page exists, so the page has
 * to take the value already posted. The page is built from a plain intent, and its image view must
 * report the bitmap's own size. With both storage permissions granted, the save button's click
 * must end in the saved toast and leave exactly one matching JPEG in the picture directory.
 */
package com.evririo.aqara.device.devicepage.subdevice.sleeping.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.SignedInUser.await;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.evririo.aqara.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.camera.util.CameraLocalStoreUtil;

/**
 * The sleep report's share page, started as the record page starts it after posting the report
 * picture on "Capture2": it shows the picture and saves it to the album.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepHealthShareActivityTest {

    /** The pages the test opened keep loading and taking events: closed after it. */
    @org.junit.After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void showsAndSavesTheReport() throws Exception {
        // These odd dimensions let the page's reported source size be matched against the bitmap.
        Bitmap report = Bitmap.createBitmap(120, 300, Bitmap.Config.ARGB_8888);
        report.eraseColor(Color.WHITE);
        LiveEventBus.get("Capture2").post(report);
        // Idling the looper delivers the post before the page is created.
        ShadowLooper.idleMainLooper();

        Application app = RuntimeEnvironment.getApplication();
        SleepHealthShareActivity activity = testsupport.OpenedPages.track(Robolectric.buildActivity(SleepHealthShareActivity.class,
                new Intent(app, SleepHealthShareActivity.class)).setup()).get();
        // This idle gives the image view a pass to load the posted bitmap before its size is read.
        ShadowLooper.idleMainLooper();
        SubsamplingScaleImageView image = activity.findViewById(R.id.imageView);
        // getSWidth and getSHeight give the source image's size, so 120 and 300 show the posted
        // bitmap itself, whatever the view's scale.
        assertEquals(120, image.getSWidth());
        assertEquals(300, image.getSHeight());

        // The permissions are granted before the click so the save runs with storage access.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_share_save).performClick();
        // The save finishes asynchronously, so the test waits for its toast.
        await(() -> "报告已保存到系统相册".equals(ShadowToast.getTextOfLatestToast()));
        // The filter keeps only files with the save's prefix and .jpg ending, so other pictures in
        // the directory don't count.
        File[] saved = new File(CameraLocalStoreUtil.getPictureDirPath())
                .listFiles((dir, name) -> name.startsWith("smarthome_shuimianyb_") && name.endsWith(".jpg"));
        assertTrue(saved != null && saved.length == 1);
    }
}
