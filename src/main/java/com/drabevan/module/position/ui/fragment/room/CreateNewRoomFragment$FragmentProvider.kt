/*
 * Function object that returns the same Fragment it was built with on every call.
 */
package com.drabevan.module.position.ui.fragment.room

import androidx.fragment.app.Fragment

class `CreateNewRoomFragment$FragmentProvider`(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
