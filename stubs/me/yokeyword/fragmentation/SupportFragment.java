// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentationx), which no registry
// we reach serves. Only what the app uses so far: starting a fragment in place of this one,
// done with an androidx FragmentManager transaction.
package me.yokeyword.fragmentation;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportFragment extends Fragment implements ISupportFragment {

    /**
     * Puts the fragment into this fragment's container and drops this one from the back stack.
     */
    public void startWithPop(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        View view = getView();
        int containerId = view != null && view.getParent() instanceof ViewGroup
                ? ((ViewGroup) view.getParent()).getId() : getId();
        requireFragmentManager().beginTransaction()
                .remove(this)
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Pops this fragment off its FragmentManager's back stack.
     */
    public void pop() {
        requireFragmentManager().popBackStack();
    }

    /**
     * Whether this fragment handles the back press itself; by default it doesn't, and the
     * activity handles it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
