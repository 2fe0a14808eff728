/*
 * Shows a row of masked single-character code fields under a title and a tips line, and reports
 * the joined code when the last field finishes input. The constructor loads colours and sizes.
 * initViews then gathers the fields in use into a list, linking each to its neighbours; focusing,
 * reading and clearing all work from that list. Touches on the field area and visibility changes
 * go through focusLastInput or hideKeyboard, which share currentEditText to know which field has
 * the keyboard. The tips line switches between normal and wrong texts and colours through the
 * setters and the restore methods.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.mask.MaskTransformation;

import com.drabevan.module.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相当于输入密码弹窗，带四个密码格的编辑栏
 */
public class CameraPasswordLayout extends FrameLayout {

  public TCodeEditText codeOne;
  public FrameLayout codeOneLayout;
  public TCodeEditText codeTwo;
  public FrameLayout codeTwoLayout;
  public TCodeEditText codeThree;
  public FrameLayout codeThreeLayout;
  public TCodeEditText codeFour;
  public FrameLayout codeFourLayout;
  public FrameLayout authCodeLayout;
  /**
   * Drawable resource for each field's background. The default of 0 keeps the layout's own
   * background.
   */
  public int cellBackgroundRes;
  /**
   * The field most recently focused through focusEditText. hideKeyboard needs its window token and
   * does nothing while it is null.
   */
  public EditText currentEditText;
  public TextView titleView;
  public TextView tipsView;
  public boolean inputEnabled;
  public String title;
  /** 默认状态（非输错密码的状态）的提示文本 */
  public String normalInfo;
  /** 输错密码等错误状态的提示文本 */
  public String wrongInfo;
  /** 输错密码等错误状态的提示文本颜色 */
  public int wrongColor;
  /** 默认状态（非输错密码的状态）的提示文本颜色 */
  public int normalColor;

  public int textColor;
  /**
   * Number of fields in use, clamped to 0 to 5 in the constructor. initViews has fields only for
   * the first four.
   */
  public int codeCount = 4;
  public int codeSize;
  public Typeface codeTypeface;
  /**
   * 密码格距离提示文本的高度
   */
  public int centerSpace;
  public int codeMargin;
  public int tipsHeight;
  public PasswordListener listener;
  /**
   * 是否显示密码格上方的标题布局
   */
  public boolean titleVisible = true;
  public int authCodeHeight;


  public void setListener(PasswordListener listener) {
    this.listener = listener;
  }

  public interface PasswordListener {
    void onComplete(String answer);
  }

  /**
   * Fields in use, in left-to-right order. getPassword, focusLastInput and clearCodes all read
   * this list rather than the individual fields.
   */
  public List<TCodeEditText> codeEditTexts = new ArrayList<>();
  /**
   * 最后一个密码格输入完毕的回调
   */
  public TCodeEditText.LastActionListener lastActionCallback = () -> {
    // Attached only to the final field, so the listener receives all fields joined:
    // "1","2","3","4" gives "1234".
    String password = getPassword();
    if (listener != null) {
      listener.onComplete(password);
    }
  };

  public CameraPasswordLayout(Context context) {
    this(context, null);
  }

  public CameraPasswordLayout(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public CameraPasswordLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);

    View inflate = LayoutInflater.from(context).inflate(R.layout.camera_password_layout, this);
    wrongColor = getContext().getResources().getColor(R.color.camera_color_f34545);
    normalColor = getContext().getResources().getColor(R.color.camera_black);
    codeCount = 4;
    textColor = context.getResources().getColor(R.color.camera_black);
    codeSize = context.getResources().getDimensionPixelOffset(R.dimen.px42);
    codeMargin = context.getResources().getDimensionPixelOffset(R.dimen.px36);
    centerSpace = context.getResources().getDimensionPixelOffset(R.dimen.tcode_center_space_default);
    tipsHeight = context.getResources().getDimensionPixelOffset(R.dimen.px50);
    authCodeHeight = context.getResources().getDimensionPixelSize(R.dimen.px56);

    if (attributeSet != null) {
      TypedArray typedArray =
              context.obtainStyledAttributes(attributeSet, R.styleable.camera_CameraPasswordLayout);
      typedArray.recycle();
    }

    if (codeCount > 5) {
      codeCount = 5;
    } else if (codeCount < 0) {
      codeCount = 0;
    }

