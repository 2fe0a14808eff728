// Stand-in for Fragmentation's DefaultNoAnimator (me.yokeyword:fragmentationx), which no
// registry we reach serves: fragments change without animation.
package me.yokeyword.fragmentation.anim;

public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }
}
