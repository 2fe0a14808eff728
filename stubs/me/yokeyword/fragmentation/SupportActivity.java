// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentationx), which no registry
// we reach serves. Only what the app uses so far: loading a root fragment into a container,
// done with an androidx FragmentManager transaction.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragment to the container, tagged with its class name, unless the container
     * already holds one (as after the activity is recreated, when the saved fragment is back).
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        Fragment fragment = (Fragment) toFragment;
        fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * The animations of this activity's fragment transactions; pages override it.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }
}
