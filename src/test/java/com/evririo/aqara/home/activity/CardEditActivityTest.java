package com.evririo.aqara.home.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.R;
import com.evririo.aqara.common.net.api.MainPageAPI;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.home.fragment.EditCardListFragment;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.service.bean.HomeEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.Fragment;
import app.location.timezone.PositionHelper;
import testsupport.SignedInUser;

/**
 * The home card editor, opened through its route (nothing in the app opens it), shows the home's
 * cards from the cloud; a card dragged to the front and a card deleted are saved as the home's
 * shortcut cards.
 */
@RunWith(RobolectricTestRunner.class)
public class CardEditActivityTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    @Test
    public void reordersAndHidesTheHomeCards() throws Exception {
        home.bind("lumi.card1", "lumi.sensor_magnet.v2");
        home.bind("lumi.card2", "lumi.plug.v1");
        home.bind("lumi.card3", "lumi.weather.v1");
        CardEditActivity page = open(home.homeId);
        EditCardListFragment list = cardList(page);
        SignedInUser.await(() -> cards(list).size() == 3);
        assertEquals(Arrays.asList("lumi.card1", "lumi.card2", "lumi.card3"), cards(list));
        ShadowLooper.idleMainLooper();
        // each card shows its device's name (a new device is named by its model)
        View first = list.cardListView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("lumi.sensor_magnet.v2", ((TextView) first.findViewById(R.id.tv_card_title)).getText().toString());

        // a drag moves the third card to the front (row 0 is the group's title)
        list.onItemMove(3, 1);
        ShadowLooper.idleMainLooper();
        // the plug's delete mark hides it
        View plug = list.cardListView.findViewHolderForAdapterPosition(3).itemView;
        plug.findViewById(R.id.iv_card_delete).performClick();
        assertEquals(Arrays.asList("lumi.card3", "lumi.card1"), cards(list));

        ((TitleBar) page.findViewById(R.id.edit_title_bar)).tvRight.performClick();
        SignedInUser.await(page::isFinishing);
        // the caller is told the edit closed
        assertEquals(true, shadowOf(page).getResultIntent().getBooleanExtra("close_home_edit_window", false));
        assertEquals(Arrays.asList("lumi.card3", "lumi.card1"), cloudCards(home.homeId));
    }

    /** Opens the editor on the home as the app's router does. */
    public static CardEditActivity open(String homeId) {
        HomeEntity current = new HomeEntity();
        current.setHomeId(homeId);
        current.setHomeName("Home");
        PositionHelper.getInstance().setCurrentHome(current);
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/home/card_edit_activity").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CardEditActivity.class, intent).setup().get();
    }

    /** The editor's page of the home's shortcut cards, once its pager made it. */
    public static EditCardListFragment cardList(CardEditActivity page) throws InterruptedException {
        List<EditCardListFragment> found = new ArrayList<>();
        SignedInUser.await(() -> {
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EditCardListFragment) {
                    found.add((EditCardListFragment) fragment);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The subject ids of the cards the page shows, in their order. */
    public static List<String> cards(EditCardListFragment list) {
        List<String> ids = new ArrayList<>();
        for (Object item : list.getCardItems()) {
            if (item instanceof MainPageServiceCardItemBean) {
                ids.add(((MainPageServiceCardItemBean) item).getSubjectId());
            }
        }
        return ids;
    }

    /** The subject ids of the home's cards as the cloud answers the home page's config query. */
    public static List<String> cloudCards(String homeId) {
        JSONObject result = JSON.parseObject(MainPageAPI.forceQueryMainPageConfig(homeId).blockingGet());
        List<String> ids = new ArrayList<>();
        for (String config : JSON.parseArray(result.getString("configList"), String.class)) {
            ids.add(JSON.parseObject(config).getString("subjectId"));
        }
        return ids;
    }
}

