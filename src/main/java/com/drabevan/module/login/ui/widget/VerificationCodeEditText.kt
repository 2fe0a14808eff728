package com.drabevan.module.login.ui.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/**
 * The numeric field the verification code is typed into. Each change goes to the listener, and
 * once the code has all its figures (the field's maxLength, [DEFAULT_FIGURES] when none is set)
 * onInputCompleted gets it.
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), IVerificationListener, TextWatcher {

    private var listener: IVerificationListener.OnVerificationCodeChangedListener? = null

    private val figures: Int
        get() = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max ?: DEFAULT_FIGURES

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        if (filters.none { it is InputFilter.LengthFilter }) {
            filters = filters + InputFilter.LengthFilter(DEFAULT_FIGURES)
        }
        // not added as its own TextWatcher: onTextChanged overrides TextView's, which hears each change already
    }

    override fun setOnVerificationCodeChangedListener(listener: IVerificationListener.OnVerificationCodeChangedListener?) {
        this.listener = listener
    }

    override fun requestInput(activity: Activity) {
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        listener?.onVerCodeChanged(s, start, before, count)
        if (s != null && s.length == figures) {
            listener?.onInputCompleted(s)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    companion object {
        const val DEFAULT_FIGURES = 6
    }
}
