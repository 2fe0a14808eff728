// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.IHighlighter (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {

    /** The highlight for a touch at pixel x/y, or null. */
    Highlight getHighlight(float x, float y);
}
