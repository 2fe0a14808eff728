package com.evririo.aqara.message.ui.fragment;

/**
 * The home (invitation) messages tab.
 */
public class HomeMessageFragment extends MsgListFragment {

    public static HomeMessageFragment newInstance(int tabIndex) {
        return withTab(new HomeMessageFragment(), tabIndex);
    }
}
