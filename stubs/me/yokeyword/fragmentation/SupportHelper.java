// Stand-in for Fragmentation's SupportHelper (me.yokeyword:fragmentationx), which no registry we
// reach serves: finds a started fragment by its tag (the stand-in's SupportFragment adds every
// fragment with its class name as the tag).
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportHelper {

    private SupportHelper() {
    }

    /** The fragment added under fragmentTag (a class name), or null. */
    public static <T extends ISupportFragment> T findFragment(FragmentManager fragmentManager, String fragmentTag) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        if (fragment instanceof ISupportFragment) {
            @SuppressWarnings("unchecked")
            T result = (T) fragment;
            return result;
        }
        return null;
    }
}
