package com.evririo.aqara.message.ui.fragment;

/**
 * The push messages tab, those of the current home.
 */
public class PushMessageFragment extends MsgListFragment {

    public static PushMessageFragment newInstance(int tabIndex) {
        return withTab(new PushMessageFragment(), tabIndex);
    }
}
