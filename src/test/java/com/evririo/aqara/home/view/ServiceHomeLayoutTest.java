/*
 * Builds the home header in a plain FragmentActivity and checks how it pages scenes, how it shows
 * a bound room's environment values and how it closes a failed scene's tip. Scene tiles are read
 * from each page's RecyclerView after a forced layout, and started activities are read from the
 * host's shadow.
 */
package com.evririo.aqara.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.home.bean.EnvInfo;
import com.evririo.aqara.ifttt.morescenespage.MoreScenesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.preview.HomeSceneBean;
import mine.contract.SensorUnitPreferences;

/**
 * The home header: four scenes fill the first page with three and put the fourth and the "more"
 * tile on the second, which opens the full scene list; the environment tile shows the bound
 * room's values.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceHomeLayoutTest {

    @Test
    public void scenePagesAndEnvironment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The header is inflated under the app's no-action-bar theme through a wrapper, rather
        // than under the host activity's own theme.
        ServiceHomeLayout header = new ServiceHomeLayout(new ContextThemeWrapper(host, R.style.AppTheme_NoActionBar),
                Robolectric.buildAttributeSet().build());
        List<HomeSceneBean> scenes = new ArrayList<>();
        for (String name : Arrays.asList("Morning", "Away", "Movie", "Night")) {
            scenes.add(new HomeSceneBean("", name, "scene." + name));
        }
        header.setScenes(scenes);

        // Four scenes with three on the first page give two pages: Morning, Away and Movie, then
        // Night followed by the More tile at position 1.
        assertEquals(2, header.pagerAdapter.getCount());
        assertEquals(Arrays.asList("Morning", "Away", "Movie"), tileNames(header.sceneRecyclerView));
        assertEquals(Arrays.asList("Night", "More"), tileNames(header.secondSceneRecyclerView));
        header.secondSceneRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MoreScenesActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        EnvInfo env = new EnvInfo();
        env.setBindSubjectId("lumi.158d0001");
        env.setBindPositionId("real2.room1");
        env.setBindPositionName("Living room");
        env.setTemperature("2350");
        env.setHumidity("6580");
        header.updateEnvironment(env);
        boolean celsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
        // The assertions expect the temperature string 2350 to show as 23.5 in Celsius, or 74.3
        // otherwise (23.5 × 9/5 + 32), and the humidity 6580 to show as 65 plus the suffix.
        // Reading the unit preference instead of setting it lets the test hold under either unit.
        assertEquals(celsius ? "23.5" : "74.3", header.tempText.getText().toString());
        assertEquals("Living room", header.addressText.getText().toString());
        assertEquals("65" + host.getString(R.string.humidity_suffix), header.humidityText.getText().toString());
        assertEquals(View.VISIBLE, header.environmentView.getVisibility());

        // a failed scene's tip closes with its close button
        header.showExecuteError("Away", View.VISIBLE);
        // The tip shown for the failed scene becomes GONE when its close button is tapped.
        header.findViewById(R.id.close_reason).performClick();
        assertEquals(View.GONE, header.execErrorLayout.getVisibility());
    }

    private static List<String> tileNames(RecyclerView page) {
        // Only laid-out items have view holders, so each page is measured and laid out at 1080 by
        // 1920 before its positions are read.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            TextView name = page.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_scene_name);
            names.add(name.getText().toString());
        }
        return names;
    }
}
