/*
 * Builds a PIN entry panel from an inflated layout with up to four digit boxes, a title, a tip
 * line and a close button. The constructor loads sizes and colours, then initViews shows the first
 * codeLength boxes, collects them in codeEditTexts and links neighbouring boxes both ways. A touch
 * on the box row goes to focusAfterLastFilled, which picks the box to type into and raises the
 * keyboard. The last visible box reports completion through onCompleteAction to the
 * OnCodeInputListener. Callers then switch the tip line between normal and wrong text, read
 * getCode, or call clearCode for a retry.
 */
package com.drabevan.module.camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.drabevan.module.camera.R;

import app.mask.MaskTransformation;
import com.evririo.aqara.common.ui.TCodeEditText;

import java.util.ArrayList;
import java.util.List;

public class CameraPasswordPanelLayout extends FrameLayout {

    /**
     * 密码长度 限制在0到5之间
     */
    public int codeLength = 4;

    public ImageView closeButton;
    public TCodeEditText codeOne;//第一位密码输入控件
    public FrameLayout codeOneLayout;
    public TCodeEditText codeTwo;
    public FrameLayout codeTwoLayout;
    public TCodeEditText codeThree;
    public FrameLayout codeThreeLayout;
    public TCodeEditText codeFour;
    public FrameLayout codeFourLayout;
    public FrameLayout authCodeLayout;

    /**
     * Set only by showKeyboardFor. hideKeyboard needs it for the window token, so it does nothing
     * until a keyboard has been shown through this panel.
     */
    public EditText focusedEditText;
    public boolean titleVisible = true;
    public OnCodeInputListener listener;
    public TextView titleView;//密码输入区上部分标题文本控件
    public TextView tipsView;//密码输入区下部分提示文本控件
    public String title;
    public String wrongInfo;
    public String normalInfo;
    public int wrongColor;//显示错误时的 字体颜色
    public int normalColor;//正常的 字体颜色
    public int backgroundRes;

    /**
     * Holds only the visible boxes, left to right. getCode, clearCode and focusAfterLastFilled all
     * work from this list, not from the four box fields.
     */
    public List<TCodeEditText> codeEditTexts = new ArrayList<>();

    /**
     * Joins the visible boxes into one string and hands it to the listener if one is set;
     * initViews registers it on the last visible box.
     */
    public TCodeEditText.LastActionListener onCompleteAction = () -> {
        String code = getCode();
        if (listener != null) {
            listener.onInputComplete(code);
        }
    };

    /**
     * 格子的文字颜色
     */
    public int textColor;
    /**
     * 格子的宽度和高度
     */
    public int codeWidth;
    public int codeHeight;
    public int centerSpace;
    /**
     * 格子与格子之间的水平边距
     */
    public int codeMargin;
    public Typeface typeface;

    public int titleSize;
    public boolean inputEnabled;


    public interface OnCodeInputListener {
        void onInputComplete(String code);
    }

    public CameraPasswordPanelLayout(Context context) {
        this(context, null);
    }

