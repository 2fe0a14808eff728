// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentationx), which no registry
// we reach serves. Only what the app uses so far: loading a root fragment into a container and
// starting a fragment over the top one, done with androidx FragmentManager transactions.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {

    private SupportActivityDelegate supportDelegate;

    /**
     * The delegate that starts fragments with a launch mode and pops them.
     */
    public SupportActivityDelegate getSupportDelegate() {
        if (supportDelegate == null) {
            supportDelegate = new SupportActivityDelegate(this);
        }
        return supportDelegate;
    }

    /**
     * Pops the top fragment of the back stack.
     */
    public void pop() {
        getSupportDelegate().pop();
    }

    /** Whether the root was loaded onto the back stack (its first entry), as Fragmentation does. */
    private boolean rootOnBackStack;

    /**
     * Adds the fragment to the container, tagged with its class name, as the first entry of the
     * back stack (Fragmentation's default), unless the container already holds one (as after the
     * activity is recreated, when the saved fragment is back).
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        rootOnBackStack = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        Fragment fragment = (Fragment) toFragment;
        fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * As loadRootFragment(containerId, toFragment); addToBackStack puts the root on the back
     * stack (Fragmentation's argument), allowAnimation is not used by this stand-in.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        rootOnBackStack = addToBackStack;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        Fragment fragment = (Fragment) toFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment over the top one: added to the top fragment's container (the content
     * view when there is none), on the back stack, so back returns to the page below.
     */
    public void start(ISupportFragment toFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        int containerId = android.R.id.content;
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getId() != 0) {
                containerId = fragments.get(i).getId();
                break;
            }
        }
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        fragmentManager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Back pressed: pops the top fragment of the back stack (one started for a result hands it
     * back), or closes the activity when there is none above the root (Fragmentation's default;
     * pages override it).
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > (rootOnBackStack ? 1 : 0)) {
            ISupportFragment top = getTopFragment();
            if (top instanceof SupportFragment) {
                ((SupportFragment) top).pop();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } else {
            finish();
        }
    }

    /**
     * The fragment on top gets the back press first; the activity handles it when the fragment doesn't.
     */
    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top == null || !top.onBackPressedSupport()) {
            onBackPressedSupport();
        }
    }

    /**
     * The fragment on top: the last added one of the activity's fragment manager that is a
     * Fragmentation fragment, or null.
     */
    public ISupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * The animations of this activity's fragment transactions; pages override it.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    /**
     * The fragment of that class in this activity's FragmentManager, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }
}
