// Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet (PhilJay/MPAndroidChart 3.1.0, not served by Maven Central): a stand-in with only the members the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IBarLineScatterCandleBubbleDataSet<T extends Entry> extends IDataSet<T> {

    int getHighLightColor();
}
