/*
 * Shows a full-width input dialog anchored to the bottom of the screen, with a title, a
 * description, a text field and cancel and confirm buttons. The init block builds it all when the
 * dialog is constructed, prefilling the field with content or, when that is empty, showing title
 * as its hint. A text watcher enables confirm once the trimmed text reaches minLength. Confirm
 * hands the trimmed text to inputListener and dismisses. With TYPE_ALPHANUMERIC the field accepts
 * only ASCII letters and digits.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.evririo.aqara.R
import com.evririo.aqara.common.ui.selfadaptionbutton.SelfAdaptionButtons
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class BottomMessageInputDialog(
    context: Context,
    var inputType: Int = TYPE_TEXT,
    var title: String,
    var desc: String,
    var content: String,
    var minLength: Int,
    var inputListener: InputListener?
) : Dialog(context, R.style.PickerDialog) {
    lateinit var tv_title: TextView
    lateinit var tv_desc: TextView
    lateinit var selAdapterBtns: SelfAdaptionButtons
    lateinit var etInput: EditText

    /**
     * Disposed in setOnDismissListener; nothing in this class adds to it.
     */
    var disposables: CompositeDisposable = CompositeDisposable()

    companion object {
        const val TYPE_ALPHANUMERIC = 1
        const val TYPE_TEXT = 2
    }

    init {
        initView()
    }

    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message_input_layout, null)
        setContentView(rootView)
        // Without a window the method returns here, before the views are looked up, so the
        // lateinit fields stay unset.
        val lp = window?.attributes ?: return
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window?.attributes = lp

        tv_title = rootView.findViewById(R.id.tv_title)
        tv_desc = rootView.findViewById(R.id.tv_desc)
        selAdapterBtns = rootView.findViewById(R.id.layout_btns)
        etInput = rootView.findViewById(R.id.et_input)

        if(inputType == TYPE_ALPHANUMERIC) etInput.keyListener = AlphanumericKeyListener(Locale.ENGLISH)

        // This runs before the watcher is attached, so prefilled content does not update the
        // confirm button; only the first edit does.
        if (TextUtils.isEmpty(content)) etInput.hint = title
        else etInput.setText(content)

        tv_title.text = title
        tv_desc.text = desc
        selAdapterBtns.setButtonTexts(context.getString(R.string.cancel), context.getString(R.string.confirm))

        etInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // With minLength 3, "  ab " trims to "ab" of length 2, so confirm stays disabled.
                s?.let {
                    // Confirm is enabled only once the text reaches minLength characters.
                    // Leading and trailing whitespace does not count toward that length.
                    selAdapterBtns.setRightOrDownBtnEnable(s.trim().length >= minLength)
                }
            }
        })

        selAdapterBtns.setOnButtonsClickListener(object : SelfAdaptionButtons.OnButtonsClickListener {
            override fun onLeftOrUpBtnClick(textView: View?) {
                // Cancel only dismisses; inputListener is not called.
                dismiss()
            }

            override fun onRightOrDownBtnClick(textView: View?) {
                // The value is trimmed here, as the length check above counts it.
                inputListener?.onInputConfirmed(etInput.text.toString().trim())
                dismiss()
            }
        })

    }

    fun getEditText(): EditText {
        return etInput
    }

    interface InputListener {
        fun onInputConfirmed(inputContent: String)
    }


    /**
     * Disposal happens when a listener is set, not at dismissal; once disposed, later calls skip
     * dispose.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
        if (!disposables.isDisposed)
            disposables.dispose()
    }

    class AlphanumericKeyListener(locales: Locale) :
        DigitsKeyListener(locales) {

        /**
         * Reports the visible-password variation as the field's input type to the keyboard.
         */
        override fun getInputType(): Int {
            return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }

        /**
         * Only these chars are accepted: the ten digits and the 26 lower- and upper-case ASCII
         * letters.
         */
        override fun getAcceptedChars(): CharArray {
            val acceptedChars = String(charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'))
            return acceptedChars.toCharArray()
        }
    }
}
