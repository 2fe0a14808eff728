package com.evririo.aqara.home.binder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.device.devicepage.SignedInHome;
import com.evririo.aqara.device.devicepage.subdevice.DeviceActivity;
import com.evririo.aqara.main.MainPageViewModel;
import com.evririo.aqara.main.bean.MainPageServiceCardItemBean;
import com.evririo.aqara.main.utils.CardMapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.main.servicecard.SimilarBlockList;
import app.ui.listener.CardActionListener;
import cloud.standin.GroupState;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.common.ui.lifehelper.CommonLifeHelperListActivity;
import com.evririo.aqara.group.GroupAbnormalListFragment;
import me.yokeyword.fragmentation.SupportActivity;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import testsupport.SignedInUser;

/**
 * The home's block list row, hosted as the home preview page registers it (a SimilarBlockList row
 * of the page's list), shows the cards of the home's devices from the cloud; a tap on a card opens
 * its device's control page.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarBlockListViewBinderTest {

    @Rule
    public final SignedInHome home = new SignedInHome();

    /** Closes the pages the test opened (an open page keeps loading and takes later tests' events). */
    @org.junit.After
    public void closePagesOpened() {
        testsupport.OpenedPages.closeAll();
    }

    @Test
    public void showsTheBlockCardsAndOpensTheTappedDevice() throws Exception {
        home.bind("lumi.guard1", "lumi.plug.v1");
        home.bind("lumi.guard2", "lumi.weather.v1");
        FragmentActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        RecyclerView row = cards(host(page, homeCards(page, home.homeId)));

        assertEquals(2, row.getAdapter().getItemCount());
        // each card shows its device's name (a new device is named by its model)
        assertEquals("lumi.plug.v1", title(row, 0));
        assertEquals("lumi.weather.v1", title(row, 1));

        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("lumi.guard1", opened.getStringExtra(DeviceActivity.DID_KEY));
    }

    @Test
    public void aGroupsAbnormalBadgeListsItsMembers() throws Exception {
        home.bind("lumi.lamp1", "lumi.light.cwac02");
        home.bind("lumi.lamp2", "lumi.light.cwac02");
        JSONObject form = new JSONObject();
        form.put("data", JSONArray.parseArray("[{\"did\":\"lumi.lamp1\"},{\"did\":\"lumi.lamp2\"}]"));
        String group = JSONObject.parseObject(SignedInUser.post(GroupState.GROUP_SET, form)).getString("did");
        home.cloud.devices.dropOff("lumi.lamp2");
        FragmentActivity page = testsupport.OpenedPages.track(Robolectric.buildActivity(FragmentActivity.class).setup()).get();
        List<MainPageServiceCardItemBean> cards = homeCards(page, home.homeId);
        RecyclerView list = host(page, cards);
        MainPageServiceCardItemBean groupCard = null;
        for (MainPageServiceCardItemBean card : cards) {
            if (group.equals(card.getSubjectId())) {
                groupCard = card;
            }
        }
        // a tap on the group card's abnormal badge, as the card view reports it to its row
        ((SimilarBlockListViewBinder.SimilarBlockListViewHolder) list.findViewHolderForAdapterPosition(0))
                .onAction(cards(list), CardActionListener.CardAction.GROUP_ABNORMAL, groupCard);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SupportActivity abnormal = testsupport.OpenedPages.track(Robolectric.buildActivity(CommonLifeHelperListActivity.class, opened).setup()).get();
        ShadowLooper.idleMainLooper();
        GroupAbnormalListFragment members = (GroupAbnormalListFragment) abnormal.getTopFragment();
        SignedInUser.await(() -> members.mutableList.size() == 2);
        assertEquals("lumi.lamp2", members.mutableList.get(1).getAction());
    }

    /** The home's cards as the home page reads them from the cloud. */
    public static List<MainPageServiceCardItemBean> homeCards(FragmentActivity page, String homeId) throws Exception {
        MainPageViewModel model = new ViewModelProvider(page).get(MainPageViewModel.class);
        List<MainPageServiceCardItemBean> cards = new ArrayList<>();
        model.loadDataByNetwork(homeId).subscribe(configs -> cards.addAll(CardMapper.convert(configs)));
        SignedInUser.await(() -> !cards.isEmpty());
        return cards;
    }

    /** The page's list with the cards as one block row, as the home preview page registers it. */
    public static RecyclerView host(FragmentActivity page, List<MainPageServiceCardItemBean> cards) {
        MainPageViewModel model = new ViewModelProvider(page).get(MainPageViewModel.class);
        Items items = new Items();
        items.add(new SimilarBlockList(cards, false, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(SimilarBlockList.class, new SimilarBlockListViewBinder(null, model,
                ValueAnimator.ofInt(0, 100, 0), ValueAnimator.ofFloat(0f, 1f, 0f)));
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    /** The card list of the page's first block row. */
    public static RecyclerView cards(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_container);
    }

    private static String title(RecyclerView row, int position) {
        View card = row.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(R.id.tv_card_title)).getText().toString();
    }
}
