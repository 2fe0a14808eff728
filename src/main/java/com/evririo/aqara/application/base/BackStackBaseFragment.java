package com.evririo.aqara.application.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evririo.aqara.common.ui.titlebar.TitleBar;

import app.core.common.base.mvp.BasePresenter2;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * A page of a BackStackBaseActivity: it opens the next page over itself with showFragment, and its
 * title bar's back button goes back one page.
 */
public class BackStackBaseFragment<T extends BasePresenter2> extends BaseFragment<T> {

    /**
     * Gives the page's title bar its back action; pages with a title bar set it as the left
     * click listener.
     */
    public void initTitleBar(TitleBar.OnLeftClickListener leftListener) {
    }

    /**
     * Shows the page in the host's container (see BackStackBaseActivity.showFragment).
     */
    public void showFragment(ISupportFragment page, boolean addToBackStack) {
        if (getActivity() instanceof BackStackBaseActivity) {
            ((BackStackBaseActivity) getActivity()).showFragment(page, addToBackStack);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar(() -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }
}
