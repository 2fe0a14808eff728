// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentationx), which no registry
// we reach serves. Only what the app uses so far: starting a fragment in place of this one,
// done with an androidx FragmentManager transaction.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    /**
     * The host activity, set when the fragment is attached.
     */
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) getActivity();
    }

    /**
     * Fragmentation calls this once the enter animation ended; the stand-in has no animation,
     * so it calls it once the fragment's activity is created.
     */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyInitState = savedInstanceState;
        onEnterAnimationEnd(savedInstanceState);
    }

    private boolean lazyInitDone;
    private Bundle lazyInitState;

    /**
     * Fragmentation calls this once, the first time the fragment becomes visible to the user
     * (before onSupportVisible), with the state onActivityCreated got. Pages override it.
     */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /**
     * Whether the fragment is shown to the user now (resumed and not hidden).
     */
    public boolean isSupportVisible() {
        return isResumed() && !isHidden();
    }

    /**
     * Fragmentation calls this each time the fragment becomes visible to the user; the stand-in
     * calls it when the fragment resumes while not hidden. Pages override it.
     */
    public void onSupportVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(lazyInitState);
            }
            onSupportVisible();
        }
    }

    /**
     * Fragmentation calls this each time the fragment stops being visible to the user; the
     * stand-in calls it when the fragment pauses while not hidden. Pages override it.
     */
    public void onSupportInvisible() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onSupportInvisible();
        }
    }

    /**
     * Hides the soft keyboard from this fragment's view.
     */
    public void hideSoftInput() {
        View view = getView();
        if (_mActivity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Puts the fragment into this fragment's container and drops this one from the back stack:
     * a page on the back stack is popped and the fragment started in its place.
     */
    public void startWithPop(ISupportFragment toFragment) {
        androidx.fragment.app.FragmentManager fm = requireFragmentManager();
        int top = fm.getBackStackEntryCount() - 1;
        if (top >= 0 && getClass().getName().equals(fm.getBackStackEntryAt(top).getName())) {
            fm.popBackStack();
            start(toFragment);
            return;
        }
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
     * Pops this fragment off its FragmentManager's back stack; a fragment started for a result
     * hands its result (setFragmentResult) to its starter's onFragmentResult.
     */
    /**
     * The animations of this fragment's transactions: Fragmentation's default, the vertical one
     * (the stand-in runs no animation).
     */
    public me.yokeyword.fragmentation.anim.FragmentAnimator getFragmentAnimator() {
        return new me.yokeyword.fragmentation.anim.DefaultVerticalAnimator();
    }

    /**
     * The fragment shown before this one: the one added just before it in its FragmentManager.
     */
    public ISupportFragment getPreFragment() {
        java.util.List<Fragment> fragments = requireFragmentManager().getFragments();
        for (int i = fragments.indexOf(this) - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    public void pop() {
        requireFragmentManager().popBackStack();
        if (resultTarget != null) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData != null ? resultData : new Bundle());
            resultTarget = null;
        }
    }

    /**
     * Loads the fragment as the root of a container in this fragment's view (child fragments), once:
     * a container that already holds a fragment is left as it is.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        Fragment fragment = (Fragment) toFragment;
        fragmentManager.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Loads several fragments as roots of a container in this fragment's view (child fragments),
     * once: the one at showPosition shows, the others are added hidden.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(containerId) != null) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment fragment = (Fragment) toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName() + i);
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the child fragment and hides its siblings in the same container.
     */
    public void showHideFragment(ISupportFragment showFragment) {
        Fragment show = (Fragment) showFragment;
        androidx.fragment.app.FragmentManager fragmentManager = getChildFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction().show(show);
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != show && fragment.getId() == show.getId()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A hidden fragment that shows for the first time (showHideFragment) gets its onLazyInitView
     * then, as with Fragmentation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(lazyInitState);
            }
            onSupportVisible();
        } else if (hidden && isResumed()) {
            onSupportInvisible();
        }
    }

    /**
     * Shows the fragment over this one: added to this fragment's container, on the back stack;
     * this one is hidden meanwhile, so going back shows it again (onSupportVisible).
     */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        View view = getView();
        int containerId = view != null && view.getParent() instanceof ViewGroup
                ? ((ViewGroup) view.getParent()).getId() : getId();
        String tag = fragment.getClass().getName();
        requireFragmentManager().beginTransaction()
                .hide(this)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Shows the fragment with a launch mode (Fragmentation's STANDARD 0 / SINGLETOP 1 /
     * SINGLETASK 2), through the hosting SupportActivity's delegate.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        if (getActivity() instanceof SupportActivity) {
            ((SupportActivity) getActivity()).getSupportDelegate().start(toFragment, launchMode);
        } else {
            start(toFragment);
        }
    }

    /**
     * Puts the fragment in place of this one, in this fragment's container; with addToBackStack
     * the change is kept on the back stack.
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        Fragment fragment = (Fragment) toFragment;
        View view = getView();
        int containerId = view != null && view.getParent() instanceof ViewGroup
                ? ((ViewGroup) view.getParent()).getId() : getId();
        String tag = fragment.getClass().getName();
        androidx.fragment.app.FragmentTransaction transaction = requireFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private SupportFragment resultTarget;
    private int requestCode;

    /**
     * Shows the fragment over this one (in this fragment's container, on the back stack); when it
     * pops, its result comes back to onFragmentResult with the request code.
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment fragment = (Fragment) toFragment;
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).resultTarget = this;
            ((SupportFragment) fragment).requestCode = requestCode;
        }
        View view = getView();
        int containerId = view != null && view.getParent() instanceof ViewGroup
                ? ((ViewGroup) view.getParent()).getId() : getId();
        String tag = fragment.getClass().getName();
        requireFragmentManager().beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * The result of a fragment started with startForResult; pages override it.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    private int resultCode;
    private Bundle resultData;

    /**
     * Keeps the result that this fragment hands back to the page that started it when it pops.
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /**
     * Whether this fragment handles the back press itself; by default it doesn't, and the
     * activity handles it.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Shows the soft keyboard for the view.
     */
    public void showSoftInput(final View view) {
        if (_mActivity == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The fragment on top of this fragment's FragmentManager (the one added last).
     */
    public ISupportFragment getTopFragment() {
        java.util.List<Fragment> fragments = requireFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof ISupportFragment) {
                return (ISupportFragment) fragments.get(i);
            }
        }
        return null;
    }

    /**
     * Pops the back stack down to the fragment of that class (including it when
     * includeTargetFragment); for the root fragment (loaded without a back stack entry), down to
     * the root.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        androidx.fragment.app.FragmentManager fragmentManager = requireFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            if (targetFragmentClass.getName().equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                fragmentManager.popBackStack(targetFragmentClass.getName(),
                        includeTargetFragment ? androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        if (fragmentManager.findFragmentByTag(targetFragmentClass.getName()) != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows the fragment over this one after popping the back stack down to the fragment of that
     * class (including it when includeTargetFragment).
     */
    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment);
        start(toFragment);
    }
}
