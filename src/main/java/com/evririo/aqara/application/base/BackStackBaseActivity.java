package com.evririo.aqara.application.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A screen that shows its pages one over the other in one container: a page opened with
 * showFragment(page, true) covers the current one, and back (the title bar's or the device's)
 * returns to it, then closes the screen.
 */
public abstract class BackStackBaseActivity extends BaseActivity<Object> {

    /**
     * The id of the container the pages are shown in.
     */
    public abstract int dismissLoadingDelayed();

    /**
     * Shows the page in the container; with addToBackStack the current page stays below it,
     * otherwise the page replaces it.
     */
    public void showFragment(ISupportFragment page, boolean addToBackStack) {
        Fragment fragment = (Fragment) page;
        String tag = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addToBackStack) {
            Fragment current = manager.findFragmentById(dismissLoadingDelayed());
            if (current != null) {
                transaction.hide(current);
            }
            transaction.add(dismissLoadingDelayed(), fragment, tag).addToBackStack(tag);
        } else {
            transaction.replace(dismissLoadingDelayed(), fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The result of a screen that a page started through the activity (its own request code) goes
     * to the page on show.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment page = getSupportFragmentManager().findFragmentById(dismissLoadingDelayed());
        if ((requestCode >> 16) == 0 && page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
