package com.evririo.aqara.position;

import static testsupport.SignedInUser.call;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.service.bean.HomeEntity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.api.requests.PositionApi;
import app.home.ui.PositionManager;
import position.callback.PositionRepository2;

/**
 * For the tests of homes and rooms: homes loaded into the app from the cloud stand-in, what the
 * cloud holds, and the page shown.
 */
final class PositionTestHome {

    private PositionTestHome() {
    }

    /** The home as the app holds it once the list is loaded from the cloud. */
    static HomeEntity loadedHome(String homeId) {
        PositionRepository2.getInstance(RuntimeEnvironment.getApplication()).fetchHomePage(0, 50).blockingGet();
        for (HomeEntity home : PositionManager.getDefault().getHomeList()) {
            if (homeId.equals(home.getHomeId())) {
                return home;
            }
        }
        throw new AssertionError("home " + homeId + " not loaded");
    }

    /** The home's name on the cloud, null when it has none. */
    static String cloudHomeName(String homeId) {
        try {
            JSONArray homes = JSONObject.parseObject(call(cb -> PositionApi.getPositions(0, 50, null, cb))).getJSONArray("homes");
            for (int i = 0; i < homes.size(); i++) {
                if (homeId.equals(homes.getJSONObject(i).getString("homeId"))) {
                    return homes.getJSONObject(i).getString("homeName");
                }
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

}
