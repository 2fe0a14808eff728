package com.evririo.aqara.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.drabevan.api.camera.ICamera;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;
import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.ScrollStateChangeViewPager;
import com.evririo.aqara.ifttt.automationpage.AutomationListFragment;
import com.evririo.aqara.ifttt.scenelistpage.SceneListFragment;
import com.evririo.aqara.service.bean.HomeEntity;
import com.evririo.aqara.service.mainpage.bean.BlockDetailWrapEntity;
import com.evririo.aqara.service.mainpage.view.ServiceControlFragment;
import com.evririo.aqara.user.minepage.view.MineFragment;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.PositionManager;
import app.mainpage.diagnostic.Checkable;
import kotlin.Unit;

/**
 * The main screen, opened from the splash once the user is signed in. Its pages sit in a pager
 * switched by the tab bar at the bottom; the current home is picked in the position drawer at the
 * start edge; a block's control panel opens over the pages.
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity<Object> {

    /**
     * The back-stack name of the open control panel.
     */
    public static final String PANEL_BACK_STACK = "block_panel";

    public DrawerLayout drawerLayout;
    /**
     * The drawer that lists the homes; null when the layout has none.
     */
    public ListView positionDrawer;
    public ScrollStateChangeViewPager viewPager;
    public RadioGroup tabGroup;
    public FrameLayout panelContainer;
    public List<Fragment> pages = new ArrayList<>();
    public List<HomeEntity> homes = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * After sign-in: the main screen replaces the sign-in pages.
     */
    public static void startMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static View getPositionDrawer(MainActivity activity) {
        return activity.positionDrawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.main_drawer_layout);
        positionDrawer = findViewById(R.id.main_position_drawer);
        viewPager = findViewById(R.id.main_view_pager);
        tabGroup = findViewById(R.id.main_tab_group);
        panelContainer = findViewById(R.id.main_panel_container);
        initPages();
        initPositionDrawer();
        app.device.DeviceRepository.getInstance().refreshSupportConfigUiList();
    }

    /**
     * The pages of the main screen: the home page (the services of the current home), the scene
     * list and the automation list of the current home.
     */
    private void initPages() {
        String positionId = PositionManager.getDefault().getCurrentPositionId();
        pages.add(new ServiceControlFragment());
        pages.add(SceneListFragment.newInstance(positionId, null));
        pages.add(AutomationListFragment.newInstance(AutomationListFragment.TYPE_HOME, null));
        // The Me tab: the user, the settings and the account entries.
        pages.add(new MineFragment());
        int[] titles = {R.string.main_tab_home, R.string.scene, R.string.automation, R.string.main_tab_mine};

        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        for (int i = 0; i < pages.size(); i++) {
            RadioButton tab = new RadioButton(this);
            tab.setId(View.generateViewId());
            tab.setTag(i);
            tab.setButtonDrawable(null);
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tabGroup.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            View tab = group.findViewById(checkedId);
            if (tab != null) {
                viewPager.setCurrentItem((Integer) tab.getTag(), false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
            }
        });
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * The drawer lists the homes of the position service; picking one switches to it, as the home chooser does.
     */
    private void initPositionDrawer() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        positionDrawer.setAdapter(adapter);
        positionDrawer.setOnItemClickListener((parent, view, position, id) -> {
            PositionManager.getDefault().switchPosition(homes.get(position), null, getApplicationContext());
            toggleDrawer(false);
        });
        PositionManager.getDefault().getCurrentHomeLiveData().observe(this, home -> {
            homes.clear();
            adapter.clear();
            List<HomeEntity> homeList = PositionManager.getDefault().getHomeList();
            if (homeList != null) {
                homes.addAll(homeList);
            }
            for (int i = 0; i < homes.size(); i++) {
                adapter.add(homes.get(i).getHomeName());
                if (home != null && TextUtils.equals(home.getHomeId(), homes.get(i).getHomeId())) {
                    positionDrawer.setItemChecked(i, true);
                }
            }
        });
        // the user's homes, loaded once at start: the saved chosen home (else the first) becomes current
        PositionManager.getDefault().reloadPositions();
    }

    /**
     * Opens or closes the position drawer.
     */
    public void toggleDrawer(boolean open) {
        if (open) {
            drawerLayout.openDrawer(positionDrawer);
        } else {
            drawerLayout.closeDrawer(positionDrawer);
        }
    }

    /**
     * A page is about to put a dialog or a drag over itself: the position drawer is closed first.
     */
    public void showCopyDialog() {
        toggleDrawer(false);
    }

    /**
     * Opens the control panel of a block over the pages: the panel fragment named by the block,
     * given the block's detail; a camera block's panel is the camera module's half-screen live
     * pane. Back (or the panel's own backToMain or close) closes it.
     */
    public void showBlockDetail(BlockDetailWrapEntity wrapEntity) {
        if (wrapEntity == null || TextUtils.isEmpty(wrapEntity.getPopupFragmentClassName())
                && !"AqaraCameraPaneFragment".equals(wrapEntity.getPopupFragmentName())) {
            return;
        }
        resetPanelState();
        Fragment panel;
        if (TextUtils.isEmpty(wrapEntity.getPopupFragmentClassName())) {
            BlockDetailEntity block = wrapEntity.getBlockDetailEntity();
            panel = ((ICamera) ARouter.getInstance().build("/camera/module/camera").navigation())
                    .getAqaraCameraHalfScreenFragment(this, block.getSubjectId(), block.getSubjectModel(), block.getName(),
                            0L, wrapEntity.isOnLine(), () -> {
                                resetPanelState();
                                return Unit.INSTANCE;
                            });
        } else {
            panel = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), wrapEntity.getPopupFragmentClassName());
            Bundle args = new Bundle();
            args.putParcelable("service_info", wrapEntity.getBlockDetailEntity());
            panel.setArguments(args);
        }
        panelContainer.setVisibility(View.VISIBLE);
        setPagingEnabled(false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_panel_container, panel)
                .addToBackStack(PANEL_BACK_STACK)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the open control panel, if any, and gives the pages their swipe back.
     */
    public void resetPanelState() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(PANEL_BACK_STACK, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        panelContainer.setVisibility(View.GONE);
        setPagingEnabled(true);
    }

    /**
     * While a page shows its password input the pages must not be swiped away.
     */
    public void onPagingChanged(boolean visible) {
        setPagingEnabled(!visible);
    }

    public void setPagingEnabled(boolean enabled) {
        viewPager.setCanScroll(enabled);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(positionDrawer)) {
            toggleDrawer(false);
        } else if (panelContainer.getVisibility() == View.VISIBLE) {
            resetPanelState();
        } else if (pages.get(viewPager.getCurrentItem()) instanceof Checkable
                && ((Checkable) pages.get(viewPager.getCurrentItem())).isChecked()) {
            // The page used the back press itself (the home page leaves its edit mode).
        } else {
            super.onBackPressed();
        }
    }
}
