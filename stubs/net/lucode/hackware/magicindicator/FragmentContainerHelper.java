// Stand-in for MagicIndicator's FragmentContainerHelper (net.lucode.hackware.magicindicator), which no
// Maven registry serves: passes the selected page on to the indicators.
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentContainerHelper {

    private final List<MagicIndicator> indicators = new ArrayList<>();

    public FragmentContainerHelper(MagicIndicator... indicators) {
        this.indicators.addAll(Arrays.asList(indicators));
    }

    public void handlePageSelected(int position) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(position);
        }
    }
}
