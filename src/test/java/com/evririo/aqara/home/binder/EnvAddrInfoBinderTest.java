/*
 * Hosts the environment card's address binder in a real RecyclerView under Robolectric, with one
 * row that has an address and one whose address is null, then checks each row's views and taps.
 * The listener appends a tag for each callback, so the order of the recorded list shows which
 * click reached which callback.
 */
package com.evririo.aqara.home.binder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evririo.aqara.R;
import com.evririo.aqara.home.bean.EnvAddrEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The environment card's address list: a row with an address shows it, a row without one shows the
 * empty view with its setting button; tapping a row checks it and tapping the setting button reaches
 * the card's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvAddrInfoBinderTest {

    @Test
    public void showsAddressesAndForwardsTaps() {
        // Tags are appended in call order, so the final assertion checks both that each click was
        // forwarded and the order in which they came.
        List<String> taps = new ArrayList<>();
        EnvAddrInfoBinder binder = new EnvAddrInfoBinder(new EnvAddrInfoBinder.AddrClickListener() {
            @Override
            public void onItemClick() {
                taps.add("item");
            }

            @Override
            public void onSettingClick() {
                taps.add("setting");
            }
        });
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(EnvAddrEntity.class, binder);
        // The second entity has a null address, which the binder shows as its empty view instead
        // of the content row.
        adapter.setItems(Arrays.asList(new EnvAddrEntity("Xuhui, Shanghai"), new EnvAddrEntity(null)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows are attached only after an explicit measure and layout at a fixed 1080 by 1920
        // size; without them getChildAt finds no children.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        View filled = list.getChildAt(0);
        View empty = list.getChildAt(1);
        assertEquals("Xuhui, Shanghai", ((TextView) filled.findViewById(R.id.tv_loc)).getText().toString());
        assertEquals(View.VISIBLE, filled.findViewById(R.id.view_content).getVisibility());
        // Before any tap the check mark is INVISIBLE rather than GONE, so it keeps its space in
        // the row.
        assertEquals(View.INVISIBLE, filled.findViewById(R.id.iv_check).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.view_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.view_content).getVisibility());

        // A tap on the content area shows the check mark and fires onItemClick; the setting button
        // of the empty row fires onSettingClick.
        filled.findViewById(R.id.view_content).performClick();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.iv_check).getVisibility());
        empty.findViewById(R.id.tv_setting).performClick();
        assertEquals(Arrays.asList("item", "setting"), taps);
    }
}
