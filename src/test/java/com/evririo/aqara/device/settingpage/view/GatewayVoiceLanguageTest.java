package com.evririo.aqara.device.settingpage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.api.requests.DeviceApi;

/**
 * A gateway's voice language, opened from its more settings' language row: the row names the
 * language the gateway speaks among those the cloud offers for it, the language page lists them,
 * and choosing another writes it to the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayVoiceLanguageTest {

    private static final String DID = "lumi.4cf8cdf3c7a1b2";
    private static final String MODEL = "lumi.gateway.aqhm01";

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** The pages go after the test (see MoreSettingPagesTest.closePages). */
    @After
    public void closePages() {
        MoreSettingPagesTest.closePages();
    }

    private GatewayMoreSettingFragment more;

    @Test
    public void theChosenLanguageIsWrittenToTheGateway() throws Exception {
        MultiLanguageSelectActivity page = openLanguages();
        RecyclerView list = page.findViewById(R.id.rv_languages);
        // the gateway's language is checked
        assertEquals(View.VISIBLE, ((MultiLanguageSelectActivity.LanguageBinder.ViewHolder) list.findViewHolderForAdapterPosition(0)).cell.getIvCellRight().getVisibility());
        assertEquals(View.GONE, ((MultiLanguageSelectActivity.LanguageBinder.ViewHolder) list.findViewHolderForAdapterPosition(1)).cell.getIvCellRight().getVisibility());
        ((MultiLanguageSelectActivity.LanguageBinder.ViewHolder) list.findViewHolderForAdapterPosition(1)).cell.performClick();
        SignedInHome.await(() -> "de".equals(home.cloud.devices.value(DID, "gateway_language")));
        SignedInHome.await(page::isFinishing);
        assertEquals("Deutsch", more.languageCell.getTvCellRight().getText().toString());
        assertEquals(1, more.index);
    }

    /** Refused by the cloud (the gateway has left the account), the page stays with the error. */
    @Test
    public void aRefusedLanguageLeavesThePageOpen() throws Exception {
        MultiLanguageSelectActivity page = openLanguages();
        SignedInHome.<String>call(cb -> DeviceApi.unbindDevice(DID, cb));
        RecyclerView list = page.findViewById(R.id.rv_languages);
        int toasts = ShadowToast.shownToastCount();
        ((MultiLanguageSelectActivity.LanguageBinder.ViewHolder) list.findViewHolderForAdapterPosition(1)).cell.performClick();
        SignedInHome.await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(page.loadingDialog.isShowing());
        assertFalse(page.isFinishing());
    }

    /** The gateway, speaking English of English and Deutsch: its language page, opened from its language row and laid out. */
    private MultiLanguageSelectActivity openLanguages() throws Exception {
        home.cloud.voiceLanguages.offer(MODEL, "en", "English");
        home.cloud.voiceLanguages.offer(MODEL, "de", "Deutsch");
        home.bind(DID, MODEL);
        home.report(DID, "gateway_language", "en");
        more = MoreSettingPagesTest.openMoreSettings(DID, MODEL, GatewayMoreSettingFragment.class);
        SignedInHome.await(() -> {
            ShadowLooper.idleMainLooper();
            return "English".equals(more.languageCell.getTvCellRight().getText().toString());
        });

        more.languageCell.performClick();
        Intent started = shadowOf(more.requireActivity()).getNextStartedActivity();
        assertEquals(MultiLanguageSelectActivity.class.getName(), started.getComponent().getClassName());
        MultiLanguageSelectActivity page = MoreSettingPagesTest.keep(Robolectric.buildActivity(MultiLanguageSelectActivity.class, started).setup());
        assertEquals(2, page.items.size());
        RecyclerView list = page.findViewById(R.id.rv_languages);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return page;
    }
}
