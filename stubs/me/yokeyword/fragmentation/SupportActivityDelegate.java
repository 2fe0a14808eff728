// Stand-in for Fragmentation's SupportActivityDelegate (me.yokeyword:fragmentationx), which no
// registry we reach serves. Only what the app uses so far: starting a fragment with a launch mode
// and popping the top one, done on the activity's androidx FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportActivityDelegate {
    /** Fragmentation's launch modes (ISupportFragment.STANDARD / SINGLETOP / SINGLETASK). */
    private static final int SINGLETOP = 1;
    private static final int SINGLETASK = 2;

    private final SupportActivity activity;

    public SupportActivityDelegate(SupportActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the fragment over the top one. SINGLETOP: nothing when a fragment of that class is
     * already on top. SINGLETASK: when one of that class is already there, the fragments above it
     * are popped instead. Any other mode starts it as usual.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        Class<?> target = toFragment.getClass();
        ISupportFragment top = activity.getTopFragment();
        if (launchMode == SINGLETOP && top != null && top.getClass() == target) {
            return;
        }
        if (launchMode == SINGLETASK && activity.findFragment(toFragment.getClass()) != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            String name = target.getName();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                if (name.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                    fragmentManager.popBackStack(name, 0);
                    return;
                }
            }
            // The root fragment (loaded without a back stack entry): pop everything above it.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            return;
        }
        activity.start(toFragment);
    }

    /**
     * Pops the top fragment of the back stack.
     */
    public void pop() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
