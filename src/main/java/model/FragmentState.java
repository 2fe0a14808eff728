/*
 * Pairs a Fragment with a flag marking it selected; the fields are public, so they can be written
 * directly even though only getters are provided.
 */
package model;

import androidx.fragment.app.Fragment;

public class FragmentState {
    public Fragment fragment;
    public boolean selected = false;

    /**
     * Leaves fragment null and selected false.
     */
    public FragmentState() {

    }

    public FragmentState(Fragment fragment, boolean isSelected) {
        this.fragment = fragment;
        this.selected = isSelected;
    }


    public FragmentState(Fragment fragment) {
        this.fragment = fragment;
    }

    public FragmentState(boolean isSelected) {
        this.selected = isSelected;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isSelected() {
        return selected;
    }
}
