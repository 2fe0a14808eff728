package com.evririo.aqara.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.evririo.aqara.R;
import com.evririo.aqara.location.bean.CountryEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import app.device.util2.PrefsUtils;
import app.locale.RegionHelper;
import app.meldador.model.AddressHolder;

/**
 * The welcome guide, opened by its starter as from the splash: four guide pages whose last one
 * swaps the page indicator for the start button, and the country it picks from the located
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private CountryEntity before;

    @Before
    public void rememberCountry() {
        before = RegionHelper.getCurrentCountryEntity();
    }

    @After
    public void restoreCountry() {
        if (before != null) {
            RegionHelper.setCurrentCountry(before);
        }
    }

    @Test
    public void theGuideShowsFourPagesAndPicksTheLocatedCountry() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeActivity.start(app, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
        WelcomeActivity page = controller.get();

        ViewPager pager = page.findViewById(R.id.vp_welcome);
        assertEquals(4, pager.getAdapter().getCount());
        TextView firstTitle = ((WelcomeActivity.WelcomePagerAdapter) pager.getAdapter()).views.get(0).findViewById(R.id.tv_title);
        assertEquals(page.getString(R.string.app_guide_new_card), firstTitle.getText().toString());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_btn_start).getVisibility());

        // the last page shows the start button in place of the indicator
        pager.setCurrentItem(3, false);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_btn_start).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_indicator).getVisibility());

        // a located address in the USA makes the US the current country
        Address address = new Address(Locale.US);
        address.setCountryCode("USA");
        EventBus.getDefault().post(new AddressHolder(address));
        assertEquals("US", PrefsUtils.getPref(app, RegionHelper.countryCodeKey, "", "locFile"));
        CountryEntity current = RegionHelper.getCurrentCountryEntity();
        assertNotNull(current);
        assertEquals("US", current.countryCode);

        // the start button marks the guide as seen
        page.findViewById(R.id.tv_btn_start).performClick();
        assertEquals(Boolean.FALSE, PrefsUtils.getPref(app, "isFirstTime1", true, "share_data"));
        controller.destroy();
    }
}
