// Stand-in for Fragmentation's ISupportActivity (me.yokeyword:fragmentationx), which no registry we
// reach serves: the activity side of the fragment stack, as SupportActivity (stand-in beside it) has it.
package me.yokeyword.fragmentation;

public interface ISupportActivity {

    /** Pops the top fragment, or finishes the activity when only the root is left. */
    void onBackPressedSupport();
}
