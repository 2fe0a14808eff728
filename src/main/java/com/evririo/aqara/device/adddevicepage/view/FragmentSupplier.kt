/*
 * Wraps one fragment instance as a function that returns that same fragment on every call.
 */
package com.evririo.aqara.device.adddevicepage.view

import androidx.fragment.app.Fragment

class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
