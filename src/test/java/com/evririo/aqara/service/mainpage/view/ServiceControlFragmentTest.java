package com.evririo.aqara.service.mainpage.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.architecture.vo.service.ServiceEntity;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.ifttt.automationeditpage.AutomationEditEntity;
import com.evririo.aqara.ifttt.homealert.HomeAlertActivity;
import com.evririo.aqara.ifttt.homealert.HomeAlertEditPageFragment;
import com.evririo.aqara.ifttt.homealert.HomeAlertPages;
import com.evririo.aqara.main.MainActivity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.home.core.ifttt.data.dao.IftttRepository;
import app.home.ui.PositionManager;
import app.ifttt.callback.HomeAlertActionKeys;
import app.net.scene.ApiResult;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * Renamed on the alert's settings page, the home alert shows its new name on the home page when
 * the user comes back to it: the rename makes the home page load its blocks again, and the page
 * shows the blocks it last loaded when it shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceControlFragmentTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @After
    public void leave() {
        PositionManager.getDefault().setCurrentHome(null);
    }

    private static String alertName(ServiceControlFragment page) {
        List<Object> rows = new ArrayList<>(page.dataList);
        if (page.infoBlockList != null) rows.addAll(page.infoBlockList.blocks);
        for (Object row : rows) {
            if (row instanceof BlockDetailWrapEntity && !((BlockDetailWrapEntity) row).isFake()) {
                BlockDetailEntity block = ((BlockDetailWrapEntity) row).getBlockDetailEntity();
                if ("home_alert".equals(block.getServiceType())) return block.getHomeAlertInfoEntity().getName();
            }
        }
        return null;
    }

    /** The home page's last load of its blocks (kept for its next showing) holds the alert name. */
    private static boolean loaded(ServiceControlFragment page, String name) {
        ApiResult<ServiceEntity> blocks = page.presenter.getViewModel().serviceResult.getValue();
        return blocks != null && blocks.data != null && blocks.data.getServiceContent().contains(name);
    }

    @Test
    public void renamedAlertShowsOnTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home.bind("lumi.plug1", "lumi.plug.v1");
        PositionRepository2.getInstance(app).fetchHomePage(0, 50).blockingGet();
        PositionManager.getDefault().selectPosition(home.homeId);
        AutomationEditEntity alert = new AutomationEditEntity();
        alert.setName("Intruder alert");
        alert.setPositionId(home.homeId);
        alert.setAlarm(true);
        IftttRepository.getInstance(app).createAutomation(alert).blockingGet();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ServiceControlFragment page = (ServiceControlFragment) main.get().pages.get(0);
        SignedInUser.await(() -> loaded(page, "Intruder alert"));
        main.pause();
        HomeAlertActivity.start(app);
        HomeAlertActivity<?> alertPage = Robolectric.buildActivity(HomeAlertActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedInUser.await(() -> "Intruder alert".equals(alertPage.getHomeAlertInfoEntity().getName()));
        HomeAlertPages.log(alertPage).start(HomeAlertEditPageFragment.Companion.newInstance());
        ShadowLooper.idleMainLooper();
        HomeAlertEditPageFragment<?> settings = alertPage.findFragment(HomeAlertEditPageFragment.class);
        HomeAlertPages.tap(settings.mRecycleView, settings.findItemByAction(HomeAlertActionKeys.changeHomeAlertName));
        settings.getRenameDialog().editText.setText("Burglar alert");
        settings.getRenameDialog().rightButton.performClick();
        SignedInUser.await(() -> loaded(page, "Burglar alert"));
        main.resume();
        SignedInUser.await(() -> "Burglar alert".equals(alertName(page)));
        main.pause().stop().destroy();
    }
}
