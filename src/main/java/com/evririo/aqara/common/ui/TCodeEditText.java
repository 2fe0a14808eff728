package com.evririo.aqara.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * One box of a row of code boxes (a verification code or a password, one character each):
 * typing a character moves the focus to the next box, delete in an empty box moves it back, and
 * filling the last box (the one without a next box) reports the last action.
 */
public class TCodeEditText extends AppCompatEditText {

    /**
     * Called when the last box of the row has been filled.
     */
    public interface LastActionListener {
        void onLastAction();
    }

    /**
     * The same callback under the name the account pages use.
     */
    public interface OnLastActionListener extends LastActionListener {
    }

    public TCodeEditText preEditText;
    public TCodeEditText nextEditText;
    public LastActionListener lastActionListener;

    public TCodeEditText(Context context) {
        this(context, null);
    }

    public TCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                if (nextEditText != null) {
                    nextEditText.requestFocus();
                } else if (lastActionListener != null) {
                    lastActionListener.onLastAction();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && length() == 0 && preEditText != null) {
                    preEditText.setText("");
                    preEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The boxes before and after this one in the row; null at either end.
     */
    public void setNeighbors(TCodeEditText preEditText, TCodeEditText nextEditText) {
        this.preEditText = preEditText;
        this.nextEditText = nextEditText;
    }

    public void setPreEditText(TCodeEditText preEditText) {
        this.preEditText = preEditText;
    }

    public void setNextEditText(TCodeEditText nextEditText) {
        this.nextEditText = nextEditText;
    }

    public void setLastActionListener(LastActionListener lastActionListener) {
        this.lastActionListener = lastActionListener;
    }
}
