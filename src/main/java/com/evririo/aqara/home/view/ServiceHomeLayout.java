/*
 * Builds and drives a home screen header: three equal tiles for the outdoor environment, security
 * and an overview preview, a row of room tabs led by a shortcut title, a two-page pager of scene
 * shortcuts, and a banner for a failed scene run. The attribute-set constructor inflates the
 * header into this layout, creates the adapters and binds the clicks. Callers then push data in
 * through updateEnvironment, setScenes, setRooms, setOverViewFlagVisible and the loading methods.
 * Taps on scene tiles from both pager grids come back to onClick, which records analytics and then
 * opens the more-scenes screen or passes the view to the listener given to
 * setSceneItemClickListener. The shortcut title and the room tab indicator share one selection
 * state, held in shortcutActive and switched by setShortcutActive.
 */
package com.evririo.aqara.home.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import app.device.util2.DisplayUtils;
import com.evririo.aqara.R;
import com.evririo.aqara.home.MoreSceneViewBinder;
import com.evririo.aqara.home.bean.EnvInfo;
import com.evririo.aqara.home.binder.HomeSceneBinder;
import com.evririo.aqara.home.binder.HomeSceneItemBinder;
import com.evririo.aqara.ifttt.morescenespage.MoreScenesActivity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.evririo.aqara.statistics.Statistics;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ui.PositionManager;
import app.device.util2.FastClickHelper;
import app.device.util2.DateUtils3;
import n.v.c.m.f3.animutils.AnimUtils;
import mine.contract.SensorUnitPreferences;
import app.blockstate.RoomTabAdapter;
import app.home.preview.HomeConstants;
import app.home.preview.HomeSceneBean;
import app.main.servicecard.HomeSceneList;
import app.locale.BaseUrlManager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONException;
import org.json.JSONObject;

import me.drakeet.multitype.Items;

/**
 * Extends the collapsing toolbar so the whole header collapses with it, and serves as the click
 * listener for its own tiles and for the scene binders it passes itself to.
 */
public class ServiceHomeLayout extends CollapsingToolbarLayout implements View.OnClickListener {
    public HomeSecurityView securityView;
    public View environmentView;
    public TextView tempText;
    public TextView tempUnitText;
    public TextView humidityText;
    public TextView addressText;
    public View previewContainer;
    public ImageView previewIcon;
    public ImageView previewFlagIcon;
    public MagicIndicator tabIndicator;
    public ImageView roomManageIcon;
    public LinearLayout roomSelectLayout;
    public ScaleTransitionPagerTitleView shortcutTitleView;
    public RoomTabAdapter sceneTabAdapter;
    public View.OnClickListener shortcutClickListener;
    public MultiTypeAdapter sceneListAdapter;
    public Items sceneList;
    public Context context;
    public HomeSceneBinder homeSceneBinder;
    public View.OnClickListener sceneItemClickListener;
    public ViewPager scenePager;
    public ImageView sceneTabIcon;
    /**
     * Number of tiles the pager shows: the scene count plus one for the trailing more entry; set
     * in setScenes and read by the page scroll listener.
     */
    public int sceneCount;

    public View sceneView;
    public RecyclerView sceneRecyclerView;
    public MultiTypeAdapter sceneAdapter;
    /**
     * Backing list for the first page's grid; buildSceneView refills this same instance so its
     * adapter keeps pointing at it.
     */
    public Items sceneItems = new Items();

    public View secondSceneView;
    public RecyclerView secondSceneRecyclerView;
    public MultiTypeAdapter secondSceneAdapter;
    public Items secondSceneItems = new Items();

    public ImageView overviewLoadingIcon;
    public ObjectAnimator loadingAnimator;
    /**
     * True from startLoading until hideLoading ends a running animator; setShowOverviewLoading can
     * also set it directly.
     */
    public boolean overviewLoading = false;
    /**
     * Starts true because addShortcutView draws the shortcut title in its selected state.
     */
    public boolean shortcutActive = true;

    /**
     * Only stores the context; the header views, adapters and click bindings are built by the
     * two-argument constructor, so with this one the view fields stay null.
     */
    public ServiceHomeLayout(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public int screenWidth;
    public int itemWidth;

    public ServiceHomeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initAdapters must run before initHeaderView because the tile layout params there use
        // itemWidth computed here, and bindClickListeners needs the views that initHeaderView
        // finds.
        initAdapters();
        initHeaderView();
        bindClickListeners();
    }


