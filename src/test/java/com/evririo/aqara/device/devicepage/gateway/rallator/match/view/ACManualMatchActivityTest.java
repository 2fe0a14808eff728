package com.evririo.aqara.device.devicepage.gateway.rallator.match.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.BoundDevice;
import com.evririo.aqara.device.devicepage.gateway.rallator.bean.ACBrandItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rallator.codec.AcStatusCodec;

/**
 * The AC partner's manual match page, opened as the brand list opens it with the device and the picked brand:
 * it steps through the brand's remotes; the power test binds the remote shown to the partner and powers the AC
 * on; save closes the page with the remote bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ACManualMatchActivityTest {

    private static final String DID = "lumi.158d00ralla02";

    @Rule
    public final BoundDevice device = new BoundDevice(DID, "lumi.rallator.v3");

    @After
    public void closePages() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void aTestedRemoteIsBoundAndSaved() throws Exception {
        device.cloud.irBrands.add(2345, "Gree", "格力", false);
        // remote types 1..3: 2 has AC states (the partner's status type 1)
        device.cloud.irBrands.addRemote(2345, 6001, 1);
        device.cloud.irBrands.addRemote(2345, 6002, 2);
        ACBrandItem brand = new ACBrandItem();
        brand.brand_id = 2345;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ACManualMatchActivity.class);
        intent.putExtra("entity", device.entity());
        intent.putExtra("brand", brand);
        ACManualMatchActivity page = testsupport.OpenedPages.track(
                Robolectric.buildActivity(ACManualMatchActivity.class, intent).setup()).get();
        TextView remote = page.findViewById(R.id.tv_ac_manual_match_remote);
        BoundDevice.await(() -> remote.getText().toString().endsWith("1 / 2"));

        page.findViewById(R.id.btn_ac_manual_match_next).performClick();
        assertEquals(page.getString(R.string.rallator_match_remote, 2) + " / 2", remote.getText().toString());
        page.findViewById(R.id.btn_ac_manual_match_power).performClick();
        // the ids as the partner takes them: the library's digits read as hex
        BoundDevice.await(() -> String.valueOf(0x6002).equals(device.cloud.devices.value(DID, "remote_id")));
        assertEquals(String.valueOf(0x2345), device.cloud.devices.value(DID, "brand_id"));
        assertEquals("1", device.cloud.devices.value(DID, "status_type"));
        BoundDevice.await(() -> device.cloud.devices.value(DID, "ac_state") != null
                && AcStatusCodec.isOn(Long.parseLong(device.cloud.devices.value(DID, "ac_state"))));

        page.findViewById(R.id.btn_ac_manual_match_save).performClick();
        BoundDevice.await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
