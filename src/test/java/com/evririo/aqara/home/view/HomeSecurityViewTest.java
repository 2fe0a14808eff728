/*
 * Drives the home page's two security tiles, HomeSecurityView and HomeAlertView, with an alert
 * mode built from what the cloud answers for a freshly made home. cloudMode creates an alarm
 * automation, fetches the home's alert info and wraps its first linkage as a SecurityStatusBean.
 * Each test then pushes one status after another through updateAlertStatus and checks the tile's
 * text, alarm view and animation after each step. The steps run in the order normal, alarming,
 * close, so the close step checks that the alarm state is undone rather than never reached.
 */
package com.evririo.aqara.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evririo.aqara.R;
import com.evririo.aqara.ifttt.IftttTestHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.alertlogpage.HomeAlertLogStatusBean;
import com.evririo.aqara.ifttt.homealert.entity.HomeAlertInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.LinkageInfoEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityQueryEntity;
import com.evririo.aqara.ifttt.homealert.entity.SecurityStatusBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.client.ifttt.IftttRepository;
import testsupport.SignedInUser;

/**
 * The home page's security tiles show the state of the home's alert that the cloud holds: the
 * guarding mode's name, and the alarm (pulsing on the security tile, its halo on the alert tile)
 * until the alert is turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSecurityViewTest {

    /**
     * The signed-in user owns the home that cloudMode creates through IftttTestHome.chooseNewHome.
     */
    @Rule
    public final SignedInUser user = new SignedInUser();

    /** The home's alert mode as the cloud answers it, as the tiles take it. */
    private static SecurityStatusBean cloudMode() throws Exception {
        String homeId = IftttTestHome.chooseNewHome("Lake house");
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Away guard");
        alert.setPositionId(homeId);
        alert.setAlarm(true);
        // The automation is saved through the repository in the dao package, named in full because
        // the imported IftttRepository is a different class, used for the fetch below.
        app.home.core.ifttt.data.dao.IftttRepository.getInstance(RuntimeEnvironment.getApplication())
                .createAutomation(alert).blockingGet();
        // The alert info's first linkage is taken as the guarding mode; its name is the one set on
        // the automation above, which the tiles later show.
        HomeAlertInfoEntity info = IftttRepository.getInstance().fetchAlertInfo(homeId, null).blockingGet();
        LinkageInfoEntity mode = info.getLinkageInfoList().get(0);
        SecurityQueryEntity entity = new SecurityQueryEntity();
        entity.setLinkageGroupId(info.getLinkageGroupId());
        entity.setLinkageId(mode.getLinkageId());
        entity.setName(mode.getName());
        // The icon id and state are set by the test, while the group id, linkage id, name and
        // enable flag come from the cloud's answer.
        entity.setIconId("ctrl_alert_leaving");
        entity.setEnable(mode.getEnable());
        entity.setState(1);
        return new SecurityStatusBean(entity);
    }

    @Test
    public void securityTileShowsTheGuardingModeAndTheAlarm() throws Exception {
        SecurityStatusBean mode = cloudMode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeSecurityView view = new HomeSecurityView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        TextView name = view.findViewById(R.id.alert_name);
        View halo = view.findViewById(R.id.alarm_bg);

        // In the normal status the tile shows the mode's name and reports that status back through
        // getAlertLevel.
        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeSecurityView.STATUS_NORMAL, mode));
        assertEquals("Away guard", name.getText().toString());
        assertEquals(HomeSecurityView.STATUS_NORMAL, view.getAlertLevel());

        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeSecurityView.STATUS_ALARMING, mode));
        assertEquals(activity.getString(R.string.home_alert_ongoing), name.getText().toString());
        assertEquals(View.VISIBLE, halo.getVisibility());
        // The alarming status starts the flash animator; the close step below checks that it has
        // stopped again.
        assertTrue(view.getFlashAnimator().isStarted());

        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeSecurityView.STATUS_CLOSE, mode));
        assertEquals(activity.getString(R.string.home_alert_close), name.getText().toString());
        assertEquals(View.GONE, halo.getVisibility());
        assertFalse(view.getFlashAnimator().isStarted());
    }

    @Test
    public void alertTileShowsTheGuardingModeAndTheAlarm() throws Exception {
        SecurityStatusBean mode = cloudMode();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAlertView view = new HomeAlertView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        View bling = view.findViewById(R.id.iv_home_alert_bling);

        // The alert tile shows the mode's name, while its halo view stays INVISIBLE until the
        // alarming state.
        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeAlertView.STATE_ALERT, mode));
        assertEquals("Away guard", view.getTvHomeAlert().getText().toString());
        assertEquals(View.INVISIBLE, bling.getVisibility());

        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeAlertView.STATE_ALARMING, mode));
        assertEquals(activity.getString(R.string.home_alert_ongoing), view.getTvHomeAlert().getText().toString());
        assertEquals(View.VISIBLE, bling.getVisibility());
        assertEquals(HomeAlertView.STATE_ALARMING, view.getAlertLevel());

        view.updateAlertStatus(new HomeAlertLogStatusBean(HomeAlertView.STATE_CLOSE, mode));
        assertEquals(View.INVISIBLE, bling.getVisibility());
        view.removeAnimator();
    }
}
