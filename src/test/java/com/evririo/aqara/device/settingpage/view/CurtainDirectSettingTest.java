package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import android.view.View;

import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.recycleritem.LifeHelperItemViewBean;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.settingpage.view.curtain.CurtainDirectSettingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The opening direction of a curtain motor, opened as its more settings' "open type" row opens it:
 * it marks the direction the curtain reports, and choosing another writes it to the curtain.
 */
@RunWith(RobolectricTestRunner.class)
public class CurtainDirectSettingTest {

    private static final String DID = "lumi.158d0001a2b3c4";
    private static final String MODEL = "lumi.curtain.hagl07";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    @Test
    public void marksTheReportedDirectionAndWritesTheChosenOne() throws Exception {
        home.bind(DID, MODEL);
        home.report(DID, "curtain_direct", "1");
        CurtainMoreSettingFragment more = MoreSettingPagesTest.openMoreSettings(DID, MODEL, CurtainMoreSettingFragment.class);
        more.openTypeCell.performClick();
        ShadowLooper.idleMainLooper();
        CurtainDirectSettingFragment page = (CurtainDirectSettingFragment) more.requireFragmentManager()
                .findFragmentByTag(CurtainDirectSettingFragment.class.getName());
        assertNotNull(page);

        // rows: 1 both sides (3), 2 left (1), 3 right (2)
        SignedInHome.await(() -> row(page, 2).showDivider);
        assertFalse(row(page, 1).showDivider);
        View tapped = new View(page.requireContext());
        tapped.setTag(row(page, 3));
        page.onItemClickListener(tapped);
        SignedInHome.await(() -> "2".equals(home.cloud.devices.value(DID, "curtain_direct")));
        assertTrue(row(page, 3).showDivider);
        // the more settings' row under it takes the new direction
        SignedInHome.await(() -> more.getString(R.string.device_curtain_right_open).equals(more.openTypeCell.getTvCellRight().getText().toString()));
    }

    private static LifeHelperItemViewBean row(CurtainDirectSettingFragment page, int index) {
        return (LifeHelperItemViewBean) page.mShowItems.get(index);
    }
}
