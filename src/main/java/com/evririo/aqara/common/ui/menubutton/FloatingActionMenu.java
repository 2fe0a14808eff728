package com.evririo.aqara.common.ui.menubutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's floating action menu (its copy of com.github.clans.fab): besides the library's menu,
 * the pages set the size of the menu's buttons and the menu's place for each orientation.
 */
public class FloatingActionMenu extends com.github.clans.fab.FloatingActionMenu {

    public FloatingActionMenu(Context context) {
        super(context);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every menu button takes the width and height of the given params (e.g. wrap content in
     * portrait, a fixed width in landscape).
     */
    public void setButtonLayoutParams(ViewGroup.MarginLayoutParams params) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof com.github.clans.fab.FloatingActionButton) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp != null) {
                    lp.width = params.width;
                    lp.height = params.height;
                    child.setLayoutParams(lp);
                }
            }
        }
        requestLayout();
    }

    /** Portrait: the menu sits endMargin from the side and bottomMargin from the bottom. */
    public void setPortraitPosition(float endMargin, float bottomMargin) {
        setMargins(endMargin, bottomMargin);
    }

    /** Landscape: the menu sits endMargin from the side and bottomMargin from the bottom. */
    public void setLandscapePosition(float endMargin, float bottomMargin) {
        setMargins(endMargin, bottomMargin);
    }

    private void setMargins(float endMargin, float bottomMargin) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
            margins.rightMargin = (int) endMargin;
            margins.bottomMargin = (int) bottomMargin;
            setLayoutParams(margins);
        }
    }
}
