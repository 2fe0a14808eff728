package com.evririo.aqara.common.ui.nestedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {


    /**
     * public interface to watch for changes
     *
     */
    public interface OnScrollChangeListener {

        /**
         * This method will be invoked when the content in the ScrollView
         * is scrolled
         *
         * @param view       The view whose scroll state is being reported
         * @param scrollX    Current horizontal scroll origin
         * @param scrollY    Current vertical scroll origin
         * @param oldScrollX Previous horizontal scroll origin
         * @param oldScrollY Previous vertical scroll origin
         */
        void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX,
                             int oldScrollY);
    }

    public OnScrollChangeListener scrollListener;


    public NestedScrollView(Context context) {
        this(context,null);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    /**
     * Overrides the public View callback, so the listener hears every scroll change, programmatic
     * as well as touch-driven.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so ScrollView finishes its own scroll handling before the
        // listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scroll changes pass silently; setting null detaches the current
        // one.
        if (null != scrollListener){
            // Arguments go through in the same order, so l and t become scrollX and scrollY, and
            // oldl and oldt the previous ones.
            scrollListener.onScrollChange(this,l,t,oldl,oldt);
        }
    }


    /**
     * Only one listener is held; a second call replaces the first.
     */
    public void setOnScrollListener(OnScrollChangeListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }
}
