/*
 * Checks which background each page of the home pager gets from its list of home id and wallpaper
 * pairs. Each page's tag holds its image source: the home's own URL, the first home's URL when its
 * own is empty, or the bundled drawable's resource id when no home has one. The pager is measured
 * and laid out by hand so that its pages exist as children before the tags are read.
 */
package com.evririo.aqara.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evririo.aqara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import kotlin.Pair;

/**
 * The home page's background pager shows one page per home: the home's wallpaper, or the first
 * home's when it has none, or the bundled background when neither has one.
 */
@RunWith(RobolectricTestRunner.class)
public class BgViewPagerAdapterTest {

    @Test
    public void eachHomeGetsItsWallpaperOrTheFallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        BgViewPagerAdapter adapter = new BgViewPagerAdapter(activity);
        adapter.setData(Arrays.asList(new Pair<>("home.1", "http://127.0.0.1:18080/wallpaper/1.png"),
                new Pair<>("home.2", "")));
        // A limit of 2 keeps both pages created at once, so the two children can be checked
        // together.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);

        assertEquals(2, pager.getChildCount());
        assertEquals("http://127.0.0.1:18080/wallpaper/1.png", pager.getChildAt(0).getTag());
        // The second home's wallpaper is empty, so it falls back to the first home's URL.
        assertEquals("http://127.0.0.1:18080/wallpaper/1.png", pager.getChildAt(1).getTag());

        // Without the notify call the pager would keep its old pages; the remeasure and layout
        // afterwards rebuild them.
        adapter.setData(Arrays.asList(new Pair<>("home.3", "")));
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        // With one home and no wallpaper, the tag holds the bundled background's resource id
        // instead of a URL.
        assertEquals(R.drawable.homepage_bg1, pager.getChildAt(0).getTag());
    }
}
