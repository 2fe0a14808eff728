// Stand-in for Fragmentation's ISupportFragment (me.yokeyword:fragmentationx), which no registry
// we reach serves. Only what the app uses so far: the type of a fragment that a support activity
// can load as its root.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** Fragmentation's launch modes for start(fragment, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Whether the fragment handles the back press itself. */
    boolean onBackPressedSupport();
}