    private void initAdapters() {
        sceneList = new Items();
        sceneListAdapter = new MultiTypeAdapter(sceneList);
        homeSceneBinder = new HomeSceneBinder();
        homeSceneBinder.setSceneItemClickListener(this);
        sceneListAdapter.register(HomeSceneList.class, homeSceneBinder);
        screenWidth = DisplayUtils.getScreenWidth(context);
        // Three tiles share the screen width, e.g. 1080 px gives 360 px each; integer division
        // drops any remainder.
        itemWidth = screenWidth / 3;
    }

    public int pageStartOffset;
    public int pageScrollRange;

    public ConstraintLayout execErrorLayout;
    public TextView reasonText;
    public TextView failSceneNameText;

    private void initHeaderView() {
        // With this layout as root, inflate attaches the header to it and returns this layout, so
        // the lookups below search the whole layout.
        View header = View.inflate(context, R.layout.layout_service_header, this);
        environmentView = header.findViewById(R.id.ll_outside_environment);
        tempText = header.findViewById(R.id.tv_temp);
        tempUnitText = header.findViewById(R.id.temp_unit);
        humidityText = header.findViewById(R.id.humidity);
        addressText = header.findViewById(R.id.address);
        previewIcon = header.findViewById(R.id.preview_icon);
        previewFlagIcon = header.findViewById(R.id.preview_flag);
        overviewLoadingIcon = header.findViewById(R.id.iv_home_overview_loading);
        previewContainer = header.findViewById(R.id.preview_container);
        securityView = header.findViewById(R.id.security_container);
        sceneTabIcon = header.findViewById(R.id.scene_tab);
        reasonText = header.findViewById(R.id.view_reason);
        failSceneNameText = header.findViewById(R.id.fail_scene_name);
        execErrorLayout = header.findViewById(R.id.scene_exec_error);
        // One params object is shared by all three tiles, giving each a third of the screen width
        // and the full height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, LinearLayout
                .LayoutParams.MATCH_PARENT);
        environmentView.setLayoutParams(lp);
        securityView.setLayoutParams(lp);
        previewContainer.setLayoutParams(lp);

