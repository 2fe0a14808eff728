/*
 * A one-time-code entry widget inflated from a layout: a title, a tips line and up to five
 * single-character fields, of which the first codeCount are made visible and chained together. The
 * constructor reads styling attributes or falls back to defaults, clamps codeCount to 0..5, then
 * builds the views. After that, editTexts holds the active fields in order, and getInputCode,
 * clearCode and the focus methods work only through it. Touches on the code area send focus to the
 * field after the last filled one and raise the keyboard, and the last field's action listener
 * passes the joined code to OnCodeCompleteListener. Every field displays its characters as bullets
 * through a shared transformation.
 */
package com.evririo.aqara.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evririo.aqara.R;

import java.util.ArrayList;
import java.util.List;

public class TCodeEditLayout extends FrameLayout {
    /**
     * Active fields in display order, filled by initViews; fields beyond codeCount stay out of it
     * and are ignored by code reading and focus.
     */
    public List<TCodeEditText> editTexts = new ArrayList();
    public OnCodeCompleteListener listener;
    public TextView titleView;
    public TCodeEditText codeOne, codeTwo, codeThree, codeFour, codeFive;
    public FrameLayout codeOneLayout, codeTwoLayout, codeThreeLayout, codeFourLayout, codeFiveLayout;
    public TextView tipsView;
    public FrameLayout authCodeLayout;
    public View underlineOne, underlineTwo, underlineThree, underlineFour, underlineFive;

    /**
     * Number of active fields; defaults to 4 and is clamped to 0..5 in the constructor.
     */
    public int codeCount;
    public int inputTextColor;
    public int normalColor;
    public String wrongInfo;
    public int wrongColor;
    public String normalInfo;
    public String titleText;
    public int underlineWidth;
    public Typeface typeface;
    public int codeSpace;
    public boolean showTitle = true;
    /**
     * Field last given the keyboard by showKeyboard; hideKeyboard uses its window token and does
     * nothing while it is unset.
     */
    public EditText currentEditText;
    public int centerSpace;
    public int itemWidth;
    public int itemHeight;
    public boolean showUnderline;
    public int itemBackgroundRes;

    /**
     * Appends each active field's text in order. Fields holding 1, 2, 3 and 4 give "1234", and an
     * empty field adds nothing, so the result can be shorter than codeCount.
     */
    public String getInputCode() {
        if (editTexts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (TCodeEditText codeEditText : editTexts){
            sb.append(codeEditText.getText());
        }
        return sb.toString();
    }


    public interface OnCodeCompleteListener {
        public void onCodeComplete(String code);
    }


    public TCodeEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCodeEditLayout(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view before the attributes are read, so initViews at the
     * end can find its children. wrongColor is always taken from the colour resource here, with or
     * without attrs.
     */
    public TCodeEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater generate = LayoutInflater.from(context);
        View view = generate.inflate(R.layout.view_tcode_eidt_layout, this);
        wrongColor = getContext().getResources().getColor(R.color.color_f34545);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCodeEditLayout);
            codeCount = ta.getInt(R.styleable.TCodeEditLayout_tc05_codeCount, 4);
            inputTextColor = ta.getColor(R.styleable.TCodeEditLayout_tc06_inputTextColor,
                    context.getResources().getColor(R.color.white));
            normalColor = ta.getColor(R.styleable.TCodeEditLayout_tc08_normalColor, getContext().getResources().getColor(R.color.white));
            underlineWidth = ta.getDimensionPixelOffset(R.styleable.TCodeEditLayout_tc11_underlineWidth, context.getResources().getDimensionPixelOffset(R.dimen.px42));
            codeSpace = ta.getDimensionPixelOffset(R.styleable.TCodeEditLayout_tc07_codeSpace, context.getResources().getDimensionPixelOffset(R.dimen.px36));
            showTitle = ta.getBoolean(R.styleable.TCodeEditLayout_tc04_showTitle, true);
            titleText = ta.getString(R.styleable.TCodeEditLayout_tc10_titleText);
            normalInfo = ta.getString(R.styleable.TCodeEditLayout_tc09_normalInfo);
            centerSpace = ta.getDimensionPixelOffset(R.styleable.TCodeEditLayout_tc00_centerSpace, context.getResources().getDimensionPixelOffset(R.dimen.tcode_center_space_default));
            showUnderline = ta.getBoolean(R.styleable.TCodeEditLayout_tc12_showUnderline, false);
            itemWidth = ta.getDimensionPixelSize(R.styleable.TCodeEditLayout_tc03_itemWidth,
                    context.getResources().getDimensionPixelOffset(R.dimen.px50));
            itemHeight = ta.getDimensionPixelSize(R.styleable.TCodeEditLayout_tc02_itemHeight,
                    getContext().getResources().getDimensionPixelSize(R.dimen.px56));
            itemBackgroundRes = ta.getResourceId(R.styleable.TCodeEditLayout_tc01_itemBackground, R.drawable.camera_edt_bg);
            ta.recycle();
        } else {
            normalColor = getContext().getResources().getColor(R.color.white);
            codeCount = 4;
            inputTextColor = context.getResources().getColor(R.color.white);
            underlineWidth = context.getResources().getDimensionPixelOffset(R.dimen.px42);
            codeSpace = context.getResources().getDimensionPixelOffset(R.dimen.px36);
            centerSpace = context.getResources().getDimensionPixelOffset(R.dimen.tcode_center_space_default);
        }

