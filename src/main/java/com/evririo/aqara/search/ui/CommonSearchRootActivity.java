/*
 * Hosts a list page's search. onCreate shows the wallpaper from the intent, then turns the search
 * type into an ARouter route. It builds that route's fragment with the current position and the
 * list's room and category as arguments. It places the fragment in the container only when one was
 * built; otherwise the page closes. Callers open it through Companion.start, which packs the four
 * extras read here.
 */
package com.evririo.aqara.search.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.evririo.aqara.R;

import app.device.util2.PageSkipUtils;
import app.home.ui.PositionManager;

/**
 * The search page of a list page, over the home's wallpaper. The list's search fragment is found
 * by its route for the search type (devices 1, automations 2, scenes 3) and gets the current home,
 * the list's category filter and its room filter, so it searches within what the list shows.
 * A type whose search fragment has no route closes the page.
 */
public class CommonSearchRootActivity extends AppCompatActivity {
    /**
     * Lets callers write CommonSearchRootActivity.Companion.start(...).
     */
    public static final Companion Companion = new Companion();

    private static final String EXTRA_WALLPAPER_URL = "wallpaper_url";
    private static final String EXTRA_CATEGORY_VALUE = "category_value";
    private static final String EXTRA_SEARCH_TYPE = "search_type";
    private static final String EXTRA_ROOM_ID = "current_room_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_search_root);
        // The wallpaper loads before the saved-state check, so it is shown again after recreation
        // as well.
        String wallpaperUrl = getIntent().getStringExtra(EXTRA_WALLPAPER_URL);
        if (!TextUtils.isEmpty(wallpaperUrl)) {
            ImageView background = findViewById(R.id.iv_search_background);
            Glide.with(this).load(wallpaperUrl).into(background);
        }
        // After recreation the fragment manager restores the search fragment itself; replacing it
        // again would build a second one.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra reads as 0. Types 0 and 1 have no route, so the page closes.
        String path = routeOf(getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 0));
        Object fragment = path == null ? null : ARouter.getInstance().build(path)
                .withString("position_id", PositionManager.getDefault().getCurrentPositionId())
                .withString(EXTRA_ROOM_ID, getIntent().getStringExtra(EXTRA_ROOM_ID))
                .withString(EXTRA_CATEGORY_VALUE, getIntent().getStringExtra(EXTRA_CATEGORY_VALUE))
                .navigation(this);
        // Covers both a null route and a route that gives no Fragment.
        if (!(fragment instanceof Fragment)) {
            finish();
            return;
        }
        // commitAllowingStateLoss lets the replace go through even if state has already been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_container, (Fragment) fragment)
                .commitAllowingStateLoss();
    }

    private static String routeOf(int searchType) {
        if (searchType == 2) {
            return "/ifttt/search_fragment";
        }
        if (searchType == 3) {
            return "/ifttt/scene/search_fragment";
        }
        return null;
    }

    public static final class Companion {
        public final void start(Context context, String wallpaperUrl, String categoryValue, int searchType, String roomId) {
            Intent intent = new Intent(context, CommonSearchRootActivity.class);
            intent.putExtra(EXTRA_WALLPAPER_URL, wallpaperUrl);
            intent.putExtra(EXTRA_CATEGORY_VALUE, categoryValue);
            intent.putExtra(EXTRA_SEARCH_TYPE, searchType);
            intent.putExtra(EXTRA_ROOM_ID, roomId);
            PageSkipUtils.startIntent(context, intent);
        }
    }
}
