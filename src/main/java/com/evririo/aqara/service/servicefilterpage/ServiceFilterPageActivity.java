/*
 * Shows a block filter page where a filter fragment and an auto filter fragment share one
 * container and are swapped with hide and show rather than replaced. The filter fragment is
 * created on first launch, or found again after recreation. Choosing a filter in it calls
 * onFilterSelected, which brings up the auto fragment. The title bar's right button posts the
 * filter fragment's selection over EventBus as one of two event types, picked by uiType, and then
 * finishes. Back presses go first to the filter fragment while it is the visible one.
 */
package com.evririo.aqara.service.servicefilterpage;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.drabevan.module.camera.lg.entity.BlockDetailEntity;

import java.util.ArrayList;

import app.device.util2.PageSkipUtils;
import n.v.c.b0.block.BlockDetailList;
import app.service.blockpicker.BlockSelection;

public class ServiceFilterPageActivity extends BaseActivity implements TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener, ServiceFilterFragment.FilterCallback {

    public ServiceAutoFilterFragment autoFilterFragment;
    /**
     * Whichever of the two fragments is showing; dismissLoadingDelayed only forwards back presses
     * when this is filterFragment.
     */
    public Fragment currentFragment;
    public ServiceFilterFragment filterFragment;
    /**
     * Starts as create, but onCreate always overwrites it from the "uiType" extra.
     */
    public int uiType=1;
    public static final int UI_TYPE_DEFAULT=0;
    public static final int UI_TYPE_CREATE=1;
    public static final int UI_TYPE_EDIT=2;
    public static final int UI_TYPE_AUTO=3;
    public FragmentManager fragmentManager;

    /**
     * The requestCode argument is stored as the "uiType" extra and picks the page mode. It is not
     * used as an activity result code.
     */
    public static void start(Activity activity, ArrayList<BlockDetailEntity> blockDetailEntities, String positionID, int requestCode){
        Intent intent = new Intent(activity, ServiceFilterPageActivity.class);
        intent.putParcelableArrayListExtra("data",blockDetailEntities);
        intent.putExtra("positionID",positionID);
        intent.putExtra("uiType",requestCode);
        PageSkipUtils.startIntent(activity,intent);
    }
    @Override
    public void onBackPressed() {

        // If the filter fragment handles the back press, the activity stays open.
        if (dismissLoadingDelayed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLeftClick() {
        if (dismissLoadingDelayed()) {
            return;
        }
        onBackPressed();

    }

    @Override
    public void onRightClick() {

        if (dismissLoadingDelayed()) {
            return;
        }

        // Default, create and any unlisted value post BlockSelection with flag 1 only for create.
        // Auto and edit post BlockDetailList with flag 0 for edit and 1 for auto. For example,
        // uiType 3 posts BlockDetailList(..., 1).
        if (uiType!=UI_TYPE_AUTO&&uiType!=UI_TYPE_EDIT){
            // The selection is always read from filterFragment, even while the auto fragment is
            // the one showing.
            EventBus.getDefault().post(new BlockSelection(filterFragment.getSelectedBlockList(), uiType == UI_TYPE_CREATE ? 1 : 0));
        }else {
            EventBus.getDefault().post(new BlockDetailList(filterFragment.getSelectedBlockList(),uiType==UI_TYPE_EDIT? 0:1));
        }

        finish();
    }

    /**
     * Returns true only when the filter fragment is current and consumed the back press. Otherwise
     * the caller goes on with its default handling.
     */
    private boolean dismissLoadingDelayed() {
        if (currentFragment== filterFragment) {
            return filterFragment.onBackPressed();
        }

        return false;
    }

    @Override
    public void onSearchToggled(boolean canSearch) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_filter_page);
        // This value is read again in bindLoadingCancelListener with default UI_TYPE_DEFAULT, so
        // with no extra uiType ends up 0, not UI_TYPE_CREATE.
        uiType =getIntent().getIntExtra("uiType",UI_TYPE_CREATE);
        bindLoadingCancelListener();
    }

    /**
     * Reattaches the fragments the fragment manager restored after recreation, so they are not
     * added twice. It creates the filter fragment only when none exists, then sets currentFragment
     * to whichever fragment is visible.
     */
    private void bindLoadingCancelListener() {

        fragmentManager = getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ServiceFilterFragment) {
                filterFragment = (ServiceFilterFragment) fragment;
            } else if (fragment instanceof ServiceAutoFilterFragment) {
                autoFilterFragment = (ServiceAutoFilterFragment) fragment;
            }
        }

        uiType =getIntent().getIntExtra("uiType",0);

        if (filterFragment==null){
            Intent intent = getIntent();
            filterFragment = ServiceFilterFragment.newInstance(intent.getParcelableArrayListExtra("data"),intent.getStringExtra("positionID"),uiType);
            // commitAllowingStateLoss lets the transaction run even if the activity state has
            // already been saved.
            fragmentManager.beginTransaction().add(R.id.ll_container,filterFragment).commitAllowingStateLoss();
        }else if (autoFilterFragment==null||autoFilterFragment.isHidden()){
            fragmentManager.beginTransaction().show(filterFragment).commitAllowingStateLoss();
        }

        // A visible auto fragment takes precedence; otherwise the filter fragment is current.
        currentFragment = autoFilterFragment!=null&&!autoFilterFragment.isHidden() ? autoFilterFragment : filterFragment;

        if (uiType==UI_TYPE_CREATE){

        }else {

        }

    }

    @Override
    public void onFilterSelected(ArrayList<BlockDetailEntity> treeNodes, ArrayList<String> tagName) {
        // The first selection creates and adds the auto fragment. Later selections reuse it and
        // push the new nodes and tag names through updateData.
        if (autoFilterFragment==null){
            autoFilterFragment = ServiceAutoFilterFragment.newInstance(treeNodes,tagName);
            fragmentManager.beginTransaction().hide(filterFragment).add(R.id.ll_container, autoFilterFragment).commitAllowingStateLoss();
        }else {
            fragmentManager.beginTransaction().hide(filterFragment).show(autoFilterFragment).commitAllowingStateLoss();
            autoFilterFragment.updateData(treeNodes,tagName);
        }
        // From here back presses skip the filter fragment, because dismissLoadingDelayed only
        // forwards when it is current.
        currentFragment = autoFilterFragment;
    }
}