        // Only five fields exist, so 7 becomes 5 and -1 becomes 0.
        if (codeCount > 5) {
            codeCount = 5;
        } else if (codeCount < 0) {
            codeCount = 0;
        }
        typeface = Typeface.createFromAsset(context.getAssets(), "font/D-DIN.otf");
        initViews(view);
    }

    /**
     * Applied to all five fields, active or not; the background is replaced only when a resource
     * id above 0 is set.
     */
    private void setEditItem(TCodeEditText editText) {
        editText.getLayoutParams().width = itemWidth;
        editText.getLayoutParams().height = itemHeight;
        editText.setTransformationMethod(passwordTransformation);
        editText.setTextColor(inputTextColor);
        if (itemBackgroundRes > 0) {
            editText.setBackground(getResources().getDrawable(itemBackgroundRes));
        }
    }


    // Reports the entered code once the last field finishes input.
    public TCodeEditText.OnLastActionListener lastActionListener = () -> {
        String code = getInputCode();
        if (listener != null) {
            listener.onCodeComplete(code);
        }
    };

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_set_pwd);
        if (titleText != null) {
            titleView.setText(titleText);
        }
        tipsView = (TextView) view.findViewById(R.id.tv_set_pwd_tips);
        if (normalInfo != null) {
            tipsView.setText(normalInfo);
        }
        // The margin from centerSpace applies only when the tips view's parent is a
        // ConstraintLayout.
        if (tipsView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) tipsView.getLayoutParams()).bottomMargin = centerSpace;
        }

        codeOne = (TCodeEditText) view.findViewById(R.id.et_code_one);
        codeOneLayout = (FrameLayout) view.findViewById(R.id.code_one_layout);
        codeTwo = (TCodeEditText) view.findViewById(R.id.et_code_two);
        codeTwoLayout = (FrameLayout) view.findViewById(R.id.code_two_layout);
        codeThree = (TCodeEditText) view.findViewById(R.id.et_code_three);
        codeThreeLayout = (FrameLayout) view.findViewById(R.id.code_three_layout);
        codeFour = (TCodeEditText) view.findViewById(R.id.et_code_four);
        codeFourLayout = (FrameLayout) view.findViewById(R.id.code_four_layout);
        codeFive = (TCodeEditText) view.findViewById(R.id.et_code_fifth);
        codeFiveLayout = (FrameLayout) view.findViewById(R.id.code_fifth_layout);
        authCodeLayout = (FrameLayout) view.findViewById(R.id.auth_code_layout);
        underlineOne = view.findViewById(R.id.underline_one);
        underlineOne.getLayoutParams().width = underlineWidth;
        underlineOne.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        underlineTwo = view.findViewById(R.id.underline_two);
        underlineTwo.getLayoutParams().width = underlineWidth;
        underlineTwo.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        underlineThree = view.findViewById(R.id.underline_three);
        underlineThree.getLayoutParams().width = underlineWidth;
        underlineThree.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        underlineFour = view.findViewById(R.id.underline_four);
        underlineFour.getLayoutParams().width = underlineWidth;
        underlineFour.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        underlineFive = view.findViewById(R.id.underline_five);
        underlineFive.getLayoutParams().width = underlineWidth;
        underlineFive.setVisibility(showUnderline ? View.VISIBLE : View.GONE);

        setEditItem(codeOne);
        setEditItem(codeTwo);
        setEditItem(codeThree);
        setEditItem(codeFour);
        setEditItem(codeFive);
        // Hiding the title also hides the tips line, so setNormalInfo and setWrongInfo then change
        // text that is not shown.
        if (!showTitle) {
            titleView.setVisibility(GONE);
            tipsView.setVisibility(GONE);
        }
        // Each iteration adds field i and links it both ways with field i - 1. With codeCount 3,
        // the chain is one, two, three, and fields four and five are neither added nor linked.
        for (int i = 0; i < codeCount; i++) {
            switch (i) {
                case 0:
                    editTexts.add(codeOne);
                    codeOneLayout.setVisibility(VISIBLE);
                    break;
                case 1:
                    editTexts.add(codeTwo);
                    codeTwoLayout.setVisibility(VISIBLE);

                    codeOne.setNextEditText(codeTwo);
                    codeTwo.setPreEditText(codeOne);
                    break;
                case 2:
                    editTexts.add(codeThree);
                    codeThreeLayout.setVisibility(VISIBLE);

                    codeTwo.setNextEditText(codeThree);
                    codeThree.setPreEditText(codeTwo);
                    break;
                case 3:
                    editTexts.add(codeFour);
                    codeFourLayout.setVisibility(VISIBLE);
                    codeThree.setNextEditText(codeFour);
                    codeFour.setPreEditText(codeThree);
                    break;
                case 4:
                    editTexts.add(codeFive);
                    codeFiveLayout.setVisibility(VISIBLE);
                    codeFour.setNextEditText(codeFive);
                    codeFive.setPreEditText(codeFour);
                    break;
            }
        }
        // The D-DIN typeface reaches only the active fields' paints.
        for (EditText editText : editTexts) {
            Paint p = editText.getPaint();
            p.setTypeface(typeface);
        }
        // The code area is clickable but not focusable and takes focus before its descendants; its
        // touch listener returns true and moves focus through focusNextEditText.
        authCodeLayout.setClickable(true);
        authCodeLayout.setFocusable(false);
        authCodeLayout.setFocusableInTouchMode(false);
        authCodeLayout.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        authCodeLayout.setOnTouchListener((view1, motionEvent) -> {
            focusNextEditText();
            return true;
        });
        // Only the last active field gets the completion listener.
        editTexts.get(editTexts.size() - 1).setLastActionListener(lastActionListener);

    }

    /**
     * Wraps the source so every position reads as '•' while the length follows the source text.
     */
    public PasswordTransformationMethod passwordTransformation = new PasswordTransformationMethod() {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        public class MaskedCharSequence implements CharSequence {

            public CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                return '•';
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }
    };

    public void setListener(OnCodeCompleteListener listener) {
        this.listener = listener;
    }

    public void setNormalInfo(String normalInfo) {
        // Replaces the tip text and restores normalColor after a wrong-info state.
        this.normalInfo = normalInfo;
        tipsView.setText(this.normalInfo);
        tipsView.setTextColor(normalColor);
    }

    public void setTitle(String title) {
        this.titleText = title;
        titleView.setText(titleText);
    }

    public void setWrongInfo(String wrongInfo) {
        this.wrongInfo = wrongInfo;
        this.tipsView.setText(this.wrongInfo);
        // Uses wrongColor from the constructor's resource, or the colour from the latest
        // setWrongInfoAndColor call.
        this.tipsView.setTextColor(wrongColor);
    }

    public void setWrongInfoAndColor(String wrongInfo, int wrongColor) {
        this.wrongInfo = wrongInfo;
        // The colour is stored, so later showWrongInfo calls reuse it.
        this.wrongColor = wrongColor;
        this.tipsView.setText(this.wrongInfo);
        this.tipsView.setTextColor(wrongColor);
    }

    public void clearCode() {
        // Does nothing with no active fields; otherwise it empties each field and focuses the
        // first, without raising the keyboard.
        if (editTexts.size() <= 0) {
            return;
        }
        for (TCodeEditText codeEditText : editTexts) {
            codeEditText.setText("");
        }
        editTexts.get(0).requestFocus();
    }

    @Override
    public void setVisibility(int visibility) {
        // Focus and keyboard are handled before the visibility changes; both INVISIBLE and GONE
        // hide the keyboard.
        if (visibility == VISIBLE)
            focusNextEditText();
        else
            hideKeyboard();
        super.setVisibility(visibility);
    }

    public void focusNextEditText() {
        // Scans backward for the last non-empty field and focuses the one after it, or that field
        // itself if it is the last. With four fields where only the first two are filled, the scan
        // passes 3 and 2, stops at 1 and focuses index 2. If all fields are empty, the first gets
        // focus. Earlier gaps are skipped, so fields 0 and 2 filled leads to index 3.
        for (int i = editTexts.size() - 1; i >= 0; i--) {
            TCodeEditText tCodeEditText = editTexts.get(i);
            Editable content = tCodeEditText.getText();
            if (content != null) {
                if (content.length() > 0) {
                    if (i < editTexts.size() - 1) {
                        i++;
                        editTexts.get(i).requestFocus(FOCUS_RIGHT);
                    } else {
                        editTexts.get(i).requestFocus(FOCUS_RIGHT);
                    }
                    showKeyboard(editTexts.get(i));
                    return;
                }
            }
        }
        if (editTexts.size() > 0) {
            editTexts.get(0).requestFocus();
            showKeyboard(editTexts.get(0));
        }
    }

    private void showKeyboard(TCodeEditText editText) {
        // Records the field so hideKeyboard can later use its window token.
        currentEditText = editText;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        // Returns early until showKeyboard has run at least once.
        if (getContext() == null || currentEditText == null) {
            return;
        }
       InputMethodManager im =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(currentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showNormalInfo() {
        // Leaves the tips line unchanged while normalInfo is null.
        if (normalInfo != null) {
            tipsView.setText(normalInfo);
            tipsView.setTextColor(normalColor);
        }
    }


    public void showWrongInfo() {
        // wrongInfo is only set by setWrongInfo or setWrongInfoAndColor, so before either call
        // this does nothing.
        if (wrongInfo != null) {
            tipsView.setText(wrongInfo);
            tipsView.setTextColor(wrongColor);
        }
    }
}