    public CameraPasswordPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Loads default colours and pixel sizes and clamps codeLength to 0..5 before building the
     * views, because initViews reads these values.
     */
    public CameraPasswordPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.camera_float_pwd_layout, this);
        wrongColor = getContext().getResources().getColor(R.color.camera_color_f34545);
        normalColor = getContext().getResources().getColor(R.color.camera_black);

        this.codeLength = 4;
        this.textColor = context.getResources().getColor(R.color.camera_white);
        this.codeWidth = context.getResources().getDimensionPixelOffset(R.dimen.px42);
        this.codeMargin = context.getResources().getDimensionPixelOffset(R.dimen.px36);
        this.centerSpace = context.getResources().getDimensionPixelOffset(R.dimen.tcode_center_space_default);
        this.codeHeight = context.getResources().getDimensionPixelOffset(R.dimen.px50);
        this.titleSize = context.getResources().getDimensionPixelSize(R.dimen.px56);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.camera_CameraPasswordLayout);
            a.recycle();
        }

        if (this.codeLength > 5) {
            this.codeLength = 5;
        } else if (this.codeLength < 0) {
            this.codeLength = 0;
        }

        typeface = Typeface.createFromAsset(context.getAssets(), "font/D-DIN.otf");
        initViews(view);
    }

    /**
     * Runs once from the constructor. Calling it again would append the boxes to codeEditTexts a
     * second time.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View rootView) {
        //设置输入标题文本控件
        this.titleView = rootView.findViewById(R.id.tv_set_pwd);
        if (title != null) {
            titleView.setText(title);
        }
        this.tipsView = rootView.findViewById(R.id.tv_set_pwd_tips); //设置输入提示文本控件
        if (normalInfo != null) {
            tipsView.setText(normalInfo);
        }

        // The tip line takes the centerSpace bottom margin only when its parent is a
        // ConstraintLayout; other parents keep their own margins.
        if (tipsView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) tipsView.getLayoutParams()).bottomMargin = centerSpace;
        }

        closeButton = rootView.findViewById(R.id.close_btn);
        this.codeOne = rootView.findViewById(R.id.et_code_one);
        this.codeOneLayout = rootView.findViewById(R.id.code_one_layout);
        this.codeTwo = rootView.findViewById(R.id.et_code_two);
        this.codeTwoLayout = rootView.findViewById(R.id.code_two_layout);
        this.codeThree = rootView.findViewById(R.id.et_code_three);
        this.codeThreeLayout = rootView.findViewById(R.id.code_three_layout);
        this.codeFour = rootView.findViewById(R.id.et_code_four);
        this.codeFourLayout = rootView.findViewById(R.id.code_four_layout);
        this.authCodeLayout = rootView.findViewById(R.id.auth_code_layout);

        setEditItem(codeOne);
        setEditItem(codeTwo);
        setEditItem(codeThree);
        setEditItem(codeFour);

        //不显示标题时隐藏标题和提示信息
        if (!titleVisible) {
            titleView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }

        //按密码长度显示输入框并连接前后输入框
        for (int i = 0; i < codeLength; i++) {
            // Each step after the first links the new box with the one before it in both
            // directions. With codeLength 3 the chain is one, two, three, and box four keeps the
            // visibility the layout gave it.
            switch (i) {
                case 0:
                    codeEditTexts.add(codeOne);
                    codeOneLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    codeEditTexts.add(codeTwo);
                    codeTwoLayout.setVisibility(View.VISIBLE);
                    codeOne.setNextEditText(codeTwo);
                    codeTwo.setPreEditText(codeOne);
                    break;
                case 2:
                    codeEditTexts.add(codeThree);
                    codeThreeLayout.setVisibility(View.VISIBLE);
                    codeTwo.setNextEditText(codeThree);
                    codeThree.setPreEditText(codeTwo);
                    break;
                case 3:
                    codeEditTexts.add(codeFour);
                    codeFourLayout.setVisibility(View.VISIBLE);
                    codeThree.setNextEditText(codeFour);
                    codeFour.setPreEditText(codeThree);
                    break;
                default:
            }
        }
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/D-DIN.otf");
        // Only the visible boxes get the loaded font.
        for (EditText editText : codeEditTexts) {
            editText.getPaint().setTypeface(typeface);
        }

        // The row is clickable but not focusable. A touch that reaches its own listener is
        // consumed (the listener returns true) and sent to focusAfterLastFilled.
        this.authCodeLayout.setClickable(true);
        this.authCodeLayout.setFocusable(false);
        this.authCodeLayout.setFocusableInTouchMode(false);
        this.authCodeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        this.authCodeLayout.setOnTouchListener((view, motionEvent) -> {
            focusAfterLastFilled();
            return true;
        });
        //设置最后一个输入框处理全部填充时操作的监听器
        codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(onCompleteAction);
    }

    /**
     * Applies MaskTransformation and the cell text colour. A background is set only for a positive
     * backgroundRes, so the default 0 keeps the layout's background.
     */
    private void setEditItem(TCodeEditText codeEditText) {
        codeEditText.setTransformationMethod(new MaskTransformation());
        codeEditText.setTextColor(textColor);
        if (backgroundRes > 0) {
            codeEditText.setBackground(getResources().getDrawable(backgroundRes));
        }
    }

    /**
     * 清空所有输入框中内容
     */
    public void clearCode() {
        // With no visible boxes there is nothing to clear or focus.
        if (codeEditTexts.size() <= 0) {
            return;
        }
        for (TCodeEditText content : codeEditTexts) {
            content.setText("");
        }
        // Focus goes back to the first box so the next entry starts from the left.
        codeEditTexts.get(0).requestFocus();
    }

    /**
     * Stores both the text and the colour, so a later showWrongInfo repeats this text in this
     * colour.
     */
    public void showWrongInfoWithColor(String info, int color) {
        wrongInfo = info;
        wrongColor = color;
        tipsView.setText(wrongInfo);
        tipsView.setTextColor(color);
    }

    /**
     * 聚焦到最后一个已填输入框之后的输入框 并弹出键盘
     */
    public void focusAfterLastFilled() {
        // Scans from the right for the last non-empty box and moves one step past it, or stays on
        // the last box when that one is filled. With "1","2","","" the scan stops at index 1 and
        // focus goes to index 2. With "","","5","" focus goes to index 3, because empty boxes to
        // the left are not checked.
        for (int i = codeEditTexts.size() - 1; i >= 0; i--) {
            Editable editable = codeEditTexts.get(i).getText();
            if (editable != null && editable.length() > 0) {
                if (i < codeEditTexts.size() - 1) {
                    i++;
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                } else {
                    codeEditTexts.get(i).requestFocus(View.FOCUS_RIGHT);
                }
                showKeyboardFor(codeEditTexts.get(i));
                return;
            }
        }
        // Nothing has been typed yet, so the first box gets focus.
        if (codeEditTexts.size() > 0) {
            codeEditTexts.get(0).requestFocus();
            showKeyboardFor(codeEditTexts.get(0));
        }
    }

    /**
     * 获取当前输入框中内容
     */
    public String getCode() {
        // Appends box texts left to right, so "1","2","","" gives "12". An empty list gives an
        // empty string.
        if (codeEditTexts == null) {
            return null;
        }
        StringBuilder code = new StringBuilder();
        for (TCodeEditText content : codeEditTexts) {
            code.append(content.getText());
        }
        return code.toString();
    }

    private void showKeyboardFor(TCodeEditText editText) {
        focusedEditText = editText;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(editText, 1);
    }

    public void hideKeyboard() {
        if (getContext() != null && focusedEditText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showNormalInfo() {
        // Does nothing while no normal text is stored, unlike setNormalInfo, which always writes
        // its text and colour.
        if (normalInfo != null) {
            tipsView.setText(normalInfo);
            tipsView.setTextColor(normalColor);
        }
    }

    public void showWrongInfo() {
        // Does nothing while no wrong text is stored; otherwise shows it in the stored wrongColor.
        if (wrongInfo != null) {
            tipsView.setText(wrongInfo);
            tipsView.setTextColor(wrongColor);
        }
    }

    public void setCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setListener(OnCodeInputListener listener) {
        this.listener = listener;
    }

    /**
     * Also switches the tip line back to the normal colour at once, replacing any wrong text that
     * was showing.
     */
    public void setNormalInfo(String normalInfo) {
        this.normalInfo = normalInfo;
        tipsView.setText(this.normalInfo);
        tipsView.setTextColor(normalColor);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(this.title);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Keeps the stored wrongColor; use showWrongInfoWithColor to change the colour as well.
     */
    public void setWrongInfo(String wrongInfo) {
        this.wrongInfo = wrongInfo;
        tipsView.setText(wrongInfo);
        tipsView.setTextColor(wrongColor);
    }
}
