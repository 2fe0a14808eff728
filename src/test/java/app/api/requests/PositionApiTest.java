package app.api.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.position.architecture.vo.PositionDbEntity;
import com.evririo.aqara.position.architecture.vo.PositionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.home.ui.PositionManager;
import app.net.scene.ApiResult;
import position.callback.PositionRepository2;
import testsupport.SignedInUser;

/**
 * A signed-in user creates homes through the app's position API against the cloud stand-in, on
 * the base URL that the app reads, and reads it back in the home list.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionApiTest {

    @Rule
    public final SignedInUser user = new SignedInUser();

    @Test
    public void createdHomeIsReadBack() throws Exception {
        JSONObject created = createHome("Lake house");
        JSONObject listed = JSONObject.parseObject(SignedInUser.<String>call(cb -> PositionApi.getPositions(0, 50, null, cb)));

        JSONArray homes = listed.getJSONArray("homes");
        assertEquals(1, homes.size());
        assertEquals(created.getString("positionId"), homes.getJSONObject(0).getString("homeId"));
        assertEquals("Lake house", homes.getJSONObject(0).getString("homeName"));
        assertEquals(1, homes.getJSONObject(0).getIntValue("summerTimeZoneAutoSwitch"));
        assertTrue(created.getJSONArray("subPositionList").getJSONObject(0).getBooleanValue("isDefault"));
    }

    /**
     * The home page that the app fetches is stored in its database in place of the homes it held,
     * and the position service keeps the chosen home while it exists: a home deleted on the server
     * is gone from the cache after the next fetch, and deleting the chosen home leaves none chosen.
     */
    @Test
    public void fetchedHomesReplaceTheCachedOnes() throws Exception {
        String lakeHouse = createHome("Lake house").getString("positionId");
        String flat = createHome("Flat").getString("positionId");
        PositionRepository2 repository = PositionRepository2.getInstance(RuntimeEnvironment.getApplication());
        PositionManager positions = PositionManager.getDefault();

        ApiResult<Pair<Integer, List<PositionEntity>>> page = repository.fetchHomePage(0, 50).blockingGet();
        assertTrue(page.isSuccess());
        assertEquals(2, (int) page.getData().first);
        assertEquals(Arrays.asList("Flat", "Lake house"), cachedHomes(repository));
        assertEquals(2, positions.getHomeList().size());
        positions.selectPosition(lakeHouse);

        SignedInUser.<String>call(cb -> PositionApi.deletePosition(flat, cb));
        repository.fetchHomePage(0, 50).blockingGet();
        assertEquals(Collections.singletonList("Lake house"), cachedHomes(repository));
        assertEquals("Lake house", positions.getCurrentHomeName());

        assertEquals(0, (int) SignedInUser.<Integer>call(cb -> positions.deletePosition(lakeHouse, cb)));
        assertEquals(Collections.emptyList(), cachedHomes(repository));
        assertEquals("", positions.getHomeCache().getHomeId());
    }

    private static JSONObject createHome(String name) throws Exception {
        PositionDbEntity home = new PositionDbEntity();
        home.setPositionName(name);
        return JSONObject.parseObject(SignedInUser.<String>call(cb -> PositionApi.updateHome(home, cb)));
    }

    private static List<String> cachedHomes(PositionRepository2 repository) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = repository.getDatabase().query(
                "SELECT position_name FROM position_table WHERE type = ? ORDER BY position_name", new Object[]{"home"})) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }
}
