// Stand-in for com.leochuan.CenterSnapHelper (rouchuan/ViewPagerLayoutManager, not served by Maven Central):
// a stand-in with only the members the app calls; a fling or drag ends with a page centred.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
