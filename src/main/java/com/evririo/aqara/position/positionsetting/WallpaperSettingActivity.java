/*
 * Lets the user pick a background picture for a home and, in tab mode, for each of its rooms, then
 * returns or saves the choice. onCreate reads the launch extras into positionId, originUrl,
 * showTab and homeEntity, builds one WallPaperFragment per page, wires the room tabs, the pager
 * and a horizontal picture list, then fetches the picture list through PositionManager. Page index
 * 0 is the home and index i above 0 is room i - 1; the tabs, the fragments and the page-change
 * handler all rely on this order. Tapping a picture writes its url into the current page's
 * fragment and moves the shared selectedIndex. The title bar's right button either saves every
 * page's url and posts a WallpaperChangeEvent, or returns the first page's url as the activity
 * result.
 */
package com.evririo.aqara.position.positionsetting;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.position.positionsetting.adapter.WallPaperFragmentAdapter;
import com.evririo.aqara.position.positionsetting.adapter.WallpaperListAdapter;
import com.evririo.aqara.position.positionsetting.bean.WallpaperBean;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.bean.RoomsEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.device.util2.FastClickHelper;
import app.device.util2.MainThreadCallback;
import app.device.util2.PageSkipUtils;
import app.home.ui.PositionManager;
import app.home.ui.WallpaperChangeEvent;
import n.v.c.b0.member.wallpaper.WallPaperParam;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WallpaperSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; each start or startForResult overload writes some of
     * them.
     */
    public static final String EXTRA_POSITION_ID = "position_id";
    public static final String EXTRA_ORIGIN_URL = "origin_url";
    public static final String EXTRA_IS_SHOW_TAB = "is_show_tab";
    public static final String EXTRA_HOME_ENTITY = "home_entity";
    @BindView(com.evririo.aqarahome.R.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(com.evririo.aqara.R.id.room_tabs)
    public MagicIndicator mRoomTabs;
    @BindView(com.evririo.aqara.R.id.vp_room_wallpaper)
    public ViewPager2 mVpRoomWallpaper;
    @BindView(com.evririo.aqara.R.id.rv_bg_list)
    public RecyclerView mRecyclerView;
    /**
     * Created in bindLoadingCancelListener after the page callback is registered, and shows the
     * same wallpapers list instance.
     */
    public WallpaperListAdapter listAdapter;
    /**
     * Filled only by a successful fetch and cleared in onDestroy; tap handlers index into it by
     * position.
     */
    public List<WallpaperBean> wallpapers = new ArrayList<>();
    public String positionId;
    /**
     * Index into wallpapers of the highlighted picture, or -1 until the fetch, a tap or a page
     * change sets one; saveWallpapers does nothing while it is negative.
     */
    public int selectedIndex = -1;

    /**
     * Caller's current picture url; it is preselected after the fetch and becomes the result url
     * when no page's id equals positionId.
     */
    public String originUrl;
    // 是否展示tab（单个position -> false, 所有positions -> true）
    public Boolean showTab;
    /**
     * Null when a start overload without a home was used; then only the single-page branch builds
     * a page.
     */
    public HomeEntity homeEntity;
    /**
     * Created only in tab mode with a home, so the page handler checks it for null before moving
     * the tab indicator.
     */
    public FragmentContainerHelper containerHelper;


    public WallPaperFragmentAdapter fragmentAdapter;
    /**
     * One fragment per page in pager order; saveWallpapers walks it to collect every page's url.
     */
    public List<WallPaperFragment> fragments = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can unregister this same instance.
     */
    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * No home or tab extras, so onCreate falls back to a single page and the save button goes to
     * finishWithResult.
     */
    public static void start(Context context, String positionId, String originUrl) {
        Intent intent = new Intent(context, WallpaperSettingActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        PageSkipUtils.startIntent(context, intent);
    }

    /**
     * Without a position id, the save button always takes the finishWithResult path.
     */
    public static void startForResult(Activity context, String originUrl, int requestCode) {
        Intent intent = new Intent(context, WallpaperSettingActivity.class);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, String positionId, String originUrl, Boolean isShowTab, HomeEntity homeEntity) {
        Intent intent = new Intent(context, WallpaperSettingActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        intent.putExtra(EXTRA_IS_SHOW_TAB, isShowTab);
        intent.putExtra(EXTRA_HOME_ENTITY, homeEntity);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void startForResult(Activity context, String positionId, String originUrl, Boolean isShowTab, HomeEntity homeEntity, int requestCode) {
        Intent intent = new Intent(context, WallpaperSettingActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        intent.putExtra(EXTRA_IS_SHOW_TAB, isShowTab);
        intent.putExtra(EXTRA_HOME_ENTITY, homeEntity);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting from the Fragment delivers the result to that fragment; the intent is built on its
     * host activity.
     */
    public static void startForResult(Fragment context, String positionId, String originUrl, Boolean isShowTab, HomeEntity homeEntity, int requestCode) {
        Intent intent = new Intent(context.getActivity(), WallpaperSettingActivity.class);
        intent.putExtra(EXTRA_POSITION_ID, positionId);
        intent.putExtra(EXTRA_ORIGIN_URL, originUrl);
        intent.putExtra(EXTRA_IS_SHOW_TAB, isShowTab);
        intent.putExtra(EXTRA_HOME_ENTITY, homeEntity);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The extras must be read before bindLoadingCancelListener, which branches on showTab and
     * homeEntity, and the fetch runs last because its success handler uses listAdapter and the
     * pager adapter built there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evririo.aqara.R.layout.activity_wallpaper_setting);
        ButterKnife.bind(this);
        // 获取定位ID
        positionId = getIntent().getStringExtra(EXTRA_POSITION_ID);
        originUrl = getIntent().getStringExtra(EXTRA_ORIGIN_URL);
        // An absent extra yields false, which means single-page mode.
        showTab = getIntent().getBooleanExtra(EXTRA_IS_SHOW_TAB, false);
        homeEntity = getIntent().getParcelableExtra(EXTRA_HOME_ENTITY);
        bindLoadingCancelListener();
        // 弹框拉取壁纸列表
        showCopyDialog();
    }

    /**
     * Builds the pages, the page-change handler and the picture list. With tabs and a home there
     * is one home page followed by one page per room; with tabs but no home, no pages at all;
     * without tabs, exactly one page.
     */
    private void bindLoadingCancelListener() {
        fragments.clear();
        mTitleBar.getTvRight().setOnClickListener(this);
        fragmentAdapter = new WallPaperFragmentAdapter(this);
        mVpRoomWallpaper.setAdapter(fragmentAdapter);
        if (showTab) {
            if (homeEntity != null) {
                // 显示所有房间列表
                initRoomTabs();
                mRoomTabs.setVisibility(View.VISIBLE);
                containerHelper = new FragmentContainerHelper(mRoomTabs);
                WallPaperFragment wallPaperFragment = WallPaperFragment.newInstance(homeEntity.getHomeId(), homeEntity.getBackground());
                fragments.add(wallPaperFragment);
                if (homeEntity.getRooms() != null) {
                    for(RoomsEntity entity : homeEntity.getRooms()) {
                        WallPaperFragment roomWallpaperFragment = WallPaperFragment.newInstance(entity.getRoomId(),
                                TextUtils.isEmpty(entity.getBackground()) ? homeEntity.getBackground(): entity.getBackground());
                        fragments.add(roomWallpaperFragment);
                    }
                }
                fragmentAdapter.setFragments(fragments);
            }
        } else {
            mRoomTabs.setVisibility(View.GONE);
            // A null id becomes an empty string; saveWallpapers skips pages with an empty id.
            String positionIdTemp = TextUtils.isEmpty(positionId) ? "" : positionId;
            WallPaperFragment wallPaperFragment = WallPaperFragment.newInstance(positionIdTemp, homeEntity != null ? homeEntity.getBackground() : "");
            fragments.add(wallPaperFragment);
            fragmentAdapter.setFragments(fragments);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position){
                if (containerHelper != null) {
                    containerHelper.handlePageSelected(position);
                }
                String defaultUrl = ((WallPaperFragment)fragmentAdapter.createFragment(position)).getBgUrl();
                // 未选壁纸时，取家庭或房间原有的壁纸
                if (TextUtils.isEmpty(defaultUrl) && homeEntity != null && homeEntity.getRooms() != null) {
                    defaultUrl = position == 0 ? homeEntity.getBackground() : homeEntity.getRooms().get(position - 1).getBackground();
                }
                for(int i = 0; i < wallpapers.size(); i++) {
                    WallpaperBean tipsBean = wallpapers.get(i);
                    tipsBean.setIsSelected(false);
                    // defaultUrl can still be null here, for example in single-page mode with a
                    // fragment that has no choice, and then nothing is marked. When several
                    // entries share the url, the last match wins selectedIndex.
                    if (defaultUrl != null && defaultUrl.equals(tipsBean.getPicUrl())) {
                        tipsBean.setIsSelected(true);
                        selectedIndex = i;
                        mRecyclerView.scrollToPosition(selectedIndex);

                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        };
        mVpRoomWallpaper.registerOnPageChangeCallback(pageChangeCallback);
        fragmentAdapter.notifyDataSetChanged();
        listAdapter = new WallpaperListAdapter(this, wallpapers, new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The list adapter puts each item's WallpaperBean in its view's tag; indexOf then
                // finds the bean's position in wallpapers.
                WallpaperBean wallpaperBean = (WallpaperBean) view.getTag();
                int index = wallpapers.indexOf(wallpaperBean);
                // The url goes into the current page's fragment first; only the highlight changes
                // after that.
                setBackground(wallpaperBean.getPicUrl());
                // Skipped while selectedIndex is -1, which means nothing has been highlighted yet.
                if (selectedIndex >= 0) {
                    wallpapers.get(selectedIndex).setIsSelected(false);
                }
                wallpapers.get(index).setIsSelected(true);
                selectedIndex = index;
                listAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(listAdapter);
    }

    /**
     * The tab count is rooms + 1, or 1 when rooms is null, which matches the pages built in tab
     * mode. Tab 0 is the home tab and tab i is room i - 1.
     */
    private void initRoomTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return homeEntity.getRooms() != null ? homeEntity.getRooms().size() + 1 : 1;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px20));
                indicator.setLineHeight(getResources().getDimensionPixelSize(com.evririo.aqara.R.dimen.px3));
                indicator.setColors(getResources().getColor(com.evririo.aqara.R.color.color_7096E5));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // This passes a resolved color, like setSelectedColor below.
                titleView.setNormalColor(getResources().getColor(com.evririo.aqara.R.color.black));
                titleView.setSelectedColor(getResources().getColor(com.evririo.aqara.R.color.color_7096E5));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.evririo.aqara.R.dimen.sp15));
                if (position == 0) {
                    titleView.setText(getString(com.evririo.aqara.R.string.home_scene_shortcut));
                } else {
                    if (homeEntity.getRooms() != null) {
                        // A null room or room name gives a blank title instead of an exception.
                        if (homeEntity.getRooms().get(position - 1) != null && homeEntity.getRooms().get(position - 1).getRoomName() != null) {
                            titleView.setText(homeEntity.getRooms().get(position - 1).getRoomName());
                        } else {
                            titleView.setText("");
                        }
                    } else {
                        titleView.setText("");
                    }
                }
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A tap only moves the pager; the page callback then moves the indicator
                        // and re-marks the list.
                        if (mVpRoomWallpaper != null) {
                            mVpRoomWallpaper.setCurrentItem(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return titleView;
            }
        });
        mRoomTabs.setNavigator(commonNavigator);
    }
    /**
     * Targets only the page that is visible, so a pick changes that one home or room and no other.
     */
    private void setBackground(String picUrl) {
        WallPaperFragment fragment = (WallPaperFragment) fragmentAdapter.createFragment(mVpRoomWallpaper.getCurrentItem());
        fragment.setSelectedBackground(picUrl);
    }

    /**
     * Fetches the picture list behind a loading dialog that either callback dismisses; success
     * replaces wallpapers completely.
     */
    private void showCopyDialog () {
        showLoadingDialog();
        PositionManager.getDefault().fetchWallpapers(new MainThreadCallback<String>() {
            @Override
            public void onFailedMain(int code, String msg) {
                dismissLoadingDialog();
                showErrorMessage(code, msg);
            }

            @Override
            public void onSuccessMain(String data) {
                dismissLoadingDialog();
                wallpapers.clear();
                List<WallpaperBean> walls = JSON.parseArray(data, WallpaperBean.class);
                // On an empty result the list stays cleared and no page is given a background.
                if (walls.size() == 0) {
                    return;
                }
                // The first exact match on originUrl wins. Example: if originUrl equals the picUrl
                // of entry 3, entry 3 is marked and selectedIndex becomes 3.
                for (int i = 0; i < walls.size(); i++) {
                    if (!TextUtils.isEmpty(originUrl) && originUrl.equals(walls.get(i).getPicUrl())) {
                        walls.get(i).setIsSelected(true);
                        selectedIndex = i;
                        break;
                    }
                }
                // When originUrl is empty or not in the list, the first picture is used.
                if (selectedIndex == -1) {
                    walls.get(0).setIsSelected(true);
                    selectedIndex = 0;
                }
                // Pushes the chosen picture into the current page even though the user has not
                // tapped anything.
                setBackground(walls.get(selectedIndex).getPicUrl());
                wallpapers.addAll(walls);
                listAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(selectedIndex);
            }
        });
    }

    private void addAddItem() {
        WallpaperBean wallpaperBean = new WallpaperBean(com.evririo.aqara.R.mipmap.family_setting_wallpaper_add);
        wallpaperBean.setIsAddItem(true);
        wallpapers.add(wallpaperBean);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Rapid repeat taps are dropped but still reported to analytics.
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.equals(mTitleBar.getTvRight())) {
            // 有定位ID和家庭信息时保存各定位的壁纸
            if (!TextUtils.isEmpty(positionId) && homeEntity != null) {
                saveWallpapers();
            } else {
                // Returns only the first page's url; nothing is sent to the server.
                finishWithResult();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads page 0 only and returns without finishing if the adapter gives null or another
     * fragment type. An empty url is sent as "".
     */
    private void finishWithResult() {
        Fragment fragment = this.fragmentAdapter.createFragment(0);
        if (fragment == null) {
            return;
        }
        if (!(fragment instanceof WallPaperFragment)) {
            return;
        }
        String backgroundUrl = ((WallPaperFragment)fragment).getBgUrl();
        Intent intent = new Intent();
        intent.putExtra("url", TextUtils.isEmpty(backgroundUrl) ? "" : backgroundUrl);
        // Same extras as a successful save, so the caller handles both paths alike.
        intent.putExtra("close_home_edit_window", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        if (wallpapers != null) {
            wallpapers.clear();
        }
        if (mVpRoomWallpaper != null) {
            // Unregisters the callback so the pager stops calling into this activity after
            // destroy.
            mVpRoomWallpaper.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        super.onDestroy();
    }

    /**
     * Sends a JSON array of positionId and backPicUrl objects, one per page with a non-empty id.
     * Example: with home H and rooms R1 and R2, three objects are sent, and if positionId is R1
     * the result url is R1's page url.
     */
    private void saveWallpapers() {
        if (selectedIndex < 0) {
            return;
        }
        showLoadingDialog();
        // Starts from originUrl, so the caller gets its own url back when no page's id matches
        // positionId.
        String tempUrl = originUrl;
        JSONArray jsonArray = new JSONArray();
        List<WallPaperParam> changePositionList = new ArrayList<>();
        for(WallPaperFragment wallPaperFragment: fragments) {
            String positionIdTemp = wallPaperFragment.getPositionId();
            // A page with an empty id is left out of both the request and the change event.
            if (!TextUtils.isEmpty(positionIdTemp)) {
                JSONObject fatherObj = new JSONObject();
                fatherObj.put("positionId", wallPaperFragment.getPositionId());
                String picUrl = wallPaperFragment.getBgUrl();
                fatherObj.put("backPicUrl", picUrl);
                jsonArray.add(fatherObj);
                // onClick calls this only when positionId is non-empty, so equals is called on a
                // non-null string.
                if (positionId.equals(wallPaperFragment.getPositionId())) {
                    tempUrl = wallPaperFragment.getBgUrl();
                }
                changePositionList.add(new WallPaperParam(wallPaperFragment.getPositionId(), wallPaperFragment.getBgUrl()));
            }
        }
        final String url = tempUrl;
        PositionManager.getDefault().saveWallpaperOrder(jsonArray, new MainThreadCallback<String>(){

            @Override
            public void onFailedMain(int i, String msg) {
                // After the activity is destroyed, both callbacks do nothing, so the dialog,
                // result and finish calls are skipped.
                if (! WallpaperSettingActivity.this.isDestroyed()) {
                    dismissLoadingDialog();
                    showErrorMessage(i, msg);
                }
            }

            @Override
            public void onSuccessMain(String data) {
                if (! WallpaperSettingActivity.this.isDestroyed()) {
                    dismissLoadingDialog();
                    Intent intent = new Intent();
                    intent.putExtra("url", TextUtils.isEmpty(url) ? "" : url);
                    intent.putExtra("close_home_edit_window", true);
                    setResult(RESULT_OK, intent);
                    // The event is posted only if at least one page had an id, and before finish.
                    if (!changePositionList.isEmpty()) {
                        EventBus.getDefault().post(new WallpaperChangeEvent(changePositionList));
                    }
                    finish();
                }
            }
        });
    }
}
