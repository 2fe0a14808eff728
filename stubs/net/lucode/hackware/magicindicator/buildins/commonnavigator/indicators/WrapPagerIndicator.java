// Stand-in for MagicIndicator's WrapPagerIndicator (the rounded block behind the selected title),
// which no Maven registry serves: a plain view; draws nothing.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class WrapPagerIndicator extends View implements IPagerIndicator {

    public WrapPagerIndicator(Context context) {
        super(context);
    }
}
