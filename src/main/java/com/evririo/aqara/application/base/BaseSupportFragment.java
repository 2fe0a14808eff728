package com.evririo.aqara.application.base;

import androidx.fragment.app.FragmentActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: a Fragmentation SupportFragment, so a page can start the next page
 * in its host's container.
 */
public class BaseSupportFragment extends SupportFragment {

    /**
     * The host activity (Fragmentation's _mActivity).
     */
    public FragmentActivity get_mActivity() {
        return _mActivity;
    }
}