    codeTypeface = Typeface.createFromAsset(context.getAssets(), "font/D-DIN.otf");
    initViews(inflate);
  }

  /**
   * 初始化所有组件
   *
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initViews(View root) {
    titleView = root.findViewById(R.id.tv_set_pwd);
    // title and normalInfo are still null at this point in construction, so the layout's own texts
    // stay until setTitle or setNormalInfo.
    if (title != null) {
      titleView.setText(title);
    }

    tipsView = root.findViewById(R.id.tv_set_pwd_tips);
    if (normalInfo != null) {
      tipsView.setText(normalInfo);
    }
    // The margin is applied only when the tips view sits in a ConstraintLayout. Other parents keep
    // their own spacing.
    if (tipsView.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
      ConstraintLayout.LayoutParams tipsParams = (ConstraintLayout.LayoutParams) tipsView.getLayoutParams();
      tipsParams.bottomMargin = centerSpace;
    }

    codeOne = root.findViewById(R.id.et_code_one);
    codeOneLayout = root.findViewById(R.id.code_one_layout);
    codeTwo = root.findViewById(R.id.et_code_two);
    codeTwoLayout = root.findViewById(R.id.code_two_layout);
    codeThree = root.findViewById(R.id.et_code_three);
    codeThreeLayout = root.findViewById(R.id.code_three_layout);
    codeFour = root.findViewById(R.id.et_code_four);
    codeFourLayout = root.findViewById(R.id.code_four_layout);
    authCodeLayout = root.findViewById(R.id.auth_code_layout);

    setEditItem(codeOne);
    setEditItem(codeTwo);
    setEditItem(codeThree);
    setEditItem(codeFour);

    if (!titleVisible) {
      titleView.setVisibility(View.GONE);
      tipsView.setVisibility(View.GONE);
    }

    // Adds fields in order, makes each one visible and links it to the previous one. With the
    // default count of 4, all four join: one links to two, two to three and three to four. Fields
    // past the count keep the visibility the layout gives them.
    for (int i = 0; i < codeCount; i ++) {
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
      }
    }

    codeTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/D-DIN.otf");
    for (EditText editText : codeEditTexts) {
      editText.getPaint().setTypeface(codeTypeface);
    }

    // The container is clickable but not focusable, so focus stays with the fields. Its touch
    // listener returns true, so taps never reach a field directly.
    authCodeLayout.setClickable(true);
    authCodeLayout.setFocusable(false);
    authCodeLayout.setFocusableInTouchMode(false);
    authCodeLayout.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
    //点击密码格区域时，统一由focusLastInput决定聚焦哪一格
    authCodeLayout.setOnTouchListener((v, event) -> {
      focusLastInput();
      return true;
    });

    // Needs at least one field. With codeCount 0 the list is empty and get(-1) throws
    // IndexOutOfBoundsException.
    codeEditTexts.get(codeEditTexts.size() - 1).setLastActionListener(lastActionCallback);
  }

  private void setEditItem(TCodeEditText codeEditText) {
    codeEditText.setTransformationMethod(new MaskTransformation());
    codeEditText.setTextColor(textColor);
    if (cellBackgroundRes > 0) {
      codeEditText.setBackground(getResources().getDrawable(cellBackgroundRes));
    }
  }

  /**
   * Stores both the text and the colour, so a later restoreWrongInfo shows the same pair.
   */
  public void setWrongInfoWithColor(String wrongInfo, int wrongColor) {
    this.wrongInfo = wrongInfo;
    this.wrongColor = wrongColor;
    tipsView.setText(this.wrongInfo);
    tipsView.setTextColor(wrongColor);
  }

  @Override
  public void setVisibility(int visibility) {
    // Making the layout visible focuses a field and asks for the keyboard. Any other visibility
    // hides the keyboard before the visibility changes.
    if (visibility == VISIBLE) {
      focusLastInput();
    } else {
      hideKeyboard();
    }
    super.setVisibility(visibility);
  }

  /**
   * 聚焦到最后一个有字的密码格的下一格，全部为空时聚焦第一格
   */
  public void focusLastInput() {
    // Scans from the right for the last non-empty field and focuses the one after it, or that
    // field itself when it is the last. With "1","2","","" the scan stops at index 1 and index 2
    // gets focus. All fields filled gives index 3, and all empty falls through to index 0.
    for (int i = codeEditTexts.size() - 1; i >= 0; i --) {
      Editable text = codeEditTexts.get(i).getText();
      if (text != null && text.length() > 0) {
        if (i < codeEditTexts.size() - 1) {
          i++;
          codeEditTexts.get(i).requestFocus(FOCUS_RIGHT);
        } else {
          codeEditTexts.get(i).requestFocus(FOCUS_RIGHT);
        }

        focusEditText(codeEditTexts.get(i));
        return;
      }
    }
    if (codeEditTexts.size() > 0) {
      codeEditTexts.get(0).requestFocus();
      focusEditText(codeEditTexts.get(0));
    }
  }

  private void focusEditText(TCodeEditText editText) {
    currentEditText = editText;

    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

    // SHOW_IMPLICIT asks for the keyboard without forcing it.
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

  public String getPassword() {
    if (codeEditTexts == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    for (TCodeEditText editText : codeEditTexts) {
      builder.append(editText.getText());
    }

    return builder.toString();
  }

  public void hideKeyboard() {
    if (getContext() == null || currentEditText == null) {
      return;
    }

    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * Unlike setNormalInfo, this does nothing when no normal text has been set.
   */
  public void restoreNormalInfo() {
    if (normalInfo != null) {
      tipsView.setText(normalInfo);
      tipsView.setTextColor(normalColor);
    }
  }

  public void restoreWrongInfo() {
    if (wrongInfo != null) {
      tipsView.setText(wrongInfo);
      tipsView.setTextColor(wrongColor);
    }
  }

  /**
   * 清理密码格，光标聚焦到第一个格子
   */
  public void clearCodes() {

    // Focus returns to the first field, but unlike focusLastInput this neither shows the keyboard
    // nor updates currentEditText.
    if (codeEditTexts.size() <= 0) return;

    for (TCodeEditText codeEditText : codeEditTexts) {
      codeEditText.setText("");
    }
    codeEditTexts.get(0).requestFocus();

  }

  public void setNormalInfo(String normalInfo) {
    this.normalInfo = normalInfo;
    tipsView.setText(this.normalInfo);
    tipsView.setTextColor(normalColor);
  }

  public void setWrongInfo(String wrongInfo) {
    this.wrongInfo = wrongInfo;
    tipsView.setText(this.wrongInfo);
    tipsView.setTextColor(wrongColor);
  }

  public void setTitle(String title) {
    this.title = title;
    titleView.setText(this.title);
  }
}
