/*
 * Base for the steps of the remote-controller matching flow, which ask the host activity to show
 * or pop step fragments. Every helper first checks that an activity exists and is not finishing;
 * otherwise it does nothing and, where it returns a boolean, returns false.
 */
package com.evririo.aqara.device.meldador.match;

import com.evririo.aqara.application.base.BaseFragment;

import app.core.common.base.mvp.BasePresenter2;

public class MatchBaseFragment<T extends BasePresenter2> extends BaseFragment<T> {

    public void notifyActivityFragment(MatchBaseFragment fragment, boolean withAnim) {
        // The host is cast to MatchRemoteControllerActivity without a type check, so the host has
        // to be that activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((MatchRemoteControllerActivity) getActivity()).showFragment(fragment, withAnim);
        }
    }

    /**
     * Goes back to the earlier step of the given fragment class name.
     */
    public boolean finishWithResult(String fragmentClassName) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((MatchRemoteControllerActivity) getActivity()).popBackTo(false, fragmentClassName);
            return true;
        }
        return false;
    }


    /**
     * Leaves the current step: the matching activity pops its stack, and any other host activity
     * is finished.
     */
    public boolean resetViewCreated() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof MatchRemoteControllerActivity) {
                ((MatchRemoteControllerActivity) getActivity()).popBackTo(false, null);
            } else {
                getActivity().finish();
            }
            return true;
        }
        return false;
    }

}
