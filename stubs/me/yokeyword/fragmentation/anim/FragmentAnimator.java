// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword:fragmentationx), which no registry
// we reach serves: the four animations of a fragment transaction (0 is none).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected int enter;
    protected int exit;
    protected int popEnter;
    protected int popExit;

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
