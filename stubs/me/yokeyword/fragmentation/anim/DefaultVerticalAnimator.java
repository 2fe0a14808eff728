// Stand-in for Fragmentation's DefaultVerticalAnimator (me.yokeyword:fragmentationx), which no
// registry we reach serves: the default, fragments fade in and out.
package me.yokeyword.fragmentation.anim;

public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        enter = android.R.anim.fade_in;
        exit = android.R.anim.fade_out;
        popEnter = android.R.anim.fade_in;
        popExit = android.R.anim.fade_out;
    }
}
