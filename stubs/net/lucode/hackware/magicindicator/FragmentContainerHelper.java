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

    private int duration;

    /** The indicator animation length in ms (0 jumps); kept, as the stand-in draws no animation. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** As handlePageSelected(int); smooth only asks for an animated move, which the stand-in doesn't draw. */
    public void handlePageSelected(int position, boolean smooth) {
        handlePageSelected(position);
    }

    public void handlePageSelected(int position) {
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(position);
        }
    }
}
