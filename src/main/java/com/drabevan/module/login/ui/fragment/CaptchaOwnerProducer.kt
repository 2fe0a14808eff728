/*
 * Returns the same wrapped fragment each time it is invoked.
 */
package com.drabevan.module.login.ui.fragment

import androidx.fragment.app.Fragment

class CaptchaOwnerProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
