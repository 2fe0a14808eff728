/*
 * Hosts project screens in one container with a back stack. The intent's "type" and "mode" pick
 * and configure the first fragment, which is added as a back-stack entry. Fragment callbacks drive
 * navigation: action 0 pops one entry, or finishes when one is left, and ACTION_TRANSFER_PROJECT
 * pushes a transfer screen for the tapped project. Back presses first ask a Checkable top fragment
 * whether it consumed them, and a new intent clears the stack and rebuilds it.
 */
package com.evririo.aqara.facilitator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evririo.aqara.R;
import com.evririo.aqara.application.base.BaseActivity;
import com.evririo.aqara.application.base.BaseFragment;
import com.evririo.aqara.facilitator.bean.ProjectEntity;

import java.util.List;

import app.device.util2.PageSkipUtils;
import app.ui.widget.item.ActionItemBean;
import app.mainpage.diagnostic.Checkable;

public class ProjectManageActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * The only type handled; any other type adds no fragment.
     */
    public static final int TYPE_PROJECT_LIST = 1;

    public static final int ACTION_TRANSFER_PROJECT = 16;

    public static final int ACTION_RESERVED = 17;

    public FragmentManager fragmentManager;

    public BaseFragment currentFragment;

    /**
     * Both launchers put the same extras, and launchNewTask also adds FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting from a non-activity context.
     */
    public static void launch(Context context, int mode) {
        Intent intent = new Intent(context, ProjectManageActivity.class);
        intent.putExtra("type", TYPE_PROJECT_LIST);
        intent.putExtra("mode", mode);
        intent.putExtra("isCanNotifiedPage", true);
        PageSkipUtils.startIntent(context, intent);
    }

    public static void launchNewTask(Context context, int mode) {
        Intent intent = new Intent(context, ProjectManageActivity.class);
        intent.putExtra("type", TYPE_PROJECT_LIST);
        intent.putExtra("mode", mode);
        intent.putExtra("isCanNotifiedPage", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PageSkipUtils.startIntent(context, intent);
    }

    private void dismissLoadingDelayed() {
        int type = getIntent().getIntExtra("type", -1);
        // Without a "type" extra nothing is set up, and fragmentManager stays as it was.
        if (type == -1) return;
        int mode = getIntent().getIntExtra("mode", -1);
        fragmentManager = getSupportFragmentManager();
        // Called on each new intent too, so any earlier registration is removed before adding.
        fragmentManager.removeOnBackStackChangedListener(this);
        fragmentManager.addOnBackStackChangedListener(this);
        // Reset so that an unhandled type adds nothing.
        currentFragment = null;
        if (type == TYPE_PROJECT_LIST) {
            currentFragment = ProjectListFragment.newInstance(mode);
            currentFragment.setCallback(fragmentListener);
        }

        if (currentFragment != null) {
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, as can happen on a new intent.
            fragmentManager.beginTransaction().add(R.id.container, currentFragment)
                    .addToBackStack(currentFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The transfer screen's callback handles only the close action.
     */
    public BaseFragment.FragmentCallback backListener = (actionId, data) -> {
        if (actionId == 0) {
            bindLoadingCancelListener();
        }
    };

    public BaseFragment.FragmentCallback fragmentListener = (actionId, data) -> {
        if (actionId == 0) {
            bindLoadingCancelListener();

        } else if (actionId == ACTION_TRANSFER_PROJECT) {
            // data is the tapped ActionItemBean from the list, and its ProjectEntity seeds the
            // transfer screen.
            currentFragment = TransferProjectFragment.newInstance((ProjectEntity) ((ActionItemBean) data).getData());
            currentFragment.setCallback(backListener);
            fragmentManager.beginTransaction().add(R.id.container, currentFragment)
                    .addToBackStack(currentFragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    };

    /**
     * With more than one entry it pops the top one; with one left it finishes the activity rather
     * than leave the container empty.
     */
    private void bindLoadingCancelListener() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Treats the fragment at index count - 1 as the top one, which assumes one added fragment
        // per back-stack entry, in order.
        int index = fragmentManager.getBackStackEntryCount();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (!((fragments.get(index - 1)) instanceof Checkable) || !((Checkable) fragmentManager.getFragments().get(index - 1)).isChecked()) {
            bindLoadingCancelListener();
        }
    }

    @Override
    public void onBackStackChanged() {
        // onResume is called directly on the fragment now in the container, so a list revealed by
        // a pop reloads its projects.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if (fragment != null) {
            fragment.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manage);
        dismissLoadingDelayed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes dismissLoadingDelayed read the new extras. Every entry is popped before
        // a new first fragment is added.
        setIntent(intent);
        if (fragmentManager != null) {
            int backCount = fragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backCount; ++i) {
                fragmentManager.popBackStack();
            }
        }
        dismissLoadingDelayed();
    }
}
