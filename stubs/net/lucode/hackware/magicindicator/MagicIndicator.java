// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no Maven registry serves:
// a plain FrameLayout that shows the navigator view it is given.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {

    private View navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(View navigator) {
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getNavigator() {
        return navigator;
    }

    /**
     * Only a CommonNavigator hears of the selected page in this stub, unlike MagicIndicator, which
     * passes it to whatever navigator it holds.
     */
    public void onPageSelected(int position) {
        if (navigator instanceof net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator) {
            ((net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator) navigator).onPageSelected(position);
        }
    }
}
