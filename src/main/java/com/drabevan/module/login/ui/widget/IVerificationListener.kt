package com.drabevan.module.login.ui.widget

import android.app.Activity

/**
 * What a verification-code input offers its page: a listener for the typed code, and a way to
 * take the keyboard focus.
 */
interface IVerificationListener {

    fun setOnVerificationCodeChangedListener(listener: OnVerificationCodeChangedListener?)

    /** Focuses the input and shows the soft keyboard for it. */
    fun requestInput(activity: Activity)

    interface OnVerificationCodeChangedListener {
        /** Every change of the code, with TextWatcher.onTextChanged's arguments. */
        fun onVerCodeChanged(s: CharSequence?, start: Int, before: Int, count: Int)

        /** The code has all its figures. */
        fun onInputCompleted(seq: CharSequence?)
    }
}
