package app.pelraro.scenepanel;

import com.evririo.aqara.device.devicewidgets.scenepanel.SceneRelatedBean;

/**
 * Orders related scenes by config id minus one, treating missing ids and ids below one as zero
 */
public final class SceneRelatedComparator<T> implements java.util.Comparator<T> {
    @Override()
    public final int compare(T a, T b) {
        Integer firstId = ((SceneRelatedBean) a).getConfigId();
        // For example, ids null, 0 and 1 all map to 0 and compare equal, while id 5 maps to 4.
        int first = Math.max((firstId != null ? firstId : 0) - 1, 0);
        Integer secondId = ((SceneRelatedBean) b).getConfigId();
        int second = Math.max((secondId != null ? secondId : 0) - 1, 0);
        return Integer.valueOf(first).compareTo(second);
    }
}
