package com.evririo.aqara.common.ui.tabrecycleview;

/**
 * Told the position of the tab the user tapped in a TabRecycleView.
 */
public interface OnTabSelectListener {
    void onTabSelected(int position);
}
