/*
 * A reusable title bar view for the camera module. It reads styled XML attributes into fields,
 * inflates its layout, and routes taps on the left, right, second-right, center and tab children
 * to caller-supplied listener interfaces. Below the bar hangs a state strip for loading, success
 * or failure; showState styles it from a type code kept in stateType, and
 * playShowAnimation/playHideAnimation slide it by animating its top margin. The right slot can
 * swap to a spinner while an action runs, and onMeasure caps the center title's width so it stays
 * clear of the side controls.
 */
package com.drabevan.module.camera.ui.titlebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.device.util2.FastClickHelper;
import com.evririo.aqara.common.ui.loading.SpinView;
import app.rn.util.NotchUtils;
import com.drabevan.module.camera.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The bar is its own click listener, so a single onClick dispatches every registered child tap by
 * view id.
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Code values shared by type and stateType. showState treats 16 as loading, 32 as success and
     * 48 as failure, and gives any other value empty text. setType shows the tab layout only for
     * 2.
     */
    public static final int customSureAlertDialog = 0;
    public static final int name = 1;
    public static final int userPermission = 2;
    public static final int maxNoticeDialog = 16;
    public static final int onlyPasswordDialog = 32;
    public static final int backDialog = 48;

    /**
     * Child views bound once in initViews from the inflated layout; they are non-null after
     * construction.
     */
    public FrameLayout barPanel;
    public View layoutTitleBarContent;
    public ImageView ivLeft, ivRight,ivSecondRight;
    public TextView tvLeft, tvRight,tvSecondRight;
    public TextView tvCenter, tvCenterBottom;
    public View layoutTabCenter;
    public TextView tabTvLeft, tabTvRight;
    public View shadowLine;

    public View layoutState;
    public TextView tvState;
    public TextView tvRetry;
    public ImageView ivState;
    public ImageView loadingImage;

    /**
     * Values taken from XML attributes. Several are re-read later, e.g. rightText and
     * rightIconResId decide what stopRightLoading brings back.
     */
    public String leftText, rightText, centerText, tabTextLeft, tabTextRight;
    public int leftTextColor, rightTextColor, centerTextColor;
    public float leftTextSize, rightTextSize, centerTextSize;
    public int centerDrawableRightResId;
    public int centerDrawablePadding;
    /**
     * A resource id of -1 means no icon. The left icon defaults to the back arrow, so it is -1
     * only when an attribute supplies that value.
     */
    public int leftIconResId,rightIconResId,secondRightIconResId;
    public boolean showShadowLine;
    public Drawable background;
    public int type;
    public TextView tvDeviceOffline;

    public LeftClickListener leftClickListener;
    public RightClickListener rightClickListener;
    public SecondRightClickListener secondRightClickListener;
    public RightClickWithLoadingListener rightClickWithLoadingListener;
    public CenterTextClickListener centerTextClickListener;
    public TabClickListener tabClickListener;
    public VisibilityChangeListener visibilityChangeListener;

    public SpinView spinView;

    /**
     * When true, stopRightLoading lets the spinner finish its current turn instead of hiding it at
     * once.
     */
    public boolean rightLoadingStopAfterWholeTurn = false;
    /**
     * When true, onMeasure leaves the state strip out of the bar's height and the parent stops
     * clipping, so the strip can hang over content below the bar.
     */
    public boolean layoutStateSuspend = false;
    //centerTextView最大宽度
    public int centerMaxWidth = 0;
    //当两边view宽度不足该值时，取该值
    public int minSideWidth = (int) getContext().getResources().getDimension(R.dimen.px40);
    /**
     * Height in pixels of the content row, excluding the notch padding and the shadow line.
     */
    public int contentHeight;

    /**
     * One of the state codes above, or 0 when no state is shown; hideState and hideStateAnimated
     * reset it.
     */
    public volatile int stateType = 0;
    /**
     * Kept so each new show or hide can cancel one still running; otherwise two animators would
     * fight over the same top margin.
     */
    public ValueAnimator showAnimator = null;
    public ValueAnimator hideAnimator = null;

    /**
     * Called by the spinner once its last full turn ends. It restores the right text and icon only
     * while the bar is attached and visible; otherwise it only unregisters itself.
     */
    public SpinView.StopAfterWholeTurnCallback stopAfterWholeTurnCallback = () -> {
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            spinView.setVisibility(GONE);
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setVisibility(VISIBLE);
            }
            if (rightIconResId != -1) {
                ivRight.setVisibility(VISIBLE);
            }
        } else {
            spinView.setStopAfterWholeTurnCallback(null);
        }
    };

    /**
     * All constructors funnel into the four-argument one, so attribute reading and view setup run
     * on every path.
     */
    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Order matters: initViews reads type, texts, icon ids, shadow flag and contentHeight, all
        // set by initAttributes.
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Passing a null AttributeSet from the one-argument constructor still works; every read
        // below then returns its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.camera_TitleBar);
        // Defaults to 1, the plain centered-title layout; only 2 switches to tabs.
        type = typedArray.getInteger(R.styleable.camera_TitleBar_camera_type, 1);
        //设置背景
        background = typedArray.getDrawable(R.styleable.camera_TitleBar_camera_title_bar_background);
        // Without a background attribute the bar panel is painted white.
        if (null == background) {
            background = new ColorDrawable(Color.WHITE);
        }
        //设置图标
        leftIconResId = typedArray.getResourceId(R.styleable.camera_TitleBar_camera_iv_left_res_id, R.drawable.public_nav_back);
        // Right and second-right icons have no default, so they stay hidden unless the XML names
        // one.
        rightIconResId = typedArray.getResourceId(R.styleable.camera_TitleBar_camera_iv_right_res_id, -1);
        secondRightIconResId = typedArray.getResourceId(R.styleable.camera_TitleBar_camera_iv_second_right_res_id, -1);
        //设置文字
        leftText = typedArray.getString(R.styleable.camera_TitleBar_camera_text_left);
        leftTextColor = typedArray.getColor(R.styleable.camera_TitleBar_camera_text_left_color,
                getResources().getColor(R.color.camera_colorPrimary));
        leftTextSize = typedArray.getDimension(R.styleable.camera_TitleBar_camera_text_left_size,
                getResources().getDimension(R.dimen.sp15));
        rightText = typedArray.getString(R.styleable.camera_TitleBar_camera_text_right);
        rightTextColor = typedArray.getColor(R.styleable.camera_TitleBar_camera_text_right_color,
                getResources().getColor(R.color.camera_colorPrimary));
        rightTextSize = typedArray.getDimension(R.styleable.camera_TitleBar_camera_text_right_size,
                getResources().getDimension(R.dimen.sp15));
        centerText = typedArray.getString(R.styleable.camera_TitleBar_camera_text_center);
        centerTextColor = typedArray.getColor(R.styleable.camera_TitleBar_camera_text_center_color,
                getResources().getColor(R.color.camera_black_030303));
        centerTextSize = typedArray.getDimension(R.styleable.camera_TitleBar_camera_text_center_size,
                getResources().getDimension(R.dimen.sp17));
        tabTextLeft = typedArray.getString(R.styleable.camera_TitleBar_camera_tab_text_left);
        tabTextRight = typedArray.getString(R.styleable.camera_TitleBar_camera_tab_text_right);

        showShadowLine = typedArray.getBoolean(R.styleable.camera_TitleBar_camera_show_shadow_line, true);
        centerDrawableRightResId = typedArray.getResourceId(R.styleable.camera_TitleBar_camera_text_center_drawable_right, -1);
        centerDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.camera_TitleBar_camera_text_center_drawable_padding, 0);
        layoutStateSuspend = typedArray.getBoolean(R.styleable.camera_TitleBar_camera_layout_state_suspension, false);

        // The default is the shared title bar height dimen, read as a pixel offset.
        contentHeight = typedArray.getDimensionPixelSize(R.styleable.camera_TitleBar_camera_title_bar_content_height, context.getResources().getDimensionPixelOffset(R.dimen.title_bar_height));

        // The TypedArray must be recycled after the last read and must not be touched afterwards.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children directly to the bar.
        LayoutInflater.from(context).inflate(R.layout.camera_layout_common_title_bar, this);
        barPanel = (FrameLayout) findViewById(R.id.fl_title_bar_panel_layout);
        layoutTitleBarContent = findViewById(R.id.layout_title_bar_content);
        ivLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        ivRight = (ImageView) findViewById(R.id.iv_title_bar_right);
        ivSecondRight = (ImageView) findViewById(R.id.iv_title_bar_second_right);
        spinView = (SpinView) findViewById(R.id.sv_title_bar_right_loading);
        tvLeft = (TextView) findViewById(R.id.tv_title_bar_left);
        tvRight = (TextView) findViewById(R.id.tv_title_bar_right);
        tvSecondRight = (TextView) findViewById(R.id.tv_title_bar_second_right);
        tvCenter = (TextView) findViewById(R.id.tv_title_bar_center);
        tvCenterBottom = (TextView) findViewById(R.id.tv_title_bar_center_bottom);
        layoutTabCenter = findViewById(R.id.layout_title_bar_center_tab);
        tabTvLeft = (TextView) findViewById(R.id.tab_left);
        tabTvRight = (TextView) findViewById(R.id.tab_right);
        shadowLine = findViewById(R.id.view_shadow_line);
        layoutState = findViewById(R.id.layout_title_bar_state);
        tvState = (TextView) findViewById(R.id.tv_title_bar_state);
        tvRetry = (TextView) findViewById(R.id.tv_title_bar_retry);
        ivState = (ImageView) findViewById(R.id.iv_title_bar_state);
        loadingImage = (ImageView) findViewById(R.id.sv_loading);
        tvDeviceOffline = (TextView) findViewById(R.id.tv_device_offline_decs);

        // Type 2 shows the tab pair in place of the title, so the center text, colour, size and
        // drawable attributes are applied only for other types.
        if (type == 2) {
            layoutTabCenter.setVisibility(View.VISIBLE);
            tvCenter.setVisibility(View.GONE);
        } else {
            layoutTabCenter.setVisibility(View.GONE);
            tvCenter.setVisibility(View.VISIBLE);
            tvCenter.setText(centerText);
            tvCenter.setTextColor(centerTextColor);
            tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
            if (centerDrawableRightResId != -1) {
                tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(centerDrawableRightResId), null);
                tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
            }
        }

        // Top padding equal to the notch height keeps the content row below the notch or status
        // area.
        barPanel.setPadding(0, NotchUtils.getNotchHeight(getContext()), 0, 0);
        barPanel.setBackground(background);
        // Setting the height on the existing layout params is enough here because the view has not
        // been laid out yet.
        layoutTitleBarContent.getLayoutParams().height = contentHeight;
        if (leftIconResId != -1) {
            ivLeft.setVisibility(View.VISIBLE);
            tvLeft.setVisibility(View.GONE);
            ivLeft.setImageResource(leftIconResId);
        }
        if (rightIconResId != -1) {
            ivRight.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            ivRight.setImageResource(rightIconResId);
        }
        // The second-right icon is shown only next to a visible right icon. Then the title gets
        // the fixed px177 cap; otherwise the cap becomes -1 and onMeasure computes it.
        if (secondRightIconResId != -1 && ivRight.getVisibility() == VISIBLE) {
            ivSecondRight.setVisibility(View.VISIBLE);
            ivSecondRight.setImageResource(secondRightIconResId);
            applyCenterMaxWidth();
        } else {
            setTvCellCenterMaxSize(-1);
        }
        // Text wins over an icon: these blocks run after the icon blocks, so when both are set the
        // icon is hidden again.
        if (!TextUtils.isEmpty(leftText)) {
            ivLeft.setVisibility(View.GONE);
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(leftText);
            tvLeft.setTextColor(leftTextColor);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }
        if (!TextUtils.isEmpty(rightText)) {
            ivRight.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightText);
            tvRight.setTextColor(rightTextColor);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        tabTvLeft.setText(tabTextLeft);
        tabTvRight.setText(tabTextRight);

        // The cast requires the state strip's parent in the inflated layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams stateLp = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
        if (showShadowLine) {
            // With the shadow line shown, a negative top margin pulls the strip up over it.
            stateLp.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.title_bar_shadow_height_negative);
            shadowLine.setVisibility(VISIBLE);
        } else {
            stateLp.topMargin = 0;
            shadowLine.setVisibility(GONE);
        }
        // tvSecondRight gets no click listener here, so taps on it are not dispatched by onClick.
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        ivSecondRight.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        tabTvLeft.setOnClickListener(this);
        tabTvRight.setOnClickListener(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure pass is a plain measure. The title cap is worked out only on later
        // passes, once the bar has a measured width to subtract from.
        if (getMeasuredWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (layoutStateSuspend) {
            // Suspended mode: adding the mode bits back to the size rebuilds the same width spec.
            // The height is the default height with no state strip, so the strip hangs outside the
            // bar's bounds.
            final int defMeasureWidth = 0;
            final int defMeasureHeight = getDefaultHeight();

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            int layoutStateMeasureWidth = widthSize + widthMode;
            int layoutStateMeasureHeight = defMeasureHeight + defMeasureWidth;

            super.onMeasure(layoutStateMeasureWidth, layoutStateMeasureHeight);
            setMeasuredDimension(layoutStateMeasureWidth, layoutStateMeasureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            //小标题文字限定最大宽度
            if (centerMaxWidth == -1) {
                // The cap reserves the wider side on both sides so the title stays centered.
                // Example: width 1080, left 120, right 96 plus second-right 90 = 186; max is 186,
                // so maxWidth = 1080 − 372 = 708.
                int leftWidth = Math.max(ivLeft.getMeasuredWidth(), tvLeft.getMeasuredWidth());
                if (leftWidth < minSideWidth) {
                    leftWidth = minSideWidth;
                }
                // The spinner is counted as well, so the title does not shift when the right slot
                // switches to loading.
                int rightWidth = Math.max(Math.max(tvRight.getMeasuredWidth(), ivRight.getMeasuredWidth()), spinView.getMeasuredWidth());
                if (rightWidth < minSideWidth) {
                    rightWidth = minSideWidth;
                }
                int max = Math.max(leftWidth, rightWidth + Math.max(ivSecondRight.getMeasuredWidth(), tvSecondRight.getMeasuredWidth()));
                int maxWidth = getMeasuredWidth() - (max * 2);
                // The title is re-measured only when the limit changes. Without this check, every
                // measure pass would call setMaxWidth again. centerMaxWidth stays -1, so the limit
                // is worked out again on later measures.
                if (maxWidth != tvCenter.getMaxWidth()) {
                    tvCenter.setMaxWidth(maxWidth);
                    // Only the title is re-measured with its new cap; the other children keep this
                    // pass's sizes.
                    measureChild(tvCenter, widthMeasureSpec, heightMeasureSpec);
                }
            }

        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Clipping on the parent is turned off in suspended mode so the strip can draw below the
        // bar. This also picks up a flag set by setIsLayoutStateSuspend before the bar had a
        // parent.
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.setClipChildren(!layoutStateSuspend);
            parent.setClipToPadding(!layoutStateSuspend);
            parent.invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Example: content 132, notch padding 80 and a 3 px shadow line give 215. It uses the shadow
     * line's last measured height, so before any measure that term is 0.
     */
    private int getDefaultHeight() {
        return contentHeight + barPanel.getPaddingTop() + getShadowLine().getMeasuredHeight();
    }

    /**
     * 设置小标题占位
     */
    public void setTvCellCenterMaxSize(int maxWidth) {
        if (maxWidth == -1) {
            centerMaxWidth = -1;
            tvCenter.setMaxWidth(Integer.MAX_VALUE);
        } else {
            centerMaxWidth = maxWidth;
            tvCenter.setMaxWidth(maxWidth);
        }
    }

    /**
     * Returns the same view as getIvSecondRight.
     */
    public ImageView getImageViewSecondRight()
    { return ivSecondRight; }

    public ImageView getIvLeft()
    { return ivLeft; }

    public ImageView getIvRight()
    { return ivRight; }

    public ImageView getIvSecondRight()
    { return ivSecondRight; }

    public View getLayoutTabCenter()
    { return layoutTabCenter; }

    public View getShadowLine()
    { return shadowLine; }

    public int getStateType()
    { return stateType; }

    public TextView getTabTvLeft()
    { return tabTvLeft; }

    public TextView getTabTvRight()
    { return tabTvRight; }

    public String getTextCenter()
    { return centerText; }

    public TextView getTvCenter()
    { return tvCenter; }

    public TextView getTvLeft()
    { return tvLeft; }

    public TextView getTvRight()
    { return tvRight; }

    public TextView getTvSecondRight()
    { return tvSecondRight; }

    public View getmLayoutState()
    { return layoutState; }


    public SpinView getmSvRightLoading()
    { return spinView; }

    public TextView getmTvCenterBottom()
    { return tvCenterBottom; }

    public TextView getmTvRetry()
    { return tvRetry; }


    /**
     * A fixed cap, used while the second-right icon takes extra room; since it is not -1,
     * onMeasure leaves it alone.
     */
    public void applyCenterMaxWidth() {
        centerMaxWidth = tvCenter.getContext().getResources().getDimensionPixelOffset(R.dimen.px177);
        tvCenter.setMaxWidth(centerMaxWidth);
    }

    public void hideDeviceOffline() { tvDeviceOffline.setVisibility(GONE); }

    /**
     * No animation. stateType is reset even when the strip is already hidden.
     */
    public void hideState() {
        stateType = 0;
        if (layoutState.getVisibility() == View.VISIBLE) {
            layoutState.setVisibility(View.GONE);
        }
    }

    /**
     * The strip becomes GONE only when the hide animation ends, so it stays visible while it
     * slides.
     */
    public void hideStateAnimated() {
        stateType = 0;
        if (layoutState.getVisibility() == View.VISIBLE) {
            playHideAnimation();
        }
    }

    public boolean isDeviceOfflineShown() { return tvDeviceOffline.getVisibility() == View.VISIBLE; }

    /**
     * Every exit path calls trackViewOnClick, so the analytics helper records the tap even when a
     * fast repeat is dropped.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (FastClickHelper.isFastClick(this)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();

        // With no left listener the tap falls back to onBackPressed, but only when the context is
        // an AppCompatActivity itself.
        if (id == R.id.iv_title_bar_left || id == R.id.tv_title_bar_left) {
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            } else {
                if (getContext() != null && getContext() instanceof AppCompatActivity) {
                    ((AppCompatActivity) getContext()).onBackPressed();
                }
            }

        } else if (id == R.id.iv_title_bar_right || id == R.id.tv_title_bar_right) {
            // A plain right listener takes priority over the loading listener. While the spinner
            // is visible, right taps are dropped so an action cannot start twice.
            if (rightClickListener != null) {
                if (spinView.getVisibility() == VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    rightClickListener.onRightClick();
                }
            } else if (rightClickWithLoadingListener != null){
                if (spinView.getVisibility() == VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The spinner is shown and the tapped view hidden before the callback runs, so the
                // callback can end the loading state with stopRightLoading.
                spinView.setVisibility(VISIBLE);
                v.setVisibility(GONE);
                rightClickWithLoadingListener.onRightClickWithLoading(v);
            }
        } else if (id == R.id.iv_title_bar_second_right) {
            if (secondRightClickListener != null) {
                secondRightClickListener.onSecondRightClick();
            }
        } else if (id == R.id.tv_title_bar_center) {
            if (centerTextClickListener != null) {
                centerTextClickListener.onCenterTextClick(v);
            }
        } else if (id == R.id.tab_left) {
            layoutTabCenter.setBackground(getResources().getDrawable(R.drawable.camera_shape_tab_blue_left));
            tabTvLeft.setTextColor(getResources().getColor(R.color.white));
            tabTvRight.setTextColor(getResources().getColor(R.color.camera_colorPrimary));
            if (tabClickListener != null) {
                tabClickListener.onTabRightClick();
            }
        } else if (id == R.id.tab_right) {
            layoutTabCenter.setBackground(getResources().getDrawable(R.drawable.camera_shape_tab_blue_right));
            tabTvLeft.setTextColor(getResources().getColor(R.color.camera_colorPrimary));
            tabTvRight.setTextColor(getResources().getColor(R.color.white));
            if (tabClickListener != null) {
                tabClickListener.onTabLeftClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The changedView check passes on changes to this bar's own visibility and filters out
        // ancestor changes.
        if (null != visibilityChangeListener
                && changedView == this) {
            visibilityChangeListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // super is not called: the colour is stored in background and painted on the content row,
        // while barPanel keeps its own background.
        background = new ColorDrawable(color);
        layoutTitleBarContent.setBackgroundColor(color);
    }

    public void setBarPanelBackgrounfColor(@ColorInt int color) {
        barPanel.setBackgroundColor(color);
    }

    /**
     * false removes the notch padding so the content row starts at the very top of the bar.
     */
    public void setIfContainsStatusBarArea(boolean ifContains) {
        if (ifContains) {
            barPanel.setPadding(0, NotchUtils.getNotchHeight(getContext()), 0, 0);
        } else {
            barPanel.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * leftIconResId is not updated, unlike setImageViewRight below.
     */
    public void setImageViewLeft(int res) {
        ivLeft.setVisibility(VISIBLE);
        tvLeft.setVisibility(GONE);
        ivLeft.setImageResource(res);
    }

    public void setImageViewRight(int res) {
        // Recording the id lets stopRightLoading and the whole-turn callback restore the icon
        // after loading.
        rightIconResId = res;
        ivRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ivRight.setImageResource(res);
    }

    public void setImageViewRightVisible(boolean ifVisible) {
        ivRight.setVisibility(ifVisible ? VISIBLE : GONE);
    }

    /**
     * Unlike setIvSecondRightVisibility, this does not change the title width cap.
     */
    public void setImageViewSecondRight(int res) {
        ivSecondRight.setVisibility(VISIBLE);
        ivSecondRight.setImageResource(res);
    }

    /**
     * Before the bar has a ViewGroup parent only the flag is stored; onAttachedToWindow then
     * applies it. The parent is touched only when the value actually changes.
     */
    public void setIsLayoutStateSuspend(boolean ifSuspend) {
        boolean changed = layoutStateSuspend != ifSuspend;
        layoutStateSuspend = ifSuspend;
        if (!(null != getParent() && getParent() instanceof ViewGroup))
            return;

        if (changed) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.setClipChildren(!ifSuspend);
            parent.setClipToPadding(!ifSuspend);
            invalidate();
        }
    }

    /**
     * VISIBLE applies the fixed title cap; any other visibility returns to the computed cap.
     */
    public void setIvSecondRightVisibility(int visibility) {
        ivSecondRight.setVisibility(visibility);
        if (visibility == VISIBLE) {
            applyCenterMaxWidth();
        } else {
            setTvCellCenterMaxSize(-1);
        }
    }

    public void setOnCenterTextClickListener(CenterTextClickListener listener) {
        centerTextClickListener = listener;
    }

    public void setOnLeftClickListener(LeftClickListener listener) {
        leftClickListener = listener;
    }

    public void setOnRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    /**
     * Used only when no RightClickListener is set, since onClick checks that one first.
     */
    public void setOnRightClickWithLoadingListener(RightClickWithLoadingListener listener) {
        this.rightClickWithLoadingListener = listener;
    }

    public void setOnSecondRightClickListener(SecondRightClickListener listener) { this.secondRightClickListener = listener; }

    public void setOnTabClickListener(TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setOnVisisbilityChangeListener(VisibilityChangeListener listener) {
        visibilityChangeListener = listener;
    }

    /**
     * Read at each stopRightLoading call, so it must be set before loading is stopped to take
     * effect.
     */
    public void setRightLoadingStopAfterWholeTurn(boolean stopAfterWholeTurn) {
        rightLoadingStopAfterWholeTurn = stopAfterWholeTurn;
    }

    public void setTabTextViewLeft(String text) {
        tabTvLeft.setVisibility(VISIBLE);
        tabTvLeft.setText(text);
    }

    public void setTabTextViewRight(String text) {
        tabTvRight.setVisibility(VISIBLE);
        tabTvRight.setText(text);
    }

    /**
     * Stored in centerText as well, so getTextCenter returns the new title.
     */
    public void setTextCenter(String text) {
        centerText = text;
        tvCenter.setVisibility(VISIBLE);
        tvCenter.setText(text);
    }

    public void setTextCenterBottom(CharSequence text) {
        // Null or empty text hides the subtitle line; any other text shows it.
        if (TextUtils.isEmpty(text)) {
            tvCenterBottom.setVisibility(GONE);
        } else {
            tvCenterBottom.setVisibility(VISIBLE);
        }
        tvCenterBottom.setText(text);
    }

    public void setTextCenterColor(int color) {
        this.centerTextColor = color;
        tvCenter.setTextColor(color);
    }

    public void setTextCenterDrawableRight(int res) {
        // Both branches install res on the right of the title with centerDrawablePadding;
        // centerDrawableRightResId is not changed.
        if (centerDrawableRightResId != -1) {
            tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(res), null);
            tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
        } else {
            tvCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(res), null);
            tvCenter.setCompoundDrawablePadding(centerDrawablePadding);
        }
    }

    /**
     * leftText is not stored here.
     */
    public void setTextViewLeft(String text) {
        ivLeft.setVisibility(GONE);
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
    }

    public void setTextViewRight(String text) {
        // Clearing rightIconResId makes stopRightLoading restore this text and not an older icon.
        rightText = text;
        rightIconResId = -1;
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

    public void setTextViewSecondRight(String text) {
        ivSecondRight.setVisibility(GONE);
        tvSecondRight.setVisibility(VISIBLE);
        tvSecondRight.setText(text);
    }

    /**
     * Only visibilities change; the title text, colour and size set up in initViews are not
     * applied again.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == userPermission) {
            layoutTabCenter.setVisibility(VISIBLE);
            tvCenter.setVisibility(GONE);
        } else {
            layoutTabCenter.setVisibility(GONE);
            tvCenter.setVisibility(VISIBLE);
        }
    }

    /**
     * Only the line's visibility changes here. showState, showSuccessAtTop and the animations read
     * showShadowLine, so the strip's margin follows on their next call.
     */
    public void setmShowShadowLine(boolean showShadowLine) {
        this.showShadowLine = showShadowLine;
        if (showShadowLine) {
            shadowLine.setVisibility(VISIBLE);
        } else {
            shadowLine.setVisibility(GONE);
        }
    }

    public void showDeviceOffline(CharSequence text) {
        tvDeviceOffline.setVisibility(VISIBLE);
        tvDeviceOffline.setText(text);
    }

    /**
     * The strip is shown and its hide slide starts at once, so it goes GONE after 650 ms. The
     * retry label is hidden after showStateOnly, because the failure branch leaves it alone.
     */
    public void showFail() {
        showStateOnly(backDialog);
        tvRetry.setVisibility(GONE);
        playHideAnimation();
    }

    public void showFailRetry(CharSequence text, RetryListener retryListener) {
        // showState clears the strip's click listener, so the retry listener must be set after it.
        // The retry label shows only when text is empty, and the strip appears without animation.
        showState(backDialog, text);
        tvRetry.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

    }

    /**
     * @param retryListener 点击重试
     */
    public void showFailRetryNoText(RetryListener retryListener) {
        // No text is passed, so the failure branch supplies its default string; the retry label is
        // always shown.
        showStateOnly(backDialog);

        tvRetry.setVisibility(VISIBLE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Like showFailRetry, but the strip slides in.
     */
    public void showFailRetryAnimated(CharSequence text, RetryListener retryListener) {
        showState(backDialog, text);
        playShowAnimation();
        tvRetry.setVisibility(TextUtils.isEmpty(text) ? VISIBLE : GONE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * @param retryListener 点击重连
     */
    public void showFailWithLink(String mainText, String linkText, RetryListener retryListener) {
        showState(backDialog, mainText);
        playShowAnimation();
        SpannableString linkStr = new SpannableString(mainText + linkText);
        linkStr.setSpan(new UnderlineSpan(), mainText.length(), mainText.length() + linkText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Replaces the plain text that showState set.
        tvState.setText(linkStr);
        tvRetry.setVisibility(GONE);
        layoutState.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (FastClickHelper.isFastClick(TitleBar.this)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showLeftText(String text, int color) {
        ivLeft.setVisibility(GONE);
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(text);
        tvLeft.setTextColor(color);
    }

    /**
     * Empty text makes showState use the default loading string; no animation.
     */
    public void showLoading() {
        showStateOnly(maxNoticeDialog);
    }

    public void showLoadingAnimated(CharSequence text) {
        showLoadingWithText(text);
        playShowAnimation();
    }

    public void showLoadingWithText(CharSequence text) {
        showState(maxNoticeDialog, text);
    }

    /**
     * Only the views change; no listener fires, and stopRightLoading is needed to restore the
     * right text or icon.
     */
    public void showRightLoading() {
        spinView.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
        ivRight.setVisibility(GONE);
    }

    public void showRightText(String text, int color) {
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
        tvRight.setTextColor(color);
    }

    /**
     * Shows the success state and starts hiding it right away, so it is visible for about one
     * slide.
     */
    public synchronized void showSuccess() {
        showStateOnly(onlyPasswordDialog);
        playHideAnimation();
    }

    /**
     * No animation: the margin is set to the end position of a show slide, minus the shadow
     * height.
     */
    public void showSuccessAtTop() {
        showStateOnly(onlyPasswordDialog);
        int shadowHeight = showShadowLine ? getResources().getDimensionPixelOffset(R.dimen.title_bar_shadow_height) : 0;
        RelativeLayout.LayoutParams statuslp = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
        statuslp.topMargin = -shadowHeight;
        layoutState.setLayoutParams(statuslp);
    }

    public void showSuccessWithText(CharSequence text) {
        showState(onlyPasswordDialog, text);
        playHideAnimation();
    }

    private void showStateOnly(int type) {
        showState(type, "");
    }

    private void showState(int type, CharSequence text) {
        // Cancelling must come before the strip is made VISIBLE: Android runs onAnimationEnd on
        // cancel too, and the hide listener sets GONE there.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // setOnClickListener makes the view clickable even for null, so clickable is cleared
        // afterwards and the strip does not swallow taps until a retry variant sets a listener.
        layoutState.setOnClickListener(null);
        layoutState.setClickable(false);
        layoutState.setVisibility(View.VISIBLE);

        stateType = type;
        // Loading shows the spinner image on the dark background and snaps the strip to its
        // resting margin, minus the shadow height.
        if (type == maxNoticeDialog) {
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.camera_state_loading);
            }

            loadingImage.setVisibility(VISIBLE);
            ivState.setVisibility(GONE);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.camera_color_80000000));
            tvRetry.setVisibility(View.GONE);

            int shadowHeight = showShadowLine ? getResources().getDimensionPixelOffset(R.dimen.title_bar_shadow_height) : 0;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
            lp.topMargin = -shadowHeight;
            layoutState.setLayoutParams(lp);
        } else if (type == onlyPasswordDialog) {
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.camera_state_success);
            }
            loadingImage.setVisibility(GONE);
            ivState.setVisibility(VISIBLE);
            ivState.setImageResource(R.drawable.camera_ic_state_success);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.camera_color_5fa7fe));
            tvRetry.setVisibility(View.GONE);
        } else if (type == backDialog) {
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(R.string.camera_state_fail);
            }
            loadingImage.setVisibility(GONE);
            ivState.setVisibility(VISIBLE);
            ivState.setImageResource(R.drawable.camera_ic_state_fail);
            layoutState.setBackgroundColor(getContext().getResources().getColor(R.color.camera_color_f97676));
        } else {
            // Unknown codes still show the strip, with empty text.
            text = "";
        }
        tvState.setText(text);
    }

    public void stopRightLoading() {
        // Immediate stop: restores whatever rightText and rightIconResId say was there before.
        if (!rightLoadingStopAfterWholeTurn) {
            spinView.setVisibility(GONE);
            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setVisibility(VISIBLE);
            }
            if (rightIconResId != -1) {
                ivRight.setVisibility(VISIBLE);
            }
        } else {
            // The callback is registered before the whole-turn stop is enabled, so the end of the
            // turn is not missed.
            spinView.setStopAfterWholeTurnCallback(stopAfterWholeTurnCallback);
            spinView.setStopAfterWholeTurn(true);
        }
    }

    /**
     * The strip slides down from stateTranslationY above its resting margin. Example: with a 3 px
     * shadow and px30 as 30, the top margin goes from -33 to -3 over 650 ms.
     */
    public synchronized void playShowAnimation() {
        float shodowTranslationY = showShadowLine? getResources().getDimension(R.dimen.title_bar_shadow_height): 0;
        float stateTranslationY = getResources().getDimension(R.dimen.px30);

        float startAfterOnCreate = -(shodowTranslationY);

        // Both animators are cancelled first so only the new one drives the top margin.
        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
        }

        // 从上方滑入状态栏
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAfterOnCreate - stateTranslationY, startAfterOnCreate);
        valueAnimator.setDuration(650);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
                lp.topMargin = (int) value;
                layoutState.setLayoutParams(lp);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                // Made visible at the start so the strip can be seen while it slides in.
                layoutState.setVisibility(VISIBLE);
            }
        });

        valueAnimator.start();
        // Stored so the next show or hide can cancel it.
        showAnimator = valueAnimator;
    }

    /**
     * The reverse slide always starts from the resting margin, not from wherever the margin is
     * now.
     */
    private synchronized void playHideAnimation() {
        float shodowTranslationY = showShadowLine? getResources().getDimension(R.dimen.title_bar_shadow_height): 0;
        float stateTranslationY = getResources().getDimension(R.dimen.px30);
        float startAfterOnCreate = -(shodowTranslationY);

        if (showAnimator != null) {
            if (showAnimator.isRunning()) {
                showAnimator.cancel();
            }
        }
        if (hideAnimator != null) {
            if (hideAnimator.isRunning()) {
                hideAnimator.cancel();
            }
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAfterOnCreate, startAfterOnCreate - stateTranslationY);
        valueAnimator.setDuration(650);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutState.getLayoutParams();
                lp.topMargin = (int) value;
                layoutState.setLayoutParams(lp);
            }
        });
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Also runs when the animator is cancelled, which is why showState cancels before
                // it sets VISIBLE.
                layoutState.setVisibility(GONE);
            }
        });
        valueAnimator.start();
        hideAnimator = valueAnimator;
    }

    public interface CenterTextClickListener {
        void onCenterTextClick(View v);
    }

    public interface LeftClickListener {
        void onLeftClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }

    /**
     * Receives the tapped right view, which onClick has already hidden behind the spinner.
     */
    public interface RightClickWithLoadingListener {
        void onRightClickWithLoading(View v);
    }

    public interface SecondRightClickListener {
        void onSecondRightClick();
    }

    /**
     * onClick calls one of these after a tab tap has restyled the pill.
     */
    public interface TabClickListener {
        void onTabLeftClick();

        void onTabRightClick();
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(int visibility);
    }

    /**
     * Called from taps on the state strip set by the failure methods, after the fast-click filter.
     */
    public interface RetryListener {
        void onRetry();
    }
}
