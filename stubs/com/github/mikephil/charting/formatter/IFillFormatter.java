// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IFillFormatter (MPAndroidChart is not
// served by Maven Central); only what the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Where (in y) the filled area under a line data set ends.
 */
public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
