// Stand-in for MagicIndicator's LinePagerIndicator, which no Maven registry serves: holds the line
// settings; draws nothing.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineWidth;
    private float lineHeight;
    private List<Integer> colors;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getMode() {
        return mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    /**
     * Any mode is kept in this stub, unlike MagicIndicator, which throws IllegalArgumentException
     * for a value other than the three MODE_ constants.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