        pagerAdapter = new ScenePagerAdapter();
        scenePager = header.findViewById(R.id.scene_pages);
        scenePager.setCurrentItem(0);
        // Pager height starts at pageStartOffset and grows by up to pageScrollRange while swiping
        // from page 0 to page 1.
        pageStartOffset = (int) context.getResources().getDimensionPixelOffset(R.dimen.px36);
        pageScrollRange = context.getResources().getDimensionPixelSize(R.dimen.px44);
        scenePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With six or fewer tiles the second page holds at most three items, one grid row,
                // so the height stays fixed; seven tiles put four items and a second row on page
                // two.
                if (sceneCount <= 6) return;
                // Height follows the swipe fraction only while leaving page 0, e.g. halfway
                // through, positionOffset 0.5 gives pageStartOffset plus half of pageScrollRange.
                if (position == 0 && positionOffsetPixels != 0) {
                    setPagerViewHeight(ServiceHomeLayout.this, getScenePager(ServiceHomeLayout.this),
                            (int) (pageStartOffset + pageScrollRange * positionOffset));
                }
                // All scene adapters are rebound on every scroll frame; the null checks cover
                // adapters not created yet.
                if (getSceneListAdapter(ServiceHomeLayout.this) != null) getSceneListAdapter(ServiceHomeLayout.this).notifyDataSetChanged();
                if (getSceneAdapter(ServiceHomeLayout.this) != null) getSceneAdapter(ServiceHomeLayout.this).notifyDataSetChanged();
                if (getSecondSceneAdapter(ServiceHomeLayout.this) != null) getSecondSceneAdapter(ServiceHomeLayout.this).notifyDataSetChanged();
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator image shows which of the two pages is current.
                getSceneTabIcon(ServiceHomeLayout.this).setImageResource(position == 0 ? R.drawable.scene_tab_line_left : R.drawable.scene_tab_line_right);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        scenePager.setAdapter(pagerAdapter);
        tabIndicator = header.findViewById(R.id.tabs);
        roomManageIcon = header.findViewById(R.id.iv_room_manage);
        roomSelectLayout = header.findViewById(R.id.select_room_layout);
        addShortcutView();

    }


    /**
     * 动态设置viewPager高度
     */
    public static void setPagerViewHeight(ServiceHomeLayout layout, View view, int height) {
        layout.setViewHeight(view, height);
    }

    /**
     * Casts to LinearLayout.LayoutParams, so the view must sit in a LinearLayout parent; setting
     * the params again requests a new layout pass.
     */
    private void setViewHeight(View view, int height) {
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        viewParams.height = height;
        view.setLayoutParams(viewParams);
    }

    private void bindClickListeners() {
        environmentView.setOnClickListener(this);
        roomManageIcon.setOnClickListener(this);
        previewContainer.setOnClickListener(this);
        securityView.setOnClickListener(this);
        // close_reason is looked up on this layout after inflation; its click hides the error
        // banner in onClick.
        findViewById(R.id.close_reason).setOnClickListener(this);
    }

    private void addShortcutView() {
        // The shortcut title is a fixed first entry in the room row, separate from the room tabs
        // drawn by the indicator.
        shortcutTitleView = new ScaleTransitionPagerTitleView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        shortcutTitleView.setLayoutParams(params);
        shortcutTitleView.setPadding(getContext().getResources().getDimensionPixelOffset(R.dimen.px18), 0, getContext().getResources().getDimensionPixelOffset(R.dimen.px18), 0);
        shortcutTitleView.setNormalColor(Color.parseColor("#B3FFFFFF"));
        shortcutTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
        shortcutTitleView.setText(R.string.home_scene_shortcut);
        // Tag -1 travels with this view to shortcutClickListener, which receives this same view on
        // click.
        shortcutTitleView.setTag(-1);
        shortcutTitleView.setSelected(true);
        // onEnter with a full fraction draws the title selected, matching the initial
        // shortcutActive of true.
        shortcutTitleView.onEnter(0, 0, 1, false);
        shortcutTitleView.setOnClickListener(v -> {
            // Clicks while already active only reach the analytics call; otherwise the shortcut is
            // reselected, the room indicator cleared, and the shared listener told.
            if (!shortcutActive) {
                setShortcutActive(true);
                if (shortcutClickListener != null) {
                    shortcutClickListener.onClick(v);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Index 0 puts the shortcut before every other child of the room row.
        roomSelectLayout.addView(shortcutTitleView, 0);
    }

    public void startLoading() {
        previewIcon.setVisibility(INVISIBLE);
        previewFlagIcon.setVisibility(INVISIBLE);
        // The rotation animator is created once and reused on later calls.
        if (loadingAnimator == null) {
            loadingAnimator = ObjectAnimator.ofFloat(overviewLoadingIcon, "rotation", 0f, 360f);
        }
        overviewLoadingIcon.setVisibility(VISIBLE);
        overviewLoading = true;
        loadingAnimator.setDuration(1000);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 is ValueAnimator.INFINITE, so the spinner turns once a second at
        // linear speed until hideLoading ends it.
        loadingAnimator.setRepeatCount(-1);
        loadingAnimator.start();
    }


    /**
     * sceneTabAdapter is created only in setupNavigator, which must run before this.
     */
    public void setRooms(List<RoomsEntity> rooms) {
        this.sceneTabAdapter.setRooms(rooms);
    }


    /**
     * Chooses the unit suffix from the stored preference, Fahrenheit unless Celsius is set, and
     * shows -- for an empty or null value.
     */
    private void updateTemperature(String temp) {
        String unit = getContext().getString(R.string.temperature_suffix_in_f);
        boolean isCelsius = SensorUnitPreferences.getInstance().isTemperatureCelsius();
        if (isCelsius) {
            unit = getContext().getString(R.string.temperature_suffix);
        }
        // The raw value is in hundredths of a degree Celsius: "2350" becomes 23.5; a non-numeric
        // string throws NumberFormatException.
        String temperature = TextUtils.isEmpty(temp) ? "--" : formatTemperature(isCelsius, (Float.parseFloat(temp) / 100));
        tempText.setText(temperature);
        tempUnitText.setText(unit);
    }

    private String formatTemperature(Boolean isCelsius, float temp) {
        // Fahrenheit is converted from the Celsius value, e.g. 23.5 gives 23.5 * 1.8 + 32 = 74.3
        // before formatting.
        return isCelsius ? DateUtils3.formatNumber(temp) : DateUtils3.formatNumber(temp * 1.8f + 32);
    }

    private void updateHumidity(String hum) {
        String humidity = getContext().getString(R.string.humidity_suffix);
        // Humidity also arrives in hundredths and the int cast truncates: "6580" becomes 65.8,
        // then 65 followed by the suffix.
        humidityText.setText(TextUtils.isEmpty(hum) ? "--" : ((int) (Float.parseFloat(hum) / 100)) + humidity);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Views tagged with a HomeSceneBean or a HomeConstants are handled as scene tiles; any
        // other view skips to the close check. Each exit path reports the click to the analytics
        // helper exactly once.
        if (v.getTag() instanceof HomeSceneBean || v.getTag() instanceof HomeConstants) {
            // Rapid repeat taps are dropped after reporting the click.
            if (FastClickHelper.isFastClick(this)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Every accepted scene tap records the same event with fixed values, before the target
            // is known.
            JSONObject jsonObject = new JSONObject();
            // home scene
            try {
                jsonObject.put("msg1", "");
                jsonObject.put("msg2", "\u66f4\u591a");
                Statistics.trackEvent("HomePage$Scene$Click", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnimUtils.Companion.onSceneClick();
            // The more entry opens the more-scenes screen with type 0 and never reaches
            // sceneItemClickListener.
            if (v.getTag() instanceof HomeConstants) {
                MoreScenesActivity.startWithType(context, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // With no listener set, a scene tap falls through to the close check and the final
            // tracking call.
            if (sceneItemClickListener != null) {
                sceneItemClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }
        if (v.getId() == R.id.close_reason) {
            execErrorLayout.setVisibility(GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * -1 shows the disabled preview icon, 0 the normal one, 1 the alarm icon with the flag
     * visible; any other value leaves both views unchanged.
     */
    public void setOverViewFlagVisible(int type) {
        if (type == -1) {
            previewIcon.setImageResource(R.drawable.ic_all_preview_disabale);
            previewFlagIcon.setVisibility(GONE);
        } else if (type == 0) {
            previewFlagIcon.setVisibility(GONE);
            previewIcon.setImageResource(R.drawable.ic_all_preview_normal);

        } else if (type == 1) {
            previewFlagIcon.setVisibility(VISIBLE);
            previewIcon.setImageResource(R.drawable.ic_all_preview_alarm);

        }
    }


    public void setSceneItemClickListener(OnClickListener sceneItemClickListener) {
        this.sceneItemClickListener = sceneItemClickListener;
    }

    public ScenePagerAdapter pagerAdapter;

    /**
     * The first call inflates the page and builds a three-column grid with binders for scene beans
     * and the more entry; later calls refill the same list and notify, so the same view instance
     * is always returned.
     */
    private View buildSceneView(List<Object> scenes) {
        if (sceneView == null) {
            sceneView = View.inflate(context, R.layout.layout_home_scene, null);
            sceneRecyclerView = sceneView.findViewById(R.id.recyclerView);
            sceneItems.addAll(scenes);
            sceneAdapter = new MultiTypeAdapter(sceneItems);
            sceneAdapter.register(HomeConstants.class, new MoreSceneViewBinder(this));
            sceneAdapter.register(HomeSceneBean.class, new HomeSceneItemBinder(this));
            sceneRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            sceneRecyclerView.setAdapter(sceneAdapter);
        } else {
            sceneItems.clear();
            sceneItems.addAll(scenes);
            sceneAdapter.notifyDataSetChanged();
        }
        return sceneView;
    }

    /**
     * Same reuse scheme as buildSceneView, for the second page's grid and list.
     */
    private View buildSecondSceneView(List<Object> scenes) {
        if (secondSceneView == null) {
            secondSceneView = View.inflate(context, R.layout.layout_home_scene, null);
            secondSceneItems.addAll(scenes);
            secondSceneAdapter = new MultiTypeAdapter(secondSceneItems);
            secondSceneAdapter.register(HomeConstants.class, new MoreSceneViewBinder(this));
            secondSceneAdapter.register(HomeSceneBean.class, new HomeSceneItemBinder(this));
            secondSceneRecyclerView = secondSceneView.findViewById(R.id.recyclerView);
            secondSceneRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            secondSceneRecyclerView.setAdapter(secondSceneAdapter);
        } else {
            secondSceneItems.clear();
            secondSceneItems.addAll(scenes);
            secondSceneAdapter.notifyDataSetChanged();
        }
        return secondSceneView;
    }

    public static ViewPager getScenePager(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.scenePager;
    }

    /**
     * Pages are whole views held in pageViews rather than created per position; setScenes rebuilds
     * the list and notifies.
     */
    public class ScenePagerAdapter extends PagerAdapter {

        public List<View> pageViews = new ArrayList<>();

        public void addPageView(View view) {
            pageViews.add(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page on each
            // notifyDataSetChanged, so a refreshed page list always shows.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (pageViews != null && pageViews.size() != 0) {
                View view;
                // After shrinking from two pages to one, the pager may still destroy old position
                // 1; mapping it to the only page keeps the index in range.
                if (pageViews.size() == 1 && position == 1) {
                    view = pageViews.get(0);
                } else {
                    view = pageViews.get(position);
                }
                container.removeView(view);
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns each page view as its own key, so identity comparison is
            // enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            if (pageViews.size() == 1 && position == 1) {
                view = pageViews.get(0);
            } else {
                view = pageViews.get(position);
            }
            // The same view objects are reused across rebuilds and a view can have only one
            // parent, so it is detached first; removing a non-child does nothing.
            container.removeView(view);
            container.addView(view);

            return view;
        }

        /**
         * Replaces all pages in place and notifies the pager.
         */
        public void setViews(List<View> views) {
            pageViews.clear();
            pageViews.addAll(views);
            notifyDataSetChanged();
        }

        public List<View> getPageViews() {
            return pageViews;
        }
    }

    public MagicIndicator setupNavigator(View.OnClickListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.35f);
        sceneTabAdapter = new RoomTabAdapter(context);
        shortcutClickListener = listener;
        // Picking a room tab redraws the shortcut unselected and forwards to the same listener the
        // shortcut uses.
        sceneTabAdapter.setOnItemClickListener(v -> {
            setShortcutActive(false);
            shortcutClickListener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        commonNavigator.setAdapter(sceneTabAdapter);
        tabIndicator.setNavigator(commonNavigator);
        // -1 clears the indicator selection so no room tab looks selected while the shortcut is
        // active.
        tabIndicator.onPageSelected(-1);
        return tabIndicator;
    }

    public boolean isOverviewLoading() {
        return overviewLoading;
    }

    public void refreshSecurity() {
        securityView.release();
    }

    /**
     * Static accessors used by the pager listener in initHeaderView to reach this layout's fields.
     */
    public static int getSceneCount(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.sceneCount;
    }

    public static MultiTypeAdapter getSceneListAdapter(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.sceneListAdapter;
    }

    public static MultiTypeAdapter getSceneAdapter(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.sceneAdapter;
    }

    public static MultiTypeAdapter getSecondSceneAdapter(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.secondSceneAdapter;
    }


    public static ImageView getSceneTabIcon(ServiceHomeLayout serviceHomeLayout) {
        return serviceHomeLayout.sceneTabIcon;
    }

    /**
     * Activating redraws the shortcut selected and clears the room indicator; deactivating only
     * redraws the shortcut unselected.
     */
    public void setShortcutActive(boolean shortcutActive) {
        if (shortcutActive) {
            this.shortcutActive = true;
            shortcutTitleView.onEnter(0, 0, 1, false);
            tabIndicator.onPageSelected(-1);
        } else {
            this.shortcutActive = false;
            shortcutTitleView.onLeave(0, 0, 1, false);
        }

    }

    public void updateEnvironment(EnvInfo envInfo) {
        // The tile is hidden outright when the subject id is empty, isChinaTestEnv returns true
        // and the cached home has no location id; that early return also skips the temperature and
        // humidity update.
        boolean bindHome = TextUtils.isEmpty(envInfo.getBindSubjectId()) && BaseUrlManager.getInstance().isChinaTestEnv()
                && TextUtils.isEmpty(PositionManager.getDefault().getHomeCache().getLocationId());
        if (bindHome) {
            environmentView.setVisibility(GONE);
            return;
        } else {
            // With neither a bound position nor a location name there is nothing to label, so the
            // tile is hidden, but the readings below still update.
            if (TextUtils.isEmpty(envInfo.getBindPositionId()) && TextUtils.isEmpty(envInfo.getLocationName())) {
                environmentView.setVisibility(GONE);
            } else {
                environmentView.setVisibility(VISIBLE);
                // A bound position wins: its name, or the indoor label when the name is empty.
                // Otherwise the last space-separated word of the location name is shown, e.g. "A B
                // C" gives "C".
                if (!TextUtils.isEmpty(envInfo.getBindPositionId())) {
                    if (!TextUtils.isEmpty(envInfo.getBindPositionName())) {
                        addressText.setText(envInfo.getBindPositionName());
                    } else {
                        addressText.setText(R.string.common_indoor);
                    }
                } else if (!TextUtils.isEmpty(envInfo.getLocationName())) {
                    String[] arr = envInfo.getLocationName().split(" ");
                    // split never returns null; the array is empty only when the name is nothing
                    // but spaces, and then the outside label is used.
                    if (arr != null && arr.length != 0) {
                        String text = arr[arr.length - 1];
                        addressText.setText(text);
                    } else {
                        addressText.setText(R.string.overview_environment_outside);
                    }
                } else {
                    addressText.setText(R.string.overview_environment_outside);
                }
            }

        }
        updateTemperature(envInfo.getTemperature());
        updateHumidity(envInfo.getHumidity());
    }

    public void setShowOverviewLoading(boolean showOverviewLoading) {
        // Sets the flag only; it neither starts nor stops the spinner.
        this.overviewLoading = showOverviewLoading;
    }

    /**
     * Splits the scenes over at most two pages of a three-column grid, with one slot for the more
     * entry.
     */
    public void setScenes(List<HomeSceneBean> scenes) {

        if (scenes != null && scenes.size() != 0) {
            if (scenePager.getVisibility() == GONE) {
                scenePager.setVisibility(VISIBLE);
            }
            // The page list is cleared in place and refilled through addPageView; the reused grid
            // views are only refreshed.
            pagerAdapter.getPageViews().clear();
            // sceneCount counts the more entry, e.g. 2 scenes give 3 and fit one page, while 3
            // scenes give 4 and need a second page.
            sceneCount = scenes.size() + 1;
            int pageCount = sceneCount > 3 ? 2 : 1;

            sceneTabIcon.setVisibility(pageCount == 2 ? VISIBLE : GONE);
            // A single page goes back to page 0 and gets the fixed one-row height.
            if (pageCount == 1) {

                scenePager.setCurrentItem(0, true);
                setViewHeight(scenePager, pageScrollRange);
            }
            for (int i = 1; i <= pageCount; i++) {
                List<Object> sceneList = new ArrayList<>();
                // Page one takes at most the first three scenes and gets the more entry only when
                // there is no second page.
                if (i == 1) {
                    for (int j = 0; j < scenes.size(); j++) {
                        if (j > 2) {
                            break;
                        }
                        sceneList.add(scenes.get(j));
                    }
                    if (pageCount == 1) {
                        HomeConstants homeConstants = new HomeConstants();
                        sceneList.add(homeConstants);
                    }
                    pagerAdapter.addPageView(buildSceneView(sceneList));
                } else {
                    // Page two takes every scene from index 3 on, then the more entry; with
                    // exactly 3 scenes it holds only the more entry.
                    for (int j = 3; j < scenes.size(); j++) {
                        sceneList.add(scenes.get(j));
                    }
                    HomeConstants homeConstants = new HomeConstants();
                    sceneList.add(homeConstants);
                    pagerAdapter.addPageView(buildSecondSceneView(sceneList));
                }
            }
            pagerAdapter.notifyDataSetChanged();
            if (pagerAdapter.getPageViews().size() > 0) {
                // Sets the indicator image from the current page, as onPageSelected does on
                // swipes.
                int index = scenePager.getCurrentItem();
                sceneTabIcon.setImageResource(index == 0 ? R.drawable.scene_tab_line_left : R.drawable.scene_tab_line_right);
            }
        } else {
            // A null or empty list hides the pager and indicator but leaves the old pages in the
            // adapter.
            scenePager.setVisibility(GONE);
            sceneTabIcon.setVisibility(GONE);
        }
    }

    public void hideLoading() {
        previewIcon.setVisibility(VISIBLE);
        // The spinner is hidden and overviewLoading cleared only while the animator runs;
        // previewFlagIcon stays as startLoading left it until setOverViewFlagVisible changes it.
        if (loadingAnimator != null && loadingAnimator.isRunning()) {
            overviewLoadingIcon.setVisibility(GONE);
            loadingAnimator.end();
            overviewLoading = false;
        }
    }

    public void showExecuteError(String failSceneName, int visible) {
        // The tip string is a format with the failed scene name substituted; visible takes a View
        // visibility constant such as VISIBLE or GONE.
        failSceneNameText.setText(String.format(getResources().getString(R.string.home_scene_execute_fail_tips), failSceneName));
        execErrorLayout.setVisibility(visible);
    }
}
